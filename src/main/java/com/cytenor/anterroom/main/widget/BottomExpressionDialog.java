/*
 * Sets up a full-width input dialog anchored to the bottom of the screen, whose window resizes for
 * the keyboard. The send button is enabled only while the trimmed text is non-empty. A click
 * passes the trimmed text to the SendMsgListener without clearing the field or closing the dialog.
 * showPopupWindow opens it, showInputPostView sets a hint and raises the keyboard, and dismiss
 * hides the keyboard before closing.
 */
package com.cytenor.anterroom.main.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.project.listener.SendMsgListener;

/**
 * Comment bar at the bottom of the screen: a text input and a send button. Send passes the trimmed
 * text to the SendMsgListener; the dialog stays until the caller dismisses it.
 */
public class BottomExpressionDialog extends Dialog {

    private EditText et_input;
    private Button btn_send;
    private SendMsgListener sendMsgListener;

    public BottomExpressionDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_bottom_expression);
        et_input = (EditText) findViewById(R.id.et_input);
        btn_send = (Button) findViewById(R.id.btn_send);
        // Starts disabled because the field starts empty; the watcher below keeps the button in
        // step with the text.
        btn_send.setEnabled(false);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so typing only spaces leaves the button
                // disabled.
                btn_send.setEnabled(s.toString().trim().length() > 0);
            }
        });
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et_input.getText().toString().trim();
                // Repeats the empty check on the current text, and sends nothing when no listener
                // has been set.
                if (msg.length() > 0 && sendMsgListener != null) {
                    sendMsgListener.sendMsgLisenter(msg);
                }
            }
        });
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // ADJUST_RESIZE shrinks the window when the keyboard opens, so the bar stays visible
            // above it.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    public BottomExpressionDialog setSendMsgListener(SendMsgListener sendMsgListener) {
        this.sendMsgListener = sendMsgListener;
        return this;
    }

    /**
     * The anchor is not used; show() is called only when the dialog is not already showing.
     */
    public void showPopupWindow(View anchor) {
        if (!isShowing()) {
            show();
        }
    }

    /** Puts the hint (e.g. "reply to X") on the input, focuses it and opens the keyboard. */
    public void showInputPostView(String hint) {
        // A null or empty hint keeps whatever hint the input already has.
        if (hint != null && hint.length() > 0) {
            et_input.setHint(hint);
        }
        et_input.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(et_input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void dismiss() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hides the keyboard using the input's window token while that window still exists,
            // then closes the dialog.
            imm.hideSoftInputFromWindow(et_input.getWindowToken(), 0);
        }
        super.dismiss();
    }
}
