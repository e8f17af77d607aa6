/*
 * ButterKnife binding for FilterAdapterNew.FilterViewHolder, which ButterKnife.bind locates by the
 * holder's class name plus _ViewBinding; its constructor fills the holder's two view fields from
 * the item layout.
 */
package com.drasavik.statussaver.view.effect;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drasavik.statussaver.R;

import butterknife.internal.Utils;

public class FilterAdapterNew$FilterViewHolder_ViewBinding implements Unbinder {
    public FilterAdapterNew$FilterViewHolder_ViewBinding(FilterAdapterNew.FilterViewHolder holder, View view) {
        holder.name_filter = Utils.findRequiredViewAsType(view, R.id.txt_nameFilter, "field 'name_filter'", TextView.class);
        holder.ivFilter = Utils.findRequiredViewAsType(view, R.id.ivFilter, "field 'ivFilter'", BorderIframe.class);
    }

    /**
     * Nothing is released here, so the holder keeps its view references after unbind.
     */
    @Override
    public void unbind() {
    }
}
