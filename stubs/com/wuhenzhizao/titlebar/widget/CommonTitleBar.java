/*
 * Stand-in for the CommonTitleBar widget (com.wuhenzhizao.titlebar), which no registry here serves:
 * a bar with a back button that reports its click to the OnTitleBarListener.
 */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class CommonTitleBar extends LinearLayout {
    private static final int ACTION_LEFT_BUTTON = 2;
    private OnTitleBarListener listener;

    /**
     * Only a back button is built; the real widget lays out title and buttons from the attributes
     * in attrs.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, ACTION_LEFT_BUTTON, null);
                }
            }
        });
        addView(back);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
