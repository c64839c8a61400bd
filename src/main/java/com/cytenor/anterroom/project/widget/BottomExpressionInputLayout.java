/*
 * Bottom input bar that combines a message field, a send button and a paged emoji grid, inflated
 * into this FrameLayout at construction. Emoji taps are written into whichever EditText holds
 * focus. Delete events and keyboard refocusing use targetEditText, which initMsgInputContent
 * points either at the built-in field or at an outside EditText stored as the field's tag. With a
 * tag set, sending copies the text into that EditText; without one, the text goes to the
 * SendMsgListener. After a non-empty send the whole bar hides itself.
 */
package com.cytenor.anterroom.project.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.util.EmojiUtil;
import com.cytenor.anterroom.communicate.adapter.EmojiAdapter;
import com.cytenor.anterroom.communicate.adapter.ViewPagerAdapter;
import com.cytenor.anterroom.communicate.widget.EaseEmojiconIndicatorView;
import com.cytenor.anterroom.mine.widget.MyEditText;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the emoji button, the send button and the message field,
 * routing each to onInputClick by view id.
 */
public class BottomExpressionInputLayout  extends FrameLayout implements View.OnClickListener {

    private LinearLayout inputBar,bar_bottom;
    private LinearLayout llt_edittext_layout;
    private MyEditText mETMsgInput;
    private Button mBtnSendMsg;
    public LinearLayout mLLemojis;     // 表情框布局
    private RelativeLayout edittext_layout;
    private View view_line;
    public ImageButton mImgBtnEmoji;   // 表情按钮
    private ViewPager vpEmoji;

    /**
     * Field that receives delete events and keyboard refocus; it starts as mETMsgInput and is
     * swapped by initMsgInputContent or the setter.
     */
    private EditText targetEditText;
    Context context;
    /**
     * One list of emoji names per pager page, taken from the EmojiUtil singleton.
     */
    private List<List<String>> emojis;
    /**
     * pageViews and emojiAdapters are filled in step, so index i of each belongs to page i.
     */
    private ArrayList<View>pageViews;
    private List<EmojiAdapter> emojiAdapters;
    private EaseEmojiconIndicatorView easeEmojiconIndicatorView;

    private InputMethodManager inputKeyBoard;
    /**
     * Index of the visible emoji page, kept in sync by onPageSelected and used to pick which
     * adapter resolves a tapped grid position.
     */
    private int current=0;

    private SendMsgListener sendMsgListener;

    public BottomExpressionInputLayout(Context context) {
        this(context, null);
    }

