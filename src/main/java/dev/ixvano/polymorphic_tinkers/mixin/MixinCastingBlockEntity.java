/*
 * Mixes into the casting block entity and sends both assembly calls, the real cast in serverTick
 * and the preview in getRecipeOutput, through one helper. That helper records the recipe's output
 * tag and swaps the result to the chosen variant. A head injection into serverTick predicts the
 * recipe from a faucet above an idle table, so the tag is known before casting starts. Choices
 * live in one CastingOutputs instance, encoded as a string under one key for both saved and synced
 * data, and decoded on load. A tag change or a successful cycle marks the entity changed and, on
 * the server, notifies clients.
 */
package dev.ixvano.polymorphic_tinkers.mixin;

import dev.ixvano.polymorphic_tinkers.casting.CastingOutputs;
import dev.ixvano.polymorphic_tinkers.casting.ICastingOutputHolder;
import dev.ixvano.polymorphic_tinkers.casting.ICastingOutputsAccess;

import javax.annotation.Nullable;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import slimeknights.tconstruct.library.recipe.casting.ICastingContainer;
import slimeknights.tconstruct.library.recipe.casting.ICastingRecipe;
import slimeknights.tconstruct.smeltery.block.FaucetBlock;
import slimeknights.tconstruct.smeltery.block.entity.CastingBlockEntity;
import slimeknights.tconstruct.smeltery.block.entity.FaucetBlockEntity;
import slimeknights.tconstruct.smeltery.block.entity.inventory.CastingContainerWrapper;
import slimeknights.tconstruct.smeltery.block.entity.tank.CastingFluidHandler;

/**
 * Swaps the casting block's crafted item to the player-chosen variant of its tag, for both the
 * real cast and the recipe preview, and persists and syncs the choices.
 */
@Mixin(value = CastingBlockEntity.class, remap = false)
public abstract class MixinCastingBlockEntity implements ICastingOutputHolder, ICastingOutputsAccess {

    /**
     * Key for the encoded choices string in both the saved data and the synced data.
     */
    @Unique
    private static final String POLYMORPH_KEY = "polymorphic_tinkers";

    @Shadow
    @Nullable
    private ICastingRecipe findCastingRecipe() {
        // Mixin replaces this body with the target's own method, so the throw is never reached.
        throw new AssertionError();
    }

    /**
     * Prediction only acts while this is null; initNewCasting reads it after the original code has
     * set it.
     */
    @Shadow
    private ICastingRecipe currentRecipe;

    /**
     * Cleared on load so the cached output is rebuilt with the restored choices.
     */
    @Shadow
    private ItemStack lastOutput;

    @Shadow
    @Final
    private CastingFluidHandler tank;

    @Shadow
    @Final
    private CastingContainerWrapper castingInventory;

    /**
     * One state object per block entity; every hook below reads and writes this instance.
     */
    @Unique
    private final CastingOutputs polytinkers$outputs = new CastingOutputs();

    /** Real casting: the output item is assembled here, swap applied to the assembled output. */
    @Redirect(
            method = "serverTick",
            at = @At(value = "INVOKE", target = "Lslimeknights/tconstruct/library/recipe/casting/ICastingRecipe;assemble(Lnet/minecraft/world/item/crafting/RecipeInput;)Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack polytinkers$assembleCast(ICastingRecipe recipe, RecipeInput input) {
        return polytinkers$assemble(recipe, input);
    }

    /** Recipe preview: same assembly, same swap; keeps the preview and the cast in agreement. */
    @Redirect(
            method = "getRecipeOutput",
            at = @At(value = "INVOKE", target = "Lslimeknights/tconstruct/library/recipe/casting/ICastingRecipe;assemble(Lnet/minecraft/world/item/crafting/RecipeInput;)Lnet/minecraft/world/item/ItemStack;"))
    private ItemStack polytinkers$assemblePreview(ICastingRecipe recipe, RecipeInput input) {
        return polytinkers$assemble(recipe, input);
    }

    /**
     * Records the tag first, even when no choice exists, so the icon and cycling become available;
     * then it swaps the stack only for tag-preference results. For example, if the chosen variant
     * for the result's tag is item B, the result is a copy transmuted to B, while recipes without
     * a tag return their stack unchanged.
     */
    @Unique
    private ItemStack polytinkers$assemble(ICastingRecipe recipe, RecipeInput input) {
        // The cast relies on the redirected call always receiving the casting container; any other
        // input type would throw.
        ItemStack output = recipe.assemble((ICastingContainer) input);
        TagKey<Item> tag = CastingOutputs.tagOf(recipe);
        polytinkers$remember(tag);
        return tag == null ? output : polytinkers$outputs.apply(tag, output);
    }

    /** Empty table: predict the recipe from the feeding faucet so preview and icon exist. */
    @Inject(at = @At("HEAD"), method = "serverTick")
    private void polytinkers$predict(Level level, BlockPos pos, CallbackInfo ci) {
        // Runs at most once per second (game times 0, 20, 40 and so on) and only while no recipe
        // is active.
        if (currentRecipe != null || level.getGameTime() % SharedConstants.TICKS_PER_SECOND != 0) {
            return;
        }
        // Prediction needs a faucet directly above the table.
        if (!(level.getBlockEntity(pos.above()) instanceof FaucetBlockEntity faucet)) {
            return;
        }
        Direction direction = faucet.getBlockState().getValue(FaucetBlock.FACING);
        // Simulated drain of everything the faucet's source offers; the source keeps its fluid.
        FluidStack incoming = FaucetBlockEntity.findFluidHandler(level, pos.above(), direction.getOpposite())
                .drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.SIMULATE);
        if (incoming.isEmpty()) {
            return;
        }
        // The wrapper briefly reports the incoming fluid so the recipe lookup sees it; the next
        // line restores the tank's fluid, otherwise the wrapper would report fluid the tank does
        // not hold.
        castingInventory.setFluid(incoming);
        ICastingRecipe prediction = findCastingRecipe();
        castingInventory.setFluid(tank.getFluid());
        // A null prediction clears the remembered tag, which can hide the icon.
        polytinkers$remember(CastingOutputs.tagOf(prediction));
    }

