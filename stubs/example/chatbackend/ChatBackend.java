// Stand-in for the chat backend (a Lambda and its language model): an HTTP server
// on 127.0.0.1 at the given port that replies to a prompt from what it is sent.
package example.chatbackend;

import java.net.InetSocketAddress;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

public class ChatBackend {
    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            JsonObject request = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")).getAsJsonObject();
            JsonObject reply = new JsonObject();
            reply.addProperty("response", "You said " + request.get("prompt") + ", message "
                + request.getAsJsonArray("history").size() + " of our chat.");
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(reply.toString().getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
    }
}
