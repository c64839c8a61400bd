/*
 * Stores the logged-in user's profile in SharedPreferencesHelper one field at a time, rebuilds a
 * UserInfo from those same keys, and keeps four notification switches behind an in-memory cache.
 * saveUserInfo2Profile turns GlobalData's user into a Gson map and saves each entry under its JSON
 * key. getUserInfoFromProfile reads those keys back, and removeUserInfoFromProfile overwrites
 * them. For each switch, the getter reads valueCache first and goes to preferences only on a miss,
 * while the setter writes preferences and then the cache. That keeps the cache equal to the stored
 * value as long as every write goes through this class.
 */
package com.cytenor.anterroom.common.global;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.common.data.RModules;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.rcommon.RUtils;

import java.util.HashMap;
import java.util.Map;

public class UserProfileManager {

    /**
     * Shared instance, created on the first getInstance call and reused after that.
     */
    private static UserProfileManager instance;

    public Application application = MyApplication.getInstance();

    /**
     * Holds the Boolean value of each notification switch once it has been loaded or set. A
     * missing entry makes the matching getter read from preferences.
     */
    protected Map<Key, Object> valueCache = new HashMap<>();

    public static  UserProfileManager getInstance(){
        if (instance == null){
            instance = new UserProfileManager();
        }
        return instance;
    }

    public void saveUserInfo2Profile(){
        // Nothing is written when no user is held in GlobalData.
        if (GlobalData.getInstace().user != null){
            UserInfo userInfo = GlobalData.getInstace().user;
            Gson gson = new Gson();
            String result = gson.toJson(userInfo);
            // The user is sent through JSON into an untyped map, so the stored keys are exactly
            // the field names Gson emits. Default Gson leaves out null fields, so those keys are
            // not touched here.
            Map<String,Object> resultMap = gson.fromJson(result,HashMap.class);
            for (Object key : resultMap.keySet()){

                // RModules is a nested object. It is turned back into a JSON string so one
                // preference holds it and getUserInfoFromProfile can parse it with fromJson.
                if (key.equals("RModules")){
                    SharedPreferencesHelper.getInstance().saveData((String) key,gson.toJson(resultMap.get(key)));
                }else {
                    SharedPreferencesHelper.getInstance().saveData((String) key,resultMap.get(key));
                }
            }
        }
    }

    public void saveData(String key,Object value){
        SharedPreferencesHelper.getInstance().saveData(key,value);
    }

    public Object getData(String key,Object defaultvalue){
        return SharedPreferencesHelper.getInstance().getData(key,defaultvalue);
    }

    /**
     * Each key read here must match the JSON name that saveUserInfo2Profile wrote. Missing strings
     * become "", missing ints become 0, and ProjectNumber becomes -1.
     */
    public UserInfo getUserInfoFromProfile(){
        UserInfo userInfo = new UserInfo();
        userInfo.setId((String) getData("Id",""));
        userInfo.setAccount((String) getData("Account",""));
        userInfo.setTXUserId((String) getData("TXUserId",""));
        userInfo.setNickName((String) getData("NickName",""));
        userInfo.setToken((String) getData("Token",""));
        userInfo.setSIG((String) getData("SIG",""));
        userInfo.setSignText((String) getData("SignText",""));
        userInfo.setFaceImage((String) getData("FaceImage",""));
        userInfo.setAddress((String) getData("Address",""));
        userInfo.setEmail((String) getData("Email",""));
        userInfo.setParams((String) getData("Params",""));
        userInfo.setMobilePhone((String) getData("MobilePhone",""));
        userInfo.setSex((Integer) getData("Sex",0));
        userInfo.setWorkingLife((Integer) getData("WorkingLife",0));
        userInfo.setAccountSeted((Integer) getData("AccountSeted",0));
        userInfo.setRoleIds((String) getData("RoleIds",""));
        userInfo.setSpaceId((String) getData("SpaceId",""));
        userInfo.setCityCode((String) getData("CityCode",""));
        userInfo.setCityName((String) getData("CityName",""));
        userInfo.setAreaCode((String) getData("AreaCode",""));
        // RModules is stored as JSON text. When it is empty the field on the returned UserInfo
        // stays unset and is not parsed.
        String s = (String) getData("RModules","");
        if (!RUtils.isEmpty(s)){
            Gson gson = new Gson();
            userInfo.setRModules(gson.fromJson(s, RModules.class));
        }

        // A default of -1 lets callers tell a missing project number apart from a stored 0.
        userInfo.setProjectNumber((Integer) getData("ProjectNumber",-1));
        return userInfo;
    }
    /**
     * Rewrites the keys Gson emits for a fresh UserInfo that carries only the stored face image,
     * account, mobile phone and area code. Those four keep their values. Other fields are written
     * with UserInfo's defaults, and null ones are removed.
     */
    public void removeUserInfoFromProfile(){
        UserInfo userInfo = new UserInfo();
        userInfo.setFaceImage((String) SharedPreferencesHelper.getInstance().getData("FaceImage",""));
        userInfo.setAccount((String) SharedPreferencesHelper.getInstance().getData("Account",""));
        userInfo.setMobilePhone((String) SharedPreferencesHelper.getInstance().getData("MobilePhone",""));
        // Unlike the other three kept fields, AreaCode falls back to null and not to "".
        userInfo.setAreaCode((String) SharedPreferencesHelper.getInstance().getData("AreaCode",null));
        // serializeNulls makes every null field show up in the map, so its key is rewritten too.
        // Default Gson would leave it out and the old stored value would stay.
        Gson gson = new GsonBuilder().serializeNulls().create();
        String result = gson.toJson(userInfo);
        Map<String,Object> resultMap = gson.fromJson(result,HashMap.class);
        for (Object key : resultMap.keySet()){
            SharedPreferencesHelper.getInstance().saveData((String) key,resultMap.get(key));
        }
    }

