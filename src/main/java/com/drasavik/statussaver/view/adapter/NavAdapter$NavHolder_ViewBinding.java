/*
 * Looks up the icon and title views of one navigation row by id and stores them in a
 * NavAdapter.NavHolder, failing if either view is absent or of the wrong type; unbind leaves both
 * fields as they are.
 */
package com.drasavik.statussaver.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.drasavik.statussaver.R;

import butterknife.internal.Utils;

public class NavAdapter$NavHolder_ViewBinding implements Unbinder {

    public NavAdapter$NavHolder_ViewBinding(NavAdapter.NavHolder target, View source) {

        target.ivNav = Utils.findRequiredViewAsType(source,
                R.id.iv_nav, "field 'ivNav'", ImageView.class);

        target.txtNav = Utils.findRequiredViewAsType(source,
                R.id.txt_nav, "field 'txtNav'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
