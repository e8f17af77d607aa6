/*
 * Binds the fragment's mTabs and mViewPager to the views with ids R.id.tab and R.id.view_pager,
 * throwing if either is missing or of another type. Both must be bound before setupViewPager runs,
 * and unbind clears nothing.
 */
package com.drasavik.statussaver.view.base;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.google.android.material.tabs.TabLayout;
import com.drasavik.statussaver.R;

import butterknife.internal.Utils;

public class BaseCommonFragment_ViewBinding implements Unbinder {
    public BaseCommonFragment_ViewBinding(BaseCommonFragment target, View source) {
        target.mTabs = Utils.findRequiredViewAsType(source,
                R.id.tab, "field 'mTabs'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source,
                R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
