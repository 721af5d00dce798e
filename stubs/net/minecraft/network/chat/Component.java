// Stand-in for Minecraft 1.21.1 net.minecraft.network.chat.Component: only what this project calls.
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    /** The plain text, translated with the en_us language files on the class path. */
    String getString();
}
