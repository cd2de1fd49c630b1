package com.peldalio.fuelbook.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button that shows its drawable just left of its text, the two together centred in the
 * button (a plain left drawable sits at the button's edge).
 */
public class CenteredDrawableButton extends Button {

    private Drawable centerDrawable;

    public CenteredDrawableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenterDrawable(Drawable drawable) {
        centerDrawable = drawable;
        setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (centerDrawable == null) {
            super.onDraw(canvas);
            return;
        }
        float content = centerDrawable.getIntrinsicWidth() + getCompoundDrawablePadding()
                + getPaint().measureText(getText().toString());
        canvas.save();
        canvas.translate(Math.max(0, (getWidth() - content) / 2 - getPaddingLeft()), 0);
        super.onDraw(canvas);
        canvas.restore();
    }
}
