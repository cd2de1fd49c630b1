/*
 * A compound view that stacks an inflated icon, label and notification badge vertically and keeps
 * the icon and label in one shared tint. Construction calls init, which reads the XML attributes
 * through the public setters before the child views are looked up. During that parse the setters
 * only store values in fields, and the end of init applies them. Afterwards the same setters
 * update the children directly. The icon and label show the unselected tint at rest, switch to the
 * selected tint while pressed when a custom background is given, and take a fixed colour at
 * reduced alpha when disabled.
 */
package net.midario.thunderkhloud.lightning.view.KHMaterialViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.midario.thunderkhloud.R;

public class KHImageTextButton extends LinearLayout {

    /**
     * Assigned in init from the inflated layout and null until then; the resource and label
     * setters check this so they can run during attribute parsing.
     */
    protected ImageView image, notificationImage;
    protected TextView label;
    protected String labelText = "";
    /**
     * -1 marks that no resource is set, and getResourceId also falls back to -1 when the attribute
     * cannot be resolved.
     */
    protected int imageResource = -1, notificationImageResource = -1;
    /**
     * These tints are shared by the icon and label, and changing them repaints nothing until the
     * next touch, setEnabled or setTextAppearance.
     */
    protected int unselectedTint = Color.GRAY, selectedTint = Color.BLUE;

    public KHImageTextButton(Context context) {
        super(context);
        init(null);
    }

    public KHImageTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public KHImageTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    protected void init(@Nullable AttributeSet attrs) {
        // Inflating with this view as root adds the layout's children directly under this
        // LinearLayout, so the findViewById calls below can find them.
        inflate(getContext(), R.layout.image_text_button, this);
        // Six density-independent pixels of horizontal padding are converted to pixels, e.g. 12 px
        // at a density of 2.0, and the cast truncates any fraction.
        setPadding((int)(6 * getResources().getDisplayMetrics().density), 0, (int)(6 * getResources().getDisplayMetrics().density), 0);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        if (attrs != null) {
            TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.KHImageTextButton, 0, 0);
            if (typedArray.hasValue(R.styleable.KHImageTextButton_image)) {
                setImageDrawableResource(typedArray.getResourceId(R.styleable.KHImageTextButton_image, -1));
            }
            if (typedArray.hasValue(R.styleable.KHImageTextButton_notificationImage)) {
                setNotificationImageDrawableResource(typedArray.getResourceId(R.styleable.KHImageTextButton_notificationImage, -1));
            }
            if (typedArray.hasValue(R.styleable.KHImageTextButton_labelText)) {
                setLabel(typedArray.getString(R.styleable.KHImageTextButton_labelText));
            }
            if (typedArray.hasValue(R.styleable.KHImageTextButton_selectedColor)) {
                setSelectedTint(typedArray.getColor(R.styleable.KHImageTextButton_selectedColor, Color.BLUE));
            }
            if (typedArray.hasValue(R.styleable.KHImageTextButton_unselectedColor)) {
                setUnselectedTint(typedArray.getColor(R.styleable.KHImageTextButton_unselectedColor, Color.GRAY));
            }
            // A custom background gets press feedback only from the touch listener below. Without
            // that attribute the theme's borderless ripple is used and the tints stay fixed during
            // presses. With no attributes at all, neither is set.
            if (typedArray.hasValue(R.styleable.KHImageTextButton_android_background)) {
                setBackground(typedArray.getDrawable(R.styleable.KHImageTextButton_android_background));
                setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                image.setColorFilter(selectedTint);
                                label.setTextColor(selectedTint);
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                image.setColorFilter(unselectedTint);
                                label.setTextColor(unselectedTint);
                                break;
                        }
                        // Returning false leaves the event unconsumed, so normal click handling
                        // and the background's pressed state still run.
                        return false;
                    }
                });
            } else {
                int[] attrsArray = new int[] {
                        R.attr.selectableItemBackgroundBorderless
                };
                // The ripple is resolved from the current theme; if getDrawable yields null, the
                // background is left unchanged.
                TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrsArray);
                Drawable rippleDrawable = ta.getDrawable(0);
                if (rippleDrawable != null) {
                    setBackground(rippleDrawable);
                }
                ta.recycle();
            }
            // The array is recycled only after its last read, since it must not be used
            // afterwards.
            typedArray.recycle();
        }

        image = (ImageView) findViewById(R.id.bottom_navigation_button_image);
        label = (TextView) findViewById(R.id.bottom_navigation_button_label);
        notificationImage = (ImageView) findViewById(R.id.bottom_navigation_button_notification_image);
        if (imageResource != -1) {
            image.setImageResource(imageResource);
        }
        if (notificationImageResource != -1) {
            notificationImage.setImageResource(notificationImageResource);
        }
        // The first paint uses the unselected tint, after any unselectedColor attribute has
        // already been stored.
        image.setColorFilter(unselectedTint);
        label.setTextColor(unselectedTint);
        label.setText(labelText);
    }

    public void setImageDrawableResource(int resource) {
        imageResource = resource;
        if (image == null) return;
        // -1 is skipped, so the ImageView keeps whatever image it already has.
        if (imageResource != -1) {
            image.setImageResource(imageResource);
        }
    }

    public void setNotificationImageDrawableResource(int notificationImageRes) {
        notificationImageResource = notificationImageRes;
        if (notificationImage == null) return;
        if (notificationImageResource != -1) {
            notificationImage.setImageResource(notificationImageResource);
        }
    }

    public void setNotificationImageVisible(boolean isVisible) {
        if (isVisible) {
            notificationImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the icon and label do not
            // shift when it toggles.
            notificationImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setLabel(String text) {
        labelText = text;
        if (label == null) return;
        label.setText(labelText);
    }

    /**
     * Colours the label only; the icon keeps its tint. The next touch, setEnabled or
     * setTextAppearance repaints the label with a tint.
     */
    public void setLabelTextColor(int color) {
        label.setTextColor(color);
    }

    public void setTextAppearance(int textAppearance) {
        // The appearance may carry its own text colour; the next lines overwrite it with the
        // unselected tint so the label matches the icon.
        TextViewCompat.setTextAppearance(label, textAppearance);
        image.setColorFilter(unselectedTint);
        label.setTextColor(unselectedTint);
    }

    public void setUnselectedTint(int color) {
        unselectedTint = color;
    }

    public void setSelectedTint(int color) {
        selectedTint = color;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            image.setColorFilter(unselectedTint);
            label.setTextColor(unselectedTint);
            image.setAlpha(1.0f);
            label.setAlpha(1.0f);

        } else {
            // The disabled state paints both children in one fixed colour at 70 percent alpha.
            // Enabling restores the unselected tint and full alpha, not a colour set through
            // setLabelTextColor.
            int color = Color.parseColor("#dfdfdf");
            image.setColorFilter(color);
            label.setTextColor(color);
            image.setAlpha(0.7f);
            label.setAlpha(0.7f);
        }
    }
}
