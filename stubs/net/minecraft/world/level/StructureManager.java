// Stand-in for Minecraft (not served): the structures generated in a level.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;

/** The structure starts of a level, which the host adds. */
public class StructureManager {
    private final List<StructureStart> starts = new ArrayList<>();

    public void addStart(StructureStart start) {
        starts.add(start);
    }

    /** The starts that reach into the chunk and pass the filter. */
    public List<StructureStart> startsForStructure(ChunkPos chunk, Predicate<StructureStart> filter) {
        List<StructureStart> out = new ArrayList<>();
        for (StructureStart start : starts) {
            for (StructurePiece piece : start.getPieces()) {
                if (piece.getBoundingBox().intersects(chunk.getMinBlockX(), chunk.getMinBlockZ(),
                        chunk.getMaxBlockX(), chunk.getMaxBlockZ()) && filter.test(start)) {
                    out.add(start);
                    break;
                }
            }
        }
        return out;
    }
}
