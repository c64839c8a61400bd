package com.cytenor.anterroom;

import com.cytenor.anterroom.common.util.SharedPreferencesHelper;

import stubserver.Server;

/**
 * The app as the tests run it: the real MyApplication, started after the host has left the
 * address of the business server's replacement where ServiceSettingActivity saves it, as a
 * previous run of the setting screen would have. Robolectric takes this class in place of the
 * manifest's MyApplication because of its name.
 */
public class TestMyApplication extends MyApplication {
	private static Server server;

	/** The replacement server, started once per test run on a free loopback port. */
	public static synchronized Server server() {
		if (server == null) {
			try {
				server = Server.start(0);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/**
	 * Each test is a new process for the app, but Robolectric keeps the classes loaded: the
	 * settings store made by the last test's application is dropped, so this one makes its own.
	 */
	@Override
	public void onCreate() {
		try {
			java.lang.reflect.Field store = SharedPreferencesHelper.class.getDeclaredField("instance");
			store.setAccessible(true);
			store.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		getSharedPreferences("anterroom_saveinfo", MODE_PRIVATE).edit()
				.putString("SERVICE_ROOT_PATH", server().baseUrl() + "anteroom/services/")
				.putString("SERVICE_SOCKET_PATH", server().socketUrl())
				.commit();
		super.onCreate();
	}
}
