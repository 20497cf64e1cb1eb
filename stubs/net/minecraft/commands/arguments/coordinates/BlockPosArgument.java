// Stand-in for Minecraft (not served): the "x y z" argument, each an integer or ~-relative.
package net.minecraft.commands.arguments.coordinates;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;

/** Parses three coordinates; they are resolved against the source's position. */
public class BlockPosArgument implements ArgumentType<BlockPosArgument.Coordinates> {

    public static BlockPosArgument blockPos() {
        return new BlockPosArgument();
    }

    @Override
    public Coordinates parse(StringReader reader) throws CommandSyntaxException {
        int[] values = new int[3];
        boolean[] relative = new boolean[3];
        for (int i = 0; i < 3; i++) {
            if (i > 0) {
                reader.expect(' ');
            }
            String token = reader.readUnquotedString();
            // Only ~ marks a relative coordinate here; unlike Minecraft, ^ local coordinates fail
            // to parse.
            relative[i] = token.startsWith("~");
            String number = relative[i] ? token.substring(1) : token;
            try {
                values[i] = number.isEmpty() && relative[i] ? 0 : Integer.parseInt(number);
            } catch (NumberFormatException e) {
                throw new CommandSyntaxException("Expected an integer coordinate, got '" + token + "'");
            }
        }
        return new Coordinates(values, relative);
    }

    /** The position, refused when its chunk is not loaded. */
    public static BlockPos getLoadedBlockPos(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        Coordinates c = context.getArgument(name, Coordinates.class);
        BlockPos base = BlockPos.containing(source.getPosition());
        BlockPos pos = new BlockPos(
                c.values()[0] + (c.relative()[0] ? base.getX() : 0),
                c.values()[1] + (c.relative()[1] ? base.getY() : 0),
                c.values()[2] + (c.relative()[2] ? base.getZ() : 0));
        // Unlike Minecraft, which also refuses positions outside the world's height, only the
        // loaded check is made.
        if (!source.getLevel().isLoaded(pos)) {
            throw new CommandSyntaxException("That position is not loaded");
        }
        return pos;
    }

    /** Parsed coordinates, each absolute or relative. */
    public record Coordinates(int[] values, boolean[] relative) {
    }
}