    /** A cast just started for real: remember its recipe's tag. */
    @Inject(at = @At("RETURN"), method = "initNewCasting")
    private void polytinkers$initNewCasting(FluidStack fluid, IFluidHandler.FluidAction action, CallbackInfoReturnable<Integer> cir) {
        TagKey<Item> tag = CastingOutputs.tagOf(currentRecipe);
        // Only an executing call records the tag, so simulated fills leave the stored state alone.
        if (action.execute()) {
            polytinkers$remember(tag);
        }
    }

    @Inject(at = @At("TAIL"), method = "saveAdditional")
    private void polytinkers$save(ValueOutput output, CallbackInfo ci) {
        output.putString(POLYMORPH_KEY, polytinkers$outputs.encode());
    }

    @Inject(at = @At("TAIL"), method = "saveSynced")
    private void polytinkers$saveSynced(CompoundTag tags, CallbackInfo ci) {
        // Same encoding in the synced tag, so clients get the chosen variants and the last tag.
        tags.putString(POLYMORPH_KEY, polytinkers$outputs.encode());
    }

    @Inject(at = @At("TAIL"), method = "loadAdditional")
    private void polytinkers$load(ValueInput input, CallbackInfo ci) {
        // When the key is absent, the existing choices stay as they were.
        input.getString(POLYMORPH_KEY).ifPresent(polytinkers$outputs::decode);
        // Drop the cached output so it is recomputed with the loaded choices.
        lastOutput = null;
    }

    @Override
    public CastingOutputs polytinkers$getOutputs() {
        return polytinkers$outputs;
    }

    @Override
    public boolean polytinkers$canCycle() {
        // True only when the last tag has at least two variants.
        return polytinkers$outputs.display() != null;
    }

    @Override
    public boolean polytinkers$cycle(Player player) {
        // Null when there is no tag or fewer than two variants, and then nothing is sent or
        // synced.
        Item next = polytinkers$outputs.cycle();
        if (next == null) {
            return false;
        }
        // Overlay message with the new item's name and its registry namespace.
        player.sendOverlayMessage(Component.translatable(
                "polymorphic_tinkers.casting.output",
                new ItemStack(next).getHoverName(),
                BuiltInRegistries.ITEM.getKey(next).getNamespace()));
        polytinkers$sync();
        return true;
    }

    @Unique
    private void polytinkers$remember(@Nullable TagKey<Item> tag) {
        // The double cast lets this mixin class call the target's BlockEntity methods.
        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.getLevel();
        // CastingOutputs.remember runs first on both sides, so the client also keeps the tag
        // locally; a sync happens only for a real change on the server.
        if (!polytinkers$outputs.remember(tag) || level == null || level.isClientSide()) {
            return;
        }
        polytinkers$sync();
    }

    @Unique
    private void polytinkers$sync() {
        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.getLevel();
        // The entity is marked changed on both sides, but the client notification is sent only
        // from the server.
        self.setChanged();
        if (level != null && !level.isClientSide()) {
            level.sendBlockUpdated(self.getBlockPos(), self.getBlockState(), self.getBlockState(), Block.UPDATE_CLIENTS);
        }
    }
}
