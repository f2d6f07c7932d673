package libs.cache;

import android.content.Context;

/**
 * One slot of a SlotCache, stored as a single line of text.
 */
public abstract class CacheSlot {
	private SlotCache owner;
	private int index;
	
	public SlotState state = SlotState.None;
	public SlotState loadedState = SlotState.None;
	public SlotState usedState = SlotState.None;
	
	public CacheSlot(SlotCache parent, int index) {
		this.index = index;
		owner = parent;
	}
	
	/**
	 * Should return this slot's data encoded as a single line
	 * @param context
	 * @return
	 */
	public abstract String encode(Context context);
	/**
	 * Should decode a line written by encode, and store its
	 * parameters as internal variables
	 * @param value
	 */
	protected abstract void decode(Context context, String value);
	
	/**
	 * A slot becomes Loaded only after decoding, so save writes it back. Never-loaded slots stay
	 * None and are saved as ".".
	 */
	public void loadValue(Context context, String value) {
		decode(context, value);
		state = SlotState.Loaded;
	}
}
