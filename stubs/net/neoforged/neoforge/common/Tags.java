// Stand-in for NeoForge (not served): the convention tags the program reads.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Convention tags under the c namespace. */
public final class Tags {
    private Tags() {
    }

    /** Block tags. */
    public static final class Blocks {
        public static final TagKey<Block> ORES = TagKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("c", "ores"));

        private Blocks() {
        }
    }
}
