/*
 * Lets a player choose which output a multi-output casting recipe produces. The variant list is
 * read out of the recipe through reflection into Tinkers' Construct fields, and the choice is
 * stored as an item id string in the casting tile's extra NBT data. A left click on the block
 * steps that string to the next variant, and onCasted swaps the finished cast for the matching
 * variant. display and isOnIcon supply the client renderer. The saved string is matched against
 * the current list on every use, so when the list changes the code falls back to the first variant
 * for display and to the normal output for casting.
 */
package dev.ixvano.polymorphic_tinkers.casting;

import java.util.Collections;
import java.util.List;

import dev.ixvano.polymorphic_tinkers.Tags;

import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.Vec3d;
import net.minecraft.util.text.TextComponentString;
import net.minecraft.util.text.TextComponentTranslation;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.fml.common.eventhandler.EventPriority;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.oredict.OreDictionary;

import slimeknights.tconstruct.library.smeltery.ICastingRecipe;
import slimeknights.tconstruct.library.smeltery.OreCastingRecipe;
import slimeknights.tconstruct.library.smeltery.PreferenceCastingRecipe;
import slimeknights.tconstruct.smeltery.events.TinkerCastingEvent;
import slimeknights.tconstruct.smeltery.tileentity.TileCasting;

public class CastingVariants {

    /** Center of the icon on the block's top face, in block-local x and z. */
    public static final float CENTER = 0.8f;

    /** Half the side length of the square icon area. */
    public static final float HALF_SIZE = 0.16f;

    /**
     * NBT key in the tile's extra data. Its value has the form built by id: registry name, then
     * "@", then metadata.
     */
    private static final String KEY = Tags.MOD_ID + ":output";

    /**
     * Resolved once when the class loads. field throws IllegalStateException if a name is missing,
     * so a mismatch fails on first use of the class rather than on each lookup.
     */
    private static final java.lang.reflect.Field ORE_OUTPUTS = field(OreCastingRecipe.class, "outputs");
    private static final java.lang.reflect.Field PREF_ORE = field(PreferenceCastingRecipe.class,
            "oreName");
    private static final java.lang.reflect.Field TILE_RECIPE = field(TileCasting.class, "recipe");

