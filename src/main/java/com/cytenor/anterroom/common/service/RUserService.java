/*
 * Client-side calls for user account operations. Each public method puts its arguments into an
 * RJsonParams under fixed key names, then passes a remote operation name, those parameters and the
 * caller's RServiceCallback to the inherited execute. The only shared state is the lazily created
 * singleton, and no method reads or writes it. Most calls carry the caller's token and userId.
 * isRegistered, the two login calls, the reset calls, both registration calls and getServiceURL
 * send no token. The two login calls and registerUserSetPassword also nest a params object holding
 * the app's version string and the area code.
 */
package com.cytenor.anterroom.common.service;

import com.ab.util.AbAppUtil;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.rcommon.RBaseService;
import com.cytenor.anterroom.rcommon.RJsonParams;
import com.cytenor.anterroom.rcommon.RServiceCallback;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method returns void; the RServiceCallback argument is handed to execute unchanged.
 */
public class RUserService extends RBaseService {
    /**
     * The one shared instance; it stays null until the first getInstance call creates it.
     */
    private static RUserService sInstance = null;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private RUserService() {
    }

    public static RUserService getInstance() {
        // The first call builds the instance; later calls skip this branch and return the same
        // object.
        if (sInstance == null) {
            sInstance = new RUserService();
        }

        return sInstance;
    }

