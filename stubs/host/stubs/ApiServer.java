package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server, which cannot be reached from here. It serves the news and
 * aartis of stubs/api-data.json, and stores the view and like figures posted for a news item, on
 * port 443 of the loopback address in stubs/hosts, with the certificate that build/Aars.java
 * makes. The JVM's hosts file (stubs/hosts) points the app's API host names at that address.
 */
public class ApiServer {

    private static JSONObject data;

    /** Starts the server once per JVM, with the data file as it is on disk. */
    public static synchronized void start() throws Exception {
        if (data != null) {
            return;
        }
        data = new JSONObject(Files.readString(Path.of("stubs/api-data.json")));
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("target/stub-keystore.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        String address = Files.readAllLines(Path.of("stubs/hosts")).get(0).split("\\s+")[0];
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/mainapi/", ApiServer::handle);
        server.start();
    }

    /** The stored value of key for the news item with that id, or null when there is none. */
    public static synchronized String newsField(String id, String key) throws JSONException {
        JSONObject item = newsItem(id);
        return item == null ? null : item.optString(key, null);
    }

    /** For tests only: serves value under key (null drops the key); returns the old value to put back. */
    public static synchronized Object swap(String key, Object value) throws JSONException {
        Object old = data.opt(key);
        data.put(key, value);
        return old;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void answer(HttpExchange exchange) throws IOException, JSONException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String body;
        int status = 200;
        synchronized (ApiServer.class) {
            switch (path) {
                case "/mainapi/news.php":
                    JSONArray items = data.getJSONObject("news").optJSONArray(String.valueOf(form.get("lang")));
                    body = result(items == null ? new JSONArray() : items);
                    break;
                case "/mainapi/aarti.php":
                    body = result(data.getJSONArray("aarti"));
                    break;
                case "/mainapi/mmNewsViews.php":
                    body = store(form, "news_views");
                    break;
                case "/mainapi/mmNewsLikes.php":
                    body = store(form, "news_likes");
                    break;
                default:
                    status = 404;
                    body = "not found";
            }
        }
        if (body == null) {
            status = 404;
            body = "no such item";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String result(JSONArray items) throws JSONException {
        return new JSONObject().put("result", items).toString();
    }

    private static String store(Map<String, String> form, String key) throws JSONException {
        JSONObject item = newsItem(form.get("id"));
        if (item == null || form.get(key) == null) {
            return null;
        }
        item.put(key, form.get(key));
        return new JSONObject().put("success", 1).toString();
    }

    private static JSONObject newsItem(String id) throws JSONException {
        JSONObject news = data.getJSONObject("news");
        for (Iterator<String> langs = news.keys(); langs.hasNext(); ) {
            JSONArray items = news.getJSONArray(langs.next());
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("id").equals(id)) {
                    return items.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
