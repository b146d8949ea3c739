/*
 * A text view that colours chosen phrases in a plain string and makes them clickable.
 * setTextOnTextView finds each StringEditBean's phrase and lays a ClickableSpan and a colour span
 * over it. It then turns on link movement so that taps reach the span. LaunchTest reads these
 * spans back to check each link's colour and click.
 */
package com.draromex.gallery.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text in which some words have their own colour and react to a click.
 */
public class SegmentTextView extends AppCompatTextView {
    /**
     * Only the XML-inflation constructor exists, so the view comes from a layout.
     */
    public SegmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text with each bean's words, where they first appear, in its colour and clickable.
     */
    public void setTextOnTextView(String text, StringEditBean... beans) {
        SpannableString spannable = new SpannableString(text);
        for (StringEditBean bean : beans) {
            // Only the first occurrence is styled. For text "a《b》c《b》" the bean "《b》" spans 1 to
            // 4, and the later copy stays plain. bean.text must not be null, as indexOf would
            // throw.
            int start = text.indexOf(bean.text);
            // A phrase that isn't in text is skipped without notice; beans whose phrases overlap
            // each add their own spans.
            if (start < 0) {
                continue;
            }
            int end = start + bean.text.length();
            // EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at either
            // edge.
            spannable.setSpan(bean.clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Set after the ClickableSpan, so its colour is drawn over the link colour.
            spannable.setSpan(new ForegroundColorSpan(bean.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
        // Without LinkMovementMethod a tap would not reach the ClickableSpan's onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * An immutable triple of phrase, colour int and click handler; its fields are package-private
     * and read only by setTextOnTextView.
     */
    public static class StringEditBean {
        final String text;
        final int color;
        final ClickableSpan clickableSpan;

        public StringEditBean(String text, int color, ClickableSpan clickableSpan) {
            this.text = text;
            this.color = color;
            this.clickableSpan = clickableSpan;
        }
    }
}
