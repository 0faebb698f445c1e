/*
 * Stand-in for the app's REST servers (travel.example, tour-service.example, service.example and
 * news.example), which can't be had here. It answers the app's form posts from rest-data.json
 * beside it. start() runs it on 127.0.0.1 on a free port and points the JVM's HTTP proxy at it,
 * so the app's own URLs reach it unchanged.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RestServer implements HttpHandler {
    private static final int PAGE_SIZE = 10;

    private final HttpServer server;
    private final JSONObject data;
    /** The emergency reports received, each as {phone, latlng}. */
    public final List<String[]> reports = Collections.synchronizedList(new ArrayList<String[]>());
    /** When not 0, every call is answered with this status. */
    public volatile int errorStatus;

    private RestServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/standin/rest-data.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/rest", this);
    }

    public static RestServer start() throws IOException, JSONException {
        RestServer rest = new RestServer();
        rest.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(rest.server.getAddress().getPort()));
        return rest;
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> form = readForm(exchange.getRequestBody());
            String method = form.get("method");
            JSONObject row;
            if (errorStatus != 0) {
                status = errorStatus;
                body = "{}";
            } else if ("list".equals(method)) {
                body = list(form);
            } else if ("detail".equals(method) && (row = find(form.get("type"), form.get("id"))) != null) {
                body = row.toString();
            } else if ("getChannelBycode".equals(method)) {
                body = new JSONObject().put("content", data.getJSONObject("channels").optString(form.get("code"), "")).toString();
            } else if ("commitEmergency".equals(method)) {
                String phone = form.get("phone"), latlng = form.get("latlng");
                boolean valid = phone != null && phone.matches("1[3-9]\\d{9}") && isPosition(latlng);
                if (valid) {
                    reports.add(new String[]{phone, latlng});
                } else {
                    status = 400;
                }
                body = new JSONObject().put("success", valid).put("msg", valid ? "已收到求助信息" : "手机号或位置无效").toString();
            } else {
                status = "detail".equals(method) ? 404 : 400;
                body = "{}";
            }
        } catch (JSONException e) {
            status = 500;
            body = "{}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The page of rows of the type with the key in the name or title, and in the region if given. */
    private String list(Map<String, String> form) throws JSONException {
        String key = form.containsKey("key") ? form.get("key") : "";
        String region = form.containsKey("region") ? form.get("region") : "";
        int page = form.containsKey("page") ? Integer.parseInt(form.get("page")) : 1;
        JSONArray rows = data.optJSONArray(String.valueOf(form.get("type")));
        List<JSONObject> matches = new ArrayList<JSONObject>();
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            String text = row.optString("name") + row.optString("title");
            if (text.contains(key) && (region.isEmpty() || region.equals(row.optString("region")))) {
                matches.add(row);
            }
        }
        int from = Math.min((page - 1) * PAGE_SIZE, matches.size());
        return new JSONObject().put("rows", new JSONArray(matches.subList(from, Math.min(from + PAGE_SIZE, matches.size())))).toString();
    }

    /** The row with the id, among the type's rows if a type is given, else among all. */
    private JSONObject find(String type, String id) throws JSONException {
        Iterator<String> types = data.keys();
        while (types.hasNext()) {
            String t = types.next();
            JSONArray rows = data.optJSONArray(t);
            for (int i = 0; rows != null && (type == null || type.equals(t)) && i < rows.length(); i++) {
                if (String.valueOf(rows.getJSONObject(i).opt("id")).equals(id)) {
                    return rows.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private static boolean isPosition(String latlng) {
        try {
            String[] parts = latlng.split(",");
            double lat = Double.parseDouble(parts[0]), lng = Double.parseDouble(parts[1]);
            return parts.length == 2 && (lat != 0 || lng != 0);
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
