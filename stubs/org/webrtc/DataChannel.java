// Stand-in for WebRTC (native, not served): a data channel (no data flows).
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

    DataChannel() {
    }

    public void dispose() {
    }
}
