/*
 * Drives the mod's client commands against a local HTTP server that answers each request with the
 * current status and a reply of 1. Setup aims the gentraai.url property at that server, posts
 * command registration into a shared dispatcher and swaps in a player whose chat lines fill a
 * queue. Tests run a command, take its chat line, and check the sent request and the history file.
 */
package com.lorravan.gentraai;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.*;
import java.nio.file.*;
import java.util.concurrent.*;

import com.mojang.brigadier.CommandDispatcher;
import com.sun.net.httpserver.HttpServer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.*;

@Timeout(10)
class LorravanAITest {
    static final Path HISTORY = Paths.get("gentraai_chat_history.json");
    static final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    static final BlockingQueue<String> chat = new LinkedBlockingQueue<>();
    /**
     * Port 0 lets the system pick a free port; startClient stores the bound address so serve can
     * later rebind that same port.
     */
    static InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
    static HttpServer server;
    static int status;
    /**
     * Volatile because the server's handler thread writes it while the test thread reads it.
     */
    static volatile String request;

    @BeforeAll
    static void startClient() throws Exception {
        serve();
        address = server.getAddress();
        System.setProperty("gentraai.url", "http://127.0.0.1:" + address.getPort() + "/");
        new LorravanAI();
        MinecraftForge.EVENT_BUS.post(new RegisterClientCommandsEvent(dispatcher));
        // Chat lines go to the queue instead of standard output, so run can return them.
        Minecraft.m_91087_().f_91074_ = new LocalPlayer() {
            public void m_213846_(Component message) {
                chat.add(message.text());
            }
        };
    }

    @BeforeEach
    void clearHistory() throws Exception {
        run("chatclear");
        // Reset after clearing because the error test leaves it at 500.
        status = 200;
    }

    static void serve() throws Exception {
        server = HttpServer.create(address, 0);
        server.createContext("/", exchange -> {
            request = new String(exchange.getRequestBody().readAllBytes());
            exchange.sendResponseHeaders(status, 0);
            // The reply is the JSON number 1, which the tests expect to be shown and saved as the
            // text 1.
            exchange.getResponseBody().write("{\"response\":1}".getBytes());
            exchange.close();
        });
        server.start();
    }

    static String run(String command) throws Exception {
        dispatcher.execute(command, new CommandSourceStack());
        // Blocks until the command prints a line; if it never does, the class timeout of 10
        // seconds fails the test.
        return chat.take();
    }

    static String savedHistoryWithReply() throws Exception {
        // The history file may be written after the chat line appears, so poll until the quoted
        // reply is in it.
        while (!Files.readString(HISTORY).contains("\"1\"")) {
            Thread.sleep(50);
        }
        return Files.readString(HISTORY);
    }

    @Test
    void aiShowsReplyAndSavesBothMessages() throws Exception {
        assertEquals("[LorravanAI] 1", run("ai hi"));
        assertEquals("[{\"sender\":\"user\",\"message\":\"hi\"},{\"sender\":\"ai\",\"message\":\"1\"}]", savedHistoryWithReply());
    }

    @Test
    void aiShowsStatusAndConnectionErrors() throws Exception {
        status = 500;
        assertEquals("[LorravanAI] Error: Received status code 500", run("ai hi"));
        server.stop(0);
        assertEquals("[LorravanAI] Error: Could not connect to AI service.", run("ai hi"));
        // Restarts on the same port, so later tests still reach the configured URL.
        serve();
    }

    @Test
    void startLoadsSavedHistoryThatAiSendsAndChatclearEmpties() throws Exception {
        // A truncated file must not make construction throw.
        Files.writeString(HISTORY, "[");
        new LorravanAI();
        Files.writeString(HISTORY, "[{\"sender\":\"ai\",\"message\":\"old\"}]");
        new LorravanAI();
        assertEquals("[LorravanAI] 1", run("ai hi"));
        assertEquals("{\"prompt\":\"hi\",\"history\":[{\"sender\":\"ai\",\"message\":\"old\"},{\"sender\":\"user\",\"message\":\"hi\"}]}", request);
        // Wait for the reply to be saved so it cannot land after the clear below.
        savedHistoryWithReply();
        assertEquals("[LorravanAI] Chat history cleared.", run("chatclear"));
        assertEquals("[]", Files.readString(HISTORY));
    }
}
