// Stand-in for the bubble text dialog of this app's Graffiti fork (a replacement written from EditPhotoActivity):
// edits the text of one BubbleTextView and hands the new text to the CompleteCallBack on "完成".
package cn.finalteam.graffiti;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class BubbleInputDialog extends Dialog {
    private final EditText mEditText;
    private BubbleTextView mBubbleTextView;
    private CompleteCallBack mCompleteCallBack;

    public BubbleInputDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        mEditText = new EditText(context);
        mEditText.setHint("请输入文字");
        root.addView(mEditText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button done = new Button(context);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCompleteCallBack != null && mBubbleTextView != null) {
                    mCompleteCallBack.onComplete(mBubbleTextView, mEditText.getText().toString());
                }
                dismiss();
            }
        });
        root.addView(done);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /** The bubble to edit; the field starts with its current text. */
    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        mBubbleTextView = bubbleTextView;
        mEditText.setText(bubbleTextView.getText());
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;
    }

    public interface CompleteCallBack {
        void onComplete(BubbleTextView bubbleTextView, String str);
    }
}
