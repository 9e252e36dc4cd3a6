/*
 * Checks that loading the mod wires it in: the table and render state carry the mixin interfaces,
 * and a server player's left click on the icon is cancelled, which needs the mod's listener on the
 * event bus.
 */
package dev.ixvano.polymorphic_tinkers;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixvano.polymorphic_tinkers.casting.ICastingOutputHolder;
import dev.ixvano.polymorphic_tinkers.client.ICastingIconState;
import dev.ixvano.polymorphic_tinkers.example.Example;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import slimeknights.tconstruct.smeltery.client.render.CastingRenderState;

class LoadTest {

    @Test
    void modListensForClicksAndMixinsAreWoven() throws ReflectiveOperationException {
        Example.load();
        Example.Scene scene = Example.scene(Direction.SOUTH);
        assertInstanceOf(ICastingOutputHolder.class, scene.table());
        assertInstanceOf(ICastingIconState.class, new CastingRenderState());
        // The table must first learn the tag, or the click has nothing to cycle.
        Example.tick(scene.server(), 20);
        Player player = new Player(scene.server());
        Example.aim(player, 0.8, 0.8);
        assertTrue(Example.click(player).isCanceled());
    }
}
