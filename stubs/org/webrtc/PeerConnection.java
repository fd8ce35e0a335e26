// Stand-in for WebRTC's peer connection (native, not served). No media flows: offers and answers
// are plain SDP text listing the local tracks, local candidates (127.0.0.1, one port per
// connection) are produced after setLocalDescription, and the connection reports CONNECTED once it
// has both descriptions and a remote candidate. When a connection is disposed, connections that
// hold one of its candidates report DISCONNECTED.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onIceConnectionChange(IceConnectionState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);
    }

    private static final AtomicInteger nextPort = new AtomicInteger(50000);
    private static final List<PeerConnection> open = new CopyOnWriteArrayList<>();

    private final Observer observer;
    private final int port = nextPort.getAndIncrement();
    private final List<RtpSender> senders = new CopyOnWriteArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private volatile DataChannel dataChannel;
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private IceConnectionState iceState = IceConnectionState.NEW;
    private volatile boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
        open.add(this);
    }

    private void post(Runnable task) {
        PeerConnectionFactory.SIGNALING_THREAD.execute(() -> {
            if (!closed) {
                task.run();
            }
        });
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                sdp(hasSender("audio") || "true".equals(constraints.find("OfferToReceiveAudio")),
                        hasSender("video") || "true".equals(constraints.find("OfferToReceiveVideo")),
                        dataChannel != null))));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        post(() -> {
            SessionDescription offer = remoteDescription;
            if (offer == null || offer.type != SessionDescription.Type.OFFER) {
                sdpObserver.onCreateFailure("No remote offer to answer.");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER,
                    sdp(offer.description.contains("m=audio"), offer.description.contains("m=video"),
                            offer.description.contains("m=application"))));
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            // Taken without any check of type or signaling state, while WebRTC rejects, for
            // example, a local answer when no remote offer is set.
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            // Gathering: one host candidate for every media section.
            String[] mids = mids(sdp.description);
            for (int i = 0; i < mids.length; i++) {
                observer.onIceCandidate(new IceCandidate(mids[i], i,
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + port + " typ host"));
            }
            checkConnected();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        post(() -> {
            // Only the "v=0" start is checked; WebRTC parses the whole description and rejects
            // malformed or incomplete SDP.
            if (sdp.description == null || !sdp.description.startsWith("v=0")) {
                sdpObserver.onSetFailure("Failed to parse the session description.");
                return;
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            checkConnected();
        });
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // Kept even before any remote description is set, where WebRTC refuses candidates added
        // without a remote description.
        post(() -> {
            remoteCandidates.add(candidate);
            checkConnected();
        });
        return !closed;
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        post(() -> {
            for (IceCandidate candidate : candidates) {
                remoteCandidates.removeIf(c -> c.sdp.equals(candidate.sdp) && c.sdpMLineIndex == candidate.sdpMLineIndex);
            }
        });
        return !closed;
    }

    public RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        RtpSender sender = new RtpSender(track);
        senders.add(sender);
        return sender;
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        // The label and init are ignored, and each call replaces the single channel kept here;
        // WebRTC keeps every channel it creates.
        dataChannel = new DataChannel();
        return dataChannel;
    }

    public boolean getStats(StatsObserver statsObserver, MediaStreamTrack track) {
        if (closed) {
            return false;
        }
        post(() -> statsObserver.onComplete(stats()));
        return true;
    }

    public void dispose() {
        closed = true;
        open.remove(this);
        // Peers in this process are told at once; real WebRTC peers notice a closed peer only
        // after ICE checks time out.
        for (PeerConnection other : open) {
            other.post(() -> other.peerGone(port));
        }
    }

    private void checkConnected() {
        // Connects as soon as any remote candidate is held, without connectivity checks, while
        // WebRTC reaches CONNECTED only after checks succeed.
        if (iceState == IceConnectionState.NEW && localDescription != null && remoteDescription != null
                && !remoteCandidates.isEmpty()) {
            setIceState(IceConnectionState.CHECKING);
            setIceState(IceConnectionState.CONNECTED);
        }
    }

    private void peerGone(int remotePort) {
        if (iceState != IceConnectionState.CONNECTED) {
            return;
        }
        for (IceCandidate candidate : remoteCandidates) {
            if (candidate.sdp.endsWith(" " + remotePort + " typ host")) {
                setIceState(IceConnectionState.DISCONNECTED);
                return;
            }
        }
    }

    private void setIceState(IceConnectionState state) {
        iceState = state;
        observer.onIceConnectionChange(state);
    }

    private boolean hasSender(String kind) {
        for (RtpSender sender : senders) {
            if (sender.track().kind().equals(kind)) {
                return true;
            }
        }
        return false;
    }

    private static String sdp(boolean audio, boolean video, boolean data) {
        // No ice-ufrag, ice-pwd or DTLS fingerprint lines are written, which real WebRTC requires
        // in SDP it accepts.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        if (audio) {
            sdp.append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=rtpmap:111 opus/48000/2\r\n");
        }
        if (video) {
            sdp.append("m=video 9 UDP/TLS/RTP/SAVPF 96 98 100\r\na=mid:video\r\na=rtpmap:96 VP8/90000\r\n"
                    + "a=rtpmap:98 VP9/90000\r\na=rtpmap:100 H264/90000\r\n");
        }
        if (data) {
            sdp.append("m=application 9 UDP/DTLS/SCTP webrtc-datachannel\r\na=mid:data\r\n");
        }
        return sdp.toString();
    }

    private static String[] mids(String sdp) {
        List<String> mids = new ArrayList<>();
        for (String line : sdp.split("\r\n")) {
            if (line.startsWith("a=mid:")) {
                mids.add(line.substring(6));
            }
        }
        return mids.toArray(new String[0]);
    }

    // The first codec of a media section of the local description, e.g. "VP8".
    private String codec(String kind) {
        SessionDescription local = localDescription;
        if (local == null) {
            return "";
        }
        String[] sections = local.description.split("m=");
        for (String section : sections) {
            int rtpmap = section.indexOf("a=rtpmap:");
            if (section.startsWith(kind) && rtpmap >= 0) {
                String codec = section.substring(section.indexOf(' ', rtpmap) + 1);
                return codec.substring(0, codec.indexOf('/'));
            }
        }
        return "";
    }

    private StatsReport[] stats() {
        List<StatsReport> reports = new ArrayList<>();
        Integer videoCap = null;
        for (RtpSender sender : senders) {
            if (sender.track().kind().equals("video")) {
                videoCap = sender.maxBitrateBps();
            }
        }
        boolean connected = iceState == IceConnectionState.CONNECTED;
        // Bitrates and counters are fixed at zero here; only the target bitrate echoes the video
        // sender's cap, "0" when there is none.
        reports.add(new StatsReport("bweforvideo", "VideoBwe", new StatsReport.Value[]{
                new StatsReport.Value("googTargetEncBitrate", videoCap == null ? "0" : videoCap.toString()),
                new StatsReport.Value("googActualEncBitrate", "0"),
                new StatsReport.Value("googTransmitBitrate", "0")}));
        String remoteAddress = remoteCandidates.isEmpty() ? "" : remoteCandidates.get(0).sdp.split(" ")[4]
                + ":" + remoteCandidates.get(0).sdp.split(" ")[5];
        reports.add(new StatsReport("Conn-audio-1-0", "googCandidatePair", new StatsReport.Value[]{
                new StatsReport.Value("googActiveConnection", String.valueOf(connected)),
                new StatsReport.Value("googLocalAddress", "127.0.0.1:" + port),
                new StatsReport.Value("googRemoteAddress", remoteAddress),
                new StatsReport.Value("googTransportType", "udp")}));
        int ssrc = 1;
        for (RtpSender sender : senders) {
            MediaStreamTrack track = sender.track();
            reports.add(new StatsReport("ssrc_" + port + ssrc++ + "_send", "ssrc", new StatsReport.Value[]{
                    new StatsReport.Value("googTrackId", track.id()),
                    new StatsReport.Value("mediaType", track.kind()),
                    new StatsReport.Value("googCodecName", codec(track.kind())),
                    new StatsReport.Value("bytesSent", "0"),
                    new StatsReport.Value("packetsSent", "0")}));
        }
        return reports.toArray(new StatsReport[0]);
    }
}
