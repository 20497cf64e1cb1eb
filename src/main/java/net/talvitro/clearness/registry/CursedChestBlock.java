/*
 * Defines a block that keeps a horizontal facing and, when a player uses it with an empty hand,
 * passes the server world, the server player and the clicked position to Monument.capture.
 * Everything else about the block comes from the properties passed in at construction.
 */
package net.talvitro.clearness.registry;

import net.talvitro.clearness.world.Monument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The chest at the source of the infestation. Registered unbreakable (hardness {@code -1})
 * in {@link ClearnessBlocks}. Using it on the server fires {@link Monument#capture}.
 */
public class CursedChestBlock extends Block {

    /**
     * Reuses the vanilla horizontal-facing property, so only the four horizontal directions are
     * valid values.
     */
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public CursedChestBlock(BlockBehaviour.Properties settings) {
        super(settings);
        // No placement override appears here, so placed blocks take this north-facing default.
        this.registerDefaultState(this.getStateDefinition().any().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be added here, or the setValue call in the constructor would throw because
        // the property would not be part of the state definition.
        builder.add(FACING);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level world, BlockPos pos, Player player, BlockHitResult hit) {
        // On the client, Level is not a ServerLevel, so this check limits capture to the server
        // and runs it there only.
        if (world instanceof ServerLevel serverWorld && player instanceof ServerPlayer serverPlayer) {
            Monument.capture(serverWorld, serverPlayer, pos);
        }
        // SUCCESS is returned on both sides, so the use counts as handled even where nothing else
        // happens.
        return InteractionResult.SUCCESS;
    }
}
