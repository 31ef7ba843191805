/*
 * Checks the Wonderland rules: chat and pause-menu exits are blocked inside its dimensions, and a
 * window close there is undone with a single alert. It also checks that sounds stop when entering
 * a listed dimension and that enter and loader procedures send exactly the sound packets expected.
 * One player and client, set in @BeforeAll, are shared by every test. go() clears the sent
 * packets, moves the player into a level, and returns the classes of the packets sent during the
 * move.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.quaviren.chatoverhaul.network.ChatOverhaulNetwork;
import com.quaviren.chatoverhaul.network.ClientAlertPacket;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import net.mcreator.thewonderland.procedures.LoaderDiamondRightClickProcedure;
import net.mcreator.thewonderland.procedures.LoaderRedstoneRightClickProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundRespawnPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundStopSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class WonderlandTest {
    static ServerPlayer player;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        TestGame.boot();
        player = Host.joinPlayer();
        mc = Minecraft.m_91087_();
    }

    static List<?> go(String dimension) {
        player.f_8906_.sent.clear();
        player.m_8999_(Host.server.level(new ResourceLocation(dimension)), 0, 0, 0, 0, 0);
        return player.f_8906_.sent.stream().map(Object::getClass).toList();
    }

    static List<String> chat(String line) {
        // Reset so a missing overlay message reads as "" instead of one left from an earlier call.
        mc.f_91065_.overlayMessage = null;
        new ChatScreen().m_241797_(line, true);
        var sent = mc.f_91074_.connection;
        // The first element joins the client's sent-chat and sent-command lists as strings, e.g.
        // "[hello][]". The second is the overlay text, or "".
        return List.of(sent.sentChat + "" + sent.sentCommands, mc.f_91065_.overlayMessage == null ? ""
                : ((LiteralContents) mc.f_91065_.overlayMessage.m_214077_()).text());
    }

    static Map<String, Boolean> buttons() {
        // Maps each button's translation key to its active flag. The TreeMap sorts the keys so
        // toString is stable, and a duplicate key keeps the first button.
        return mc.screen.m_6702_().stream().map(Button.class::cast).collect(Collectors.toMap(
                b -> ((TranslatableContents) b.m_6035_().m_214077_()).m_237508_(), b -> b.f_93623_, (a, b) -> a, TreeMap::new));
    }

    @Test
    void chatIsBlockedInWonderlandButAcceptance() {
        go("the_wonderland:maze");
        // In the maze, plain chat is not sent, and the overlay shows "IMPORT minecraft.chatengine"
        // instead.
        assertEquals(List.of("[][]", "IMPORT minecraft.chatengine"), chat("hello"));
        // Leading spaces do not hide a command: "/spawn" is still sent.
        assertEquals(List.of("[][spawn]", ""), chat(" /spawn"));
        // Blank input sends nothing and shows no overlay, so the result still holds the earlier
        // spawn command.
        assertEquals(List.of("[][spawn]", ""), chat("   "));
        go("the_wonderland:acceptance");
        assertEquals(List.of("[hello][]", ""), chat("hello"));
        go("other:maze");
        // Chat is allowed in the acceptance dimension and in a same-named dimension from another
        // namespace.
        assertEquals(List.of("[hello][]", ""), chat("hello"));
    }

    @Test
    void pauseMenuWaysOutAreDisabledInsideWonderland() {
        go("the_wonderland:acceptance");
        mc.m_91152_(new PauseScreen());
        // Inside Wonderland, quit and return-to-menu are disabled, while options and
        // return-to-game stay enabled.
        assertEquals("{menu.options=true, menu.quit=false, menu.returnToGame=true, menu.returnToMenu=false}", buttons() + "");
        ((Button) mc.screen.m_6702_().get(1)).f_93623_ = false;
        go("minecraft:overworld");
        Host.step();
        // After a tick in the overworld, quit and return-to-menu are enabled again while options
        // stays off, so the tick restores only the exit buttons.
        assertEquals("{menu.options=false, menu.quit=true, menu.returnToGame=true, menu.returnToMenu=true}", buttons() + "");
        mc.singleplayer = false;
        go("the_wonderland:maze");
        mc.m_91152_(new PauseScreen());
        mc.singleplayer = true;
        // Buttons are built while singleplayer is false, so the screen has disconnect instead of
        // return-to-menu, and it is disabled too. Singleplayer is set back before the check so
        // later tests are not affected.
        assertEquals("{menu.disconnect=false, menu.options=true, menu.quit=false, menu.returnToGame=true}", buttons() + "");
        // Closes the screen so later tests start without it.
        mc.m_91152_(null);
    }

    @Test
    void windowCloseInsideWonderlandIsUndoneWithOneAlert() throws Exception {
        long window = mc.m_91268_().m_85439_();
        // Skipped when there is no real window to ask to close.
        assumeTrue(window != 0L);
        go("the_wonderland:corners");
        try {
            for (int i = 0; i < 2; i++) {
                // The close request is made twice, each followed by a tick, and the game must
                // still be running with the flag cleared.
                GLFW.glfwSetWindowShouldClose(window, true);
                Host.step();
            }
            assertTrue(mc.running);
            assertFalse(GLFW.glfwWindowShouldClose(window));
            // Waits up to five seconds (50 × 100 ms) for a child process whose command line
            // contains "<o>".
            for (int i = 0; i < 50 && !alertShown("<o>"); i++) Thread.sleep(100);
            assertTrue(alertShown("<o>"));
            // Two close requests still leave only one live alert thread.
            assertEquals(1, alerts());
        } finally {
            // Child processes are destroyed every 100 ms until the alert thread has ended, for at
            // most ten seconds.
            for (int i = 0; i < 100 && alerts() > 0; i++, Thread.sleep(100)) ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
        }
        go("minecraft:overworld");
        GLFW.glfwSetWindowShouldClose(window, true);
        Host.step();
        // In the overworld, the same close request is not undone and the client stops running.
        assertFalse(mc.running);
    }

    static boolean alertShown(String text) {
        // Searches every descendant process's command line, and treats an unknown one as "".
        return ProcessHandle.current().descendants().anyMatch(p -> p.info().commandLine().orElse("").contains(text));
    }

    @Test
    void serverAlertShowsItsTextWithoutShellExpansion() throws Exception {
        assumeTrue(mc.m_91268_().m_85439_() != 0L);
        // The alert text contains "$5". The check below looks for "costs 5" on a child process
        // command line, and that text would not be there if a shell had expanded "$5".
        ChatOverhaulNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientAlertPacket("It costs $5"));
        try {
            for (int i = 0; i < 50 && !alertShown("costs 5"); i++) Thread.sleep(100);
            assertTrue(alertShown("costs 5"));
        } finally {
            ProcessHandle.current().descendants().forEach(ProcessHandle::destroy);
        }
    }

    static long alerts() {
        // Counts live threads with this exact name, which is how the tests know whether an alert
        // is still up.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && t.getName().equals("DLTCore-WonderlandExitAlert")).count();
    }

    @Test
    void enteringAListedDimensionStopsAllSoundsFirst() {
        go("minecraft:overworld");
        // Entering a listed dimension sends the stop-sound packet first, before the respawn
        // packet.
        assertEquals(List.of(ClientboundStopSoundPacket.class, ClientboundRespawnPacket.class), go("the_wonderland:maze").subList(0, 2));
        assertFalse(go("the_wonderland:unlisted").contains(ClientboundStopSoundPacket.class));
        assertFalse(go("minecraft:overworld").contains(ClientboundStopSoundPacket.class));
        ModList.get().setLoaded("the_wonderland", false);
        // No stop is sent for an unlisted Wonderland dimension, for the overworld, or while the
        // Wonderland mod is marked as not loaded.
        assertFalse(go("the_wonderland:depths").contains(ClientboundStopSoundPacket.class));
        ModList.get().setLoaded("the_wonderland", true);
        player.f_8906_.sent.clear();
        MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(player, player.m_9236_().m_46472_()));
        // A travel event naming the player's current dimension sends nothing.
        assertEquals(List.of(), player.f_8906_.sent);
    }

    @Test
    void enterProceduresDropOnlyTheirFirstQueuedWork() throws Exception {
        go("minecraft:overworld");
        player.f_8906_.sent.clear();
        // Ten dimension paths, each of which has a matching sound event and enter procedure.
        List<String> paths = List.of("acceptance", "corners", "depths", "dlrowmaerd", "dream_6", "dreamworld",
                "endless_forest", "fools_paradise", "maze", "no_mans_land");
        for (String path : paths) {
            ResourceLocation id = new ResourceLocation("the_wonderland", path + "_enter");
            // Each <path>_enter sound is registered so the procedure has an event to play.
            ForgeRegistries.SOUND_EVENTS.register(id, SoundEvent.m_262824_(id));
            // Builds the procedure class name from the path by capitalising each
            // underscore-separated part, e.g. "no_mans_land" becomes NoMansLandEnterProcedure.
            String name = Arrays.stream(path.split("_")).map(s -> s.substring(0, 1).toUpperCase() + s.substring(1)).collect(Collectors.joining());
            Class.forName("net.mcreator.thewonderland.procedures." + name + "EnterProcedure")
                    .getMethod("execute", LevelAccessor.class, double.class, double.class, double.class, Entity.class)
                    .invoke(null, player.m_9236_(), 0.0, 0.0, 0.0, player);
        }
        // Sixty ticks give queued work time to run before the packets are read.
        for (int i = 0; i < 60; i++) Host.step();
        // Custom payloads are left out. Every other packet must be a sound, with exactly one per
        // procedure in call order, named <path>_enter. Any other packet shows up through its
        // toString and fails the match.
        assertEquals(paths.stream().map(p -> p + "_enter").toList(), player.f_8906_.sent.stream().filter(p -> !(p instanceof ClientboundCustomPayloadPacket))
                .map(p -> p instanceof ClientboundSoundPacket s ? s.sound().m_203334_().m_11660_().m_135815_() : "" + p).toList());
    }

    @Test
    void loaderRightClicksNoLongerBroadcast() {
        go("minecraft:overworld");
        player.f_8906_.sent.clear();
        LoaderDiamondRightClickProcedure.execute(player.m_9236_(), 1, 2, 3);
        LoaderRedstoneRightClickProcedure.execute(player.m_9236_(), 1, 2, 3);
        // Each loader procedure sends one sound packet to this player and nothing else.
        assertEquals(List.of(ClientboundSoundPacket.class, ClientboundSoundPacket.class),
                player.f_8906_.sent.stream().map(Object::getClass).toList());
    }
}
