package net.talvitro.clearness;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/** What the tests read off the host: its printed output and the glass in a level. */
public final class Observe {
    private Observe() {
    }

    /** What the host prints (feedback, messages, sounds, effects) while the action runs. */
    public static String output(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // System.out is global, so anything that prints on another thread while the action runs
        // also lands in the buffer.
        System.setOut(new PrintStream(buffer, true));
        try {
            action.run();
        } finally {
            // The stream is restored in finally, so a failing assertion inside the action does not
            // leave later output captured.
            System.setOut(old);
        }
        return buffer.toString();
    }

    /** Glass blocks within the horizontal radius of (x, z), from y 50 to 70. */
    public static int glassAround(ServerLevel level, int x, int z, int radius) {
        // The scan covers (2 * radius + 1)^2 columns of 21 layers. For radius 40 that is 81 * 81 *
        // 21 = 137,781 reads.
        int count = 0;
        for (int dx = -radius; dx <= radius; dx++)
            for (int dz = -radius; dz <= radius; dz++)
                for (int y = 50; y <= 70; y++)
                    if (level.getBlockState(new BlockPos(x + dx, y, z + dz)).getBlock() == Blocks.GLASS) count++;
        return count;
    }
}
