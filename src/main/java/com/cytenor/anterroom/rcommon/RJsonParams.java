/*
 * Collects request parameters in two separate stores: plain values go into a JSONObject whose text
 * getJson returns, while file parts go into an AbRequestParams reachable through getRequestParams.
 * Most puts silently skip a null name or value.
 */
package com.cytenor.anterroom.rcommon;

import com.ab.http.AbJsonParams;
import com.ab.http.AbRequestParams;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class RJsonParams extends AbJsonParams{

	private AbRequestParams requestParams = new AbRequestParams();
	
	private JSONObject jsonObject = new JSONObject();
	
	public void put(String attr, File file) {
		if (attr != null && file != null)
			requestParams.put(attr, file);
	}
	
	public void put(String attr, String fileName, byte[] data) {
		if (attr != null && fileName != null)
			requestParams.put(attr, fileName, data);
	}
	
	public void put(String attr, int value) {
		try {
			// This overload has no null check; any exception from the put is printed and
			// swallowed, so the value is simply left out.
			jsonObject.put(attr, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String attr, String value) {
		try {
			if (attr != null && value != null)
				jsonObject.put(attr, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String attr, JSONObject value) {
		try {
			if (attr != null && value != null)
				jsonObject.put(attr, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void put(String attr, JSONArray value) {
		try {
			if (attr != null && value != null)
				jsonObject.put(attr, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AbRequestParams getRequestParams() {
		return requestParams;
	}

	public void setRequestParams(AbRequestParams requestParams) {
		// Replacing the store drops any file parts added before.
		this.requestParams = requestParams;
	}
	
	@Override
	public String getJson() {
		// Only the JSON values appear here; file parts live in requestParams.
		return jsonObject.toString();
	};


}
