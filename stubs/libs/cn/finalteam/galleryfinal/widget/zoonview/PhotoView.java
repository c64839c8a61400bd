// Stand-in for GalleryFinal's widget.zoonview.PhotoView (a replacement written from the app's callers): an
// image view that the preview screens rotate (and shrink when turned sideways) and the user zooms with two
// fingers and pans while zoomed.
package cn.finalteam.galleryfinal.widget.zoonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private float baseScale = 1f;
    private float zoom = 1f;
    private float lastX, lastY;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom = Math.max(1f, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                applyScale();
                return true;
            }
        });
    }

    /** Turns the picture to degree at its normal size. */
    public void setPhotoViewRotation(int degree) {
        RotateAndScale(degree, 1f);
    }

    /** Turns the picture to degree and shows it at scale times its normal size. */
    public void RotateAndScale(int degree, float scale) {
        setRotation(degree);
        baseScale = scale > 0 ? scale : 1f;
        zoom = 1f;
        setTranslationX(0);
        setTranslationY(0);
        applyScale();
    }

    private void applyScale() {
        setScaleX(baseScale * zoom);
        setScaleY(baseScale * zoom);
        if (zoom == 1f) {
            setTranslationX(0);
            setTranslationY(0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        // A zoomed picture keeps the gesture, so a surrounding pager does not swipe away.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(zoom > 1f || event.getPointerCount() > 1);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoom > 1f && !scaleDetector.isInProgress()) {
            setTranslationX(getTranslationX() + event.getRawX() - lastX);
            setTranslationY(getTranslationY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
