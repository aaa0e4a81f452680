// Stand-in for Minecraft's text: a translation key read through the lang files on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public final class Component {
    private static Map<String, String> language;

    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    public static Component empty() {
        return new Component("", new Object[0]);
    }

    /** The English text, %s filled from the arguments; a key with no text reads as itself. */
    public String getString() {
        // String.format accepts any Java format specifier here, whereas Minecraft's translations
        // take only %s, the numbered %1$s form and %%.
        String text = language().getOrDefault(key, key);
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component c ? c.getString() : arg).toArray();
        try {
            return String.format(text, values);
        } catch (IllegalFormatException e) {
            return text;
        }
    }

    @Override
    public String toString() {
        return getString();
    }

    /** Every assets/NAMESPACE/lang/en_us.json in the class path's folders. */
    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language() {
        // The language is read once, at the first lookup, and only in English, whereas Minecraft
        // loads the selected language and reloads it with resources.
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL url : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    List<Path> files;
                    try (Stream<Path> namespaces = Files.list(Path.of(url.toURI()))) {
                        files = namespaces.map(namespace -> namespace.resolve("lang/en_us.json"))
                                .filter(Files::isRegularFile).toList();
                    }
                    for (Path file : files) {
                        try (Reader reader = Files.newBufferedReader(file)) {
                            language.putAll(new Gson().fromJson(reader, Map.class));
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }
}
