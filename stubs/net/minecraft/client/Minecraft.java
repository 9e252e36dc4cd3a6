// Stand-in for Minecraft's client: its player, what the player aims at, the options and the font.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable
    public Player player;
    @Nullable
    public HitResult hitResult;
    public final Options options = new Options();
    public final Font font = new Font();

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}
