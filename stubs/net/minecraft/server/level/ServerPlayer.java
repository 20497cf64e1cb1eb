// Stand-in for Minecraft (not served): a player on the server, with its position, inventory,
// entity tags, effects and sleeping position. Messages, effects and drops are printed.
package net.minecraft.server.level;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A connected player. */
public class ServerPlayer extends Player {
    /** Operator level of the console's players. */
    private static final int PERMISSION_LEVEL = 2;

    private final String name;
    private ServerLevel level;
    private double x;
    private double y;
    private double z;
    private boolean spectator;
    private final Set<String> tags = new HashSet<>();
    private final ItemStack[] inventory = new ItemStack[36];
    private final Map<Identifier, MobEffectInstance> effects = new HashMap<>();
    private Optional<BlockPos> sleepingPos = Optional.empty();

    public ServerPlayer(String name, ServerLevel level, double x, double y, double z) {
        this.name = name;
        Arrays.fill(inventory, ItemStack.EMPTY);
        moveTo(level, x, y, z);
    }

    /** Moves the player and loads the chunks around it. */
    public void moveTo(ServerLevel level, double x, double y, double z) {
        this.level = level;
        this.x = x;
        this.y = y;
        this.z = z;
        level.loadChunksAround(blockPosition());
    }

    @Override
    public Level level() {
        return level;
    }

    public ServerLevel serverLevel() {
        return level;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public double getX() {
        return x;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(new Vec3(x, y, z));
    }

    public double distanceToSqr(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean isSpectator() {
        return spectator;
    }

    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }

    public Set<String> entityTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    /** The 36 slots; a slot with nothing holds ItemStack.EMPTY. */
    public List<ItemStack> getInventory() {
        return Arrays.asList(inventory);
    }

    /** Puts the stack in the first free slot; false when the inventory is full. */
    public boolean addItem(ItemStack stack) {
        // Takes the first empty slot and never merges; Minecraft first tops up a matching stack.
        for (int slot = 0; slot < inventory.length; slot++) {
            if (inventory[slot].isEmpty()) {
                inventory[slot] = stack;
                return true;
            }
        }
        return false;
    }

    /** Leaves the stack on the ground at the player. */
    public void drop(ItemStack stack, boolean throwRandomly) {
        // throwRandomly is ignored and no item entity is spawned, unlike Minecraft.
        level.addDroppedItem(stack);
        System.out.println("[" + name + "] dropped " + stack + " at " + blockPosition());
    }

    public boolean addEffect(MobEffectInstance effect) {
        // Any effect of the same kind is replaced, and the result is always true. Minecraft keeps
        // the stronger or longer effect and may return false.
        effects.put(effect.effect(), effect);
        System.out.println("[" + name + "] effect " + effect.effect() + " for " + effect.duration() + " ticks");
        return true;
    }

    public boolean hasEffect(Identifier effect) {
        return effects.containsKey(effect);
    }

    /** Prints the message, to the action bar when overlay is true, else to chat. */
    public void sendSystemMessage(Component message, boolean overlay) {
        System.out.println("[" + name + "] [" + (overlay ? "action bar" : "chat") + "] " + message.getString());
    }

    public Optional<BlockPos> getSleepingPos() {
        return sleepingPos;
    }

    public void startSleeping(BlockPos pos) {
        sleepingPos = Optional.of(pos);
    }

    public void stopSleeping() {
        sleepingPos = Optional.empty();
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(level, new Vec3(x, y, z), PERMISSION_LEVEL, name);
    }
}
