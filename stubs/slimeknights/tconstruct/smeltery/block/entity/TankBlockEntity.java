// Stand-in for Tinkers' Construct's TankBlockEntity: a tank of fluid that can be drained.
package slimeknights.tconstruct.smeltery.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Is its own fluid handler here; Tinkers' Construct's tank exposes a separate handler through a
 * capability.
 */
public class TankBlockEntity extends BlockEntity implements IFluidHandler {

    private FluidStack fluid;

    public TankBlockEntity(BlockPos pos, BlockState state, FluidStack fluid) {
        super(pos, state);
        this.fluid = fluid;
    }

    public FluidStack getFluid() {
        return fluid;
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        FluidStack drained = new FluidStack(fluid.getFluid(), Math.min(maxDrain, fluid.getAmount()));
        if (action.execute()) {
            fluid = new FluidStack(fluid.getFluid(), fluid.getAmount() - drained.getAmount());
        }
        return drained;
    }
}
