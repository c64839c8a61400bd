/*
 * Callback contract that RBaseService drives: start and finish hooks, a decoded success, an
 * async-then-main success pair, and errors with code and message.
 */
package com.cytenor.anterroom.rcommon;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public interface RServiceCallback {

	void onServiceStart();
	void onServiceSuccess(String serviceMethod, String data)throws JSONException, UnsupportedEncodingException;
	void onMainSuccess(int statusCode, Object content);
	Object[] onAsyncSuccess(int statusCode, String content)throws JSONException, UnsupportedEncodingException;
	void onServiceError(String serviceMethod, int errorCode, String errorInfo);
	void onFinish();
}
