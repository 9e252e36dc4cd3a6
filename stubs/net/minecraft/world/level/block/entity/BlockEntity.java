// Stand-in for Minecraft's BlockEntity: a block's data, saved through ValueOutput and loaded through ValueInput.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class BlockEntity {

    private final BlockPos worldPosition;
    private final BlockState blockState;
    @Nullable
    private Level level;
    private boolean changed;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos;
        this.blockState = state;
    }

    @Nullable
    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    /** Marks the data as changed, to be saved. */
    public void setChanged() {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    /** Run by the level once each game tick. */
    public void tick() {}

    protected void saveAdditional(ValueOutput output) {}

    protected void loadAdditional(ValueInput input) {}

    public CompoundTag saveWithoutMetadata() {
        CompoundTag tag = new CompoundTag();
        saveAdditional(new ValueOutput(tag));
        return tag;
    }

    public void loadWithComponents(CompoundTag tag) {
        loadAdditional(new ValueInput(tag));
    }

    /** What the server sends the client when the block is updated. */
    public CompoundTag getUpdateTag() {
        return new CompoundTag();
    }

    public void handleUpdateTag(CompoundTag tag) {
        loadWithComponents(tag);
    }
}
