/*
 * Fills PhotoPreviewActivity's toolbar, pager and loading-overlay fields from its layout after the
 * base binding runs. Each lookup is a required one, so a missing id or a wrong view type throws at
 * bind time.
 */
package com.drasavik.statussaver.view.preview;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.drasavik.statussaver.R;
import com.drasavik.statussaver.view.base.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class PhotoPreviewActivity_ViewBinding extends BaseActivity_ViewBinding {

    public PhotoPreviewActivity_ViewBinding(PhotoPreviewActivity photoPreviewActivity, View view) {
        // The base binding runs first, so its fields are set before these.
        super(photoPreviewActivity, view);
        photoPreviewActivity.mToolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        photoPreviewActivity.mPagerPreview = Utils.findRequiredViewAsType(view, R.id.pager_preview, "field 'mPagerPreview'", ViewPager.class);
        photoPreviewActivity.rlLoadingAds = Utils.findRequiredViewAsType(view, R.id.rl_loading_ads, "field 'rlLoadingAds'", RelativeLayout.class);
    }
}
