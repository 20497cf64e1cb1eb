// Stand-in for Minecraft (not served): the shared block state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

/** Properties shared by vanilla blocks. */
public final class BlockStateProperties {
    public static final EnumProperty<Direction> HORIZONTAL_FACING =
            EnumProperty.create("facing", Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    private BlockStateProperties() {
    }
}
