// Stand-in for Minecraft's Block: its shape is one box within the block.
package net.minecraft.world.level.block;

import net.minecraft.world.phys.Vec3;

public class Block {

    public static final int UPDATE_CLIENTS = 2;

    private final double[] box;

    /** A full cube. */
    public Block() {
        this(0, 0, 0, 1, 1, 1);
    }

    public Block(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        box = new double[] {minX, minY, minZ, maxX, maxY, maxZ};
    }

    /** Whether a point, relative to the block's lower corner, lies in its shape. */
    public boolean contains(Vec3 local) {
        return local.x >= box[0] && local.y >= box[1] && local.z >= box[2]
                && local.x < box[3] && local.y < box[4] && local.z < box[5];
    }
}
