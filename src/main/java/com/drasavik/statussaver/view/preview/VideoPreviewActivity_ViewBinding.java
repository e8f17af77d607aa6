/*
 * Fills VideoPreviewActivity's toolbar, player view and loading-overlay fields from its layout.
 * Each lookup is a required one, so a missing id or a wrong view type throws when ButterKnife.bind
 * runs.
 */
package com.drasavik.statussaver.view.preview;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.PlayerView;
import com.drasavik.statussaver.R;

import butterknife.internal.Utils;

public class VideoPreviewActivity_ViewBinding implements Unbinder {

    public VideoPreviewActivity_ViewBinding(VideoPreviewActivity videoPreviewActivity, View view) {
        videoPreviewActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        videoPreviewActivity.mPlayerView = Utils.findRequiredViewAsType(view, R.id.video_preview, "field 'mPlayerView'", PlayerView.class);
        videoPreviewActivity.rlLoadingAds = Utils.findRequiredViewAsType(view, R.id.rl_loading_ads, "field 'rlLoadingAds'", RelativeLayout.class);
    }

    /**
     * Does nothing, so the activity keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
