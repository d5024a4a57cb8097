// Stand-in for the Minecraft client: m_91087_ is getInstance, f_91074_ the player.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /**
     * Non-null here; the real player is null outside a world.
     */
    public LocalPlayer f_91074_ = new LocalPlayer();

    public static Minecraft m_91087_() {
        return INSTANCE;
    }
}
