/*
 * ButterKnife binding that ButterKnife.bind(activity) locates by class name and uses to fill
 * PlayerActivity's view fields from its content view. The activity relies on these fields being
 * set before onCreate wires its listeners and before onResume sizes the player view.
 */
package com.drasavik.statussaver.view.effect;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.daasuu.gpuv.player.GPUPlayerView;
import com.drasavik.statussaver.R;

import butterknife.internal.Utils;

public class PlayerActivity_ViewBinding implements Unbinder {
    public PlayerActivity_ViewBinding(PlayerActivity activity, View view) {
        // Each lookup throws if the id is absent from the inflated layout or if the view has a
        // different type, so layout ids and field types must stay in step.
        activity.rvFilterList = Utils.findRequiredViewAsType(view, R.id.list, "field 'rvFilterList'", RecyclerView.class);
        activity.btn_save = Utils.findRequiredViewAsType(view, R.id.btn_save, "field 'btn_save'", ImageView.class);
        activity.btn_pause = Utils.findRequiredViewAsType(view, R.id.btn_pause, "field 'btn_pause'", Button.class);
        activity.progress_barNew = Utils.findRequiredViewAsType(view, R.id.progress_barNew, "field 'progress_barNew'", ConstraintLayout.class);
        activity.tv_progress = Utils.findRequiredViewAsType(view, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        activity.tvTimeStart = Utils.findRequiredViewAsType(view, R.id.tvTimeStart, "field 'tvTimeStart'", TextView.class);
        activity.tvTimeEnd = Utils.findRequiredViewAsType(view, R.id.tvTimeEnd, "field 'tvTimeEnd'", TextView.class);
        activity.btn_back = Utils.findRequiredViewAsType(view, R.id.btn_back, "field 'btn_back'", ImageView.class);
        activity.nativeAds = Utils.findRequiredViewAsType(view, R.id.native_ads, "field 'nativeAds'", FrameLayout.class);
        // onPause and onResume call gpuPlayerView directly, so this binding has to run in onCreate
        // before either of them.
        activity.gpuPlayerView = Utils.findRequiredViewAsType(view, R.id.gpuPlayerView, "field 'gpuPlayerView'", GPUPlayerView.class);
    }

    /**
     * Unbinding clears nothing, so the activity keeps its view references afterwards.
     */
    @Override
    public void unbind() {
    }
}
