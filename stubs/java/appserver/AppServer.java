package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

/**
 * Stand-in for the app's server (not the real server), JDK only. It answers the requests exactly
 * as the app's {@code service/HttpConnector} builds and parses them: JSON POSTs to
 * {@code regRegistrationToken}, {@code settingNotify}, {@code settingGet}, {@code cardGet} and
 * {@code anlReport}, each answered with a {@code resultCode} ("2000" ok, "4000" unknown user,
 * "4001" push not held), plus plain file GETs under {@code files/} and a terms page. Every answer
 * is computed from what it was sent and what it stores. Admin calls under {@code admin/} (and the
 * matching Java methods) create the state that tests need; the app never calls them. A held push
 * is sent ({@code admin/send}, {@link #sendPush}) to the token of every registered user through
 * the push service that {@link #setPushService} names (none from the command line).
 *
 * <p>Command line: {@code java appserver.AppServer [port] [dataDir]} prints the base URL and runs
 * until killed.
 */
public final class AppServer {

    private static final String OK = "2000";
    private static final String UNKNOWN_USER = "4000";
    private static final String PUSH_NOT_HELD = "4001";

    /**
     * The keys each app call must carry, as HttpConnector's builders write them: 's' string,
     * 'S' string or null, 'i' integer, 'a' array. A body that lacks one is answered with HTTP 400.
     */
    private static final Map<String, String> CALLS = new LinkedHashMap<>();

    static {
        CALLS.put("regRegistrationToken",
                "userId:S gcmId:s testFlag:i pushSetting:i mRegu_pushSetting:i ext_pushSetting:a");
        CALLS.put("settingNotify", "userId:S pushSetting:i mRegu_pushSetting:i aRegu_pushSetting:i"
                + " nRegu_pushSetting:i playSetting:i roamingSetting:i ext_pushSetting:a");
        CALLS.put("settingGet", "userId:S");
        CALLS.put("cardGet", "userId:S manageNo:s");
        CALLS.put("anlReport", "userId:S reportList:a");
    }

    private static final String TERMS_PAGE = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\">"
            + "<title>Terms of use</title></head><body><h1>Terms of use</h1>"
            + "<p>By using this application you agree to these terms.</p>"
            + "<h2>Privacy policy</h2><p>Settings and usage reports are used only to deliver"
            + " the service.</p></body></html>";

    private final int requestedPort;
    private final File dataDir;
    private HttpServer server;
    private ExecutorService executor;

    // State, guarded by this.
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final Map<String, List<Object>> reports = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> pushes = new LinkedHashMap<>();
    private final Map<String, Object> settings = new LinkedHashMap<>();
    private final List<Object> requests = new ArrayList<>();
    private String forcedResultCode = "";
    private int forcedHttpStatus = 0;
    private int userCount = 0;
    private int messageCount = 0;
    private BiConsumer<String, Map<String, String>> pushService = null;

