/*
 * A signing surface that keeps one Path for its whole life. Each touch-down starts a new subpath,
 * each move adds a straight segment, and onDraw strokes the whole path with a 6 px black
 * anti-aliased line. reset empties the path, so the next drawing starts blank.
 */
package com.draromex.gallery.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature pad: draws the path of the finger's touches.
 */
public class TrackView extends View {
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        // The width is in pixels, not dp, so the stroke looks thinner on denser screens.
        paint.setStrokeWidth(6);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and move change the path; up, cancel and second-finger downs add nothing but
        // still redraw.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            path.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Only the event's latest point is used, not its batched history points, so fast
            // strokes become coarser straight segments.
            path.lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true claims the whole gesture, so move events keep arriving after the down.
        return true;
    }

    /**
     * Clears the drawing.
     */
    public void reset() {
        path.reset();
        invalidate();
    }
}
