package app.coloring.play;

import libs.cache.CacheSlot;
import libs.cache.OptionSlot;
import libs.cache.SlotCache;

/**
 * Builds the settings slots kept in the named file.
 */
class SettingsStore extends SlotCache {
    SettingsStore(SelectImageScreen paramImageGalleryScreen, String paramString, int paramInt) {
        super(paramString, paramInt);
        screen = paramImageGalleryScreen;
    }

    @Override
    public CacheSlot createSlot(SlotCache paramSlotCache, int paramInt) {
        CacheSlot localCacheSlot = null;
        if (paramInt == 0)
            localCacheSlot = new OptionSlot(paramSlotCache, paramInt, "Sound", new String[]{"On", "Off"}, 0);
        else if (paramInt == 1)
            localCacheSlot = new OptionSlot(paramSlotCache, paramInt, "Vibrate", new String[]{"On", "Off"}, 0);
        else if (paramInt == 2)
            localCacheSlot = new OptionSlot(paramSlotCache, paramInt, "Hand", new String[]{"Left", "Right"}, 1);
        else if (paramInt == 3) {
            localCacheSlot = new OptionSlot(paramSlotCache, paramInt, "Pointer Offset", new String[]{"Off", "Small", "Medium", "Large", "Large+"}, 0);
        }
        return localCacheSlot;
    }

    final SelectImageScreen screen;
}
