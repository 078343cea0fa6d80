// Stand-in for Minecraft's Language: only what Echoes of Avalon calls.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Language {
    private static final Language INSTANCE = new Language();
    /**
     * Starts with just this key, unlike Minecraft's full loaded language files.
     */
    private final Map<String, String> translations = new HashMap<>(Map.of("item.durability", "Durability: %s / %s"));

    public static Language getInstance() { return INSTANCE; }

    public FormattedCharSequence getVisualOrder(FormattedText text) { return new FormattedCharSequence(text); }

    public String getOrDefault(String key) { return translations.getOrDefault(key, key); }

    public boolean has(String key) { return translations.containsKey(key); }

    public void load(InputStream in) throws IOException {
        try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
