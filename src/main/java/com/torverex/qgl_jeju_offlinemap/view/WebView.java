/*
 * Extends the platform WebView so that, while clickable, a touch that goes down and comes up
 * without a drag calls performClick; the superclass still handles every event first.
 */
package com.torverex.qgl_jeju_offlinemap.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WebView extends android.webkit.WebView {
    private float lastTouchX;
    private float lastTouchY;
    private boolean hasMoved = false;
    public WebView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        boolean result = super.onTouchEvent(evt);

        if (isClickable()) {
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = evt.getX();
                    lastTouchY = evt.getY();

                    hasMoved = false;

                    break;
                case MotionEvent.ACTION_UP:
                    if (!moved(evt)) {
                        performClick();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Sticky: moved() ORs in hasMoved, so a drag that returns near its start still
                    // blocks the click.
                    hasMoved = moved(evt);
                    break;
            }
        }

        // Claiming the event while clickable keeps the MOVE and UP events arriving after DOWN.
        return result || isClickable();
    }

    // A touch counts as moved once it strays more than 10px from where it went down.
    private boolean moved(final MotionEvent evt) {
        return (hasMoved || (Math.abs(evt.getX() - lastTouchX) > 10 || Math.abs(evt.getY() - lastTouchY) > 10));
    }
}
