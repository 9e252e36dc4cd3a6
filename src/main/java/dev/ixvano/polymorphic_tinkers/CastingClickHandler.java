package dev.ixvano.polymorphic_tinkers;

import dev.ixvano.polymorphic_tinkers.casting.CastingIconHit;
import dev.ixvano.polymorphic_tinkers.casting.ICastingOutputHolder;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Casting output cycling. Left-clicking the output icon of a casting block with an empty hand
 * cancels the click and, on the server, cycles the output forward by one variant of its tag.
 */
public final class CastingClickHandler {

    /** Minimum interval between cycles in ticks. */
    private static final int COOLDOWN_TICKS = 6;

    /**
     * Game time of each player's last cycle, keyed weakly so an entry can be dropped once its
     * player is no longer referenced elsewhere.
     */
    private static final Map<Player, Long> LAST_CYCLE = new WeakHashMap<>();

    private CastingClickHandler() {}

    public static void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        Player player = event.getEntity();
        Level level = event.getLevel();
        if (!player.getMainHandItem().isEmpty()) {
            return;
        }
        if (!(level.getBlockEntity(event.getPos()) instanceof ICastingOutputHolder holder)
                || !holder.polytinkers$canCycle()
                || !CastingIconHit.isLookingAtIcon(player, level.getBlockState(event.getPos()), event.getPos())) {
            return;
        }
        // Cancelled on both sides and for every action, so aiming at the icon never starts mining,
        // even when the cycle below is skipped.
        event.setCanceled(true);
        if (level.isClientSide() || event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START) {
            return;
        }

        long now = level.getGameTime();
        Long last = LAST_CYCLE.get(player);
        // A null entry means the player has not cycled yet; a cycle at tick 100 blocks the next
        // until tick 106.
        if (last == null || now - last >= COOLDOWN_TICKS) {
            LAST_CYCLE.put(player, now);
            holder.polytinkers$cycle(player);
        }
    }
}
