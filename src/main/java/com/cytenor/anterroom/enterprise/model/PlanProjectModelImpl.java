/*
 * Wraps each RCRCompanyPlanService request in an anonymous RServiceCallback that adapts it to a
 * plan listener. Every method follows one path: onAsyncSuccess turns the response body into the
 * value to deliver and returns it beside the status code, onMainSuccess casts that value back and
 * hands it to the listener, and onServiceError forwards only the error text. The read calls parse
 * the body with Gson into lists of PlanNodeInfo, PlanTemplateListInfo or PaymentPlanInfo, and
 * modifyPlan keeps only the first parsed node. loadSysPlanLib, deletePlan and
 * modifyProjectPlanList ignore the body and only signal success. No state is kept between calls,
 * since each method builds its own callback and Gson instance.
 */
package com.cytenor.anterroom.enterprise.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.company.PaymentPlanInfo;
import com.cytenor.anterroom.common.data.company.PlanNodeInfo;
import com.cytenor.anterroom.common.data.company.PlanTemplateListInfo;
import com.cytenor.anterroom.common.service.corporation.RCRCompanyPlanService;
import com.cytenor.anterroom.enterprise.listener.CreateProjectPlanListener;
import com.cytenor.anterroom.enterprise.listener.DeletePlanListener;
import com.cytenor.anterroom.enterprise.listener.GetMyPlanTemplateListener;
import com.cytenor.anterroom.enterprise.listener.GetPlanProjectListener;
import com.cytenor.anterroom.enterprise.listener.GetPlanTemplateListener;
import com.cytenor.anterroom.enterprise.listener.GetSysPaymentPlanListener;
import com.cytenor.anterroom.enterprise.listener.ModifyPlanListener;
import com.cytenor.anterroom.enterprise.listener.ModifyProjectPlanListListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PlanProjectModelImpl implements PlanProjectModel {
    /**
     * Fetches plan nodes for a plan type and object id. It is the only method here whose
     * onServiceStart and onFinish are empty, so its listener hears just getPlanProjectSuccess or
     * onError and never onStart or onFinish.
     */
    @Override
    public void getProjectPlan(String token, String userId, int planType, String planObjId, String conditions, final GetPlanProjectListener listener) {

        try {
            // The service call declares UnsupportedEncodingException; if it throws, the catch
            // below only prints the stack trace and the listener gets no callback from this
            // method.
            RCRCompanyPlanService.getInstance().getPlan(token, userId, planType, planObjId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                // Left empty: the result reaches the listener through onAsyncSuccess and
                // onMainSuccess instead, and every callback in these files leaves this method
                // empty the same way.
                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // Logs the whole response body at error level under the tag "TAG" on every
                    // successful fetch, before parsing.
                    Log.e("TAG", "onAsyncSuccess: " + result);
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds PlanNodeInfo objects rather than maps. A body that is JSON
                    // null yields a null list, which is passed on unchanged.
                    ArrayList<PlanNodeInfo> infos = gson.fromJson(result, new TypeToken<ArrayList<PlanNodeInfo>>() {
                    }.getType());
                    // Index 0 holds the status code and index 1 the payload; onMainSuccess
                    // receives that payload as content and casts it to ArrayList<PlanNodeInfo>, so
                    // the type placed here and the cast there must change together or the cast
                    // throws ClassCastException.
                    return new Object[]{statusCode, infos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<PlanNodeInfo> infos = (ArrayList<PlanNodeInfo>) content;
                    listener.getPlanProjectSuccess(infos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    // Only errorInfo reaches the listener; the service method name and errorCode
                    // are dropped, and the same holds for every onServiceError in this class.
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * This parses the same node list as getProjectPlan, for a library id instead, and it does
     * report start and finish to the listener.
     */
    @Override
    public void getSysPlan(String token, String userId, String libId, String conditions, final GetPlanProjectListener listener) {
        try {
            // Results land in the same getPlanProjectSuccess callback as getProjectPlan, so a
            // listener shared by both cannot tell which request answered.
            RCRCompanyPlanService.getInstance().getSysPlan(token, userId, libId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // As in getProjectPlan, the full body is logged at error level before it is
                    // parsed.
                    Log.e("TAG", "onAsyncSuccess: " + result);
                    Gson gson = new Gson();
                    ArrayList<PlanNodeInfo> infos = gson.fromJson(result, new TypeToken<ArrayList<PlanNodeInfo>>() {
                    }.getType());
                    return new Object[]{statusCode, infos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<PlanNodeInfo> infos = (ArrayList<PlanNodeInfo>) content;
                    listener.getPlanProjectSuccess(infos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Lists plan templates through getSysPlanLib with only conditions as a filter, while
     * getMyPlanTemplateList adds an owner type and owner id.
     */
    @Override
    public void getPlanTemplateList(String token, String userId, String conditions, final GetPlanTemplateListener listener) {
        try {
            RCRCompanyPlanService.getInstance().getSysPlanLib(token, userId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // Parsed without logging. If the body is a JSON object rather than an array,
                    // Gson throws JsonSyntaxException, a runtime exception, from inside
                    // onAsyncSuccess instead of returning a list.
                    ArrayList<PlanTemplateListInfo> infos = gson.fromJson(result, new TypeToken<ArrayList<PlanTemplateListInfo>>() {
                    }.getType());
                    return new Object[]{statusCode, infos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<PlanTemplateListInfo> infos = (ArrayList<PlanTemplateListInfo>) content;
                    listener.getPlanTemplateSuccess(infos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    /**
     * Lists plan templates through getMyPlanLib, passing libBelongType and belongId through
     * unchecked.
     */
    @Override
    public void getMyPlanTemplateList(String token, String userId, int libBelongType, String belongId, String conditions, final GetMyPlanTemplateListener listener) {
        try {
            RCRCompanyPlanService.getInstance().getMyPlanLib(token, userId, libBelongType, belongId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // Same element type as getPlanTemplateList, but success is reported through
                    // getMyPlanTemplateSuccess on a different listener type, so the two lists
                    // cannot be confused at the listener.
                    ArrayList<PlanTemplateListInfo> infos = gson.fromJson(result, new TypeToken<ArrayList<PlanTemplateListInfo>>() {
                    }.getType());
                    return new Object[]{statusCode, infos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<PlanTemplateListInfo> infos = (ArrayList<PlanTemplateListInfo>) content;
                    listener.getMyPlanTemplateSuccess(infos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends libId, libBelongType and the row and entities JSON to the service and reports only
     * completion: the listener's onSuccess takes no data.
     */
    @Override
    public void loadSysPlanLib(String token, String userId, String libId, int libBelongType, JSONObject row, JSONObject entities, final CreateProjectPlanListener listener) {
        try {
            RCRCompanyPlanService.getInstance().loadSysPlanLib(token, userId, libId, libBelongType, row, entities, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    // The raw string is returned untouched, so nothing in this step can fail to
                    // parse; onMainSuccess then ignores both the status code and the content.
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends params to the service and delivers the node parsed from its response to
     * onModifyPlanListener.
     */
    @Override
    public void modifyPlan(String token, String userId, JSONObject params, final ModifyPlanListener listener) {
        try {
            RCRCompanyPlanService.getInstance().modifyPlan(token, userId, params, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<PlanNodeInfo> planNodeInfos = gson.fromJson(result, new TypeToken<ArrayList<PlanNodeInfo>>() {
                    }.getType());
                    // Only element 0 of the returned array is kept, so a response [a, b] delivers
                    // just a. An empty array makes get(0) throw IndexOutOfBoundsException, and a
                    // JSON null body makes it throw NullPointerException, both inside
                    // onAsyncSuccess.
                    return new Object[]{statusCode, planNodeInfos.get(0)};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    // This cast matches the single PlanNodeInfo placed at index 1 above, not a
                    // list as in the read methods.
                    PlanNodeInfo planNodeInfo = (PlanNodeInfo) content;
                    listener.onModifyPlanListener(planNodeInfo);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like loadSysPlanLib, the response body is ignored and statusCode is never checked, so any
     * response that reaches onMainSuccess is reported to the listener as a completed delete.
     */
    @Override
    public void deletePlan(String token, String userId, JSONObject params, final DeletePlanListener listener) {
        try {
            RCRCompanyPlanService.getInstance().deletePlan(token, userId, params, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onDeletePlanSuccess();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends projectId and row to the service; the listener learns only that the call succeeded, or
     * the error text.
     */
    @Override
    public void modifyProjectPlanList(String token, String userId, String projectId, JSONObject row, final ModifyProjectPlanListListener listener) {
        try {
            RCRCompanyPlanService.getInstance().modifyProjectPlanList(token, userId, projectId, row, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, result};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    listener.onModifyProjectPlanList();
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the same planType, planObjId and conditions arguments as getProjectPlan but parses the
     * body into PaymentPlanInfo, and unlike getProjectPlan it forwards start and finish.
     */
    @Override
    public void getPaymentPlan(String token, String userId, int planType, String planObjId, String conditions, final GetSysPaymentPlanListener listener) {
        try {
            RCRCompanyPlanService.getInstance().getPaymentPlan(token, userId, planType, planObjId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    ArrayList<PaymentPlanInfo> infos = gson.fromJson(result, new TypeToken<ArrayList<PaymentPlanInfo>>() {
                    }.getType());
                    return new Object[]{statusCode, infos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<PaymentPlanInfo> infos = (ArrayList<PaymentPlanInfo>) content;
                    listener.getPaymentPlanSuccess(infos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getSysPaymentPlan(String token, String userId, String libId, String conditions, final GetSysPaymentPlanListener listener) {
        try {
            // This call takes a library id, not getPaymentPlan's plan type and id. Both deliver to
            // getPaymentPlanSuccess, so one listener cannot tell them apart.
            RCRCompanyPlanService.getInstance().getSysPaymentPlan(token, userId, libId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String result) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String result) throws JSONException, UnsupportedEncodingException {
                    Gson gson = new Gson();
                    // The same parse as getPaymentPlan, so a change to the JSON shape of
                    // PaymentPlanInfo affects both methods at once.
                    ArrayList<PaymentPlanInfo> infos = gson.fromJson(result, new TypeToken<ArrayList<PaymentPlanInfo>>() {
                    }.getType());
                    return new Object[]{statusCode, infos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object content) {
                    ArrayList<PaymentPlanInfo> infos = (ArrayList<PaymentPlanInfo>) content;
                    listener.getPaymentPlanSuccess(infos);
                }

                @Override
                public void onServiceError(String serviceMethod, int errorCode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    listener.onFinish();
                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
