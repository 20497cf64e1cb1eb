// Stand-in for Minecraft (not served): data kept with the world and saved when dirty.
package net.minecraft.world.level.saveddata;

/** Saved data and its dirty flag. */
public abstract class SavedData {
    private boolean dirty;

    public void setDirty() {
        setDirty(true);
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
