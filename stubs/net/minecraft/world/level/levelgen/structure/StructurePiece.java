// Stand-in for Minecraft (not served): one generated piece of a structure.
package net.minecraft.world.level.levelgen.structure;

/** A piece and its box. */
public class StructurePiece {
    private final BoundingBox boundingBox;

    public StructurePiece(BoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    public BoundingBox getBoundingBox() {
        return boundingBox;
    }
}
