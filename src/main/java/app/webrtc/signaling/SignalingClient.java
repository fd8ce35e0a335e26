/*
 * Keeps one session with the room server over plain HTTP requests and relays signaling messages in
 * both directions. Joining, each outgoing message and the leave request run one at a time on a
 * single daemon sender thread, so they reach the server in the order they were queued. Incoming
 * messages come from a second daemon thread that keeps polling until the session ends. The
 * volatile connected flag is shared by both threads: joining sets it, leaving clears it, and
 * queued sends and polled messages are skipped once it is false.
 */
package app.webrtc.signaling;

import android.util.Log;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Talks to the room server over HTTP: joins the room, sends this side's offer or answer and ICE
 * candidates to the other side, polls for the other side's messages and hands them to the events
 * (on the polling thread), and leaves the room.
 */
public class SignalingClient {
    private static final String TAG = "SignalingClient";
    /**
     * Content type of every POST body, including the empty "{}" bodies of join and leave.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /** Messages from the room, delivered on a background thread. */
    public interface SignalingEvents {
        void onConnectedToRoom(SignalingParameters params);

        void onRemoteDescription(SessionDescription sdp);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        void onChannelClose();

        void onChannelError(String description);
    }

    /** The room server URL and the room to join. */
    public static class RoomConnectionParameters {
        public final String roomUrl;
        public final String roomId;

