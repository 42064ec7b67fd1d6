/*
 * Stand-in for the GSP servers: the payment server (gsp_payment_host) and the DC collector
 * (DcServerNode URLs). One loopback HTTP server that the JVM reaches as its HTTP proxy
 * (http.proxyHost / http.proxyPort), so the app's http://pay.gsp.example/... and
 * http://dc-xx.gsp.example/dc/collect URLs reach it unchanged; it dispatches on the path only.
 * Every answer is computed from the request and the orders it keeps.
 *
 * Like a billing stand-in it answers unpaid: pay confirms (code 0) only when every listed order is
 * already "paid" on the billing side, and nothing here sets that state (a test may); otherwise it
 * answers "not paid" and changes nothing.
 *
 *   POST .../userpayment/v2/{platform}/{channel}/1/init/{appId}/{userId}  form: product_id, extend, isTest, ...
 *        -> {"code":0,"order_id":id,"url_params":"token=<id>&product_id=<p>"} | {"code":1,"msg":...}
 *   POST .../pay/{appId}/{userId}  form: orderIds=a,b  -> {"code":0,"orderIds":"a,b"} | {"code":1,"msg":"not paid"}
 *   GET  .../cancel/{appId}/{userId}?order_id=X       -> {"code":0} | {"code":1,"msg":...}
 *   GET  /service/order/check?orderIds=a,b&userId=u    -> {"code":0,"orders":{"a":"paid","b":"unknown"}}
 *   GET  /service/config/client                         -> {"code":0,"orders":n,"channels":{"125":n}} (gzip if asked)
 *   GET  /dc/t.png?...                                  -> 204; the query is kept as a track
 *   POST /dc/collect  zlib-deflated form _uniq_key, _batch_value=[{...}]  -> {"code":0,"count":n} | 400
 *   anything else -> 404
 *
 * Payment form values are kept as the client wrote them (HttpUtils does not encode them); query
 * strings and the DC form are URL-decoded.
 */
package gspserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * start has to run before the app sends anything, because it is what points the JVM's HTTP proxy
 * at this server. close clears those proxy properties, so a second instance started at the same
 * time would overwrite or lose the first one's setting. Each request runs on a daemon thread from
 * a cached pool. The order map and order counter are guarded by the instance monitor. The request,
 * track and DC lists are synchronized lists, and their getters copy them under each list's own
 * lock.
 */
@SuppressWarnings("unchecked")
public class GspServerStub {

    /** One order as init created it; state is "init", "paid" or "cancelled". */
    public static class Order {
        public final String id, platform, channel, appId, userId, productId, extend, isTest;
        public volatile String state = "init";

        Order(String id, String platform, String channel, String appId, String userId,
              String productId, String extend, String isTest) {
            this.id = id; this.platform = platform; this.channel = channel; this.appId = appId;
            this.userId = userId; this.productId = productId; this.extend = extend; this.isTest = isTest;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private final List<Map<String, String>> dcRecords = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<Map<String, String>> tracks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile Map<String, String> lastPayParams;
    private long orderCounter;

    private GspServerStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "gsp-server-stub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static GspServerStub start() throws IOException {
        GspServerStub stub = new GspServerStub();
        stub.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
        return stub;
    }

    public void close() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public synchronized Map<String, Order> orders() {
        return new LinkedHashMap<String, Order>(orders);
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    public List<Map<String, String>> dcRecords() {
        synchronized (dcRecords) { return new ArrayList<Map<String, String>>(dcRecords); }
    }

    public List<Map<String, String>> tracks() {
        synchronized (tracks) { return new ArrayList<Map<String, String>>(tracks); }
    }

    /** Form params of the last pay request (known ids or not), or null before any. */
    public Map<String, String> lastPayParams() {
        return lastPayParams;
    }

    /** "METHOD /path" of every request in arrival order. */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<String>(requests); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            // A proxied request line carries the absolute URI; getPath() is the path either way.
            String path = ex.getRequestURI().getPath();
            requests.add(method + " " + path);
            String[] seg = path.split("/");
            if (seg.length == 9 && "userpayment".equals(seg[1]) && "v2".equals(seg[2])) {
                payment(ex, method, seg);
            } else if ("GET".equals(method) && path.equals("/service/order/check")) {
                json(ex, 200, check(query(ex)));
            } else if ("GET".equals(method) && path.equals("/service/config/client")) {
                config(ex);
            } else if ("GET".equals(method) && path.equals("/dc/t.png")) {
                tracks.add(query(ex));
                send(ex, 204, new byte[0]);
            } else if ("POST".equals(method) && path.equals("/dc/collect")) {
                collect(ex);
            } else {
                json(ex, 404, error("no such service: " + method + " " + path));
            }
        } catch (Exception e) {
            json(ex, 500, error(e.toString()));
        } finally {
            ex.close();
        }
    }

