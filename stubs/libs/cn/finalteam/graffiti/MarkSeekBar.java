// Stand-in for the colour bar of this app's Graffiti fork (a replacement written from EditPhotoActivity): a seek
// bar whose track shows the ColorPickGradient colours (progress / 100 is the gradient position) and whose thumb is
// a round mark filled by getGradientDrawable(), which the screen paints in the chosen colour.
package cn.finalteam.graffiti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MarkSeekBar extends View {
    private int max = 100;
    private int progress;
    private final GradientDrawable mark = new GradientDrawable();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private OnSeekBarChangeListener listener;

    public MarkSeekBar(Context context) {
        this(context, null);
    }

    public MarkSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mark.setShape(GradientDrawable.OVAL);
        mark.setColor(Color.WHITE);
        mark.setStroke((int) (2 * getResources().getDisplayMetrics().density), Color.WHITE);
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(max, value));
        if (value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, value, fromUser);
        }
    }

    /** The thumb mark; setting its colour shows the chosen colour. */
    public GradientDrawable getGradientDrawable() {
        return mark;
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return getHeight() / 2f;
    }

    private float xOf(float value) {
        return radius() + value / max * (getWidth() - 2 * radius());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = ColorPickGradient.PICKCOLORBAR_COLORS.length;
        trackPaint.setShader(new LinearGradient(xOf(ColorPickGradient.stop(0) * 100), 0,
                xOf(ColorPickGradient.stop(n - 1) * 100), 0, ColorPickGradient.PICKCOLORBAR_COLORS, null, Shader.TileMode.CLAMP));
        float r = radius(), half = r / 3;
        track.set(r, getHeight() / 2f - half, getWidth() - r, getHeight() / 2f + half);
        canvas.drawRoundRect(track, half, half, trackPaint);
        float x = xOf(progress);
        mark.setBounds((int) (x - r * 0.8f), (int) (r - r * 0.8f), (int) (x + r * 0.8f), (int) (r + r * 0.8f));
        mark.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int value = Math.round((event.getX() - radius()) / Math.max(1, getWidth() - 2 * radius()) * max);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                setProgress(value, true);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(value, true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgress(value, true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(MarkSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(MarkSeekBar seekBar);

        void onStopTrackingTouch(MarkSeekBar seekBar);
    }
}
