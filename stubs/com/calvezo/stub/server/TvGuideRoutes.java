package com.calvezo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The server stand-in's TV guide and recordings calls. Data: programmes.json (by channel id, one
 * day's programmes: start "HH:mm", title, description, recordable (default true); each runs to the
 * next one's start, the last to midnight) that every day repeats, in the machine's time zone; and
 * recordings.json (by login, the user's first recordings: channelId, day relative to today, start,
 * deleted). A channel's guide is today and tomorrow. A recording's status follows the clock:
 * SCHEDULED before its programme, RECORDING during it, RECORDED after. The recordings a run makes,
 * deletes and restores are kept in {@code state}. A recorded one streams from
 * /media/recording/{id}.m3u8 on this server: a playlist of one-minute segments.
 */
final class TvGuideRoutes {

    private static final int GUIDE_DAYS = 2;

    private TvGuideRoutes() {
    }

    static void register(StubServer server) {
        server.route("GET", "/api/tvguide/{channel}", request -> {
            request.openSession();
            LiveTvRoutes.channel(server, request.param("channel"));
            JsonArray answer = new JsonArray();
            for (int day = 0; day < GUIDE_DAYS; day++) {
                day(server, Integer.parseInt(request.param("channel")), day).forEach(answer::add);
            }
            return answer;
        });
        server.route("GET", "/api/recordings", request -> {
            JsonArray recordings = new JsonArray();
            for (JsonObject recording : recordings(server, request)) {
                recordings.add(present(request, recording));
            }
            JsonObject answer = new JsonObject();
            answer.add("recordings", recordings);
            return answer;
        });
        server.route("POST", "/api/recordings", request -> {
            List<JsonObject> recordings = recordings(server, request);
            int channelId = request.intParam("channelId", 0);
            long start = Long.parseLong(request.param("start"));
            JsonObject programme = null;
            for (int day = 0; day < GUIDE_DAYS && programme == null; day++) {
                programme = find(day(server, channelId, day), "start", start);
            }
            if (programme == null) {
                throw new StubServer.HttpError(404, "No such programme");
            }
            if (!programme.get("allowRecording").getAsBoolean()) {
                throw new StubServer.HttpError(403, "This programme can't be recorded");
            }
            if (programme.get("end").getAsLong() <= System.currentTimeMillis()) {
                throw new StubServer.HttpError(409, "This programme is over");
            }
            synchronized (recordings) {
                for (JsonObject recording : recordings) {
                    if (recording.get("channelId").getAsInt() == channelId && recording.get("start").getAsLong() == start) {
                        return present(request, recording);
                    }
                }
                JsonObject recording = recording(server, programme);
                recordings.add(recording);
                return present(request, recording);
            }
        });
        server.route("POST", "/api/recordings/{id}", request -> {
            JsonObject recording = recording(server, request, request.param("id"));
            recording.addProperty("deleted", Boolean.parseBoolean(request.param("deleted")));
            return present(request, recording);
        });
        server.route("GET", "/media/recording/{file}", request -> {
            String id = request.param("file").replace(".m3u8", "");
            JsonObject recording = recording(server, request, id);
            if (recording.get("deleted").getAsBoolean() || !status(recording).equals("RECORDED")) {
                throw new StubServer.HttpError(404, "Recording " + id + " is not available");
            }
            StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-TARGETDURATION:60\n");
            for (long minute = 0; minute < recording.get("duration").getAsLong() / 60_000; minute++) {
                playlist.append("#EXTINF:60,\n").append(id).append('/').append(minute).append(".ts\n");
            }
            return playlist.append("#EXT-X-ENDLIST\n").toString();
        });
    }

