/*
 * Registers two client-side commands: /ai posts the prompt and the whole stored conversation as
 * JSON to an HTTP endpoint on a pooled background thread and shows the reply, while /chatclear
 * wipes the conversation. The conversation is one static list shared by the command thread and the
 * HTTP threads. Every add or clear rewrites it to a JSON file, and the constructor reloads that
 * file once. Nested classes define the JSON shapes Gson writes and reads.
 */
package com.lorravan.gentraai;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("gentraai")
public class LorravanAI {
    public static final String MOD_ID = "gentraai";
    /**
     * Read once at class load; setting the system property gentraai.url replaces the default
     * endpoint.
     */
    private static final String LAMBDA_URL = System.getProperty("gentraai.url", "https://chat-backend.example/"); // Lambda URL
    private static final Gson GSON = new Gson();
    /**
     * With five threads, at most five requests are in flight, and further /ai calls queue until
     * one finishes.
     */
    private static final ExecutorService HTTP_EXECUTOR = Executors.newFixedThreadPool(5); // Reusable thread pool

    /**
     * A relative path, so it resolves against the game process's working directory.
     */
    private static final Path CHAT_HISTORY_FILE = Paths.get("gentraai_chat_history.json");
    /**
     * Copy-on-write because command and HTTP threads append concurrently, and Gson then iterates a
     * stable snapshot while another thread adds.
     */
    private static final List<ChatMessage> chatHistory = new CopyOnWriteArrayList<>(); // List to hold chat history

    public LorravanAI() {
        // Register the mod with the event bus
        MinecraftForge.EVENT_BUS.register(this);
        // Entries from the previous session are in the list before any command can append to it.
        loadChatHistory(); // Load chat history when the mod is initialized
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterClientCommandsEvent event) {
        // greedyString takes the rest of the line, spaces included, as the prompt; returning 1
        // reports one successful execution.
        event.getDispatcher().register(Commands.m_82127_("ai")
            .then(Commands.m_82129_("prompt", StringArgumentType.greedyString())
                .executes(context -> {
                    String prompt = StringArgumentType.getString(context, "prompt");
                    sendCommandToAI(context.getSource(), prompt);
                    return 1;
                })));
        
        // Command to clear the chat history
        event.getDispatcher().register(Commands.m_82127_("chatclear")
            .executes(context -> {
                clearChatHistory(context.getSource());
                return 1;
            }));
    }

    private void loadChatHistory() {
        if (Files.exists(CHAT_HISTORY_FILE)) {
            try {
                String content = new String(Files.readAllBytes(CHAT_HISTORY_FILE));
                // An empty file makes Gson return null, hence the check below; malformed JSON
                // throws and leaves the list as it was.
                List<ChatMessage> loadedHistory = GSON.fromJson(content, new TypeToken<List<ChatMessage>>() {}.getType());
                if (loadedHistory != null) {
                    chatHistory.addAll(loadedHistory);
                }
            } catch (Exception e) {
                System.err.println("LorravanAI Error: Could not load chat history: " + e.getMessage());
            }
        }
    }

    /**
     * Synchronized so concurrent saves write the file one after another; each write replaces the
     * whole file with the current list.
     */
    private synchronized void saveChatHistory() {
        try {
            Files.write(CHAT_HISTORY_FILE, GSON.toJson(chatHistory).getBytes());
        } catch (IOException e) {
            System.err.println("LorravanAI Error: Could not save chat history: " + e.getMessage());
        }
    }

    private void clearChatHistory(CommandSourceStack source) {
        chatHistory.clear(); // Clear local history
        // Saving at once leaves an empty JSON array in the file, so the next startup loads
        // nothing.
        saveChatHistory(); // Save empty history to file
        if (Minecraft.m_91087_().f_91074_ != null) {
            Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("[LorravanAI] Chat history cleared."));
        }
    }

    /**
     * The prompt is added to history before the body is serialized, so the request carries it
     * twice: as prompt and as the last history entry. The body is built on the calling thread and
     * reflects history at that moment.
     */
    private void sendCommandToAI(CommandSourceStack source, String prompt) {
        if (Minecraft.m_91087_().f_91074_ == null) {
            return; // Exit if the player is null
        }

        // Add user message to chat history
        addToChatHistory("user", prompt);

        // Prepare the request body with chat history
        String requestBody = GSON.toJson(new AIRequest(prompt, chatHistory));

        // Send the HTTP request asynchronously
        CompletableFuture.runAsync(() -> {
            try {
                HttpClient client = HttpClient.newHttpClient();
                HttpRequest request = HttpRequest.newBuilder()
                    .uri(URI.create(LAMBDA_URL))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(requestBody))
                    .build();

                // Blocks this pool thread, not the command thread, until the whole body is read as
                // a string.
                HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());

                // Only 200 counts as success; any other code, other 2xx codes included, takes the
                // error branch.
                if (response.statusCode() == 200) {
                    AIResponse aiResponse = GSON.fromJson(response.body(), AIResponse.class);
                    String aiResponseText = aiResponse.response();

                    // Send AI response to the player's chat
                    Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("[LorravanAI] " + aiResponseText));
                    // Recorded after the reply is shown, so the next /ai request sends it as part
                    // of the history.
                    addToChatHistory("ai", aiResponseText); // Add AI response to chat history
                } else {
                    Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("[LorravanAI] Error: Received status code " + response.statusCode()));
                    System.err.println("LorravanAI Error: Received status code " + response.statusCode() + ", body: " + response.body());
                }
            } catch (IOException | InterruptedException e) {
                Minecraft.m_91087_().f_91074_.m_213846_(Component.m_237113_("[LorravanAI] Error: Could not connect to AI service."));
                // Log the error to the console instead of sending it to the chat
                System.err.println("LorravanAI Error: " + e.getMessage());
            }
        }, HTTP_EXECUTOR);
    }

    /**
     * Each message rewrites the whole history file, so write time grows with the conversation.
     */
    private void addToChatHistory(String sender, String message) {
        chatHistory.add(new ChatMessage(sender, message)); // Add message to chat history
        saveChatHistory(); // Save chat history to file
    }

    // Inner classes to represent the request and response structure
    static class AIRequest {
        /**
         * Gson uses the field names as JSON keys, giving {"prompt":...,"history":[...]}.
         */
        private final String prompt;
        private final List<ChatMessage> history;

        public AIRequest(String prompt, List<ChatMessage> history) {
            this.prompt = prompt;
            this.history = history;
        }
    }

    /**
     * Gson writes and reads these fields by name, giving entries like
     * {"sender":"user","message":"hi"}.
     */
    static class ChatMessage {
        private final String sender; // "user" or "ai"
        private final String message;

        public ChatMessage(String sender, String message) {
            this.sender = sender;
            this.message = message;
        }

        public String getSender() {
            return sender;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Gson sets the private field by reflection from the reply body; if that key is absent the
     * field stays null.
     */
    static class AIResponse {
        private String response; // Ensure this matches the JSON field name in the Lambda response

        public String response() {
            return response; // Return the response field
        }
    }
}
