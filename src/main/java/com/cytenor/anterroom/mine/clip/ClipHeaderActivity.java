/*
 * Loads the picture from the intent data at a reduced sample size and places it in a ClipView. On
 * the OK button it asks the view for a square bitmap of side_length pixels (640 if the extra is
 * absent), writes it as a JPEG and returns its Uri with RESULT_OK. ClipView keeps one Matrix from
 * bitmap to view coordinates. onSizeChanged sets the frame and the first fit, drag and pinch
 * gestures post translations and scales onto the matrix, and keepFrameCovered corrects it after
 * each change. clip inverts it to find the framed source pixels.
 */
package com.cytenor.anterroom.mine.clip;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops a square head image: the picture (intent data) can be moved and pinched under a square
 * frame; "OK" cuts the framed part, scales it to "side_length" pixels, saves it as a JPEG and
 * returns its file Uri as the result data.
 */
public class ClipHeaderActivity extends MyBaseActivity implements View.OnClickListener {

    private ClipView clipView;
    private int sideLength;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_header);
        sideLength = getIntent().getIntExtra("side_length", 640);
        Bitmap bitmap = load(getIntent().getData());
        // A null Uri or a failed decode ends the screen without setting a result, so the caller
        // sees RESULT_CANCELED.
        if (bitmap == null) {
            showToast(getString(R.string.clip_load_fail));
            finish();
            return;
        }
        clipView = new ClipView(this, bitmap);
        ((FrameLayout) findViewById(R.id.fl_clip_container)).addView(clipView);
        findViewById(R.id.btn_clip_ok).setOnClickListener(this);
        findViewById(R.id.btn_clip_cancel).setOnClickListener(this);
    }

    /** Decodes the picture, sampled down so that its longer side stays near 2048 pixels. */
    private Bitmap load(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            int sample = 1;
            // Each step doubles the sample size. Example: a 4000 x 3000 picture gives 4000 > 2048
            // at sample 1, then 2000 at sample 2, so the loop stops at 2. If the bounds pass
            // failed, outWidth and outHeight are -1 and sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > 2048) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException | RuntimeException e) {
            // Any failure returns null, which onCreate turns into a toast and finish.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        // Any other click, such as the cancel button, finishes without a result.
        if (v.getId() == R.id.btn_clip_ok) {
            Bitmap head = clipView.clip(sideLength);
            // Where the other photos go: UserInfo.getFaceImage takes a path outside it for a cloud one.
            File file = new File(PHOTO_ROOT, "head_" + System.currentTimeMillis() + ".jpg");
            try {
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                head.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                // On a write failure the screen stays open and sets no result.
                showToast(getString(R.string.clip_save_fail));
                return;
            }
            Intent data = new Intent();
            data.setData(Uri.fromFile(file));
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** The picture under a square frame; outside the frame it is dimmed. */
    static class ClipView extends View {
        private final Bitmap bitmap;
        private final Matrix matrix = new Matrix();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        private final Paint shade = new Paint();
        private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF frame = new RectF();
        private final ScaleGestureDetector scaleDetector;
        private float lastX, lastY;
        /**
         * Set after the first non-empty layout, so a later size change keeps the user's pan and
         * zoom.
         */
        private boolean laidOut;

        ClipView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            shade.setColor(0x99000000);
            border.setColor(Color.WHITE);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // The scale is applied around the fingers' focus point, so the spot under the
                    // fingers stays in place.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                    keepFrameCovered();
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // The frame is 80% of the shorter side, centered. Example: a 1080 x 1920 view gives a
            // side of 864 and a frame of 108, 528, 972, 1392.
            float side = Math.min(w, h) * 0.8f;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            if (!laidOut && w > 0 && h > 0) {
                laidOut = true;
                // The larger of the two ratios makes the picture cover the frame. Example: a 2000
                // x 1000 bitmap with side 864 gives max(0.432, 0.864) = 0.864, so the picture is
                // 1728 x 864, centered in the view.
                float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
                matrix.setScale(scale, scale);
                matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, paint);
            canvas.drawRect(0, 0, getWidth(), frame.top, shade);
            canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, shade);
            canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shade);
            canvas.drawRect(frame, border);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            scaleDetector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                // When the first of two pointers lifts, the remaining finger is at index 1 in this
                // event, so its position is taken; otherwise index 0 is the finger that stays, or
                // the one just pressed. The next single-finger move then starts from the right
                // point instead of jumping.
                int index = action == MotionEvent.ACTION_POINTER_UP && event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
            } else if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                // Drags apply only with one finger and no pinch in progress, so panning and
                // zooming do not fight.
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                keepFrameCovered();
                invalidate();
            }
            return true;
        }

        /** Keeps the picture at least as large as the frame and covering it. */
        private void keepFrameCovered() {
            RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            matrix.mapRect(shown);
            if (shown.width() < frame.width() || shown.height() < frame.height()) {
                // Growing about the frame center by the larger ratio restores cover. Example: a
                // shown size of 700 x 432 against an 864 frame gives max(1.234, 2.0) = 2.0.
                float grow = Math.max(frame.width() / shown.width(), frame.height() / shown.height());
                matrix.postScale(grow, grow, frame.centerX(), frame.centerY());
                shown.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                matrix.mapRect(shown);
            }
            // shown is now at least as large as the frame, so on each axis at most one edge can
            // lie inside it. Example: shown.left 150 with frame.left 108 gives dx = -42.
            float dx = 0, dy = 0;
            if (shown.left > frame.left) dx = frame.left - shown.left;
            if (shown.right < frame.right) dx = frame.right - shown.right;
            if (shown.top > frame.top) dy = frame.top - shown.top;
            if (shown.bottom < frame.bottom) dy = frame.bottom - shown.bottom;
            matrix.postTranslate(dx, dy);
        }

        /** The framed part of the picture, scaled to size x size pixels. */
        Bitmap clip(int size) {
            Matrix inverse = new Matrix();
            // Only uniform scales and translations are posted, so the inverse maps the square
            // frame back to a square of bitmap pixels.
            matrix.invert(inverse);
            RectF src = new RectF(frame);
            inverse.mapRect(src);
            Rect cut = new Rect(Math.max(0, Math.round(src.left)), Math.max(0, Math.round(src.top)),
                    Math.min(bitmap.getWidth(), Math.round(src.right)), Math.min(bitmap.getHeight(), Math.round(src.bottom)));
            // If the clamped cut is empty, the whole picture is used instead.
            if (cut.width() <= 0 || cut.height() <= 0) {
                cut.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            // Drawing from cut into a size x size rectangle does the scaling, with filtering, in
            // one step. Example: a 1000 pixel cut with size 640 is scaled by 0.64.
            new Canvas(out).drawBitmap(bitmap, cut, new Rect(0, 0, size, size), paint);
            return out;
        }
    }
}
