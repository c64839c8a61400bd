// Stand-in for SuspensionIndexBar's IndexBar (a replacement written from the app's callers): the side bar of
// index letters (A-Z and #, or with setNeedRealIndex only the letters the data has). Touching a letter shows it
// in the pressed-hint TextView and scrolls the list to the first item with that letter.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;
import com.mcxtzhang.indexlib.IndexBar.helper.IIndexBarDataHelper;
import com.mcxtzhang.indexlib.IndexBar.helper.IndexBarDataHelperImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IndexBar extends View {
    private static final List<String> ALL_LETTERS = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IIndexBarDataHelper dataHelper = new IndexBarDataHelperImpl();
    private List<? extends BaseIndexPinyinBean> mSourceDatas;
    private boolean needRealIndex;
    private LinearLayoutManager mLayoutManager;
    private TextView mPressedShowTextView;
    private int headerViewCount;
    private List<String> letters = ALL_LETTERS;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The IndexBar attributes set in a layout, such as text size or pressed background, are
     * ignored here, unlike the library's IndexBar, which reads them from attrs. This stub always
     * draws 14sp grey letters and uses a fixed translucent background while pressed.
     */
    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public IndexBar setmPressedShowTextView(TextView textView) {
        mPressedShowTextView = textView;
        return this;
    }

    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        invalidate();
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
        return this;
    }

    /** The list the bar indexes. It is read again on every draw and touch, so later changes to it show. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        mSourceDatas = sourceDatas;
        if (sourceDatas != null) {
            dataHelper.convert(sourceDatas);
            dataHelper.fillInexTag(sourceDatas);
        }
        return this;
    }

    /** Rows the adapter shows above the data; scroll positions are moved down by this many. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public IndexBar setDataHelper(IIndexBarDataHelper dataHelper) {
        this.dataHelper = dataHelper;
        return this;
    }

    public IIndexBarDataHelper getDataHelper() {
        return dataHelper;
    }

    private void updateLetters() {
        if (needRealIndex && mSourceDatas != null) {
            List<String> real = new ArrayList<>();
            dataHelper.getSortedIndexDatas(mSourceDatas, real);
            letters = real;
        } else {
            letters = ALL_LETTERS;
        }
    }

    /** As wide as its widest letter and, where its height is left to it, as tall as its letters, one line each. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateLetters();
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        float widest = 0;
        for (String letter : letters) {
            widest = Math.max(widest, paint.measureText(letter));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int width = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil((fm.descent - fm.ascent) * letters.size()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateLetters();
        if (letters.isEmpty()) {
            return;
        }
        int top = getPaddingTop(), height = getHeight() - top - getPaddingBottom();
        float gap = height / (float) letters.size();
        paint.setTextSize(Math.min(gap * 0.8f, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics())));
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.size(); i++) {
            float baseline = top + gap * i + gap / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        updateLetters();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || letters.isEmpty()) {
            setBackgroundColor(0x00000000);
            if (mPressedShowTextView != null) {
                mPressedShowTextView.setVisibility(GONE);
            }
            return true;
        }
        setBackgroundColor(0x33000000);
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int index = (int) ((event.getY() - getPaddingTop()) / height * letters.size());
        String letter = letters.get(Math.max(0, Math.min(letters.size() - 1, index)));
        if (mPressedShowTextView != null) {
            mPressedShowTextView.setVisibility(VISIBLE);
            mPressedShowTextView.setText(letter);
        }
        if (mLayoutManager != null && mSourceDatas != null) {
            for (int i = 0; i < mSourceDatas.size(); i++) {
                if (letter.equals(mSourceDatas.get(i).getBaseIndexTag())) {
                    mLayoutManager.scrollToPositionWithOffset(i + headerViewCount, 0);
                    break;
                }
            }
        }
        return true;
    }
}
