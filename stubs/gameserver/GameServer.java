/*
 * Stand-in for the game's back end (the game's own server, which this library only calls), on 127.0.0.1.
 * POST /login verifies a platform login (a non-empty ptoken passes) and answers the game user;
 * POST /order makes an order for a user it knows and answers its pay_data; POST /event keeps the event.
 * Every answer is {"code":0 or an error code,"msg":...,"data":...}.
 */
package gameserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {
    private final HttpServer server;
    private final Map<String, JSONObject> usersByToken = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private final AtomicInteger nextOrder = new AtomicInteger(1);

    private interface Route {
        JSONObject answer(JSONObject request) throws JSONException;
    }

    /** Listens on 127.0.0.1 at port (0: any free port). */
    public GameServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        route("/login", this::login);
        route("/order", this::order);
        route("/event", event -> {
            events.add(event);
            return reply(0, "ok", null);
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The orders made, by order id, each with the request that made it. */
    public Map<String, JSONObject> getOrders() {
        return orders;
    }

    public List<JSONObject> getEvents() {
        return events;
    }

    private JSONObject login(JSONObject request) throws JSONException {
        if (request.optString("ptoken").isEmpty()) {
            return reply(1, "token校验失败", null);
        }
        JSONObject user = new JSONObject()
                .put("uid", "g" + request.getString("puid"))
                .put("uname", request.optString("puname"))
                .put("token", UUID.randomUUID().toString());
        usersByToken.put(user.getString("token"), user);
        return reply(0, "ok", user);
    }

    private JSONObject order(JSONObject request) throws JSONException {
        JSONObject user = usersByToken.get(request.optString("token"));
        if (user == null) {
            return reply(2, "用户未登录", null);
        }
        String orderId = "O" + nextOrder.getAndIncrement();
        String productName = request.getString("product_name");
        int amount = request.getInt("amount");
        JSONObject payData = new JSONObject()
                .put("amount", amount)
                .put("productName", productName)
                .put("productDesc", productName + " (" + amount / 100.0 + "元)")
                .put("callbackUrl", getUrl() + "/pay/notify?order_id=" + orderId);
        orders.put(orderId, new JSONObject().put("uid", user.get("uid")).put("request", request));
        return reply(0, "ok", new JSONObject().put("order_id", orderId).put("pay_data", payData));
    }

    private static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).putOpt("data", data);
    }

    private void route(String path, Route route) {
        server.createContext(path, exchange -> {
            byte[] answer;
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = route.answer(new JSONObject(body)).toString().getBytes(StandardCharsets.UTF_8);
            } catch (JSONException e) {
                answer = ("{\"code\":3,\"msg\":" + JSONObject.quote(e.getMessage()) + "}").getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
    }
}
