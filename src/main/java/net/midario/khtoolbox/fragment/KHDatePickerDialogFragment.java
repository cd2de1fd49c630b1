/*
 * Shows an alert dialog holding a DatePicker that opens at a given date and hands the chosen date
 * to a listener when the positive button is pressed. newInstance puts the title, button text,
 * date, layout id and picker id into the arguments. The setters overwrite those entries, and
 * onCreateDialog reads them back, filling defaults for missing values. Each picker change replaces
 * mDate, and the button's click handler passes mDate to the listener. The listener lives only in a
 * field, so a recreated fragment has none until setDatePickListener is called again.
 */
package net.midario.khtoolbox.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.midario.khtoolbox.R;

public class KHDatePickerDialogFragment extends DialogFragment {
    /**
     * Keys of the arguments Bundle that newInstance fills and the setters overwrite.
     */
    public static final String EXTRA__TITLE_KEY = "net.midario.khtoolbox.fragment.KHDatePickerDialogFragment.TITLE_KEY";
    public static final String EXTRA_BUTTON_TITLE = "net.midario.khtoolbox.fragment.KHDatePickerDialogFragment.BUTTON_TITLE_KEY";
    public static final String EXTRA_DATE_KEY = "net.midario.khtoolbox.fragment.KHDatePickerDialogFragment.DATE_KEY";
    public static final String EXTRA_LAYOUT_ID_KEY = "net.midario.khtoolbox.fragment.KHDatePickerDialogFragment.LAYOUT_ID_KEY";
    public static final String EXTRA_PICKER_LAYOUT_ID = "net.midario.khtoolbox.fragment.KHDatePickerDialogFragment.PICKER_LAYOUT_ID_KEY";

    private static final String TAG = KHDatePickerDialogFragment.class.getSimpleName();
    /**
     * Optional; when it is null, pressing the button just closes the dialog.
     */
    private DatePickListener mListener;

    /**
     * Holds the picker's current date. It starts as the argument date and is replaced on every
     * change.
     */
    private Date mDate;
    private String title;
    private String okButtonTitle;
    private int layoutId;
    private int pickerLayoutId;

    public interface DatePickListener{
        void didSelectDate(Date date);
    }

    /**
     * A public no-argument constructor lets the framework re-instantiate the fragment, and all
     * state then comes from the arguments.
     */
    public KHDatePickerDialogFragment(){}

    /**
     * date must be non-null, because Calendar.setTime(null) throws. Pass any negative layout or
     * picker id to use the library's defaults, and null titles to use the default strings.
     */
    public static KHDatePickerDialogFragment newInstance(String title, String buttonTitle, Date date, int layout, int pickerLayoutId){
        Bundle args = new Bundle();
        args.putString(EXTRA__TITLE_KEY, title);
        args.putString(EXTRA_BUTTON_TITLE, buttonTitle);
        args.putSerializable(EXTRA_DATE_KEY, date);
        args.putInt(EXTRA_LAYOUT_ID_KEY, layout);
        args.putInt(EXTRA_PICKER_LAYOUT_ID, pickerLayoutId);

        KHDatePickerDialogFragment fragment = new KHDatePickerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mDate = (Date) getArguments().getSerializable(EXTRA_DATE_KEY);
        // -1 marks a missing id. The checks below accept any id of 0 or more as a custom value.
        layoutId = getArguments().getInt(EXTRA_LAYOUT_ID_KEY, -1);
        pickerLayoutId = getArguments().getInt(EXTRA_PICKER_LAYOUT_ID, -1);
        title = getArguments().getString(EXTRA__TITLE_KEY);
        okButtonTitle = getArguments().getString(EXTRA_BUTTON_TITLE);

        // A null title falls back to the library's select_date string, and a null button title
        // falls back to the platform's "OK" string.
        title = (title != null)? title : getString(R.string.select_date);
        okButtonTitle = (okButtonTitle != null)? okButtonTitle : getString(android.R.string.ok);

        // Start the picker at the given date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(mDate);
        final int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, as DatePicker.init expects: March gives 2.
        final int month = calendar.get(Calendar.MONTH);
        final int day= calendar.get(Calendar.DAY_OF_MONTH);

        // For example, newInstance(..., -1, -1) uses R.layout.date_picker_dialog, and
        // setLayout(R.layout.x) before showing uses x.
        int layout = (layoutId > -1)? layoutId : R.layout.date_picker_dialog;

        // A null root is used because the AlertDialog supplies the parent when setView attaches
        // it.
        View view = getActivity().getLayoutInflater().inflate(layout, null);

        final int pickerId = (pickerLayoutId > -1)? pickerLayoutId : R.id.dialog_date_picker;
        // A custom layout must contain a DatePicker with this id; otherwise the cast fails or
        // datePicker is null.
        DatePicker datePicker = (DatePicker) view.findViewById(pickerId);

        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int newYear, int newMonth, int newDay) {
                // The rebuilt date is midnight in the default time zone. Until the user changes
                // the picker, mDate keeps the argument's time of day; after any change, that time
                // is dropped.
                mDate = new GregorianCalendar(newYear, newMonth, newDay).getTime();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(view)
                .setTitle(title)
                .setPositiveButton(okButtonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.didSelectDate(mDate);
                        }
                    }
                })
                .create();
    }

    public void setDatePickListener(DatePickListener listener){
        mListener = listener;
    }

    /**
     * The setters write into the arguments, so they work only on a fragment from newInstance and
     * take effect the next time onCreateDialog runs, normally when the dialog is shown.
     */
    public void setLayout(int layoutId){
        getArguments().putInt(EXTRA_LAYOUT_ID_KEY, layoutId);
    }

    public void setPickerLayoutId(int layoutId){
        getArguments().putInt(EXTRA_PICKER_LAYOUT_ID, layoutId);
    }

    public void setTitle(String title){
        getArguments().putString(EXTRA__TITLE_KEY, title);
    }

    public void setButtonTitle(String buttonTitle){
        getArguments().putString(EXTRA_BUTTON_TITLE, buttonTitle);
    }

}