        public RoomConnectionParameters(String roomUrl, String roomId) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
        }
    }

    /** What joining told: whether this side makes the offer. */
    public static class SignalingParameters {
        public final boolean isInitiator;

        public SignalingParameters(boolean isInitiator) {
            this.isInitiator = isInitiator;
        }
    }

    public final SignalingEvents events;
    /**
     * One HTTP client serves the joins, messages, polls and the leave.
     */
    private final OkHttpClient http = new OkHttpClient();
    // Joins, messages and the leave go out one after another in this order.
    private final ExecutorService sender = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "room-sender");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Volatile because the caller's thread, the sender thread and the poll thread all read it.
     */
    private volatile boolean connected;
    private String roomUrl;
    private String roomId;
    /**
     * Given by the server on joining. It is written on the sender thread, and later sender tasks
     * and the poller started from that thread read it, so they always see the value.
     */
    private String clientId;

    public SignalingClient(SignalingEvents events) {
        this.events = events;
    }

    public void connectToRoom(RoomConnectionParameters params) {
        roomUrl = params.roomUrl;
        roomId = params.roomId;
        sender.execute(() -> {
            try {
                // The join reply is read for result, client_id, messages and is_initiator. A
                // missing key throws JSONException and is reported below.
                JSONObject joined = new JSONObject(post(roomUrl + "/join/" + roomId, "{}"));
                if (!"SUCCESS".equals(joined.getString("result"))) {
                    events.onChannelError("Room " + roomId + " cannot be joined: " + joined.getString("result"));
                    return;
                }
                clientId = joined.getString("client_id");
                // What the other side sent before this side joined is handled like polled messages.
                JSONArray messages = joined.getJSONArray("messages");
                // Set only after every join field has been read, so a malformed reply never marks
                // the session open. It is set before the callback so that sends made in reaction
                // to joining are not skipped.
                connected = true;
                events.onConnectedToRoom(new SignalingParameters(joined.getBoolean("is_initiator")));
                for (int i = 0; i < messages.length(); i++) {
                    handleMessage(messages.getJSONObject(i));
                }
                // Sends queued while this task runs, such as an offer made in reaction to joining,
                // wait on this single sender thread. They go out only after the buffered messages
                // are handled and polling has started.
                startPolling();
            } catch (IOException | JSONException e) {
                events.onChannelError("Room connection error: " + e.getMessage());
            }
        });
    }

    public void disconnectFromRoom() {
        // Without a successful join there is no client id, so no leave request is made.
        if (!connected) {
            return;
        }
        // Cleared at once, not on the sender thread. Messages still queued are skipped, and the
        // poller stops after its current request.
        connected = false;
        sender.execute(() -> {
            try {
                // Runs after any sends already queued, and reads clientId on the sender thread
                // that wrote it.
                post(roomUrl + "/leave/" + roomId + "/" + clientId, "{}");
            } catch (IOException e) {
                Log.e(TAG, "Leaving the room failed: " + e.getMessage());
            }
        });
    }

    public void sendOffer(SessionDescription sdp) {
        send(message("offer").put("sdp", sdp.description));
    }

    public void sendAnswer(SessionDescription sdp) {
        send(message("answer").put("sdp", sdp.description));
    }

    // Sends one of this side's candidates; the other side adds it as its remote candidate.
    public void sendLocalIceCandidate(IceCandidate candidate) {
        send(toJson(candidate));
    }

    // Tells the other side to remove these of this side's candidates.
    public void sendLocalIceCandidateRemovals(IceCandidate[] candidates) {
        JSONArray array = new JSONArray();
        for (IceCandidate candidate : candidates) {
            // Each entry also carries type "candidate" from toJson. Only id, label and candidate
            // are read back by toCandidate.
            array.put(toJson(candidate).json);
        }
        send(message("remove-candidates").put("candidates", array));
    }

    private void startPolling() {
        Thread poller = new Thread(() -> {
            // Each turn makes one long GET. The loop ends only after a request in flight returns.
            while (connected) {
                try {
                    // A reply that is not JSON, or lacks result or messages, throws JSONException.
                    // That ends polling with an error.
                    JSONObject answer = new JSONObject(get(roomUrl + "/poll/" + roomId + "/" + clientId));
                    if (!"SUCCESS".equals(answer.getString("result"))) {
                        // A close is reported only while still connected, so a session that was
                        // left does not report its own end.
                        if (connected) {
                            events.onChannelClose();
                        }
                        return;
                    }
                    JSONArray messages = answer.getJSONArray("messages");
                    // Checked before each message, so the rest of a batch is dropped once the
                    // session is left.
                    for (int i = 0; i < messages.length() && connected; i++) {
                        handleMessage(messages.getJSONObject(i));
                    }
                } catch (IOException | JSONException e) {
                    if (connected) {
                        events.onChannelError("Room server connection error: " + e.getMessage());
                    }
                    return;
                }
            }
        }, "room-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private void handleMessage(JSONObject message) throws JSONException {
        String type = message.getString("type");
        switch (type) {
            case "offer":
            case "answer":
                events.onRemoteDescription(new SessionDescription(
                        SessionDescription.Type.fromCanonicalForm(type), message.getString("sdp")));
                break;
            case "candidate":
                events.onRemoteIceCandidate(toCandidate(message));
                break;
            case "remove-candidates":
                JSONArray array = message.getJSONArray("candidates");
                IceCandidate[] candidates = new IceCandidate[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    // Throws JSONException if any entry lacks id, label or candidate. In that case
                    // no removal is reported at all.
                    candidates[i] = toCandidate(array.getJSONObject(i));
                }
                events.onRemoteIceCandidatesRemoved(candidates);
                break;
            case "bye":
                events.onChannelClose();
                break;
            default:
                // Unknown types are reported as errors rather than thrown, so polling goes on.
                events.onChannelError("Unexpected room message: " + message);
        }
    }

    private void send(Message message) {
        sender.execute(() -> {
            // Checked when the task runs, not when it is queued, so a send queued just before
            // leaving is dropped.
            if (!connected) {
                return;
            }
            try {
                JSONObject answer = new JSONObject(
                        post(roomUrl + "/message/" + roomId + "/" + clientId, message.json.toString()));
                if (!"SUCCESS".equals(answer.getString("result"))) {
                    // Only a non-SUCCESS result is reported; the message is not retried.
                    events.onChannelError("Room message not sent: " + answer.getString("result"));
                }
            } catch (IOException | JSONException e) {
                events.onChannelError("Room message not sent: " + e.getMessage());
            }
        });
    }

    private String post(String url, String body) throws IOException {
        return call(new Request.Builder().url(url).post(RequestBody.create(JSON, body)).build());
    }

    private String get(String url) throws IOException {
        return call(new Request.Builder().url(url).get().build());
    }

    private String call(Request request) throws IOException {
        // Try-with-resources closes the response after its body is read or the error is thrown.
        try (Response response = http.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                // Any status outside 200–299 becomes an IOException, for example "HTTP 404".
                // Callers report it like a network failure.
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        }
    }

    private static IceCandidate toCandidate(JSONObject json) throws JSONException {
        // Reads the keys that toJson writes: id is sdpMid, label is sdpMLineIndex and candidate is
        // the SDP line.
        return new IceCandidate(json.getString("id"), json.getInt("label"), json.getString("candidate"));
    }

    private static Message toJson(IceCandidate candidate) {
        // For example, a candidate with sdpMid "0" and index 0 becomes
        // {"type":"candidate","label":0,"id":"0","candidate":…}.
        return message("candidate").put("label", candidate.sdpMLineIndex).put("id", candidate.sdpMid)
                .put("candidate", candidate.sdp);
    }

    private static Message message(String type) {
        return new Message().put("type", type);
    }

    // A JSON message whose put does not throw (the values put are never invalid).
    private static class Message {
        final JSONObject json = new JSONObject();

        Message put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                // A JSONException from JSONObject.put becomes an unchecked exception, so the
                // senders need no try block.
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