    /** seg: "", userpayment, v2, platform, channel, 1, function, appId, userId */
    private void payment(HttpExchange ex, String method, String[] seg) throws IOException {
        String function = seg[6];
        if ("POST".equals(method) && "init".equals(function)) {
            json(ex, 200, init(seg, form(new String(readBody(ex), StandardCharsets.UTF_8))));
        } else if ("POST".equals(method) && "pay".equals(function)) {
            Map<String, String> params = form(new String(readBody(ex), StandardCharsets.UTF_8));
            lastPayParams = params;
            json(ex, 200, pay(params.get("orderIds")));
        } else if ("GET".equals(method) && "cancel".equals(function)) {
            json(ex, 200, cancel(query(ex).get("order_id")));
        } else {
            json(ex, 404, error("no such payment function: " + method + " " + function));
        }
    }

    private synchronized JSONObject init(String[] seg, Map<String, String> params) {
        String productId = params.get("product_id");
        // HttpUtils writes a null value as the text "null".
        if (productId == null || productId.isEmpty() || "null".equals(productId)) {
            return error("product_id is missing");
        }
        String id = "O" + (++orderCounter) + "-" + System.currentTimeMillis();
        orders.put(id, new Order(id, seg[3], seg[4], seg[7], seg[8], productId,
                params.get("extend"), params.get("isTest")));
        JSONObject answer = ok();
        answer.put("order_id", id);
        answer.put("url_params", "token=" + id + "&product_id=" + productId);
        return answer;
    }

    private synchronized JSONObject pay(String orderIds) {
        if (orderIds == null || orderIds.isEmpty()) {
            return error("orderIds is missing");
        }
        for (String id : orderIds.split(",")) {
            Order order = orders.get(id);
            if (order == null || !"paid".equals(order.state)) {
                return error("not paid");
            }
        }
        JSONObject answer = ok();
        answer.put("orderIds", orderIds);
        return answer;
    }

    private synchronized JSONObject cancel(String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null) {
            return error("unknown order " + orderId);
        }
        order.state = "cancelled";
        return ok();
    }

    private synchronized JSONObject check(Map<String, String> query) {
        JSONObject states = new JSONObject();
        String orderIds = query.get("orderIds");
        for (String id : orderIds == null ? new String[0] : orderIds.split(",")) {
            Order order = orders.get(id);
            states.put(id, order == null ? "unknown" : order.state);
        }
        JSONObject answer = ok();
        answer.put("orders", states);
        return answer;
    }

    private void config(HttpExchange ex) throws IOException {
        JSONObject answer = ok();
        Map<String, Integer> channels = new TreeMap<String, Integer>();
        synchronized (this) {
            for (Order order : orders.values()) {
                Integer n = channels.get(order.channel);
                channels.put(order.channel, n == null ? 1 : n + 1);
            }
            answer.put("orders", orders.size());
        }
        answer.put("channels", new JSONObject(channels));
        byte[] body = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        String accept = ex.getRequestHeaders().getFirst("Accept-Encoding");
        if (accept != null && accept.toLowerCase().contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(body);
            }
            body = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, body);
    }

    private void collect(HttpExchange ex) throws Exception {
        String text;
        try (InputStream in = new InflaterInputStream(ex.getRequestBody())) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            json(ex, 400, error("body is not zlib deflated: " + e.getMessage()));
            return;
        }
        Map<String, String> params = decode(form(text));
        if (params.get("_uniq_key") == null || params.get("_uniq_key").isEmpty()) {
            json(ex, 400, error("_uniq_key is missing"));
            return;
        }
        List<Map<String, String>> records = new ArrayList<Map<String, String>>();
        try {
            for (Object item : (JSONArray) new JSONParser().parse(params.get("_batch_value"))) {
                Map<String, String> record = new LinkedHashMap<String, String>();
                for (Object e : ((JSONObject) item).entrySet()) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) e;
                    record.put(String.valueOf(entry.getKey()),
                            URLDecoder.decode(String.valueOf(entry.getValue()), "UTF-8"));
                }
                records.add(record);
            }
        } catch (ParseException | ClassCastException | NullPointerException e) {
            json(ex, 400, error("_batch_value is not a JSON array of objects: " + e));
            return;
        }
        dcRecords.addAll(records);
        int count = records.size();
        JSONObject answer = ok();
        answer.put("count", count);
        json(ex, 200, answer);
    }

    /** Splits "k=v&k2=v2" at the first '=' of each pair, leaving the text as written. */
    private static Map<String, String> form(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
        return map;
    }

    private static Map<String, String> decode(Map<String, String> raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> e : raw.entrySet()) {
            map.put(URLDecoder.decode(e.getKey(), "UTF-8"), URLDecoder.decode(e.getValue(), "UTF-8"));
        }
        return map;
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        String q = ex.getRequestURI().getRawQuery();
        return decode(form(q == null ? "" : q));
    }

    private static byte[] readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return in.readAllBytes();
        }
    }

    private static JSONObject ok() {
        JSONObject o = new JSONObject();
        o.put("code", 0);
        return o;
    }

    private static JSONObject error(String msg) {
        JSONObject o = new JSONObject();
        o.put("code", 1);
        o.put("msg", msg);
        return o;
    }

    private static void json(HttpExchange ex, int status, JSONObject body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, body.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
