// Stand-in for NeoForge's PlayerInteractEvent: a player acting on a block of the player's level.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class PlayerInteractEvent extends Event {

    private final Player player;
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) {
        this.player = player;
        this.pos = pos;
    }

    public Player getEntity() {
        return player;
    }

    public Level getLevel() {
        return player.level();
    }

    public BlockPos getPos() {
        return pos;
    }

    /** A left-click on a block; cancelling it stops the block being mined. */
    public static class LeftClickBlock extends PlayerInteractEvent implements ICancellableEvent {

        private final Action action;

        public LeftClickBlock(Player player, BlockPos pos, Action action) {
            super(player, pos);
            this.action = action;
        }

        public Action getAction() {
            return action;
        }

        public enum Action {
            START, STOP
        }
    }
}
