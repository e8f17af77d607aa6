/*
 * Base for fragments that show a tabbed ViewPager inside MainActivity. onAttach keeps the host as
 * a MainActivity, onCreateView inflates the subclass layout and binds its views, and onViewCreated
 * then calls initViews. A subclass sets pagerAdapter and calls setupViewPager. That links the tabs
 * and pager, and on each page change it ends the host's selection mode and shows an ad on any page
 * but the first.
 */
package com.drasavik.statussaver.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.drasavik.statussaver.view.home.activity.MainActivity;

import unnamed.AdsManager;
import unnamed.AppUtils;
import unnamed.TabPagerAdapter;

public abstract class BaseCommonFragment extends Fragment {

    public ViewPager mViewPager;

    public TabLayout mTabs;

    /**
     * Must be set before setupViewPager, which hands it to the pager.
     */
    public TabPagerAdapter pagerAdapter;

    public abstract int getLayoutId();

    public abstract void initViews();

    public MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void setupViewPager(){
        mViewPager.setAdapter(this.pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so with four or fewer
        // pages none is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mTabs.setupWithViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (BaseCommonFragment.this.activity != null && BaseCommonFragment.this.activity.selectionMode !=null ) {
                    BaseCommonFragment.this.activity.selectionMode.finish();
                }
                // Page 0 never triggers an ad; the callback records the current time under
                // ads_switch once AdsManager invokes it.
                if (position != 0) {
                    AdsManager.getInstance().showAd(BaseCommonFragment.this.activity,() -> {
                        AppUtils.putLong(getActivity(), "ads_switch", System.currentTimeMillis());
                    });
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any activity other
        // than MainActivity.
        activity = (MainActivity) context;
    }
}