    /**
     * 检查指定昵称
     *
     * @param userId
     * @param nickName
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void checkNickName(String token, String userId, String nickName, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("nickName", nickName);
        // The string passed to execute names the remote operation. Here it matches the method
        // name, but several methods below send a different or suffixed name.
        this.execute("checkNickName", json, callback);
    }

    /**
     * 根据txid获取用户基本资料
     *
     * @param userId
     * @param txId
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getPeerInfoByTXId(String token, String userId, String txId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("txId", txId);
        this.execute("getPeerInfoByTXId", json, callback);
    }

    /**
     * 根据多个txid获取用户基本资料
     *
     * @param userId
     * @param txIds
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getPeerInfoByTXIds(String token, String userId, String txIds, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // txIds is a single String, so several ids must already be combined into it by the caller;
        // this method does not set any format.
        json.put("txIds", txIds);
        this.execute("getPeerInfoByTXIds", json, callback);
    }

    /**
     * 获取用户信息
     *
     * @param userId
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getUserInfo(String token, String userId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // Sends only token and userId, with no separate target id, unlike the peer lookups above
        // that add a txId.
        this.execute("getUserInfo", json, callback);
    }

    /**
     * 根据指定条件获取用户信息
     *
     * @param userId
     * @param conditions
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getUserInfoByConditions(String token, String userId, String conditions, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("conditions", conditions);
        // The remote operation is getUserInfoAndSpaceByConditions, not this method's own name;
        // keep that in mind when tracing a request.
        this.execute("getUserInfoAndSpaceByConditions", json, callback);
    }

    public void getUserInfoByMobilePhone(String token, String userId, JSONObject entities, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // entities is a JSONObject nested as-is inside the request rather than a string; its shape
        // is left to the caller.
        json.put("entities", entities);
        this.execute("getUserInfoByMobilePhone", json, callback);
    }

    /**
     * 获取是否用户已经存在指定的用户帐号
     *
     * @param userId
     * @param account
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void hasAccount(String token, String userId, String account, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("account", account);
        this.execute("hasAccount", json, callback);
    }

    /**
     * 检查指定手机号码是否已经注册
     *
     * @param mobilePhone
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void isRegistered(String mobilePhone, String areaCode, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        // Sends no token or userId, only the phone number and area code, to the suffixed operation
        // isRegistered_1.
        json.put("mobilePhone", mobilePhone);
        json.put("areaCode", areaCode);
        this.execute("isRegistered_1", json, callback);
    }

    /**
     * 使用帐号登录
     *
     * @param account
     * @param password
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void loginByAccount(String account, String password, int deviceType, int appKind, String AreaCode, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        // The nested params object is a plain JSONObject, and its put calls are why this method
        // declares JSONException.
        JSONObject jsonObject = new JSONObject();
        // Version is versionName, a dot, then versionCode; for example, versionName "3.2" with
        // versionCode 41 gives "3.2.41". The package info is fetched once for each part.
        jsonObject.put("Version", AbAppUtil.getPackageInfo(MyApplication.getInstance()).versionName + "." + AbAppUtil.getPackageInfo(MyApplication.getInstance()).versionCode);
        // Inside params the key is the capitalised AreaCode, unlike the top-level areaCode key
        // used by isRegistered and resetPasswordSetPassword.
        jsonObject.put("AreaCode", AreaCode);
        json.put("account", account);
        json.put("password", password);
        json.put("deviceType", deviceType);
        json.put("appKind", appKind);
        // The whole params object goes under the single key params, next to the flat account
        // fields.
        json.put("params", jsonObject);
        // The operation name carries a _2 suffix rather than matching the method name.
        this.execute("loginByAccount_2", json, callback);
    }

    /**
     * 使用手机号码登录
     *
     * @param mobilePhone
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void loginByMobile(String mobilePhone, String mobileSig, int deviceType, int appKind, String AreaCode, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        // Same nested params layout as loginByAccount. The two differ only in sending mobilePhone
        // and mobileSig instead of account and password, and in the operation loginByMobile_2.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Version", AbAppUtil.getPackageInfo(MyApplication.getInstance()).versionName + "." + AbAppUtil.getPackageInfo(MyApplication.getInstance()).versionCode);
        jsonObject.put("AreaCode", AreaCode);
        json.put("mobilePhone", mobilePhone);
        json.put("mobileSig", mobileSig);
        json.put("deviceType", deviceType);
        json.put("appKind", appKind);
        json.put("params", jsonObject);
        this.execute("loginByMobile_2", json, callback);
    }

    /**
     * 注销
     *
     * @param token
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void logout(String token, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        // Only the token is sent, with no userId.
        json.put("token", token);
        this.execute("logout", json, callback);
    }

    /**
     * 修改帐号
     *
     * @param userId
     * @param newAccount
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void modifyAccount(String token, String userId, String newAccount, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // The new account name travels under the key newAccount, alongside the token and userId
        // that identify whose account changes.
        json.put("newAccount", newAccount);
        this.execute("modifyAccount", json, callback);
    }

    /**
     * 修改指定用户密码
     *
     * @param userId
     * @param newPassword
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void modifyPassword(String token, String userId, String newPassword, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // Sends only the new password; modifyPasswordByOld below also sends oldPassword under its
        // own key.
        json.put("newPassword", newPassword);
        this.execute("modifyPassword", json, callback);
    }

    /**
     * 修改指定用户密码
     *
     * @param userId
     * @param oldPassword
     * @param newPassword
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void modifyPasswordByOld(String token, String userId, String oldPassword, String newPassword, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        json.put("oldPassword", oldPassword);
        json.put("newPassword", newPassword);
        // Both passwords go in one request, so the old and new values travel together.
        this.execute("modifyPasswordByOld", json, callback);
    }

    /**
     * 重设手机号码对应账号的密码
     *
     * @param mobliePhone
     * @param verifyCode
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void resetPassword(String mobliePhone, String verifyCode, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        // The parameter is spelled mobliePhone, but the key sent is mobilePhone.
        json.put("mobilePhone", mobliePhone);
        json.put("verifyCode", verifyCode);
        // No area code or new password is sent here; resetPasswordSetPassword below sends both.
        this.execute("resetPassword", json, callback);
    }

    /**
     * The throws clause has no JSONException, and the code still compiles, so RJsonParams.put
     * throws no checked JSONException. Only methods that fill a plain JSONObject need it.
     */
    public void resetPasswordSetPassword(String mobilePhone, String verifyCode, String newPassword, String areaCode, RServiceCallback callback) throws UnsupportedEncodingException {
        RJsonParams jsonParams = new RJsonParams();
        jsonParams.put("mobilePhone", mobilePhone);
        jsonParams.put("verifyCode", verifyCode);
        // newPassword travels under the key password, not newPassword.
        jsonParams.put("password", newPassword);
        jsonParams.put("areaCode", areaCode);
        // The operation name carries a _1 suffix.
        this.execute("resetPasswordSetPassword_1", jsonParams, callback);
    }

