/*
 * Fixes the order that every screen's set-up follows. The layout from initLayout is set first, so
 * initView can find its views, and initData runs last, once the views exist.
 */
package com.draromex.gallery.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: onCreate shows initLayout() and then calls initView() and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initLayout());
        initView();
        initData();
    }

    public abstract int initLayout();

    public abstract void initView();

    public abstract void initData();

    /**
     * Opens the screen cls.
     */
    public void setIntentClass(Class<?> cls) {
        // An explicit intent with no extras; callers that need extras must build their own Intent.
        startActivity(new Intent(this, cls));
    }
}
