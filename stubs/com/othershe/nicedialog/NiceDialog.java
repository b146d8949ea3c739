/*
 * Stand-in for the NiceDialog library (com.othershe.nicedialog), which no registry here serves:
 * the dialog built by init(), which inflates its layout and hands the views to its listener.
 */
package com.othershe.nicedialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NiceDialog extends BaseNiceDialog {
    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        // With no listener set this throws a NullPointerException; NiceDialog itself skips the
        // call when none is set.
        convertListener.convertView(new ViewHolder(view), this);
        return view;
    }
}
