// Stand-in for Minecraft (not served): a chat message.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A literal text; the console shows it without colour. */
public class Component {
    private final String text;

    private Component(String text) {
        this.text = text;
    }

    public static Component literal(String text) {
        return new Component(text);
    }

    /**
     * The style is dropped here; Minecraft's withStyle applies it to the text.
     */
    public Component withStyle(ChatFormatting formatting) {
        return this;
    }

    public String getString() {
        return text;
    }
}
