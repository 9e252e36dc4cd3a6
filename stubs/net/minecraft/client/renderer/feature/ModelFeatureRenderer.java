// Stand-in for Minecraft's ModelFeatureRenderer, for the type of its crumbling overlay.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {

    public record CrumblingOverlay(int progress) {}
}
