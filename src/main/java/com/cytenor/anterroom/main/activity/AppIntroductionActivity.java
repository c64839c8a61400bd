/*
 * Shows a swipeable introduction the first time each app version is launched, then hands over to
 * LoginActivity. setupView reads a per-version flag from SharedPreferencesHelper. If the flag is
 * still true it builds the slides; otherwise it goes straight to login. The slides come from three
 * bundled images. The version flag is saved as false, and the activity is replaced by
 * LoginActivity, when the user taps the button on the last slide or swipes left past it.
 */
package com.cytenor.anterroom.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.ab.util.AbAppUtil;
import com.ab.view.sliding.AbSlidingPlayView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppIntroductionActivity extends Activity {
    public static String spaceId;
    private static final String TAG = AppIntroductionActivity.class.getSimpleName();

    /**
     * Pager that hosts the slides. It is created in setupView and filled in
     * onGetAppIndexImagesSuccess, so setupView must run first.
     */
    private AbSlidingPlayView abSlidingPlayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_induction);
        setupPresenter();
        setupView();
    }

    protected void setupPresenter() {
    }

    protected void setupView() {
        abSlidingPlayView = (AbSlidingPlayView) this.findViewById(R.id.mAbSlidingPlayView);
        // The navigation dots are centred horizontally and sit 100 px above the bottom edge.
        abSlidingPlayView.setNavPointWidth(40);
        abSlidingPlayView.setNavHorizontalGravity(Gravity.CENTER);
        abSlidingPlayView.setNavBottomMargin(100);
        abSlidingPlayView.initView(this);

        String currentVersionName = AbAppUtil.getPackageInfo(this).versionName;
        // The key is "V" plus the current version name, for example "V2.1" for version 2.1. Its
        // default is true, so a version never launched before shows the introduction.
        boolean newVerson = (boolean) SharedPreferencesHelper.getInstance().getData("V"+currentVersionName, true);
        if(newVerson){
            String versionFeatures = (String)SharedPreferencesHelper.getInstance().getData("version_feartures", "");
            String new_version = (String)SharedPreferencesHelper.getInstance().getData("new_version", "");
            // Stored features are used only when the saved "new_version" equals the running
            // version, and only when the stored feature text is non-empty.
            if(currentVersionName.equals(new_version)){
                if(versionFeatures.length() > 0){
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<HashMap>>(){}.getType();
                    // The feature text is parsed from JSON as a list of maps. A non-empty list is
                    // passed on; an empty list falls through to the null call below.
                    List<Map> ImageMaps = gson.fromJson(versionFeatures, listType);
                    if(ImageMaps.size() > 0){
                        onGetAppIndexImagesSuccess(ImageMaps);
                        return;
                    }
                }

            }
            // This is reached when the versions differ, when the feature text is empty, or when
            // the parsed list is empty. The slides are still shown in each case.
            onGetAppIndexImagesSuccess(null);
        } else {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    public void onGetAppIndexImagesSuccess(List<Map> ImageMaps) {
        int imageOne = R.mipmap.introduce_image_one;

        int imageSecond = R.mipmap.introduce_image_second;

        int imageThree = R.mipmap.introduce_image_three;


        // The order of this array fixes the slide order, and its last entry marks the final slide.
        final int[] images = {imageOne, imageSecond, imageThree};

        String versionFileUrl = Constant.VERSION_FILE_URL;
        for (int i = 0; i < images.length; i++) {
            View mPlayView = LayoutInflater.from(this).inflate(R.layout.app_induction_item, null);
            ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
            Button button = (Button) mPlayView.findViewById(R.id.btn_experience);
            // Compares resource values so that only the slide holding the last image shows the
            // experience button.
            if (images[images.length - 1] == images[i]) {
                button.setVisibility(View.VISIBLE);
            }
            mPlayImage.setImageResource(images[i]);
            abSlidingPlayView.addView(mPlayView);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving false under the version key means the next launch of this version
                    // skips straight to login.
                    SharedPreferencesHelper.getInstance().saveData("V"+AbAppUtil.getPackageInfo(AppIntroductionActivity.this).versionName, false);
                    Intent intent = new Intent(AppIntroductionActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        }

        // Detects a leftward drag while the last slide is showing and treats it as leaving the
        // introduction.
        abSlidingPlayView.getViewPager().setOnTouchListener(new View.OnTouchListener() {
            private float start;
            private float end;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        start = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float move = event.getX();
                        // A drag counts as leftward when the start x is greater than the current
                        // x. For example, start 500 and move 480 give 20, which is above 0. Many
                        // MOVE events arrive, so isFinishing() stops a second LoginActivity from
                        // being launched once finish() has been called.
                        if (abSlidingPlayView.getViewPager().getCurrentItem() == images.length - 1 && start - move > 0 && !isFinishing()) {
                            SharedPreferencesHelper.getInstance().saveData("V"+AbAppUtil.getPackageInfo(AppIntroductionActivity.this).versionName, false);
                            Intent intent = new Intent(AppIntroductionActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        end = event.getX();
                        // Covers a lift without any qualifying MOVE, using the same leftward test
                        // on the final x.
                        if (abSlidingPlayView.getViewPager().getCurrentItem() == images.length - 1 && start - end > 0 && !isFinishing()) {
                            SharedPreferencesHelper.getInstance().saveData("V"+AbAppUtil.getPackageInfo(AppIntroductionActivity.this).versionName, false);
                            Intent intent = new Intent(AppIntroductionActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the ViewPager, so normal paging still works.
                return false;
            }
        });
    }

}
