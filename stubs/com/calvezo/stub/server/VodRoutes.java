/*
 * Registers three GET routes that answer from the vod data, each opening the session first. The
 * genre list copies each genre and turns its logo name into a one-item logos array holding a PNG
 * URL on the request's Host. A genre's videos (genre 0 matches all) go under each heading, or only
 * the one named by the header parameter. Each heading sorts them by its field, largest first, and
 * cuts them to limit, or to PAGE when limit is not positive, beside the uncut total. An unknown
 * video id gives 404; a known one gives its genre titles and LOW and HIGH stream URLs, each
 * flagged free from its free list.
 */
package com.calvezo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The server stand-in's video on demand. Data: vod.json (genres with id, title and an optional logo
 * name; headings with id, title and the video field they sort by, most first; videos with id, title,
 * type, duration, genre ids, the sort fields and the qualities that are free). The genre
 * 0 stands for every video. A genre's videos come under each heading that has some, the first
 * {@link #PAGE} of them unless the call asks for more; a video has an SD (LOW) and an HQ (HIGH) stream.
 * Images and streams are named on this server but not served.
 */
final class VodRoutes {

    private static final int PAGE = 3;

    private VodRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/vod/genres", request -> {
            request.openSession();
            JsonArray genres = new JsonArray();
            for (JsonElement element : data(server).getAsJsonArray("genres")) {
                JsonObject genre = element.getAsJsonObject().deepCopy();
                if (genre.has("logo")) {
                    genre.add("logos", logos(request, genre.remove("logo").getAsString()));
                }
                genres.add(genre);
            }
            return genres;
        });
        server.route("GET", "/api/vod/genres/{id}/videos", request -> {
            request.openSession();
            int genre = request.intParam("id", 0);
            List<JsonObject> videos = new ArrayList<>();
            for (JsonElement video : data(server).getAsJsonArray("videos")) {
                if (genre == 0 || video.getAsJsonObject().getAsJsonArray("genres").contains(new JsonPrimitive(genre))) {
                    videos.add(video.getAsJsonObject());
                }
            }
            int limit = request.intParam("limit", 0) > 0 ? request.intParam("limit", 0) : PAGE;
            JsonArray headers = new JsonArray();
            for (JsonElement element : data(server).getAsJsonArray("headers")) {
                JsonObject header = element.getAsJsonObject();
                String id = header.get("id").getAsString();
                if (videos.isEmpty() || request.param("header") != null && !request.param("header").equals(id)) {
                    continue;
                }
                String by = header.get("by").getAsString();
                videos.sort(Comparator.comparingDouble((JsonObject video) -> -video.get(by).getAsDouble()));
                JsonArray items = new JsonArray();
                for (JsonObject video : videos.subList(0, Math.min(limit, videos.size()))) {
                    JsonObject item = new JsonObject();
                    item.add("id", video.get("id"));
                    item.add("title", video.get("title"));
                    item.add("type", video.get("type"));
                    item.add("logos", logos(request, "video" + video.get("id")));
                    items.add(item);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("genre", genre);
                answer.addProperty("id", id);
                answer.add("title", header.get("title"));
                answer.addProperty("total", videos.size());
                answer.add("items", items);
                headers.add(answer);
            }
            return headers;
        });
        server.route("GET", "/api/vod/videos/{id}", request -> {
            request.openSession();
            JsonObject video = null;
            for (JsonElement element : data(server).getAsJsonArray("videos")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(request.param("id"))) {
                    video = element.getAsJsonObject();
                }
            }
            if (video == null) {
                throw new StubServer.HttpError(404, "No video " + request.param("id"));
            }
            JsonObject movie = new JsonObject();
            for (String field : new String[]{"id", "title", "duration"}) {
                movie.add(field, video.get(field));
            }
            JsonArray genres = new JsonArray();
            for (JsonElement genre : data(server).getAsJsonArray("genres")) {
                if (video.getAsJsonArray("genres").contains(genre.getAsJsonObject().get("id"))) {
                    genres.add(genre.getAsJsonObject().get("title"));
                }
            }
            movie.add("genres", genres);
            movie.add("logos", logos(request, "video" + video.get("id")));
            JsonArray streams = new JsonArray();
            for (String quality : new String[]{"LOW", "HIGH"}) {
                // The field names of the app's Stream, which Gson fills.
                JsonObject stream = new JsonObject();
                stream.addProperty("mUrl", "http://" + request.header("Host") + "/media/vod/" + video.get("id")
                        + "/" + quality.toLowerCase() + ".m3u8");
                stream.addProperty("mQuality", quality);
                stream.addProperty("free", video.getAsJsonArray("free").contains(new JsonPrimitive(quality)));
                streams.add(stream);
            }
            movie.add("streams", streams);
            return movie;
        });
    }

    private static JsonObject data(StubServer server) {
        return server.data("vod").getAsJsonObject();
    }

    private static JsonArray logos(StubServer.Request request, String name) {
        JsonObject logo = new JsonObject();
        logo.addProperty("type", "LOGO");
        logo.addProperty("url", "http://" + request.header("Host") + "/img/vod/" + name + ".png");
        JsonArray logos = new JsonArray();
        logos.add(logo);
        return logos;
    }
}
