// Stand-in for Minecraft's Component: text made of literal or translatable contents.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Exposes contents only, with no style or siblings, unlike Minecraft's components.
 */
public interface Component {
    ComponentContents m_214077_();

    static Component m_237113_(String text) {
        LiteralContents contents = new LiteralContents(text);
        return () -> contents;
    }

    static Component m_237115_(String key) {
        TranslatableContents contents = new TranslatableContents(key);
        return () -> contents;
    }
}
