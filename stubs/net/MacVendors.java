// The MAC maker lookup server (http://api.macvendors.com/<MAC>), a stand-in: run with
// `java MacVendors.java PORT OUI.csv`, it answers GET and POST of /<MAC> (12 hex digits, colons
// accepted) with the maker's name as text from the IEEE OUI list (Debian's ieee-data), or 404 where
// the list has no such prefix. The JVM's proxy setting sends the app's requests here.
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MacVendors {
    public static void main(String[] args) throws IOException {
        Map<String, String> makers = new HashMap<>();
        for (String line : Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8)) {
            List<String> fields = csvFields(line);
            if (fields.size() >= 3 && fields.get(0).equals("MA-L")) {
                makers.putIfAbsent(fields.get(1).toUpperCase(Locale.ROOT), fields.get(2).trim());
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String method = exchange.getRequestMethod();
            String mac = exchange.getRequestURI().getPath().substring(1).replace(":", "").toUpperCase(Locale.ROOT);
            String maker = (method.equals("GET") || method.equals("POST")) && mac.matches("[0-9A-F]{12}")
                    ? makers.get(mac.substring(0, 6)) : null;
            byte[] body = (maker != null ? maker : "Not Found").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(maker != null ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    /** Splits one CSV line, where a quoted field may hold commas and doubled quotes. */
    static List<String> csvFields(String line) {
        List<String> fields = new ArrayList<>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }
}
