// Stand-in for WebRTC (native, not served): a video track that hands frames to its sinks.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        super(id, "video");
    }

    /**
     * Sinks never receive frames here, unlike WebRTC.
     */
    public void addSink(VideoSink sink) {
        sinks.add(sink);
    }
}
