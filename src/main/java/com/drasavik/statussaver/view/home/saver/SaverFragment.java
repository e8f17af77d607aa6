/*
 * Builds a section's three tabs from its number. Images and Videos read that chat app's status
 * folder, and Saved reads the app's save folder with both kinds. The number is stored in the
 * arguments by newInstance, so it comes back when the fragment is recreated.
 */
package com.drasavik.statussaver.view.home.saver;

import android.os.Bundle;

import com.drasavik.statussaver.R;
import com.drasavik.statussaver.view.base.BaseCommonFragment;

import unnamed.AppUtils;
import unnamed.TabPagerAdapter;

/**
 * A chat app's section: its status images and videos, and the saved files.
 */
public class SaverFragment extends BaseCommonFragment {

    public static SaverFragment newInstance(int section) {
        SaverFragment fragment = new SaverFragment();
        Bundle args = new Bundle();
        args.putInt("section", section);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_saver;
    }

    @Override
    public void initViews() {
        int section = requireArguments().getInt("section");
        // 1 picks the Business folder, 2 the GB one, and any other number the normal folder,
        // matching MainActivity's positions.
        String folder = section == 1 ? AppUtils.getBusinessStatusDir()
                : section == 2 ? AppUtils.getGbStatusDir() : AppUtils.getStatusDir();
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(StatusFragment.newInstance(folder, StatusFragment.IMAGES, false), getString(R.string.tab_images));
        pagerAdapter.addFragment(StatusFragment.newInstance(folder, StatusFragment.VIDEOS, false), getString(R.string.tab_videos));
        // isSaved true makes this tab offer delete instead of save, and ALL lists images and
        // videos together.
        pagerAdapter.addFragment(StatusFragment.newInstance(AppUtils.getSaveDirectory(requireContext()), StatusFragment.ALL, true), getString(R.string.tab_saved));
        setupViewPager();
    }
}
