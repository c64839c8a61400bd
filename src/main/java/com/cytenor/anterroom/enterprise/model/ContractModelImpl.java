/*
 * Implements the contract operations by forwarding each call to the RCRContractService singleton,
 * together with an anonymous RServiceCallback that turns service events into listener calls. In
 * every method, onAsyncSuccess packs the status code with either the raw response body or an
 * already parsed list into an Object array. onMainSuccess then casts the object it receives back
 * to that same type, decodes JSON with Gson where needed, and notifies the listener. The methods
 * differ in when onStart and onFinish reach the listener, so no single call order holds across all
 * of them. The private helper turns the condition query's JSON array into memo objects, copying
 * out their nested rows and grouping their files by type.
 */
package com.cytenor.anterroom.enterprise.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.company.ContractInfo;
import com.cytenor.anterroom.common.data.project.ProjectAuthorityInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileGroup;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.data.project.ProjectLogInfo;
import com.cytenor.anterroom.common.data.project.ProjectMemoInfo;
import com.cytenor.anterroom.common.data.project.ProjectPostInfo;
import com.cytenor.anterroom.common.data.project.ProjectSignInfo;
import com.cytenor.anterroom.common.data.project.ProjectUnReadInfo;
import com.cytenor.anterroom.common.service.corporation.RCRContractService;
import com.cytenor.anterroom.enterprise.listener.ContractListener;
import com.cytenor.anterroom.project.listener.GetDefinedDictionaryListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; all per-request state lives in the callback created for that request.
 */
public class ContractModelImpl implements ContractModel {

