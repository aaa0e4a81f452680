// Stand-in for Forge's loading context, handed to the mod's constructor by the (example) host.
package net.minecraftforge.fml.javafmlmod;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public final class FMLJavaModLoadingContext {
    private final String modId;
    private final Path gameDirectory;
    private final IEventBus modEventBus = new EventBus();
    private final Map<ForgeConfigSpec, Path> configs = new LinkedHashMap<>();

    public FMLJavaModLoadingContext(String modId, Path gameDirectory) {
        this.modId = modId;
        this.gameDirectory = gameDirectory;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    /** Ties the spec to config/MODID-TYPE.toml in the game folder. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        String name = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
        configs.put(spec, gameDirectory.resolve("config").resolve(name));
    }

    /** The host's part after constructing the mod: loads every registered config from its file. */
    public void loadConfigs() {
        configs.forEach((spec, file) -> spec.load(file));
    }
}
