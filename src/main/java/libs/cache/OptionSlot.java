/*
 * Cache slot holding one named integer option, stored as "key=value," and read back by its key.
 * findByKey scans a cache whose slots must all be OptionSlots.
 */
package libs.cache;

import android.content.Context;

public class OptionSlot extends CacheSlot {
	
	public String key;
	public String[] options;
	public int value;
	
	public OptionSlot(SlotCache parent, int index, String key, String[] options, int defaultValue) {
		super(parent, index);
	
		this.key = key;
		this.options = options;
		this.value = defaultValue;
	}
	
	@Override
	public String encode(Context context) {
		String value = SlotCache.keyValue(this.key, this.value);
		value += ",";
		return value;
	}

	@Override
	protected void decode(Context context, String value) {
		// Keeps the current value, initially the constructor default, when the line has no entry
		// for this key.
		this.value = SlotCache.readInt(value, this.key, this.value);
	}

	// HELPERS
	public static OptionSlot findByKey(SlotCache options, String key) {
		for (int i = 0; i < options.size(); i++) {
			// Casts every slot, so the cache must create only OptionSlots; no matching key returns
			// null.
			OptionSlot slot = (OptionSlot) options.getSlot(i);
			if (slot.key.equals(key)) {
				return slot;
			}
		}
		return null;
	}
}
