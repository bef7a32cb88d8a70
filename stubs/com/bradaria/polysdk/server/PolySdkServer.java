package com.bradaria.polysdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

/**
 * Stand-in for the SDK's server (ApiRequest's host), which can't be had here: a small HTTP server
 * on 127.0.0.1, at a port chosen at start, that answers ApiRequest's paths from the goods in
 * stubs/goods.json and from what it is sent. An answer is {"data": ...} with status 200, or an
 * error status with a short text. Orders stay unpaid unless a test's own call to markPaid says
 * otherwise. The app is pointed at it with the system property polysdk.host = address().
 */
public class PolySdkServer {
    /** Order number to the form that made the order, with its "status". */
    public final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final Map<String, String> players = new ConcurrentHashMap<>();
    private final AtomicInteger orderCount = new AtomicInteger();
    private final JSONArray goods;
    private final HttpServer server;

    public PolySdkServer() throws Exception {
        goods = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs", "goods.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void markPaid(String orderNumber) {
        orders.get(orderNumber).put("status", "success");
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String text;
        try {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            text = new JSONObject().put("data", answer(exchange.getRequestURI().getPath(), form)).toString();
        } catch (Refusal e) {
            status = e.status;
            text = e.getMessage();
        } catch (Exception e) {
            status = 400;
            text = "bad request: " + e.getMessage();
        }
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Object answer(String path, Map<String, String> form) throws Exception {
        switch (path) {
            case "/pay/getgoodslist":
                require(form::containsKey, "channel_id", "game_id");
                return goods;
            case "/login/checktoken": {
                require(form::containsKey, "channel_id", "game_id", "extra_info");
                JSONObject player = new JSONObject(form.get("extra_info"));
                require(player::has, "ts", "player_id", "player_level", "game_auth_sign");
                String token = UUID.randomUUID().toString();
                players.put(token, player.getString("player_id"));
                return token;
            }
            case "/login/getuserinfo": {
                require(form::containsKey, "channel_id", "game_id", "extra_info");
                String playerId = players.get(form.get("extra_info"));
                if (playerId == null) {
                    throw new Refusal(401, "unknown user token");
                }
                return new JSONObject().put("user_name", "player " + playerId).put("user_id", playerId);
            }
            case "/pay/getgoodspayinfo": {
                require(form::containsKey, "channel_id", "game_id", "goods_id", "game_version", "extra_info");
                JSONObject item = null;
                for (int i = 0; i < goods.length(); i++) {
                    if (goods.getJSONObject(i).getString("id").equals(form.get("goods_id"))) {
                        item = goods.getJSONObject(i);
                    }
                }
                if (item == null) {
                    throw new Refusal(404, "unknown goods_id " + form.get("goods_id"));
                }
                String orderNumber = newOrder(form);
                JSONObject sign = new JSONObject()
                        .put("productName", item.getString("name"))
                        .put("productDesc", item.getString("describe"))
                        .put("merchantId", "merchant-" + form.get("game_id"))
                        .put("applicationID", form.get("game_id"))
                        .put("amount", item.getString("discount_price"))
                        .put("requestId", orderNumber)
                        .put("sdkChannel", Integer.parseInt(form.get("channel_id")))
                        .put("merchantName", "game " + form.get("game_id"))
                        .put("country", "CN")
                        .put("currency", "CNY")
                        .put("urlVer", "2")
                        .put("serviceCatalog", "X6");
                sign.put("sign", Integer.toHexString(sign.toString().hashCode()));
                return new JSONObject()
                        .put("order_number", orderNumber)
                        .put("price", item.getString("price"))
                        .put("name", item.getString("name"))
                        .put("describe", item.getString("describe"))
                        .put("discount_price", item.getString("discount_price"))
                        .put("callback_url", address() + "/pay/notify")
                        .put("extra_info", new JSONObject().put("sign_info", sign).toString());
            }
            case "/pay/checkpaystatus": {
                require(form::containsKey, "game_id", "order_number");
                Map<String, String> order = orders.get(form.get("order_number"));
                if (order == null) {
                    throw new Refusal(404, "unknown order_number " + form.get("order_number"));
                }
                return order.get("status");
            }
            case "/pay/createorder":
                require(form::containsKey, "uid", "amount", "p_type", "extra");
                return newOrder(form);
            default:
                throw new Refusal(404, "no such path " + path);
        }
    }

    private String newOrder(Map<String, String> form) {
        String orderNumber = "order-" + orderCount.incrementAndGet();
        Map<String, String> order = new ConcurrentHashMap<>(form);
        order.put("status", "unpaid");
        orders.put(orderNumber, order);
        return orderNumber;
    }

    private static void require(Predicate<String> has, String... names) {
        StringBuilder missing = new StringBuilder();
        for (String name : names) {
            if (!has.test(name)) {
                missing.append(' ').append(name);
            }
        }
        if (missing.length() > 0) {
            throw new Refusal(400, "missing" + missing);
        }
    }

    private static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
