// Stand-in for NeoForge's mixin launch: a java agent that boots the real Mixin library and weaves the mods' configs.
package net.neoforged.fml.loading.mixin;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class MixinAgent {
    /**
     * Any line of the form config = "..." in any table of neoforge.mods.toml is taken as a mixin
     * config, not just the entries under mixins.
     */
    private static final Pattern CONFIG = Pattern.compile("^\\s*config\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/", "com/google/", "net/neoforged/fml/loading/mixin/", "java/", "jdk/", "sun/"};

    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        System.setProperty("mixin.service", MixinService.class.getName());
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (String config : configs()) Mixins.addConfiguration(config);
        var gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new Weaver());
    }

    static List<String> configs() throws Exception {
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml"))) {
            try (InputStream in = url.openStream()) {
                Matcher matcher = CONFIG.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (matcher.find()) configs.add(matcher.group(1));
            }
        }
        return configs;
    }

    private static class Weaver implements ClassFileTransformer {
        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            // Only classes first loaded by the system class loader are woven; redefinitions and
            // classes from other loaders pass through unchanged.
            if (loader != ClassLoader.getSystemClassLoader() || redefined != null || name == null) return null;
            for (String prefix : SKIPPED) if (name.startsWith(prefix)) return null;
            try {
                String className = name.replace('/', '.');
                byte[] woven = MixinService.transformer.transformClassBytes(className, className, bytes);
                return woven == bytes ? null : woven;
            } catch (Throwable t) {
                System.err.println("[mixin] failed to weave " + name);
                t.printStackTrace();
                return null;
            }
        }
    }
}