    /** The channel's programmes of the day, relative to today, in time order. */
    private static List<JsonObject> day(StubServer server, int channelId, int day) {
        List<JsonObject> programmes = new ArrayList<>();
        JsonElement guide = server.data("programmes");
        JsonElement slots = guide.isJsonObject() ? guide.getAsJsonObject().get(String.valueOf(channelId)) : null;
        if (slots == null) {
            return programmes;
        }
        LocalDate date = LocalDate.now().plusDays(day);
        JsonArray template = slots.getAsJsonArray();
        for (int i = 0; i < template.size(); i++) {
            JsonObject slot = template.get(i).getAsJsonObject();
            JsonObject programme = new JsonObject();
            programme.addProperty("channelId", channelId);
            programme.add("title", slot.get("title"));
            programme.add("description", slot.get("description"));
            programme.addProperty("start", millis(date, slot.get("start").getAsString()));
            programme.addProperty("end", i + 1 < template.size()
                    ? millis(date, template.get(i + 1).getAsJsonObject().get("start").getAsString())
                    : millis(date.plusDays(1), "00:00"));
            programme.addProperty("allowRecording", !slot.has("recordable") || slot.get("recordable").getAsBoolean());
            programmes.add(programme);
        }
        return programmes;
    }

    private static long millis(LocalDate date, String time) {
        return date.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static JsonObject find(List<JsonObject> objects, String key, long value) {
        for (JsonObject object : objects) {
            if (object.get(key).getAsLong() == value) {
                return object;
            }
        }
        return null;
    }

    /** The logged-in user's recordings: at first those of recordings.json. */
    @SuppressWarnings("unchecked")
    private static List<JsonObject> recordings(StubServer server, StubServer.Request request) {
        JsonObject user = request.user();
        if (user == null) {
            throw new StubServer.HttpError(401, "Login required");
        }
        String login = user.get("login").getAsString();
        return (List<JsonObject>) server.state.computeIfAbsent("recordings:" + login, key -> {
            List<JsonObject> recordings = new CopyOnWriteArrayList<>();
            JsonElement samples = server.data("recordings");
            if (samples.isJsonObject() && samples.getAsJsonObject().has(login)) {
                for (JsonElement element : samples.getAsJsonObject().getAsJsonArray(login)) {
                    JsonObject sample = element.getAsJsonObject();
                    int day = sample.get("day").getAsInt();
                    JsonObject programme = find(day(server, sample.get("channelId").getAsInt(), day), "start",
                            millis(LocalDate.now().plusDays(day), sample.get("start").getAsString()));
                    JsonObject recording = recording(server, programme);
                    recording.addProperty("deleted", sample.has("deleted") && sample.get("deleted").getAsBoolean());
                    recordings.add(recording);
                }
            }
            return recordings;
        });
    }

    private static JsonObject recording(StubServer server, StubServer.Request request, String id) {
        for (JsonObject recording : recordings(server, request)) {
            if (recording.get("id").getAsString().equals(id)) {
                return recording;
            }
        }
        throw new StubServer.HttpError(404, "No recording " + id);
    }

    /** A new recording of the programme. */
    private static JsonObject recording(StubServer server, JsonObject programme) {
        AtomicInteger ids = (AtomicInteger) server.state.computeIfAbsent("recordingIds", key -> new AtomicInteger());
        JsonObject recording = new JsonObject();
        recording.addProperty("id", ids.incrementAndGet());
        recording.add("channelId", programme.get("channelId"));
        recording.add("channelTitle", LiveTvRoutes.channel(server, programme.get("channelId").getAsString()).get("title"));
        recording.add("title", programme.get("title"));
        recording.add("start", programme.get("start"));
        recording.addProperty("duration", programme.get("end").getAsLong() - programme.get("start").getAsLong());
        recording.addProperty("deleted", false);
        recording.add("image", new JsonObject());
        return recording;
    }

    private static String status(JsonObject recording) {
        long now = System.currentTimeMillis();
        long start = recording.get("start").getAsLong();
        return now < start ? "SCHEDULED" : now < start + recording.get("duration").getAsLong() ? "RECORDING" : "RECORDED";
    }

    /** The recording as the app gets it: with its status and stream. */
    private static JsonObject present(StubServer.Request request, JsonObject recording) {
        JsonObject answer = recording.deepCopy();
        answer.addProperty("status", status(recording));
        answer.addProperty("url", "http://" + request.header("Host") + "/media/recording/" + recording.get("id") + ".m3u8");
        return answer;
    }
}
