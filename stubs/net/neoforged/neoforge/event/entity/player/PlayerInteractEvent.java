// Stand-in for NeoForge (not served): a player's right-clicks.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A right-click at a position, in the player's level. */
public abstract class PlayerInteractEvent extends PlayerEvent {
    private final BlockPos pos;

    protected PlayerInteractEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public Level getLevel() {
        return getEntity().level();
    }

    public BlockPos getPos() {
        return pos;
    }

    /** A right-click on a block with one hand, posted before the block's own use. */
    public static class RightClickBlock extends PlayerInteractEvent {
        private final InteractionHand hand;

        public RightClickBlock(Player player, BlockPos pos, InteractionHand hand) {
            super(player, pos);
            this.hand = hand;
        }

        public InteractionHand getHand() {
            return hand;
        }
    }

    /** A right-click with an item in hand. */
    public static class RightClickItem extends PlayerInteractEvent {
        private final ItemStack stack;

        /**
         * Here the position is passed in; NeoForge takes the hand and the player's own position.
         */
        public RightClickItem(Player player, BlockPos pos, ItemStack stack) {
            super(player, pos);
            this.stack = stack;
        }

        public ItemStack getItemStack() {
            return stack;
        }
    }
}
