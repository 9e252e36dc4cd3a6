// Stand-in for Minecraft's RecipeInput: what a recipe reads.
package net.minecraft.world.item.crafting;

public interface RecipeInput {}
