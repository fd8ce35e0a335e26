/*
 * Builds the client's connection when run: prepareConnection first, then createConnection with the
 * given EGL context. Any failure is passed to reportError with its message and then rethrown, so
 * the thread running the task sees it too.
 */
package app.webrtc.peer;

import org.webrtc.EglBase;

public class CreatePeerConnectionTask implements Runnable {
    public final PeerConnectionClient client;
    public final EglBase.Context eglContext;

    public CreatePeerConnectionTask(PeerConnectionClient client, EglBase.Context eglContext) {
        this.client = client;
        this.eglContext = eglContext;
    }

    @Override
    public void run() {
        try {
            client.prepareConnection();
            client.createConnection(eglContext);
        } catch (Exception e) {
            this.client.reportError("Failed to create peer connection: " + e.getMessage());
            throw e;
        }
    }
}
