/*
 * Tests the server-side chase handling for thebrokenscript mobs and the client Boxes overlay. It
 * checks who receives BoxesChasePacket and CircuitChasePacket, how circuit procedures choose
 * targets and play sounds, how chased GUI text gets coloured boxes, and how false-calm spawns are
 * dropped. All tests share one server level, the joined player and a second player 20 blocks along
 * x. Before each test the player is put back at the origin, alive and not spectating, every
 * non-player entity is removed and both sent lists are cleared.
 */
package com.quaviren.chatoverhaul;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexSorting;
import com.quaviren.chatoverhaul.client.BoxesOverlay;
import com.quaviren.chatoverhaul.network.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.Predicate;

import net.mcreator.interpritation.network.ThebrokenscriptModVariables.MapVariables;
import net.mcreator.interpritation.procedures.*;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.standin.Host;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChaseTest {
    static ServerPlayer player, other;
    static ServerLevel level;

    @BeforeAll
    static void boot() {
        TestGame.boot();
        // Each type is a plain 0.6 by 1.8 Mob in the thebrokenscript namespace, and the sounds are
        // registered beside them, so the procedures can find both by id.
        for (String id : List.of("circuit", "siluet_chase", "circuit_jumpscare_frame_entity", "zombie"))
            BuiltInRegistries.f_256780_.register(new ResourceLocation("thebrokenscript", id), new EntityType<>(Mob::new, 0.6F, 1.8F));
        for (String id : List.of("circuit_spawn", "circuit_chase", "circuit_stare", "falsecalm2"))
            BuiltInRegistries.f_256894_.register(new ResourceLocation("thebrokenscript", id), SoundEvent.m_262824_(new ResourceLocation("thebrokenscript", id)));
        player = Host.joinPlayer();
        level = (ServerLevel) player.m_9236_();
        // This second player serves as a bystander, to check that packets and sounds reach only
        // the intended player.
        other = new ServerPlayer(level, false);
        other.setPos(20, 0, 0);
        Host.server.m_6846_().placeNewPlayer(other);
    }

    @BeforeEach
    void reset() {
        player.m_8999_(level, 0, 0, 0, 0, 0);
        player.setHealth(20);
        player.spectator = false;
        // copyOf avoids changing level.entities while it is being streamed. The step lets removals
        // and any resulting end-of-chase packets go out before the sent lists are cleared.
        List.copyOf(level.entities).stream().filter(e -> !(e instanceof ServerPlayer)).forEach(Entity::m_146870_);
        Host.step();
        player.f_8906_.sent.clear();
        other.f_8906_.sent.clear();
    }

    static Mob spawn(String id, ServerLevel in, double x, LivingEntity target) {
        // Spawns the mob at block x with MOB_SUMMONED and then sets its target, which may be null.
        Mob mob = (Mob) BuiltInRegistries.f_256780_.m_7745_(new ResourceLocation("thebrokenscript", id)).m_262496_(in, BlockPos.m_274561_(x, 0, 0), MobSpawnType.MOB_SUMMONED);
        mob.m_6710_(target);
        return mob;
    }

    static Mob circuit(double x, LivingEntity target) {
        return spawn("circuit", level, x, target);
    }

    static <T> List<T> sent(ServerPlayer to, Class<T> type) {
        // Vanilla packets pass through unchanged. Custom payloads are decoded by reading the first
        // byte as the channel index and running the matching registered decoder on the rest. Only
        // packets of the requested type are kept.
        return to.f_8906_.sent.stream().map(p -> {
            if (!(p instanceof ClientboundCustomPayloadPacket c)) return p;
            FriendlyByteBuf buf = new FriendlyByteBuf(c.data().toByteArray());
            int index = buf.readByte();
            return ChatOverhaulNetwork.CHANNEL.messages.values().stream().filter(m -> m.index() == index).findFirst().get().decoder().apply(buf);
        }).filter(type::isInstance).map(type::cast).toList();
    }

    static List<Boolean> boxes(ServerPlayer to) {
        return sent(to, BoxesChasePacket.class).stream().map(BoxesChasePacket::active).toList();
    }

    static List<String> sounds(ServerPlayer to) {
        return sent(to, ClientboundSoundPacket.class).stream().map(s -> s.sound().m_203334_().m_11660_().m_135815_() + "@" + s.x()).toList();
    }

    /**
     * Runs one tick with the mob alive, then removes it and ticks again. It returns the Boxes
     * flags sent meanwhile: [true, false] if the mob counted as a chaser, an empty list if it
     * never did.
     */
    static List<Boolean> cycle(Mob mob) {
        player.f_8906_.sent.clear();
        Host.step();
        mob.m_146870_();
        Host.step();
        return boxes(player);
    }

    @Test
    void boxesChaseReachesOnlyTheChasedPlayerUntilItEnds() {
        circuit(700, player);
        Host.step();
        Host.step();
        // Two ticks after a circuit spawns 700 blocks away, exactly one start flag has been sent.
        assertEquals(List.of(true), boxes(player));
        // Moving the player to the_nether ends the chase with false, and the other player receives
        // nothing throughout.
        player.m_8999_(Host.server.level(new ResourceLocation("the_nether")), 0, 0, 0, 0, 0);
        Host.step();
        assertEquals(List.of(true, false), boxes(player));
        assertEquals(List.of(), boxes(other));
    }

    @Test
    void onlyListedLiveChasersInRangeOfALivePlayerCount() {
        // The range lies between 740 and 760 blocks for circuit and between 31 and 33 for
        // siluet_chase. A zombie, a chaser in the_end, a spectator and a dead player all yield
        // nothing.
        assertEquals(List.of(true, false), cycle(circuit(740, player)));
        assertEquals(List.of(), cycle(circuit(760, player)));
        assertEquals(List.of(), cycle(spawn("zombie", level, 0, player)));
        assertEquals(List.of(true, false), cycle(spawn("siluet_chase", level, 31, player)));
        assertEquals(List.of(), cycle(spawn("siluet_chase", level, 33, player)));
        assertEquals(List.of(), cycle(spawn("circuit", Host.server.level(new ResourceLocation("the_end")), 0, player)));
        player.spectator = true;
        assertEquals(List.of(), cycle(circuit(0, player)));
        player.spectator = false;
        player.setHealth(0);
        assertEquals(List.of(), cycle(circuit(0, player)));
    }

    @Test
    void boxesCountRisesWhileChasedAndResetsForANewPlayer() {
        circuit(0, player);
        Host.step();
        // textChaseTicks counts ticks while the chase lasts: two more steps add exactly 2, and
        // replacing the client level resets it to 0.
        int ticks = BoxesOverlay.textChaseTicks();
        Host.step();
        Host.step();
        assertEquals(ticks + 2, BoxesOverlay.textChaseTicks());
        Host.minecraft.setLevel(new ClientLevel(level));
        assertEquals(0, BoxesOverlay.textChaseTicks());
    }

    /**
     * Draws 300 characters so that enough glyphs exist for boxes, then returns the effect
     * rectangles the font collected.
     */
    static List<BakedGlyph.Effect> draw(int color, boolean shadow, Style style) {
        Font font = new Font();
        font.drawInBatch("x".repeat(300), 0, 0, color, shadow, style);
        return font.effects;
    }

    @Test
    void chasedGuiTextGetsBoxesInItsColour() {
        Mob circuit = circuit(0, player);
        Host.step();
        List<BakedGlyph.Effect> early = draw(0xFF0000FF, false, Style.f_131099_);
        assertTrue(early.size() > 0);
        for (BakedGlyph.Effect box : early)
            assertTrue(box.r == 0 && box.g == 0 && (box.b == 0.95F || box.b == 0.22F) && box.a == 1);
        // The argument colour is red but the style colour is 0x00FF00, and the boxes come out
        // green, so the style colour wins.
        for (BakedGlyph.Effect box : draw(0x80FF0000, false, Style.f_131099_.m_131148_(TextColor.m_131266_(0x00FF00))))
            assertTrue(box.r == 0 && box.b == 0 && (box.g == 0.95F || box.g == 0.22F));
        // A shadowed draw yields the same number of boxes, so the shadow pass adds none.
        assertEquals(early.size(), draw(0xFF0000FF, true, Style.f_131099_).size());
        RenderSystem.setProjectionMatrix(new Matrix4f(), VertexSorting.f_276450_);
        // Once the projection matrix is set to identity, a draw yields no boxes.
        assertEquals(List.of(), draw(-1, false, Style.f_131099_));
        for (int i = 0; i < 170; i++) Host.step();
        // After 170 more ticks, the count must exceed one and a half times the early count. With
        // 10 early boxes, that means more than 10*3/2 = 15.
        assertTrue(draw(0xFF0000FF, false, Style.f_131099_).size() > early.size() * 3 / 2);
        circuit.m_146870_();
        Host.step();
        // Removing the circuit and stepping once ends the boxes.
        assertEquals(List.of(), draw(-1, false, Style.f_131099_));
    }

    static void tick(Mob circuit, int times) {
        // Calls the circuit's tick procedure directly at its x position, outside Host steps, so a
        // test controls exactly how many frames it advances.
        for (int i = 0; i < times; i++) CircuitOnEntityTickUpdateProcedure.execute(level, circuit.m_20185_(), 0, 0, circuit);
    }

    static List<String> states(ServerPlayer to) {
        // Each packet becomes active, frame and flash joined together, so true, 100.0 and true
        // give "true100.0true".
        return sent(to, CircuitChasePacket.class).stream().map(p -> "" + p.active() + p.frame() + p.flash()).toList();
    }

    @Test
    void circuitSpawnTakesTheNearestPlayerAndSoundsOnlyForIt() {
        Mob near = circuit(700, null);
        CircuitOnInitialEntitySpawnProcedure.execute(level, 700.2, 0, 0, near);
        // With no target, the circuit takes the nearest player: from 700 the other player at 20 is
        // 680 away, against 700 for the player.
        assertEquals(other, near.m_5448_());
        Mob kept = circuit(700, player);
        CircuitOnInitialEntitySpawnProcedure.execute(level, 699.9, 0, 0, kept);
        assertEquals(player, kept.m_5448_());
        // Each spawn sound goes only to the chosen target, placed at the block centre of the x
        // passed in: 700.2 gives 700.5 and 699.9 gives 699.5.
        assertEquals(List.of("circuit_spawn@700.5"), sounds(other));
        assertEquals(List.of("circuit_spawn@699.5"), sounds(player));
        Mob far = circuit(760, null);
        CircuitOnInitialEntitySpawnProcedure.execute(level, 760, 0, 0, far);
        Mob client = circuit(0, null);
        CircuitOnInitialEntitySpawnProcedure.execute(Host.minecraft.f_91073_, 0, 0, 0, client);
        assertNull(far.m_5448_());
        assertNull(client.m_5448_());
        // A circuit at 760 is out of range and a run against the client level does nothing, so
        // neither gets a target and the sound total stays at 2.
        assertEquals(2, sounds(other).size() + sounds(player).size());
    }

    @Test
    void circuitTickUsesItsOwnFrameTurnsItsTargetAndLinksItsFlash() {
        Mob circuit = circuit(10, player);
        LevelAccessor view = Host.minecraft.f_91073_;
        List<Double> shared = List.of(MapVariables.get(level).nowayoutframe, MapVariables.get(view).nowayoutframe);
        tick(circuit, 100);
        tick(circuit(-15, player), 1);
        // Each circuit keeps its own frame, so 101 ticks leave the shared nowayoutframe unchanged
        // in both the server and the client views.
        assertEquals(shared, List.of(MapVariables.get(level).nowayoutframe, MapVariables.get(view).nowayoutframe));
        // circuit_chase plays once per circuit, at its block centre, and only to its target; 100
        // ticks still give one sound.
        assertEquals(List.of("circuit_chase@10.5", "circuit_chase@-14.5"), sounds(player));
        assertEquals(List.of(), sounds(other));
        assertEquals(12.0, player.lookTarget.f_82480_ + player.lookTarget.f_82479_);
        assertNull(other.lookTarget);
        Host.step();
        // One step sends a single state: active, frame 100 and flash set.
        assertEquals(List.of("true100.0true"), states(player));
    }

    @Test
    void eachTickSendsTheNearestCircuitChaseOnChangeOnly() {
        ServerPlayer fresh = new ServerPlayer(level, false);
        Host.server.m_6846_().placeNewPlayer(fresh);
        Mob near = circuit(100, player);
        Mob farther = circuit(200, player);
        tick(near, 5);
        tick(farther, 7);
        Host.step();
        Host.step();
        assertEquals(List.of(), states(other));
        // The other player is not chased and receives nothing. The player who joined after boot
        // gets one inactive state, since it has none yet.
        assertEquals(List.of("false0.0false"), states(fresh));
        near.m_146870_();
        Host.step();
        farther.setPos(600, 0, 0);
        Host.step();
        farther.setPos(200, 0, 0);
        tick(farther, 100);
        Host.step();
        // This moves the entity added last; the state sent next differs from the one before only
        // in its flash flag.
        level.entities.get(level.entities.size() - 1).setPos(150, 0, 0);
        Host.step();
        farther.m_146870_();
        Host.step();
        Host.step();
        // One packet is sent per change, in order. Repeated identical states, such as the second
        // step after the first ticks, add nothing.
        assertEquals(List.of("true5.0false", "true7.0false", "true0.0false", "true100.0false", "true100.0true", "false0.0false"), states(player));
        Host.server.m_6846_().remove(fresh);
    }

    @Test
    void circuitOverlaysFollowTheChaseAndItsEndStopsTheSounds() {
        List<Predicate<LevelAccessor>> texts = List.of(NoWayOut1DisplayOverlayIngameProcedure::execute, NoWayOut2DisplayOverlayIngameProcedure::execute,
                NoWayOut3DisplayOverlayIngameProcedure::execute, NoWayOut4DisplayOverlayIngameProcedure::execute, NoWayOut5DisplayOverlayIngameProcedure::execute);
        LevelAccessor view = Host.minecraft.f_91073_;
        MapVariables.get(view).nowayoutframe = 30;
        Mob circuit = circuit(5, player);
        for (int k = 0; k < 5; k++) {
            tick(circuit, 20);
            Host.step();
            // Starting from a client frame of 30, each round of 20 circuit ticks and one step must
            // light exactly overlay k. The circuit overlay shows only in the fifth round.
            for (int j = 0; j < 5; j++) assertEquals(j == k, texts.get(j).test(view));
            assertEquals(k == 4, CircuitOverlayDisplayOverlayIngameProcedure.execute(view, 0, 0, 0));
        }
        for (String id : List.of("nullchase", "circuit_jumpscare", "nulljumpscareloud", "circuit_chase"))
            Host.minecraft.m_91106_().m_120367_(new SimpleSoundInstance(SoundEvent.m_262824_(new ResourceLocation("thebrokenscript", id)), SoundSource.NEUTRAL));
        circuit.m_146870_();
        Host.step();
        assertEquals(List.of("circuit_chase"), Host.minecraft.m_91106_().playing.stream().filter(s -> s.m_8070_() == SoundSource.NEUTRAL)
                .map(s -> s.m_7904_().m_135815_()).toList());
        assertTrue(!texts.get(0).test(view) && !CircuitOverlayDisplayOverlayIngameProcedure.execute(view, 0, 0, 0));
    }

    @Test
    void falseCalmEventsAreDiscardedBeforeAnySoundAndLoggedOnce() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured so the log lines can be counted afterwards.
        System.setErr(new PrintStream(log, true));
        int discarded = 0, stared = 0;
        // The same stare spawn is sometimes discarded and sometimes kept. The loop retries up to
        // 200 times until it has seen two discards and one stare.
        for (int i = 0; i < 200 && (discarded < 2 || stared < 1); i++) {
            player.f_8906_.sent.clear();
            Mob circuit = circuit(0, null);
            CircuitStareOnInitialEntitySpawnProcedure.execute(level, 0, 0, 0, circuit);
            if (circuit.m_213877_()) discarded++;
            else stared++;
            // A discarded circuit must have sent no sound; a kept one sends exactly circuit_stare
            // at 0.5.
            assertEquals(circuit.m_213877_() ? List.of() : List.of("circuit_stare@0.5"), sounds(player));
        }
        player.f_8906_.sent.clear();
        for (int i = 0; i < 2; i++) {
            Mob voidd = circuit(0, null);
            // Every voidd spawn is discarded, and neither plays a sound.
            VoiddOnInitialEntitySpawnProcedure.execute(level, 0, 0, 0, voidd);
            assertTrue(voidd.m_213877_());
        }
        System.setErr(err);
        assertEquals(List.of(), sounds(player));
        assertTrue(discarded >= 2 && stared >= 1);
        String text = log.toString();
        // split counts occurrences: a text containing the phrase once splits into 2 parts, giving
        // 1. Several discards therefore still log the phrase only once.
        assertEquals(1, text.split("Circuit falsecalm2").length - 1);
        assertEquals(1, text.split("Void falsecalm2").length - 1);
    }
}
