// Stand-in for Minecraft (not served): the saved data of a dimension, in its world folder.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

/**
 * Loads saved data through its type's codec on first use, and writes back each dirty entry on
 * save, one file per id under data/.
 */
public class DimensionDataStorage {
    private final Path dataDir;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path dataDir) {
        this.dataDir = dataDir;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        return (T) cache.computeIfAbsent(type, t -> load(type));
    }

    private <T extends SavedData> T load(SavedDataType<T> type) {
        Path file = fileOf(type);
        if (!Files.exists(file)) {
            return type.constructor().get();
        }
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(file))) {
            // Codec output is stored with Java serialization and the data fix type is ignored,
            // whereas the game reads compressed NBT and upgrades it with the data fixer.
            return type.codec().decode(in.readObject());
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Could not load " + file, e);
        }
    }

    @SuppressWarnings("unchecked")
    public void save() {
        cache.forEach((type, data) -> {
            if (!data.isDirty()) {
                return;
            }
            Path file = fileOf(type);
            try {
                Files.createDirectories(file.getParent());
                try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(file))) {
                    out.writeObject(((SavedDataType<SavedData>) type).codec().encode(data));
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            data.setDirty(false);
        });
    }

    private Path fileOf(SavedDataType<?> type) {
        return dataDir.resolve(type.id().namespace()).resolve(type.id().path() + ".dat");
    }
}
