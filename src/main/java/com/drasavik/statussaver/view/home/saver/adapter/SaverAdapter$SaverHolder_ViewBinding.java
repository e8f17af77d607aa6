/*
 * Fills a SaverHolder's thumbnail, checkbox and play-icon fields from one inflated row. If any id
 * is missing or has the wrong type, the lookup throws when the holder is built.
 */
package com.drasavik.statussaver.view.home.saver.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.drasavik.statussaver.R;

import butterknife.internal.Utils;

public class SaverAdapter$SaverHolder_ViewBinding implements Unbinder {

    public SaverAdapter$SaverHolder_ViewBinding(SaverAdapter.SaverHolder saverHolder, View view) {
        saverHolder.ivThumb = Utils.findRequiredViewAsType(view, R.id.iv_thumb_saver, "field 'ivThumb'", ImageView.class);
        saverHolder.checkBox = Utils.findRequiredViewAsType(view, R.id.checkbox, "field 'checkBox'", CheckBox.class);
        saverHolder.ivPlayThumb = Utils.findRequiredViewAsType(view, R.id.iv_play_thumb, "field 'ivPlayThumb'", ImageView.class);
    }

    /**
     * Does nothing, so the holder keeps its view references for as long as it lives.
     */
    @Override
    public void unbind() {
    }
}
