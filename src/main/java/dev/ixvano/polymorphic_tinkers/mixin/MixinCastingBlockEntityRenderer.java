/*
 * Extends the casting block renderer so the block's displayed output item appears as an icon lying
 * flat on its top face. At the end of state extraction, the output item is resolved into an item
 * render state carried on the CastingRenderState, and a hovered flag is set from the player's aim.
 * At the end of submit, only that stored state is read: it draws a floating key hint and a frame
 * while hovered, the item at quarter scale, and a corner badge. Extraction must run before submit,
 * and an empty icon state skips all drawing.
 */
package dev.ixvano.polymorphic_tinkers.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import dev.ixvano.polymorphic_tinkers.PolymorphicTinkers;
import dev.ixvano.polymorphic_tinkers.casting.CastingIconHit;
import dev.ixvano.polymorphic_tinkers.casting.ICastingOutputsAccess;
import dev.ixvano.polymorphic_tinkers.client.ICastingIconState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import slimeknights.mantle.client.render.RenderingHelper;
import slimeknights.tconstruct.smeltery.block.entity.CastingBlockEntity;
import slimeknights.tconstruct.smeltery.client.render.CastingBlockEntityRenderer;
import slimeknights.tconstruct.smeltery.client.render.CastingRenderState;

/**
 * Draws the casting block's displayed output as an icon on its top face, with a frame and a key hint while
 * the player looks at it; the icon is carried in the {@link CastingRenderState}, extended via an interface.
 */
@Mixin(value = CastingBlockEntityRenderer.class, remap = false)
public class MixinCastingBlockEntityRenderer {

	/**
	 * Both quads use cutout entity render types bound to this mod's textures, so transparent
	 * texels are dropped rather than blended.
	 */
	@Unique
	private static final RenderType BADGE = RenderTypes.entityCutout(Identifier.fromNamespaceAndPath(PolymorphicTinkers.MOD_ID, "textures/misc/badge.png"));
	@Unique
	private static final RenderType FRAME = RenderTypes.entityCutout(Identifier.fromNamespaceAndPath(PolymorphicTinkers.MOD_ID, "textures/misc/frame.png"));

	@Shadow @Final
	private ItemModelResolver itemModelResolver;

	/**
	 * Runs after the base extraction has filled the state, writing only the added icon fields.
	 */
	@Inject(method = "extractRenderState(Lslimeknights/tconstruct/smeltery/block/entity/CastingBlockEntity;Lslimeknights/tconstruct/smeltery/client/render/CastingRenderState;FLnet/minecraft/world/phys/Vec3;Lnet/minecraft/client/renderer/feature/ModelFeatureRenderer$CrumblingOverlay;)V", at = @At("TAIL"))
	private void polytinkers$extractIcon(CastingBlockEntity casting, CastingRenderState state, float partialTicks, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay breakProgress, CallbackInfo ci) {
		ICastingIconState icon = (ICastingIconState) state;
		Item item = ((ICastingOutputsAccess) casting).polytinkers$getOutputs().display();
		// Clearing leaves the icon empty, which makes submit return at once, so a casting block
		// with no output or no level draws nothing extra.
		if (item == null || casting.getLevel() == null) {
			icon.polytinkers$icon().clear();
		} else {
			// The icon is resolved from a fresh one-item stack in the FIXED display context,
			// seeded from the block position.
			itemModelResolver.updateForTopItem(icon.polytinkers$icon(), new ItemStack(item), ItemDisplayContext.FIXED, casting.getLevel(), null, (int)casting.getBlockPos().asLong() + 2);
			Minecraft minecraft = Minecraft.getInstance();
			// All four conditions must hold, and the short-circuit order means isOnIcon is reached
			// only with a non-null player and hit result.
			icon.polytinkers$setHovered(minecraft.player != null
				&& minecraft.player.getMainHandItem().isEmpty()
				&& minecraft.hitResult != null
				&& CastingIconHit.isOnIcon(casting.getBlockState(), casting.getBlockPos(), minecraft.player, minecraft.hitResult));
		}
	}

