/*
 * Subscribes to mod-bus config load events with an empty handler, so loading a config changes
 * nothing here.
 */
package com.lorravan.gentraai;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = LorravanAI.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {
        // No config needed yet
    }

}
