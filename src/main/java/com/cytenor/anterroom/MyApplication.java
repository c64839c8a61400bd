/*
 * Application object that starts process-wide services and serves as the last-resort crash
 * handler. onCreate publishes the singleton, loads saved service addresses, and configures image
 * loading and the gallery picker. In the main process only, it also starts the Tencent IM and
 * audio/video SDKs and an offline push listener. The static activityList and currentActivity are
 * kept up to date by MyBaseActivity. getResources pins font scale to the default, and any uncaught
 * exception logs out of IM, starts the launch activity and kills the process.
 */
package com.cytenor.anterroom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.widget.Toast;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.PauseOnScrollListener;
import cn.finalteam.galleryfinal.ThemeConfig;
import cn.jpush.android.api.JPushInterface;

import com.ab.image.AbImageLoader;
import com.danikula.videocache.HttpProxyCacheServer;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.Foreground;
import com.cytenor.anterroom.common.util.SDKHelper;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.communicate.activity.MyTIMOfflinePushNotification;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.project.listener.GlidePauseOnScrollListener;
import com.cytenor.anterroom.project.loader.GlideImageLoader;
import com.tencent.TIMBaseApplication;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.qalsdk.sdk.MsfSdkUtils;
import com.tencent.qalsdk.util.QLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MyApplication extends TIMBaseApplication implements Thread.UncaughtExceptionHandler {
	private static MyApplication instance;
	private static final String TAG = MyApplication.class.getSimpleName();

	public static Map<String, Map> verifyTimeMaps = new HashMap<>();

	private HttpProxyCacheServer proxy;

	public MyBaseActivity currentActivity = null;
	public Handler globalHandler = null;
	/**
	 * 存放acticity的集合
	 */
	public static ArrayList<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	/**
	 * Creates the video cache proxy on the first call and reuses it afterwards; the passed
	 * context's application context must be this class, or the cast throws.
	 */
	public static HttpProxyCacheServer getProxy(Context context) {
		MyApplication app = (MyApplication) context.getApplicationContext();
		return app.proxy == null ? (app.proxy = app.newProxy()) : app.proxy;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Registered first so that a failure in any later startup step is also routed to
		// uncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(this);
		// instance must be set before setupSDK, which reads it back through getInstance().
		instance = this;
		globalHandler = new Handler();
		setupSDK();
		JPushInterface.setDebugMode(true);
		JPushInterface.init(getApplicationContext());
		// The helper must be initialised before the two getData reads below, which go through its
		// instance.
		SharedPreferencesHelper.init(instance);
		// The addresses saved by ServiceSettingActivity replace Constant's from this start on.
		Constant.SERVICE_ROOT_PATH = (String) SharedPreferencesHelper.getInstance().getData("SERVICE_ROOT_PATH", Constant.SERVICE_ROOT_PATH);
		Constant.SERVICE_SOCKET_PATH = (String) SharedPreferencesHelper.getInstance().getData("SERVICE_SOCKET_PATH", Constant.SERVICE_SOCKET_PATH);

		// 24 * 60 * 60 * 1000 = 86,400,000 ms, so cached images expire after one day.
		AbImageLoader.getInstance(instance).setCacheMaxAge(24 * 60 * 60 * 1000L);

		imageLoader = new GlideImageLoader();
        pauseOnScrollListener = new GlidePauseOnScrollListener(false, true);
		CoreConfig coreConfig = new CoreConfig.Builder(instance, imageLoader, ThemeConfig.ANTEROOM)
				.setPauseOnScrollListener(pauseOnScrollListener)
				.setNoAnimcation(false)
				.build();
		GalleryFinal.init(coreConfig);

		GlobalHelper.getInstance().reset();
		QLog.d(TAG, "app onCreate");
		// onCreate runs once in each process of the app, so this check keeps IM and audio/video
		// setup to the main process only.
		if (MsfSdkUtils.isMainProcess(this)) {
			QLog.d(TAG, "main proccess onCreate");
			TIMManager.getInstance().init(this);
			QavsdkControl.initQavsdk(this);

			String manufacturer = Build.MANUFACTURER;
			// The manufacturer is lower-cased with a fixed locale so the match does not depend on
			// the device language. Devices from the three listed manufacturers get no listener set
			// here.
			if(manufacturer.toLowerCase(Locale.ENGLISH).contains("meizu") ||
					manufacturer.toLowerCase(Locale.ENGLISH).contains("xiaomi") ||
					manufacturer.toLowerCase(Locale.ENGLISH).contains("huawei")){
				// no custom offline push listener for these vendors
			}else {
				TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
					@Override
					public void handleNotification(TIMOfflinePushNotification notification) {

						MyTIMOfflinePushNotification.doNotify(notification, getApplicationContext(), R.mipmap.gongd);
					}
				});
			}
		}

	}

	private void setupSDK() {
		// helper is assigned by its field initializer, which runs before onCreate, so it is not
		// null here.
		helper.init(getInstance());
		Foreground.init(getInstance());
	}

	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super so that classes in secondary dex files can be loaded before onCreate
        // runs.
        MultiDex.install(this);
    }

    public void exit() {
	    // Ends the process immediately; onDestroy and other pending lifecycle callbacks do not
	    // run.
	    android.os.Process.killProcess(android.os.Process.myPid());
    }

	private HttpProxyCacheServer newProxy() {
		return new HttpProxyCacheServer(this);
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try {
			Toast.makeText(getApplicationContext(), "很抱歉，程序异常，请重新登录！", Toast.LENGTH_LONG).show();
		} catch (RuntimeException ignored) {
			// a thread without a looper cannot show a toast; carry on with the recovery
		}
		// Logs out of IM while the process is still alive, since exit() below kills it.
		TIMManager.getInstance().logout();

		Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
		// CLEAR_TOP removes any activities above the launch activity if it is already in the task.
		// startActivity is issued before exit() kills this process.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		getInstance().exit();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// getResources is called only for its side effect of resetting a non-default fontScale
		// before the framework handles the change.
		if (newConfig.fontScale != 1)
			getResources();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Example: with the system font size at 1.3, the configuration is reset to defaults, whose
		// fontScale is 1, so text keeps its designed size. At 1, res is returned unchanged.
		if (res.getConfiguration().fontScale != 1) {//非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();//设置默认值
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}

	/**
	 * Assigned in onCreate and passed into GalleryFinal's CoreConfig; it is null before that.
	 */
	ImageLoader imageLoader;
	PauseOnScrollListener pauseOnScrollListener = null;
	private SDKHelper helper = new SDKHelper();
}
