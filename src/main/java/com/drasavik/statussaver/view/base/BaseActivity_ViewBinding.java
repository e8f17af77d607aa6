/*
 * Binds BaseActivity's mToolbar to the Toolbar with id R.id.toolbar in the given view, throwing if
 * it is missing or of another type; unbind clears nothing.
 */
package com.drasavik.statussaver.view.base;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.drasavik.statussaver.R;

import butterknife.internal.Utils;

public class BaseActivity_ViewBinding implements Unbinder {

    public BaseActivity_ViewBinding(BaseActivity target, View source) {

        target.mToolbar = Utils.findRequiredViewAsType(source,
                R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
