/*
 * Stand-in for the stock server that the app posts to; not the real server. A small JDK-only
 * HTTPS server on port 443 of this machine, for both host names that the app names (stubs/hosts
 * points them at 127.0.0.1). It keeps each posted stock in memory and prints it, and looks
 * clients up in stubs/clients.csv. Its certificate is made by the build (prepare.sh).
 * Started by itself from the project's root: java stubs/StockServer.java
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StockServer {

    /** Every field that the stock screens' getParams sends. */
    static final List<String> STOCK_FIELDS = List.of("vehicle", "matricule", "idcard", "contact", "name",
            "fuel", "driver", "location", "category", "litres", "gross_weight", "final_kilograms",
            "product_status", "number_of_bags", "bag_types", "fuel_humidity");
    static final char[] PASSWORD = "stubpass".toCharArray();

    public final List<Map<String, String>> stocks = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, String>> clients = new HashMap<>();
    private final HttpsServer server;

    public StockServer() throws Exception {
        List<String> lines = Files.readAllLines(Path.of("stubs/clients.csv"));
        String[] keys = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split(",", -1);
            Map<String, String> client = new LinkedHashMap<>();
            for (int i = 0; i < keys.length; i++) {
                client.put(keys[i], values[i]);
            }
            clients.put(values[0], client);
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/stub/server.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/okpu_sms/androidStockRegistraton.php", exchange -> answer(exchange, storeStock(form(exchange))));
        server.createContext("/okpu_sms/androidGetClient.php", exchange -> answer(exchange, findClient(form(exchange))));
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private String storeStock(Map<String, String> stock) {
        for (String field : STOCK_FIELDS) {
            if (!stock.containsKey(field)) {
                return "Missing field: " + field;
            }
        }
        stocks.add(stock);
        System.out.println("Stock stored: " + stock);
        return "Successful";
    }

    /** The client as a JSON object, or a plain message when the matricule is unknown. */
    private String findClient(Map<String, String> form) {
        Map<String, String> client = clients.get(form.get("matricule"));
        if (client == null) {
            return "No client with that matricule";
        }
        StringBuilder json = new StringBuilder();
        for (Map.Entry<String, String> field : client.entrySet()) {
            json.append(json.length() == 0 ? "{\"" : ",\"").append(field.getKey()).append("\":\"")
                    .append(field.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append('}').toString();
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
            }
        }
        return form;
    }

    private static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        new StockServer();
        System.out.println("Stock server stand-in on https://127.0.0.1:443 (stockserver.example, stock-server.example)");
    }
}
