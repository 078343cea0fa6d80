// Stand-in for NeoForge's mod loader (FML): finds the @Mod classes on the class path, builds them and posts the mod-bus events.
package net.neoforged.fml;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.timeline.Timelines;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.AddClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleGroupsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.RegisterTooltipAppendersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MOD = "Lnet/neoforged/fml/common/Mod;";
    private static final IEventBus MOD_BUS = BusBuilder.builder().markerType(IModBusEvent.class).build();
    private static final Map<Class<?>, Event> POSTED = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Registration<?>> PAYLOADS = new HashMap<>();
    private static final Map<CustomPacketPayload.Type<?>, IPayloadHandler<?>> CLIENT_HANDLERS = new HashMap<>();
    private static final List<Object> MODS = new ArrayList<>();

    private ModLoader() {}

    @SuppressWarnings({"unchecked", "rawtypes"})
    /** Loads every mod once per run, as the game does when it starts. */
    public static synchronized List<Object> loadMods() {
        if (!MODS.isEmpty()) return MODS;
        Timelines.bootstrap((key, timeline) -> Registry.register(BuiltInRegistries.getOrCreate(Registries.TIMELINE), key, timeline));
        Registry<DamageType> damageTypes = BuiltInRegistries.getOrCreate(Registries.DAMAGE_TYPE);
        DamageTypes.bootstrap((key, type) -> Registry.register(damageTypes, key, type));
        // Only the arrow type is bound to the projectile tag here, while the game's tag lists many
        // more projectile damage types, so checks against it see far fewer sources.
        damageTypes.bindTag(DamageTypeTags.IS_PROJECTILE, List.of(damageTypes.get(DamageTypes.ARROW).orElseThrow()));
        loadDamageTypes(damageTypes);
        for (String className : findModClasses()) construct(className);
        List.of(Blocks.AIR, Items.AIR, EntityType.PLAYER, NeoForgeRegistries.ATTACHMENT_TYPES); // the game's own entries first
        List<Registry<?>> registries = new ArrayList<>();
        BuiltInRegistries.REGISTRY.forEach(registries::add);
        for (Registry<?> registry : registries) post(new RegisterEvent(registry));
        BuiltInRegistries.ITEM.forEach(item -> item.resolveDelayedComponents(RegistryAccess.BUILT_IN));
        Map<Item, DataComponentMap.Builder> defaults = new IdentityHashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            DataComponentMap.Builder builder = DataComponentMap.builder();
            item.components().forEach((type, value) -> builder.set((DataComponentType<Object>) type, value));
            defaults.put(item, builder);
        }
        post(new ModifyDefaultComponentsEvent(defaults, RegistryAccess.BUILT_IN));
        defaults.forEach((item, builder) -> {
            DataComponentMap map = builder.build();
            item.components().clear();
            map.keySet().forEach(type -> item.components().put(type, map.get(type)));
        });
        post(new EntityAttributeCreationEvent()).getAttributes().forEach(DefaultAttributes::put);
        post(new EntityAttributeModificationEvent(DefaultAttributes.types())).getAdded().forEach((type, attributes) -> {
            AttributeSupplier.Builder builder = new AttributeSupplier.Builder(DefaultAttributes.getSupplier(type));
            attributes.forEach(builder::add);
            DefaultAttributes.put(type, builder.build());
        });
        post(new RegisterSpawnPlacementsEvent());
        post(new RegisterPayloadHandlersEvent()).getRegistrars().forEach(registrar -> PAYLOADS.putAll(registrar.registrations()));
        post(new RegisterTooltipAppendersEvent());
        post(new FMLCommonSetupEvent());
        // Client events always follow here, as if every run were on a physical client; on a
        // dedicated server FML would not post them.
        loadClient();
        return MODS;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void loadClient() {
        Minecraft minecraft = Minecraft.getInstance();
        post(new EntityRenderersEvent.RegisterLayerDefinitions()).getLayerDefinitions().forEach((layer, definition) -> minecraft.getEntityRenderDispatcher().registerLayerDefinition(layer, definition.get()));
        post(new EntityRenderersEvent.RegisterRenderers()).getRenderers().forEach((type, provider) -> minecraft.getEntityRenderDispatcher().register((EntityType) type, provider));
        post(new RegisterParticleProvidersEvent()).getProviders().forEach((type, provider) -> minecraft.particleEngine.register((ParticleType) type, provider));
        post(new RegisterParticleGroupsEvent()).getGroups().forEach(minecraft.particleEngine::registerGroup);
        post(new RegisterClientTooltipComponentFactoriesEvent());
        // The crosshair is the only vanilla layer here, so mods can order their layers only
        // relative to it, unlike the game, which offers its full set of vanilla layers.
        post(new RegisterGuiLayersEvent(List.of(VanillaGuiLayers.CROSSHAIR)));
        post(new AddClientReloadListenersEvent());
        CLIENT_HANDLERS.putAll(post(new RegisterClientPayloadHandlersEvent()).getHandlers());
    }

    /** What a creative tab lists: its own items, then those the mods add through the contents event. */
    public static List<Item> tabContents(ResourceKey<CreativeModeTab> key, boolean hasPermissions) {
        CreativeModeTab.ItemDisplayParameters parameters = new CreativeModeTab.ItemDisplayParameters(FeatureFlags.VANILLA_SET, hasPermissions);
        List<Item> items = new ArrayList<>();
        CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(key.identifier());
        if (tab != null) tab.buildContents(parameters).forEach(stack -> items.add(stack.getItem()));
        // Mod entries are always appended after the tab's own items here, whereas NeoForge's event
        // lets mods insert them before or after given entries.
        items.addAll(post(new BuildCreativeModeTabContentsEvent(key, parameters)).getEntries());
        return items;
    }

    /** The mod-bus event of this kind as the mods left it, for the parts of the game that read it later. */
    @SuppressWarnings("unchecked")
    public static <E extends Event> E posted(Class<E> type) { return (E) POSTED.get(type); }

    public static PayloadRegistrar.Registration<?> payload(CustomPacketPayload.Type<?> type) { return PAYLOADS.get(type); }

    public static IPayloadHandler<?> clientHandler(CustomPacketPayload.Type<?> type) { return CLIENT_HANDLERS.get(type); }

    private static <E extends Event> E post(E event) {
        MOD_BUS.post(event);
        POSTED.put(event.getClass(), event);
        return event;
    }

    private static void construct(String className) {
        try {
            Class<?> type = Class.forName(className);
            Mod mod = type.getAnnotation(Mod.class);
            // Mods whose dist list lacks CLIENT are skipped, because this loader acts only as a
            // client.
            if (!List.of(mod.dist()).contains(Dist.CLIENT)) return;
            try (InputStream lang = ModLoader.class.getResourceAsStream("/assets/" + mod.value() + "/lang/en_us.json")) {
                // Only en_us strings are read, straight from the class path; the game loads the
                // chosen language through its resource manager.
                if (lang != null) Language.getInstance().load(lang);
            }
            Constructor<?> constructor = type.getConstructor(IEventBus.class, ModContainer.class);
            MODS.add(constructor.newInstance(MOD_BUS, new ModContainer(mod.value())));
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Failed to load mod class " + className, e);
        }
    }

    /** Reads the class files on the class path (without loading them) and keeps those annotated with @Mod. */
    private static List<String> findModClasses() {
        List<String> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Path.of(entry);
            try {
                if (Files.isDirectory(path)) {
                    try (Stream<Path> files = Files.walk(path)) {
                        for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) checkClass(Files.readAllBytes(file), found);
                    }
                } else if (entry.endsWith(".jar") && Files.isRegularFile(path) && !entry.contains("/.m2/")) {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        for (var e : jar.stream().filter(e -> e.getName().endsWith(".class")).toList()) checkClass(jar.getInputStream(e).readAllBytes(), found);
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read class path entry " + entry, e);
            }
        }
        found.sort(null);
        return found;
    }

    /** Reads the damage types that the mods' data define (data/<namespace>/damage_type/<path>.json) into the registry. */
    private static void loadDamageTypes(Registry<DamageType> registry) {
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path path = Path.of(entry);
            boolean jar = entry.endsWith(".jar") && Files.isRegularFile(path) && !entry.contains("/.m2/");
            if (!jar && !Files.isDirectory(path)) continue;
            try (FileSystem fs = jar ? FileSystems.newFileSystem(path) : null) {
                Path data = (fs != null ? fs.getPath("/") : path).resolve("data");
                if (!Files.isDirectory(data)) continue;
                // The depth limit of 3 reads only data/<namespace>/damage_type/<name>.json, so
                // files in subfolders are skipped, unlike the game, which registers them under
                // nested paths.
                try (Stream<Path> files = Files.walk(data, 3)) {
                    for (Path file : files.filter(f -> data.relativize(f).getNameCount() == 3 && f.toString().endsWith(".json") && f.getParent().getFileName().toString().equals("damage_type")).toList()) {
                        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                        String name = file.getFileName().toString();
                        Identifier id = Identifier.fromNamespaceAndPath(file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - 5));
                        // Only message_id and exhaustion are read; the game's damage type format
                        // also has scaling, effects and a death message type, which are dropped
                        // here.
                        Registry.register(registry, ResourceKey.create(Registries.DAMAGE_TYPE, id), new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read data in " + entry, e);
            }
        }
    }

    private static void checkClass(byte[] bytes, List<String> found) {
        ClassReader reader = new ClassReader(bytes);
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (MOD.equals(descriptor)) found.add(reader.getClassName().replace('/', '.'));
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}
