// Stand-in for Minecraft's LocalPlayer: m_213846_ prints a chat line.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public void m_213846_(Component message) {
        System.out.println(message.text());
    }
}
