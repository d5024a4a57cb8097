// Stand-in for the Minecraft client with Forge: loads the mod and runs typed lines as commands.
package net.minecraft.client.main;

import java.util.Scanner;

import com.lorravan.gentraai.LorravanAI;
import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;

public class Main {
    /**
     * Unlike the real client's game window, each stdin line, with its leading slash dropped, runs
     * as a command.
     */
    public static void main(String[] args) throws Exception {
        new LorravanAI();
        CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        Scanner input = new Scanner(System.in);
        while (input.hasNextLine()) {
            try {
                dispatcher.execute(input.nextLine().replaceFirst("^/", ""), new CommandSourceStack());
            } catch (IllegalArgumentException e) {
                System.out.println(e.getMessage());
            }
        }
        System.exit(0);
    }
}
