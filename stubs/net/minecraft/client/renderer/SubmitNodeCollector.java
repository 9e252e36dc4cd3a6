// Stand-in for Minecraft's SubmitNodeCollector: records what is submitted, with its pose, so a run can read what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class SubmitNodeCollector {

    public final List<Node> nodes = new ArrayList<>();

    public void submitItem(PoseStack poseStack, ItemStack stack) {
        nodes.add(new Node(stack, new Matrix4f(poseStack.last().pose()), List.of()));
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        VertexConsumer buffer = new VertexConsumer();
        renderer.render(poseStack.last(), buffer);
        nodes.add(new Node(renderType, new Matrix4f(poseStack.last().pose()), buffer.vertices));
    }

    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
            Font.DisplayMode mode, int light, int color, int backgroundColor, int outlineColor) {
        nodes.add(new Node(text.text(), new Matrix4f(poseStack.last().pose()).translate(x, y, 0), List.of()));
    }

    public interface CustomGeometryRenderer {

        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }

    /** An ItemStack, a RenderType or a text's string; its pose; the vertices of custom geometry. */
    public record Node(Object what, Matrix4f pose, List<Vector3f> vertices) {}
}
