/*
 * Tests the server side of choosing a tag's variant: left-click cycling with its cooldown and
 * pass-through cases, casts and previews that honour the choice, learning the tag from the faucet,
 * saving, syncing to the client and the string encoding. The mod is loaded once per class. Each
 * test gets a fresh south-facing scene ticked twenty times so the tag is known, and a server
 * player aiming at the icon.
 */
package dev.ixvano.polymorphic_tinkers;

import static dev.ixvano.polymorphic_tinkers.example.Example.ALLOYS_NUGGET;
import static dev.ixvano.polymorphic_tinkers.example.Example.METALS_NUGGET;
import static dev.ixvano.polymorphic_tinkers.example.Example.MINECRAFT_NUGGET;
import static dev.ixvano.polymorphic_tinkers.example.Example.NUGGETS;
import static dev.ixvano.polymorphic_tinkers.example.Example.outputs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ixvano.polymorphic_tinkers.casting.CastingOutputs;
import dev.ixvano.polymorphic_tinkers.example.Example;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import slimeknights.tconstruct.smeltery.block.entity.CastingBlockEntity;
import slimeknights.tconstruct.smeltery.block.entity.TankBlockEntity;

class ServerJobsTest {

    private Example.Scene scene;
    private Player player;

    @BeforeAll
    static void load() throws ReflectiveOperationException {
        Example.load();
    }

    @BeforeEach
    void predict() {
        scene = Example.scene(Direction.SOUTH);
        // Tag learning happens on the twentieth tick.
        tick(20);
        player = new Player(scene.server());
        Example.aim(player, 0.8, 0.8);
    }

    private void tick(int ticks) {
        Example.tick(scene.server(), ticks);
    }

    private ItemStack pourAndCast() {
        // Twenty millibuckets is one recipe's worth, giving two nuggets.
        scene.table().getTank().fill(new FluidStack(Example.MOLTEN_COPPER, 20), FluidAction.EXECUTE);
        // Read before ticking, so it shows what the table means to make.
        ItemStack preview = scene.table().getRecipeOutput();
        // Three ticks is the recipe's casting time, so the output is ready after.
        tick(3);
        return preview;
    }

