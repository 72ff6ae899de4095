// Stand-in for Minecraft's Language: every assets/<namespace>/lang/en_us.json in the class path's directories.
package net.minecraft.locale;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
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
                instance.loadAll();
            } catch (IOException e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return storage.getOrDefault(key, key);
    }

    private void loadAll() throws IOException {
        ClassLoader loader = Language.class.getClassLoader();
        for (URL assets : Collections.list(loader.getResources("assets"))) {
            if (!"file".equals(assets.getProtocol())) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(Path.of(URI.create(assets.toString())))) {
                for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                    try (Reader reader = new InputStreamReader(Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> storage.put(e.getKey(), e.getValue().getAsString()));
                    }
                }
            }
        }
    }
}
