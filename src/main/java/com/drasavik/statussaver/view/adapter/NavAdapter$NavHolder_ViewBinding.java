package com.drasavik.statussaver.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drasavik.statussaver.R;

import unnamed.ViewFinder;

public class NavAdapter$NavHolder_ViewBinding implements Unbinder {

    /**
     * Fills NavHolder's fields from the views with ids iv_nav and txt_nav, since the holder's
     * constructor does not set them.
     */
    public NavAdapter$NavHolder_ViewBinding(NavAdapter.NavHolder target, View source) {

        target.ivNav = ViewFinder.findViewAsType(source,
                R.id.iv_nav, "field 'ivNav'", ImageView.class);

        target.txtNav = ViewFinder.findViewAsType(source,
                R.id.txt_nav, "field 'txtNav'", TextView.class);
    }
}
