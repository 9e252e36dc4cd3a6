// Stand-in for Mantle's ItemOutput: a recipe's result.
package slimeknights.mantle.recipe.helper;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public abstract class ItemOutput {

    public abstract ItemStack get();

    /** The preferred item of a tag; empty for an empty tag. */
    public static class OfTagPreference extends ItemOutput {

        private final TagKey<Item> tag;
        private final int count;

        public OfTagPreference(TagKey<Item> tag, int count) {
            this.tag = tag;
            this.count = count;
        }

        @Override
        public ItemStack get() {
            return TagPreference.getPreference(tag).map(item -> new ItemStack(item, count)).orElse(ItemStack.EMPTY);
        }
    }
}
