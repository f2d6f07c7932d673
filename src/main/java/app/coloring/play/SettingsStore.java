/*
 * Slot cache of four option settings, built once by SelectImageScreen with settings.dat;
 * createSlot maps each slot index to a label and its choices.
 */
package app.coloring.play;

import libs.cache.CacheSlot;
import libs.cache.OptionSlot;
import libs.cache.SlotCache;

class SettingsStore extends SlotCache {
    SettingsStore(SelectImageScreen selectScreen, String filePrefix, int slotCount) {
        super(filePrefix, slotCount);
        screen = selectScreen;
    }

    @Override
    public CacheSlot createSlot(SlotCache parent, int index) {
        // Any index outside 0 to 3 returns null; SelectImageScreen creates the store with exactly
        // 4 slots.
        CacheSlot slot = null;
        if (index == 0)
            slot = new OptionSlot(parent, index, "Sound", new String[]{"On", "Off"}, 0);
        else if (index == 1)
            slot = new OptionSlot(parent, index, "Vibrate", new String[]{"On", "Off"}, 0);
        else if (index == 2)
            slot = new OptionSlot(parent, index, "Hand", new String[]{"Left", "Right"}, 1);
        else if (index == 3) {
            slot = new OptionSlot(parent, index, "Pointer Offset", new String[]{"Off", "Small", "Medium", "Large", "Large+"}, 0);
        }
        return slot;
    }

    final SelectImageScreen screen;
}
