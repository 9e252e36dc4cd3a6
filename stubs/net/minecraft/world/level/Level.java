// Stand-in for Minecraft's Level: blocks, block entities, recipes and game time on one side; a server level
// joined to a client level hands it each block update, as the network does.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Level {

    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Recipe<?>> recipes = new ArrayList<>();
    private long gameTime;
    @Nullable
    private Level client;

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    /** Joins this server level to the client level that shows it. */
    public void join(Level client) {
        this.client = client;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    /** Advances the game time by one tick and ticks each block entity. */
    public void tick() {
        gameTime++;
        List.copyOf(blockEntities.values()).forEach(BlockEntity::tick);
    }

    public List<Recipe<?>> getRecipes() {
        return recipes;
    }

    public void setBlock(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        setBlock(blockEntity.getBlockPos(), blockEntity.getBlockState());
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    @Nullable
    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        BlockEntity shown = client == null ? null : client.getBlockEntity(pos);
        if (shown != null && (flags & Block.UPDATE_CLIENTS) != 0) {
            shown.handleUpdateTag(getBlockEntity(pos).getUpdateTag());
        }
    }
}
