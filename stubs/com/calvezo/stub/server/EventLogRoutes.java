package com.calvezo.stub.server;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The server stand-in's event log call: it keeps each event it receives (its query and form fields)
 * in memory, in {@code state} under {@link #EVENTS}, in the order they came.
 */
public final class EventLogRoutes {

    public static final String EVENTS = "events";

    private EventLogRoutes() {
    }

    static void register(StubServer server) {
        server.route("POST", "/api/eventlog", request -> {
            events(server).add(new HashMap<>(request.params));
            return Collections.singletonMap("success", true);
        });
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, String>> events(StubServer server) {
        return (List<Map<String, String>>) server.state.computeIfAbsent(EVENTS, key -> new CopyOnWriteArrayList<>());
    }
}
