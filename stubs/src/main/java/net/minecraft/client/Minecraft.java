// Stand-in for the Minecraft client: its player, level, settings, sound, GUI and the frame loop step.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.Music;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.LogicalSide;

import org.lwjgl.glfw.GLFW;

/**
 * Each call to m_91383_ runs exactly one tick, whereas Minecraft runs as many ticks per frame as
 * its timer has due, at twenty per second.
 */
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Gui f_91065_;
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public final BlockColors blockColors = new BlockColors();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager;
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final Window window;
    private final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public Entity cameraEntity;
    /**
     * A plain flag that nothing here sets, whereas Minecraft recomputes its pause state every
     * frame from the open screen in singleplayer.
     */
    public boolean paused;
    public boolean singleplayer = true;
    public boolean running = true;
    public Music situationalMusic;
    public MinecraftServer singleplayerServer;
    public Screen screen;
    public GuiGraphics lastFrame = new GuiGraphics();

    public Minecraft(Window window) {
        instance = this;
        this.window = window;
        f_91065_ = new ForgeGui(this);
        musicManager = new MusicManager(this);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public SoundManager m_91106_() {
        return soundManager;
    }

    public MusicManager getMusicManager() {
        return musicManager;
    }

    public Entity m_91288_() {
        return cameraEntity != null ? cameraEntity : f_91074_;
    }

    public boolean m_91104_() {
        return paused;
    }

    public boolean m_18695_() {
        return Thread.currentThread() == thread;
    }

    public void execute(Runnable task) {
        if (m_18695_()) task.run();
        else tasks.add(task);
    }

    public Window m_91268_() {
        return window;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public Music m_91107_() {
        return situationalMusic;
    }

    public void m_91152_(Screen next) {
        screen = next;
        if (next != null) next.init(this);
    }

    /**
     * Minecraft creates the local player and posts the LoggingIn and Clone events from its packet
     * listener on login and respawn; this stub does both whenever a level is set.
     */
    public void setLevel(ClientLevel level) {
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(f_91073_));
        boolean respawn = f_91074_ != null;
        f_91073_ = level;
        f_91074_ = new LocalPlayer(level);
        level.entities.add(f_91074_);
        MinecraftForge.EVENT_BUS.post(respawn ? new ClientPlayerNetworkEvent.Clone(f_91074_)
                : new ClientPlayerNetworkEvent.LoggingIn(f_91074_));
    }

    public void disconnect() {
        if (f_91074_ == null) return;
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(f_91073_));
        f_91074_ = null;
        f_91073_ = null;
        m_91152_(null);
    }

    public void stop() {
        running = false;
    }

    public void m_91383_(boolean renderLevel) {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        tick();
        GuiGraphics graphics = new GuiGraphics();
        if (f_91074_ != null && !f_91066_.f_92062_) ((ForgeGui) f_91065_).render(graphics, 0.0F);
        if (screen != null) screen.m_88315_(graphics, 0, 0, 0.0F);
        lastFrame = graphics;
        if (window.m_85439_() != 0L && GLFW.glfwWindowShouldClose(window.m_85439_())) stop();
    }

    private void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.START, f_91073_));
            if (!paused) f_91073_.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.CLIENT, TickEvent.Phase.END, f_91073_));
        }
        musicManager.m_120183_();
        soundManager.tick(paused);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }
}
