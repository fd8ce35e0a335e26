// Stand-in for WebRTC (native, not served): the microphone source with its constraints.
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }

    /**
     * Frees nothing here; WebRTC releases the native source.
     */
    public void dispose() {
    }
}
