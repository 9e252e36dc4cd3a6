// Stand-in for Minecraft's BlockState: a block, with a horizontal facing or none.
package net.minecraft.world.level.block.state;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

public record BlockState(Block getBlock, @Nullable Direction facing) {

    public static final BlockState AIR = new BlockState(new Block(0, 0, 0, 0, 0, 0), null);

    public boolean hasProperty(Property<?> property) {
        // Horizontal facing is the only property here, while Minecraft block states can carry
        // many.
        return property == BlockStateProperties.HORIZONTAL_FACING && facing != null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!hasProperty(property)) {
            throw new IllegalArgumentException("No " + property.name() + " on " + this);
        }
        return (T) facing;
    }
}
