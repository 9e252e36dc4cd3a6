// Stand-in for Mantle's TagPreference: the preferred item of a tag is the first it holds.
package slimeknights.mantle.recipe.helper;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class TagPreference {

    private TagPreference() {}

    public static Optional<Item> getPreference(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.getTagOrEmpty(tag).stream().findFirst().map(Holder::value);
    }
}
