package dev.ixvano.polymorphic_tinkers.casting;

import net.minecraft.world.entity.player.Player;

/** Duck interface implemented onto the casting table block entity via mixin. */
public interface ICastingOutputHolder {

    /** Whether the current output has variants to cycle through. */
    boolean polytinkers$canCycle();

    /** Applied server-side, returns true when the output actually changed. */
    boolean polytinkers$cycle(Player player);
}
