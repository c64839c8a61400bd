/*
 * Hosts a full-screen photo editor: it loads a bitmap from the path in the launch parameters,
 * places a GraffitiView over it, and returns the saved JPEG's path (or an error code) to the
 * caller. onCreate must finish building the view and the shared click listener before initView,
 * which wires the colour bar, buttons, speech bubbles and one touch listener onto them. Touches go
 * first to the on-screen bubbles, then to tap detection that toggles the settings panel, then to
 * one-finger panning or two-finger pan/zoom. Pen mode and bubble mode are switched by the click
 * listener through the shared mIsMovingPic flag, which the touch listener reads.
 */
package cn.finalteam.graffiti;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.R;
import cn.forward.androids.utils.ImageUtils;
import cn.forward.androids.utils.LogUtil;
import cn.forward.androids.utils.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Activity result contract: RESULT_OK carries the saved file's absolute path under KEY_IMAGE_PATH,
 * while RESULT_ERROR is set when saving fails.
 */
public class EditPhotoActivity extends Activity {
    /**
     * Negative custom result code, so it cannot be mistaken for RESULT_OK (-1) or RESULT_CANCELED
     * (0).
     */
    public static final int RESULT_ERROR = -111;
    private String mImagePath;
    private Bitmap mBitmap;
    private FrameLayout mFrameLayout;
    private GraffitiView mGraffitiView;
    private View mSettingsPanel;
    private View mShapeModeContainer;
    private EditText edit_qipao;
    private View mBtn_qipao_left;
    private View mBtn_qipao_right;
    private Button btn_edit_confirm;
    private View mBtnPen;
    private ImageView mBtnColor;
    /**
     * True while the settings panel is hidden; showView and hideView keep it in step with the
     * panel, and tap detection reads it to decide which way to toggle.
     */
    private boolean mSettingsHide = false;
    /**
     * False only in pen mode. The touch listener then returns false, so events fall through to the
     * GraffitiView's own touch handling instead of panning the picture.
     */
    private boolean mIsMovingPic = true;
    private FrameLayout flt_pen;
    private FrameLayout flt_qipao_left;
    private FrameLayout flt_qipao_right;
    private FrameLayout graffiti__title_bar;
    private AlphaAnimation mViewShowAnimation;
    private AlphaAnimation mViewHideAnimation;
    private Runnable mHideDelayRunnable;
    private Runnable mShowDelayRunnable;
    private MarkSeekBar mSbColor;
    private View mSelectedTextEditContainer;
    private View mEditContainer;
    private BubbleTextView mCurrentEditTextView;
    private BubbleInputDialog mBubbleInputDialog;

    private View.OnClickListener mOnClickListener;
    /**
     * Rough pointer count for the current gesture: 1 after ACTION_DOWN, plus one per extra finger
     * down and minus one per finger up, reset to 0 when the gesture ends with several fingers. A
     * value of 2 or more selects pan/zoom handling.
     */
    private int mTouchMode;
    private float mOldDist;
    private float mNewDist;
    private float mOldScale;
    private float mTouchCentreX;
    private float mTouchCentreY;
    private float mTouchLastX;
    private float mTouchLastY;
    private int mTouchSlop;
    private TextView revoke;
    private float mToucheCentreXOnGraffiti;
    private float mToucheCentreYOnGraffiti;
    /**
     * Re-entry guard for scalePic; it is set on press and cleared by ScaleOnTouchListener on
     * release.
     */
    private boolean mIsScaling = false;
    private float mScale = 1.0f;
    /**
     * Pinch zoom clamps the view's scale to the range [mMinScale, mMaxScale], so the picture is
     * never shown smaller than its base size.
     */
    private final float mMaxScale = 3.5f;
    private final float mMinScale = 1.0f;
    private Runnable mUpdateScale;
    /**
     * Last two-finger event seen; morePointTranslate treats it only as a non-null "two fingers
     * already seen" marker, while the stored coordinates below hold the actual previous positions.
     */
    private MotionEvent oldMoreEvent;
    private float oldMoreEventX0;
    private float oldMoreEventX1;
    private float oldMoreEventY0;
    private float oldMoreEventY1;
    private float morePointTranslateX;
    private float morePointTranslateY;
    /**
     * Image-space point that sits at the view's centre when scalePic runs; updateScale keeps this
     * point centred while the scale changes.
     */
    float mCenterXOnGraffiti;
    float mCenterYOnGraffiti;

