// Stand-in for Minecraft's Fluid, named.
package net.minecraft.world.level.material;

public record Fluid(String name) {}
