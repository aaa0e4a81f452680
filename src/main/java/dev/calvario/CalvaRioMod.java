/*
 * Mod entry point: the loader builds it with a loading context, and it registers the client config
 * spec, then passes the mod event bus to the client setup.
 */
package dev.calvario;

import dev.calvario.client.CalvaRioClient;
import dev.calvario.config.CalvaRioConfig;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(CalvaRioMod.MOD_ID)
public final class CalvaRioMod {
    public static final String MOD_ID = "calvario";

    public CalvaRioMod(FMLJavaModLoadingContext context) {
        context.registerConfig(ModConfig.Type.CLIENT, CalvaRioConfig.SPEC);
        CalvaRioClient.initialize(context.getModEventBus());
    }
}
