/*
 * Fetches one user's profile through the user service singleton and reports it to an
 * OnGetUserInfoListener. The anonymous RServiceCallback passes start, finish and service errors
 * straight on to the listener. A successful reply is a JSON array that Gson parses into a list of
 * UserInfo, and only its first element is delivered. Two success paths exist: onServiceSuccess
 * parses and reports in one step, while onAsyncSuccess parses and returns the list for
 * onMainSuccess to report.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.main.listener.OnGetUserInfoListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class UserModelImpl implements UserModel
{

    @Override
    public void getUserInfo(String token, String userId, final OnGetUserInfoListener listener)
    {
        try
        {
            RUserService.getInstance().getUserInfo(token, userId, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException
                {
                    Gson gson = new Gson();
                    // TypeToken keeps the generic ArrayList<UserInfo> type, which a plain class
                    // literal loses to erasure, so Gson builds UserInfo elements rather than maps.
                    Type type = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    ArrayList<UserInfo> userInfos = gson.fromJson(result, type);
                    // An empty array means no user matched; it is reported as an error with a
                    // localized message, not as a success carrying null.
                    if (userInfos.size()>0)
                    {
                        listener.onGetUserInfoSuccess(userInfos.get(0));
                    }else
                    {
                        listener.onError(MyApplication.getInstance().getString(R.string.not_find_the_user));
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException
                {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<UserInfo>>(){}.getType();
                    ArrayList<UserInfo> userInfos = gson.fromJson(result, type);
                    // The status code and the parsed list are returned together, leaving the
                    // listener call to onMainSuccess.
                    return new Object[]{statusCode, userInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content)
                {
                    // The unchecked cast requires content to be an ArrayList<UserInfo>; any other
                    // object fails with ClassCastException.
                    ArrayList<UserInfo> userInfos = (ArrayList<UserInfo>) content;
                    if (userInfos.size()>0)
                    {
                        listener.onGetUserInfoSuccess(userInfos.get(0));
                    }else
                    {
                        listener.onError(MyApplication.getInstance().getString(R.string.not_find_the_user));
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo)
                {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish()
                {
                    listener.onFinish();
                }
            });
        } catch (JSONException e)
        {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }
}
