// Stand-in for Minecraft's ValueOutput: writes a block entity's saved data into a CompoundTag.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public record ValueOutput(CompoundTag tag) {

    public void putString(String key, String value) {
        tag.putString(key, value);
    }
}
