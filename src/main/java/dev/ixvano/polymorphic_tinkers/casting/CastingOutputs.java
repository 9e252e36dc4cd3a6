package dev.ixvano.polymorphic_tinkers.casting;

import dev.ixvano.polymorphic_tinkers.mixin.AccessorItemCastingRecipe;
import dev.ixvano.polymorphic_tinkers.mixin.AccessorOfTagPreference;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import slimeknights.mantle.recipe.helper.TagPreference;

/**
 * Tracks which variant of a tag a casting block's outputs are swapped to, one choice per tag,
 * together with the tag of the most recent recipe's output. Persisted on the block entity as a
 * string via {@link #encode()} and {@link #decode(String)}.
 */
public final class CastingOutputs {

    /**
     * Tag id to chosen item id; an entry stays even when its item leaves the tag, and chosen()
     * then ignores it.
     */
    private final Map<Identifier, Identifier> choices = new HashMap<>();
    /** Tag of the most recent recipe's output. */
    @Nullable
    private Identifier lastTag;

    /** Tag of an item casting recipe's tag-preference result, or null for anything else. */
    @Nullable
    public static TagKey<Item> tagOf(@Nullable Object recipe) {
        // Only item casting recipes whose result is a tag preference have variants; every other
        // recipe, and null, yields null.
        if (recipe instanceof AccessorItemCastingRecipe cast
                && cast.polytinkers$getResult() instanceof AccessorOfTagPreference tag) {
            return tag.polytinkers$getTag();
        }
        return null;
    }

    /** Items comprising the tag, sorted by registry name. */
    public static List<Item> variants(TagKey<Item> tag) {
        List<Item> variants = new ArrayList<>();
        for (Holder<Item> holder : BuiltInRegistries.ITEM.getTagOrEmpty(tag)) {
            variants.add(holder.value());
        }
        // Sorting by registry name gives a fixed cycle order, whatever order the tag lists its
        // items in.
        variants.sort(Comparator.comparing(BuiltInRegistries.ITEM::getKey));
        return variants;
    }

    /** Records the current output's tag. True when it differs from the stored one (sync). */
    public boolean remember(@Nullable TagKey<Item> tag) {
        Identifier key = tag == null ? null : tag.location();
        // Two nulls count as unchanged, so a recipe with no tag seen twice reports no change.
        boolean changed = !Objects.equals(key, lastTag);
        lastTag = key;
        return changed;
    }

    /** Rebuilds {@code output} as the chosen variant; untouched without a choice or tag match. */
    public ItemStack apply(TagKey<Item> tag, ItemStack output) {
        Item chosen = chosen(tag);
        // An empty output stays empty, and the stack is rebuilt only when a valid choice differs
        // from the assembled item.
        return chosen == null || output.isEmpty() || output.is(chosen)
                ? output
                : output.transmuteCopy(chosen);
    }

    /** The variant stored for the tag, only valid while it still has the tag. */
    @Nullable
    public Item chosen(TagKey<Item> tag) {
        Identifier id = choices.get(tag.location());
        if (id == null) {
            return null;
        }
        Item item = BuiltInRegistries.ITEM.getValue(id);
        // A stale choice, whose item no longer has the tag, reads as no choice.
        return item.builtInRegistryHolder().is(tag) ? item : null;
    }

    @Nullable
    public TagKey<Item> lastTag() {
        return lastTag == null ? null : TagKey.create(Registries.ITEM, lastTag);
    }

    /** Variant the last tag shows (choice, else preference); null below two variants. */
    @Nullable
    public Item display() {
        TagKey<Item> tag = lastTag();
        // A tag with fewer than two items offers nothing to cycle, which also makes canCycle
        // false.
        if (tag == null || variants(tag).size() < 2) {
            return null;
        }
        Item chosen = chosen(tag);
        return chosen != null ? chosen : TagPreference.getPreference(tag).orElse(null);
    }

    /** Cycles the last tag to its next variant and returns it. */
    @Nullable
    public Item cycle() {
        TagKey<Item> tag = lastTag();
        if (tag == null) {
            return null;
        }
        List<Item> variants = variants(tag);
        if (variants.size() < 2) {
            return null;
        }
        Item current = display();
        // indexOf gives -1 when the current variant is not in the list, so cycling starts at index
        // 0; with 3 variants and current at index 2, next is index 0.
        Item next = variants.get((variants.indexOf(current) + 1) % variants.size());
        choices.put(tag.location(), BuiltInRegistries.ITEM.getKey(next));
        return next;
    }

    /**
     * Format is the last tag, then ",tag=item" for each choice, e.g. "ns:t,ns:t=ns:i"; an empty
     * first field means no last tag.
     */
    public String encode() {
        StringBuilder out = new StringBuilder(lastTag == null ? "" : lastTag.toString());
        for (Map.Entry<Identifier, Identifier> choice : choices.entrySet()) {
            out.append(',').append(choice.getKey()).append('=').append(choice.getValue());
        }
        return out.toString();
    }

    public void decode(String raw) {
        // Clearing first makes decode replace the choices rather than merge into them.
        choices.clear();
        String[] parts = raw.split(",");
        // An unparsable first field also leaves no last tag.
        lastTag = parts[0].isEmpty() ? null : Identifier.tryParse(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            // Limit 2 keeps everything after the first '=' in the item part; an entry without '='
            // or with an unparsable id is skipped.
            String[] choice = parts[i].split("=", 2);
            if (choice.length == 2) {
                Identifier tag = Identifier.tryParse(choice[0]);
                Identifier item = Identifier.tryParse(choice[1]);
                if (tag != null && item != null) {
                    choices.put(tag, item);
                }
            }
        }
    }
}
