/*
 * Stand-in for the NiceDialog library (com.othershe.nicedialog), which no registry here serves:
 * a DialogFragment as wide as the screen less a margin.
 */
package com.othershe.nicedialog;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class BaseNiceDialog extends DialogFragment {
    private int margin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is as wide as the screen less the margin on each side.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        // margin is taken as pixels here, whereas NiceDialog's own setMargin takes dp and converts
        // it before subtracting.
        params.width = getResources().getDisplayMetrics().widthPixels - 2 * margin;
        getDialog().getWindow().setAttributes(params);
    }

    public BaseNiceDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseNiceDialog show(FragmentManager manager) {
        show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }
}
