// Stand-in for Minecraft's ChatScreen: a submitted line goes out as a command or a chat message.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;

public class ChatScreen extends Screen {
    public boolean m_241797_(String message, boolean addToHistory) {
        String line = message.trim();
        if (line.isEmpty()) return true;
        if (line.startsWith("/")) Minecraft.m_91087_().f_91074_.connection.sendCommand(line.substring(1));
        else Minecraft.m_91087_().f_91074_.connection.sendChat(line);
        return true;
    }
}
