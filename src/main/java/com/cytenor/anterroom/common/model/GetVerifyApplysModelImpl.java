/*
 * Loads the join-verification applications for the logged-in user. It first counts the stored
 * applications to build the query conditions, then fetches the list from RVerifyApplyService. The
 * list is saved through RDBAccessService, and GlobalData.verifyApplyInfos is rebuilt from
 * loadNotDeletedInfos before listener.onSuccess is called. Both success paths run the same
 * parse-save-reload steps; on the onAsyncSuccess path, only the notification is left to
 * onMainSuccess.
 */
package com.cytenor.anterroom.common.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RVerifyApplyService;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;

public class GetVerifyApplysModelImpl implements GetVerifyApplysModel {
    @Override
    public void getVerifyApplys(final OnListener listener) {
        //获取入群验证信息
        String verifyApplyConditions = " order by v.CreateDate desc";
        // With no stored applications, the conditions only sort by CreateDate descending. Once any
        // exist, for example a count of 3, they also filter on state, giving "v.State =0 order by
        // v.CreateDate desc".
        final int count = RDBAccessService.getInstance().getVerifyApplyCount();
        if (count != 0){
            verifyApplyConditions = "v.State =0 order by v.CreateDate desc";
        }
        try {
            RVerifyApplyService.getInstance().getVerifyApply(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), verifyApplyConditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String responseMethod, final String response) throws JSONException, UnsupportedEncodingException {
                    // Parsing and saving run on this thread. onSuccess below fires only after
                    // verifyApplyInfos has been rebuilt.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<ArrayList<VerifyApplyInfo>>() {}.getType();
                            // The response must be a JSON array of VerifyApplyInfo objects, parsed
                            // through the TypeToken for the generic list type.
                            ArrayList<VerifyApplyInfo> applyInfos = (ArrayList<VerifyApplyInfo>) gson.fromJson(response, listType);
                            RDBAccessService.getInstance().saveList(applyInfos);
                            GlobalData.getInstace().verifyApplyInfos.clear();
                            // The shared list is refilled from what loadNotDeletedInfos returns
                            // after the save, not from the parsed response directly.
                            ArrayList<VerifyApplyInfo> list = (ArrayList<VerifyApplyInfo>) RDBAccessService.getInstance().loadNotDeletedInfos();
                            // A null result from the load leaves verifyApplyInfos empty, since it
                            // was cleared just before.
                            if (list != null){
                                GlobalData.getInstace().verifyApplyInfos.addAll(list);
                            }
                        }
                    };
                    runnable.run();
                    listener.onSuccess();
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<VerifyApplyInfo>>() {}.getType();
                    ArrayList<VerifyApplyInfo> applyInfos = (ArrayList<VerifyApplyInfo>) gson.fromJson(content, listType);
                    // These are the same save, clear and reload steps as in onServiceSuccess, so
                    // onMainSuccess only has to notify.
                    RDBAccessService.getInstance().saveList(applyInfos);
                    GlobalData.getInstace().verifyApplyInfos.clear();
                    ArrayList<VerifyApplyInfo> list = (ArrayList<VerifyApplyInfo>) RDBAccessService.getInstance().loadNotDeletedInfos();
                    if (list != null){
                        GlobalData.getInstace().verifyApplyInfos.addAll(list);
                    }
                    return new Object[]{statusCode,""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String responseMethod, int retCode, String retMsg) {
                    // A service error calls onError and then onFail, matching the order used for
                    // the exceptions caught below.
                    listener.onError(retMsg);
                    listener.onFail();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON or encoding failure while starting the request reaches the listener the same
            // way as a service error.
            listener.onError(e.getMessage());
            listener.onFail();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
        }
    }
}
