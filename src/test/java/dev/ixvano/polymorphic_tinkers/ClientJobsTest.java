/*
 * Tests the client side of the casting icon: what extraction puts into a table's render state,
 * what submit draws from it, and whether the drawn frame lines up with the hit test used for
 * clicks. Each test starts from a scene whose server has ticked twenty times, so the table has
 * learned the nuggets tag from the faucet. It also has a player in the client level aiming at the
 * icon spot (0.8, 0.8) of the top face.
 */
package dev.ixvano.polymorphic_tinkers;

import static dev.ixvano.polymorphic_tinkers.example.Example.MINECRAFT_NUGGET;
import static dev.ixvano.polymorphic_tinkers.example.Example.NUGGETS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixvano.polymorphic_tinkers.casting.CastingIconHit;
import dev.ixvano.polymorphic_tinkers.client.ICastingIconState;
import dev.ixvano.polymorphic_tinkers.example.Example;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import slimeknights.tconstruct.smeltery.block.entity.CastingBlockEntity;
import slimeknights.tconstruct.smeltery.client.render.CastingRenderState;

class ClientJobsTest {

    private Example.Scene scene;
    private Player player;

    @BeforeEach
    void predict() {
        scene(Direction.SOUTH);
    }

    private void scene(Direction facing) {
        // Example.scene binds the tag to all three nuggets again, which undoes any single-item
        // binding left by an earlier test.
        scene = Example.scene(facing);
        // Twenty ticks: ServerJobsTest shows the tag is learned on exactly the twentieth.
        Example.tick(scene.server(), 20);
        player = new Player(scene.client());
        Example.aim(player, 0.8, 0.8);
    }

    private ICastingIconState extract(CastingBlockEntity table) {
        // The cast works only because the mixin adds ICastingIconState to CastingRenderState; each
        // call resets Minecraft's player and hit result from this player's aim.
        return (ICastingIconState) Example.extract(table, player);
    }

    private static List<SubmitNodeCollector.Node> submit(ICastingIconState state) {
        return Example.submit((CastingRenderState) state);
    }

    private static String texture(SubmitNodeCollector.Node node) {
        // Items and text give null, so only textured geometry has a path.
        return node.what() instanceof RenderType type ? type.texture().getPath() : null;
    }

    @Test
    void extractionFillsTheIconAndHoverOrClearsIt() {
        ICastingIconState state = extract(scene.clientTable());
        assertEquals(MINECRAFT_NUGGET, state.polytinkers$icon().item().getItem());
        // Hovered because the player aims at (0.8, 0.8) with an empty hand.
        assertTrue(state.polytinkers$hovered());

        player.setMainHandItem(new ItemStack(MINECRAFT_NUGGET));
        // Holding an item turns hover off.
        assertFalse(extract(scene.clientTable()).polytinkers$hovered());

        // Built but never put into a level.
        CastingBlockEntity unplaced = new CastingBlockEntity(Example.TABLE, scene.table().getBlockState());
        Example.outputs(unplaced).remember(NUGGETS);
        // Even with the tag remembered, a table outside a level shows no icon.
        assertTrue(extract(unplaced).polytinkers$icon().isEmpty());

        BuiltInRegistries.ITEM.bindTag(NUGGETS, MINECRAFT_NUGGET);
        // One variant leaves nothing to choose, so there is no icon.
        assertTrue(extract(scene.clientTable()).polytinkers$icon().isEmpty());
    }

    @Test
    void submitDrawsTheIconAndBadgeAndWhileHoveredTheFrameAndHint() {
        List<SubmitNodeCollector.Node> hovered = submit(extract(scene.clientTable()));
        // Drawing order is the hint text (the stub attack key's name), the item, then the frame
        // and badge textures.
        assertEquals(List.of("Left Button to change the output", new ItemStack(MINECRAFT_NUGGET).toString(), "textures/misc/frame.png", "textures/misc/badge.png"),
                hovered.stream().map(node -> node.what() instanceof RenderType ? texture(node) : node.what().toString()).toList());
        // The item lies flat at the icon's place: its own z axis points up.
        assertTrue(hovered.get(1).pose().transformPosition(new Vector3f()).equals(new Vector3f(0.8F, 1.005F, 0.8F), 1e-5F));
        // The unit z vector maps to (0, 0.25, 0): the item is scaled to a quarter and turned so
        // its z axis points up, lying just above the top face at y 1.005.
        assertTrue(hovered.get(1).pose().transformDirection(new Vector3f(0, 0, 1)).equals(new Vector3f(0, 0.25F, 0), 1e-5F));

        Example.aim(player, 0.2, 0.2);
        // Off the icon, only the badge stays; the filter drops the item node and hides that no
        // text is drawn either.
        assertEquals(List.of("textures/misc/badge.png"), submit(extract(scene.clientTable())).stream()
                .map(ClientJobsTest::texture).filter(texture -> texture != null).toList());

        BuiltInRegistries.ITEM.bindTag(NUGGETS, MINECRAFT_NUGGET);
        // With a single variant nothing at all is submitted.
        assertTrue(submit(extract(scene.clientTable())).isEmpty());
    }

    @Test
    void theFrameCentreIsOnTheIconForEachFacing() {
        // The four horizontal facings, since the icon's place turns with the table.
        for (Direction facing : List.of(Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST)) {
            scene(facing);
            ICastingIconState state = extract(scene.clientTable());
            // Forced on so the frame is drawn whatever the aim.
            state.polytinkers$setHovered(true);
            // The frame's centre is the mean of its quad's corners, in block space because the
            // pose stack starts as identity.
            Vector3f frame = Example.centre(submit(state).stream().filter(node -> "textures/misc/frame.png".equals(texture(node))).findFirst().orElseThrow());
            BlockState block = scene.clientTable().getBlockState();
            Example.aim(player, frame.x, frame.z);
            assertTrue(CastingIconHit.isLookingAtIcon(player, block, Example.TABLE), facing.toString());
            // The point mirrored through the block's centre must miss, so the hit test must follow
            // the facing and not just the middle.
            Example.aim(player, 1 - frame.x, 1 - frame.z);
            assertFalse(CastingIconHit.isLookingAtIcon(player, block, Example.TABLE), facing.toString());
        }
    }
}
