package com.peldalio.fuelbook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;

/**
 * One row of a search form: a text field (typed into, or only showing a choice made elsewhere when
 * the text is not editable), an "Optional" mark, a clear button and a pip that says the row opens
 * a list. The field's hint is the row's android:hint.
 */
public class SearchFilterRowEditText extends LinearLayout {

    /**
     * Told when the clear button has emptied the field, with the text it held.
     */
    public interface onClearEditTextListener {
        void editTextCleared(String result);
    }

    private final EditText editText;
    private final TextView optional;
    private final TextView clear;
    private final TextView pip;
    private final int defaultTextColor;
    private boolean clearable;
    private onClearEditTextListener clearListener;

    public SearchFilterRowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.search_filter_row, this);
        editText = (EditText) findViewById(R.id.search_filter_row_text);
        optional = (TextView) findViewById(R.id.search_filter_row_optional);
        clear = (TextView) findViewById(R.id.search_filter_row_clear);
        pip = (TextView) findViewById(R.id.search_filter_row_pip);
        defaultTextColor = editText.getCurrentTextColor();

        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();

        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String old = getText();
                resetFilter();
                if (clearListener != null) {
                    clearListener.editTextCleared(old);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearVisibility();
            }
        });
        updateClearVisibility();
    }

    public void setOptionalVisibility(boolean visible) {
        optional.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setPipVisible(boolean visible) {
        pip.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A row whose text is not editable only shows the choice; a tap on it reaches the row's click
     * listeners instead of focusing the field.
     */
    public void setEditTextEnabled(boolean enabled) {
        editText.setFocusable(enabled);
        editText.setFocusableInTouchMode(enabled);
        editText.setCursorVisible(enabled);
        editText.setLongClickable(enabled);
    }

    public void setEditTextAsClearable() {
        clearable = true;
        updateClearVisibility();
    }

    public void setClearEditTextListener(onClearEditTextListener listener) {
        clearListener = listener;
    }

    public void setEditTextFocus() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void addTextChangedListener(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    /**
     * Taps on the row and on its field.
     */
    public void addOnClickListener(OnClickListener listener) {
        setOnClickListener(listener);
        editText.setOnClickListener(listener);
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setResultText(String text) {
        setResultText(text, -1);
    }

    /**
     * Shows the text in the given colour; -1 keeps the field's own colour.
     */
    public void setResultText(String text, int color) {
        editText.setTextColor(color == -1 ? defaultTextColor : color);
        editText.setText(text);
    }

    public void resetFilter() {
        setResultText("", -1);
    }

    private void updateClearVisibility() {
        clear.setVisibility(clearable && getText().length() > 0 ? VISIBLE : GONE);
    }
}
