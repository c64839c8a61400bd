// Stand-in for the speech-bubble sticker of this app's Graffiti fork (a replacement written from
// EditPhotoActivity): a bubble picture with text, placed in the middle of what the GraffitiView shows, drawn by
// that view over the photo and saved with it. The screen hands it the view's touches: a touch on the bubble
// selects it and drags it, a tap opens text editing, and the x at the corner of a selected bubble deletes it.
package cn.finalteam.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

public class BubbleTextView extends ImageView {
    private static final String HINT = "点击输入文字";
    private final GraffitiView mGraffitiView;
    private final float mDensity;
    private final int mTouchSlop;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private Bitmap mBubble;
    private String mText = "";
    private boolean mInEdit;
    private OperationListener mListener;
    /** Centre and width in photo pixels. */
    private float mCentreX, mCentreY, mWidth;
    private boolean mDragging;
    private float mDownX, mDownY, mLastX, mLastY;

    public BubbleTextView(Context context, GraffitiView graffitiView) {
        super(context);
        mGraffitiView = graffitiView;
        mDensity = context.getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Bitmap photo = graffitiView.mBitmap;
        if (graffitiView.getWidth() > 0) {
            mCentreX = graffitiView.toX(graffitiView.getWidth() / 2f);
            mCentreY = graffitiView.toY(graffitiView.getHeight() / 2f);
            mWidth = Math.min(photo.getWidth() * 0.6f, graffitiView.getWidth() * 0.5f / graffitiView.screenScale());
        } else {
            mCentreX = photo.getWidth() / 2f;
            mCentreY = photo.getHeight() / 2f;
            mWidth = photo.getWidth() * 0.5f;
        }
        graffitiView.mBubbleTextStack.add(this);
        graffitiView.invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        changeBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** Replaces the bubble picture, keeping text and place. */
    public void changeBitmap(Bitmap bitmap) {
        mBubble = bitmap;
        mGraffitiView.invalidate();
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        mGraffitiView.mListener.onEditText(false, mText);
        mGraffitiView.invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setInEdit(boolean inEdit) {
        mInEdit = inEdit;
        mGraffitiView.mListener.onSelectedText(inEdit);
        mGraffitiView.invalidate();
    }

    public boolean isInEdit() {
        return mInEdit;
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    private float height() {
        return mBubble == null ? mWidth / 2 : mWidth * mBubble.getHeight() / mBubble.getWidth();
    }

    private void updateRect() {
        mRect.set(mCentreX - mWidth / 2, mCentreY - height() / 2, mCentreX + mWidth / 2, mCentreY + height() / 2);
    }

    /** Radius of the delete mark, in photo pixels. */
    private float deleteRadius() {
        return 12 * mDensity / mGraffitiView.screenScale();
    }

    /** Draws the bubble in photo coordinates; with decorations, a selected bubble gets its frame and delete mark. */
    void drawOn(Canvas canvas, boolean decorations) {
        updateRect();
        if (mBubble != null) {
            canvas.drawBitmap(mBubble, null, mRect, null);
        }
        String text = mText.isEmpty() && decorations ? HINT : mText;
        if (!text.isEmpty()) {
            mTextPaint.setColor(mText.isEmpty() ? Color.GRAY : Color.BLACK);
            mTextPaint.setTextSize(height() * 0.16f);
            int width = Math.max(1, (int) (mWidth * 0.75f));
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), mTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(mCentreX - width / 2f, mCentreY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        if (decorations && mInEdit) {
            float line = 1.5f * mDensity / mGraffitiView.screenScale(), r = deleteRadius();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(line);
            mPaint.setColor(Color.WHITE);
            mPaint.setPathEffect(new DashPathEffect(new float[]{line * 4, line * 3}, 0));
            canvas.drawRect(mRect, mPaint);
            mPaint.setPathEffect(null);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0xFFE04040);
            canvas.drawCircle(mRect.left, mRect.top, r, mPaint);
            mPaint.setColor(Color.WHITE);
            float d = r / 2;
            canvas.drawLine(mRect.left - d, mRect.top - d, mRect.left + d, mRect.top + d, mPaint);
            canvas.drawLine(mRect.left - d, mRect.top + d, mRect.left + d, mRect.top - d, mPaint);
        }
    }

    /** Takes a touch of the GraffitiView (in its coordinates); true when the bubble uses it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = mGraffitiView.toX(event.getX()), y = mGraffitiView.toY(event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                updateRect();
                float r = deleteRadius() * 1.5f;
                if (mInEdit && Math.abs(x - mRect.left) < r && Math.abs(y - mRect.top) < r) {
                    if (mListener != null) {
                        mListener.onDeleteClick();
                    }
                    return true;
                }
                if (!mRect.contains(x, y)) {
                    return false;
                }
                mDragging = true;
                mDownX = event.getX();
                mDownY = event.getY();
                mLastX = x;
                mLastY = y;
                mGraffitiView.mBubbleTextStack.remove(this);
                mGraffitiView.mBubbleTextStack.add(this);
                if (mListener != null) {
                    mListener.onTop(this);
                    mListener.onEdit(this);
                }
                mGraffitiView.invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    return false;
                }
                mCentreX += x - mLastX;
                mCentreY += y - mLastY;
                mLastX = x;
                mLastY = y;
                mGraffitiView.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                boolean tap = Math.hypot(event.getX() - mDownX, event.getY() - mDownY) < mTouchSlop;
                if (tap && event.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onClick(this);
                }
                return true;
            default:
                return mDragging;
        }
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);
    }
}
