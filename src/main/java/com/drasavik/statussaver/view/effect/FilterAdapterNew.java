/*
 * Feeds a horizontal filter picker: each row shows a filter's display name and a preview image
 * from the app assets, and a tap reports the filter to itemClickListener and moves the highlight.
 * The single selectedPosition drives both the text colour and the border, and every tap rebinds
 * all rows so the old highlight is cleared.
 */
package com.drasavik.statussaver.view.effect;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drasavik.statussaver.R;

import java.util.Collections;
import java.util.List;

import unnamed.EffectFilters;
import unnamed.FilterType;
import unnamed.OnItemClickListener;

public class FilterAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public OnItemClickListener<FilterType> itemClickListener;
    public int selectedPosition = 0;
    /**
     * Empty until the owner assigns a list, so getItemCount is 0 and nothing is bound before then.
     */
    public List<FilterType> filters = Collections.emptyList();
    public Context context;

    public FilterAdapterNew(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new FilterViewHolder(inflater.inflate(R.layout.item_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FilterViewHolder viewHolder = (FilterViewHolder) holder;
        // The label comes from building the full filter object for this type and reading its name.
        String filterName = EffectFilters.INSTANCE.createFilter(context, filters.get(position)).name;
        viewHolder.name_filter.setText(filterName);
        // Preview images are looked up by the filter's string form, so if that form is DEFAULT the
        // path ends in previewFilter/DEFAULT.png under the assets root.
        String filePath = "file:///android_asset/previewFilter/" + filters.get(position) + ".png";
        Glide.with(context)
                .load(Uri.parse(filePath))
                .into(viewHolder.ivFilter);
        // The lambda captures the position at bind time; the notifyDataSetChanged call below
        // rebinds every row, which resets the border and colour on the row that lost the
        // selection.
        viewHolder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(view, filters.get(position));
            selectedPosition = position;
            viewHolder.ivFilter.setBorder(true, BorderIframe.Shape.RECT);
            notifyDataSetChanged();
        });
        if (position == selectedPosition)
            viewHolder.name_filter.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        else
            viewHolder.name_filter.setTextColor(context.getResources().getColor(R.color.color_black));

        viewHolder.ivFilter.setBorder((position == selectedPosition), BorderIframe.Shape.RECT);

    }

    @Override
    public int getItemCount() {
        return filters.size();
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public BorderIframe ivFilter;
        public TextView name_filter;

        public FilterViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
