package com.drasavik.statussaver.view.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.drasavik.statussaver.R;

import unnamed.Utils;

/**
 * Assigns BaseFragment's view fields from the root that ButterKnife.bind receives in onCreateView.
 * common_layout must contain every id here, and each quoted name matches its field.
 */
public class BaseFragment_ViewBinding implements Unbinder {
    public BaseFragment_ViewBinding(BaseFragment target, View source) {
        target.rvCommon = Utils.b(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
        target.txtEmpty = Utils.b(source, R.id.txt_empty, "field 'txtEmpty'", TextView.class);
        target.progressBar = Utils.b(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
        target.mSwipe = Utils.b(source, R.id.swipe, "field 'mSwipe'", SwipeRefreshLayout.class);
        target.adContainerView = Utils.b(source, R.id.adContainerView, "field 'adContainerView'", FrameLayout.class);
        target.nativeAds = Utils.b(source, R.id.native_ads, "field 'nativeAds'", FrameLayout.class);
        target.nativeAdsHeader = Utils.b(source, R.id.native_ads_header, "field 'nativeAdsHeader'", FrameLayout.class);
    }
}
