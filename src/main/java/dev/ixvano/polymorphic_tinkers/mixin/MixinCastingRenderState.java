/*
 * Gives each CastingRenderState an item render state, created once and reused, plus a hovered
 * flag. The renderer mixin writes these during extraction and reads them in submit through
 * ICastingIconState.
 */
package dev.ixvano.polymorphic_tinkers.mixin;

import dev.ixvano.polymorphic_tinkers.client.ICastingIconState;

import net.minecraft.client.renderer.item.ItemStackRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import slimeknights.tconstruct.smeltery.client.render.CastingRenderState;

@Mixin(value = CastingRenderState.class, remap = false)
public class MixinCastingRenderState implements ICastingIconState {

	@Unique
	private final ItemStackRenderState polytinkers$icon = new ItemStackRenderState();

	/**
	 * Stays false until extraction sets it, and submit reads it only when the icon is non-empty.
	 */
	@Unique
	private boolean polytinkers$hovered;

	@Override
	public ItemStackRenderState polytinkers$icon() {
		return this.polytinkers$icon;
	}

	@Override
	public boolean polytinkers$hovered() {
		return this.polytinkers$hovered;
	}

	@Override
	public void polytinkers$setHovered(boolean hovered) {
		this.polytinkers$hovered = hovered;
	}
}
