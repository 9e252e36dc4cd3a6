// Stand-in for Tinkers' Construct's casting block renderer: fills the render state; draws none of the block's own
// fluid or items.
package slimeknights.tconstruct.smeltery.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import slimeknights.tconstruct.smeltery.block.entity.CastingBlockEntity;

public class CastingBlockEntityRenderer {

    /** Full-bright light, as no light is computed here. */
    private static final int LIGHT = 0xF000F0;

    private final ItemModelResolver itemModelResolver;

    public CastingBlockEntityRenderer(ItemModelResolver itemModelResolver) {
        this.itemModelResolver = itemModelResolver;
    }

    public void extractRenderState(CastingBlockEntity casting, CastingRenderState state, float partialTicks, Vec3 camera,
            @Nullable ModelFeatureRenderer.CrumblingOverlay breakProgress) {
        state.blockState = casting.getBlockState();
        state.lightCoords = LIGHT;
    }

    public void submit(CastingRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {}
}
