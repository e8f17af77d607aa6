/*
 * Fills MainActivity's view fields from the inflated layout once the base binding has done its
 * part, and routes clicks on the header to the activity's header() method. Each lookup is a
 * required one, so a missing id or a view of the wrong type throws, and the message names the
 * field.
 */
package com.drasavik.statussaver.view.home.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.statussaver.R;
import com.drasavik.statussaver.view.base.BaseActivity_ViewBinding;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding extends BaseActivity_ViewBinding {

    public MainActivity_ViewBinding(MainActivity target, View view) {
        super(target, view);
        target.mDrawerLayout = Utils.findRequiredViewAsType(view, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
        // One lookup serves as both the mHeader field and the click target, so the error text
        // names both.
        View headerView = Utils.findRequiredView(view, R.id.header, "field 'mHeader' and method 'header'");
        target.mHeader = Utils.castView(headerView, R.id.header, "field 'mHeader'", FrameLayout.class);
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so header() does not run twice for a double tap.
        headerView.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                target.header();
            }
        });
        target.rvNav = Utils.findRequiredViewAsType(view, R.id.rv_nav, "field 'rvNav'", RecyclerView.class);
        target.txtTitle = Utils.findRequiredViewAsType(view, R.id.txt_title, "field 'txtTitle'", TextView.class);
    }
}
