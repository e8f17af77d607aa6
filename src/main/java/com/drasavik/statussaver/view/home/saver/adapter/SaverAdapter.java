/*
 * Shows a grid of saved or found status files, each row with a Glide-loaded thumbnail, a play icon
 * for video-like paths and an optional checkbox. Clicks and long clicks go to listeners the owner
 * sets, and checkbox changes update selectedItems before the owner's checked listener is told.
 * setSelectionMode switches checkboxes on or off for every row and always clears the selection.
 * items is what gets displayed, while selectAll copies from allItems.
 */
package com.drasavik.statussaver.view.home.saver.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.drasavik.statussaver.R;
import com.drasavik.statussaver.model.SaverItem;
import com.drasavik.statussaver.utils.GlideApp;
import com.drasavik.statussaver.utils.GlideRequest;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseViewHolder;
import unnamed.OnItemCheckedListener;
import unnamed.OnItemLongClickListener;
import unnamed.SaverThumbTarget;

public class SaverAdapter extends RecyclerView.Adapter {
    /**
     * Public fields set by the owner; any that stay null are skipped when a row reacts to input.
     */
    public OnItemLongClickListener<SaverItem> longClickListener;
    public Context context;
    /**
     * Passed on to item clicks so the receiver can tell saved files from found ones.
     */
    public boolean isSaved;
    public OnItemClickListener itemClickListener;
    public OnItemCheckedListener<SaverItem> checkedChangeListener;
    /**
     * Rows currently shown; its size is the item count.
     */
    public List<SaverItem> items = new ArrayList<>();
    /**
     * Source for select-all, which can differ from items, for example when items is a filtered
     * view.
     */
    public ArrayList<SaverItem> allItems = new ArrayList<>();
    public ArrayList<SaverItem> selectedItems = new ArrayList<>();
    /**
     * When true, each bound row shows its checkbox ticked to match selectedItems.
     */
    public boolean selectionMode;

    public SaverAdapter(Context context, boolean isSaved) {
        this.context = context;
        this.isSaved = isSaved;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common, parent, false);
        return new SaverHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SaverHolder saverHolder = ((SaverHolder) holder);
        final SaverItem item = items.get(position);
        GlideRequest<Bitmap> request = GlideApp.with(context).asBitmap();
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.primary_color_dark);
        request = request.apply(requestOptions);
        // Skip the memory cache
        request = request.skipMemoryCache(true);
        // SaverThumbTarget gets the adapter and holder, so it can put the bitmap on this row.
        request.load(item.path).into(new SaverThumbTarget(this, saverHolder.ivThumb, saverHolder));


        // Only the text after the last dot of path decides the play icon. "a.b.mp4" gives "mp4" and
        // shows it. "clip." splits to ["clip"] because trailing empty parts are dropped, and "MP4"
        // does not match, so both hide it.
        String[] splitPath = item.path.split("\\.");
        boolean showPlayIcon = false;
        switch (splitPath[splitPath.length - 1]) {
            case "mp4":
            case "gif":
                showPlayIcon = true;
                break;
        }
        saverHolder.ivPlayThumb.setVisibility(showPlayIcon ? View.VISIBLE : View.GONE);


        // The lambda captures the position and the live items list as they were at bind time, and
        // passes both to the listener.
        saverHolder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, items, isSaved);
            }
        });
        // With no listener this returns false, so the long click is not consumed and the system
        // can handle it as usual.
        saverHolder.itemView.setOnLongClickListener(view -> longClickListener != null && longClickListener.onItemLongClick(view, item));
        if (selectionMode) {
            saverHolder.checkBox.setVisibility(View.VISIBLE);
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not fire the previous item's listener or change the selection.
            saverHolder.checkBox.setOnCheckedChangeListener(null);
            saverHolder.checkBox.setChecked(selectedItems.contains(item));
            saverHolder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                // The position is looked up again by path instead of using the bound position,
                // because items may have shifted since this row was bound.
                int itemPosition = indexOfItem(item);
                if (itemPosition != -1) {
                    setItemSelected(itemPosition, isChecked);
                }
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(compoundButton, isChecked, item);
                }
            });
        } else {
            saverHolder.checkBox.setVisibility(View.GONE);
        }
    }

    /**
     * Clears selectedItems, and with true fills it from allItems, then rebinds every row so the
     * checkboxes match.
     */
    public void selectAll(boolean isCheckAll) {
        selectedItems.clear();
        if (isCheckAll) {
            selectedItems.addAll(allItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Compares path with TextUtils.equals, so two null values match. Returns the first match, or -1
     * when there is none.
     */
    public int indexOfItem(SaverItem item) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(item.path, items.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * position indexes items; add and remove go by the item object, and remove drops the first
     * entry that is equal to it.
     */
    public final void setItemSelected(int position, boolean isSelected) {
        if (isSelected) {
            selectedItems.add(items.get(position));
        } else {
            selectedItems.remove(items.get(position));
        }
    }

    /**
     * Turning the mode either way starts from an empty selection, then every row is rebound so its
     * checkbox shows or hides.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        selectAll(false);
        notifyItemRangeChanged(0, items.size(), null);
    }

    /**
     * Receives the clicked position together with the whole list, so the receiver can page through
     * its neighbours.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, List<SaverItem> data, boolean isSaved);
    }

    /**
     * Fields are filled by SaverAdapter$SaverHolder_ViewBinding.
     */
    public class SaverHolder extends BaseViewHolder {
        public ImageView ivThumb, ivPlayThumb;
        public CheckBox checkBox;

        public SaverHolder(View itemView) {
            super(itemView);
        }
    }
}
