// Stand-in for Minecraft's in-game Gui: keeps the overlay message.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Gui {
    protected final Minecraft f_92986_;
    public Component overlayMessage;

    public Gui(Minecraft minecraft) {
        f_92986_ = minecraft;
    }

    public void m_93063_(Component message, boolean animateColor) {
        overlayMessage = message;
    }
}
