// Stand-in for Minecraft (not served): a generated structure and its pieces.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

/** A structure start; valid when it has pieces. */
public class StructureStart {
    private final List<StructurePiece> pieces;

    public StructureStart(List<StructurePiece> pieces) {
        this.pieces = pieces;
    }

    public boolean isValid() {
        return !pieces.isEmpty();
    }

    public List<StructurePiece> getPieces() {
        return pieces;
    }
}