    /**
     * Each constructor ends up here, the only place init runs; the three- and four-argument forms
     * pass null attributes on.
     */
    public BottomExpressionInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public BottomExpressionInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, null);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BottomExpressionInputLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, null);
    }

    /**
     * The layout must be added before the setup calls because they look up its children with
     * findViewById, and setupClick must follow setupInputView, which assigns mETMsgInput.
     */
    private void init(Context context){
        this.context=context;
        bar_bottom = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bottom_expression_input, null);
        addView(bar_bottom);
        setupInputView();
        setupViewPager();
        setupClick();


    }

    private void setupClick() {
        // Done on the soft keyboard only closes it and consumes the action; any other action
        // returns false so default handling continues.
        mETMsgInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    hideMsgIputKeyboard();
                    handled = true;
                }

                return handled;
            }
        });
    }


    private void setupInputView() {

        inputBar = (LinearLayout)findViewById(R.id.inputBar);
        llt_edittext_layout = (LinearLayout) findViewById(R.id.llt_edittext_layout);
        view_line = findViewById(R.id.view_line);
        mETMsgInput=(MyEditText)findViewById(R.id.et_msg_input);
        mETMsgInput.setFilterEmoji(false);
        targetEditText = mETMsgInput;

        mETMsgInput.setOnClickListener(this);
        mBtnSendMsg = (Button) findViewById(R.id.btn_send_msg);
        mBtnSendMsg.setOnClickListener(this);
        mLLemojis = (LinearLayout) findViewById(R.id.ll_emojis);

        // Casting context to Activity here and in later methods requires the view to be created
        // with an Activity context, otherwise a ClassCastException is thrown.
        inputKeyBoard=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mLLemojis = (LinearLayout) findViewById(R.id.ll_emojis);
        edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
        mImgBtnEmoji = (ImageButton) findViewById(R.id.btn_emoji);
        mImgBtnEmoji.setOnClickListener(this);
        mETMsgInput.setTextWatcher();

        // Gaining focus closes the emoji panel since the keyboard takes its place, and the field
        // background switches between active and normal.
        mETMsgInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_active);
                    mLLemojis.setVisibility(GONE);
                }else{
                    edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_normal);
                }
            }
        });
    }

    private void setupViewPager() {
        emojis= EmojiUtil.getInstace().mEmojiPageList;
        vpEmoji = (ViewPager) findViewById(R.id.vPagerEmoji);
        easeEmojiconIndicatorView = (EaseEmojiconIndicatorView) findViewById(R.id.emojicon_indicator);
        pageViews = new ArrayList<>();
        emojiAdapters = new ArrayList<>();
        // Builds one GridView page per emoji list, each with its own adapter.
        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(context);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            EmojiAdapter adapter = new EmojiAdapter(context, emojis.get(i));
            view.setAdapter(adapter);
            emojiAdapters.add(adapter);

            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Emojis go to the EditText currently focused in the activity, falling back to
                    // the message field when focus is elsewhere or absent.
                    View v=((Activity)context).getCurrentFocus();
                    EditText t=mETMsgInput;
                    if(v instanceof EditText){
                        t=(EditText)v;
                    }

                    // The position only has meaning inside the visible page, so the adapter is
                    // chosen by current.
                    String content = (String) emojiAdapters.get(current).getItem(position);

                    // This marker item acts as a backspace key. The emptiness check and the
                    // deletion both use the focused field.
                    if(content.equals("EMOJI_DELETE_NAME")){

                        if(!TextUtils.isEmpty(t.getText())){
                            // Action 0 is a key-down, so one DEL removes a single character before
                            // the cursor.
                            t.dispatchKeyEvent(new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL));
                        }

                    }else{

                        // Insert point is the selection start; with text "ab" and the cursor at 2
                        // the span is appended, at 1 it goes between a and b.
                        int index = t.getSelectionStart();

                        SpannableString spannableString = EmojiUtil.getInstace().addEmoji(context, content);
                        // A null span leaves the field and cursor unchanged.
                        if (spannableString != null) {
                            if (index == t.getText().toString().length()) {
                                t.append(spannableString);
                            } else {
                                t.getText().insert(index, spannableString);
                            }
                            // 设置光标到表情后
                            t.setSelection(index + content.length());
                        }
                    }
                }
            });
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            // Seven equal-width columns per page.
            view.setNumColumns(7);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setPadding(5, 0, 5, 0);
            // A transparent selector leaves no visible highlight on the tapped cell.
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            // These RelativeLayout params replace the LinearLayout ones set when the grid was
            // created, so only these apply.
            view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }
        // The indicator is sized to the page count, and pager and current both start at page 0 so
        // they agree before any swipe.
        easeEmojiconIndicatorView.init(pageViews.size());
        vpEmoji.setAdapter(new ViewPagerAdapter(pageViews));
        vpEmoji.setCurrentItem(0);
        current=0;
        vpEmoji.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeping current in step here is what lets the grid click handler read from the
                // right adapter.
                current=position;
                easeEmojiconIndicatorView.selectTo(current);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }


    /**
     * Removes one character before the cursor of targetEditText by dispatching a key-down DEL, and
     * does nothing when that field is empty. Unlike the grid's delete item it ignores which view
     * has focus.
     */
    public void onEmojiconDeleteEvent() {
        if (!TextUtils.isEmpty(targetEditText.getText())) {
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
            targetEditText.dispatchKeyEvent(event);
        }
    }

    public void onInputClick(int id) {

        // Emoji button: the keyboard is hidden first; a closed panel then opens, while an open one
        // closes and the keyboard comes back on targetEditText.
        if (id == R.id.btn_emoji) {
            hideMsgIputKeyboard();
            // 点击切换表情
            if (mLLemojis.getVisibility() == View.GONE) {
                mImgBtnEmoji.setSelected(true);
                // 延迟一段时间显示表情选择，以便收起键盘
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLLemojis.setVisibility(View.VISIBLE);
                    }
                }, 200);

            } else {
                mLLemojis.setVisibility(View.GONE);
                mImgBtnEmoji.setSelected(false);
                // Focusability is set and focus requested before showSoftInput so the keyboard
                // attaches to this field.
                targetEditText.setFocusable(true);
                targetEditText.setFocusableInTouchMode(true);
                targetEditText.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) targetEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(targetEditText, 0);
            }
        } else if (id == R.id.btn_send_msg) {

            // A tag set by initMsgInputContent marks an outside EditText; the text is copied there
            // instead of going to the listener.
            EditText v = (EditText) mETMsgInput.getTag();
            if(v!=null){
                Editable content = mETMsgInput.getText();
                if(!RUtils.isEmpty(content.toString())){
                    // The copy happens before clear so the target receives the typed text.
                    v.setText(content);
                    mETMsgInput.getText().clear();
                    hideMsgIputKeyboard();
                    setVisibility(View.GONE);
                }
            }else{
                // Content is captured as a String before clearing, so the listener still gets the
                // text once the field is empty.
                String content = mETMsgInput.getText().toString();
                if(!RUtils.isEmpty(content)){
                    mETMsgInput.getText().clear();
                    hideMsgIputKeyboard();
                    // Without a listener the text is still cleared and the bar hidden.
                    if(sendMsgListener!=null) {
                        sendMsgListener.sendMsgLisenter(content);
                    }
                    setVisibility(View.GONE);
                }
            }

        } else if (id ==R.id.et_msg_input) {
            // Tapping the message field means typing, so the emoji panel closes and the emoji
            // button loses its selected state.
            mLLemojis.setVisibility(View.GONE);
            mImgBtnEmoji.setSelected(false);

        }
    }


    /**
     * If the message field has focus its window token is used. Otherwise the keyboard is hidden
     * for whichever view has focus, skipped when the window's soft input mode equals
     * SOFT_INPUT_STATE_HIDDEN or nothing has focus. HIDE_NOT_ALWAYS leaves a keyboard opened with
     * SHOW_FORCED in place.
     */
    public void hideMsgIputKeyboard(){
        if(mETMsgInput.hasFocus()){
            InputMethodManager inputKeyBoard=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputKeyBoard.hideSoftInputFromWindow(mETMsgInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }else{
            if (((Activity) context).getWindow().getAttributes().softInputMode!=WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && ((Activity) context).getCurrentFocus()!=null){
                InputMethodManager inputKeyBoard=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputKeyBoard.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
    @Override
    public void onClick(View v) {
        onInputClick(v.getId());
    }


    /**
     * Returns the field receiving delete events, which need not be the one emoji taps go to.
     */
    public EditText getTargetEditText() {
        return targetEditText;
    }

    /**
     * A later initMsgInputContent call overwrites this value.
     */
    public void setTargetEditText(EditText targetEditText) {
        this.targetEditText = targetEditText;
    }

    /**
     * Only acts when no outside EditText is tagged: shows the hint, puts the cursor at the end,
     * focuses the field and toggles the keyboard, which opens it if closed and closes it if open.
     */
    public void showInputPostView(String hintContent){
        if(mETMsgInput.getTag()==null) {
            mETMsgInput.setHint(hintContent);
            mETMsgInput.setHintTextColor(getResources().getColor(R.color.normal_text_value));
            mETMsgInput.setSelection(mETMsgInput.getText().length());
            mETMsgInput.setFocusable(true);
            mETMsgInput.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Passing an EditText switches the bar to emoji-only mode: the built-in field and send button
     * are hidden and that view becomes targetEditText; passing null restores the built-in field. A
     * non-null argument must be an EditText or the cast throws. The stored tag also decides how
     * send and showInputPostView behave.
     */
    public void initMsgInputContent(View targetEdit){
        mETMsgInput.setTag(targetEdit);
        if(targetEdit!=null) {
            targetEditText = (EditText) targetEdit;

            mETMsgInput.setFocusable(false);
            mETMsgInput.setVisibility(View.GONE);
            mBtnSendMsg.setVisibility(View.GONE);
            edittext_layout.setBackground(null);
            mImgBtnEmoji.setSelected(false);
            mLLemojis.setVisibility(View.GONE);
        }else{
            targetEditText =mETMsgInput;

            mETMsgInput.setFocusable(true);
            mETMsgInput.setFocusableInTouchMode(true);
            mETMsgInput.setVisibility(View.VISIBLE);
            mBtnSendMsg.setVisibility(View.VISIBLE);
            edittext_layout.setBackgroundResource(R.drawable.ease_input_bar_bg_active);
        }
    }

    public SendMsgListener getSendMsgListener() {
        return sendMsgListener;
    }

    /**
     * The listener is called only on a non-empty send while no outside EditText is tagged.
     */
    public void setSendMsgListener(SendMsgListener sendMsgListener) {
        this.sendMsgListener = sendMsgListener;
    }
}