    /**
     * A distance in touch coordinates. morePointTranslate uses it as the most two fingers' moves
     * may differ and still count as one drag.
     */
    private final int MAX_DRAG_MOVE_DIFFERENCE = 40;
    /**
     * 涂鸦参数
     */
    public static final String KEY_PARAMS = "key_graffiti_params";
    /**
     * 涂鸦图片地址
     */
    public static final String KEY_IMAGE_PATH = "key_image_path";
    /**
     * 打印日志
     */
    public static final String TAG = "Graffiti";

    /**
     * Launch parameters, restored from saved state first and then from the Intent. Everything in
     * onCreate depends on them being non-null.
     */
    private GraffitiParams mGraffitiParams;

    /**
     * 启动涂鸦界面，结果监听
     *
     * @param activity
     * @param params
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, GraffitiParams params, int requestCode) {
        // The params object travels as a Parcelable extra under KEY_PARAMS; onCreate reads it back
        // from there.
        Intent intent = new Intent(activity, EditPhotoActivity.class);
        intent.putExtra(KEY_PARAMS, params);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 启动涂鸦界面，结果监听
     *
     * @param activity
     * @param srcImagePath
     * @param newImagePath
     * @param isDirPath
     * @param requestCode
     */
    @Deprecated
    public static void startActivityForResult(Activity activity, String srcImagePath, String newImagePath, boolean isDirPath, int requestCode) {
        // Legacy overload: wraps the separate path arguments into a GraffitiParams. isDirPath
        // decides whether newImagePath is a folder that gets a timestamped file name, or the exact
        // output file.
        GraffitiParams params = new GraffitiParams();
        params.mImagePath = srcImagePath;
        params.mSavePath = newImagePath;
        params.mSavePathIsDir = isDirPath;
        startActivityForResult(activity, params, requestCode);
    }

