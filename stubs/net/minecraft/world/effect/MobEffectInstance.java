// Stand-in for Minecraft (not served): an effect given to an entity for a time.
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

/** An effect, its duration in ticks, its amplifier and how it shows. */
public record MobEffectInstance(Identifier effect, int duration, int amplifier, boolean ambient, boolean visible) {
}
