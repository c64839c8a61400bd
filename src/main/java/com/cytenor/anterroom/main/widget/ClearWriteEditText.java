/*
 * Extends EditText to show a clear icon in its right compound-drawable slot only while the field
 * has focus and holds text. It listens to its own focus and text changes to toggle the icon. In
 * onTouchEvent it treats a finger lift over the icon's area as a request to clear. The icon is the
 * right drawable set in the layout, or a default drawable, sized to 18dp square.
 */
package com.cytenor.anterroom.main.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.cytenor.anterroom.R;

/**
 * Input field with a clear icon at its right end. The icon shows while the field has focus and
 * holds text; a tap on it empties the field and tells the OnClearTextListener.
 */
public class ClearWriteEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;
    private boolean hasFocus;
    private OnClearTextListener clearTextListener;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Index 2 is the right drawable in the left, top, right, bottom array.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(R.drawable.search_clear);
        }
        // Converts 18dp to pixels and truncates: at density 1.5 this gives 27 px.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // Registers the widget as its own focus listener; a later outside setOnFocusChangeListener
        // call would replace it and stop the focus toggling.
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearTextListener(OnClearTextListener clearTextListener) {
        this.clearTextListener = clearTextListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts, and only while the icon is currently shown in the right slot.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            // The hit area is one icon width to the left of the right padding edge. For example,
            // width 300, padding 10 and an icon of 27 give x between 263 and 290, exclusive.
            boolean touchable = event.getX() > right - mClearDrawable.getBounds().width() && event.getX() < right;
            if (touchable) {
                setText("");
                if (clearTextListener != null) {
                    clearTextListener.onClearTextListener();
                }
            }
        }
        // The event still reaches EditText afterwards, so normal cursor and focus handling runs.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFocus = hasFocus;
        setClearIconVisible(hasFocus && getText().length() > 0);
    }

    /**
     * Keeps the left, top and bottom drawables and swaps only the right one.
     */
    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        // Without focus, the icon stays as the last focus change left it, which is hidden.
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public interface OnClearTextListener {
        void onClearTextListener();
    }
}