    /**
     * 启动涂鸦界面，结果监听
     *
     * @param activity
     * @param imagePath
     * @param requestCode
     */
    @Deprecated
    public static void startActivityForResult(Activity activity, String imagePath, int requestCode) {
        // Only the source path is set, so the save path stays at its default; an empty save path
        // makes onSaved write under the DCIM folder.
        GraffitiParams params = new GraffitiParams();
        params.mImagePath = imagePath;
        startActivityForResult(activity, params, requestCode);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the params so that onCreate can rebuild the editor from savedInstanceState after
        // the activity is recreated.
        outState.putParcelable(KEY_PARAMS, mGraffitiParams);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
        mGraffitiParams = savedInstanceState.getParcelable(KEY_PARAMS);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the launch Intent, so a recreated activity keeps the
        // params it had before.
        if (savedInstanceState != null) {
            mGraffitiParams = savedInstanceState.getParcelable(KEY_PARAMS);
        }
        if (mGraffitiParams == null) {
            mGraffitiParams = getIntent().getExtras().getParcelable(KEY_PARAMS);
        }
        // Without params or an image path there is nothing to edit, so the activity closes without
        // setting a result.
        if (mGraffitiParams == null) {
            LogUtil.e("TAG", "mGraffitiParams is null!");
            finish();
            return;
        }
        mImagePath = mGraffitiParams.mImagePath;
        if (mImagePath == null) {
            LogUtil.e("TAG", "mImagePath is null!");
            finish();
            return;
        }
        LogUtil.d("TAG", mImagePath);
        // Both window flags must be applied before setContentView below, because Android rejects
        // requestWindowFeature once content has been added.
        if (mGraffitiParams.mIsFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Decoding failure (null) also ends the activity here, before any view is inflated.
        mBitmap = ImageUtils.createBitmapFromPath(mImagePath, this);
        if (mBitmap == null) {
            LogUtil.e("TAG", "bitmap is null!");
            finish();
            return;
        }

        setContentView(R.layout.layout_edit_photo);
        mFrameLayout = (FrameLayout) findViewById(R.id.graffiti_container);
        // The listener passed here receives GraffitiView's callbacks; onSaved does the file
        // writing and picks the activity result.
        mGraffitiView = new GraffitiView(this, mBitmap, mGraffitiParams.mEraserPath, mGraffitiParams.mEraserImageIsResizeable, new GraffitiListener() {
            @Override
            public void onSaved(Bitmap bitmap, Bitmap bitmapEraser) {
                // Only the composed bitmap is written, so the eraser bitmap is recycled right away
                // to free its memory.
                if (bitmapEraser != null) {
                    bitmapEraser.recycle();
                }
                FileOutputStream fos = null;
                String savePath = mGraffitiParams.mSavePath;
                boolean savePathIsDir = mGraffitiParams.mSavePathIsDir;
                File file = null;
                File saveDir = null;
                // Output file choice: an empty save path gives external
                // storage/DCIM/anterroom/photo/<millis>.jpg. A directory save path gives
                // <dir>/<millis>.jpg, and any other path is used as the file itself, with its
                // parent folder created. For example, a directory "/sdcard/out" at millis 1000
                // gives "/sdcard/out/1000.jpg".
                if (TextUtils.isEmpty(savePath)) {
                    File DCIMPath = new File(Environment.getExternalStorageDirectory(), "DCIM");
                    saveDir = new File(DCIMPath, "anterroom/photo");
                    file = new File(saveDir, System.currentTimeMillis() + ".jpg");
                } else {
                    if (savePathIsDir) {
                        saveDir = new File(savePath);
                        file = new File(saveDir, System.currentTimeMillis() + ".jpg");
                    } else {
                        file = new File(savePath);
                        saveDir = file.getParentFile();
                    }
                }
                // Creates the whole folder chain if it is missing; if the folder already exists,
                // mkdirs just returns false and the write still goes ahead.
                saveDir.mkdirs();
                try {
                    fos = new FileOutputStream(file);
                    // JPEG at quality 100, the highest the compressor accepts (range 0 to 100).
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    Intent intent = new Intent();
                    intent.putExtra(KEY_IMAGE_PATH, file.getAbsolutePath());
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure to open or write the file is turned into RESULT_ERROR via
                    // onError; the stream is still closed in finally.
                    onError(-2, e.getMessage());
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String msg) {
                setResult(RESULT_ERROR);
                finish();
            }

            @Override
            public void onReady() {
                // Uses the configured paint size only when it is positive; zero or a negative
                // value keeps the view's current size.
                mGraffitiView.setPaintSize(mGraffitiParams.mPaintSize > 0 ? mGraffitiParams.mPaintSize : mGraffitiView.getPaintSize());
            }

            @Override
            public void onSelectedText(boolean isSelectedTextBox) {

            }

            @Override
            public void onEditText(boolean paintModel, String text) {

            }
        });
        mGraffitiView.setIsDrawableOutside(mGraffitiParams.mIsDrawableOutside);
        // The drawing view is added at runtime and fills the container, so the layout only needs
        // to supply an empty FrameLayout.
        mFrameLayout.addView(mGraffitiView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Created before initView, which registers this single instance on every button; swapping
        // these two lines would register null listeners.
        mOnClickListener = new GraffitiOnClickListener();
        // Minimum finger-distance change, in pixels, before a pinch counts as a zoom in the touch
        // listener.
        mTouchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();
        initView();
    }

    private void initColorBar() {
        // Builds a rounded rectangle whose shader is a diagonal gradient across
        // ColorPickGradient.PICKCOLORBAR_COLORS, recreated for each size the drawable is given.
        ShapeDrawable.ShaderFactory fac = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                LinearGradient lg = new LinearGradient(0, 0, width,
                        height, ColorPickGradient.PICKCOLORBAR_COLORS,
                        null, Shader.TileMode.REPEAT);
                return lg;
            }
        };
        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new RectShape());
        paint.setCornerRadius(10f);

        paint.setShaderFactory(fac);
    }

