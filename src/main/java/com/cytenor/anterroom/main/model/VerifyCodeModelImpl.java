/*
 * Requests a verification code for a phone number and checks a code the user entered. Each goes
 * through the verify-code service singleton with an anonymous RServiceCallback that reports to a
 * VerifyCodeListener. Service errors go to onError, and the start and finish events are ignored,
 * so the listener gets no progress signals from here. A request's reply is a JSON array whose
 * first object may hold a VerifyCode field, and a check's reply text is read as a boolean. Each
 * callback has a direct success path and a two-step path in which onAsyncSuccess passes the raw
 * text on unchanged for onMainSuccess to interpret.
 */
package com.cytenor.anterroom.main.model;

import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.service.RVerifyCodeService;
import com.cytenor.anterroom.main.listener.VerifyCodeListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCodeModelImpl implements VerifyCodeModel
{

    @Override
    public void getVerifyCode(String PhoneNumber, int Type, String AreaCode, final VerifyCodeListener listener)
    {
        try
        {
            RVerifyCodeService.getInstance().getVerifyCode(PhoneNumber, Type, AreaCode, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException
                {
                    // A null result ends the call silently, with no listener call at all.
                    if (result == null)
                        return;
                    String VerifyCode = null;
                    JSONArray jsonArray = new JSONArray(result);
                    // getJSONObject(0) throws JSONException on an empty array, and in this path
                    // that exception leaves the method, which declares it, instead of reaching
                    // onError.
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    // Without a VerifyCode key nothing is reported, neither success nor error:
                    // [{"VerifyCode":"123456"}] delivers "123456", while [{}] delivers nothing.
                    if (jsonObject.has("VerifyCode"))
                    {
                        VerifyCode = jsonObject.getString("VerifyCode");
                        listener.onGetVerifyCodeSuccess(VerifyCode);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException
                {
                    // The status code and the unparsed text are passed on, so all parsing happens
                    // in onMainSuccess.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content)
                {
                    String result = (String) content;
                    if (result == null)
                        return;
                    String VerifyCode = null;
                    JSONArray jsonArray = null;
                    // Unlike onServiceSuccess, this path catches parse failures, such as malformed
                    // JSON or an empty array, and sends the exception message to onError.
                    try
                    {
                        jsonArray = new JSONArray(result);
                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        if (jsonObject.has("VerifyCode"))
                        {
                            VerifyCode = jsonObject.getString("VerifyCode");
                            listener.onGetVerifyCodeSuccess(VerifyCode);
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        listener.onError(e.getMessage());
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

    @Override
    public void checkVerifyCode(int Type, String VerifyCode, String PhoneNumber, String Areacode, final VerifyCodeListener listener)
    {
        try
        {
            RVerifyCodeService.getInstance().checkVerifyCode(Type, VerifyCode, PhoneNumber, Areacode, new RServiceCallback()
            {
                @Override
                public void onServiceStart()
                {
                }

               @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException
                {
                    // Boolean.parseBoolean returns true only for "true", ignoring case; null, "1"
                    // or any other text counts as incorrect and produces the localized not-correct
                    // error.
                    boolean isCorrect = Boolean.parseBoolean(result);
                    if (isCorrect)
                    {
                        listener.onCheckVerifyCodeSuccess();
                    }
                    else
                    {
                        listener.onError(MyApplication.getInstance().getString(R.string.verifycode_not_correct));
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException
                {
                    // The raw text passes through unchanged and is interpreted in onMainSuccess.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    String result = (String) content;
                    // The same rule as the direct path applies: only text equal to "true",
                    // ignoring case, counts as a correct code.
                    boolean isCorrect = Boolean.parseBoolean(result);
                    if (isCorrect)
                    {
                        listener.onCheckVerifyCodeSuccess();
                    }
                    else
                    {
                        listener.onError(MyApplication.getInstance().getString(R.string.verifycode_not_correct));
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
