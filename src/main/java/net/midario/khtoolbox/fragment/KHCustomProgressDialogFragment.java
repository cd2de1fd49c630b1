/*
 * Shows a caller-supplied layout as a full-screen, untitled progress overlay on a dimmed black
 * background, and can run an animator on one ImageView inside it. The two factories store resource
 * ids in the arguments Bundle. onCreate reads them back and records which optional ids were
 * present. onCreateView then inflates the layout and starts the animation only when both the image
 * id and the animator id were given.
 */
package net.midario.khtoolbox.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

public class KHCustomProgressDialogFragment extends DialogFragment {

    private static final String TAG = KHCustomProgressDialogFragment.class.getSimpleName();

    /**
     * Keys into the arguments Bundle, which the framework restores when it recreates the fragment,
     * so the ids outlive a configuration change.
     */
    private static final String KH_LAYOUT_ID_KEY = "net.midario.layout.key";
    private static final String KH_IMAGE_ID_KEY = "net.midario.progress_image.id.key";
    private static final String KH_ANIMATOR_RESOURCE_ID_KEY = "net.midario.progress.animator_id.key";

    private int layoutId;
    private int customAnimatedProgressImageLayoutID;
    private int animatorResourceID;
    private ImageView customViewToAnimate;
    /**
     * Presence is tracked separately because getInt returns 0 for a missing key.
     */
    private boolean hasCustomImage = false;
    private boolean hasCustomAnimator = false;

    /**
     * Stores only the layout id, so onCreateView skips the animation for dialogs built here.
     */
    public static KHCustomProgressDialogFragment newInstance(int layoutID) {

        KHCustomProgressDialogFragment khCustomProgressDialogFragment = new KHCustomProgressDialogFragment();
        // Supply the payload Bundle as an argument.
        Bundle args = new Bundle();
        args.putInt(KH_LAYOUT_ID_KEY,layoutID);
        khCustomProgressDialogFragment.setArguments(args);
        return khCustomProgressDialogFragment;
    }


    /**
     * imageLayoutID is the id of an ImageView inside the layout (found with findViewById), and
     * animatorResourceID is an animator resource applied to it.
     */
    public static KHCustomProgressDialogFragment newInstanceWithLayoutDrawableAnimator(int layoutID, int imageLayoutID, int animatorResourceID) {

        KHCustomProgressDialogFragment khCustomProgressDialogFragment = new KHCustomProgressDialogFragment();
        // Supply the payload Bundle as an argument.
        Bundle args = new Bundle();
        args.putInt(KH_LAYOUT_ID_KEY,layoutID);
        args.putInt(KH_IMAGE_ID_KEY, imageLayoutID);
        args.putInt(KH_ANIMATOR_RESOURCE_ID_KEY,animatorResourceID);
        khCustomProgressDialogFragment.setArguments(args);
        return khCustomProgressDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The fragment must be built by a factory: a fragment created with no arguments gets null
        // from getArguments, and this line throws.
        layoutId = getArguments().getInt(KH_LAYOUT_ID_KEY);
        if(getArguments().containsKey(KH_IMAGE_ID_KEY)){
            hasCustomImage = true;
            customAnimatedProgressImageLayoutID = getArguments().getInt(KH_IMAGE_ID_KEY);
        }

        if(getArguments().containsKey(KH_ANIMATOR_RESOURCE_ID_KEY)){
            hasCustomAnimator = true;
            animatorResourceID = getArguments().getInt(KH_ANIMATOR_RESOURCE_ID_KEY);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(layoutId, container, false);
        // Both ids are needed: one names the view and the other the animation.
        if (hasCustomImage && hasCustomAnimator) {
            // The cast throws if the id names a view that is not an ImageView.
            customViewToAnimate = (ImageView) v.findViewById(customAnimatedProgressImageLayoutID);
            Animator animator = AnimatorInflater.loadAnimator(getActivity(), animatorResourceID);
            animator.setTarget(customViewToAnimate);
            animator.start();
        }

        //Make it transparent
        Drawable d = new ColorDrawable(android.graphics.Color.BLACK);
        // Alpha runs from 0 to 255, so 50 gives black at about 20% opacity (50/255 ≈ 0.2), dimming
        // what lies behind the dialog.
        d.setAlpha(50);
        getDialog().getWindow().setBackgroundDrawable(d);
        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns; calling it later throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The mask equals the flag, so only FLAG_FULLSCREEN changes, hiding the status bar while
        // the dialog is up.
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return v;
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
