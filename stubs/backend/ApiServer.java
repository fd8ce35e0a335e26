// Stand-in for the app's backend (its PHP API cannot be had): a JDK HttpServer on 127.0.0.1 that
// answers settings.php, every ApiEndpoints URL (routed by the last path segment) and, as its default
// route, the call's room-id request. It keeps users, coins and reports in memory, serves the parties,
// stickers and plans of the data files beside it page by page, and serves images at /files/<name>.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {
    /** Added to both users' balances when a sign-up sends another user's ref_code. */
    static final int REFERRAL_COINS = 50;

    private static ApiServer shared;

    private final String origin;
    private final File dataDir;
    private final JSONObject config;
    private final Map<String, Object> settingOverrides = new LinkedHashMap<>();
    private final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();
    private final Map<String, Map<String, Object>> lastBodies = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private String waitingRoom;
    private int roomCount;
    private int userCount;

    /** The running server (started on first use); sets the system property "api.origin" to it. */
    public static synchronized ApiServer shared() {
        if (shared == null) {
            try {
                shared = new ApiServer();
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("API server stand-in did not start", e);
            }
        }
        System.setProperty("api.origin", shared.origin);
        return shared;
    }

    private ApiServer() throws IOException, JSONException {
        dataDir = findDataDir();
        config = new JSONObject(read("settings.json"));
        origin = serve("api-server", this::handle);
    }

    /** Starts a JDK HttpServer on a free port of 127.0.0.1 on daemon threads only; returns its origin. */
    static String serve(String threadName, HttpHandler handler) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", handler);
        // started from a daemon thread, so the server's own dispatcher thread is a daemon too
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public String origin() {
        return origin;
    }

    // ---- Java API for setup and assertions ----

    /** Creates a user as register would (with u_id and ref_code) and returns its user_id. */
    public synchronized String createUser(String name, String email, String socialId, int coins) {
        return (String) newUser(name, email, socialId, coins).get("user_id");
    }

    /** The stored fields of a user as UserDetails answers them (all strings), or null. */
    public synchronized Map<String, Object> user(String userId) {
        Map<String, Object> u = users.get(userId);
        if (u == null) {
            return null;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : u.entrySet()) {
            copy.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return copy;
    }

    public synchronized int coins(String userId) {
        return (Integer) users.get(userId).get("coin");
    }

    public synchronized void setCoins(String userId, int coins) {
        users.get(userId).put("coin", coins);
    }

    /** Overrides one key of the settings answer; a null value leaves the key out of the answer. */
    public synchronized void setSetting(String key, Object value) {
        settingOverrides.put(key, value);
    }

    public synchronized void resetSettings() {
        settingOverrides.clear();
    }

    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(reports);
    }

    /** The paths of the requests received, in order. */
    public synchronized List<String> paths() {
        return new ArrayList<>(paths);
    }

    /** The last JSON or multipart fields received for an endpoint (file parts give the file name). */
    public synchronized Map<String, Object> lastBody(String lastSegment) {
        Map<String, Object> body = lastBodies.get(lastSegment);
        return body == null ? null : new LinkedHashMap<>(body);
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String segment = path.substring(path.lastIndexOf('/') + 1);
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/files/")) {
                synchronized (this) {
                    paths.add(path);
                }
                out = file(segment);
                type = segment.endsWith(".png") ? "image/png" : segment.endsWith(".mp4") ? "video/mp4"
                        : segment.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
                if (out == null) {
                    status = 404;
                    out = new byte[0];
                }
            } else {
                Map<String, Object> fields = new LinkedHashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                parseBody(exchange.getRequestHeaders().getFirst("Content-Type"), body, fields, files);
                JSONObject answer;
                synchronized (this) {
                    paths.add(path);
                    lastBodies.put(segment, fields);
                    answer = route(segment, fields, files);
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = ("{\"success\":false,\"message\":\"" + e.getClass().getSimpleName() + "\"}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JSONObject route(String segment, Map<String, Object> body, Map<String, byte[]> files)
            throws JSONException, IOException {
        switch (segment) {
            case "settings.php":
                return ok(settings(), null);
            case "UserRegister.php":
                return register(body, files);
            case "UserLogin.php":
                return login(body);
            case "UserDetails.php": {
                Map<String, Object> u = users.get(str(body, "user_id"));
                return u == null ? fail("User not found") : ok(userJson(u), "Success");
            }
            case "UserUpdate.php":
                return update(body, files);
            case "GetCoin.php": {
                Map<String, Object> u = users.get(str(body, "user_id"));
                if (u == null) {
                    return fail("User not found");
                }
                return ok(new JSONObject().put("coin", String.valueOf(u.get("coin")))
                        .put("video_coin", config.getString("video_coin"))
                        .put("call_url", fileUrl(config.getString("call_url"))), "Success");
            }
            case "DailyCheckIn.php":
                return changeCoins(body, 1);
            case "VideoCoin.php":
            case "PartyCoin.php":
            case "MsgAdd.php":
                return changeCoins(body, -1);
            case "Transaction.php":
                if ("success".equalsIgnoreCase(str(body, "p_status"))) {
                    return changeCoins(body, 1);
                }
                Map<String, Object> u = users.get(str(body, "user_id"));
                return u == null ? fail("User not found")
                        : ok(new JSONObject().put("coin", String.valueOf(u.get("coin"))), "Transaction failed");
            case "PartyList.php":
                return page("parties.json", "party_list", segment, body);
            case "StickerList.php":
                return page("stickers.json", "sticker_list", segment, body);
            case "PlanList1.php":
                return page("plans.json", "plan_list", segment, body);
            case "PartyReport.php":
                reports.add(new LinkedHashMap<>(body));
                return ok(null, "Reported Successfully");
            default:
                return roomId();
        }
    }

    private JSONObject settings() throws JSONException {
        JSONObject base = config.getJSONObject("settings");
        JSONObject answer = new JSONObject(base.toString());
        for (Map.Entry<String, Object> e : settingOverrides.entrySet()) {
            if (e.getValue() == null) {
                answer.remove(e.getKey());
            } else {
                answer.put(e.getKey(), e.getValue());
            }
        }
        return answer;
    }

    private JSONObject register(Map<String, Object> body, Map<String, byte[]> files) throws JSONException {
        String email = str(body, "email");
        String socialId = str(body, "social_id");
        if (find(socialId, email) != null) {
            return fail("User already registered");
        }
        if (str(body, "name").isEmpty()) {
            return fail("Name is required");
        }
        String refCode = str(body, "ref_code");
        int referralCoins = 0;
        for (Map<String, Object> referrer : users.values()) {
            if (!refCode.isEmpty() && refCode.equalsIgnoreCase((String) referrer.get("ref_code"))) {
                referrer.put("coin", (Integer) referrer.get("coin") + REFERRAL_COINS);
                referralCoins = REFERRAL_COINS;
                break;
            }
        }
        Map<String, Object> u = newUser(str(body, "name"), email, socialId, referralCoins);
        applyProfile(u, body, files);
        return ok(userJson(u), "Registered Successfully");
    }

    private JSONObject login(Map<String, Object> body) throws JSONException {
        Map<String, Object> u = find(str(body, "social_id"), str(body, "email"));
        return u == null ? fail("User not found") : ok(userJson(u), "Login Successfully");
    }

    private JSONObject update(Map<String, Object> body, Map<String, byte[]> files) throws JSONException {
        Map<String, Object> u = users.get(str(body, "user_id"));
        if (u == null) {
            return fail("User not found");
        }
        applyProfile(u, body, files);
        return ok(userJson(u), "Profile Updated Successfully");
    }

    /** Copies the sent profile fields; an uploaded "profile" file is kept and served under /files/. */
    private void applyProfile(Map<String, Object> u, Map<String, Object> body, Map<String, byte[]> files) {
        for (String key : new String[]{"name", "gender", "dob", "bio"}) {
            if (body.containsKey(key)) {
                u.put(key, str(body, key));
            }
        }
        if (files.containsKey("profile")) {
            String name = "upload" + (uploads.size() + 1) + "_" + str(body, "profile").replaceAll("[^A-Za-z0-9._-]", "");
            uploads.put(name, files.get("profile"));
            u.put("profile", fileUrl(name));
        } else if (body.containsKey("profile_url")) {
            u.put("profile", str(body, "profile_url"));
        }
    }

    private Map<String, Object> find(String socialId, String email) {
        for (Map<String, Object> u : users.values()) {
            if (!socialId.isEmpty() && socialId.equals(u.get("social_id"))) {
                return u;
            }
        }
        for (Map<String, Object> u : users.values()) {
            if (!email.isEmpty() && email.equalsIgnoreCase((String) u.get("email"))) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> newUser(String name, String email, String socialId, int coins) {
        int n = ++userCount;
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", String.valueOf(n));
        u.put("u_id", String.valueOf(100000 + n));
        u.put("name", name == null ? "" : name);
        u.put("email", email == null ? "" : email);
        u.put("social_id", socialId == null ? "" : socialId);
        u.put("gender", "");
        u.put("dob", "");
        u.put("bio", "");
        u.put("profile", "");
        u.put("ref_code", "LP" + Integer.toString(n * 7919 + 46656, 36).toUpperCase());
        u.put("coin", coins);
        users.put(String.valueOf(n), u);
        return u;
    }

    /** Adds (sign 1) or takes (sign -1) the "coin" amount sent; the answer holds the new balance. */
    private JSONObject changeCoins(Map<String, Object> body, int sign) throws JSONException {
        Map<String, Object> u = users.get(str(body, "user_id"));
        if (u == null) {
            return fail("User not found");
        }
        int amount;
        try {
            String coin = str(body, "coin").trim();
            amount = coin.isEmpty() ? 0 : Integer.parseInt(coin);
        } catch (NumberFormatException e) {
            return fail("Invalid coin");
        }
        if (amount < 0) {
            return fail("Invalid coin");
        }
        int balance = (Integer) u.get("coin") + sign * amount;
        if (balance < 0) {
            return fail("Insufficient coins");
        }
        u.put("coin", balance);
        return ok(new JSONObject().put("coin", String.valueOf(balance)), "Success");
    }

    /** One page (page_number from 1) of a data file; a "seed" gives a stable shuffled order. */
    private JSONObject page(String file, String key, String segment, Map<String, Object> body)
            throws JSONException, IOException {
        JSONArray all = new JSONArray(read(file));
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            items.add(all.getJSONObject(i));
        }
        if (!str(body, "seed").isEmpty()) {
            Collections.shuffle(items, new Random(str(body, "seed").hashCode()));
        }
        int size = config.getJSONObject("page_size").getInt(segment);
        int pageNumber = 1;
        try {
            pageNumber = Math.max(1, Integer.parseInt(str(body, "page_number").trim()));
        } catch (NumberFormatException ignored) {
            // no page_number: the first page
        }
        JSONArray out = new JSONArray();
        for (int i = (pageNumber - 1) * size; i < Math.min(pageNumber * size, items.size()); i++) {
            JSONObject item = items.get(i);
            for (String media : new String[]{"image", "video"}) {
                if (item.has(media)) {
                    item.put(media, fileUrl(item.getString(media)));
                }
            }
            out.put(item);
        }
        return ok(new JSONObject().put(key, out), "Success");
    }

    /** Two callers in turn get the same room id; the next caller opens a new room. */
    private JSONObject roomId() throws JSONException {
        String id;
        if (waitingRoom != null) {
            id = waitingRoom;
            waitingRoom = null;
        } else {
            id = String.valueOf(421000 + (++roomCount) * 17);
            waitingRoom = id;
        }
        return new JSONObject().put("success", true).put("roomId", id);
    }

    // ---- helpers ----

    private JSONObject ok(Object data, String message) throws JSONException {
        JSONObject o = new JSONObject().put("success", true);
        if (message != null) {
            o.put("message", message);
        }
        return data == null ? o : o.put("data", data);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }

    private static JSONObject userJson(Map<String, Object> u) throws JSONException {
        JSONObject o = new JSONObject();
        for (Map.Entry<String, Object> e : u.entrySet()) {
            o.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return o;
    }

    private String fileUrl(String name) {
        return name.startsWith("http") ? name : origin + "/files/" + name;
    }

    private static String str(Map<String, Object> body, String key) {
        Object v = body.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private synchronized byte[] file(String name) throws IOException {
        if (uploads.containsKey(name)) {
            return uploads.get(name);
        }
        File f = new File(new File(dataDir, "files"), name);
        if (f.isFile() && !name.contains("..")) {
            return Files.readAllBytes(f.toPath());
        }
        if (name.endsWith(".mp4")) {
            // generated: an MP4 "ftyp" box (the video views here never decode frames)
            byte[] box = new byte[24];
            byte[] head = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
            System.arraycopy(head, 0, box, 0, head.length);
            return box;
        }
        return null;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private static File findDataDir() {
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File dir = new File(d, "stubs/backend");
            if (new File(dir, "settings.json").isFile()) {
                return dir;
            }
        }
        throw new IllegalStateException("stubs/backend/settings.json not found");
    }

    /** JSON object bodies and multipart/form-data; file parts go to files, their file name to fields. */
    private static void parseBody(String contentType, byte[] body, Map<String, Object> fields,
                                  Map<String, byte[]> files) throws JSONException {
        if (contentType != null && contentType.startsWith("multipart/")) {
            String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
            parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), fields, files);
            return;
        }
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            JSONObject json = new JSONObject(text);
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                Object v = json.get(key);
                fields.put(key, v == JSONObject.NULL ? null : v);
            }
        }
    }

    private static void parseMultipart(byte[] body, byte[] boundary, Map<String, Object> fields,
                                       Map<String, byte[]> files) {
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start);
            if (headerEnd < 0 || next < 0) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next boundary
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fields.put(name, fileName);
                } else {
                    fields.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        String marker = " " + param + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) {
            marker = ";" + param + "=\"";
            i = headers.indexOf(marker);
        }
        if (i < 0) {
            return null;
        }
        int from = i + marker.length();
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
