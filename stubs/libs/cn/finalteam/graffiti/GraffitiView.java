// Stand-in for the drawing view of this app's Graffiti fork (a replacement written from EditPhotoActivity): shows
// the photo fitted to the view, lets the screen zoom and pan it (setScale/setTrans), draws the user's pen strokes
// in the chosen colour and width over it (touches that reach onTouchEvent), shows a magnifier near the finger
// while drawing, holds the speech bubbles, undoes the last stroke, and on save() renders photo, strokes and
// bubbles at the photo's full size and hands the result to the listener.
package cn.finalteam.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GraffitiView extends View {
    /** The bubbles on the photo, the top one last. */
    public final List<BubbleTextView> mBubbleTextStack = new ArrayList<>();
    final Bitmap mBitmap;
    final GraffitiListener mListener;
    private final String mEraserPath;
    private final boolean mEraserImageIsResizeable;
    private final List<Stroke> mStrokes = new ArrayList<>();
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private Stroke mCurrent;
    private float mLastX, mLastY, mTouchX, mTouchY;
    private float mPaintSize;
    private int mColor = Color.RED;
    private float mPrivateScale = 1, mCentreTranX, mCentreTranY;
    private float mScale = 1, mTransX, mTransY;
    private float mAmplifierScale = 2.5f;
    private boolean mIsDrawableOutside;
    private boolean mReady;

    private static class Stroke {
        final Path path = new Path();
        final int color;
        final float width;

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    public GraffitiView(Context context, Bitmap bitmap, String eraserPath, boolean eraserImageIsResizeable, GraffitiListener listener) {
        super(context);
        mBitmap = bitmap;
        mEraserPath = eraserPath;
        mEraserImageIsResizeable = eraserImageIsResizeable;
        mListener = listener;
        mPaintSize = 5 * getResources().getDisplayMetrics().density;
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeCap(Paint.Cap.ROUND);
        mStrokePaint.setStrokeJoin(Paint.Join.ROUND);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPrivateScale = Math.min(w / (float) mBitmap.getWidth(), h / (float) mBitmap.getHeight());
        mCentreTranX = (w - mBitmap.getWidth() * mPrivateScale) / 2;
        mCentreTranY = (h - mBitmap.getHeight() * mPrivateScale) / 2;
        if (!mReady && w > 0 && h > 0) {
            mReady = true;
            mListener.onReady();
        }
    }

    /** Screen pixels per photo pixel at the current zoom. */
    float screenScale() {
        return mPrivateScale * mScale;
    }

    /** The photo x under screen x. */
    public float toX(float touchX) {
        return ((touchX - mTransX) / mScale - mCentreTranX) / mPrivateScale;
    }

    public float toY(float touchY) {
        return ((touchY - mTransY) / mScale - mCentreTranY) / mPrivateScale;
    }

    /** The x translation that puts photo x graffitiX under screen x touchX at the current zoom. */
    public float toTransX(float touchX, float graffitiX) {
        return touchX - (graffitiX * mPrivateScale + mCentreTranX) * mScale;
    }

    public float toTransY(float touchY, float graffitiY) {
        return touchY - (graffitiY * mPrivateScale + mCentreTranY) * mScale;
    }

    public void setScale(float scale) {
        mScale = scale;
        invalidate();
    }

    public float getScale() {
        return mScale;
    }

    public void setTrans(float transX, float transY) {
        mTransX = transX;
        mTransY = transY;
        invalidate();
    }

    public float getTransX() {
        return mTransX;
    }

    public float getTransY() {
        return mTransY;
    }

    /** Pen width in screen pixels. */
    public void setPaintSize(float paintSize) {
        mPaintSize = paintSize;
    }

    public float getPaintSize() {
        return mPaintSize;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /** Magnification of the loupe shown while drawing; 0 or less turns it off. */
    public void setAmplifierScale(float amplifierScale) {
        mAmplifierScale = amplifierScale;
        invalidate();
    }

    public float getAmplifierScale() {
        return mAmplifierScale;
    }

    public void setIsDrawableOutside(boolean isDrawableOutside) {
        mIsDrawableOutside = isDrawableOutside;
        invalidate();
    }

    /** Moves the photo back into view: centred along a side where it fits, edge to edge where it is larger. */
    public void centrePicAferAction() {
        mTransX += shift(getWidth(), mCentreTranX * mScale + mTransX, mBitmap.getWidth() * screenScale());
        mTransY += shift(getHeight(), mCentreTranY * mScale + mTransY, mBitmap.getHeight() * screenScale());
        invalidate();
    }

    private static float shift(float view, float start, float size) {
        if (size <= view) {
            return (view - size) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        return start + size < view ? view - (start + size) : 0;
    }

    public void removeBubbleTextView(BubbleTextView bubbleTextView) {
        mBubbleTextStack.remove(bubbleTextView);
        invalidate();
    }

    /** Takes back the last stroke. */
    public void undo() {
        if (!mStrokes.isEmpty()) {
            mStrokes.remove(mStrokes.size() - 1);
            invalidate();
        }
    }

    /** Renders photo, strokes and bubbles at the photo's size and hands the result to the listener. */
    public void save() {
        try {
            Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(result);
            drawStrokes(canvas);
            for (BubbleTextView bubble : mBubbleTextStack) {
                bubble.drawOn(canvas, false);
            }
            mListener.onSaved(result, loadEraser());
        } catch (OutOfMemoryError e) {
            mListener.onError(-1, "out of memory");
        }
    }

    private Bitmap loadEraser() {
        Bitmap eraser = mEraserPath == null ? null : BitmapFactory.decodeFile(mEraserPath);
        if (eraser != null && mEraserImageIsResizeable) {
            eraser = Bitmap.createScaledBitmap(eraser, mBitmap.getWidth(), mBitmap.getHeight(), true);
        }
        return eraser;
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : mStrokes) {
            drawStroke(canvas, stroke);
        }
        if (mCurrent != null) {
            drawStroke(canvas, mCurrent);
        }
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        mStrokePaint.setColor(stroke.color);
        mStrokePaint.setStrokeWidth(stroke.width);
        canvas.drawPath(stroke.path, mStrokePaint);
    }

    /** Draws the photo and everything on it, in photo coordinates. */
    private void drawContent(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.save();
        if (!mIsDrawableOutside) {
            canvas.clipRect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        drawStrokes(canvas);
        canvas.restore();
        for (BubbleTextView bubble : mBubbleTextStack) {
            bubble.drawOn(canvas, true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mTransX, mTransY);
        canvas.scale(mScale, mScale);
        canvas.translate(mCentreTranX, mCentreTranY);
        canvas.scale(mPrivateScale, mPrivateScale);
        drawContent(canvas);
        canvas.restore();
        if (mCurrent != null && mAmplifierScale > 0) {
            // The loupe sits in the top corner away from the finger and shows the area under it enlarged.
            float r = Math.min(getWidth(), getHeight()) / 5f, margin = r / 4;
            float cx = mTouchX < getWidth() / 2f ? getWidth() - r - margin : r + margin, cy = r + margin;
            canvas.save();
            mClip.reset();
            mClip.addCircle(cx, cy, r, Path.Direction.CW);
            canvas.clipPath(mClip);
            canvas.drawColor(Color.BLACK);
            canvas.translate(cx - mTouchX * mAmplifierScale, cy - mTouchY * mAmplifierScale);
            canvas.scale(mAmplifierScale, mAmplifierScale);
            canvas.translate(mTransX, mTransY);
            canvas.scale(mScale, mScale);
            canvas.translate(mCentreTranX, mCentreTranY);
            canvas.scale(mPrivateScale, mPrivateScale);
            drawContent(canvas);
            canvas.restore();
            canvas.drawCircle(cx, cy, r, mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mTouchX = event.getX();
        mTouchY = event.getY();
        float x = toX(mTouchX), y = toY(mTouchY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mCurrent = new Stroke(mColor, mPaintSize / screenScale());
                mCurrent.path.moveTo(x, y);
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCurrent != null) {
                    mCurrent.path.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrent != null) {
                    mCurrent.path.lineTo(x, y);
                    mStrokes.add(mCurrent);
                    mCurrent = null;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // A second finger means zooming, not drawing: the stroke begun is dropped.
                mCurrent = null;
                break;
        }
        invalidate();
        return true;
    }
}
