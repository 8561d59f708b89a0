/*
 * Stand-in for the SMS panel's web service, which can't be had here: a small in-memory server on
 * this machine that the app's base_url setting points at. Contacts are kept per API key (header
 * "api") and phone-book code. Start by hand: see README.md.
 */
package panel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PanelStub {

    final Map<String, List<JsonObject>> books = new HashMap<>();
    long lastNumberID;
    final HttpServer server;

    public PanelStub(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        new PanelStub(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
    }

    public void stop() {
        server.stop(0);
    }

    /** GET and POST book/{code}/contacts?page=&size=, DELETE contacts/{numberID}. */
    synchronized void handle(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestHeaders().getFirst("api");
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().split("/");
        int status = 200;
        String reply = "{}";
        if (api == null || api.isEmpty()) {
            status = 401;
        } else if (method.equals("DELETE") && path[1].equals("contacts")) {
            books.forEach((key, book) -> {
                if (key.startsWith(api + "/")) book.removeIf(c -> c.get("numberID").getAsString().equals(path[2]));
            });
        } else if (path[1].equals("book")) {
            List<JsonObject> book = books.computeIfAbsent(api + "/" + path[2], key -> new ArrayList<>());
            if (method.equals("POST")) {
                for (JsonElement given : new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonArray()) {
                    JsonObject contact = given.getAsJsonObject();
                    contact.addProperty("numberID", ++lastNumberID);
                    book.add(contact);
                }
            } else {
                String query = exchange.getRequestURI().getQuery();
                int page = Integer.parseInt(query.replaceAll(".*page=(\\d+).*", "$1"));
                int size = Integer.parseInt(query.replaceAll(".*size=(\\d+).*", "$1"));
                JsonArray contacts = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(book.size(), page * size); i++) {
                    JsonObject contact = book.get(i).deepCopy();
                    contact.addProperty("all", book.size());
                    contacts.add(contact);
                }
                reply = contacts.toString();
            }
        } else {
            status = 404;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
