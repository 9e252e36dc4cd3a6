// Stand-in for Tinkers' Construct's CastingRenderState: what the renderer draws a casting block from.
package slimeknights.tconstruct.smeltery.client.render;

import net.minecraft.world.level.block.state.BlockState;

public class CastingRenderState {

    public BlockState blockState = BlockState.AIR;
    public int lightCoords;
}
