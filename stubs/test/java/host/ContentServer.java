/*
 * Host-side stand-in for the content servers content.example and assets.example: a small HTTP
 * server on 127.0.0.1 that the app reaches through the JVM proxy settings (http.proxyHost,
 * http.proxyPort). It lists, as the JSON the app's listeners read, the image files of its
 * folders (content/<folder>/ beside this class on the test classpath) and serves those files.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ContentServer {

    /** The sticker folders the app asks for by id. */
    static final String[] STICKER_IDS = {"hairstyle", "gogales", "tatto", "beard", "mustache", "cap"};

    public final File root;
    public HttpServer server;
    public ExecutorService executor;

    /** A server for the folders under root (one folder per list). */
    public ContentServer(File root) {
        this.root = root;
    }

    /** Starts listening on an ephemeral port of 127.0.0.1. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 16);
        server.createContext("/", this::handle);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "content-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        // Started from a daemon thread, the server's dispatcher thread is a daemon too, so a
        // server nobody stops never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            // A request through the proxy names the host in its request line; a direct one in Host.
            String host = uri.getHost() != null ? uri.getHost()
                    : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":.*", "");
            String path = uri.getPath();
            String query = uri.getQuery() == null ? "" : uri.getQuery();
            String base = "http://" + host + "/files/";

            if (host.equals("content.example") && path.equals("/stickers/Photoeditor")
                    && query.startsWith("id=") && Arrays.asList(STICKER_IDS).contains(query.substring(3))) {
                sendJson(exchange, "{\"stickers\":" + list(base, query.substring(3)) + "}");
            } else if (host.equals("content.example") && path.equals("/frames/Sticker")) {
                sendJson(exchange, "{\"sticker\":" + list(base, "sticker") + "}");
            } else if ((host.equals("content.example") || host.equals("assets.example"))
                    && path.equals("/frames/suit/manTraditional")) {
                sendJson(exchange, "{\"suits\":" + list(base, "suits")
                        + ",\"backgrounds\":" + list(base, "backgrounds") + "}");
            } else if ((host.equals("content.example") || host.equals("assets.example"))
                    && path.startsWith("/files/") && file(path.substring(7)) != null) {
                send(exchange, 200, "image/png", Files.readAllBytes(file(path.substring(7)).toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The image files of a folder, sorted by name. */
    File[] images(String folder) {
        File[] files = new File(root, folder).listFiles((dir, name) -> name.endsWith(".png"));
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    /** The JSON array of the urls of a folder's images. */
    String list(String base, String folder) {
        StringBuilder json = new StringBuilder("[");
        for (File file : images(folder)) {
            json.append(json.length() > 1 ? "," : "").append('"')
                    .append(base).append(folder).append('/').append(file.getName()).append('"');
        }
        return json.append(']').toString();
    }

    /** The listed file at folder/name, or null when no folder lists it. */
    File file(String folderAndName) {
        String[] parts = folderAndName.split("/");
        if (parts.length == 2) {
            for (File file : images(parts[0])) {
                if (file.getName().equals(parts[1])) {
                    return file;
                }
            }
        }
        return null;
    }

    void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
