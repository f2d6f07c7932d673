/*
 * Abstract cache with a fixed slot count, persisted as one text file named prefix + "_1" with one
 * line per slot. load must run before getSlot returns slots: it creates each slot through
 * createSlot and decodes every line that is not ".". save writes "." for null or None slots and
 * the slot's encode output otherwise. The static helpers parse comma-separated key=value entries.
 */
package libs.cache;

import android.content.Context;

import libs.util.FileUtils;

/**
 * Saves and loads a fixed number of slots, one line each, in a text file
 * named after the given prefix.
 */
public abstract class SlotCache {
	private String prefix;
	
	private CacheSlot[] slots;
	
	public SlotCache(String filePrefix, int slotCount) {
		prefix = filePrefix;
		
		slots = new CacheSlot[slotCount];
	}
	
	public abstract CacheSlot createSlot(SlotCache parent, int index);
	
	public void save(Context context) {
		// pickup each slot. if slot is not in None state, its allocated
		String items = "";
		for (int i = 0; i < slots.length; i++) {
			if (i > 0) {
				items += "\n";
			}
			
			// A "." line marks an unallocated slot, which load skips, leaving that slot at its
			// defaults.
			if (slots[i] == null) {
				items += ".";
			}
			else if (slots[i].state == SlotState.None) {
				items += ".";
			}
			else {
				items += slots[i].encode(context);
			}
		}
		
		FileUtils.saveText(context, prefix + "_1", items, true, false);
	}
	
	public void markUsedAndSave(Context context, boolean release) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] != null) {
				slots[i].state = SlotState.Used;
			}
		}
		save(context);
	}
	
	public void load(Context context) {
		String content = FileUtils.loadText(context, prefix + "_1", false);
		if (content == null) {
			// nothing saved yet: create empty slots
			for (int i = 0; i < slots.length; i++) {
				slots[i] = createSlot(this, i);
			}
			
			return;
		}
		
		String[] lines = content.split("\n");
		for (int i = 0; i < slots.length; i++) {
			// Slots past the end of the file or marked "." are still created, keeping their
			// constructor defaults and None state.
			slots[i] = createSlot(this, i);
			if (i < lines.length) {
				if (lines[i].equals(".")) {
					continue;
				}
				else {
					slots[i].loadValue(context, lines[i]);
				}
			}
		}
	}
	
	public CacheSlot getSlot(int index) {
		return slots[index];
	}
	
	public int size() {
		return slots.length;
	}
	
	/**
	 * Helpers
	 */
	public static String keyValue(String key, int value) {
		return key + "=" + value;
	}
	
	public static String findEntry(String line, String key) {
		String[] items = line.split(",");
		for (int i = 0; i < items.length; i++) {
			// Returns the first entry containing the key followed by "=": for "Sound=0,Vibrate=1"
			// and key "Vibrate" it returns "Vibrate=1".
			if (items[i].indexOf(key + "=") >= 0) {
				return items[i];
			}
		}
		return null;
	}
	
	public static int readInt(String line, String key, int defaultValue) {
		String item = findEntry(line, key);
		if (item != null) {
			String[] parts = item.split("=");
			// Entries that do not split into exactly two parts keep the default; "Sound=1" yields
			// 1.
			if (parts.length == 2) {
				defaultValue = Integer.parseInt(parts[1]);
			}
		}
		return defaultValue;
	}
}
