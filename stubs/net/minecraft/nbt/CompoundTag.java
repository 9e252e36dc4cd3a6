// Stand-in for Minecraft's CompoundTag, holding strings by key.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {

    /**
     * Only strings are kept here, while Minecraft's CompoundTag holds tags of every type.
     */
    private final Map<String, String> strings = new HashMap<>();

    public void putString(String key, String value) {
        strings.put(key, value);
    }

    public Optional<String> getString(String key) {
        return Optional.ofNullable(strings.get(key));
    }
}
