/*
 * Base for remote service clients: it builds a service URL from a root path plus a service name,
 * posts a request to that URL through one HTTP helper shared by every instance, and turns the
 * server's reply envelope into calls on an RServiceCallback. A reply is read as JSON with an
 * integer "Code"; zero means success and "Data" is passed on, and any other code is reported with
 * its "Error" text. Subclasses either pass a service name or let it be taken from their own class
 * name.
 */
package com.cytenor.anterroom.rcommon;

import android.content.Context;
import android.util.Log;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.global.Constant;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class RBaseService {

	private final static String TAG = RBaseService.class.getSimpleName();

	/**
	 * Static, so all service instances share one helper and whatever timeout was set on it last;
	 * each setup and each execute overwrites that timeout.
	 */
	private static AbHttpUtil httpUtil;
	/**
	 * Built by setup(serviceName) or setmServerHost(); execute appends the method name directly to
	 * it, so the separator has to be part of this value.
	 */
	public String mServerHost = "";
	/** Set when the host was built from a given service name; the JSON execute then keeps it. */
	protected boolean namedHost;
	protected Context context;

	/**
	 * 构造函数
	 * @param serviceName 服务名称
	 */
	public RBaseService(String serviceName) {
		context = MyApplication.getInstance();
		setup(serviceName);
	}

	public RBaseService() {
		context = MyApplication.getInstance();
		setup();
	}

	/**
	 * 初始化服务
	 * @param serviceName 服务名称
	 */
	public void setup(String serviceName) {
		// Each new instance fetches the helper again and resets the shared timeout to 10 s;
		// execute raises it to 30 s before each request.
		httpUtil = AbHttpUtil.getInstance(context);
		httpUtil.setTimeout(10000);
		mServerHost = Constant.SERVICE_ROOT_PATH;
		namedHost = true;
		// serviceName must not be null; an empty name leaves the host at the bare root path, while
		// "User" gives root + "User/".
		if (!serviceName.equals("")) {
			mServerHost += serviceName + "/" ;
		}
	}

	public void setup() {
		httpUtil = AbHttpUtil.getInstance(context);
		httpUtil.setTimeout(10000);
		// namedHost stays false on this path, so the JSON execute rebuilds the host from the class
		// name before each request.
		setmServerHost();
	}

	public void setmServerHost()
	{
		// Uses the runtime class, so a subclass gets its own name here; an anonymous subclass such
		// as RUserService$1 keeps the "$1" part.
		String serviceAssemblyName = this.getClass().getName();
		int index = serviceAssemblyName.lastIndexOf('.');
		String serviceName = "";
		if (index != -1) {
			serviceName = serviceAssemblyName.substring(index + 1);
		}
		// The first character of the simple name is dropped: a class named RUserService gives root
		// + "UserService/".
		mServerHost = Constant.SERVICE_ROOT_PATH + serviceName.substring(1) + "/";
	}

	/**
	 * 执行方法
	 * @param serviceMethod 方法名称
	 * @param paramData 方法参数
	 * @param mCallback 回调函数
	 * @throws UnsupportedEncodingException
	 */
	public void execute(final String serviceMethod, final AbJsonParams paramData, final RServiceCallback mCallback) throws UnsupportedEncodingException {
		httpUtil.setTimeout(30000);
		// Recomputes the host from the class name, unless it was built from a name passed to
		// setup(serviceName).
		if (!namedHost) setmServerHost();
		// For example, host root + "UserService/" and method "Login" give root +
		// "UserService/Login".
		final String url = mServerHost + serviceMethod;
		// Both onSuccess and the onAsyncSuccess/onMainSuccess pair decode the same envelope; which
		// of them runs is decided by AbHttpUtil.
		AbStringHttpResponseListener _responseListener = new AbStringHttpResponseListener () {			
			//获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject json = new JSONObject(content);
					// A reply that is not JSON or has no integer "Code" throws here and ends in
					// the connect-failure error below with code -1.
					int code = json.getInt("Code");
					if (code == 0) {
						String sData = json.getString("Data");
						RUtils.JSON_TYPE json_type = RUtils.getJSONType(sData);
						if (json_type == RUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
							JSONObject jsonData = new JSONObject(sData);
							// With Data {"EntityName":"Task","Rows":[...]} the callback gets only
							// the Rows array text; if "ShareMode" is present, the whole Data
							// object is passed.
							if (jsonData.has("Rows")&&jsonData.has("EntityName")&&!jsonData.has("ShareMode")) {
								sData = jsonData.getString("Rows");
							}
						}
						try {
							// Only the encoding exception is caught here; a JSONException thrown
							// by the callback reaches the outer catch and is reported as a connect
							// failure.
							mCallback.onServiceSuccess(serviceMethod, sData);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							mCallback.onServiceError(serviceMethod, -1, "");
						}
					} else {
						String errorInfo = json.getString("Error");
						mCallback.onServiceError(serviceMethod, code, errorInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mCallback.onServiceError(serviceMethod, -1, MyApplication.getInstance().getString(R.string.connect_server_fail));
				}
			};

			@Override
			public Object[] onAsyncSuccess(int statusCode, String content) {
				// Logs the full URL for each call.
				Log.i(MyApplication.getInstance().currentActivity.getClass().getSimpleName(), "onAsyncSuccess: url="+url);
				// Holds either what the callback returns on success or a two-element {code,
				// message} array on a server or parse error.
				Object[] result;
				try {
					JSONObject json = new JSONObject(content);
					int code = json.getInt("Code");
					if (code == 0) {
						String sData = json.getString("Data");
						RUtils.JSON_TYPE json_type = RUtils.getJSONType(sData);
						if (json_type == RUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
							JSONObject jsonData = new JSONObject(sData);
							// Unlike onSuccess, an object that also has "ItemType" is not
							// unwrapped either.
							if (jsonData.has("Rows")&&jsonData.has("EntityName")&&!jsonData.has("ShareMode")&&!jsonData.has("ItemType")) {
								sData = jsonData.getString("Rows");
							}
						}
						try {
							// Passes 0 as the status instead of the HTTP statusCode.
							result = mCallback.onAsyncSuccess(0, sData);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							result = new Object[]{-1, ""};
						}
					}else{
						String errorInfo = json.getString("Error");
						result = new Object[]{code,errorInfo};
					}

				} catch (JSONException e) {
					e.printStackTrace();
					result = new Object[]{-1, MyApplication.getInstance().getString(R.string.connect_server_fail)};
				}
				return result;
			}

			@Override
			public void onMainSuccess(int statusCode, Object content) {
				// Any non-zero status is treated as an error and content is cast to String, so on
				// that path it must hold the message text.
				if (statusCode == 0) {
					mCallback.onMainSuccess(statusCode, content);
				}else{
					mCallback.onServiceError(serviceMethod, statusCode, (String)content);
				}
			}

			@Override
			public void onStart() {
				mCallback.onServiceStart();
			}

			@Override
			public void onFinish() {
				mCallback.onFinish();
			}

			//失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// HTTP-level failures carry the helper's status code and the throwable's message
				// rather than a server "Code".
				mCallback.onServiceError(serviceMethod, statusCode, error.getMessage());
			}
		};
		httpUtil.postJson(url, paramData, _responseListener);
	}

	/**
	 * 执行方法
	 * @param serviceMethod 方法名称
	 * @param paramData 方法参数
	 * @param mCallback 回调函数
	 * @throws UnsupportedEncodingException
	 */
	public void execute(final String serviceMethod, final AbRequestParams paramData, final RServiceCallback mCallback) throws UnsupportedEncodingException {
		httpUtil.setTimeout(30000);
		// Unlike the JSON execute, the host is not rebuilt here; it is used as the constructor's
		// setup left it.
		final String url = mServerHost + serviceMethod;
		AbStringHttpResponseListener _responseListener = new AbStringHttpResponseListener () {			
			//获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject json = new JSONObject(content);
					int code = json.getInt("Code");
					// "Data" is read only after the code is checked, so an error reply without "Data"
					// is still reported with its "Error" text.
					if (code == 0) {
						String sData = json.getString("Data");
						RUtils.JSON_TYPE json_type = RUtils.getJSONType(sData);
						if (json_type == RUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
							JSONObject jsonData = new JSONObject(sData);
							// Rows is unwrapped whenever present, with none of the EntityName,
							// ShareMode or ItemType checks the JSON execute applies.
							if (jsonData.has("Rows")) {
								sData = jsonData.getString("Rows");
							}
						}
						try {
							mCallback.onServiceSuccess(serviceMethod, sData);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							mCallback.onServiceError(serviceMethod, -1, "");
						}
					} else {
						String errorInfo = json.getString("Error");
						mCallback.onServiceError(serviceMethod, code, errorInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					mCallback.onServiceError(serviceMethod, -1, MyApplication.getInstance().getString(R.string.connect_server_fail));
				}
			};

			@Override
			public Object[] onAsyncSuccess(int statusCode, String content) {
				Log.i(MyApplication.getInstance().currentActivity.getClass().getSimpleName(), "onAsyncSuccess: url="+url);
				Object[] result;
				try {
					JSONObject json = new JSONObject(content);
					int code = json.getInt("Code");
					if (code == 0) {
						String sData = json.getString("Data");
						RUtils.JSON_TYPE json_type = RUtils.getJSONType(sData);
						if (json_type == RUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
							JSONObject jsonData = new JSONObject(sData);
							if (jsonData.has("Rows")) {
								sData = jsonData.getString("Rows");
							}
						}
						try {
							result = mCallback.onAsyncSuccess(0, sData);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
							result = new Object[]{-1, ""};
						}
					}else{
						String errorInfo = json.getString("Error");
						result = new Object[]{code,errorInfo};
					}

				} catch (JSONException e) {
					e.printStackTrace();
					result = new Object[]{-1, MyApplication.getInstance().getString(R.string.connect_server_fail)};
				}
				return result;
			}

			@Override
			public void onMainSuccess(int statusCode, Object content) {
				if (statusCode == 0) {
					mCallback.onMainSuccess(statusCode, content);
				}else{
					// Reports the error code the server returned.
					mCallback.onServiceError(serviceMethod, statusCode, (String)content);
				}
			}

			@Override
			public void onStart() {
				mCallback.onServiceStart();
			}

			@Override
			public void onFinish() {
				mCallback.onFinish();
			}

			//失败，调用
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				mCallback.onServiceError(serviceMethod, statusCode, error.getMessage());
			}
		};
		// Sends the parameters with post rather than postJson, unlike the other execute.
		httpUtil.post(url, paramData, _responseListener);
	}


}
