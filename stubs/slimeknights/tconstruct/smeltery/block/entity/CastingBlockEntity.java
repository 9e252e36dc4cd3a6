// Stand-in for Tinkers' Construct's casting table and basin: fluid poured into the tank starts the cast of the first
// recipe that matches it; once the tank is full and the recipe's cooling time has passed, the result is assembled
// into the block. It saves and syncs none of its own data.
package slimeknights.tconstruct.smeltery.block.entity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import slimeknights.tconstruct.library.recipe.casting.ICastingRecipe;
import slimeknights.tconstruct.smeltery.block.entity.inventory.CastingContainerWrapper;
import slimeknights.tconstruct.smeltery.block.entity.tank.CastingFluidHandler;

public class CastingBlockEntity extends BlockEntity {

    private final CastingFluidHandler tank = new CastingFluidHandler(this);
    private final CastingContainerWrapper castingInventory = new CastingContainerWrapper();
    @Nullable
    private ICastingRecipe currentRecipe;
    /** The recipe's result as last assembled for display; null until assembled again. */
    @Nullable
    private ItemStack lastOutput;
    private ItemStack output = ItemStack.EMPTY;
    private int timer;

    public CastingBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public CastingFluidHandler getTank() {
        return tank;
    }

    /** The item a finished cast left in the block. */
    public ItemStack getOutput() {
        return output;
    }

    @Override
    public void tick() {
        if (!getLevel().isClientSide()) {
            serverTick(getLevel(), getBlockPos());
        }
    }

    public void serverTick(Level level, BlockPos pos) {
        if (currentRecipe == null || tank.getFluid().getAmount() < tank.getCapacity()
                || ++timer < currentRecipe.getCoolingTime(castingInventory)) {
            return;
        }
        output = currentRecipe.assemble(castingInventory);
        currentRecipe = null;
        lastOutput = null;
        timer = 0;
        tank.clear();
        castingInventory.setFluid(FluidStack.EMPTY);
        setChanged();
        level.sendBlockUpdated(pos, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
    }

    /** Starts casting the recipe for a fluid, unless simulated; returns the amount of fluid it needs, 0 for none. */
    public int initNewCasting(FluidStack fluid, IFluidHandler.FluidAction action) {
        castingInventory.setFluid(fluid);
        ICastingRecipe recipe = findCastingRecipe();
        int amount = recipe == null ? 0 : recipe.getFluidAmount(castingInventory);
        if (recipe != null && action.execute()) {
            currentRecipe = recipe;
            lastOutput = null;
        } else {
            castingInventory.setFluid(tank.getFluid());
        }
        return amount;
    }

    @Nullable
    private ICastingRecipe findCastingRecipe() {
        for (Recipe<?> recipe : getLevel().getRecipes()) {
            if (recipe instanceof ICastingRecipe casting && casting.matches(castingInventory, getLevel())) {
                return casting;
            }
        }
        return null;
    }

    /** What the current cast will make, for display. */
    public ItemStack getRecipeOutput() {
        if (lastOutput == null) {
            lastOutput = currentRecipe == null ? ItemStack.EMPTY : currentRecipe.assemble(castingInventory);
        }
        return lastOutput;
    }

    @Override
    protected void saveAdditional(ValueOutput output) {}

    @Override
    protected void loadAdditional(ValueInput input) {}

    /** Writes what the client is sent. */
    protected void saveSynced(CompoundTag tags) {}

    @Override
    public CompoundTag getUpdateTag() {
        CompoundTag tags = new CompoundTag();
        saveSynced(tags);
        return tags;
    }
}
