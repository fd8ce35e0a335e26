// Stand-in for WebRTC (native, not served): a data channel as a plain object with its settings.
package org.webrtc;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated = false;
        public int id = -1;
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    final Init init;
    private State state = State.CONNECTING;

    DataChannel(String label, Init init) {
        this.label = label;
        this.init = init;
    }

    public String label() {
        return label;
    }

    public synchronized State state() {
        return state;
    }

    synchronized void setState(State state) {
        this.state = state;
    }

    public void dispose() {
        setState(State.CLOSED);
    }
}
