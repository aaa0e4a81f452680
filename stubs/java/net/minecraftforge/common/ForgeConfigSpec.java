// Stand-in for Forge's config spec: values with defaults, ranges and comments, kept in a TOML file.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A builder records each value under its section path, with any pending comment, in one spec.
 * Loading reads a TOML file, keeps each stored value only if it has the default's class and lies
 * in range, and writes everything back. Values are then read and set in memory, and reach the file
 * only on save.
 */
public final class ForgeConfigSpec {
    private final Map<List<String>, String> comments = new LinkedHashMap<>();
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private CommentedFileConfig file;

    public boolean isLoaded() {
        return file != null;
    }

    /**
     * Reads the values from the file; a missing or out-of-range value gets its default. The file is
     * then written back, so a missing one is created with defaults and comments.
     */
    public void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        file = CommentedFileConfig.builder(path).preserveInsertionOrder().sync().build();
        file.load();
        for (ConfigValue<?> value : values) {
            Object stored = file.get(value.path);
            // An out-of-range number falls back to its default here, where Forge clamps it to the
            // nearer bound.
            value.value = value.accepts(stored) ? stored : value.defaultValue;
        }
        save();
    }

    public void save() {
        for (ConfigValue<?> value : values) {
            file.set(value.path, value.value);
        }
        comments.forEach(file::setComment);
        file.save();
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Comparable<T> minimum;
        private final Comparable<T> maximum;
        private Object value;

        ConfigValue(List<String> path, T defaultValue, Comparable<T> minimum, Comparable<T> maximum) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.minimum = minimum;
            this.maximum = maximum;
            this.value = defaultValue;
        }

        @SuppressWarnings("unchecked")
        private boolean accepts(Object stored) {
            return defaultValue.getClass().isInstance(stored)
                    && (minimum == null || minimum.compareTo((T) stored) <= 0 && maximum.compareTo((T) stored) >= 0);
        }

        @SuppressWarnings("unchecked")
        public T get() {
            return (T) value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int minimum, int maximum) {
            super(path, defaultValue, minimum, maximum);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double minimum, double maximum) {
            super(path, defaultValue, minimum, maximum);
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue, null, null);
        }
    }

    public static final class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> section = new ArrayList<>();
        private String comment;

        /** The comment of the next section or value. */
        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            commented(List.copyOf(section));
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(commented(path(name)), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int minimum, int maximum) {
            return add(new IntValue(commented(path(name)), defaultValue, minimum, maximum));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double minimum, double maximum) {
            return add(new DoubleValue(commented(path(name)), defaultValue, minimum, maximum));
        }

        public ForgeConfigSpec build() {
            return spec;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(section);
            path.add(name);
            return List.copyOf(path);
        }

        private List<String> commented(List<String> path) {
            if (comment != null) {
                spec.comments.put(path, comment);
                comment = null;
            }
            return path;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            spec.values.add(value);
            return value;
        }
    }
}
