/*
 * Puts a variant overlay on top of the renderers already bound for casting tables and basins. wrap
 * reads whatever renderer is bound for each class at the time it runs and rebinds that class to a
 * wrapper around it. Each frame the original draws first. The wrapper then takes the item from
 * CastingVariants.display and the hover test from isOnIcon, draws both inside a matrix pushed at
 * the icon center, and restores GL state before drawing the floating hint.
 */
package dev.ixvano.polymorphic_tinkers.client;

import dev.ixvano.polymorphic_tinkers.Tags;
import dev.ixvano.polymorphic_tinkers.casting.CastingVariants;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.EntityRenderer;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.block.model.ItemCameraTransforms;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.client.resources.I18n;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.RayTraceResult;
import net.minecraftforge.fml.client.registry.ClientRegistry;

import slimeknights.tconstruct.smeltery.tileentity.TileCasting;
import slimeknights.tconstruct.smeltery.tileentity.TileCastingBasin;
import slimeknights.tconstruct.smeltery.tileentity.TileCastingTable;

/**
 * Wraps the casting table and basin renderers: for multi-output recipes the chosen variant is drawn
 * on the top face with a badge, plus a highlight frame and a hint when the player looks at the icon
 * with an empty hand.
 */
public class CastingBadgeRenderer<T extends TileCasting> extends TileEntitySpecialRenderer<T> {

    private static final ResourceLocation BADGE = new ResourceLocation(Tags.MOD_ID,
            "textures/misc/badge.png");
    private static final ResourceLocation FRAME = new ResourceLocation(Tags.MOD_ID,
            "textures/misc/frame.png");

    /**
     * The renderer bound before wrapping, which may be null. When it is null, only the overlay is
     * drawn and the tile is not reported as a global renderer.
     */
    private final TileEntitySpecialRenderer<T> delegate;

    private CastingBadgeRenderer(TileEntitySpecialRenderer<T> delegate) {
        this.delegate = delegate;
    }

    public static void wrap() {
        wrap(TileCastingTable.class);
        wrap(TileCastingBasin.class);
    }

    /**
     * Looks up the renderer currently bound for type and binds a wrapper around it in its place.
     */
    private static <T extends TileCasting> void wrap(Class<T> type) {
        TileEntitySpecialRenderer<T> original = TileEntityRendererDispatcher.field_147556_a
                .<T>func_147546_a(type);
        ClientRegistry.bindTileEntitySpecialRenderer(type, new CastingBadgeRenderer<T>(original));
    }

    @Override
    public void func_192841_a(T tile, double x, double y, double z, float partialTicks, int destroyStage,
            float alpha) {
        if (delegate != null) {
            delegate.func_192841_a(tile, x, y, z, partialTicks, destroyStage, alpha);
        }
        if (destroyStage >= 0) {
            return; // Breaking-overlay pass: no badge.
        }
        ItemStack stack = CastingVariants.display(tile);
        if (stack.func_190926_b()) {
            return;
        }

        Minecraft mc = Minecraft.func_71410_x();
        // The client's current mouse-over target, which the hover test compares with this tile's
        // position.
        RayTraceResult hit = mc.field_71476_x;
        // Highlight only when the empty-handed player targets this block's icon.
        boolean hovered = mc.field_71439_g != null && mc.field_71439_g.func_184614_ca().func_190926_b()
                && hit != null && hit.field_72313_a == RayTraceResult.Type.BLOCK
                && tile.func_174877_v().equals(hit.func_178782_a())
                && CastingVariants.isOnIcon(mc.field_71439_g, tile.func_174877_v());

        // Uses the packed light of the block above, because the icon sits on the top face. The low
        // 16 bits are block light and the high 16 are sky light, so 0x00F000F0 splits into 240 and
        // 240.
        int light = tile.func_145831_w().func_175626_b(tile.func_174877_v().func_177984_a(), 0);
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, light % 65536,
                light / 65536);

        GlStateManager.func_179094_E();
        // Moves the origin to the icon center, just above the top face so the overlay is not drawn
        // in the face's own plane.
        GlStateManager.func_179137_b(x + CastingVariants.CENTER, y + 1.005, z + CastingVariants.CENTER);

        // The item, laid flat on the top face.
        GlStateManager.func_179094_E();
        // The -90 degree turn about x lays the item flat on the horizontal plane, and it is scaled
        // to a quarter.
        GlStateManager.func_179114_b(-90.0F, 1.0F, 0.0F, 0.0F);
        GlStateManager.func_179152_a(0.25F, 0.25F, 0.25F);
        // Item lighting is on only for the item draw and off again before the flat quads.
        RenderHelper.func_74519_b();
        mc.func_175599_af().func_181564_a(stack, ItemCameraTransforms.TransformType.FIXED);
        RenderHelper.func_74518_a();
        GlStateManager.func_179121_F();

        // Lighting is turned off and alpha test on, so the badge and frame draw unshaded with
        // transparent pixels cut out. The color is reset to white so no earlier tint carries over.
        GlStateManager.func_179140_f();
        GlStateManager.func_179141_d();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        if (hovered) {
            // The frame covers the whole icon square, from -0.16 to 0.16 around the center.
            quad(FRAME, -CastingVariants.HALF_SIZE, -CastingVariants.HALF_SIZE,
                    CastingVariants.HALF_SIZE, CastingVariants.HALF_SIZE);
        }
        // The badge fills a small square in the +x, +z corner of the icon, from 0.02 to 0.13 off
        // the center.
        quad(BADGE, 0.02, 0.02, 0.13, 0.13);
        // Restores lighting and pops the outer matrix, balancing the two pushes.
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();

        if (hovered) {
            // The hint is formatted with the attack key's current display name.
            String hint = I18n.func_135052_a("polymorphic_tinkers.casting.hint",
                    mc.field_71474_y.field_74312_F.getDisplayName());
            // Drawn at the block's center, 1.45 above its base, and turned toward the camera using
            // the dispatcher's view yaw and pitch. thirdPersonView equal to 2 marks the
            // front-facing third-person view.
            EntityRenderer.func_189692_a(func_147498_b(), hint, (float) x + 0.5F,
                    (float) y + 1.45F, (float) z + 0.5F, 0, field_147501_a.field_147562_h,
                    field_147501_a.field_147563_i, mc.field_71474_y.field_74320_O == 2, false);
        }
    }

    /**
     * Draws one textured square at height 0.03 above the current origin, with the whole texture
     * mapped corner to corner. Mode 7 is GL_QUADS, and the vertex format carries only position and
     * texture coordinates.
     */
    private void quad(ResourceLocation texture, double x0, double z0, double x1, double z1) {
        func_147499_a(texture);
        double h = 0.03;
        BufferBuilder buf = Tessellator.func_178181_a().func_178180_c();
        buf.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        buf.func_181662_b(x0, h, z1).func_187315_a(0.0, 1.0).func_181675_d();
        buf.func_181662_b(x1, h, z1).func_187315_a(1.0, 1.0).func_181675_d();
        buf.func_181662_b(x1, h, z0).func_187315_a(1.0, 0.0).func_181675_d();
        buf.func_181662_b(x0, h, z0).func_187315_a(0.0, 0.0).func_181675_d();
        Tessellator.func_178181_a().func_78381_a();
    }

    @Override
    public boolean func_188185_a(T tile) {
        // Forwards the original renderer's answer on whether it draws outside normal view culling.
        // Without an original the answer is false.
        return delegate != null && delegate.func_188185_a(tile);
    }
}
