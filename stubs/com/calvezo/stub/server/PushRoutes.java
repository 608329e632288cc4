package com.calvezo.stub.server;

import com.google.gson.JsonObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's push calls: it keeps the registered device tokens in {@code state} under
 * {@link #TOKENS}.
 */
final class PushRoutes {

    static final String TOKENS = "pushTokens";

    private PushRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST", "/api/push/tokens", request -> {
            String token = request.body(JsonObject.class).get("token").getAsString();
            tokens(server).add(token);
            return success();
        });
        server.route("DELETE", "/api/push/tokens/{token}", request -> {
            tokens(server).remove(request.param("token"));
            return success();
        });
    }

    @SuppressWarnings("unchecked")
    private static Set<String> tokens(StubServer server) {
        return (Set<String>) server.state.computeIfAbsent(TOKENS, key -> ConcurrentHashMap.newKeySet());
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }
}
