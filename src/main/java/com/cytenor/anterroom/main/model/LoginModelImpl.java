/*
 * Signs a user in and loads the reference data the app needs. A login first calls the user service
 * (by account or by mobile), then signs the same user into the instant-messaging SDK, then marks
 * the session as logged in. The reference data covers dictionaries, service URLs, provinces,
 * country codes and invitation settings. Each R*Service call takes an RServiceCallback whose work
 * is done either in onServiceSuccess, or split between onAsyncSuccess (parse and store) and
 * onMainSuccess (continue from what was stored). Results land in the GlobalData singleton and in
 * Constant statics, and each reference-data fetch also saves its raw JSON to SharedPreferences. A
 * login continues as a chain of calls: user info, createSig, loginToIMServer, loginSuccessEvent.
 */
package com.cytenor.anterroom.main.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.data.CountryCodeInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.UserProfileManager;
import com.cytenor.anterroom.common.listener.OnListener;
import com.cytenor.anterroom.common.service.RCityService;
import com.cytenor.anterroom.common.service.RDictionaryService;
import com.cytenor.anterroom.common.service.RInternationalAreaCodeService;
import com.cytenor.anterroom.common.service.RSystemSettingService;
import com.cytenor.anterroom.common.service.RUserService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.communicate.avcontroller.QavsdkControl;
import com.cytenor.anterroom.contacts.Listener.BaseListener;
import com.cytenor.anterroom.main.activity.BaseLoginActivity;
import com.cytenor.anterroom.main.listener.CityListener;
import com.cytenor.anterroom.main.listener.OnGetServiceUrlListener;
import com.cytenor.anterroom.rcommon.RServiceCallback;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class LoginModelImpl implements LoginModel {
    public static final String TAG = LoginModelImpl.class.getSimpleName();

    // 腾讯云通信 SDK 应用标识（占位值，需替换为实际配置）
    private static final int IM_SDK_APP_ID = 0;
    // 腾讯云通信账号类型（占位值，需替换为实际配置）
    private static final String IM_ACCOUNT_TYPE = "0";

    /**
     * Logs in with account and password. On success the parsed UserInfo becomes GlobalData.user
     * and the saved "Password" preference is cleared before loginToIMServer starts with that
     * user's TXUserId and SIG. The listener's onSuccess and onFinish come from loginToIMServer, so
     * the caller sees completion only once the IM login settles.
     */
    @Override
    public void loginByAccount(String account, final String password, int AccessSource,
                               int AppKind, String AreaCode, final BaseListener onLoginListener) {
        try {
            RUserService.getInstance().loginByAccount(account, password, AccessSource, AppKind, AreaCode, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onLoginListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) {
                    // The whole response body is one UserInfo object; its TXUserId and SIG go
                    // straight to the IM login.
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(content, UserInfo.class);
                    GlobalData.getInstace().user = userInfo;
                    SharedPreferencesHelper.getInstance().saveData("Password", null);
                    loginToIMServer(userInfo.getTXUserId(), userInfo.getSIG(), onLoginListener);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) {
                    // Background half of the split success path: it only parses and stores the
                    // user. The IM login is left to onMainSuccess, which reads the user back from
                    // GlobalData rather than from the returned array.
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(content, UserInfo.class);
                    GlobalData.getInstace().user = userInfo;
                    SharedPreferencesHelper.getInstance().saveData("Password", null);
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    loginToIMServer(GlobalData.getInstace().user.getTXUserId(), GlobalData.getInstace().user.getSIG(), onLoginListener);
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String errorInfo) {
                    onLoginListener.onError(errorInfo);
                    onLoginListener.onFail();
                    onLoginListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // An exception thrown while building the request is reported through onError and
            // onFail, with the exception message as the error text.
            onLoginListener.onError(e.getMessage());
            onLoginListener.onFail();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onLoginListener.onError(e.getMessage());
            onLoginListener.onFail();
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loginByAccount, but authenticated by mobile number and MobileSig; unlike the
     * account login, it leaves the saved "Password" preference untouched.
     */
    @Override
    public void loginByPhone(String Mobile, String MobileSig, int AccessSource, int AppKind, String AreaCode, final BaseListener onLoginListener) {
        try {
            RUserService.getInstance().loginByMobile(Mobile, MobileSig, AccessSource, AppKind, AreaCode, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    onLoginListener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) {
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(content, UserInfo.class);

                    GlobalData.getInstace().user = userInfo;
                    loginToIMServer(userInfo.getTXUserId(), userInfo.getSIG(), onLoginListener);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) {
                    Gson gson = new Gson();
                    UserInfo userInfo = gson.fromJson(content, UserInfo.class);

                    GlobalData.getInstace().user = userInfo;
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    loginToIMServer(GlobalData.getInstace().user.getTXUserId(), GlobalData.getInstace().user.getSIG(), onLoginListener);
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String errorInfo) {
                    onLoginListener.onError(errorInfo);
                    onLoginListener.onFail();
                    onLoginListener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            onLoginListener.onError(e.getMessage());
            onLoginListener.onFail();
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            onLoginListener.onError(e.getMessage());
            onLoginListener.onFail();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the dictionary entries and rebuilds the GlobalData lookup lists through
     * getDictionaries. It needs GlobalData.user to hold a token and id, which a completed login
     * sets. The listener hears only about errors, never about success.
     */
    @Override
    public void getDictionariesByConditions(final OnListener listener) {
        try {
            // Filter sent to the service: it keeps entries whose IndustryCode equals either of the
            // two listed codes.
            String conditions = "(IndustryCode='JZHY' or IndustryCode='Public') ";
            RDictionaryService.getInstance().getDictionariesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    // Raw JSON is cached under "local_dictionary" before parsing, so the static
                    // getDictionaries can rebuild the lists from the cached text.
                    SharedPreferencesHelper.getInstance().saveData("local_dictionary", content);
                    getDictionaries(content);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) {
                    SharedPreferencesHelper.getInstance().saveData("local_dictionary", content);
                    getDictionaries(content);
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorcode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            listener.onError(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 解析字典
     */
    public static void getDictionaries(String content){
        // Expects content to be a JSON array of Dictionary objects. They are sorted by
        // Dictionary's natural order first, so every group list built below keeps that order.
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<Dictionary>>() {
        }.getType();
        ArrayList<Dictionary> dictionaries = gson.fromJson(content, listType);
        Collections.sort(dictionaries);

        // An empty array leaves all fifteen GlobalData lists as they were, rather than replacing
        // them with empty ones.
        if (dictionaries.size() > 0) {
            // Each group is picked by its exact group title string; a title absent from the
            // response gives an empty list for that field.
            GlobalData.getInstace().userRoles = getDictionaryByGroupTitle(dictionaries, "用户角色");
            GlobalData.getInstace().workLifes = getDictionaryByGroupTitle(dictionaries, "工作年限");
            GlobalData.getInstace().projectModels = getDictionaryByGroupTitle(dictionaries, "装修方式");
            GlobalData.getInstace().projectTypes = getDictionaryByGroupTitle(dictionaries, "户型");
            GlobalData.getInstace().projectStyles = getDictionaryByGroupTitle(dictionaries, "装修风格");
            GlobalData.getInstace().projectStates = getDictionaryByGroupTitle(dictionaries, "项目状态");
            GlobalData.getInstace().projectMemberRoles = getDictionaryByGroupTitle(dictionaries, "项目成员角色");
            GlobalData.getInstace().registerClientTypes = getDictionaryByGroupTitle(dictionaries, "登记客户类型");
            GlobalData.getInstace().signModes = getDictionaryByGroupTitle(dictionaries, "签单方式");
            GlobalData.getInstace().projectSources = getDictionaryByGroupTitle(dictionaries, "项目来源");
            GlobalData.getInstace().projectHomeTypes = getDictionaryByGroupTitle(dictionaries, "房屋类型");
            GlobalData.getInstace().projectDecorationTypes = getDictionaryByGroupTitle(dictionaries, "装修类型");
            GlobalData.getInstace().companyEmployeeStates = getDictionaryByGroupTitle(dictionaries, "员工状态");
            GlobalData.getInstace().paymentStyles = getDictionaryByGroupTitle(dictionaries, "付款类别");
            GlobalData.getInstace().taskLevels = getDictionaryByGroupTitle(dictionaries, "优先级");
        }
    }

    /**
     * 按分组标题筛选字典
     */
    public static ArrayList<Dictionary> getDictionaryByGroupTitle(ArrayList<Dictionary> dictionaries, String groupTitle){
        // Linear scan that keeps matching entries in input order and returns a new list, empty
        // when nothing matches. Each entry's group title must be non-null, because equals is
        // called on it.
        ArrayList<Dictionary> list = new ArrayList<Dictionary>();
        for (Dictionary dictionary: dictionaries) {
            if(dictionary.getGroupTitle().equals(groupTitle)){
                list.add(dictionary);
            }
        }
        return list;
    }

    /**
     * Asks the user service for the per-service URL map, caches it, and applies it to the Constant
     * URLs through the static getServiceURL before telling the listener it succeeded.
     */
    @Override
    public void getServiceURL(int DeviceKind, String AnteroomAppMark, String ServiceType, final OnGetServiceUrlListener listener) {
        try {
            RUserService.getInstance().getServiceURL(DeviceKind, AnteroomAppMark, ServiceType, new RServiceCallback() {
                @Override
                public void onServiceStart() {
                    listener.onStart();
                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    SharedPreferencesHelper.getInstance().saveData("local_serviceMap", content);
                    getServiceURL(content);
                    // Runs after getServiceURL(content), so the cached value is the
                    // ANTEROOM_CLOUD_URL just taken from the Anteroom group's CloudFileUrl, or the
                    // previous value when that entry is empty.
                    SharedPreferencesHelper.getInstance().saveData("anteroom_image_url", Constant.ANTEROOM_CLOUD_URL);
                    // Because listener is declared as OnGetServiceUrlListener, this check is false
                    // only when listener is null.
                    if (listener instanceof OnGetServiceUrlListener) {
                        listener.OnGetServiceUrlSuccess();
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) {
                    SharedPreferencesHelper.getInstance().saveData("local_serviceMap", content);
                    getServiceURL(content);
                    SharedPreferencesHelper.getInstance().saveData("anteroom_image_url", Constant.ANTEROOM_CLOUD_URL);
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    if (listener instanceof OnGetServiceUrlListener) {
                        listener.OnGetServiceUrlSuccess();
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int statusCode, String errorInfo) {
                    listener.onError(errorInfo);
                    listener.onFail();
                    listener.onFinish();
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (JSONException e) {
            // The catch branches also close with onFinish, so the listener sees the same three
            // calls as for a service error.
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
            listener.onFinish();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            listener.onError(e.getMessage());
            listener.onFail();
            listener.onFinish();
        }
    }

    /**
     * Attempt counter for loginToIMServer, shared by every call on this instance; it is reset to 0
     * after a success or after the final failure.
     */
    public int loginCount = 0;
    /**
     * 登录腾讯云通信服务器，失败时重试
     */
    @Override
    public void loginToIMServer(final String UserId, final String Sig, final BaseListener onLoginListener) {
        // Counted before the SDK call. From a starting value of 0 the attempts run 1, 2, 3:
        // failures at counts 1 and 2 retry, and a failure at count 3 passes the check below and
        // ends with the error message.
        loginCount++;
        // 必选参数的设置
        TIMUser user = new TIMUser();
        // The account type and the app id identify the app to the IM SDK; UserId is the TXUserId
        // from the user record.
        user.setAccountType(IM_ACCOUNT_TYPE);
        user.setAppIdAt3rd(String.valueOf(IM_SDK_APP_ID));
        user.setIdentifier(UserId);

        // Sig is the user signature from the login response or from createSig, and it goes
        // unchanged to every retry.
        TIMManager.getInstance().login(IM_SDK_APP_ID, user, Sig, new TIMCallBack() {//回调接口
            @Override
            public void onSuccess() {//登录成功，准备进入主界面
                // loginSuccessEvent runs before onSuccess, so the listener already sees isLogined
                // set and the AV context start requested.
                loginSuccessEvent();
                onLoginListener.onSuccess();
                loginCount = 0;
                onLoginListener.onFinish();
            }

            @Override
            public void onError(int code, String desc) {//登录失败，重试或提示用户
                // The error code is not inspected: every failure retries until the attempt count
                // passes 2. Only then is the localized failure string sent to the listener; the
                // SDK's desc is not passed on.
                if(loginCount>2){
                    loginCount = 0;
                    onLoginListener.onError(MyApplication.getInstance().getString(R.string.login_failed_try_agin));
                    onLoginListener.onFinish();
                }else{
                    // Retries at once from inside the SDK's error callback with the same
                    // arguments; the increment at the top of the method is what ends the loop.
                    loginToIMServer(UserId,Sig,onLoginListener);
                }
            }
        });
    }

    /**
     * 获取城市列表
     */
    @Override
    public void getCitiesAndHotCities(final CityListener listener) {
        // Loads provinces with their cities, caches the raw JSON under "local_provinceInfos" and
        // refreshes GlobalData.provinceInfos through getProvince.
        try {
            RCityService.getInstance().getCitiesAndHotCities("", new RServiceCallback() {

                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    SharedPreferencesHelper.getInstance().saveData("local_provinceInfos", content);
                    ArrayList<ProvinceInfo> provinceInfos = getProvince(content);

                    // An empty or null list produces no listener call at all, neither success nor
                    // error.
                    if (provinceInfos != null && provinceInfos.size() > 0) {
                        listener.onGetCityListListener(provinceInfos);
                    }
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    SharedPreferencesHelper.getInstance().saveData("local_provinceInfos", content);
                    ArrayList<ProvinceInfo> provinceInfos = getProvince(content);
                    // The parsed list travels in the second slot of the returned array.
                    // onMainSuccess casts its obj argument back to that list, so the two must stay
                    // in step.
                    return new Object[]{statusCode, provinceInfos};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {
                    ArrayList<ProvinceInfo> provinceInfos = (ArrayList<ProvinceInfo>) obj;

                    if (provinceInfos != null && provinceInfos.size() > 0) {
                        listener.onGetCityListListener(provinceInfos);
                    }
                }

                @Override
                public void onServiceError(String serviceMethod, int errorcode, String errorInfo) {
                    listener.onError(errorInfo);
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            // Only UnsupportedEncodingException is caught here, and it is only logged.
            e.printStackTrace();
        }

    }

    /**
     * 获取国际区号
     */
    @Override
    public void getInternationalAreaCodeByConditions(final OnListener listener) {
        // Loads the international area codes. The work is done in onAsyncSuccess, which caches the
        // raw JSON under "localcountryCodeInfos" and refills GlobalData.countryCodeInfos;
        // onServiceSuccess has an empty body.
        try {
            RInternationalAreaCodeService.getInstance().getInternationalAreaCodeByConditions(new RServiceCallback() {

                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    SharedPreferencesHelper.getInstance().saveData("localcountryCodeInfos", content);
                    getCountryInfos(content);
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorcode, String errorInfo) {
                    // Only errors reach the listener; a success is visible only through
                    // GlobalData.countryCodeInfos.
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
     * Sends the device push token for the given user to the user service; the callbacks pass
     * nothing back to the listener.
     */
    @Override
    public void setAndroidPushToken(String token, String userId, String pushToken, final OnListener listener) {
        try {
            RUserService.getInstance().setAndroidPushToken(token, userId, pushToken, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {

                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorcode, String errorInfo) {

                }

                @Override
                public void onFinish() {

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses a JSON array of provinces and copies each province's nested RCity rows into its
     * cityInfos field, so callers can read cities directly. Provinces whose RCity is null keep
     * cityInfos as parsed.
     */
    public static ArrayList<ProvinceInfo> getProvince(String content) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<ProvinceInfo>>() {
        }.getType();
        ArrayList<ProvinceInfo> provinceinfos = gson.fromJson(content, listType);

        for (int i = 0; i < provinceinfos.size(); i++) {
            if (provinceinfos.get(i).getRCity() != null) {
                provinceinfos.get(i).cityInfos = provinceinfos.get(i).getRCity().getRows();
            }
        }

        // clear then addAll refills the existing GlobalData list instead of replacing it, so any
        // holder of a reference to that list sees the new provinces.
        GlobalData.getInstace().provinceInfos.clear();
        GlobalData.getInstace().provinceInfos.addAll(provinceinfos);

        return provinceinfos;
    }
    /**
     * Same refill pattern as getProvince: the shared country-code list is cleared and refilled in
     * place from the parsed JSON array.
     */
    public static void getCountryInfos(String content) {
        Gson gson = new Gson();
        Type listType = new TypeToken<ArrayList<CountryCodeInfo>>() {
        }.getType();
        ArrayList<CountryCodeInfo> countryCodeInfos = gson.fromJson(content, listType);
        GlobalData.getInstace().countryCodeInfos.clear();
        GlobalData.getInstace().countryCodeInfos.addAll(countryCodeInfos);
    }

    /**
     * 解析各应用信息
     */
    public static void getAppInvitationMessage(String content){
        // Each array element is read as a generic map holding one setting row. The row is
        // identified by finding a known setting name among its values, and the text assigned is
        // the row's "AnteroomValue" entry.
        Gson gson = new Gson();
        List<Map> InvitationMessages = gson.fromJson(content,new TypeToken<List<Map>>() {  }.getType());
        // containsValue compares whole values for equality, so "AppDownLoadUrl" does not match a
        // row whose value is "OwnerAppDownLoadUrl". The else-if order only decides which Constant
        // is set when one row holds several of these names, and rows holding none of them are
        // ignored.
        for (Map m:InvitationMessages
             ) {
            if(m.containsValue("OwnerAppDownLoadUrl")){
                // The cast needs AnteroomValue to be a JSON string. If the entry is absent, get
                // returns null and that null is assigned to the Constant.
                Constant.OwnerAppDownLoadUrl = (String) m.get("AnteroomValue");
            }else if(m.containsValue("AnteroomAppDownLoadUrl")){
                Constant.AnteroomAppDownLoadUrl = (String) m.get("AnteroomValue");
            }else if(m.containsValue("BuildingAppDownLoadUrl")){
                Constant.BuildingAppDownLoadUrl = (String) m.get("AnteroomValue");
            }else if(m.containsValue("BuildingAppInvitationMessage")){
                Constant.BuildingAppInvitationMessage = (String) m.get("AnteroomValue");
            }else if(m.containsValue("BuildingAppInvitationWXMessage")){
                Constant.BuildingAppInvitationWXMessage = (String) m.get("AnteroomValue");
            }else if(m.containsValue("AppInvitationWXMessage")){
                Constant.AppInvitationWXMessage = (String) m.get("AnteroomValue");
            }else if(m.containsValue("AppInvitationMessage")){
                Constant.AppInvitationMessage = (String) m.get("AnteroomValue");
            }else if(m.containsValue("AppDownLoadUrl")){
                Constant.AppDownLoadUrl = (String) m.get("AnteroomValue");
            }
        }
    }

    /**
     * Parses the service map: a JSON object whose top-level keys name service groups (Space,
     * Message, Anteroom, He1ju, Cloud, Project, Corporation, NewsUpdate, Appcenter), each holding
     * an object of URL strings.
     */
    public static void getServiceURL(String content) {
        Gson gson = new Gson();
        Map map = gson.fromJson(content, Map.class);
        // Stored before the lookups, which read back through GlobalData.serviceMap. Each of the
        // nine groups must be present as an object, since its get result is cast to Map and
        // dereferenced without a check, and each URL entry must be a string or absent.
        GlobalData.getInstace().serviceMap = map;

        //根据获取的新的服务器路径 设置域名
        String designer_app = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("DesignerApp");
        // A Constant is overwritten only when the new value is non-empty by RUtils.isEmpty, so a
        // missing or empty entry keeps the previous URL. For example, an empty Space.DesignerApp
        // leaves both ATTENTION_SAPCE_URL fields unchanged.
        if (!RUtils.isEmpty(designer_app)) {
            Constant.ATTENTION_SAPCE_URL = designer_app;
            Constant.ATTENTION_SAPCE_URL_RESEASE = designer_app;
        }
        String designer_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("Designer");
        if (!RUtils.isEmpty(designer_url)) {
            Constant.DESIGNER_URL = designer_url;
        }
        String image_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("ImageUrl");
        if (!RUtils.isEmpty(image_url)) {
            Constant.SPACE_IMAGE_URL = image_url;
        }
        String cloud_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("CloudFileUrl");
        if (!RUtils.isEmpty(cloud_url)) {
            Constant.SPACE_CLOUD_URL = cloud_url;
        }
        String index_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("Index");
        if (!RUtils.isEmpty(index_url)) {
            Constant.SPACE_INDEX = index_url;
        }

        //消息服务器地址
        String message_root_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Message")).get("ServiceUrl");
        if (!RUtils.isEmpty(message_root_url)) {
            Constant.SERVICE_SOCKET_PATH = message_root_url;
        }
        //通用服务器地址
        String anteroom_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Anteroom")).get("ServiceUrl");
        if (!RUtils.isEmpty(anteroom_url)) {
            Constant.SERVICE_ROOT_PATH = anteroom_url;
        }
        //空间
        String space_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Space")).get("ServiceUrl");
        if (!RUtils.isEmpty(space_url)) {
            Constant.SPACE_ROOT_PATH = space_url;
        }
        //通用服务图片地址
        String imgurl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Anteroom")).get("ImageUrl");
        if (!RUtils.isEmpty(imgurl)) {
            Constant.ANTEROOM_IMAGE_URL = imgurl;
        }
        //通用服务介绍地址
        String solution_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Anteroom")).get("SolutionUrl");
        if (!RUtils.isEmpty(solution_url)) {
            Constant.ANTEROOM_SOLUTION_URL = solution_url;
        }
        //通用服务 云文件地址
        String image_url_P = (String) ((Map) GlobalData.getInstace().serviceMap.get("Anteroom")).get("CloudFileUrl");
        if (!RUtils.isEmpty(image_url_P)) {
            // The value set here is what the instance getServiceURL then caches under
            // "anteroom_image_url".
            Constant.ANTEROOM_CLOUD_URL = image_url_P;
        }
        //通用服务 应用下载地址
        String downurl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Anteroom")).get("AppDownloadUrl");
        if (!RUtils.isEmpty(downurl)) {
            Constant.ANTEROOM_APPDOWNLOAD_URL = downurl;
        }
        //版本更新 服务
        String version_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("He1ju")).get("ServiceUrl");
        if (!RUtils.isEmpty(version_url)) {
            Constant.VERSION_ROOT_URL = version_url;
        }
        String version_file_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("He1ju")).get("CloudFileUrl");
        if (!RUtils.isEmpty(version_file_url)) {
            Constant.VERSION_FILE_URL = version_file_url;
        }
        //云文件服务器地址
        String CloudUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Cloud")).get("ServiceUrl");
        if (!RUtils.isEmpty(CloudUrl)) {
            Constant.CLOUD_URL = CloudUrl;
        }
        //项目服务器地址
        String ProjectUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Project")).get("ServiceUrl");
        if (!RUtils.isEmpty(ProjectUrl)) {
            Constant.PROJECT_ROOT_PATH = ProjectUrl;
        }
        //项目云文件地址
        String project_cloud_file_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Project")).get("CloudFileUrl");
        if (!RUtils.isEmpty(project_cloud_file_url)) {
            Constant.PROJECT_CLOUD_URL = project_cloud_file_url;
        }

        //公司服务器地址
        String CorporationUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("Corporation")).get("ServiceUrl");
        if (!RUtils.isEmpty(CorporationUrl)) {
            Constant.COMPANY_ROOT_PATH = CorporationUrl;
        }
        //公司云文件地址
        String company_cloud_file_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Corporation")).get("CloudFileUrl");
        if (!RUtils.isEmpty(company_cloud_file_url)) {
            Constant.COMPANY_CLOUD_URL = company_cloud_file_url;
        }
        //公司服务主页
        String company_space_index_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Corporation")).get("SpaceIndex");
        if (!RUtils.isEmpty(company_space_index_url)) {
            Constant.COMPANY_SPACE_URL = company_space_index_url;
        }

        //动态服务器地址
        String newsUpdateUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("NewsUpdate")).get("ServiceUrl");
        if (!RUtils.isEmpty(newsUpdateUrl)) {
            Constant.NEWSUPDATE_ROOT_PATH = newsUpdateUrl;
        }
        //动态云文件地址
        String newsCloudUrl = (String) ((Map) GlobalData.getInstace().serviceMap.get("NewsUpdate")).get("CloudFileUrl");
        if (!RUtils.isEmpty(newsCloudUrl)) {
            Constant.NEWSUPDATE_CLOUD_PATH = newsCloudUrl;
        }

        //应用中心服务器地址
        String Appcenter_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Appcenter")).get("ServiceUrl");
        if (!RUtils.isEmpty(Appcenter_url)) {
            Constant.APPCENTER_ROOT_PATH = Appcenter_url;
        }
        //应用中心图片地址
        String Appcenter_imgae_url = (String) ((Map) GlobalData.getInstace().serviceMap.get("Appcenter")).get("ImageUrl");
        if (!RUtils.isEmpty(Appcenter_imgae_url)) {
            Constant.APPCENTER_IMAGE_PATH = Appcenter_imgae_url;
        }
        String index_url_path = (String) ((Map) GlobalData.getInstace().serviceMap.get("Appcenter")).get("IndexUrl");
        if (!RUtils.isEmpty(index_url_path)) {
            Constant.APPCENTER_INDEX_PATH = index_url_path;
        }
    }


    /**
     * 获取用户信息列表并且创建usersig
     */
    public void getUserInfoByUserId(String Token, final String UserId, final BaseListener onLoginListener) throws UnsupportedEncodingException, JSONException {
        // Copied to a final local so the anonymous callback can attach it to the user record it
        // receives.
        final String token = Token;
        // Fetches the user's record and stores the first element as GlobalData.user with the given
        // token. It then chains to createSig and from there to loginToIMServer, so the listener's
        // success and finish come from the IM login.
        RUserService.getInstance().getUserInfo(Token, UserId, new RServiceCallback() {
            @Override
            public void onServiceStart() {

            }

            @Override
            public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<UserInfo>>() {
                }.getType();
                ArrayList<UserInfo> users = gson.fromJson(content, listType);
                // An empty array stops the chain on this path; no listener call is made.
                if (users.size() > 0) {
                    GlobalData.getInstace().user = users.get(0);
                    GlobalData.getInstace().user.setToken(token);
                    createSig(token, GlobalData.getInstace().user.getTXUserId(), onLoginListener);
                }
            }

            @Override
            public Object[] onAsyncSuccess(int statusCode, String content) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<UserInfo>>() {
                }.getType();
                ArrayList<UserInfo> users = gson.fromJson(content, listType);
                if (users.size() > 0) {
                    GlobalData.getInstace().user = users.get(0);
                    GlobalData.getInstace().user.setToken(token);
                }
                return new Object[]{statusCode, ""};
            }

            @Override
            public void onMainSuccess(int statusCode, Object obj) {
                // Calls createSig regardless of what onAsyncSuccess found, using whatever
                // GlobalData.user holds at that moment; exceptions from building that request are
                // only logged.
                try {
                    createSig(token, GlobalData.getInstace().user.getTXUserId(), onLoginListener);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onServiceError(String serviceMethod, int statusCode, String errorInfo) {
                // Only onError is called here, not onFail or onFinish.
                onLoginListener.onError(errorInfo);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取sig
     */
    public void createSig(String Token, final String txUserId, final BaseListener onLoginListener) throws UnsupportedEncodingException, JSONException {
        // Requests a new IM user signature. The response body is stored as-is as the user's SIG,
        // and the IM login that follows reads the id from GlobalData.user rather than from
        // txUserId, so that user must already be set.
        RUserService.getInstance().createSIG(Token, txUserId, new RServiceCallback() {
            @Override
            public void onServiceStart() {

            }

            @Override
            public void onServiceSuccess(String serviceMethod, String content) throws JSONException {
                GlobalData.getInstace().user.setSIG(content);
                loginToIMServer(GlobalData.getInstace().user.getTXUserId(), GlobalData.getInstace().user.getSIG(), onLoginListener);
            }

            @Override
            public Object[] onAsyncSuccess(int statusCode, String content) {
                GlobalData.getInstace().user.setSIG(content);
                return new Object[]{statusCode, ""};
            }

            @Override
            public void onMainSuccess(int statusCode, Object obj) {
                loginToIMServer(GlobalData.getInstace().user.getTXUserId(), GlobalData.getInstace().user.getSIG(), onLoginListener);
            }

            @Override
            public void onServiceError(String serviceMethod, int statusCode, String errorInfo) {
                onLoginListener.onError(errorInfo);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //启动音视频sdk
    private void startAVSDK() {
        // Needs GlobalData.user to hold the TXUserId and SIG used for the IM login. It passes the
        // same app id and account type constants, so both SDKs share one identity.
        QavsdkControl.getInstance().setAvConfig(IM_SDK_APP_ID, IM_ACCOUNT_TYPE
                , GlobalData.getInstace().user.getTXUserId(), GlobalData.getInstace().user.getSIG());
        // The context is started only after the config above has been set.
        QavsdkControl.getInstance().startContext();
    }

    /**
     * 获取系统设置中的应用邀请信息
     */
    @Override
    public void getAppInvitationMessage(String conditions, final OnListener onLoginListener) {
        try {
            // Fetches the system settings matching conditions, caches the raw JSON under
            // "local_InvitationMessages" and writes the recognized entries into Constant through
            // the static getAppInvitationMessage; errors are not passed to the listener.
            RSystemSettingService.getInstance().getSystemSetting(conditions, new RServiceCallback() {
                @Override
                public void onServiceStart() {

                }

                @Override
                public void onServiceSuccess(String serviceMethod, String content) throws JSONException, UnsupportedEncodingException {
                    SharedPreferencesHelper.getInstance().saveData("local_InvitationMessages", content);
                    getAppInvitationMessage(content);
                }

                @Override
                public Object[] onAsyncSuccess(int statusCode, String content) throws JSONException, UnsupportedEncodingException {
                    SharedPreferencesHelper.getInstance().saveData("local_InvitationMessages", content);
                    getAppInvitationMessage(content);
                    return new Object[]{statusCode, ""};
                }

                @Override
                public void onMainSuccess(int statusCode, Object obj) {

                }

                @Override
                public void onServiceError(String serviceMethod, int errorcode, String errorInfo) {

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
     * 成功登录事件
     */
    private void loginSuccessEvent() {

        // Flags the session as logged in and clears BaseLoginActivity.isConflict first. The
        // nickname upload and the AV SDK start that follow read the GlobalData.user set earlier in
        // the chain.
        GlobalData.getInstace().isLogined = true;
        BaseLoginActivity.isConflict = false;
        //通知UserProfile登录成功
        UserProfileManager.getInstance().saveUserInfo2Profile();

        //上传用户昵称到腾讯云
        RUtils.uploadTxUserNick(GlobalData.getInstace().user.getNickName());

        //开启音视频sdk
        startAVSDK();
    }
}
