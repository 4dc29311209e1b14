/*
 * Mod entry point: the constructor hooks a common-setup listener onto the mod event bus, and that
 * listener queues PacketHandler.register so the channel's messages get registered during setup.
 */
package net.eldetro.bojarskyauthapi;

import com.mojang.logging.LogUtils;

import net.eldetro.bojarskyauthapi.network.PacketHandler;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(EldetroAuthAPI.MOD_ID)
public class EldetroAuthAPI {
    public static final String MOD_ID = "bojarskyauthapi";
    private static final Logger LOGGER = LogUtils.getLogger();

    public EldetroAuthAPI() {
        LOGGER.info("Loading Eldetro Auth API.");
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // This listener is the only thing that triggers commonSetup, so without it no packet would
        // ever be registered.
        modEventBus.addListener(this::commonSetup);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("Eldetro Auth API: Common Setup starting, registering packets via PacketHandler...");
        // enqueueWork defers register to the main thread, so the "finished" line below can be
        // logged before registration has actually run.
        event.enqueueWork(PacketHandler::register);
        LOGGER.info("Eldetro Auth API: Common Setup finished, packets registered in API.");
    }
}
