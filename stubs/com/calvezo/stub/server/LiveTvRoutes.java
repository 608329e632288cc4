package com.calvezo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The server stand-in's session, login and live TV calls. Data: session.json (what a new session
 * carries), users.json (login, password, name, subscriber), groups.json (id, title, url, featured, the
 * ids of its channels) and channels.json (id, title, alias, type, adult, free, local, startTimeout,
 * upnp, ads). A channel's stream is /media/{alias}/{quality}.m3u8 on this server; a guest or a user
 * without subscription gets the low quality of free channels only.
 */
final class LiveTvRoutes {

    private LiveTvRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST", "/api/session", request -> {
            Map<String, Object> session = request.session();
            // Each new session starts empty, so an earlier login or location kept on the same
            // cookie is dropped here.
            session.clear();
            session.put(StubServer.OPEN, true);
            session.put("device", new HashMap<>(request.params));
            return server.data("session");
        });
        server.route("DELETE", "/api/session", request -> {
            request.session().clear();
            return new JsonObject();
        });
        server.route("POST", "/api/session/location", request -> {
            request.openSession().put("location", request.param("lat") + "," + request.param("lon"));
            return new JsonObject();
        });
        server.route("POST", "/api/login", request -> {
            Map<String, Object> session = request.openSession();
            for (JsonElement element : server.data("users").getAsJsonArray()) {
                JsonObject user = element.getAsJsonObject();
                // Logins and passwords are compared as plain text against users.json, and the
                // first match wins.
                if (user.get("login").getAsString().equals(request.param("login"))
                        && user.get("password").getAsString().equals(request.param("password"))) {
                    session.put(StubServer.USER, request.param("login"));
                    JsonObject answer = user.deepCopy();
                    answer.remove("password");
                    return answer;
                }
            }
            throw new StubServer.HttpError(401, "Wrong login or password");
        });
        server.route("GET", "/api/channels", request -> {
            request.openSession();
            JsonObject answer = new JsonObject();
            JsonArray groups = new JsonArray();
            JsonArray channels = new JsonArray();
            for (JsonElement element : server.data("groups").getAsJsonArray()) {
                JsonObject group = element.getAsJsonObject();
                if (group.has("featured") && group.get("featured").getAsBoolean()) {
                    answer.add("featured", group);
                } else {
                    groups.add(group);
                }
            }
            for (JsonElement element : server.data("channels").getAsJsonArray()) {
                JsonObject channel = element.getAsJsonObject().deepCopy();
                JsonObject group = groupOf(groups, channel.get("id"));
                if (group != null) {
                    channel.add("groupId", group.get("id"));
                    channel.add("group", group.get("title"));
                }
                channels.add(channel);
            }
            answer.add("groups", groups);
            answer.add("channels", channels);
            return answer;
        });
        server.route("GET", "/api/channels/{id}", request -> {
            request.openSession();
            JsonObject channel = channel(server, request.param("id"));
            // Quality is not checked against a list: any value but low needs a subscriber, and the
            // value then names the playlist file.
            String quality = request.param("quality") == null ? "low" : request.param("quality");
            JsonObject user = request.user();
            boolean subscriber = user != null && user.get("subscriber").getAsBoolean();
            // Example: a guest asking for a free channel at low passes, while the same channel at
            // hd gives 403.
            if (!subscriber && !(quality.equals("low") && flag(channel, "free"))) {
                throw new StubServer.HttpError(403, "Subscription required");
            }
            JsonObject info = new JsonObject();
            info.add("id", channel.get("id"));
            info.addProperty("url", "http://" + request.header("Host") + "/media/"
                    + channel.get("alias").getAsString() + "/" + quality + ".m3u8");
            info.addProperty("quality", quality);
            info.addProperty("local", flag(channel, "local"));
            info.add("startTimeout", channel.get("startTimeout"));
            return info;
        });
    }

    /** The first group that lists the channel. */
    private static JsonObject groupOf(JsonArray groups, JsonElement channelId) {
        for (JsonElement group : groups) {
            if (group.getAsJsonObject().getAsJsonArray("channels").contains(channelId)) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject channel(StubServer server, String id) {
        for (JsonElement channel : server.data("channels").getAsJsonArray()) {
            if (channel.getAsJsonObject().get("id").getAsString().equals(id)) {
                return channel.getAsJsonObject();
            }
        }
        throw new StubServer.HttpError(404, "No channel " + id);
    }

    private static boolean flag(JsonObject object, String name) {
        return object.has(name) && object.get(name).getAsBoolean();
    }
}