    /** A server on {@code port} (0 = any free port) serving files from {@code dataDir}. */
    public AppServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
        settings.put("maxCard", 10L);
        settings.put("expired", 24L);
        settings.put("deleteList", new ArrayList<>());
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dir = new File(args.length > 1 ? args[1] : "appserver-data");
        AppServer appServer = new AppServer(port, dir);
        appServer.start();
        System.out.println(appServer.getBaseUrl());
    }

    // ---- life cycle ----

    /** Binds to the loopback address and starts serving. */
    public synchronized void start() throws IOException {
        if (!dataDir.isDirectory() && !dataDir.mkdirs()) {
            throw new IOException("cannot create " + dataDir);
        }
        server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    /** For example {@code http://127.0.0.1:PORT/}; app calls and {@code files/} hang off it. */
    public String getBaseUrl() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + getPort() + "/";
    }

    /** The URL under which {@link #putFile} data is served. */
    public String fileUrl(String name) {
        return getBaseUrl() + "files/" + name;
    }

    // ---- Java mirrors of the admin calls ----

    /**
     * Stores a push that cardGet will answer: an object with string {@code manageNo},
     * {@code title}, {@code msg} and array {@code cardList} (cards as CardData.parse reads them),
     * optional {@code backColor} (default "FFFFFF", the plain notification), {@code iconUrl},
     * {@code iconDisp}, {@code style}, {@code icon} and {@code bigpicture} (an array is stored as
     * the JSON string the app expects). The fields of the push message itself ({@code noticeType},
     * {@code noticeType2}, {@code noticeLayer}, {@code actionType}, {@code actionType2},
     * {@code url}, {@code readMore}, {@code pushList}, {@code inboxList}, {@code src}) are optional
     * too and only travel with {@link #sendPush}. Returns the manageNo.
     */
    public synchronized String addPush(String json) {
        Map<String, Object> push = Json.parseObject(json);
        check(push, "manageNo:s title:s msg:s cardList:a");
        push.putIfAbsent("backColor", "FFFFFF");
        if (push.get("bigpicture") instanceof List) {
            push.put("bigpicture", Json.write(push.get("bigpicture")));
        }
        String manageNo = (String) push.get("manageNo");
        pushes.put(manageNo, push);
        return manageNo;
    }

    /** The push service that carries a sent push to a device: (device token, push data). */
    public synchronized void setPushService(BiConsumer<String, Map<String, String>> service) {
        pushService = service;
    }

    /**
     * Sends a held push to the token of every registered user: its fields but the card info
     * ({@code cardList}, {@code icon}) as strings (arrays as JSON), plus a new message id
     * {@code xAPL_msg_id}. Returns how many tokens it was sent to.
     */
    public int sendPush(String manageNo) {
        Map<String, String> message = new LinkedHashMap<>();
        List<String> tokens = new ArrayList<>();
        BiConsumer<String, Map<String, String>> service;
        synchronized (this) {
            Map<String, Object> push = pushes.get(manageNo);
            if (push == null) {
                throw new IllegalArgumentException("push not held: " + manageNo);
            }
            for (Map.Entry<String, Object> field : push.entrySet()) {
                Object value = field.getValue();
                if (!field.getKey().equals("cardList") && !field.getKey().equals("icon")
                        && value != null) {
                    message.put(field.getKey(),
                            value instanceof String ? (String) value : Json.write(value));
                }
            }
            message.put("xAPL_msg_id", String.format("M%07d", ++messageCount));
            for (Map<String, Object> user : users.values()) {
                tokens.add((String) user.get("gcmId"));
            }
            service = pushService;
        }
        if (service == null) {
            return 0;
        }
        for (String token : tokens) {
            service.accept(token, new LinkedHashMap<>(message));
        }
        return tokens.size();
    }

    /** Stores a data file served at {@code files/<name>}. */
    public void putFile(String name, byte[] data) throws IOException {
        if (!isFileName(name)) {
            throw new IllegalArgumentException("bad file name: " + name);
        }
        Files.write(new File(dataDir, name).toPath(), data);
    }

    /** Forces this resultCode on every later app call; null or "" goes back to normal answers. */
    public synchronized void setForcedResultCode(String resultCode) {
        forcedResultCode = resultCode == null ? "" : resultCode;
    }

    /**
     * Forces this HTTP status (e.g. 400, 500) on every later app call, answered with the forced
     * resultCode (or "") and no state change; 0 goes back to normal.
     */
    public synchronized void setForcedHttpStatus(int status) {
        forcedHttpStatus = status;
    }

    /** Merges {@code {"maxCard":n,"expired":hours,"deleteList":any}} into the settingGet answer. */
    public synchronized void setSettings(String json) {
        Map<String, Object> update = Json.parseObject(json);
        for (String key : new String[] {"maxCard", "expired", "deleteList"}) {
            if (update.containsKey(key)) {
                settings.put(key, update.get(key));
            }
        }
    }

    /** Everything stored, as answered by {@code GET admin/state}. */
    public synchronized String stateJson() {
        Map<String, Object> state = new LinkedHashMap<>();
        state.put("users", users);
        state.put("settings", settings);
        state.put("reports", reports);
        state.put("pushes", new ArrayList<>(pushes.keySet()));
        state.put("forcedResultCode", forcedResultCode);
        state.put("forcedHttpStatus", forcedHttpStatus);
        state.put("requests", requests);
        return Json.write(state);
    }

    // ---- typed getters for tests ----

    /** The user id last registered with this token, or null. */
    public synchronized String getUserIdForToken(String token) {
        String found = null;
        for (Map.Entry<String, Map<String, Object>> user : users.entrySet()) {
            if (token.equals(user.getValue().get("gcmId"))) {
                found = user.getKey();
            }
        }
        return found;
    }

    public synchronized List<String> getUserIds() {
        return new ArrayList<>(users.keySet());
    }

    /** The stored fields of a user (gcmId, the push/play/roaming settings, cardGets), or null. */
    public synchronized Map<String, Object> getUser(String userId) {
        Map<String, Object> user = users.get(userId);
        return user == null ? null : Json.parseObject(Json.write(user));
    }

    /** The report rows ({"date","cardList","manageList"}) received for a user, oldest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<Object> getReports(String userId) {
        List<Object> rows = reports.get(userId);
        return rows == null ? new ArrayList<>() : (List<Object>) Json.parse(Json.write(rows));
    }

    public synchronized int getReportCount(String userId) {
        List<Object> rows = reports.get(userId);
        return rows == null ? 0 : rows.size();
    }

    /** How many app calls of this name arrived (e.g. "cardGet"), readable or not. */
    public synchronized int getRequestCount(String call) {
        int count = 0;
        for (Object request : requests) {
            count += call.equals(((Map<?, ?>) request).get("call")) ? 1 : 0;
        }
        return count;
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath().substring(1);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String text = new String(body, StandardCharsets.UTF_8);
            if (method.equals("GET") && path.startsWith("files/")) {
                serveFile(exchange, path.substring("files/".length()));
            } else if (method.equals("GET") && path.equals("terms.html")) {
                send(exchange, 200, "text/html; charset=UTF-8", TERMS_PAGE);
            } else if (method.equals("GET") && path.equals("admin/state")) {
                sendJson(exchange, 200, stateJson());
            } else if (method.equals("POST") && path.startsWith("admin/")) {
                admin(exchange, path.substring("admin/".length()), body, text);
            } else if (method.equals("POST") && CALLS.containsKey(path)) {
                appCall(exchange, path, text);
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    private void appCall(HttpExchange exchange, String call, String text) throws IOException {
        String answer;
        int status;
        synchronized (this) {
            Map<String, Object> log = new LinkedHashMap<>();
            log.put("call", call);
            log.put("body", text);
            requests.add(log);
            status = forcedHttpStatus != 0 ? forcedHttpStatus : 200;
            try {
                Map<String, Object> request = Json.parseObject(text);
                check(request, CALLS.get(call));
                boolean forced = forcedHttpStatus != 0 || !forcedResultCode.isEmpty();
                answer = Json.write(forced ? result(forcedResultCode) : answer(call, request));
            } catch (IllegalArgumentException | ClassCastException e) {
                answer = null;
            }
        }
        if (answer == null) {
            send(exchange, 400, "text/plain", "unreadable body");
        } else {
            sendJson(exchange, status, answer);
        }
    }

    /** Computes the answer of one checked app call; a report row it cannot read throws. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> answer(String call, Map<String, Object> request) {
        String userId = (String) request.get("userId");
        Map<String, Object> user = userId == null ? null : users.get(userId);
        if (call.equals("regRegistrationToken") && userId == null) {
            userId = String.format("U%07d", ++userCount);
            user = new LinkedHashMap<>();
            user.put("cardGets", new ArrayList<>());
            users.put(userId, user);
        }
        // settingGet answers per-server settings, so it is the one call that needs no user.
        if (user == null && !(call.equals("settingGet") && userId == null)) {
            return result(UNKNOWN_USER);
        }
        Map<String, Object> answer = result(OK);
        switch (call) {
            case "regRegistrationToken":
            case "settingNotify":
                request.remove("userId");
                user.putAll(request);
                if (call.equals("regRegistrationToken")) {
                    answer.put("userId", userId);
                }
                return answer;
            case "settingGet":
                answer.putAll(settings);
                return answer;
            case "cardGet":
                Map<String, Object> push = pushes.get((String) request.get("manageNo"));
                if (push == null) {
                    return result(PUSH_NOT_HELD);
                }
                ((List<Object>) user.get("cardGets")).add(push.get("manageNo"));
                answer.putAll(push);
                return answer;
            default: // anlReport
                List<Object> rows = new ArrayList<>();
                for (Object row : (List<?>) request.get("reportList")) {
                    check((Map<String, Object>) row, "date:s cardList:a manageList:a");
                    rows.add(row);
                }
                reports.computeIfAbsent(userId, k -> new ArrayList<>()).addAll(rows);
                return answer;
        }
    }

    private void admin(HttpExchange exchange, String what, byte[] body, String text)
            throws IOException {
        try {
            Map<String, Object> answer = result(OK);
            if (what.equals("push")) {
                answer.put("manageNo", addPush(text));
            } else if (what.equals("send")) {
                answer.put("sent", sendPush(text.trim()));
            } else if (what.startsWith("file/")) {
                putFile(what.substring("file/".length()), body);
                answer.put("url", fileUrl(what.substring("file/".length())));
            } else if (what.equals("result")) {
                String trimmed = text.trim();
                Map<String, Object> req = trimmed.startsWith("{")
                        ? Json.parseObject(trimmed) : new LinkedHashMap<>();
                Object code = trimmed.startsWith("{") ? req.get("resultCode") : trimmed;
                setForcedResultCode(code == null ? "" : code.toString());
                Object http = req.get("httpStatus");
                setForcedHttpStatus(http instanceof Number ? ((Number) http).intValue() : 0);
            } else if (what.equals("setting")) {
                setSettings(text);
            } else {
                send(exchange, 404, "text/plain", "not found");
                return;
            }
            sendJson(exchange, 200, Json.write(answer));
        } catch (IllegalArgumentException e) {
            send(exchange, 400, "text/plain", e.getMessage());
        }
    }

    private void serveFile(HttpExchange exchange, String name) throws IOException {
        File file = new File(dataDir, name);
        if (!isFileName(name) || !file.isFile()) {
            send(exchange, 404, "text/plain", "not found");
            return;
        }
        String lower = name.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg"
                : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".mp4") ? "video/mp4"
                : lower.endsWith(".html") ? "text/html" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    // ---- helpers ----

    /** Checks the keys of {@code spec} ("name:t ..."), throwing IllegalArgumentException. */
    private static void check(Map<String, Object> object, String spec) {
        if (object == null) {
            throw new IllegalArgumentException("object expected");
        }
        for (String item : spec.split(" ")) {
            String key = item.substring(0, item.indexOf(':'));
            char type = item.charAt(item.length() - 1);
            Object value = object.get(key);
            boolean ok = object.containsKey(key) && (type == 's' ? value instanceof String
                    : type == 'S' ? value == null || value instanceof String
                    : type == 'i' ? value instanceof Long
                    : value instanceof List);
            if (!ok) {
                throw new IllegalArgumentException("missing or bad \"" + key + "\"");
            }
        }
    }

    private static boolean isFileName(String name) {
        return name.matches("[A-Za-z0-9_][A-Za-z0-9._-]*");
    }

    private static Map<String, Object> result(String code) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("resultCode", code);
        return answer;
    }

    private static void sendJson(HttpExchange exchange, int status, String json)
            throws IOException {
        send(exchange, status, "application/json; charset=UTF-8", json);
    }

    private static void send(HttpExchange exchange, int status, String type, String text)
            throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }
}