    /**
     * 更新用户信息
     *
     * @param userId
     * @param row
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void modifyUserInfo(String token, String userId, JSONObject row, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // row is a nested JSONObject with the user fields to change.
        json.put("row", row);
        this.execute("modifyUserInfo", json, callback);
    }

    /**
     * 注册用户，不设置密码
     * registerType;注册方式{1：注册帐号;2：使用当前手机号码(使用手机验证码);3：使用QQ授权码;4：使用微信授权码;}
     *
     * @param mobilePhone
     * @param mobilePhoneId
     * @param account
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void registerUser(String mobilePhone, String mobilePhoneId, String account, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        json.put("mobilePhoneId", mobilePhoneId);
        json.put("account", account);
        // registerType is fixed at 3 here, whatever the other arguments are.
        int registerType = 3;
        // Prepending "" turns the number into the string "3", so the request carries a JSON
        // string, not a number. registerUserSetPassword does the same.
        json.put("registerType", "" + registerType);
        this.execute("registerUser", json, callback);
    }

    /**
     * 注册用户时设置密码
     * registerType;注册方式{1：注册帐号;2：使用当前手机号码(使用手机验证码);3：使用QQ授权码;4：使用微信授权码;}
     *
     * @param mobilePhone
     * @param mobilePhoneId
     * @param account
     * @param registerType
     * @param password
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void registerUserSetPassword(String mobilePhone, String mobilePhoneId, String account, int registerType, String password, String areaCode, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        // params is built first with the same Version format as the login calls: versionName, a
        // dot, versionCode.
        JSONObject params = new JSONObject();
        params.put("Version", AbAppUtil.getPackageInfo(MyApplication.getInstance()).versionName + "." + AbAppUtil.getPackageInfo(MyApplication.getInstance()).versionCode);
        // DeviceType and AppKind are fixed here, whereas the login methods take deviceType and
        // appKind as arguments and send them as flat keys.
        params.put("DeviceType", 2);
        params.put("AppKind", 3);
        // The area code is sent only inside params, under AreaCode, not as a top-level key.
        params.put("AreaCode", areaCode);
        RJsonParams json = new RJsonParams();
        json.put("mobilePhone", mobilePhone);
        json.put("mobilePhoneId", mobilePhoneId);
        json.put("account", account);
        // The caller-supplied registerType is turned into a string before sending, as in
        // registerUser.
        json.put("registerType", "" + registerType);
        json.put("password", password);
        json.put("params", params);
        this.execute("registerUserSetPassword_1", json, callback);
    }

    /**
     * 创建腾讯在线签名信息
     *
     * @param token
     * @param txAccount
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void createSIG(String token, String txAccount, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        // txAccount is sent under the key tXUserId.
        json.put("tXUserId", txAccount);
        this.execute("createSIG", json, callback);
    }

    /**
     * 根据服务编号和地址编号获取对应地址
     *
     * @param deviceKind  客户端类型{1：pc;2：android;3：ios}
     * @param serviceId   服务编号
     * @param urlKey      地址编号
     * @param callback
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */
    public void getServiceURL(int deviceKind, String serviceId, String urlKey, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        // No token or userId is sent; the lookup is keyed by serviceId and urlKey plus a device
        // kind.
        RJsonParams json = new RJsonParams();
        json.put("deviceKind", 2);
        json.put("serviceId", serviceId);
        json.put("urlKey", urlKey);
        this.execute("getServiceURL", json, callback);
    }

    /**
     * 获取临时Token
     *
     * @param token
     * @param userId
     * @param callback
     */
    public void getTempToken(String token, String userId, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        // Sends the session token and userId only; any new token comes back through the callback's
        // handling, not from this method.
        json.put("userId", userId);
        this.execute("getTempToken", json, callback);
    }

    /**
     * @param token
     * @param userId
     * @param callback
     */
    public void setAndroidPushToken(String token, String userId, String pushToken, RServiceCallback callback) throws JSONException, UnsupportedEncodingException {
        RJsonParams json = new RJsonParams();
        json.put("token", token);
        json.put("userId", userId);
        // pushToken is a separate value from the session token sent under token.
        json.put("pushToken", pushToken);
        this.execute("setAndroidPushToken", json, callback);
    }
}