    /**
     * Finds a field declared directly on owner and makes it readable even when private. Any lookup
     * failure is rethrown unchecked, naming the owner and the field.
     */
    private static java.lang.reflect.Field field(Class<?> owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Tinkers' Construct changed: " + owner.getName() + "."
                    + name, e);
        }
    }

    /**
     * Ore recipes return their stored output list itself, so callers copy an entry before changing
     * it. Preference recipes resolve the ore dictionary entry for their ore name without creating
     * a new entry. Any other recipe type, a null recipe or a reflection failure yields an empty
     * list, which every caller treats as nothing to choose.
     */
    static List<ItemStack> variants(ICastingRecipe recipe) {
        if (recipe == null) {
            return Collections.emptyList();
        }
        try {
            if (recipe instanceof OreCastingRecipe) {
                return (List<ItemStack>) ORE_OUTPUTS.get(recipe);
            }
            if (recipe instanceof PreferenceCastingRecipe) {
                return OreDictionary.getOres((String) PREF_ORE.get(recipe), false);
            }
        } catch (IllegalAccessException ignored) {
            // Reflection failure: the recipe is treated as having no variants.
        }
        return Collections.emptyList();
    }

    /**
     * Reads the recipe the tile currently holds. On reflection failure it returns null, which
     * variants turns into an empty list.
     */
    static ICastingRecipe recipe(TileCasting tile) {
        try {
            return (ICastingRecipe) TILE_RECIPE.get(tile);
        } catch (IllegalAccessException ignored) {
            return null;
        }
    }

    /** The chosen variant, or the first one if no saved choice matches. */
    public static ItemStack display(TileCasting tile) {
        List<ItemStack> variants = variants(recipe(tile));
        // With fewer than two variants there is no choice, so the renderer gets an empty stack and
        // draws nothing.
        if (variants.size() < 2) {
            return ItemStack.field_190927_a;
        }
        // An unmatched choice (-1) is clamped to index 0. The entry is copied so that the metadata
        // change below does not alter the recipe's list.
        ItemStack pick = variants.get(Math.max(chosenIndex(tile, variants), 0)).func_77946_l();
        // A wildcard metadata entry is shown as metadata 0 so that a concrete item can be
        // rendered.
        if (pick.func_77960_j() == OreDictionary.WILDCARD_VALUE) {
            pick.func_77964_b(0);
        }
        return pick;
    }

    /**
     * Whether the viewer's look ray, coming down from above, crosses the block's top face inside
     * the icon square.
     */
    public static boolean isOnIcon(EntityPlayer viewer, BlockPos pos) {
        Vec3d eye = viewer.func_174824_e(1.0F);
        Vec3d view = viewer.func_70676_i(1.0F);
        if (view.field_72448_b >= 0.0 || eye.field_72448_b <= pos.func_177956_o() + 1.0) {
            return false; // Not looking down onto the top face from above it.
        }
        double t = (pos.func_177956_o() + 1.0 - eye.field_72448_b) / view.field_72448_b; // Block-top plane, strictly ahead.
        // Example: with the eye 2.5 above the block base and look y of -0.5, t = (1 - 2.5) / -0.5
        // = 3. x and z are then measured from the block's corner.
        double x = eye.field_72450_a + view.field_72450_a * t - pos.func_177958_n();
        double z = eye.field_72449_c + view.field_72449_c * t - pos.func_177952_p();
        // The icon square spans 0.64 to 0.96 on both axes, so a hit at x 0.7, z 0.9 counts as on
        // the icon.
        return Math.abs(x - CENTER) <= HALF_SIZE && Math.abs(z - CENTER) <= HALF_SIZE;
    }

    /**
     * Serves both for saving and for matching. Variants that differ only in metadata stay
     * distinct, while stack NBT is ignored.
     */
    private static String id(ItemStack stack) {
        return stack.func_77973_b().getRegistryName() + "@" + stack.func_77960_j();
    }

    /** Index of the saved choice in the current variant list, or -1. */
    private static int chosenIndex(TileCasting tile, List<ItemStack> variants) {
        // When no choice has been saved, no id matches and the result is -1.
        String chosen = tile.getTileData().func_74779_i(KEY);
        // If two entries share an id, the first one wins.
        for (int i = 0; i < variants.size(); i++) {
            if (id(variants.get(i)).equals(chosen)) {
                return i;
            }
        }
        return -1;
    }

    @SubscribeEvent
    public void onCasted(TinkerCastingEvent.OnCasted event) {
        // Swap the cast result for the chosen variant, keeping the stack size.
        List<ItemStack> variants = variants(event.recipe);
        int index = chosenIndex(event.tile, variants);
        // Unlike display, an unmatched saved id is not clamped to 0, so the recipe's own output
        // stays unless a variant from the current list was picked.
        if (variants.size() < 2 || index < 0 || event.output.func_190926_b()) {
            return;
        }
        // Copied so the recipe's list entry keeps its own metadata and count.
        ItemStack pick = variants.get(index).func_77946_l();
        if (pick.func_77960_j() == OreDictionary.WILDCARD_VALUE) {
            pick.func_77964_b(0);
        }
        // Example: a cast that yields 2 items, replaced by a variant, still yields 2.
        pick.func_190920_e(event.output.func_190916_E());
        event.output = pick;
    }

    /**
     * HIGH priority means the cancellation below is already set before normal-priority handlers
     * see the click.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void onLeftClick(PlayerInteractEvent.LeftClickBlock event) {
        // Empty-handed left click on the icon (or while sneaking) cycles to the next variant.
        EntityPlayer player = event.getEntityPlayer();
        if (!player.func_184586_b(EnumHand.MAIN_HAND).func_190926_b()
                || !(player.func_70093_af() || isOnIcon(player, event.getPos()))) {
            return;
        }
        TileEntity te = event.getWorld().func_175625_s(event.getPos());
        if (!(te instanceof TileCasting)) {
            return;
        }
        TileCasting tile = (TileCasting) te;
        List<ItemStack> variants = variants(recipe(tile));
        // With no choice to make, the click falls through to normal block handling.
        if (variants.size() < 2) {
            return;
        }
        // Cancelled on both client and server so the normal left-click handling stops on each
        // side. Only the server then stores the choice.
        event.setCanceled(true);
        if (event.getWorld().field_72995_K) {
            return;
        }

        // Advances from the saved index, or from 0 when nothing matches, wrapping at the end. With
        // 3 variants, a saved index of 2 moves to 0, and no saved choice moves to 1.
        int next = (Math.max(chosenIndex(tile, variants), 0) + 1) % variants.size();
        ItemStack pick = variants.get(next);
        NBTTagCompound data = tile.getTileData();
        data.func_74778_a(KEY, id(pick));
        // Marks the tile changed so its data is saved. It then requests a block update with flags
        // 3, which notifies neighbours and sends the update to clients.
        tile.func_70296_d();
        IBlockState state = event.getWorld().func_180495_p(event.getPos());
        event.getWorld().func_184138_a(event.getPos(), state, state, 3);

        // The namespace of the pick's registry name is shown in the action-bar message next to its
        // display name.
        String modId = pick.func_77973_b().getRegistryName().func_110624_b();
        event.getEntityPlayer().func_146105_b(
                new TextComponentTranslation("polymorphic_tinkers.casting.output",
                        pick.func_82833_r(), new TextComponentString(modId)),
                true);
    }
}