    /**
     * Keys for valueCache. Each notification switch has its own entry.
     */
    enum Key{
        VibrateAndPlayToneOn,
        VibrateOn,
        PlayToneOn,
        SpakerOn,
        DisabledGroups,
        DisabledIds
    }

    /**
     * Read-through cache: the first call loads from preferences and caches the result. If
     * preferences return null, null is cached, so later calls read preferences again, and the
     * method returns true.
     */
    public boolean getSettingMsgNotification() {
        Object settingOn = valueCache.get(Key.VibrateAndPlayToneOn);
        if(settingOn == null) {
            settingOn = SharedPreferencesHelper.getInstance().getSettingMsgNotification();
            valueCache.put(Key.VibrateAndPlayToneOn, settingOn);
        }
        // With no stored value at all the switch counts as on. For example, on a fresh install
        // this returns true.
        return (Boolean) (settingOn != null?settingOn:true);
    }

    /**
     * 设置声音震动提醒总开关
     * @param paramBoolean
     */
    public void setSettingMsgNotification(boolean paramBoolean) {
        // Preferences are written before the cache, so the next getter returns paramBoolean
        // without reading storage.
        SharedPreferencesHelper.getInstance().setSettingMsgNotification(paramBoolean);
        valueCache.put(Key.VibrateAndPlayToneOn, paramBoolean);
    }

    /**
     * Same read-through pattern as getSettingMsgNotification, using the PlayToneOn entry, and it
     * defaults to true.
     */
    public boolean getSettingMsgSound() {
        Object settingOn = valueCache.get(Key.PlayToneOn);
        if(settingOn == null) {
            settingOn = SharedPreferencesHelper.getInstance().getSettingMsgSound();
            valueCache.put(Key.PlayToneOn, settingOn);
        }
        return (Boolean) (settingOn != null?settingOn:true);
    }

    /**
     * 设置声音提醒
     * @param paramBoolean
     */
    public void setSettingMsgSound(boolean paramBoolean) {
        SharedPreferencesHelper.getInstance().setSettingMsgSound(paramBoolean);
        valueCache.put(Key.PlayToneOn, paramBoolean);
    }

    /**
     * Same read-through pattern, using the VibrateOn entry, and it defaults to true when nothing
     * is stored.
     */
    public boolean getSettingMsgVibrate() {
        Object settingOn = valueCache.get(Key.VibrateOn);
        if(settingOn == null) {
            settingOn = SharedPreferencesHelper.getInstance().getSettingMsgVibrate();
            valueCache.put(Key.VibrateOn, settingOn);
        }
        return (Boolean) (settingOn != null?settingOn:true);
    }

    /**
     * 设置震动提醒
     * @param paramBoolean
     */
    public void setSettingMsgVibrate(boolean paramBoolean) {
        SharedPreferencesHelper.getInstance().setSettingMsgVibrate(paramBoolean);
        valueCache.put(Key.VibrateOn, paramBoolean);
    }


    /**
     * Same read-through pattern, using the SpakerOn entry, and it defaults to true when nothing is
     * stored.
     */
    public boolean getSettingMsgSpeaker() {
        Object settingOn = valueCache.get(Key.SpakerOn);
        if(settingOn == null) {
            settingOn = SharedPreferencesHelper.getInstance().getSettingMsgSpeaker();
            valueCache.put(Key.SpakerOn, settingOn);
        }
        return (Boolean) (settingOn != null?settingOn:true);
    }

    /**
     * 设置扬声器
     * @param paramBoolean
     */
    public void setSettingMsgSpeaker(boolean paramBoolean) {
        SharedPreferencesHelper.getInstance().setSettingMsgSpeaker(paramBoolean);
        valueCache.put(Key.SpakerOn, paramBoolean);
    }
}
