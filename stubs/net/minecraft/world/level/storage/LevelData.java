// Stand-in for Minecraft (not served): the world's spawn.
package net.minecraft.world.level.storage;

import net.minecraft.core.BlockPos;

/** World data: the respawn point. */
public class LevelData {
    private final RespawnData respawnData;

    public LevelData(BlockPos spawn) {
        this.respawnData = new RespawnData(spawn);
    }

    public RespawnData getRespawnData() {
        return respawnData;
    }

    /** Where players spawn. */
    public record RespawnData(BlockPos pos) {
    }
}
