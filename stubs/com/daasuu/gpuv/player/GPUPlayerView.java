// Stand-in for GPUVideo-android's GPU player view (a GL renderer, not served here): a plain
// surface that the player draws the video on unchanged. It keeps the filter it is given, and
// draws no GL.
package com.daasuu.gpuv.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import unnamed.GlFilter;

public class GPUPlayerView extends SurfaceView {

    public SimpleExoPlayer player;
    public GlFilter glFilter;

    public GPUPlayerView(Context context) {
        super(context);
    }

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GPUPlayerView setSimpleExoPlayer(SimpleExoPlayer player) {
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(this);
        }
        return this;
    }

    public void setGlFilter(GlFilter glFilter) {
        this.glFilter = glFilter;
    }

    /**
     * These are empty here; GPUVideo-android's view is a GLSurfaceView, whose onPause and onResume
     * stop and restart rendering.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
