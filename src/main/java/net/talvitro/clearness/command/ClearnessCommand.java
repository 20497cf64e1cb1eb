/*
 * Registers the operator-only /clearness command tree on a Brigadier dispatcher, with start, stop,
 * cathedral, check and status branches. Each branch takes the source's level, and sometimes its
 * position. It then hands the work to the shared manager in Clearness, or to Monument, and reports
 * back through sendSuccess. The returned integer is the command result. Start returns 0 when a run
 * is already active, and check returns 1 only for a protected spot. The class keeps no state of
 * its own.
 */
package net.talvitro.clearness.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Locale;

import net.talvitro.clearness.Clearness;
import net.talvitro.clearness.world.Monument;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.coordinates.BlockPosArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

/**
 * Les commandes d'administration du mod.
 *
 * Toutes reservees au niveau 2 d'operation (maitre de jeu).
 */
public final class ClearnessCommand {
    private ClearnessCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requires() gate sits on the root literal, so every subcommand below inherits the
        // gamemaster permission check.
        dispatcher.register(
            Commands.literal("clearness")
                .requires(Commands.hasPermission(Commands.LEVEL_GAMEMASTERS))

                // Sans argument : demarre depuis l'endroit ou l'on se trouve.
                .then(
                    Commands.literal("start")
                        .executes(ctx -> start(ctx.getSource(), BlockPos.containing(ctx.getSource().getPosition())))
                        .then(
                            Commands.argument("position", BlockPosArgument.blockPos())
                                .executes(ctx -> start(
                                    ctx.getSource(),
                                    BlockPosArgument.getLoadedBlockPos(ctx, "position")
                                ))
                        )
                )

                .then(
                    Commands.literal("stop")
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            // Stopping only switches the level's active flag off through the
                            // manager. It does not remove glass that has already been placed.
                            Clearness.MANAGER.stopClearness(source.getLevel());
                            // The true flag also broadcasts the message to other operators, so a
                            // stop is visible server-wide.
                            source.sendSuccess(() -> Component.literal("Stopped."), true);
                            return 1;
                        })
                )

                // Test : construit le monument complet a l'endroit
                // ou l'on se tient.
                .then(
                    Commands.literal("cathedral")
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            // containing floors the source's double position to the block it
                            // stands in, so an x of -3.4 becomes -4.
                            BlockPos here = BlockPos.containing(source.getPosition());
                            // Only X and Z are passed, so the caller's own height is dropped. The
                            // returned chest position is used only in the reply.
                            BlockPos chest = Monument.buildAt(
                                source.getLevel(), here.getX(), here.getZ()
                            );
                            source.sendSuccess(
                                () -> Component.literal("Cathedral built, chest at " + chest),
                                true
                            );
                            return 1;
                        })
                )

                // Diagnostic a la demande : dit, pour la position courante, si
                // elle est protegee et pourquoi.
                .then(
                    Commands.literal("check")
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerLevel level = source.getLevel();
                            BlockPos here = BlockPos.containing(source.getPosition());
                            // The boolean and the reason come from two separate calls. Both run
                            // the same guards in the same order: crafted block, ground trail,
                            // structure volume, then nearby crafted block.
                            boolean protectedSpot = Clearness.MANAGER.isProtectedAt(level, here);
                            String reason = Clearness.MANAGER.describeProtection(level, here);
                            source.sendSuccess(
                                () -> Component.literal(here + " : " + reason),
                                false
                            );
                            // Returns 1 for protected and 0 for convertible, so other commands can
                            // branch on the result. The reply goes only to the caller.
                            return protectedSpot ? 1 : 0;
                        })
                )

                .then(
                    Commands.literal("status")
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            ServerLevel level = source.getLevel();
                            boolean running = Clearness.MANAGER.isRunning(level);
                            int frontier = Clearness.MANAGER.getFrontierSize(level);
                            long days = Clearness.MANAGER.getDaysElapsed(level);
                            // The speed is 1 plus the days since start, capped at 20, so day 3
                            // shows x4.0.
                            double speed = Clearness.MANAGER.getSpeedMultiplier(level);

                            source.sendSuccess(
                                () -> Component.literal(
                                    (running ? "Active" : "Inactive")
                                        + " - day " + days
                                        + " - speed x" + String.format(Locale.ROOT, "%.1f", speed)
                                        + " - frontier: " + frontier
                                ),
                                false
                            );
                            return 1;
                        })
                )
        );
    }

    private static int start(CommandSourceStack source, BlockPos pos) {
        ServerLevel level = source.getLevel();

        // Refuses to reseed an active level and answers only the caller, so a second start cannot
        // reset the recorded start day.
        if (Clearness.MANAGER.isRunning(level)) {
            source.sendSuccess(() -> Component.literal("Already running."), false);
            return 0;
        }

        // Seeding also marks the level active and stores the current day, which the status speed
        // is later measured from.
        Clearness.MANAGER.seedClearness(level, pos);
        source.sendSuccess(
            () -> Component.literal("Started at " + pos + "."),
            true
        );
        return 1;
    }
}
