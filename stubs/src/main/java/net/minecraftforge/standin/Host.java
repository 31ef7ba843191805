// Stand-in for Forge's mod loader and the game's main loop: loads the mod, then runs one client with its integrated server.
package net.minecraftforge.standin;

import com.mojang.blaze3d.platform.Window;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class Host {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    public static MinecraftServer server;
    public static Minecraft minecraft;
    public static Map<ResourceLocation, BakedModel> models;

    private Host() {
    }

    private static final class Scan extends ClassVisitor {
        String name;
        boolean mod;
        boolean mixin;
        boolean subscriber;
        boolean modBus;
        boolean client = true;
        String modId = "chatoverhaul";

        Scan() {
            super(Opcodes.ASM9);
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
            this.name = name.replace('/', '.');
        }

        @Override
        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
            mod |= descriptor.equals(MOD);
            mixin |= descriptor.equals(MIXIN);
            if (!descriptor.equals(SUBSCRIBER)) return null;
            subscriber = true;
            return new AnnotationVisitor(Opcodes.ASM9) {
                @Override
                public void visit(String key, Object value) {
                    if (key.equals("modid")) modId = (String) value;
                }

                @Override
                public void visitEnum(String key, String descriptor, String value) {
                    if (key.equals("bus")) modBus = value.equals("MOD");
                }

                @Override
                public AnnotationVisitor visitArray(String key) {
                    if (key.equals("value")) client = false;
                    return new AnnotationVisitor(Opcodes.ASM9) {
                        @Override
                        public void visitEnum(String ignored, String descriptor, String value) {
                            client |= value.equals("CLIENT");
                        }
                    };
                }
            };
        }
    }

    public static synchronized void boot(Path gameDir) throws Exception {
        if (minecraft != null) return;
        FMLPaths.loadAbsolutePaths(gameDir);
        // Only four vanilla blocks are registered here, whereas in the game the block registry
        // already holds every vanilla block before any mod registers its own.
        ForgeRegistries.BLOCKS.register(new ResourceLocation("air"), Blocks.f_50016_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("nether_portal"), Blocks.f_50142_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("end_portal"), Blocks.f_50257_);
        ForgeRegistries.BLOCKS.register(new ResourceLocation("end_gateway"), Blocks.f_50446_);
        minecraft = new Minecraft(new Window(640, 480));

        List<Scan> classes = scan(Host.class.getClassLoader().getResource("META-INF/mods.toml"), "META-INF/mods.toml");
        // The stand-ins of the other mods subscribe as those mods would, when ModList has them.
        classes.addAll(scan(Host.class.getResource("Host.class"), "net/minecraftforge/standin/Host.class"));
        for (Scan scan : classes) if (scan.mod) Class.forName(scan.name).getConstructor().newInstance();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Scan scan : classes) {
            if (!scan.subscriber || scan.mixin || !scan.client || !ModList.get().isLoaded(scan.modId)) continue;
            (scan.modBus ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(scan.name));
        }

        // A RegisterEvent is posted for just these four registries, whereas Forge posts one for
        // every registry.
        for (IForgeRegistry<?> registry : List.<IForgeRegistry<?>>of(ForgeRegistries.BLOCKS, ForgeRegistries.ENTITY_TYPES,
                ForgeRegistries.SOUND_EVENTS, ForgeRegistries.FEATURES)) modBus.post(new RegisterEvent(registry));
        for (ModConfig config : ModLoadingContext.get().configs) modBus.post(new ModConfigEvent.Loading(config));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterGuiOverlaysEvent(((ForgeGui) minecraft.f_91065_).overlays, "chatoverhaul"));
        Set<ResourceLocation> extra = new LinkedHashSet<>();
        modBus.post(new ModelEvent.RegisterAdditional(extra));
        models = bake(extra);
        modBus.post(new ModelEvent.ModifyBakingResult(models));
        modBus.post(new RegisterColorHandlersEvent.Block(minecraft.blockColors));

        server = new MinecraftServer(gameDir.resolve("saves").resolve("world"));
        minecraft.singleplayerServer = server;
    }

    private static List<Scan> scan(URL marker, String markerPath) throws IOException {
        if (marker == null) throw new IllegalStateException("Missing " + markerPath);
        URI root = URI.create(marker.toString().replace(markerPath, ""));
        Path base = root.getScheme().equals("jar") ? FileSystems.newFileSystem(root, Map.of()).getPath("/") : Path.of(root);
        List<Scan> scans = new ArrayList<>();
        try (Stream<Path> files = Files.walk(base)) {
            for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
                try (InputStream in = Files.newInputStream(file)) {
                    Scan scan = new Scan();
                    new ClassReader(in).accept(scan, ClassReader.SKIP_CODE);
                    scans.add(scan);
                }
            }
        }
        return scans;
    }

    private static Map<ResourceLocation, BakedModel> bake(Set<ResourceLocation> extra) {
        Map<ResourceLocation, BakedModel> baked = new HashMap<>();
        Registry<Block> blocks = (Registry<Block>) ForgeRegistries.BLOCKS;
        for (ResourceLocation id : blocks.m_6566_())
            for (String variant : blocks.m_7745_(id).variants())
                baked.put(new ModelResourceLocation(id, variant), new BakedModel(id, null));
        for (ResourceLocation id : extra) {
            String path = "assets/" + id.m_135827_() + "/models/" + id.m_135815_() + ".json";
            try (InputStream in = Host.class.getClassLoader().getResourceAsStream(path)) {
                // A missing extra model throws here, whereas the game logs it and uses its
                // missing-model placeholder.
                if (in == null) throw new IllegalStateException("Missing model " + path);
                baked.put(id, new BakedModel(id, new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return baked;
    }

    public static ServerPlayer joinPlayer() {
        ServerLevel overworld = server.m_129880_(Level.f_46428_);
        ServerPlayer player = new ServerPlayer(overworld, true);
        minecraft.setLevel(new ClientLevel(overworld));
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    /**
     * One server tick and then one client frame run on the calling thread, whereas in the game the
     * integrated server ticks on its own thread.
     */
    public static void step() {
        server.tick();
        minecraft.m_91383_(true);
    }
}
