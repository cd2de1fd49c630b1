package net.midario.khtoolbox.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * A generic popUp view
 */
public class KHGenericPopupView extends LinearLayout {
    private final static String TAG = KHGenericPopupView.class.getSimpleName();
    /**
     * -1 means no layout. Only the (Context, int) constructor sets it, so the other constructors
     * leave the view empty.
     */
    private int layoutID = -1;

    /**
     * Constructor
     * @param context the context to create the popup view in.
     */
    public KHGenericPopupView(Context context) {
        super(context);
    }

    /**
     * create a new popup view with the given layout ID.
     * @param context the context to create the popup view in.
     * @param layoutID the layout ID of the popup view.
     */
    public KHGenericPopupView(Context context, int layoutID) {
        super(context);
        Log.d(TAG, "KHGenericPopupView constructor with layout id: " + layoutID);
        this.layoutID = layoutID;
        init();
    }

    /**
     * create a new popup view with the given attribute set.
     * @param context the context to create the popup view in.
     * @param attrs the attribute set to assign to the view.
     */
    public KHGenericPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(11)
    public KHGenericPopupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Initialize the view with the current ID, if any.
     */
    private void init() {
        Log.d(TAG, "init");
        // Passing this as root adds the layout's views as children of this LinearLayout.
        if (layoutID != -1)
            inflate(getContext(), layoutID, this);
    }

}
