/*
 * Runs the WebRTC side of one call. Most public methods post their work to the single-thread
 * executor, as lambdas or task objects, so steps run in call order and the fields are touched on
 * that thread; the SDP and connection observers post back to it as well. The factory must be
 * queued first and then createPeerConnection, and prepareConnection must have filled the
 * constraints before createConnection reads them. Remote candidates are buffered until both
 * descriptions are set, and once isError is set most later steps do nothing.
 */
package app.webrtc.peer;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DataChannel;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.voiceengine.WebRtcAudioTrack;

/**
 * Owns the peer connection of one call and everything it needs (factory, audio/video sources and
 * tracks, data channel). All work runs on the single executor thread, in the order it is asked
 * for; results go to the events interface from that thread.
 */
public class PeerConnectionClient {
    /**
     * SetVideoMaxBitrateRunnable logs under the same tag.
     */
    private static final String TAG = "PCRTCClient";

    /** Results of the peer connection, reported on the executor thread. */
    public interface PeerConnectionEvents {
        void onLocalDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onIceConnectionLost();

        /**
         * Called at most once per client: reportError sets isError before calling it, and both run
         * on the executor.
         */
        void onPeerConnectionError(String description);
    }

    /**
     * Copied field by field into DataChannel.Init by createConnection; when
     * PeerConnectionParameters holds null here, no data channel is created.
     */
    public static class DataChannelParameters {
        public final boolean ordered;
        public final int maxRetransmitTimeMs;
        public final int maxRetransmits;
        public final String protocol;
        public final boolean negotiated;
        public final int id;

        public DataChannelParameters(boolean ordered, int maxRetransmitTimeMs, int maxRetransmits,
                                     String protocol, boolean negotiated, int id) {
            this.ordered = ordered;
            this.maxRetransmitTimeMs = maxRetransmitTimeMs;
            this.maxRetransmits = maxRetransmits;
            this.protocol = protocol;
            this.negotiated = negotiated;
            this.id = id;
        }
    }

    /** The call settings; sizes, fps and bitrate of 0 mean the default. */
    public static class PeerConnectionParameters {
        public final boolean videoCallEnabled;
        public final int videoWidth;
        public final int videoHeight;
        public final int videoFps;
        public final int maxBitrate;
        public final boolean noAudioProcessing;
        public final boolean aecDump;
        public final DataChannelParameters dataChannelParameters;

