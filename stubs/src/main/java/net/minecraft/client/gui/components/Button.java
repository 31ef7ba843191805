// Stand-in for Minecraft's Button: pressing runs its action while active.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final Runnable onPress;

    public Button(Component message, Runnable onPress) {
        super(message);
        this.onPress = onPress;
    }

    public void press() {
        if (f_93623_) onPress.run();
    }
}
