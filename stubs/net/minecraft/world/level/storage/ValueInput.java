// Stand-in for Minecraft's ValueInput: reads a block entity's saved data from a CompoundTag.
package net.minecraft.world.level.storage;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;

public record ValueInput(CompoundTag tag) {

    public Optional<String> getString(String key) {
        return tag.getString(key);
    }
}
