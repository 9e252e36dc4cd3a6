// Stand-in for Minecraft's BlockHitResult: the block the ray met, or the one where it ended.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {

    private final BlockPos pos;
    private final Type type;

    public BlockHitResult(BlockPos pos, Type type) {
        this.pos = pos;
        this.type = type;
    }

    public BlockPos getBlockPos() {
        return pos;
    }

    @Override
    public Type getType() {
        return type;
    }
}
