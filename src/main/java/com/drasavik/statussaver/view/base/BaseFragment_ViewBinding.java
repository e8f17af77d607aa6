/*
 * Assigns BaseFragment's seven view fields from the inflated common_layout by id, and is used
 * through the ButterKnife.bind call in onCreateView.
 */
package com.drasavik.statussaver.view.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drasavik.statussaver.R;

import butterknife.internal.Utils;

public class BaseFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup throws when the id is absent or the view has another type, so common_layout must
     * contain all seven views.
     */
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
        target.txtEmpty = Utils.findRequiredViewAsType(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mSwipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.adContainerView = Utils.findRequiredViewAsType(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
        target.nativeAds = Utils.findRequiredViewAsType(source, R.id.native_ads, "field 'nativeAds'", FrameLayout.class);
        target.nativeAdsHeader = Utils.findRequiredViewAsType(source, R.id.native_ads_header, "field 'nativeAdsHeader'", FrameLayout.class);
    }

    /**
     * Leaves every assigned field in place; nothing is released here.
     */
    @Override
    public void unbind() {
    }
}
