/*
 * Stand-in for the app's API server and its file host, which can't be had here: a small HTTP
 * server on this machine's loopback that answers from its own data file (data.json):
 *   POST /api/config    the config record of {appSource, channelName, configKey}, else an error
 *   POST /api/feedback  keeps the feedback and answers its id
 *   GET  /agreement/KEY the agreement page of that key
 *   GET  /download/NAME a file of files/ (the update package), sent at about 1 MB/s
 *   GET  /speedtest?size=N  N bytes, sent at about 1 MB/s (the speed test's download)
 * Replies are {"code", "message", "data"}; code 200 is success.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

public class StandInServer {
    private final HttpServer server;
    private final JsonObject data;
    private final File filesDir;
    private final Gson gson = new Gson();
    /** The feedback received, oldest first. */
    public final List<JsonObject> feedback = Collections.synchronizedList(new ArrayList<>());

    private StandInServer(int port, File dataFile) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        filesDir = new File(defaultData().getParentFile(), "files");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/api/config", this::config);
        server.createContext("/api/feedback", this::feedback);
        server.createContext("/agreement/", this::agreement);
        server.createContext("/download/", this::download);
        server.createContext("/speedtest", this::speedTest);
        server.start();
    }

    /** Starts on the port (0: any free one) with the data file (null: stubs/stubserver/data.json). */
    public static StandInServer start(int port, File dataFile) throws IOException {
        return new StandInServer(port, dataFile != null ? dataFile : defaultData());
    }

    private static File defaultData() {
        File here = new File("stubs/stubserver/data.json");
        return here.exists() ? here : new File("../stubs/stubserver/data.json");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange exchange) throws IOException {
        JsonObject request = body(exchange);
        for (JsonElement element : data.getAsJsonArray("configs")) {
            JsonObject record = element.getAsJsonObject();
            if (same(record, request, "appSource") && same(record, request, "channelName") && same(record, request, "configKey")) {
                JsonObject value = record.getAsJsonObject("value").deepCopy();
                if (value.has("downloadUrl")) {
                    value.addProperty("downloadUrl", baseUrl() + value.get("downloadUrl").getAsString().replaceFirst("^/", ""));
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("configValue", gson.toJson(value));
                bean.addProperty("status", record.get("status").getAsInt());
                reply(exchange, 200, "ok", bean);
                return;
            }
        }
        reply(exchange, 404, "no config for " + request, null);
    }

    private static boolean same(JsonObject record, JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() && record.get(key).getAsString().equals(request.get(key).getAsString());
    }

    private void feedback(HttpExchange exchange) throws IOException {
        JsonObject received = body(exchange);
        if (!received.has("content") || received.get("content").getAsString().trim().isEmpty()) {
            reply(exchange, 400, "feedback content is empty", null);
            return;
        }
        int id;
        synchronized (feedback) {
            feedback.add(received);
            id = feedback.size();
        }
        reply(exchange, 200, "ok", gson.toJsonTree(String.valueOf(id)));
    }

    private void agreement(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/agreement/".length());
        JsonObject pages = data.getAsJsonObject("agreements");
        if (!pages.has(key)) {
            send(exchange, 404, "text/plain; charset=utf-8", ("no page " + key).getBytes(StandardCharsets.UTF_8));
            return;
        }
        JsonObject page = pages.getAsJsonObject(key);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(page.get("title").getAsString()).append("</title></head><body><h2>")
                .append(page.get("title").getAsString()).append("</h2>");
        JsonArray paragraphs = page.getAsJsonArray("paragraphs");
        for (JsonElement p : paragraphs) {
            html.append("<p>").append(p.getAsString()).append("</p>");
        }
        send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        File file = new File(filesDir, new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            sendPaced(exchange, "application/vnd.android.package-archive", file.length(), in);
        }
    }

    private void speedTest(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        long size = query != null && query.startsWith("size=") ? Long.parseLong(query.substring(5)) : 3 << 20;
        sendPaced(exchange, "application/octet-stream", size, null);
    }

    /** Sends size bytes of in (null: zeros) at about 1 MB/s, as a real link would. */
    private static void sendPaced(HttpExchange exchange, String type, long size, InputStream in) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, size);
        byte[] chunk = new byte[16 * 1024];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long sent = 0; sent < size; sent += chunk.length) {
                int length = (int) Math.min(chunk.length, size - sent);
                if (in != null) new DataInputStream(in).readFully(chunk, 0, length);
                out.write(chunk, 0, length);
                out.flush();
                Thread.sleep(16);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // the client stopped reading
        }
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        JsonObject body = gson.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return body != null ? body : new JsonObject();
    }

    private void reply(HttpExchange exchange, int code, String message, JsonElement payload) throws IOException {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("message", message);
        reply.add("data", payload);
        send(exchange, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
