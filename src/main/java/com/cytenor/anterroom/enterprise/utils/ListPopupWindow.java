/*
 * Shows a list popup built from popup_list_view on top of the razerdp BasePopupWindow base class.
 * The adapter constructor finds the list and the top image in that layout, logs their widths and
 * attaches the adapter. The base class drives the rest through the overrides: the animated view,
 * an enter and an exit that each slide and fade, and popup_list_top_image as the view whose click
 * dismisses the popup.
 */
package com.cytenor.anterroom.enterprise.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cytenor.anterroom.R;

import razerdp.basepopup.BasePopupWindow;

public class ListPopupWindow extends BasePopupWindow{

    private ListView mListView;
    private Context context;
    private ImageView popup_list_top_image;

    public ListPopupWindow(Activity context) {
        super(context);
        this.context = context;
    }

    public ListPopupWindow(Activity context,BaseAdapter adapter) {
        this(context);
        // These lookups search the layout that onCreatePopupView supplies to the base class, so
        // they must come after this(context).
        mListView = (ListView)findViewById(R.id.popup_list);

        // The cast assumes the list's parent is a LinearLayout; any other parent throws
        // ClassCastException here.
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();

        popup_list_top_image = (ImageView) findViewById(R.id.popup_list_top_image);
        // The image width comes from the resource's bounds only and is used here just for logging.
        int imageWidth = getImageWidthHeight()[0];//图片宽度
        Log.e("TAG", "ListPopupWindow: 照片的宽度："+imageWidth );
        Log.e("TAG", "ListPopupWindow: 列表的宽度："+linearLayoutParams.width);
        Log.e("TAG", "ListPopupWindow: listView的LayoutParams.width宽度："+mListView.getLayoutParams().width+"--width:"+mListView.getWidth());
        // With a null adapter, no adapter is set on the list.
        if (adapter != null){
            mListView.setAdapter(adapter);
        }
    }

    // 获取图片宽高
    public int[] getImageWidthHeight(){
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This decodes bounds only: no bitmap is allocated, but outWidth and outHeight are filled
        // in.
        opts.inJustDecodeBounds=true;
        BitmapFactory.decodeResource(context.getResources(), R.mipmap.popup_dbsx_image, opts);
        return new int[]{opts.outWidth,opts.outHeight};
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public Animator initShowAnimator() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator _showAnimaTranslation = ObjectAnimator.ofFloat(mAnimaView,
                "translationY",
                250,
                0)
                .setDuration(600);
        // The default factor of 2 overshoots: at 80% progress the curve gives 1.056, so
        // translationY reaches about -14 before settling at 0.
        _showAnimaTranslation.setInterpolator(new OverShootInterpolator());

        ObjectAnimator _showAnimaAlpha = ObjectAnimator.ofFloat(mAnimaView,
                "alpha",
                0.4f,
                1f)
                .setDuration(375);

        set.playTogether(_showAnimaTranslation,_showAnimaAlpha);
        return set;
    }

    @Override
    public View getClickToDismissView() {
        return popup_list_top_image;
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.popup_list_view);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

    @Override
    public Animator initExitAnimator() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator _exitAnimaTranslation = ObjectAnimator.ofFloat(mAnimaView,
                "translationY",
                0,
                250)
                .setDuration(600);
        // A factor of -6 dips below zero first: at 20% progress the curve gives -0.28, so the view
        // rises about 70 px before dropping to 250.
        _exitAnimaTranslation.setInterpolator(new OverShootInterpolator(-6f));

        ObjectAnimator _exitAnimaAlpha = ObjectAnimator.ofFloat(mAnimaView,
                "alpha",
                1f,
                0f)
                .setDuration(800);
        // Both animators start together; the 800 ms fade outlasts the 600 ms slide, so the set
        // ends at 800 ms.
        set.playTogether(_exitAnimaTranslation,_exitAnimaAlpha);
        return set;
    }
}
