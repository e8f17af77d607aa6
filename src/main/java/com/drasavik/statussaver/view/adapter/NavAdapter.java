/*
 * Fills a RecyclerView with the entries returned by NavMenu.getItems(), showing each entry's icon
 * and title and highlighting one selected row. Clicks go to a NavItemListener; a click on one of
 * the first three positions also makes that row the selected one and rebinds the whole list, which
 * moves the highlight. Item count and content are read from NavMenu on every call, so any change
 * to that list shows up only after the adapter is notified.
 */
package com.drasavik.statussaver.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drasavik.statussaver.R;

import unnamed.BaseViewHolder;
import unnamed.NavItem;
import unnamed.NavMenu;

public class NavAdapter extends RecyclerView.Adapter {


    /**
     * Index of the highlighted row, 0 at start; only clicks on positions 0 to 2 change it.
     */
    public int selectedPosition = 0;

    public Context context;
    /**
     * Optional; while it is null, clicks neither change the selection nor reach any listener.
     */
    public NavItemListener listener;

    public NavAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NavHolder navHolder = (NavHolder) holder;
        NavItem item = NavMenu.getItems().get(position);
        // A null entry leaves the holder's icon, text, background and click handler as they were
        // from its previous binding.
        if (item != null) {
            navHolder.ivNav.setImageResource(item.iconRes);
            navHolder.txtNav.setText(item.title);

            if (selectedPosition == position) {
                navHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_nav_selected));
            } else {
                navHolder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_white));
            }

            navHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // Only the first three entries stay highlighted after a click
                    if (position < 3) {
                        selectedPosition = position;
                        // Rebinds every row so both the old and the new selected row get the right
                        // background; for example, clicking 1 after 0 repaints row 0 white and row
                        // 1 as selected.
                        notifyDataSetChanged();
                    }
                    listener.onNavItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return NavMenu.getItems().size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav, parent, false);
        return new NavHolder(view);
    }

    public interface NavItemListener {

        void onNavItemClick(int pos);
    }

    /**
     * Its ivNav and txtNav fields are filled by NavAdapter$NavHolder_ViewBinding from R.id.iv_nav
     * and R.id.txt_nav.
     */
    public class NavHolder extends BaseViewHolder {

        public ImageView ivNav;
        public TextView txtNav;

        public NavHolder(View itemView) {
            super(itemView);

        }

    }
}
