/*
 * Fills the drawer from NavAdapter, picks the starting section from the launch extra, shows it,
 * and starts SaverService in the foreground. Every section change goes through showSection, which
 * sets the title from the matching NavMenu row and swaps in a new SaverFragment for that position.
 * A pick in the drawer also closes it. selectionMode holds the action mode handed in through
 * setActionMode until clearActionMode drops it.
 */
package com.drasavik.statussaver.view.home.activity;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.statussaver.R;
import com.drasavik.statussaver.service.SaverService;
import com.drasavik.statussaver.view.adapter.NavAdapter;
import com.drasavik.statussaver.view.base.BaseActivity;
import com.drasavik.statussaver.view.home.saver.SaverFragment;

import unnamed.NavMenu;

/**
 * The drawer picks the chat app whose section is shown; the Intent extra "type" ("business",
 * "gb", anything else the normal one) picks the first. Starts the status watcher.
 */
public class MainActivity extends BaseActivity implements NavAdapter.NavItemListener {

    public DrawerLayout mDrawerLayout;
    public FrameLayout mHeader;
    public RecyclerView rvNav;
    public TextView txtTitle;
    public ActionMode selectionMode;
    public NavAdapter navAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        navAdapter = new NavAdapter(this);
        // The adapter calls onNavItemClick here when a row is tapped.
        navAdapter.listener = this;
        String type = getIntent().getStringExtra("type");
        // For example, "gb" gives 2, and null or "anything" gives 0. These positions match
        // NavMenu's row order and SaverFragment's section numbers.
        navAdapter.selectedPosition = "business".equals(type) ? 1 : "gb".equals(type) ? 2 : 0;
        rvNav.setLayoutManager(new LinearLayoutManager(this));
        rvNav.setAdapter(navAdapter);
        showSection(navAdapter.selectedPosition);
        ContextCompat.startForegroundService(this, new Intent(this, SaverService.class));
    }

    public void showSection(int position) {
        // position must be one of NavMenu's three rows, or get() throws.
        txtTitle.setText(NavMenu.getItems().get(position).title);
        // replace, not add, so the container holds only one section's fragment; each call builds a
        // fresh one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, SaverFragment.newInstance(position))
                .commit();
    }

    public void header() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }

    @Override
    public void onNavItemClick(int pos) {
        showSection(pos);
        // The section is switched before the drawer closes, so the new title is already set while
        // the drawer slides away.
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public void setActionMode(ActionMode actionMode) {
        selectionMode = actionMode;
    }

    public void clearActionMode() {
        selectionMode = null;
    }
}
