package com.calvezo.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The server stand-in's premium store. Catalog calls are computed from premium_catalog.json: the genres
 * tree (root with parent id 0), people, and titles with their details, genres, cast with roles, SKUs,
 * trailers, and the titles a bundle, show or season holds ("contents"). Account, payment and product
 * calls are computed from premium_accounts.json (the store accounts of users.json's users: country,
 * UltraViolet, saved cards, wishlist, owned passes by SKU; payment countries) and from what a run
 * changes, kept in {@code state}: accounts, store sign-ins by app session and user, streams, stops, purchases.
 * The billing stand-in answers unpaid: a purchase is processing for {@link #BILLING_DELAY_MS}, then
 * rejected, and a new card is declined; nothing enters a library by paying.
 */
final class PremiumRoutes {

    static final String ACCOUNTS = "premiumAccounts";
    /** App session id and login → end of that user's store sign-in, in ms. */
    static final String SIGN_INS = "premiumSignIns";
    static final String STREAMS = "premiumStreams";
    /** The stream stops received, as sent. */
    static final String STOPS = "premiumStreamStops";
    static final String PURCHASES = "premiumPurchases";
    /**
     * A store sign-in lasts 30 × 60 × 1000 = 1,800,000 ms from authorize, and nothing here renews
     * it.
     */
    static final long SIGN_IN_MS = 30 * 60 * 1000;
    static final long BILLING_DELAY_MS = 2000;
    /**
     * These codes go inside the result body of a normal answer, not out as the HTTP status.
     */
    private static final int NOT_FOUND = 517;
    private static final int UNAVAILABLE_FOR_ACCOUNT = 520;
    /**
     * The counter is static, so purchase ids keep counting from 9001 across servers in one
     * process, even when their state is fresh.
     */
    private static final AtomicLong PURCHASE_IDS = new AtomicLong(9000);

    private PremiumRoutes() {
    }

    static void register(StubServer server) {
        registerCatalog(server);
        registerAccount(server);
        registerPayment(server);
    }

    private static void registerCatalog(StubServer server) {
        server.route("GET", "/api/premium/genres", request -> catalog(server).get("genres"));
        server.route("GET", "/api/premium/titles/{id}", request -> {
            long id = Long.parseLong(request.param("id"));
            JsonObject title = title(server, id);
            if (title == null) {
                return error(id);
            }
            JsonObject answer = title.deepCopy();
            JsonObject parent = parent(server, id);
            String kind = title.get("itemClassification").getAsString();
            // Example: for an episode, season is its parent and show is the season's parent; for a
            // movie both ids come out 0.
            JsonObject season = kind.equals("EPISODE") ? parent : kind.equals("SEASON") ? title : null;
            JsonObject show = kind.equals("SHOW") ? title : season != null ? parent(server, id(season)) : null;
            answer.addProperty("seasonTitleId", season == null ? 0 : id(season));
            answer.addProperty("showTitleId", show == null ? 0 : id(show));
            return result(answer);
        });
        server.route("GET", "/api/premium/bundles/{id}", request -> {
            long id = Long.parseLong(request.param("id"));
            JsonObject bundle = title(server, id);
            if (bundle == null || !bundle.has("contents")) {
                return error(id);
            }
            JsonObject answer = bundle.deepCopy();
            answer.add("bundleContents", contents(server, bundle));
            return result(answer);
        });
        server.route("GET", "/api/premium/genres/{id}/titles", request -> {
            Set<Integer> genres = subtree(server, Integer.parseInt(request.param("id")));
            return page(request, listed(server, title -> sharesGenre(title, genres)));
        });
        server.route("GET", "/api/premium/titles/{id}/also-watched", request -> {
            long id = Long.parseLong(request.param("id"));
            JsonObject title = title(server, id);
            if (title == null) {
                return error(id);
            }
            Set<Integer> genres = new HashSet<>();
            title.getAsJsonArray("genres").forEach(genre -> genres.add(genre.getAsInt()));
            return page(request, listed(server, other -> id(other) != id && sharesGenre(other, genres)));
        });
        server.route("GET", "/api/premium/search", request -> {
            String query = request.param("query") == null ? "" : request.param("query").trim().toLowerCase(Locale.ROOT);
            // An empty or missing query matches no title rather than all of them.
            return page(request, listed(server, title -> !query.isEmpty()
                    && title.get("name").getAsString().toLowerCase(Locale.ROOT).contains(query)));
        });
        server.route("GET", "/api/premium/cast/{id}/titles", request -> {
            long castId = Long.parseLong(request.param("id"));
            return page(request, listed(server, title -> {
                for (JsonElement member : title.getAsJsonArray("cast")) {
                    if (member.getAsJsonObject().get("castId").getAsLong() == castId) {
                        return true;
                    }
                }
                return false;
            }));
        });
        server.route("GET", "/api/premium/cast/{id}", request -> {
            long castId = Long.parseLong(request.param("id"));
            JsonObject person = person(server, castId);
            return person == null ? error(castId) : result(person);
        });
        server.route("GET", "/api/premium/titles/{id}/cast", request -> {
            long id = Long.parseLong(request.param("id"));
            JsonObject title = title(server, id);
            if (title == null) {
                return error(id);
            }
            JsonArray members = new JsonArray();
            if (title.has("cast")) {
                for (JsonElement element : title.getAsJsonArray("cast")) {
                    JsonObject member = element.getAsJsonObject().deepCopy();
                    member.add("name", person(server, member.get("castId").getAsLong()).get("name"));
                    members.add(member);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("castMembers", members);
            return result(answer);
        });
        server.route("GET", "/api/premium/titles/{id}/trailer", request -> {
            JsonObject title = title(server, Long.parseLong(request.param("id")));
            if (title == null || !title.has("trailers")) {
                throw new StubServer.HttpError(404, "No trailer");
            }
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, JsonElement> trailer : title.getAsJsonObject("trailers").entrySet()) {
                JsonObject url = new JsonObject();
                url.addProperty("url", media(request, trailer.getValue().getAsString()));
                answer.add(trailer.getKey(), url);
            }
            return answer;
        });
    }

    private static void registerAccount(StubServer server) {
        server.route("GET", "/api/premium/user/status", request -> {
            String login = login(request);
            Long end = signIns(server).get(signInKey(request, login));
            // An expired sign-in is removed and answered with 401 once; a later status call then
            // finds none and answers UNAUTHORIZED.
            if (end != null && end < System.currentTimeMillis()) {
                signIns(server).remove(signInKey(request, login));
                throw new StubServer.HttpError(401, "Store sign-in expired");
            }
            JsonObject status = new JsonObject();
            status.addProperty("status", !accounts(server).containsKey(login) ? "ABSENT"
                    : end != null ? "AUTHORIZED" : "UNAUTHORIZED");
            return result(status);
        });
        server.route("POST", "/api/premium/user/register", request -> {
            String login = login(request);
            accounts(server).computeIfAbsent(login, key -> {
                JsonObject account = new JsonObject();
                account.addProperty("login", login);
                // A new account here is always US, without UltraViolet, and has an empty wishlist,
                // no cards and no passes.
                account.addProperty("country", "US");
                account.addProperty("uvActive", false);
                for (String list : new String[]{"wishlist", "cards", "passes"}) {
                    account.add(list, new JsonArray());
                }
                return account;
            });
            return result(new JsonObject());
        });
        server.route("POST", "/api/premium/user/authorize", request -> {
            String login = login(request);
            JsonObject account = accounts(server).get(login);
            if (account == null) {
                throw new StubServer.HttpError(403, "No store account");
            }
            signIns(server).put(signInKey(request, login), System.currentTimeMillis() + SIGN_IN_MS);
            // The cookie value is built from the login and the account's country only, as
            // cz:{login}:{country}.
            request.setCookie("DestinationUniqueId", "cz:" + login + ":" + account.get("country").getAsString());
            return result(new JsonObject());
        });
        server.route("GET", "/api/premium/user/uv", request -> {
            JsonObject uv = new JsonObject();
            uv.add("accountActive", signedIn(server, request).get("uvActive"));
            return result(uv);
        });
        server.route("GET", "/api/premium/user/library", request -> result(library(server, signedIn(server, request))));
        server.route("GET", "/api/premium/user/wishlist", request -> {
            List<JsonObject> titles = new ArrayList<>();
            for (JsonElement id : signedIn(server, request).getAsJsonArray("wishlist")) {
                titles.add(title(server, id.getAsLong()));
            }
            return page(request, titles);
        });
        server.route("PUT", "/api/premium/user/wishlist/{id}", request -> {
            JsonArray wishlist = signedIn(server, request).getAsJsonArray("wishlist");
            long id = Long.parseLong(request.param("id"));
            if (title(server, id) == null) {
                return error(id);
            }
            if (!wishlist.contains(new JsonPrimitive(id))) {
                wishlist.add(id);
            }
            return result(new JsonObject());
        });
        server.route("DELETE", "/api/premium/user/wishlist/{id}", request -> {
            long id = Long.parseLong(request.param("id"));
            return signedIn(server, request).getAsJsonArray("wishlist").remove(new JsonPrimitive(id))
                    ? result(new JsonObject()) : error(id);
        });
        server.route("GET", "/api/premium/user/streams/{id}", request -> {
            JsonObject account = signedIn(server, request);
            long id = Long.parseLong(request.param("id"));
            JsonObject stream = new JsonObject();
            if (title(server, id) == null) {
                // An unknown title and an unowned one both answer inside result with a code, not
                // with an HTTP error.
                stream.addProperty("responseCode", NOT_FOUND);
                return result(stream);
            }
            Boolean hd = null;
            for (JsonElement pass : library(server, account).getAsJsonArray("items")) {
                if (id(pass.getAsJsonObject()) == id) {
                    // Any owned pass of the title with hd true makes the stream HD-capable; hd
                    // stays null only when no pass matches the title.
                    hd = Boolean.TRUE.equals(hd) || pass.getAsJsonObject().get("hd").getAsBoolean();
                }
            }
            if (hd == null) {
                stream.addProperty("responseCode", UNAVAILABLE_FOR_ACCOUNT);
                return result(stream);
            }
            String streamId = UUID.randomUUID().toString();
            // The stream is HD only when an HD pass is owned and the request names product=HD;
            // otherwise it is sd.
            String quality = hd && "HD".equals(request.param("product")) ? "hd" : "sd";
            JsonObject active = new JsonObject();
            active.add("login", account.get("login"));
            active.addProperty("titleId", id);
            streams(server).put(streamId, active);
            stream.addProperty("streamId", streamId);
            stream.addProperty("url", media(request, id + "/" + quality + ".m3u8"));
            stream.addProperty("licenseUrl", "http://" + request.header("Host") + "/api/premium/licenses/" + streamId);
            return result(stream);
        });
        server.route("POST", "/api/premium/user/streams/stop", request -> {
            signedIn(server, request);
            JsonObject stop = request.body(JsonObject.class);
            // A stop is recorded only for a live stream id; a second stop of the same id answers
            // 517 inside the result.
            if (streams(server).remove(stop.get("streamId").getAsString()) == null) {
                JsonObject answer = new JsonObject();
                answer.addProperty("responseCode", NOT_FOUND);
                return result(answer);
            }
            stops(server).add(stop);
            return result(new JsonObject());
        });
    }

    private static void registerPayment(StubServer server) {
        server.route("GET", "/api/payment/token", request -> {
            login(request);
            JsonObject key = new JsonObject();
            key.addProperty("key", "client-token-" + UUID.randomUUID());
            return result(key);
        });
        server.route("GET", "/api/payment/cards", request -> {
            JsonObject account = accounts(server).get(login(request));
            return result(account == null ? new JsonArray() : account.getAsJsonArray("cards"));
        });
        server.route("POST", "/api/payment/cards", request -> {
            login(request);
            throw new StubServer.HttpError(422, "The card was declined.");
        });
        server.route("POST", "/api/payment/purchases", request -> {
            JsonObject account = accounts(server).get(login(request));
            if (account == null) {
                throw new StubServer.HttpError(403, "No store account");
            }
            JsonObject[] product = sku(server, request.body(JsonObject.class).getAsJsonObject("product")
                    .get("productId").getAsLong());
            if (product[0].has("countries")
                    && !product[0].getAsJsonArray("countries").contains(account.get("country"))) {
                throw new StubServer.HttpError(403, "COUNTRY_DOES_NOT_MATCH");
            }
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", PURCHASE_IDS.incrementAndGet());
            purchase.addProperty("purchaseStatus", "PROCESSING");
            purchase.add("login", account.get("login"));
            purchase.addProperty("createdAt", System.currentTimeMillis());
            purchases(server).put(purchase.get("id").getAsLong(), purchase);
            return result(purchase);
        });
        server.route("GET", "/api/payment/purchases/{id}", request -> {
            JsonObject purchase = purchases(server).get(Long.parseLong(request.param("id")));
            if (purchase == null || !purchase.get("login").getAsString().equals(login(request))) {
                throw new StubServer.HttpError(404, "No purchase " + request.param("id"));
            }
            // The status changes only when read: 2000 ms or more after creation a PROCESSING
            // purchase turns REJECTED, and no path here makes it paid.
            if (purchase.get("purchaseStatus").getAsString().equals("PROCESSING")
                    && System.currentTimeMillis() - purchase.get("createdAt").getAsLong() >= BILLING_DELAY_MS) {
                purchase.addProperty("purchaseStatus", "REJECTED");
            }
            return result(purchase);
        });
        server.route("GET", "/api/home/products/{id}", request -> {
            // The key parameter must equal the app user's login, and the SKU must belong to the
            // title given as movieId.
            if (!login(request).equals(request.param("key"))) {
                throw new StubServer.HttpError(403, "Wrong key");
            }
            JsonObject[] product = sku(server, Long.parseLong(request.param("id")));
            if (id(product[0]) != Long.parseLong(request.param("movieId"))) {
                throw new StubServer.HttpError(404, "No such product of title " + request.param("movieId"));
            }
            JsonObject item = product[1].deepCopy();
            item.add("productId", item.remove("skuId"));
            item.add("titleId", product[0].get("titleId"));
            item.add("name", product[0].get("name"));
            return item;
        });
        server.route("GET", "/api/home/countries", request -> {
            JsonObject answer = new JsonObject();
            answer.add("data", server.data("premium_accounts").getAsJsonObject().get("countries"));
            return answer;
        });
    }

    /** The owned passes of movies and episodes, the owned groups, and what the library lists. */
    private static JsonObject library(StubServer server, JsonObject account) {
        JsonArray items = new JsonArray();
        JsonArray bundleItems = new JsonArray();
        Map<Long, JsonObject> movies = new LinkedHashMap<>();
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        for (JsonElement element : account.getAsJsonArray("passes")) {
            JsonObject pass = element.getAsJsonObject();
            JsonObject[] product = sku(server, pass.get("skuId").getAsLong());
            JsonObject title = product[0];
            List<JsonObject> leaves = new ArrayList<>();
            if (title.has("contents")) {
                JsonObject bundleItem = new JsonObject();
                bundleItem.add("titleId", title.get("titleId"));
                bundleItem.add("skuId", product[1].get("skuId"));
                bundleItems.add(bundleItem);
                leaves(server, title, leaves);
                group(groups, title).getAsJsonArray("items").addAll(toArray(leaves));
            } else if (title.get("itemClassification").getAsString().equals("EPISODE")) {
                leaves.add(title);
                group(groups, parent(server, id(title))).getAsJsonArray("items").add(title);
            } else {
                leaves.add(title);
                movies.put(id(title), title);
            }
            for (int i = 0; i < leaves.size(); i++) {
                JsonObject item = leaves.get(i).deepCopy();
                // A single-leaf pass keeps its own id; otherwise each leaf gets id × 100 +
                // position, so pass 42 with three episodes gives 4201, 4202 and 4203.
                item.addProperty("passId", leaves.size() == 1 ? pass.get("passId").getAsLong()
                        : pass.get("passId").getAsLong() * 100 + i + 1);
                item.add("hd", product[1].get("hd"));
                item.add("purchaseType", product[1].get("purchaseType"));
                item.add("purchaseSkuId", product[1].get("skuId"));
                if (pass.has("minutesToExpire")) {
                    item.add("minutesToExpire", pass.get("minutesToExpire"));
                }
                items.add(item);
            }
        }
        JsonObject library = new JsonObject();
        library.add("movies", toArray(movies.values()));
        library.add("groups", toArray(groups.values()));
        library.add("items", items);
        library.add("bundleItems", bundleItems);
        return library;
    }

    private static JsonObject group(Map<Long, JsonObject> groups, JsonObject title) {
        return groups.computeIfAbsent(id(title), key -> {
            JsonObject group = title.deepCopy();
            group.add("items", new JsonArray());
            return group;
        });
    }

    /** The movies and episodes a group holds, numbered in it. */
    private static void leaves(StubServer server, JsonObject group, List<JsonObject> leaves) {
        for (JsonElement content : contents(server, group)) {
            JsonObject title = content.getAsJsonObject();
            if (title.has("contents")) {
                leaves(server, title, leaves);
            } else {
                leaves.add(title);
            }
        }
    }

    /** The titles a group holds, in order, each with its number there. */
    private static JsonArray contents(StubServer server, JsonObject group) {
        JsonArray contents = new JsonArray();
        JsonArray ids = group.getAsJsonArray("contents");
        for (int i = 0; i < ids.size(); i++) {
            JsonObject content = title(server, ids.get(i).getAsLong()).deepCopy();
            // When the catalog gives no itemNumber, a content is numbered by its place in the
            // group, from 1.
            if (!content.has("itemNumber")) {
                content.addProperty("itemNumber", i + 1);
            }
            contents.add(content);
        }
        return contents;
    }

    /** The login of the app's user; a guest is refused. */
    private static String login(StubServer.Request request) {
        JsonObject user = request.user();
        if (user == null) {
            throw new StubServer.HttpError(401, "Sign in to the app first");
        }
        return user.get("login").getAsString();
    }

    /** The store account of the app's user, when that user's store sign-in on this session is on. */
    private static JsonObject signedIn(StubServer server, StubServer.Request request) {
        String login = login(request);
        Long end = signIns(server).get(signInKey(request, login));
        if (end == null || end < System.currentTimeMillis() || !accounts(server).containsKey(login)) {
            throw new StubServer.HttpError(401, "Sign in to the store first");
        }
        return accounts(server).get(login);
    }

    /** The page the request asks for (page from 1, pageSize) of the titles, in their listing form. */
    private static JsonObject page(StubServer.Request request, List<JsonObject> titles) {
        int size = Math.max(1, request.intParam("pageSize", 20));
        // Example: 45 titles, pageSize 20, page 3 gives from 40 and items 40 to 44, and totalPages
        // is (45 + 19) / 20 = 3; page 0 or less gives an empty list.
        int from = (request.intParam("page", 1) - 1) * size;
        JsonArray items = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(titles.size(), from + size); i++) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"titleId", "itemClassification", "name", "boxartPrefix", "uv"}) {
                if (titles.get(i).has(key)) {
                    item.add(key, titles.get(i).get(key));
                }
            }
            items.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("items", items);
        page.addProperty("totalItems", titles.size());
        page.addProperty("totalPages", (titles.size() + size - 1) / size);
        return result(page);
    }

    private interface TitleFilter {
        boolean accept(JsonObject title);
    }

    /** The titles that lists show (those with genres: movies, bundles, shows) that pass the filter. */
    private static List<JsonObject> listed(StubServer server, TitleFilter filter) {
        List<JsonObject> titles = new ArrayList<>();
        for (JsonElement element : catalog(server).getAsJsonArray("titles")) {
            JsonObject title = element.getAsJsonObject();
            if (title.has("genres") && filter.accept(title)) {
                titles.add(title);
            }
        }
        return titles;
    }

    private static boolean sharesGenre(JsonObject title, Set<Integer> genres) {
        for (JsonElement genre : title.getAsJsonArray("genres")) {
            if (genres.contains(genre.getAsInt())) {
                return true;
            }
        }
        return false;
    }

    /** The genre and all genres below it. */
    private static Set<Integer> subtree(StubServer server, int genreId) {
        Set<Integer> ids = new HashSet<>();
        ids.add(genreId);
        boolean grown = true;
        // Full passes over the genre list repeat until one adds no new child id, so children
        // listed before their parents are still found.
        while (grown) {
            grown = false;
            for (JsonElement genre : catalog(server).getAsJsonArray("genres")) {
                JsonObject node = genre.getAsJsonObject();
                if (ids.contains(node.get("parentId").getAsInt())) {
                    grown |= ids.add(node.get("id").getAsInt());
                }
            }
        }
        return ids;
    }

    private static JsonObject catalog(StubServer server) {
        return server.data("premium_catalog").getAsJsonObject();
    }

    private static JsonObject title(StubServer server, long id) {
        for (JsonElement title : catalog(server).getAsJsonArray("titles")) {
            if (id(title.getAsJsonObject()) == id) {
                return title.getAsJsonObject();
            }
        }
        return null;
    }

    /** The bundle, show or season that holds the title. */
    private static JsonObject parent(StubServer server, long id) {
        for (JsonElement title : catalog(server).getAsJsonArray("titles")) {
            JsonObject group = title.getAsJsonObject();
            if (group.has("contents") && group.getAsJsonArray("contents").contains(new JsonPrimitive(id))) {
                return group;
            }
        }
        return null;
    }

    private static JsonObject person(StubServer server, long castId) {
        for (JsonElement person : catalog(server).getAsJsonArray("people")) {
            if (person.getAsJsonObject().get("castId").getAsLong() == castId) {
                return person.getAsJsonObject();
            }
        }
        return null;
    }

    /** The title a SKU sells and the SKU. */
    private static JsonObject[] sku(StubServer server, long skuId) {
        for (JsonElement title : catalog(server).getAsJsonArray("titles")) {
            if (title.getAsJsonObject().has("skuUnits")) {
                for (JsonElement sku : title.getAsJsonObject().getAsJsonArray("skuUnits")) {
                    if (sku.getAsJsonObject().get("skuId").getAsLong() == skuId) {
                        return new JsonObject[]{title.getAsJsonObject(), sku.getAsJsonObject()};
                    }
                }
            }
        }
        throw new StubServer.HttpError(404, "No product " + skuId);
    }

    private static long id(JsonObject title) {
        return title.get("titleId").getAsLong();
    }

    private static String media(StubServer.Request request, String path) {
        return "http://" + request.header("Host") + "/media/premium/" + path;
    }

    private static JsonArray toArray(Iterable<JsonObject> objects) {
        JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }

    private static JsonObject result(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.add("result", result);
        return answer;
    }

    /** A catalog answer for an id the catalog doesn't have. */
    private static JsonObject error(long id) {
        JsonObject answer = new JsonObject();
        answer.addProperty("responseCode", NOT_FOUND);
        answer.addProperty("titleId", id);
        return result(answer);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> accounts(StubServer server) {
        return (Map<String, JsonObject>) server.state.computeIfAbsent(ACCOUNTS, key -> {
            Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
            // Accounts are copied from premium_accounts.json once per server, so a run's changes
            // stay in state and never touch the loaded data.
            for (JsonElement account : server.data("premium_accounts").getAsJsonObject().getAsJsonArray("accounts")) {
                accounts.put(account.getAsJsonObject().get("login").getAsString(), account.getAsJsonObject().deepCopy());
            }
            return accounts;
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Long> signIns(StubServer server) {
        return (Map<String, Long>) server.state.computeIfAbsent(SIGN_INS, key -> new ConcurrentHashMap<>());
    }

    /** The key of the user's store sign-in on the request's app session. */
    private static String signInKey(StubServer.Request request, String login) {
        // The key joins the app session cookie and the login, so the same user on another app
        // session must authorize again.
        return request.cookie(StubServer.SESSION_COOKIE) + " " + login;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> streams(StubServer server) {
        return (Map<String, JsonObject>) server.state.computeIfAbsent(STREAMS, key -> new ConcurrentHashMap<>());
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> stops(StubServer server) {
        return (List<JsonObject>) server.state.computeIfAbsent(STOPS, key -> new CopyOnWriteArrayList<>());
    }

    @SuppressWarnings("unchecked")
    private static Map<Long, JsonObject> purchases(StubServer server) {
        return (Map<Long, JsonObject>) server.state.computeIfAbsent(PURCHASES, key -> new ConcurrentHashMap<>());
    }
}