        public PeerConnectionParameters(boolean videoCallEnabled, int videoWidth, int videoHeight,
                                        int videoFps, int maxBitrate, boolean noAudioProcessing,
                                        boolean aecDump, DataChannelParameters dataChannelParameters) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoFps = videoFps;
            this.maxBitrate = maxBitrate;
            this.noAudioProcessing = noAudioProcessing;
            this.aecDump = aecDump;
            this.dataChannelParameters = dataChannelParameters;
        }
    }

    /**
     * A single thread, so queued tasks never overlap and need no locks among themselves; it is a
     * daemon, so it does not keep the process alive.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "peer-connection");
        thread.setDaemon(true);
        return thread;
    });
    public final Timer statsTimer = new Timer("call-stats", true);
    public PeerConnectionParameters parameters;
    public PeerConnectionEvents events;
    public PeerConnectionFactory factory;
    public PeerConnectionFactory.Options factoryOptions;
    public PeerConnection peerConnection;
    public DataChannel dataChannel;
    public AudioSource audioSource;
    public AudioTrack localTrack;
    /**
     * createConnection applies this to the new audio track, so a value set before the track exists
     * still takes effect.
     */
    public boolean trackEnabled = true;
    public VideoCapturer videoCapturer;
    /**
     * Makes repeated calls to stopVideoSource and startVideoSource do nothing: two stops in a row
     * stop the capturer once.
     */
    public boolean videoCapturerStopped;
    public VideoSource videoSource;
    /**
     * Null for audio-only calls, which makes SetVideoMaxBitrateRunnable return early.
     */
    public RtpSender localVideoSender;
    public VideoSink localVideoSink;
    public List<VideoSink> remoteVideoSinks;
    // Remote candidates wait here until both descriptions are set.
    public List<IceCandidate> queuedRemoteCandidates;
    public MediaConstraints audioConstraints;
    public MediaConstraints sdpMediaConstraints;
    /**
     * Set once, by the first successful create; onSetSuccess reads its type to tell the offerer
     * from the answerer.
     */
    public SessionDescription localSdp;
    /**
     * Set by reportError and never cleared in this class; most connection steps check it first.
     */
    public boolean isError;
    private final SdpObserver sdpObserver = new SDPObserver();
    private final PeerConnection.Observer pcObserver = new PCObserver();

    public void createPeerConnectionFactory(PeerConnectionParameters parameters, PeerConnectionEvents events) {
        // Stored on the caller's thread right away; the factory itself is built only when the
        // queued task runs, so tasks queued later find it ready.
        this.parameters = parameters;
        this.events = events;
        executor.execute(() -> {
            WebRtcAudioTrack.setErrorCallback(new AudioTrackErrorHandler(this));
            factoryOptions = new PeerConnectionFactory.Options();
            factory = new PeerConnectionFactory(factoryOptions);
        });
    }

    public void createPeerConnection(EglBase.Context eglContext, VideoSink localSink, List<VideoSink> remoteSinks,
                                     VideoCapturer capturer) {
        // Stored before the task is queued, so the task reads them when it runs.
        localVideoSink = localSink;
        remoteVideoSinks = remoteSinks;
        videoCapturer = capturer;
        executor.execute(new CreatePeerConnectionTask(this, eglContext));
    }

    // Constraints of the microphone source and of the offer/answer.
    public void prepareConnection() {
        audioConstraints = new MediaConstraints();
        // With noAudioProcessing, four mandatory "false" pairs turn off echo cancellation, gain
        // control, high-pass filtering and noise suppression on the microphone source.
        if (parameters.noAudioProcessing) {
            for (String key : new String[]{"googEchoCancellation", "googAutoGainControl",
                    "googHighpassFilter", "googNoiseSuppression"}) {
                audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(key, "false"));
            }
        }
        sdpMediaConstraints = new MediaConstraints();
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        // Video is asked for only on video calls: when videoCallEnabled is false,
        // OfferToReceiveVideo is "false".
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair(
                "OfferToReceiveVideo", String.valueOf(parameters.videoCallEnabled)));
    }

    // The stand-in engine has no hardware codecs, so the rendering context is not needed here.
    public void createConnection(EglBase.Context eglContext) {
        // Returns early if the factory task has not run yet or an error was recorded; nothing else
        // is created then.
        if (factory == null || isError) {
            Log.e(TAG, "Peerconnection factory is not created");
            return;
        }
        // From here on AddIceCandidateRunnable buffers remote candidates instead of adding them,
        // until drainCandidates sets the list to null.
        queuedRemoteCandidates = new ArrayList<>();
        peerConnection = factory.createPeerConnection(sdpMediaConstraints, pcObserver);
        DataChannelParameters data = parameters.dataChannelParameters;
        if (data != null) {
            DataChannel.Init init = new DataChannel.Init();
            init.ordered = data.ordered;
            init.negotiated = data.negotiated;
            init.maxRetransmits = data.maxRetransmits;
            init.maxRetransmitTimeMs = data.maxRetransmitTimeMs;
            init.id = data.id;
            init.protocol = data.protocol;
            dataChannel = peerConnection.createDataChannel("call data", init);
        }
        // Audio and video are added under the same stream id, so both tracks are sent in one
        // stream.
        List<String> streamIds = Collections.singletonList("stream0");
        audioSource = factory.createAudioSource(audioConstraints);
        localTrack = factory.createAudioTrack("audio0", audioSource);
        localTrack.setEnabled(trackEnabled);
        peerConnection.addTrack(localTrack, streamIds);
        // Without a capturer the call carries audio only, and localVideoSender stays null.
        if (videoCapturer != null) {
            videoSource = factory.createVideoSource(videoCapturer);
            // Capture starts with the parameters' size and rate before the track is added.
            startCapture();
            VideoTrack localVideoTrack = factory.createVideoTrack("video0", videoSource);
            localVideoTrack.addSink(localVideoSink);
            // The sender returned here is the one that SetVideoMaxBitrateRunnable changes.
            localVideoSender = peerConnection.addTrack(localVideoTrack, streamIds);
        }
        Log.d(TAG, "Peer connection created.");
    }

    private void startCapture() {
        // Each zero is replaced by its own default: 0x0 at 0 fps captures 1280x720 at 30 fps, and
        // 640x0 at 15 fps captures 640x720 at 15 fps.
        videoCapturer.startCapture(parameters.videoWidth == 0 ? 1280 : parameters.videoWidth,
                parameters.videoHeight == 0 ? 720 : parameters.videoHeight,
                parameters.videoFps == 0 ? 30 : parameters.videoFps);
    }

    public void createOffer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // The created offer comes back through SDPObserver.onCreateSuccess, which sets it
                // as the local description.
                peerConnection.createOffer(sdpObserver, sdpMediaConstraints);
            }
        });
    }

    public void createAnswer() {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                peerConnection.createAnswer(sdpObserver, sdpMediaConstraints);
            }
        });
    }

    public void setRemoteDescription(SessionDescription sdp) {
        executor.execute(() -> {
            if (peerConnection != null && !isError) {
                // Success arrives at onSetSuccess, which drains the buffered candidates once both
                // descriptions are in place.
                peerConnection.setRemoteDescription(sdpObserver, sdp);
            }
        });
    }

    /**
     * Must run on the executor while a connection exists. It adds the buffered candidates in
     * arrival order, then sets the list to null so that later candidates go straight to the
     * connection; a second call does nothing.
     */
    public void drainCandidates() {
        if (queuedRemoteCandidates != null) {
            for (IceCandidate candidate : queuedRemoteCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            queuedRemoteCandidates = null;
        }
    }

    public void setAudioEnabled(boolean enable) {
        executor.execute(new SetTrackEnabledTask(this, enable));
    }

    public void switchCamera() {
        executor.execute(() -> {
            // Only camera capturers can switch; with a null handler the result of the switch is
            // not reported.
            if (videoCapturer instanceof CameraVideoCapturer && !isError) {
                ((CameraVideoCapturer) videoCapturer).switchCamera(null);
            }
        });
    }

    public void stopVideoSource() {
        executor.execute(() -> {
            if (videoCapturer != null && !videoCapturerStopped) {
                try {
                    videoCapturer.stopCapture();
                } catch (InterruptedException e) {
                    // The interrupt status is restored, and the source is still marked as stopped.
                    Thread.currentThread().interrupt();
                }
                videoCapturerStopped = true;
            }
        });
    }

    public void startVideoSource() {
        executor.execute(() -> {
            if (videoCapturer != null && videoCapturerStopped) {
                startCapture();
                videoCapturerStopped = false;
            }
        });
    }

    public void close() {
        // Queued behind all pending work, so earlier requests finish first.
        executor.execute(new ClosePeerConnectionTask(this));
    }

    // Only the first error is reported; the call is treated as failed from then on.
    public void reportError(String errorMessage) {
        // Logged on the caller's thread at once, even when the error will not be reported.
        Log.e(TAG, "Peerconnection error: " + errorMessage);
        executor.execute(() -> {
            // While events is still null the error is dropped and isError stays false, so a later
            // error can still be reported.
            if (!isError && events != null) {
                isError = true;
                events.onPeerConnectionError(errorMessage);
            }
        });
    }

    private class SDPObserver implements SdpObserver {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            executor.execute(() -> {
                // A second create, for example from calling createOffer twice, is reported as an
                // error, and the first description is kept.
                if (localSdp != null) {
                    reportError("Multiple SDP create.");
                    return;
                }
                // Stored before it is set, so that onSetSuccess can read its type.
                localSdp = sdp;
                if (peerConnection != null && !isError) {
                    peerConnection.setLocalDescription(sdpObserver, sdp);
                }
            });
        }

        @Override
        public void onSetSuccess() {
            executor.execute(() -> {
                if (peerConnection == null || isError) {
                    return;
                }
                // Offerer: its offer is set while there is no remote description yet, so it is
                // sent; later the answer is set, the remote description now exists, and the
                // candidates drain. Answerer: the remote offer is set while localSdp is null and
                // there is no local description, so nothing happens; after createAnswer the answer
                // is set, so it is sent and the candidates drain.
                if (localSdp != null && localSdp.type == SessionDescription.Type.OFFER) {
                    // This side made the offer: it is set first and sent; when the answer is set,
                    // the queued remote candidates go in.
                    if (peerConnection.getRemoteDescription() == null) {
                        events.onLocalDescription(localSdp);
                    } else {
                        drainCandidates();
                    }
                } else if (peerConnection.getLocalDescription() != null) {
                    // The remote offer was set first; the own answer is now set too.
                    events.onLocalDescription(localSdp);
                    drainCandidates();
                }
            });
        }

        @Override
        public void onCreateFailure(String error) {
            // Failures go through reportError, which posts them from the callback thread to the
            // executor.
            reportError("createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            reportError("setSDP error: " + error);
        }
    }

    private class PCObserver implements PeerConnection.Observer {
        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
            // Every state is logged; only CONNECTED, DISCONNECTED and FAILED reach the events, and
            // FAILED becomes an error, so it is reported only once.
            executor.execute(() -> {
                Log.d(TAG, "IceConnectionState: " + newState);
                if (events == null) {
                    return;
                }
                if (newState == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                } else if (newState == PeerConnection.IceConnectionState.DISCONNECTED) {
                    events.onIceConnectionLost();
                } else if (newState == PeerConnection.IceConnectionState.FAILED) {
                    reportError("ICE connection failed.");
                }
            });
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            // Local candidates are forwarded for signaling without an isError check, so they still
            // go out after a failure.
            executor.execute(() -> {
                if (events != null) {
                    events.onIceCandidate(candidate);
                }
            });
        }

        @Override
        public void onIceCandidatesRemoved(IceCandidate[] candidates) {
            executor.execute(() -> {
                if (events != null) {
                    events.onIceCandidatesRemoved(candidates);
                }
            });
        }
    }
}
