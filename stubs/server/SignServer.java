/*
 * Stand-in for the file server and the portal behind MyUrl, which can't be reached here: a small
 * HTTP server on 127.0.0.1. /new.php stores the uploaded "file" and answers {errcode, errmsg, src},
 * src being the stored file's url; /ajax/saveapptwgsign.html saves img as the signature of id and
 * answers {"code":"200"} when img names a file that it stored, else {"code":"404"}.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class SignServer {
    public final String url;
    public final File dir;
    /** The saved signatures: id → img. */
    public final Map<String, String> signs = new ConcurrentHashMap<>();
    private final HttpServer server;

    public SignServer() throws IOException {
        dir = Files.createTempDirectory("signs").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/new.php", this::upload);
        server.createContext("/ajax/saveapptwgsign.html", this::save);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void upload(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String file = form.get("file");
        if (file == null || file.isEmpty() || form.get("id") == null) {
            answer(exchange, "{\"errcode\":\"400\",\"errmsg\":\"no file\"}");
            return;
        }
        File stored = new File(dir, form.get("id") + "-" + System.nanoTime() + ".jpg");
        Files.write(stored.toPath(), file.getBytes(StandardCharsets.ISO_8859_1));
        answer(exchange, "{\"errcode\":\"200\",\"errmsg\":\"ok\",\"src\":\"" + url + "/files/" + stored.getName() + "\"}");
    }

    private void save(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        String id = form.get("id");
        String img = form.get("img");
        String prefix = url + "/files/";
        if (id != null && img != null && img.startsWith(prefix) && new File(dir, img.substring(prefix.length())).isFile()) {
            signs.put(id, img);
            answer(exchange, "{\"code\":\"200\",\"msg\":\"ok\"}");
        } else {
            answer(exchange, "{\"code\":\"404\",\"msg\":\"no such file\"}");
        }
    }

    /** The parts of a multipart/form-data body by name, as ISO-8859-1 text so that bytes stay as they came. */
    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, String> parts = new HashMap<>();
        for (String part : body.split(Pattern.quote("--" + type.substring(type.indexOf("boundary=") + 9)))) {
            int name = part.indexOf("; name=\"") + 8;
            int content = part.indexOf("\r\n\r\n") + 4;
            if (name >= 8 && content >= 4 && name < content) {
                String value = part.substring(content, part.length() - 2);
                parts.put(part.substring(name, part.indexOf('"', name)), value);
            }
        }
        return parts;
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
