/*
 * Starts the host with ClearnessNeoForge as the mod class and checks what loading leaves behind.
 * That is the cursed chest block and its item under one id, plus a working /clearness command.
 */
package net.talvitro.clearness.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.talvitro.clearness.registry.ClearnessBlocks;
import net.talvitro.clearness.registry.CursedChestBlock;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The host loads the mod as the loader does. */
class ClearnessNeoForgeTest {

    @Test
    void loadingRegistersTheCursedChestAndTheCommands(@TempDir Path world) {
        MinecraftServer server = new MinecraftServer(world, ClearnessNeoForge.class);

        // The registry lookup must return the same instance held in ClearnessBlocks.CURSED_CHEST.
        // The item under the same id must place that block.
        Block block = BuiltInRegistries.BLOCK.getValue(ClearnessBlocks.CURSED_CHEST_ID);
        assertInstanceOf(CursedChestBlock.class, block);
        assertSame(block, ClearnessBlocks.CURSED_CHEST);
        BlockItem item = assertInstanceOf(BlockItem.class, BuiltInRegistries.ITEM.getValue(ClearnessBlocks.CURSED_CHEST_ID));
        assertSame(block, item.getBlock());
        // Status from the console returning 1 shows the commands were registered during loading.
        assertEquals(1, server.runCommand(server.createCommandSourceStack(), "clearness status"));
    }
}
