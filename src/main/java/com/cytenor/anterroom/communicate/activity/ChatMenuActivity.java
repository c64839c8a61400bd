/*
 * Shows or hides each menu button from the type and needReSend extras, with every button sharing
 * this activity as its click listener. A tap sets the result code for that button and closes the
 * menu at once.
 */
package com.cytenor.anterroom.communicate.activity;

import android.os.Bundle;
import android.view.View;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;

/**
 * The action menu of a long-pressed chat message. Extras: type (1 text, 3 picture, 5 file, 6
 * video) and needReSend (the message failed to go out). The chosen action comes back as the
 * result code, one of ChatNewActivity.RESULT_CHAT_MENU_*; cancel returns RESULT_CANCELED.
 */
public class ChatMenuActivity extends MyBaseActivity implements View.OnClickListener {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PICTURE = 3;
    public static final int TYPE_FILE = 5;
    public static final int TYPE_VIDEO = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_menu);
        // A missing type counts as text, so copy is shown. For example, type 3 with needReSend
        // false shows delete, share, save to project and cancel, and hides copy, resend and save.
        int type = getIntent().getIntExtra("type", TYPE_TEXT);
        boolean needReSend = getIntent().getBooleanExtra("needReSend", false);

        show(R.id.btn_chat_menu_copy, type == TYPE_TEXT);
        // Delete and cancel appear for every message type.
        show(R.id.btn_chat_menu_delete, true);
        show(R.id.btn_chat_menu_resend, needReSend);
        // Only files get save; pictures can be shared or saved to a project but not saved on their
        // own.
        show(R.id.btn_chat_menu_save, type == TYPE_FILE);
        show(R.id.btn_chat_menu_share, type == TYPE_PICTURE || type == TYPE_FILE);
        show(R.id.btn_chat_menu_save_project, type == TYPE_PICTURE || type == TYPE_FILE);
        show(R.id.btn_chat_menu_cancel, true);
    }

    /**
     * findViewById must find every id in activity_chat_menu, or setVisibility throws a
     * NullPointerException. Hidden buttons get the listener too, but a GONE view receives no taps.
     */
    private void show(int id, boolean visible) {
        View view = findViewById(id);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each button maps to one result code; cancel and any other view fall through to
        // RESULT_CANCELED.
        if (id == R.id.btn_chat_menu_copy) {
            setResult(ChatNewActivity.RESULT_CHAT_MENU_COPY);
        } else if (id == R.id.btn_chat_menu_delete) {
            setResult(ChatNewActivity.RESULT_CHAT_MENU_DELETE);
        } else if (id == R.id.btn_chat_menu_resend) {
            setResult(ChatNewActivity.RESULT_CHAT_MENU_RESEND);
        } else if (id == R.id.btn_chat_menu_save) {
            setResult(ChatNewActivity.RESULT_CHAT_MENU_SAVE);
        } else if (id == R.id.btn_chat_menu_share) {
            setResult(ChatNewActivity.RESULT_CHAT_MENU_SHARE);
        } else if (id == R.id.btn_chat_menu_save_project) {
            setResult(ChatNewActivity.RESULT_CHAT_MENU_SAVE_PROJECT_FILE);
        } else {
            setResult(RESULT_CANCELED);
        }
        // The result is set before finish so the caller's onActivityResult receives the chosen
        // code.
        finish();
    }
}
