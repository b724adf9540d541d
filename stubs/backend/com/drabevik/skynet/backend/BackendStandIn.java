/*
 * A stand-in for the app's backend API, which cannot be had here. It answers only the requests the
 * app makes (sign-in, token check and refresh, authentication, user, plans, link info, plan
 * executions, plan operations, sites, container slots, container types, content types, plan
 * execution / event / trace uploads, report photos) from backend-data.json beside it, on the
 * address and paths of src/main/res/values/backend.xml. Compiled for the tests and the start only,
 * not into the app. Start: BackendStandIn.start(), or main() for a standalone run.
 */
package com.drabevik.skynet.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class BackendStandIn {
    /** The port of backend_uri (http://127.0.0.1:18089/) in src/main/res/values/backend.xml. */
    public static final int PORT = 18089;
    // api_root, token_field_name and persistent_token_field_name of backend.xml.
    private static final String ROOT = "/api/v1/";
    private static final String TOKEN_HEADER = "X-Access-Token";
    private static final String PERSISTENT_TOKEN_HEADER = "X-Persistent-Token";
    /** A new token lives 30 days; the app refreshes one that has less than about 19 days left. */
    private static final long TOKEN_LIFE_SECONDS = 30L * 24 * 3600;

    /** One signed-in token: its user, its expiry (unix seconds) and the refresh token it hands out. */
    private static class Session {
        final int user;
        long exp;
        final String refreshToken = UUID.randomUUID().toString();

        Session(int user, long exp) {
            this.user = user;
            this.exp = exp;
        }
    }

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Session> sessions = new HashMap<>();
    /** Stored plan executions, as served: id, plan, userId, start, end, events, tracking. */
    private final List<JsonObject> planExecutions = new ArrayList<>();
    private final Map<Long, byte[]> photos = new HashMap<>();
    private long lastId = 0;
    private boolean planExecutionsFail = false;

    private BackendStandIn() throws IOException {
        try (InputStream in = BackendStandIn.class.getResourceAsStream("backend-data.json")) {
            data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
    }

    public static BackendStandIn start() throws IOException {
        BackendStandIn backend = new BackendStandIn();
        backend.server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + PORT + ROOT);
    }

    // ---- accessors for the tests ----

    /** Signs the user in as the sign-in request does and returns the new token. */
    public synchronized String signIn(String username) {
        return newToken(findBy("users", "username", username).get("id").getAsInt());
    }

    /** Makes the token unknown, so every request with it gets 401. */
    public synchronized void forget(String token) {
        sessions.remove(token);
    }

    /** Moves the token's expiry to one day from now, so the app refreshes it. */
    public synchronized void makeExpiring(String token) {
        sessions.get(token).exp = now() + 24 * 3600;
    }

    /** While set, every plan executions request of a plan fails (400). */
    public synchronized void failPlanExecutions(boolean fail) {
        planExecutionsFail = fail;
    }

    public synchronized boolean isKnownToken(String token) {
        return sessions.containsKey(token);
    }

    /** A copy of the stored plan executions with their events and traces. */
    public synchronized List<JsonObject> planExecutions() {
        List<JsonObject> copies = new ArrayList<>();
        for (JsonObject pe : planExecutions) copies.add(pe.deepCopy());
        return copies;
    }

    public synchronized byte[] photo(long reportId) {
        return photos.get(reportId);
    }

    // ---- requests ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] p = path.startsWith(ROOT) ? path.substring(ROOT.length()).split("/") : new String[]{""};
        String method = exchange.getRequestMethod();
        byte[] body = readAll(exchange.getRequestBody());
        try {
            if (method.equals("POST") && p.length == 1 && p[0].equals("session")) {
                signIn(exchange, parse(body));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst(TOKEN_HEADER);
            if (token == null) token = exchange.getRequestHeaders().getFirst(PERSISTENT_TOKEN_HEADER);
            Session session = token == null ? null : sessions.get(token);
            if (session == null || session.exp < now()) {
                send(exchange, 401, error("Unknown or expired token"));
                return;
            }
            JsonObject answer = answer(method, p, body, session);
            if (answer == null) send(exchange, 404, error("Not found: " + method + " " + path));
            else send(exchange, answer.has("error") ? 400 : 200, answer);
        } catch (RuntimeException e) {
            send(exchange, 400, error(String.valueOf(e)));
        }
    }

    /** The answer to a request with a valid token, or null when there is no such resource. */
    private JsonObject answer(String method, String[] p, byte[] body, Session session) {
        String what = method + " " + p[0] + (p.length > 2 ? " " + p[2] : "");
        switch (what) {
            case "GET token": {
                JsonObject claims = new JsonObject();
                claims.addProperty("exp", session.exp);
                JsonObject answer = new JsonObject();
                answer.addProperty("refreshToken", session.refreshToken);
                answer.add("claims", claims);
                return answer;
            }
            case "POST token": {
                if (!session.refreshToken.equals(string(parse(body).getAsJsonObject(), "refreshToken"))) {
                    return error("Wrong refresh token");
                }
                return property("accessToken", newToken(session.user));
            }
            case "GET authentication":
                return property("uid", session.user);
            case "GET user": {
                JsonObject user = findBy("users", "id", p[1]);
                if (user == null) return null;
                user = user.deepCopy();
                user.remove("password");
                return wrap("user", user);
            }
            case "GET plan":
                return p[1].equals("today") ? wrap("plans", plansOfToday()) : null;
            case "GET plan getLinkInfo": {
                JsonObject plan = findBy("plans", "id", p[1]);
                return plan == null ? null : wrap("shapes", plan.get("shapes"));
            }
            case "GET plan planExecutions": {
                if (planExecutionsFail) return error("Plan executions are not available");
                JsonArray executions = new JsonArray();
                for (JsonObject pe : planExecutions) {
                    if (pe.get("plan").getAsString().equals(p[1])) executions.add(pe);
                }
                return wrap("planExecutions", executions);
            }
            case "GET planOperation": {
                JsonObject operation = findBy("planOperations", "id", p[1]);
                return operation == null ? null : wrap("planOperation", operation);
            }
            case "GET site":
                return wrap("sites", data.get("sites"));
            case "GET containerSlot":
                return wrap("containerSlots", containerSlots());
            case "GET containerType":
                return wrap("containerTypes", data.get("containerTypes"));
            case "GET contentType":
                return wrap("contentTypes", data.get("contentTypes"));
            case "POST planExecution":
                return p.length == 1 ? createPlanExecution(parse(body).getAsJsonObject(), session) : null;
            case "POST planExecution planEvents":
            case "POST planExecution planTraces": {
                JsonObject pe = findIn(planExecutions, "id", p[1]);
                if (pe == null) return null;
                boolean events = p[2].equals("planEvents");
                return wrap(p[2], store(pe.getAsJsonArray(events ? "events" : "tracking"),
                        parse(body).getAsJsonArray(), events));
            }
            case "PUT report photo":
                if (!reportExists(Long.parseLong(p[1]))) return null;
                photos.put(Long.parseLong(p[1]), body);
                return property("report", Long.parseLong(p[1]));
            default:
                return null;
        }
    }

    private void signIn(HttpExchange exchange, JsonElement request) throws IOException {
        JsonObject credentials = request.getAsJsonObject();
        JsonObject user = findBy("users", "username", string(credentials, "username"));
        if (user == null || !user.get("password").getAsString().equals(string(credentials, "password"))) {
            // No "session": the app shows its sign-in failure.
            send(exchange, 401, error("Invalid username or password"));
            return;
        }
        JsonObject session = new JsonObject();
        session.addProperty("persistent", false);
        session.addProperty("accessToken", newToken(user.get("id").getAsInt()));
        session.addProperty("user", user.get("id").getAsInt());
        send(exchange, 200, wrap("session", session));
    }

    private String newToken(int user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, new Session(user, now() + TOKEN_LIFE_SECONDS));
        return token;
    }

    /** The data file's plans, their times put on today's date, with their vehicle, content types and sites. */
    private JsonArray plansOfToday() {
        JsonArray plans = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("plans")) {
            JsonObject plan = element.getAsJsonObject().deepCopy();
            plan.remove("shapes");
            for (String field : new String[]{"start", "end", "lastModified"}) {
                plan.addProperty(field, today(plan.get(field).getAsString()));
            }
            JsonArray contentTypes = new JsonArray();
            for (JsonElement id : plan.getAsJsonArray("contentTypes")) {
                contentTypes.add(findBy("contentTypes", "id", id.getAsString()));
            }
            plan.add("contentTypes", contentTypes);
            JsonArray sites = new JsonArray();
            int collectionSites = 0;
            for (JsonElement planSite : plan.getAsJsonArray("sites")) {
                JsonObject visit = planSite.getAsJsonObject();
                JsonObject site = findBy("sites", "id", visit.remove("site").getAsString()).deepCopy();
                for (Map.Entry<String, JsonElement> field : visit.entrySet()) site.add(field.getKey(), field.getValue());
                site.addProperty("start", today(visit.get("start").getAsString()));
                site.addProperty("end", today(visit.get("end").getAsString()));
                JsonArray siteContentTypes = new JsonArray();
                if (visit.has("siteContentTypes")) {
                    for (JsonElement id : visit.getAsJsonArray("siteContentTypes")) {
                        JsonObject sct = findBy("siteContentTypes", "id", id.getAsString()).deepCopy();
                        sct.addProperty("contentTypeName", findBy("contentTypes", "id",
                                sct.get("contentType").getAsString()).get("name").getAsString());
                        siteContentTypes.add(sct);
                    }
                }
                site.add("siteContentTypes", siteContentTypes);
                if (site.get("type").getAsInt() == 1) collectionSites++;
                sites.add(site);
            }
            plan.add("sites", sites);
            plan.addProperty("collectionSites", collectionSites);
            plans.add(plan);
        }
        return plans;
    }

    /** The container slots, each container told its site and slot. */
    private JsonArray containerSlots() {
        JsonArray slots = data.getAsJsonArray("containerSlots").deepCopy();
        for (JsonElement slot : slots) {
            JsonElement container = slot.getAsJsonObject().get("container");
            if (container.isJsonObject()) {
                container.getAsJsonObject().add("site", slot.getAsJsonObject().get("site"));
                container.getAsJsonObject().add("containerSlot", slot.getAsJsonObject().get("id"));
            }
        }
        return slots;
    }

    /** One plan execution per plan and user: a repeated create answers the stored one. */
    private JsonObject createPlanExecution(JsonObject request, Session session) {
        String plan = request.get("plan").getAsString();
        if (findBy("plans", "id", plan) == null) return null;
        JsonObject pe = null;
        for (JsonObject stored : planExecutions) {
            if (stored.get("plan").getAsString().equals(plan) && stored.get("userId").getAsInt() == session.user) pe = stored;
        }
        if (pe == null) {
            pe = new JsonObject();
            pe.addProperty("id", ++lastId);
            pe.addProperty("plan", Integer.parseInt(plan));
            pe.addProperty("userId", session.user);
            pe.add("start", request.get("start"));
            pe.add("end", request.get("end"));
            pe.add("events", new JsonArray());
            pe.add("tracking", new JsonArray());
            planExecutions.add(pe);
        }
        JsonObject answer = new JsonObject();
        answer.add("id", pe.get("id"));
        answer.addProperty("user", session.user);
        return wrap("planExecution", answer);
    }

    /**
     * Stores the sent events or traces whose time is new and acknowledges every sent one by its
     * time. An event with a reason type, or a "report", gets a report id for its photo.
     */
    private JsonArray store(JsonArray stored, JsonArray sent, boolean events) {
        JsonArray acknowledged = new JsonArray();
        for (JsonElement element : sent) {
            JsonObject item = element.getAsJsonObject();
            String time = item.get("time").getAsString();
            JsonObject kept = findIn(stored, "time", time);
            if (kept == null) {
                kept = item;
                if (events && (item.has("type") || "report".equals(string(item, "event")))) {
                    kept.addProperty("report", ++lastId);
                }
                stored.add(kept);
            }
            JsonObject ack = property("time", time);
            if (kept.has("report")) ack.add("report", kept.get("report"));
            acknowledged.add(ack);
        }
        return acknowledged;
    }

    private boolean reportExists(long reportId) {
        for (JsonObject pe : planExecutions) {
            for (JsonElement event : pe.getAsJsonArray("events")) {
                JsonElement report = event.getAsJsonObject().get("report");
                if (report != null && report.getAsLong() == reportId) return true;
            }
        }
        return false;
    }

    // ---- small helpers ----

    /** Today's date at the given local time of day, in the app's time form (UTC). */
    private static String today(String timeOfDay) {
        Date date = Date.from(LocalDate.now().atTime(LocalTime.parse(timeOfDay)).atZone(ZoneId.systemDefault()).toInstant());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private JsonObject findBy(String list, String field, String value) {
        return findIn(data.getAsJsonArray(list), field, value);
    }

    private static JsonObject findIn(Iterable<? extends JsonElement> list, String field, String value) {
        for (JsonElement element : list) {
            JsonElement v = element.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    private static String string(JsonObject object, String field) {
        JsonElement v = object.get(field);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static JsonElement parse(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject property(String name, Object value) {
        return wrap(name, new Gson().toJsonTree(value));
    }

    private static JsonObject error(String message) {
        return property("error", message);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
