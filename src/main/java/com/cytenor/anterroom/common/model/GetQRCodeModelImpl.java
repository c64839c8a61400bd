/*
 * Asks the QR code service either for the key that stands for a type and value pair, or for the
 * type and value behind a key, sending GlobalData's current user token and id. Each request parses
 * the response as a list of QRCodeInfo and reports only the first entry, through onGetKeySuccess
 * or onGetValueSuccess. An empty list or a service error reaches the listener as onError. The
 * single onServiceSuccess route and the split onAsyncSuccess then onMainSuccess route give the
 * same result.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.QRCodeInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnGetQRCodeListener;
import com.cytenor.anterroom.common.service.RQRCodeService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class GetQRCodeModelImpl implements GetQRCodeModel {
    @Override
    public void getQRCodeKey(int type, String value, final OnGetQRCodeListener listener) {
        try {
            RQRCodeService.getInstance().getQRCode(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), type, value, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String api, String response) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<QRCodeInfo>>(){}.getType();
                    ArrayList<QRCodeInfo> data = gson.fromJson(response, listType);
                    // Entries after the first are ignored. An empty array sends a fixed Chinese
                    // message saying that no data was obtained.
                    if (data.size() > 0){
                        listener.onGetKeySuccess(data.get(0).getQRKey());
                    }else {
                        listener.onError("未获取到任何数据！");
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<QRCodeInfo>>(){}.getType();
                    ArrayList<QRCodeInfo> data = gson.fromJson(content, listType);

                    // The parsed list is returned unchanged so onMainSuccess can pick its first
                    // entry after casting it back to ArrayList<QRCodeInfo>.
                    return new Object[]{statusCode, data};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    ArrayList<QRCodeInfo> qrCodeInfos = (ArrayList<QRCodeInfo>) data;
                    if (qrCodeInfos.size() > 0){
                        listener.onGetKeySuccess(qrCodeInfos.get(0).getQRKey());
                    }else {
                        listener.onError("未获取到任何数据！");
                    }
                }

                @Override
                public void onServiceError(String api, int statusCode, String content) {
                    // The service's response body becomes the error text. Unlike the group models,
                    // no onFail call follows.
                    listener.onError(content);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // No listener callback is made for exceptions raised while the request is set up.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * The reverse of getQRCodeKey: sends qrKey and reports the type and value of the first
     * returned entry.
     */
    @Override
    public void getQRCodeValue(String qrKey, final OnGetQRCodeListener listener) {
        try {
            RQRCodeService.getInstance().getQRCodeValue(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), qrKey, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String api, String response) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<QRCodeInfo>>(){}.getType();
                    ArrayList<QRCodeInfo> data = gson.fromJson(response, listType);
                    // Type and value are both read from the same first entry, so they always
                    // belong together.
                    if (data.size() > 0){
                        listener.onGetValueSuccess(data.get(0).getType(), data.get(0).getValue());
                    }else {
                        listener.onError("未获取到任何数据！");
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<QRCodeInfo>>(){}.getType();
                    ArrayList<QRCodeInfo> data = gson.fromJson(content, listType);

                    return new Object[]{statusCode, data};
                }

                @Override
                public void onMainSuccess(int statusCode, Object data) {
                    ArrayList<QRCodeInfo> qrCodeInfos = (ArrayList<QRCodeInfo>) data;
                    if (qrCodeInfos.size() > 0){
                        listener.onGetValueSuccess(qrCodeInfos.get(0).getType(), qrCodeInfos.get(0).getValue());
                    }else {
                        listener.onError("未获取到任何数据！");
                    }
                }

                @Override
                public void onServiceError(String api, int statusCode, String content) {
                    listener.onError(content);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // As in getQRCodeKey, a setup exception here is printed without any listener callback.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
