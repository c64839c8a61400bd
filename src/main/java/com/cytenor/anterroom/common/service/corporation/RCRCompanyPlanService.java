package com.cytenor.anterroom.common.service.corporation;

import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

/**
 * Client for the plan and plan-library remote methods. Every call sends the session token and a
 * user id, and the uerId parameter is sent under the key userId.
 */
public class RCRCompanyPlanService extends RCompanyRootService {

    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static RCRCompanyPlanService sInstance = null;

    public static RCRCompanyPlanService getInstance() {
        if (sInstance == null) {
            sInstance = new RCRCompanyPlanService();
        }

        return sInstance;
    }

    /**
     * 获取计划
     * @param uerId             用户编号
     * @param planType          计划类别
     * @param planObjId         计划归属编号
     * @param conditions        查询条件
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getPlan(String token, String uerId, int planType, String planObjId, String conditions, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        // planType is sent as a number, while planObjId and conditions are sent as strings.
        jsonParams.put("planType", planType);
        jsonParams.put("planObjId", planObjId);
        jsonParams.put("conditions", conditions);
        this.execute("getPlan", jsonParams, callback);
    }

    /**
     * 获取计划库
     * @param uerId             用户编号
     * @param libId             计划库编号
     * @param conditions        查询条件
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getSysPlan(String token, String uerId, String libId, String conditions , RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("libId",libId);
        jsonParams.put("conditions",conditions);
        this.execute("getSysPlan",jsonParams,callback);
    }

    /**
     * 获取计划库中的回款计划
     * @param uerId
     * @param libId             计划库编号
     * @param conditions        查询条件
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getSysPaymentPlan(String token, String uerId, String libId, String conditions , RServiceCallback callback) throws UnsupportedEncodingException {
        // Takes the same arguments and sends the same keys as getSysPlan. Only the remote method
        // name differs.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("libId",libId);
        jsonParams.put("conditions",conditions);
        this.execute("getSysPaymentPlan",jsonParams,callback);
    }

    /**
     * 获取计划库列表
     * @param uerId         用户编号
     * @param conditions    查询条件
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getSysPlanLib(String token, String uerId, String conditions , RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("conditions",conditions);
        this.execute("getSysPlanLib",jsonParams,callback);
    }

    /**
     * 获取用户计划库列表
     * @param uerId
     * @param libBelongType     计划库归属类别
     * @param companyId         公司编号
     * @param conditions        查询条件
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getMyPlanLib(String token, String uerId, int libBelongType, String companyId, String conditions , RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("libBelongType",libBelongType);
        jsonParams.put("companyId",companyId);
        jsonParams.put("conditions",conditions);
        this.execute("getMyPlanLib",jsonParams,callback);
    }

    /**
     * 载入计划库
     * @param uerId
     * @param libId             计划库编号
     * @param libBelongType     计划库归属类别
     * @param row
     * @param entities
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void loadSysPlanLib(String token, String uerId, String libId, int libBelongType, JSONObject row, JSONObject entities , RServiceCallback callback) throws UnsupportedEncodingException {
        // row and entities are sent as nested JSON objects under their own keys, next to libId and
        // the numeric libBelongType.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("libId",libId);
        jsonParams.put("libBelongType",libBelongType);
        jsonParams.put("row",row);
        jsonParams.put("entities",entities);
        this.execute("loadSysPlanLib",jsonParams,callback);
    }

    /**
     * 修改计划
     * @param uerId
     * @param entities
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void modifyPlan(String token, String uerId, JSONObject entities , RServiceCallback callback) throws UnsupportedEncodingException {
        // modifyPlan and deletePlan send the same three keys and differ only in the remote method
        // name. Calling the wrong one acts on the same entities in a different way.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("entities",entities);
        this.execute("modifyPlan",jsonParams,callback);
    }

    /**
     * 修改计划表项目栏
     * @param uerId
     * @param projectId     项目编号
     * @param row
     * @throws UnsupportedEncodingException
     */
    public void modifyProjectPlanList(String token, String uerId, String projectId, JSONObject row , RServiceCallback callback) throws UnsupportedEncodingException {
        // row is sent as a nested JSON object together with projectId.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("projectId",projectId);
        jsonParams.put("row",row);
        this.execute("modifyProjectPlanList",jsonParams,callback);
    }

    /**
     * 删除计划
     * @param uerId
     * @param entities
     * @throws UnsupportedEncodingException
     */
    public void deletePlan(String token, String uerId, JSONObject entities , RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("entities",entities);
        this.execute("deletePlan",jsonParams,callback);
    }

    /**
     * 获取回款计划
     * @param uerId
     * @param planType          计划类别
     * @param planObjId         计划归属编号
     * @param conditions        查询条件
     * @param callback
     * @throws UnsupportedEncodingException
     */
    public void getPaymentPlan(String token, String uerId,int planType, String planObjId,String conditions , RServiceCallback callback) throws UnsupportedEncodingException {
        // Sends the same keys as getPlan, only to getPaymentPlan.
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("token",token);
        jsonParams.put("userId", uerId);
        jsonParams.put("planObjId",planObjId);
        jsonParams.put("planType",planType);
        jsonParams.put("conditions",conditions);
        this.execute("getPaymentPlan",jsonParams,callback);
    }

}
