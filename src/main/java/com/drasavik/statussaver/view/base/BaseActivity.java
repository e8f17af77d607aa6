/*
 * Gives activities a fixed setup order: set the layout a subclass names, bind its annotated views,
 * then call initViews, so initViews can already use the bound views.
 */
package com.drasavik.statussaver.view.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    public Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();

    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
