package com.drasavik.statussaver.view.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.statussaver.R;
import com.drasavik.statussaver.view.base.BaseActivity_ViewBinding;

import unnamed.DebouncingClickListener;
import unnamed.ViewBindingUtils;

/**
 * Binds MainActivity's views after the base binding has bound its own.
 */
public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {

    public MainActivity_ViewBinding(MainActivity mainactivity, View view) {
        super(mainactivity, view);
        mainactivity.mDrawerLayout = ViewBindingUtils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        // The header is looked up once as a plain View, so the same instance both fills mHeader
        // and gets the click listener that calls header().
        View headerView = ViewBindingUtils.findRequiredView(view, R.id.header, "field 'mHeader' and method 'header'");
        mainactivity.mHeader = ViewBindingUtils.castView(headerView, R.id.header, "field 'mHeader'", FrameLayout.class);
        headerView.setOnClickListener(new DebouncingClickListener() {
            public void doClick(View view) {
                mainactivity.header();
            }
        });
        mainactivity.rvNav = ViewBindingUtils.findRequiredViewAsType(view, R.id.rv_nav, "field 'rvNav'", RecyclerView.class);
        mainactivity.txtTitle = ViewBindingUtils.findRequiredViewAsType(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
    }
}
