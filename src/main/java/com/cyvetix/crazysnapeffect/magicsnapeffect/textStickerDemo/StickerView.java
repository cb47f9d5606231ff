/*
 * Wraps a given main view in a sticker frame that can be moved and deleted. The constructor pads
 * the main view, draws a dashed border as the frame's foreground and adds a delete control in the
 * top end corner; setControlItemsHidden shows or hides both. A press shows this sticker's
 * controls, and a drag moves the frame by translation.
 */
package com.cyvetix.crazysnapeffect.magicsnapeffect.textStickerDemo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A sticker: its main view, with a border and a delete control on top as its control items. A
 * touch hides the controls of every sticker through the listener, then shows this one's; a drag
 * moves it inside its parent, and the delete control removes it.
 */
public class StickerView extends FrameLayout {

    public interface HideControlsListener {
        void hideControls();
    }

    public final View mainView;
    public final GradientDrawable border;
    public final TextView deleteControl;
    private final HideControlsListener hideControlsListener;
    /**
     * Raw screen coordinates are used because the view's own coordinates shift as its translation
     * changes during a drag.
     */
    private float lastRawX, lastRawY;

    public StickerView(Context context, HideControlsListener listener, View mainView) {
        super(context);
        this.hideControlsListener = listener;
        this.mainView = mainView;
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // 16 dp in pixels: at density 2 this is 32, which gives a 4 px dashed stroke with 16 px
        // dashes and 8 px gaps, and a 48 px delete control.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        mainView.setPadding(padding, padding, padding, padding);
        addView(mainView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        border = new GradientDrawable();
        border.setStroke(Math.max(1, padding / 8), Color.GRAY, padding / 2f, padding / 4f);
        setForeground(border);

        deleteControl = new TextView(context);
        deleteControl.setText("X");
        deleteControl.setTextColor(Color.WHITE);
        deleteControl.setBackgroundColor(Color.RED);
        deleteControl.setGravity(Gravity.CENTER);
        deleteControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(StickerView.this);
            }
        });
        // It is added after the main view, so it draws and takes touches above it.
        addView(deleteControl, new LayoutParams(padding * 3 / 2, padding * 3 / 2, Gravity.TOP | Gravity.END));
    }

    public void setControlItemsHidden(boolean hidden) {
        setForeground(hidden ? null : border);
        // GONE also stops a hidden control from taking clicks.
        deleteControl.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (hideControlsListener != null) {
                    hideControlsListener.hideControls();
                }
                // This comes after the listener call, so a listener that hides every sticker does
                // not leave this one hidden too.
                setControlItemsHidden(false);
                break;
            case MotionEvent.ACTION_MOVE:
                setTranslationX(getTranslationX() + event.getRawX() - lastRawX);
                setTranslationY(getTranslationY() + event.getRawY() - lastRawY);
                break;
            default:
                // Other actions, such as up, are consumed without changing the stored position.
                return true;
        }
        // Storing the position after each down and move makes each move add only the change since
        // the last event: a press at raw x 100 followed by moves to 130 and 140 shifts the sticker
        // by 30 and then by 10.
        lastRawX = event.getRawX();
        lastRawY = event.getRawY();
        return true;
    }
}
