package com.calvezo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's subscriptions, cart and checkout. Data: subscriptions.json (the currency, and
 * the subscriptions with id, type, title, price and the logins of their subscribers). Each session
 * keeps its cart; the cart's calls need a logged-in user. A subscription's state: 4 subscribed, 2 in
 * the cart, 1 neither. Checkout answers the link to the payment page, which is not part of the
 * stand-in: nothing is ever paid, and nothing marks a subscription bought.
 */
final class SubscriptionRoutes {

    private static final String CART = "cart";

    private SubscriptionRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/subscriptions", request -> {
            JsonObject user = request.user();
            Set<Integer> cart = cart(request);
            JsonArray subscriptions = new JsonArray();
            for (JsonElement element : data(server).getAsJsonArray("subscriptions")) {
                JsonObject subscription = element.getAsJsonObject().deepCopy();
                int id = subscription.get("id").getAsInt();
                subscription.addProperty("state", subscribed(subscription, user) ? 4 : cart.contains(id) ? 2 : 1);
                subscription.remove("subscribers");
                subscription.add("currency", data(server).get("currency"));
                subscriptions.add(subscription);
            }
            JsonObject answer = new JsonObject();
            answer.add("subscriptions", subscriptions);
            answer.add("cart", total(server, cart));
            return answer;
        });
        server.route("POST", "/api/cart/{id}", request -> {
            JsonObject subscription = subscription(server, request.intParam("id", 0));
            if (subscribed(subscription, loggedIn(request))) {
                throw new StubServer.HttpError(409, "Already subscribed");
            }
            cart(request).add(subscription.get("id").getAsInt());
            return total(server, cart(request));
        });
        server.route("DELETE", "/api/cart/{id}", request -> {
            loggedIn(request);
            if (!cart(request).remove(request.intParam("id", 0))) {
                throw new StubServer.HttpError(404, "Not in the cart");
            }
            return total(server, cart(request));
        });
        server.route("POST", "/api/checkout", request -> {
            loggedIn(request);
            if (cart(request).isEmpty()) {
                throw new StubServer.HttpError(409, "The cart is empty");
            }
            return Collections.singletonMap("url", "http://" + request.header("Host") + "/pay/" + UUID.randomUUID());
        });
    }

    private static JsonObject data(StubServer server) {
        return server.data("subscriptions").getAsJsonObject();
    }

    @SuppressWarnings("unchecked")
    private static Set<Integer> cart(StubServer.Request request) {
        return (Set<Integer>) request.openSession().computeIfAbsent(CART, key -> ConcurrentHashMap.newKeySet());
    }

    private static JsonObject loggedIn(StubServer.Request request) {
        JsonObject user = request.user();
        if (user == null) {
            throw new StubServer.HttpError(403, "Login required");
        }
        return user;
    }

    private static boolean subscribed(JsonObject subscription, JsonObject user) {
        return user != null && subscription.has("subscribers")
                && subscription.getAsJsonArray("subscribers").contains(user.get("login"));
    }

    private static JsonObject subscription(StubServer server, int id) {
        for (JsonElement subscription : data(server).getAsJsonArray("subscriptions")) {
            if (subscription.getAsJsonObject().get("id").getAsInt() == id) {
                return subscription.getAsJsonObject();
            }
        }
        throw new StubServer.HttpError(404, "No subscription " + id);
    }

    /** The cart's total and currency. */
    private static JsonObject total(StubServer server, Set<Integer> cart) {
        BigDecimal total = BigDecimal.ZERO;
        for (int id : cart) {
            total = total.add(subscription(server, id).get("price").getAsBigDecimal());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", total);
        answer.add("currency", data(server).get("currency"));
        return answer;
    }
}
