// Stand-in for Minecraft (not served): a compound NBT tag of named values.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

/** Named values. */
public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    /** The boolean under the key, or the fallback when it is missing or not a boolean. */
    public boolean getBooleanOr(String key, boolean fallback) {
        return values.get(key) instanceof Boolean b ? b : fallback;
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        copy.values.putAll(values);
        return copy;
    }
}
