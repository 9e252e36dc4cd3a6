package dev.ixvano.polymorphic_tinkers.example;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.ixvano.polymorphic_tinkers.PolymorphicTinkersMod;
import dev.ixvano.polymorphic_tinkers.casting.CastingOutputs;
import dev.ixvano.polymorphic_tinkers.casting.ICastingOutputsAccess;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.joml.Vector3f;

import slimeknights.mantle.recipe.helper.ItemOutput;
import slimeknights.tconstruct.library.recipe.casting.ItemCastingRecipe;
import slimeknights.tconstruct.smeltery.block.entity.CastingBlockEntity;
import slimeknights.tconstruct.smeltery.block.entity.FaucetBlockEntity;
import slimeknights.tconstruct.smeltery.block.entity.TankBlockEntity;
import slimeknights.tconstruct.smeltery.client.render.CastingBlockEntityRenderer;
import slimeknights.tconstruct.smeltery.client.render.CastingRenderState;

/**
 * The game's part and no more: loads the mod as NeoForge does, sets up a server level and the client level that shows
 * it, each with a casting table, a faucet above it and a tank of molten copper behind the faucet, then plays.
 */
public final class Example {

    public static final TagKey<Item> NUGGETS = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "nuggets/copper"));
    public static final Item MINECRAFT_NUGGET = item("minecraft", "Copper Nugget");
    public static final Item METALS_NUGGET = item("metals", "Copper Nugget");
    public static final Item ALLOYS_NUGGET = item("alloys", "Copper Nugget");
    public static final Fluid MOLTEN_COPPER = new Fluid("molten copper");
    public static final BlockPos TABLE = new BlockPos(0, 64, 0);
    public static final BlockPos FAUCET = TABLE.above();
    /** The faucet faces east, away from the tank it drains. */
    public static final BlockPos TANK = FAUCET.relative(Direction.WEST);

    private static final CastingBlockEntityRenderer RENDERER = new CastingBlockEntityRenderer(new ItemModelResolver());
    private static boolean loaded;

    private Example() {}

    private static Item item(String namespace, String name) {
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath(namespace, "copper_nugget"), new Item(name));
    }

    /** Constructs the mod once per game, as NeoForge does with the class its annotation marks. */
    public static synchronized void load() throws ReflectiveOperationException {
        if (!loaded) {
            PolymorphicTinkersMod.class.getConstructor().newInstance();
            loaded = true;
        }
    }

    /** The two sides of one table; the tag is bound in the data pack's order, the preferred item first. */
    public record Scene(Level server, Level client, CastingBlockEntity table, CastingBlockEntity clientTable) {}

    public static Scene scene(Direction facing) {
        BuiltInRegistries.ITEM.bindTag(NUGGETS, MINECRAFT_NUGGET, METALS_NUGGET, ALLOYS_NUGGET);
        Level server = new Level(false);
        Level client = new Level(true);
        server.join(client);
        // 20 mB of molten copper cast for 3 ticks makes 2 of the tag's preferred nugget.
        server.getRecipes().add(new ItemCastingRecipe(MOLTEN_COPPER, 20, new ItemOutput.OfTagPreference(NUGGETS, 2), 3));
        for (Level level : List.of(server, client)) {
            level.setBlockEntity(new CastingBlockEntity(TABLE, new BlockState(new Block(), facing)));
            // The spout reaches from the faucet's west side into the middle of its block.
            level.setBlockEntity(new FaucetBlockEntity(FAUCET, new BlockState(new Block(0, 0.25, 0.375, 0.375, 0.625, 0.625), Direction.EAST)));
            level.setBlockEntity(new TankBlockEntity(TANK, new BlockState(new Block(), null), new FluidStack(MOLTEN_COPPER, 1000)));
        }
        return new Scene(server, client, (CastingBlockEntity) server.getBlockEntity(TABLE), (CastingBlockEntity) client.getBlockEntity(TABLE));
    }

    public static void tick(Level level, int ticks) {
        for (int tick = 0; tick < ticks; tick++) {
            level.tick();
        }
    }

    /** Aims at a point of the table's top face, from above and a little to the south. */
    public static void aim(Player player, double x, double z) {
        Vec3 target = new Vec3(TABLE.getX() + x, TABLE.getY() + 1, TABLE.getZ() + z);
        player.lookAt(target.add(new Vec3(0, 1.6, 0.3)), target);
    }

    public static PlayerInteractEvent.LeftClickBlock click(Player player) {
        return NeoForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(player, TABLE, PlayerInteractEvent.LeftClickBlock.Action.START));
    }

    public static CastingOutputs outputs(CastingBlockEntity table) {
        return ((ICastingOutputsAccess) table).polytinkers$getOutputs();
    }

    /** Extracts the render state of a table as the client's player sees it. */
    public static CastingRenderState extract(CastingBlockEntity table, Player player) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player = player;
        minecraft.hitResult = player.pick(player.blockInteractionRange(), 1f, false);
        CastingRenderState state = new CastingRenderState();
        RENDERER.extractRenderState(table, state, 1f, Vec3.ZERO, null);
        return state;
    }

    public static List<SubmitNodeCollector.Node> submit(CastingRenderState state) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        RENDERER.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.nodes;
    }

    /** Where a node was drawn: a quad at the centre of its corners, anything else at its pose's origin. */
    public static Vector3f centre(SubmitNodeCollector.Node node) {
        return node.vertices().isEmpty() ? node.pose().transformPosition(new Vector3f())
                : node.vertices().stream().reduce(new Vector3f(), Vector3f::add).div(node.vertices().size());
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        load();
        System.out.println("Loaded mod " + PolymorphicTinkersMod.class.getAnnotation(Mod.class).value());
        Scene scene = scene(Direction.SOUTH);
        while (outputs(scene.clientTable()).lastTag() == null) {
            scene.server().tick();
        }
        System.out.println("Tick " + scene.server().getGameTime() + ": the table predicts " + outputs(scene.table()).lastTag().location()
                + " from the faucet and shows " + BuiltInRegistries.ITEM.getKey(outputs(scene.clientTable()).display())
                + "; tank " + ((TankBlockEntity) scene.server().getBlockEntity(TANK)).getFluid() + ", table " + scene.table().getTank().getFluid());

        Player player = new Player(scene.server());
        Player clientPlayer = new Player(scene.client());
        aim(player, 0.8, 0.8);
        aim(clientPlayer, 0.8, 0.8);
        System.out.println("Left-click on the icon: cancelled on the client " + click(clientPlayer).isCanceled()
                + ", on the server " + click(player).isCanceled() + "; overlay: " + player.getOverlayMessage()
                + "; the client's table now shows " + BuiltInRegistries.ITEM.getKey(outputs(scene.clientTable()).display()));

        FluidStack poured = ((IFluidHandler) scene.server().getBlockEntity(TANK)).drain(20, IFluidHandler.FluidAction.EXECUTE);
        System.out.println("Poured " + scene.table().getTank().fill(poured, IFluidHandler.FluidAction.EXECUTE)
                + " mB; the table previews " + scene.table().getRecipeOutput());
        while (scene.table().getOutput().isEmpty()) {
            scene.server().tick();
        }
        System.out.println("Tick " + scene.server().getGameTime() + ": the cast made " + scene.table().getOutput());

        System.out.println("Render of the client's table:");
        for (SubmitNodeCollector.Node node : submit(extract(scene.clientTable(), clientPlayer))) {
            Vector3f at = centre(node);
            System.out.printf("  %s at (%.3f, %.3f, %.3f)%n", node.what(), at.x, at.y, at.z);
        }
    }
}
