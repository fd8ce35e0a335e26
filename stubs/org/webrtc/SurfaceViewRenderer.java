// Stand-in for WebRTC (native, not served): a video renderer as a plain View; it keeps its
// scaling and mirror settings and counts the frames it is given.
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SurfaceViewRenderer extends View implements VideoSink {
    private EglBase.Context eglContext;
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private int frames;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        eglContext = sharedContext;
        events = rendererEvents;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        requestLayout();
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        invalidate();
    }

    public void release() {
        eglContext = null;
    }

    /**
     * Draws nothing, unlike WebRTC, which renders each frame with EGL.
     */
    @Override
    public void onFrame(VideoFrame frame) {
        if (eglContext == null) {
            return;
        }
        if (frames++ == 0 && events != null) {
            events.onFirstFrameRendered();
        }
        postInvalidate();
    }
}