    @Test
    void clickCyclesToTheNextVariantInNameOrder() {
        Player clientPlayer = new Player(scene.client());
        Example.aim(clientPlayer, 0.8, 0.8);
        // The client cancels the click too but records no choice on the server's table.
        assertTrue(Example.click(clientPlayer).isCanceled());
        assertNull(outputs(scene.table()).chosen(NUGGETS));

        assertTrue(Example.click(player).isCanceled());
        // The preferred minecraft nugget is last by name, so the next is the first: alloys.
        assertEquals(ALLOYS_NUGGET, outputs(scene.table()).chosen(NUGGETS));
        // The overlay names the item with its namespace in parentheses.
        assertEquals("Copper Nugget (alloys)", player.getOverlayMessage().getString());
        // Marked changed so the choice gets saved.
        assertTrue(scene.table().isChanged());

        tick(6);
        PlayerInteractEvent.LeftClickBlock stop = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(
                player, Example.TABLE, PlayerInteractEvent.LeftClickBlock.Action.STOP));
        // A STOP after the six-tick cooldown is cancelled as well but does not cycle.
        assertTrue(stop.isCanceled());
        assertEquals(ALLOYS_NUGGET, outputs(scene.table()).chosen(NUGGETS));
    }

    @Test
    void clicksWithinSixTicksDoNotCycle() {
        Example.click(player);
        tick(5);
        // Five ticks after the first click the cooldown still holds: cancelled, no change.
        assertTrue(Example.click(player).isCanceled());
        assertEquals(ALLOYS_NUGGET, outputs(scene.table()).chosen(NUGGETS));
        tick(1);
        Example.click(player);
        // At six ticks the click cycles again, alloys to metals in name order.
        assertEquals(METALS_NUGGET, outputs(scene.table()).chosen(NUGGETS));
    }

    @Test
    void clickGoesThroughWithItemInHandOffTheIconOrUnderTwoVariants() {
        player.setMainHandItem(new ItemStack(MINECRAFT_NUGGET));
        // An item in hand lets the click through.
        assertFalse(Example.click(player).isCanceled());
        player.setMainHandItem(ItemStack.EMPTY);
        Example.aim(player, 0.2, 0.2);
        // So does aiming off the icon at (0.2, 0.2).
        assertFalse(Example.click(player).isCanceled());
        Example.aim(player, 0.8, 0.8);
        BuiltInRegistries.ITEM.bindTag(NUGGETS, MINECRAFT_NUGGET);
        // So does a tag with a single variant, and no choice is recorded.
        assertFalse(Example.click(player).isCanceled());
        assertNull(outputs(scene.table()).chosen(NUGGETS));
    }

    @Test
    void castMakesTheChosenVariantKeepingTheCount() {
        // Cycling directly, without a click or cooldown, picks alloys.
        outputs(scene.table()).cycle();
        pourAndCast();
        assertEquals(ALLOYS_NUGGET, scene.table().getOutput().getItem());
        // The count of two comes from the recipe and survives the swap.
        assertEquals(2, scene.table().getOutput().getCount());
    }

    @Test
    void castWithoutAChoiceOrWithAStaleOneMakesThePreferredItem() {
        // With no choice, the preview and cast give the tag's preferred item.
        assertEquals(MINECRAFT_NUGGET, pourAndCast().getItem());
        assertEquals(MINECRAFT_NUGGET, scene.table().getOutput().getItem());

        outputs(scene.table()).cycle();
        // Rebinding without alloys makes the choice stale, so the preferred item is cast.
        BuiltInRegistries.ITEM.bindTag(NUGGETS, MINECRAFT_NUGGET, METALS_NUGGET);
        pourAndCast();
        assertEquals(MINECRAFT_NUGGET, scene.table().getOutput().getItem());
    }

    @Test
    void previewShowsWhatTheCastMakes() {
        outputs(scene.table()).cycle();
        // The preview already shows the chosen variant.
        assertEquals(ALLOYS_NUGGET, pourAndCast().getItem());
    }

    @Test
    void emptyTableLearnsTheTagFromTheFaucetOnceASecond() {
        // A fresh scene, without the setup's twenty ticks.
        scene = Example.scene(Direction.SOUTH);
        tick(19);
        assertNull(outputs(scene.table()).lastTag());
        tick(1);
        // Nineteen ticks learn nothing; the twentieth does, once per second of twenty ticks.
        assertEquals(NUGGETS, outputs(scene.table()).lastTag());
        assertEquals(1000, ((TankBlockEntity) scene.server().getBlockEntity(Example.TANK)).getFluid().getAmount());
        assertTrue(scene.table().getTank().getFluid().isEmpty());
        // Predicting moves no fluid: the tank keeps 1000 mB and the table has no preview.
        assertTrue(scene.table().getRecipeOutput().isEmpty());

        // A table that is casting predicts nothing.
        scene.table().getTank().fill(new FluidStack(Example.MOLTEN_COPPER, 10), FluidAction.EXECUTE);
        // Cleared so a new prediction would show.
        outputs(scene.table()).remember(null);
        tick(20);
        assertNull(outputs(scene.table()).lastTag());
    }

    @Test
    void executedCastStartRemembersTheTag() {
        // An unticked table, so its last tag starts null.
        CastingBlockEntity table = (CastingBlockEntity) Example.scene(Direction.SOUTH).server().getBlockEntity(Example.TABLE);
        table.initNewCasting(new FluidStack(Example.MOLTEN_COPPER, 20), FluidAction.EXECUTE);
        assertEquals(NUGGETS, outputs(table).lastTag());
        outputs(table).remember(null);
        table.initNewCasting(new FluidStack(Example.MOLTEN_COPPER, 20), FluidAction.SIMULATE);
        // An executed cast start remembers the tag; a simulated one does not.
        assertNull(outputs(table).lastTag());
    }

    @Test
    void choicesAndTagSurviveSaveAndLoadWhichDropsTheCachedOutput() {
        Example.click(player);
        CompoundTag saved = scene.table().saveWithoutMetadata();
        Example.Scene other = Example.scene(Direction.SOUTH);
        other.table().getTank().fill(new FluidStack(Example.MOLTEN_COPPER, 20), FluidAction.EXECUTE);
        // The other table has no choice yet, so it previews the preferred item.
        assertEquals(MINECRAFT_NUGGET, other.table().getRecipeOutput().getItem());
        other.table().loadWithComponents(saved);
        // Loading applies the saved alloys choice and drops the cached output, so the preview is
        // rebuilt.
        assertEquals(ALLOYS_NUGGET, other.table().getRecipeOutput().getItem());

        other.table().loadWithComponents(new CompoundTag());
        // Loading a tag without the data leaves the existing choice in place.
        assertEquals(ALLOYS_NUGGET, outputs(other.table()).chosen(NUGGETS));
    }

    @Test
    void clientCopyShowsTheCycledVariant() {
        Example.click(player);
        // The server's click reaches the client copy.
        assertEquals(ALLOYS_NUGGET, outputs(scene.clientTable()).display());
    }

    @Test
    void unchangedTagSendsNoUpdate() {
        outputs(scene.clientTable()).cycle();
        // The server learns the same tag again; as it has not changed, no update overwrites the
        // client's local choice.
        tick(20);
        assertEquals(ALLOYS_NUGGET, outputs(scene.clientTable()).display());
    }

    @Test
    void encodingRoundTripsAndSkipsMalformedEntries() {
        CastingOutputs outputs = new CastingOutputs();
        outputs.remember(NUGGETS);
        outputs.cycle();
        CastingOutputs copy = new CastingOutputs();
        copy.decode(outputs.encode());
        assertEquals(NUGGETS, copy.lastTag());
        assertEquals(ALLOYS_NUGGET, copy.chosen(NUGGETS));

        // The first field is the last tag, left null when invalid; of the entries, only the
        // well-formed tag=item pair is kept.
        copy.decode("Bad Tag,noequals,c:nuggets/copper=Bad Item,=alloys:copper_nugget,c:nuggets/copper=metals:copper_nugget=x,c:nuggets/copper=metals:copper_nugget");
        assertNull(copy.lastTag());
        // The encoding leads with an empty field for the null last tag, then the surviving pair.
        assertEquals(",c:nuggets/copper=metals:copper_nugget", copy.encode());
    }
}