	@Inject(method = "submit(Lslimeknights/tconstruct/smeltery/client/render/CastingRenderState;Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/SubmitNodeCollector;Lnet/minecraft/client/renderer/state/level/CameraRenderState;)V", at = @At("TAIL"))
	private void polytinkers$submitIcon(CastingRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera, CallbackInfo ci) {
		ICastingIconState icon = (ICastingIconState) state;
		if (icon.polytinkers$icon().isEmpty()) {
			return;
		}
		// The hint is submitted before any block rotation is applied, so it stays centred above
		// the block whatever way the block faces.
		if (icon.polytinkers$hovered()) {
			polytinkers$submitHint(poseStack, collector, camera);
		}
		// The returned flag decides the extra pop at the end, keeping push and pop balanced.
		boolean rotated = RenderingHelper.applyRotation(poseStack, state.blockState);
		poseStack.pushPose();
		// After the -90° X rotation, local x stays world x, local y maps to world -z and local z
		// maps to world +y. The local XY plane therefore lies on the top face, just above it at
		// height 1.005.
		poseStack.translate(CastingIconHit.CENTER, 1.005F, CastingIconHit.CENTER);
		poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
		poseStack.pushPose();
		// This inner push scales only the item. Popping it before the quads keeps their
		// coordinates in unscaled block units.
		poseStack.scale(0.25F, 0.25F, 0.25F);
		icon.polytinkers$icon().submit(poseStack, collector, state.lightCoords, OverlayTexture.NO_OVERLAY, 0);
		poseStack.popPose();
		int light = state.lightCoords;
		if (icon.polytinkers$hovered()) {
			// The frame spans ±HALF_SIZE around the icon centre, and each corner takes the
			// matching texture corner.
			collector.submitCustomGeometry(poseStack, FRAME, (pose, buffer) -> {
				polytinkers$vertex(buffer, pose, -CastingIconHit.HALF_SIZE, -CastingIconHit.HALF_SIZE, 0.0F, 1.0F, light);
				polytinkers$vertex(buffer, pose, CastingIconHit.HALF_SIZE, -CastingIconHit.HALF_SIZE, 1.0F, 1.0F, light);
				polytinkers$vertex(buffer, pose, CastingIconHit.HALF_SIZE, CastingIconHit.HALF_SIZE, 1.0F, 0.0F, light);
				polytinkers$vertex(buffer, pose, -CastingIconHit.HALF_SIZE, CastingIconHit.HALF_SIZE, 0.0F, 0.0F, light);
			});
		}
		// The badge is an 0.11-unit square from 0.02 to 0.13 in x and -0.13 to -0.02 in y, placed
		// in one corner next to the icon centre.
		collector.submitCustomGeometry(poseStack, BADGE, (pose, buffer) -> {
			polytinkers$vertex(buffer, pose, 0.02F, -0.13F, 0.0F, 1.0F, light);
			polytinkers$vertex(buffer, pose, 0.13F, -0.13F, 1.0F, 1.0F, light);
			polytinkers$vertex(buffer, pose, 0.13F, -0.02F, 1.0F, 0.0F, light);
			polytinkers$vertex(buffer, pose, 0.02F, -0.02F, 0.0F, 0.0F, light);
		});
		poseStack.popPose();
		if (rotated) {
			poseStack.popPose();
		}
	}

	/**
	 * Builds a translated hint that names the player's bound attack key. It then draws it 1.45
	 * blocks above the block base, turned to face the camera.
	 */
	@Unique
	private static void polytinkers$submitHint(PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
		Minecraft minecraft = Minecraft.getInstance();
		FormattedCharSequence hint = Component.translatable("polymorphic_tinkers.casting.hint", minecraft.options.keyAttack.getTranslatedKeyMessage()).getVisualOrderText();
		Font font = minecraft.font;
		poseStack.pushPose();
		poseStack.translate(0.5F, 1.45F, 0.5F);
		poseStack.mulPose(camera.orientation);
		// The negative y scale flips text upright, and 0.02 shrinks it to world size. The x offset
		// of -width/2 centres the line, and SEE_THROUGH keeps it visible through blocks.
		poseStack.scale(0.02F, -0.02F, 0.02F);
		collector.submitText(poseStack, -font.width(hint) / 2.0F, 0.0F, hint, false, Font.DisplayMode.SEE_THROUGH, 0xF000F0, -1, 0x40000000, 0);
		poseStack.popPose();
	}

	/**
	 * Every vertex sits at local z 0.03, which is above the item plane after rotation, with a
	 * normal pointing up out of the face.
	 */
	@Unique
	private static void polytinkers$vertex(VertexConsumer buffer, PoseStack.Pose pose, float x, float y, float u, float v, int light) {
		buffer.addVertex(pose, x, y, 0.03F)
			.setColor(0xFF, 0xFF, 0xFF, 0xFF)
			.setUv(u, v)
			.setOverlay(OverlayTexture.NO_OVERLAY)
			.setLight(light)
			.setNormal(pose, 0.0F, 0.0F, 1.0F);
	}
}
