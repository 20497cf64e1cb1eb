/*
 * Builds a Brigadier command tree for "infestation" with start, stop, check and status
 * subcommands, each delegating to the InfestationManager passed in and replying to the source.
 * Start refuses when the manager reports the world running; otherwise it seeds at the source's own
 * position, or at an explicit position argument. Return values are 1 on success and 0 when start
 * is refused, while check returns 1 only when the position is reported protected.
 */
package net.talvitro.infestation.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Locale;

import net.talvitro.infestation.logic.InfestationManager;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2262;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public final class InfestationCommand {

    private InfestationCommand() {}

    public static void register(CommandDispatcher<class_2168> dispatcher,
                                InfestationManager manager) {
        // The requires predicate sits on the root literal, so every subcommand inherits the check
        // with level 2.
        dispatcher.register(class_2170.method_9247("infestation")
                .requires(src -> src.method_9259(2))
                .then(class_2170.method_9247("start")
                        .executes(ctx -> {
                            class_2168 source = ctx.getSource();
                            class_3218 world = source.method_9225();
                            // Without a position argument, the seed point is derived from the
                            // source's own position.
                            class_2338 pos = class_2338.method_49638(source.method_9222());
                            // The running check comes before seeding, so a second start never
                            // reseeds a world that is already active.
                            if (manager.isRunning(world)) {
                                source.method_9226(() -> class_2561.method_43470("Already running."), false);
                                return 0;
                            }
                            manager.seedInfestation(world, pos);
                            source.method_9226(() -> class_2561.method_43470("Started."), true);
                            return 1;
                        })
                        .then(class_2170.method_9244("position", class_2262.method_9698())
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    class_3218 world = source.method_9225();
                                    class_2338 pos = class_2262.method_48299(ctx, "position");
                                    if (manager.isRunning(world)) {
                                        source.method_9226(() -> class_2561.method_43470("Already running."), false);
                                        return 0;
                                    }
                                    manager.seedInfestation(world, pos);
                                    source.method_9226(() -> class_2561.method_43470("Started at " + pos.method_23854() + "."), true);
                                    return 1;
                                })))
                .then(class_2170.method_9247("stop").executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    // Stop is unconditional and always reports "Stopped." even when nothing was
                    // running.
                    manager.stopInfestation(source.method_9225());
                    source.method_9226(() -> class_2561.method_43470("Stopped."), true);
                    return 1;
                }))
                .then(class_2170.method_9247("check").executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    class_3218 world = source.method_9225();
                    class_2338 pos = class_2338.method_49638(source.method_9222());
                    // The boolean and the text verdict are computed separately for the same
                    // position, and only the boolean decides the command's result.
                    boolean blocked = manager.isProtectedAt(world, pos);
                    String verdict = manager.describeProtection(world, pos);
                    source.method_9226(() -> class_2561.method_43470(pos.method_23854() + " : " + verdict), false);
                    return blocked ? 1 : 0;
                }))
                .then(class_2170.method_9247("status").executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    class_3218 world = source.method_9225();
                    boolean running = manager.isRunning(world);
                    int frontier = manager.getFrontierSize(world);
                    long days = manager.getDaysElapsed(world);
                    double speed = manager.getSpeedMultiplier(world);
                    // Example: running, day 3, speed 4.0 and frontier 120 give "Active - day 3 -
                    // speed x4.0 - frontier: 120"; Locale.ROOT keeps the decimal separator a dot
                    // on any server locale.
                    source.method_9226(() -> class_2561.method_43470(
                                    (running ? "Active" : "Inactive")
                                            + " - day " + days
                                            + " - speed x" + String.format(Locale.ROOT, "%.1f", speed)
                                            + " - frontier: " + frontier),
                            false);
                    return 1;
                })));
    }
}
