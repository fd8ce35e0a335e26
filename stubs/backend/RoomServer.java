// Stand-in for the video call's room server (the real one cannot be had): a JDK HttpServer on
// 127.0.0.1 that lets two clients meet in a room and relays their messages (offer, answer,
// candidates, bye) between them over plain HTTP:
//   POST /join/<room>                 -> {"result":"SUCCESS","client_id":..,"is_initiator":..,"messages":[..]}
//                                        (the first joiner is the initiator; the second gets what
//                                        the first sent before it came; a third gets "FULL")
//   POST /message/<room>/<client>     body = one JSON message for the other client
//   GET  /poll/<room>/<client>        -> {"result":"SUCCESS","messages":[..]} (waits up to 1 s)
//   POST /leave/<room>/<client>       the other client is sent {"type":"bye"}
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomServer {
    private static RoomServer shared;

    private final String origin;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, List<String>> relayed = new HashMap<>();
    private int clientCount;

    private static final class Room {
        // client id -> messages waiting for that client
        final Map<String, List<JSONObject>> clients = new LinkedHashMap<>();
        // messages sent while the sender was alone, handed to the second joiner
        final List<JSONObject> pending = new ArrayList<>();

        String other(String clientId) {
            for (String id : clients.keySet()) {
                if (!id.equals(clientId)) {
                    return id;
                }
            }
            return null;
        }
    }

    /** The running room server (started on first use). */
    public static synchronized RoomServer shared() {
        if (shared == null) {
            try {
                shared = new RoomServer();
            } catch (IOException e) {
                throw new IllegalStateException("room server stand-in did not start", e);
            }
        }
        return shared;
    }

    private RoomServer() throws IOException {
        origin = ApiServer.serve("room-server", this::handle);
    }

    public String origin() {
        return origin;
    }

    /** The ids of the clients now in the room (empty when nobody is in it). */
    public synchronized List<String> clients(String roomId) {
        Room room = rooms.get(roomId);
        return room == null ? new ArrayList<>() : new ArrayList<>(room.clients.keySet());
    }

    /** The types of the messages clients sent in the room, in order ("offer", "candidate", ...). */
    public synchronized List<String> relayed(String roomId) {
        List<String> types = relayed.get(roomId);
        return types == null ? new ArrayList<>() : new ArrayList<>(types);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        int status = 200;
        JSONObject answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String action = parts.length > 2 ? parts[1] : "";
            String client = parts.length > 3 ? parts[3] : "";
            switch (action) {
                case "join":
                    answer = join(parts[2]);
                    break;
                case "message":
                    answer = message(parts[2], client, new JSONObject(body));
                    break;
                case "poll":
                    answer = poll(parts[2], client);
                    break;
                case "leave":
                    answer = leave(parts[2], client);
                    break;
                default:
                    status = 404;
                    answer = result("NOT_FOUND");
            }
        } catch (JSONException | InterruptedException e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private synchronized JSONObject join(String roomId) throws JSONException {
        Room room = rooms.get(roomId);
        if (room == null) {
            room = new Room();
            rooms.put(roomId, room);
        }
        if (room.clients.size() >= 2) {
            return result("FULL");
        }
        String clientId = String.valueOf(++clientCount);
        boolean initiator = room.clients.isEmpty();
        room.clients.put(clientId, new ArrayList<>());
        JSONArray messages = new JSONArray();
        for (JSONObject message : room.pending) {
            messages.put(message);
        }
        room.pending.clear();
        return result("SUCCESS").put("client_id", clientId).put("is_initiator", initiator)
                .put("messages", messages);
    }

    private synchronized JSONObject message(String roomId, String clientId, JSONObject message)
            throws JSONException {
        Room room = rooms.get(roomId);
        if (room == null || !room.clients.containsKey(clientId)) {
            return result("UNKNOWN_CLIENT");
        }
        relayed.computeIfAbsent(roomId, k -> new ArrayList<>()).add(message.getString("type"));
        String other = room.other(clientId);
        if (other == null) {
            room.pending.add(message);
        } else {
            room.clients.get(other).add(message);
            notifyAll();
        }
        return result("SUCCESS");
    }

    private synchronized JSONObject poll(String roomId, String clientId)
            throws JSONException, InterruptedException {
        long deadline = System.currentTimeMillis() + 1000;
        while (true) {
            Room room = rooms.get(roomId);
            List<JSONObject> queue = room == null ? null : room.clients.get(clientId);
            if (queue == null) {
                return result("UNKNOWN_CLIENT");
            }
            long left = deadline - System.currentTimeMillis();
            if (!queue.isEmpty() || left <= 0) {
                JSONArray messages = new JSONArray();
                for (JSONObject message : queue) {
                    messages.put(message);
                }
                queue.clear();
                return result("SUCCESS").put("messages", messages);
            }
            wait(left);
        }
    }

    private synchronized JSONObject leave(String roomId, String clientId) throws JSONException {
        Room room = rooms.get(roomId);
        if (room == null || room.clients.remove(clientId) == null) {
            return result("UNKNOWN_CLIENT");
        }
        String other = room.other(clientId);
        if (other == null) {
            rooms.remove(roomId);
        } else {
            room.clients.get(other).add(new JSONObject().put("type", "bye"));
        }
        notifyAll();
        return result("SUCCESS");
    }

    private static JSONObject result(String result) {
        try {
            return new JSONObject().put("result", result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