    /**
     * Lists contracts that match the conditions string. The JSON is parsed in onAsyncSuccess
     * through getProjectModuleInfos, so onMainSuccess only casts and delivers the list. The
     * listener's onStart and onFinish follow the service's own start and finish events.
     */
    @Override
    public void getContractsByConditions(String token, String pappKey, String companyId, final String conditions, final ContractListener contractListener) {
        try {
            RCRContractService.getInstance().getContractsByConditions(token, pappKey, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    contractListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // Parsing here means the array passed on already carries the copied-out rows
                    // and the built file groups.
                    ArrayList<ProjectMemoInfo> list = getProjectModuleInfos(content);
                    return new Object[]{statusCode, list};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                    // This unchecked cast matches the list type built in onAsyncSuccess, so
                    // changing one side requires changing the other.
                    ArrayList<ProjectMemoInfo> list = (ArrayList<ProjectMemoInfo>) obj;
                    contractListener.getContractListSuccess(list);
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    contractListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    contractListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches contract types as a Dictionary list and reports through GetDefinedDictionaryListener
     * rather than ContractListener. The start and finish events mirror the service's events.
     */
    @Override
    public void getContractType(String token, String pappKey, String companyId, int sourceType, String sourceId, final GetDefinedDictionaryListener getDefinedDictionaryListener) {
        try {
            RCRContractService.getInstance().getContractType(token, pappKey, companyId, sourceType, sourceId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    getDefinedDictionaryListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The body is passed on untouched, and decoding waits until onMainSuccess.
                    return new Object[]{statusCode, content};

                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the ArrayList<Dictionary> element
                    // type that a plain class literal would lose to erasure, so Gson builds
                    // Dictionary elements.
                    ArrayList<Dictionary> dictionaries = gson.fromJson((String) obj, new TypeToken<ArrayList<Dictionary>>() {
                    }.getType());
                    getDefinedDictionaryListener.getDefinedDictionarySuccess(dictionaries);
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    getDefinedDictionaryListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    getDefinedDictionaryListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a contract with its payment plan from two JSON objects. The callback's own onFinish
     * is empty here. Instead, the listener's onFinish is sent from onMainSuccess and
     * onServiceError, so on success it comes before onCreateContractListener, and on failure it
     * comes after onError.
     */
    @Override
    public void createContractAndPaymentPlan(String token, String pappKey, String companyId, JSONObject conditions, JSONObject paymentplan, final ContractListener contractListener) {
        try {
            RCRContractService.getInstance().createContractAndPaymentPlan(  token,  pappKey,  companyId,  conditions,  paymentplan,  new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    contractListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The response body is returned but never read; reaching onMainSuccess is
                    // enough to report creation.
                    return new Object[]{statusCode, content};

                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    contractListener.onFinish();
                    contractListener.onCreateContractListener();
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    contractListener.onError(errorInfo);
                    contractListener.onFinish();
                }

                // Kept empty because both outcome paths above already call the listener's
                // onFinish; a call here would send it again on top of those.
                @Override
                public void onFinish() {

                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as createContractAndPaymentPlan, including onFinish being sent from the outcome
     * paths. On success the listener gets onFinish, then onUpdateContractListener.
     */
    @Override
    public void updateContractAndPaymentPlan(String token, String pappKey, String companyId, JSONObject conditions, JSONObject paymentplan, final ContractListener contractListener) {
        try {
            RCRContractService.getInstance().updateContractAndPaymentPlan(  token,  pappKey,  companyId,  conditions,  paymentplan,  new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    contractListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};

                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    contractListener.onFinish();
                    contractListener.onUpdateContractListener();
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    contractListener.onError(errorInfo);
                    contractListener.onFinish();
                }

                // Empty for the same reason as in createContractAndPaymentPlan: both outcome paths
                // already deliver onFinish.
                @Override
                public void onFinish() {

                }
            });

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one contract by id. The response is decoded as a JSON array. Each element's nested
     * payment plan rows are copied into paymentPlanInfos, and only the first element is delivered,
     * after onFinish.
     */
    @Override
    public void getContractInfo(String token, String pappKey, String companyId, String contractId, final ContractListener contractListener) {
        try {
            RCRContractService.getInstance().getContractInfo(token, pappKey, companyId, contractId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    contractListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};

                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    Gson gson = new Gson();
                    // Gson returns null for an empty body, and the loop and the size check below
                    // both allow for that.
                    ArrayList<ContractInfo> infos = gson.fromJson((String) obj, new TypeToken<ArrayList<ContractInfo>>() {
                    }.getType());
                    // Substituting an empty list lets the loop run without a separate null check
                    // when decoding gave null.
                    for (ContractInfo contractInfo : infos != null ? infos : new ArrayList<ContractInfo>()) {
                        if (contractInfo.getRPaymentPlan() != null) {
                            // Copies the wrapper's rows into the flat field. Contracts whose
                            // getRPaymentPlan is null are left unchanged.
                            contractInfo.paymentPlanInfos = contractInfo.getRPaymentPlan().getRows();

                        }
                    }
                    contractListener.onFinish();
                    // Example: an array of two contracts delivers only the first one, while an
                    // empty array or an empty body delivers null, so listeners must accept a null
                    // ContractInfo.
                    if (infos != null && infos.size() != 0) {
                        contractListener.getContractInfoSuccess(infos.get(0));
                    } else {
                        contractListener.getContractInfoSuccess(null);
                    }
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    contractListener.onError(errorInfo);
                    contractListener.onFinish();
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
     * Audits a contract by id. Success carries no data, and onStart and onFinish follow the
     * service's events, as in getContractsByConditions.
     */
    @Override
    public void auditContract(String token, String pappKey, String companyId, String contractId, final ContractListener contractListener) {
        try {
            RCRContractService.getInstance().auditContract(token, pappKey, companyId, contractId, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    contractListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    // The body is not read; success alone triggers auditContractSuccess.
                    return new Object[]{statusCode, content};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    contractListener.auditContractSuccess();
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    contractListener.onError(errorInfo);
                }

                @Override
                public void onFinish() {
                    contractListener.onFinish();
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads how many contracts match the conditions. Unlike the other methods, neither onStart nor
     * onFinish is forwarded, so the listener hears only getContractCountSuccess or onError.
     */
    @Override
    public void getContractCount(String token, String pappKey, String companyId, String conditions, final ContractListener contractListener) {
        try {
            RCRContractService. getInstance().getContractCount(token, pappKey, companyId, conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceName, String jsonObjectContent) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, content};

                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    int count = 0;
                    // The body is taken as a plain decimal number. For example, "12" gives 12, and
                    // when RUtils.isEmpty reports the body as empty, the count stays 0.
                    if (!RUtils.isEmpty((String) obj)) {
                        count = Integer.parseInt((String) obj);
                    }
                    contractListener.getContractCountSuccess(count);
                }

                @Override
                public void onServiceError(String serviceName, int resultCode, String errorInfo) {
                    contractListener.onError(errorInfo);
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
     * Decodes a JSON array of ProjectMemoInfo and processes each item on its own. For every
     * non-null nested wrapper (notices, files, signs, authority, logs, browse logs, posts, thumbs,
     * thumb-downs and unread), it copies the wrapper's rows into the item's flat fields. It also
     * sorts the item's files into typed buckets and appends a ProjectFileGroup for each non-empty
     * bucket.
     */
    private ArrayList<ProjectMemoInfo> getProjectModuleInfos(String jsonArrayContent) {
        Gson gson = new Gson();
        Type type = new TypeToken<ArrayList<ProjectMemoInfo>>() {
        }.getType();
        ArrayList<ProjectMemoInfo> projectMemoInfos = gson.fromJson(jsonArrayContent, type);
        for (int i = 0; i < projectMemoInfos.size(); i++) {
            if (projectMemoInfos.get(i).getRProjectNotice() != null) {
                projectMemoInfos.get(i).noticeUsers = projectMemoInfos.get(i).getRProjectNotice().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectFile() != null) {
                Type projectFileInfo = new TypeToken<ArrayList<ProjectFileInfo>>() {
                }.getType();
                // fileInfos is filled before bucketing, and the buckets receive the same
                // ProjectFileInfo references that fileInfos holds.
                projectMemoInfos.get(i).fileInfos = projectMemoInfos.get(i).getRProjectFile().getRows();
                for (ProjectFileInfo projectFileInfo1 : projectMemoInfos.get(i).fileInfos){
                    // Each file goes into exactly one bucket based on getFileInfoType. Types 1 to
                    // 6 and 8 each have their own list, and any other value, 7 included, falls
                    // into other_fileInfos. Example: types [1, 8, 7, 1] give two entries in
                    // ppt_fileInfos, one in htzp_fileInfos and one in other_fileInfos.
                    if(projectFileInfo1.getFileInfoType() == 1){
                        projectMemoInfos.get(i).ppt_fileInfos.add(projectFileInfo1);
                    }else if(projectFileInfo1.getFileInfoType() == 2){
                        projectMemoInfos.get(i).cbfa_fileInfos.add(projectFileInfo1);
                    }else if(projectFileInfo1.getFileInfoType() == 3){
                        projectMemoInfos.get(i).swt_fileInfos.add(projectFileInfo1);
                    }else if(projectFileInfo1.getFileInfoType() == 4){
                        projectMemoInfos.get(i).bjd_fileInfos.add(projectFileInfo1);
                    }else if(projectFileInfo1.getFileInfoType() == 5){
                        projectMemoInfos.get(i).tz_fileInfos.add(projectFileInfo1);
                    }else if(projectFileInfo1.getFileInfoType() == 6){
                        projectMemoInfos.get(i).ys_fileInfos.add(projectFileInfo1);
                    }else if(projectFileInfo1.getFileInfoType() == 8){
                        projectMemoInfos.get(i).htzp_fileInfos.add(projectFileInfo1);
                    }else {
                        projectMemoInfos.get(i).other_fileInfos.add(projectFileInfo1);
                    }
                }

                // Groups are appended only for non-empty buckets, in the fixed order of types 1 to
                // 6, then 8, then the others group, whatever order the files arrived in. The
                // example above yields the PPT group, then the type 8 group, then the others
                // group.
                if(projectMemoInfos.get(i).ppt_fileInfos.size() > 0){
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setName("PPT");
                    projectFileGroup.setFileInfoType(1);
                    projectFileGroup.setProjectFileInfos(projectMemoInfos.get(i).ppt_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(projectFileGroup);
                }
                if(projectMemoInfos.get(i).cbfa_fileInfos.size() > 0){
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setName("初步方案");
                    projectFileGroup.setFileInfoType(2);
                    projectFileGroup.setProjectFileInfos(projectMemoInfos.get(i).cbfa_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(projectFileGroup);
                }
                if(projectMemoInfos.get(i).swt_fileInfos.size() > 0){
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setName("三维图");
                    projectFileGroup.setFileInfoType(3);
                    projectFileGroup.setProjectFileInfos(projectMemoInfos.get(i).swt_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(projectFileGroup);
                }
                if(projectMemoInfos.get(i).bjd_fileInfos.size() > 0){
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setName("报价单");
                    projectFileGroup.setFileInfoType(4);
                    projectFileGroup.setProjectFileInfos(projectMemoInfos.get(i).bjd_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(projectFileGroup);
                }
                if(projectMemoInfos.get(i).tz_fileInfos.size() > 0){
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setName("图纸");
                    projectFileGroup.setFileInfoType(5);
                    projectFileGroup.setProjectFileInfos(projectMemoInfos.get(i).tz_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(projectFileGroup);
                }
                if(projectMemoInfos.get(i).ys_fileInfos.size() > 0){
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setName("预算");
                    projectFileGroup.setFileInfoType(6);
                    projectFileGroup.setProjectFileInfos(projectMemoInfos.get(i).ys_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(projectFileGroup);
                }
                if(projectMemoInfos.get(i).htzp_fileInfos.size() > 0){
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    projectFileGroup.setName("合同照片");
                    projectFileGroup.setFileInfoType(8);
                    projectFileGroup.setProjectFileInfos(projectMemoInfos.get(i).htzp_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(projectFileGroup);
                }
                if(projectMemoInfos.get(i).other_fileInfos.size() > 0){
                    // Unlike the typed groups above, the others group gets no file type. Its name
                    // depends on the memo's labels: if getLabels() contains any of the four
                    // strings tested below, the group gets a name; otherwise it gets an empty
                    // name.
                    ProjectFileGroup projectFileGroup = new ProjectFileGroup();
                    if(projectMemoInfos.get(i).getLabels().contains("初步方案")
                            || projectMemoInfos.get(i).getLabels().contains("详细方案")
                            || projectMemoInfos.get(i).getLabels().contains("合同审核")
                            || projectMemoInfos.get(i).getLabels().contains("合同登记")){
                        projectFileGroup.setName("其他资料");
                    }else{
                        projectFileGroup.setName("");
                    }

                    projectFileGroup.setProjectFileInfos(projectMemoInfos.get(i).other_fileInfos);
                    projectMemoInfos.get(i).projectFileGroups.add(projectFileGroup);
                }
            }
            // Each remaining wrapper works the same way: a non-null wrapper replaces the matching
            // flat list with its rows, and a null wrapper leaves that field as Gson decoded it.
            if (projectMemoInfos.get(i).getRProjectSign() != null) {
                Type projectSignInfo = new TypeToken<ArrayList<ProjectSignInfo>>() {
                }.getType();
                projectMemoInfos.get(i).signInfos = projectMemoInfos.get(i).getRProjectSign().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectAuthority() != null) {
                Type projectAuthorityInfo = new TypeToken<ArrayList<ProjectAuthorityInfo>>() {
                }.getType();
                projectMemoInfos.get(i).authorityInfos = projectMemoInfos.get(i).getRProjectAuthority().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectAuthority() != null) {
                Type projectAuthorityInfo = new TypeToken<ArrayList<ProjectAuthorityInfo>>() {
                }.getType();
                projectMemoInfos.get(i).authorityInfos = projectMemoInfos.get(i).getRProjectAuthority().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectLog() != null) {
                Type projectLogInfo = new TypeToken<ArrayList<ProjectLogInfo>>() {
                }.getType();
                projectMemoInfos.get(i).logInfos = projectMemoInfos.get(i).getRProjectLog().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectLogBrowse() != null) {
                Type projectLogInfo = new TypeToken<ArrayList<ProjectLogInfo>>() {
                }.getType();
                projectMemoInfos.get(i).browseInfos = projectMemoInfos.get(i).getRProjectLogBrowse().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectPost() != null) {
                Type projectPostInfo = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).postInfos = projectMemoInfos.get(i).getRProjectPost().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectPostThumb() != null) {
                Type projectPostInfo = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).thumbInfos = projectMemoInfos.get(i).getRProjectPostThumb().getRows();
            }
            if (projectMemoInfos.get(i).getRProjectPostThumbDown() != null) {
                Type projectPostInfo = new TypeToken<ArrayList<ProjectPostInfo>>() {
                }.getType();
                projectMemoInfos.get(i).thumbDownInfos = projectMemoInfos.get(i).getRProjectPostThumbDown().getRows();
            }

            if (projectMemoInfos.get(i).getRProjectUnRead() != null) {
                Type projectPostInfo = new TypeToken<ArrayList<ProjectUnReadInfo>>() {
                }.getType();
                projectMemoInfos.get(i).unReadInfos = projectMemoInfos.get(i).getRProjectUnRead().getRows();
            }
        }

        // Returns the same list Gson built, with its items changed in place.
        return projectMemoInfos;
    }
}
