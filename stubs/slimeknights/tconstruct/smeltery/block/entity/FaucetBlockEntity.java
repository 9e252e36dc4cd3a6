// Stand-in for Tinkers' Construct's FaucetBlockEntity: finds what a faucet drains.
package slimeknights.tconstruct.smeltery.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public class FaucetBlockEntity extends BlockEntity {

    public FaucetBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /** The fluid handler of the block on that side of the faucet; an empty one where there is none. */
    public static IFluidHandler findFluidHandler(Level level, BlockPos faucetPos, Direction side) {
        return level.getBlockEntity(faucetPos.relative(side)) instanceof IFluidHandler handler
                ? handler
                : (maxDrain, action) -> FluidStack.EMPTY;
    }
}