    private void initView() {


        graffiti__title_bar = (FrameLayout) findViewById(R.id.graffiti__title_bar);
        // An empty click listener makes the title bar clickable, so touches landing on it are
        // consumed there rather than reaching views behind it.
        graffiti__title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mBubbleInputDialog = new BubbleInputDialog(this);
        // Text typed in the dialog is applied to whichever bubble was handed to it by
        // setBubbleTextView before show().
        mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            @Override
            public void onComplete(BubbleTextView bubbleTextView, String str) {
                bubbleTextView.setText(str);
            }

        });
        // Closing the dialog brings the settings panel back; the bubble click handler hid it
        // before opening the dialog.
        mBubbleInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showView(mSettingsPanel);
            }
        });
        mSbColor = (MarkSeekBar) findViewById(R.id.seek_bar);
        mBtnColor = (ImageView) findViewById(R.id.btn_set_color);
        mBtnColor.setOnClickListener(mOnClickListener);
        // Progress runs from 0 to 140, but the change handler keeps it within 5 to 135, so the
        // colour point never reaches the bar's ends.
        mSbColor.setMax(140);
        mSbColor.setOnSeekBarChangeListener(new MarkSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(MarkSeekBar seekBar, int progress, boolean fromUser) {
                //颜色点保持在有效区域
                if (progress < 5) {
                    mSbColor.setProgress(5);
                    progress = 5;
                }
                if (progress > 135) {
                    mSbColor.setProgress(135);
                    progress = 135;
                }

                // Progress is mapped to a gradient fraction; for example, progress 25 gives 0.25
                // and progress 135 gives 1.35. The same colour is then pushed to the seek bar
                // thumb, the colour button background and the pen.
                final float radio = progress / 100.0f;
                final int mColor = new ColorPickGradient().getColor(radio);
                seekBar.getGradientDrawable().setColor(mColor);

                // Casts the colour button's background, so that background must be a
                // GradientDrawable in the layout.
                GradientDrawable myGrad = (GradientDrawable) mBtnColor.getBackground();
                myGrad.setColor(mColor);
                mSbColor.invalidate();
                mGraffitiView.setColor(mColor);
            }

            @Override
            public void onStartTrackingTouch(MarkSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(MarkSeekBar seekBar) {
                // On release, snaps the progress to the position ColorPickGradient returns for the
                // current fraction, less 5. For instance, a returned 0.5 becomes progress 45.
                int progress = seekBar.getProgress();
                // 至0点
                float per = (float) (progress / 100.0);
                float positon = new ColorPickGradient().getPositon(per);
                seekBar.setProgress((int) (positon * 100 - 5));
            }
        });
        mSbColor.setProgress(25);

        //撤销
        findViewById(R.id.revoke).setOnClickListener(mOnClickListener);

        /*画笔编辑部分*/
        mSelectedTextEditContainer = findViewById(R.id.graffiti_text_edit_container);
        // As with the title bar, the empty listener makes this container swallow taps so they do
        // not reach the drawing view underneath.
        mSelectedTextEditContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        /*贴图编辑部分*/
        mEditContainer = findViewById(R.id.graffiti_edit_container);
        View btnConfirm = findViewById(R.id.graffiti_btn_finish);
        btnConfirm.setOnClickListener(mOnClickListener);

        View btnBack = findViewById(R.id.graffiti_btn_back);
        btnBack.setOnClickListener(mOnClickListener);

        flt_pen = (FrameLayout) findViewById(R.id.flt_pen);
        flt_qipao_left = (FrameLayout) findViewById(R.id.flt_qipao_left);
        flt_qipao_right = (FrameLayout) findViewById(R.id.flt_qipao_right);
        /*气泡*/
        mBtn_qipao_left = findViewById(R.id.btn_qipao_left);
        mBtn_qipao_left.setOnClickListener(mOnClickListener);

        mBtn_qipao_right = findViewById(R.id.btn_qipao_right);
        mBtn_qipao_right.setOnClickListener(mOnClickListener);

        mBtnPen = findViewById(R.id.btn_pen);
        mBtnPen.setOnClickListener(mOnClickListener);

        //容器点击事件
        flt_pen.setOnClickListener(mOnClickListener);
        flt_qipao_left.setOnClickListener(mOnClickListener);
        flt_qipao_right.setOnClickListener(mOnClickListener);


        //设置面板动作栏
        mSettingsPanel = findViewById(R.id.graffiti_panel);
        // Several stages run on each event in order: panel show/hide scheduling, bubbles,
        // quick-tap toggling, then pan and zoom. Any bubble that consumes the event ends
        // processing early.
        mGraffitiView.setOnTouchListener(new View.OnTouchListener() {
            // Set when a second finger lands, so that the next one-finger move only resyncs
            // mTouchLastX/Y instead of jumping by the distance between fingers.
            boolean mIsBusy = false;
            long lastMultiTouchTime = 0L;//最后触发双击的时间
            long lastCkeckMultiTouchTime = 0L;//最后记录双击触摸的时间

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //设置显隐
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    // Every press schedules the panel to hide after the configured delay,
                    // cancelling any pending show or hide first so only one is queued.
                    case MotionEvent.ACTION_DOWN: {
                        //启动检测触摸状态
                        lastCkeckMultiTouchTime = System.currentTimeMillis();
                        mSettingsPanel.removeCallbacks(mHideDelayRunnable);
                        mSettingsPanel.removeCallbacks(mShowDelayRunnable);
                        mSettingsPanel.postDelayed(mHideDelayRunnable, mGraffitiParams.mChangePanelVisibilityDelay);
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                    // Every release schedules the panel to show again, except while the bubble
                    // text dialog is open.
                    case MotionEvent.ACTION_CANCEL: {
                        if (!mBubbleInputDialog.isShowing()) {
                            mSettingsPanel.removeCallbacks(mHideDelayRunnable);
                            mSettingsPanel.removeCallbacks(mShowDelayRunnable);
                            mSettingsPanel.postDelayed(mShowDelayRunnable, mGraffitiParams.mChangePanelVisibilityDelay);
                        }
                    }
                    break;
                }
                //对于图片已处理的判断
                if (mGraffitiView.mBubbleTextStack.size() > 0) {
                    for (int i = mGraffitiView.mBubbleTextStack.size() - 1; i >= 0; i--) {
                        BubbleTextView bubbleTextView = mGraffitiView.mBubbleTextStack.get(i);
                        if (bubbleTextView.onTouchEvent(event)) {
                            return true;
                        }
                    }
                }

                //重置触摸效果
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {

                        long currentTimeMillis = System.currentTimeMillis();
                        int TOUCH_MULTI_TIMESPAN = 100;
                        //两击情况
                        if (currentTimeMillis - lastCkeckMultiTouchTime < TOUCH_MULTI_TIMESPAN) {
                            if (mSettingsHide) {
                                mSettingsPanel.removeCallbacks(mHideDelayRunnable);
                                mSettingsPanel.removeCallbacks(mShowDelayRunnable);
                                mSettingsPanel.postDelayed(mShowDelayRunnable, mGraffitiParams.mChangePanelVisibilityDelay);
                            } else {
                                if (mCurrentEditTextView != null && mCurrentEditTextView.isInEdit()) {
                                    break;
                                }
                                mSettingsPanel.removeCallbacks(mHideDelayRunnable);
                                mSettingsPanel.removeCallbacks(mShowDelayRunnable);
                                mSettingsPanel.postDelayed(mHideDelayRunnable, mGraffitiParams.mChangePanelVisibilityDelay);
                            }
                        }
                    }
                    break;
                }
                // Re-reads the view's scale each event so that mScale stays in step with any
                // change made elsewhere.
                mScale = mGraffitiView.getScale();
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        lastMultiTouchTime = System.currentTimeMillis();
                        mTouchMode = 1;
                        mTouchLastX = event.getX();
                        mTouchLastY = event.getY();
                        // In pen mode this returns false, which passes the whole gesture on to
                        // GraffitiView's own onTouchEvent.
                        return mIsMovingPic;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (mTouchMode >= 2) {
                            //判断是否响应多指头动作
                            if (oldMoreEvent != null) {
                                int returnresult = morePointTranslate(event);
                                if (returnresult != 0) {
                                    // Pans by the first finger's delta and updates the stored
                                    // finger positions, so the next move is measured from here.
                                    mGraffitiView.setTrans(mGraffitiView.getTransX() + morePointTranslateX, mGraffitiView.getTransY() + morePointTranslateY);
                                    oldMoreEventX0 = event.getX(0);
                                    oldMoreEventX1 = event.getX(1);
                                    oldMoreEventY0 = event.getY(0);
                                    oldMoreEventY1 = event.getY(1);
                                    break;
                                }

                            }
                            mNewDist = spacing(event);
                            // Distances that change by less than the touch slop are ignored, so
                            // small finger wobble does not rescale the picture.
                            if (Math.abs(mNewDist - mOldDist) >= mTouchSlop) {
                                // Scale is relative to the values recorded at ACTION_POINTER_DOWN.
                                // For example, with old distance 200 px, new distance 300 px and
                                // old scale 1.2, the result is 1.8; a new distance of 900 px would
                                // give 5.4, which is clamped to 3.5.
                                float scale = mNewDist / mOldDist;

                                mScale = mOldScale * scale;
                                if (mScale > mMaxScale) mScale = mMaxScale;
                                if (mScale < mMinScale) mScale = mMinScale;
                                mGraffitiView.setScale(mScale);
                                // Recomputes the translation so that the image point first under
                                // the fingers' midpoint stays under that midpoint after scaling.
                                float transX = mGraffitiView.toTransX(mTouchCentreX, mToucheCentreXOnGraffiti);
                                float transY = mGraffitiView.toTransY(mTouchCentreY, mToucheCentreYOnGraffiti);
                                mGraffitiView.setTrans(transX, transY);
                            }

                            //更新多指头动作
                            oldMoreEvent = event;
                            oldMoreEventX0 = event.getX(0);
                            oldMoreEventX1 = event.getX(1);
                            oldMoreEventY0 = event.getY(0);
                            oldMoreEventY1 = event.getY(1);

                        } else {
                            //禁止触摸后
                            if (!mIsMovingPic) {
                                return false;
                            }
                            if (mIsBusy) {
                                mIsBusy = false;
                                mTouchLastX = event.getX();
                                mTouchLastY = event.getY();
                                break;
                            }
                            // Pans by the finger's movement since the last event; for example,
                            // from (100,100) to (110,95) shifts the view by +10 horizontally and
                            // -5 vertically.
                            float dX = event.getX() - mTouchLastX;
                            float dY = event.getY() - mTouchLastY;
                            mGraffitiView.setTrans(mGraffitiView.getTransX() + dX, mGraffitiView.getTransY() + dY);
                            mTouchLastX = event.getX();
                            mTouchLastY = event.getY();
                        }
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP: {
                        // Returning false here lets GraffitiView see the lifted pointer as well.
                        mTouchMode -= 1;
                        return false;
                    }
                    case MotionEvent.ACTION_POINTER_DOWN: {
                        //多指头触摸的存储，用于响应平滑
                        oldMoreEvent = event;
                        oldMoreEventX0 = event.getX(0);
                        oldMoreEventX1 = event.getX(1);
                        oldMoreEventY0 = event.getY(0);
                        oldMoreEventY1 = event.getY(1);
                        mTouchMode += 1;
                        mOldScale = mGraffitiView.getScale();
                        mOldDist = spacing(event);
                        mTouchCentreX = (event.getX(0) + event.getX(1)) / 2;
                        mTouchCentreY = (event.getY(0) + event.getY(1)) / 2;
                        mToucheCentreXOnGraffiti = mGraffitiView.toX(mTouchCentreX);
                        mToucheCentreYOnGraffiti = mGraffitiView.toY(mTouchCentreY);
                        mIsBusy = true;
                        long currentTimeMillis = System.currentTimeMillis();
                        int POINTER_MULTI_TIMESPAN = 100;
                        // A second finger that arrives within 100 ms of the first returns false
                        // and is left to GraffitiView; a later one is treated as a pan or zoom
                        // here.
                        return currentTimeMillis - lastMultiTouchTime > POINTER_MULTI_TIMESPAN;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // Ending a multi-finger gesture resets the pointer count and consumes the
                        // event; a single-finger end returns mIsMovingPic, as ACTION_DOWN did.
                        if (mTouchMode > 1) {
                            mTouchMode = 0;
                            break;
                        }
                        return mIsMovingPic;
                    }
                }


                return true;
            }
        });
        // Shared 500 ms fade-in and fade-out used by showView and hideView.
        mViewShowAnimation = new AlphaAnimation(0, 1);
        mViewShowAnimation.setDuration(500);
        mViewHideAnimation = new AlphaAnimation(1, 0);
        mViewHideAnimation.setDuration(500);
        // Both runnables are posted on mSettingsPanel with delays, so removeCallbacks on that same
        // view can cancel a pending toggle.
        mHideDelayRunnable = new Runnable() {

            @Override
            public void run() {
                hideView(mSettingsPanel);
            }
        };
        mShowDelayRunnable = new Runnable() {

            @Override
            public void run() {
                showView(mSettingsPanel);
            }
        };
    }

    /**
     * 多指头触摸后平滑移动响应情况的判断
     *
     * @param event
     */
    private int morePointTranslate(MotionEvent event) {
        //如果执行移动情况啊
        int i = 0;
        if (oldMoreEvent != null) {
            // Each finger's movement since the last stored positions; only finger 0's delta
            // becomes the pan amount.
            float desX0 = -oldMoreEventX0 + event.getX(0);
            float desX1 = -oldMoreEventX1 + event.getX(1);
            float desY0 = -oldMoreEventY0 + event.getY(0);
            float desY1 = -oldMoreEventY1 + event.getY(1);

            //仅响应X轴情况
            if (Math.abs(desX0 - desX1) <= MAX_DRAG_MOVE_DIFFERENCE &&
                    desX0 != 0) {
                i = 1;
                morePointTranslateX = desX0;
                morePointTranslateY = 0;
            }
            //仅响应Y轴情况
            if (Math.abs(desY0 - desY1) <= MAX_DRAG_MOVE_DIFFERENCE &&
                    desY0 != 0) {
                i = 2;
                morePointTranslateY = desY0;
                morePointTranslateX = 0;
            }
            //同时响应X、Y轴情况
            if (Math.abs(desX0 - desX1) <= MAX_DRAG_MOVE_DIFFERENCE &&
                    Math.abs(desY0 - desY1) <= MAX_DRAG_MOVE_DIFFERENCE &&
                    desX0 != 0 && desY0 != 0) {
                i = 3;
                morePointTranslateX = desX0;
                morePointTranslateY = desY0;
            }
        }
        return i;
    }

    /**
     * 计算touch两点之间的距离.
     *
     * @param event 触发的motionEvent
     * @return 两点之间距离
     */
    private float spacing(MotionEvent event) {
        // Straight-line distance between pointers 0 and 1; for example, offsets of 3 and 4 px give
        // 5. The event must hold at least two pointers.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void addBubble(final int res) {
        // When a bubble is already being edited, a bubble button only swaps that bubble's
        // background image; otherwise it creates a new bubble and makes it the one being edited.
        mGraffitiView.centrePicAferAction();
        //如果存在编辑的文本，则仅将其的背景改掉即可
        if (mCurrentEditTextView != null && mCurrentEditTextView.isInEdit()) {
            mCurrentEditTextView.changeBitmap(BitmapFactory.decodeResource(getResources(), res));
        } else {
            final BubbleTextView bubbleTextView = new BubbleTextView(this, mGraffitiView);
            bubbleTextView.setImageResource(res);
            // Callbacks from the bubble keep at most one bubble in edit mode, and clear
            // mCurrentEditTextView when that bubble is deleted.
            final BubbleTextView.OperationListener operationListener = new BubbleTextView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    mGraffitiView.removeBubbleTextView(bubbleTextView);
                    if (mCurrentEditTextView == bubbleTextView) {
                        mCurrentEditTextView = null;
                    }
                }

                @Override
                public void onEdit(BubbleTextView bubbleTextView) {
                    if (mCurrentEditTextView != bubbleTextView) {
                        if (mCurrentEditTextView != null) {
                            mCurrentEditTextView.setInEdit(false);
                        }
                        mCurrentEditTextView = bubbleTextView;
                        mCurrentEditTextView.setInEdit(true);
                    }
                }

                @Override
                public void onClick(BubbleTextView bubbleTextView) {
                    // Opening the text dialog hides the panel and leaves pen mode visually; the
                    // dialog's dismiss listener shows the panel again.
                    hideView(mSettingsPanel);
                    mBtnPen.setSelected(false);
                    mSelectedTextEditContainer.setVisibility(View.GONE);
                    mBubbleInputDialog.setBubbleTextView(bubbleTextView);
                    mBubbleInputDialog.show();
                }

                @Override
                public void onTop(BubbleTextView bubbleTextView) {

                }
            };
            bubbleTextView.setOperationListener(operationListener);
            setCurrentEdit(bubbleTextView);
        }
    }

    /**
     * Turns off edit mode on the previous bubble before turning it on for the new one, so only one
     * bubble is ever in edit mode.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentEditTextView = bubbleTextView;
        mCurrentEditTextView.setInEdit(true);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves pen mode by toggling the pen button; only when pen mode is off does it
        // act like the back button, which finishes the activity.
        if (mBtnPen.isSelected()) {
            mBtnPen.performClick();
        } else {
            findViewById(R.id.graffiti_btn_back).performClick();
        }
    }

    //使图片朝边缘放大
    public void scalePic(View v) {
        // Ignores repeat calls while a press is still held, and records the image point now at the
        // view's centre for updateScale to keep centred.
        if (mIsScaling) return;
        mIsScaling = true;
        mScale = mGraffitiView.getScale();
        mCenterXOnGraffiti = mGraffitiView.toX(mGraffitiView.getWidth() / 2);
        mCenterYOnGraffiti = mGraffitiView.toY(mGraffitiView.getHeight() / 2);
    }

    private void updateScale() {
        // The runnable is created once and reused; it reads mScale and the recorded centre at the
        // moment it runs on the main thread.
        if (mUpdateScale == null) {
            mUpdateScale = new Runnable() {
                @Override
                public void run() {
                    mGraffitiView.setScale(mScale);
                    float transX = mGraffitiView.toTransX(mGraffitiView.getWidth() / 2, mCenterXOnGraffiti);
                    float transY = mGraffitiView.toTransY(mGraffitiView.getHeight() / 2, mCenterYOnGraffiti);
                    mGraffitiView.setTrans(transX, transY);
                }
            };
        }

        ThreadUtil.getInstance().runOnMainThread(mUpdateScale);
    }

    /**
     * 显示item页面
     */
    private void showView(View view) {
        // Does nothing if the view is already visible, so repeated show requests do not restart
        // the fade.
        if (view.getVisibility() != View.VISIBLE) {
            view.clearAnimation();
            view.startAnimation(mViewShowAnimation);
            view.setVisibility(View.VISIBLE);
            mSettingsHide = false;
        }
    }

    /**
     * 隐藏item页面
     */
    private void hideView(View view) {
        // When the panel is already hidden, a hide request instead resets the GraffitiView
        // amplifier to -1 if its scale is positive.
        if (view.getVisibility() != View.VISIBLE) {
            if (view == mSettingsPanel && mGraffitiView.getAmplifierScale() > 0) {
                mGraffitiView.setAmplifierScale(-1);
            }
        } else {
            view.clearAnimation();
            view.startAnimation(mViewHideAnimation);
            view.setVisibility(View.GONE);
            mSettingsHide = true;
        }
    }

    // 按住时开始缩放，松开时结束
    private class ScaleOnTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing a view starts scaling via scalePic and marks the view selected; releasing
            // or cancelling clears both.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    scalePic(v);
                    v.setSelected(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mIsScaling = false;
                    v.setSelected(false);
                    break;
            }
            return true;
        }
    }

    /**
     * One instance serves every button. mDone is a field rather than a local, so a performClick
     * made from inside onClick sets it for the outer call too.
     */
    private class GraffitiOnClickListener implements View.OnClickListener {

        private View mLastPenView;
        private View mLastShapeView;
        private boolean mDone = false;

        @Override
        public void onClick(View v) {
            // Cleared on every click; each handled branch sets it back to true, and the final
            // block runs only for clicks no branch handled.
            mDone = false;
            if (v.getId() == R.id.revoke) {
                mGraffitiView.undo();
                mDone = true;
            } else if (mDone) {
                if (mLastPenView != null) {
                    mLastPenView.setSelected(false);
                }
                v.setSelected(true);
                mLastPenView = v;
            }
            if (!mDone) {
                if (v.getId() == R.id.graffiti_btn_finish) {
                    // Saving hands off to GraffitiView; the result comes back through onSaved or
                    // onError in the listener set in onCreate.
                    mGraffitiView.save();
                    mDone = true;
                } else if (v.getId() == R.id.graffiti_btn_back) {
                    finish();
                    return;
                } else if (v.getId() == R.id.btn_qipao_left) {
                    addBubble(R.mipmap.bubble_left);
                    v.setSelected(true);
                    mSelectedTextEditContainer.setVisibility(View.GONE);
                    mDone = true;
                    mBtnPen.setSelected(false);
                    mBtn_qipao_right.setSelected(false);
                    mIsMovingPic = true;
                } else if (v.getId() == R.id.btn_pen) {
                    mBtn_qipao_left.setSelected(false);
                    mBtn_qipao_right.setSelected(false);
                    // Toggles pen mode: when selected, the picture stops panning and the pen
                    // controls appear; when deselected, the reverse happens.
                    v.setSelected(!v.isSelected());
                    //禁止移动图片
                    mIsMovingPic = !v.isSelected();
                    //显示画笔的界面
                    if (v.isSelected()) {
                        mSelectedTextEditContainer.setVisibility(View.VISIBLE);
                    } else {
                        mSelectedTextEditContainer.setVisibility(View.GONE);
                    }
                    mDone = true;

                } else if (v.getId() == R.id.btn_qipao_right) {
                    addBubble(R.mipmap.bubble_right);
                    v.setSelected(true);
                    mSelectedTextEditContainer.setVisibility(View.GONE);
                    mDone = true;
                    mBtnPen.setSelected(false);
                    mBtn_qipao_left.setSelected(false);
                    mIsMovingPic = true;
                } else if (v.getId() == R.id.flt_pen) {
                    // The forwarded click runs onClick again for the button and sets the shared
                    // mDone to true, so the frame itself is not marked selected by the block
                    // below.
                    mBtnPen.performClick();
                } else if (v.getId() == R.id.flt_qipao_left) {
                    mBtn_qipao_left.performClick();
                } else if (v.getId() == R.id.flt_qipao_right) {
                    mBtn_qipao_right.performClick();
                }
            }

            // Unhandled views, such as the colour button, become the single selected view in this
            // group, and the previously selected one is cleared.
            if (!mDone) {
                if (mLastShapeView != null) {
                    mLastShapeView.setSelected(false);
                }
                v.setSelected(true);
                mLastShapeView = v;
            }
        }
    }
}
