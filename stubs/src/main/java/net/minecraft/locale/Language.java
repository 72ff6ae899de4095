// Stand-in for Minecraft's Language: every assets/<namespace>/lang/en_us.json in class-path directories.
package net.minecraft.locale;

import java.io.IOException;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import com.google.gson.JsonParser;

public class Language {
    private static Language instance;
    private final Map<String, String> storage = new HashMap<>();

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
            try {
                for (URL assets : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    // Only class-path directories are read here, so lang files packed in jars are
                    // skipped, while Minecraft's Language reads its default file from the jar.
                    if ("file".equals(assets.getProtocol())) {
                        try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                            for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                                JsonParser.parseString(Files.readString(lang)).getAsJsonObject().entrySet().forEach(e -> instance.storage.put(e.getKey(), e.getValue().getAsString()));
                            }
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
        }
        return instance;
    }

    public String getOrDefault(String key) { return storage.getOrDefault(key, key); }
}
