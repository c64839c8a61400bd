package com.cytenor.anterroom.lechange.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.business.entity.RoleInfo;
import com.lechange.opensdk.api.bean.CheckDeviceBindOrNot;
import com.lechange.opensdk.api.bean.DeviceOnline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The camera account calls of the screens (accounts by phone number, tokens, bound devices, roles
 * and the grants that share a channel with another account).
 *
 * Stand-in for the LeChange open platform, which can't be reached from here: the platform's records
 * are kept by this class itself, in the app's preferences ("lechange_platform"), so the same
 * accounts, devices and grants are found again after a restart. Every device serial is treated as
 * a camera that is powered and connected, so it reports online. Replies go to the caller's Handler
 * as messages: what 0 is success, other values are failures (userlogin: 1 = the phone has no
 * camera account yet). msg.obj is, per call, the value the screens read (a token, a JSON text, an
 * id) or a RetObject.
 */
public class Business {

    /**
     * A reply: mErrorCode (0 on success), mMsg (the error text) and resp (the payload).
     */
    public static class RetObject {
        public int mErrorCode;
        public String mMsg = "";
        public Object resp;

        RetObject(int errorCode, String msg, Object resp) {
            this.mErrorCode = errorCode;
            this.mMsg = msg;
            this.resp = resp;
        }

        @Override
        public String toString() {
            return mMsg;
        }
    }

    private static final String PREFS = "lechange_platform";
    private static final String KEY = "state";
    private static final String INVALID_TOKEN = "token无效，请重新登录";
    private static final String NO_DEVICE = "设备未绑定";

    private static class Device {
        String code;
        String name;
        String model = "IPC";
        String owner;
        String frameReverse = "normal";
    }

    private static class Grant {
        long authId;
        long roleId;
        String owner;
        String phone;
        String deviceCode;
        String channelId;
    }

    /** Everything the platform stores. */
    private static class State {
        List<String> accounts = new ArrayList<>();
        Map<String, String> tokens = new HashMap<>();
        Map<String, Device> devices = new HashMap<>();
        Map<String, List<RoleInfo>> roles = new HashMap<>();
        List<Grant> grants = new ArrayList<>();
        long nextId = 1;
    }

    private static Business instance;

    private State state;
    private String managerToken = "";

    public static synchronized Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private State state() {
        if (state == null) {
            state = new Gson().fromJson(prefs().getString(KEY, ""), State.class);
            if (state == null) {
                state = new State();
            }
        }
        return state;
    }

    private void save() {
        prefs().edit().putString(KEY, new Gson().toJson(state())).apply();
    }

    private static void reply(Handler handler, int what, Object obj) {
        if (handler != null) {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    private static RetObject ok(Object resp) {
        return new RetObject(0, "", resp);
    }

    private static RetObject fail(String msg) {
        return new RetObject(-1, msg, null);
    }

    /** The account phone of a token, or null. */
    private String account(String token) {
        return TextUtils.isEmpty(token) ? null : state().tokens.get(token);
    }

    private static String key(String deviceCode) {
        return deviceCode == null ? "" : deviceCode.trim().toUpperCase();
    }

    private ChannelInfo channel(Device d) {
        ChannelInfo c = new ChannelInfo();
        c.setIndex(0);
        c.setName(d.name);
        c.setDeviceName(d.name);
        c.setDeviceCode(d.code);
        c.setDeviceModel(d.model);
        c.setState(ChannelInfo.ChannelState.Online);
        return c;
    }

    public String getManagerToken() {
        return managerToken;
    }

    public void setManagerToken(String managerToken) {
        this.managerToken = managerToken == null ? "" : managerToken;
    }

    /**
     * Logs the camera account of a phone number in: obj is a new token (what 0). what 1 when the
     * phone has no account yet (bind it with userBindNoSms).
     */
    public void userlogin(String phone, Handler handler) {
        if (TextUtils.isEmpty(phone)) {
            reply(handler, -1, "手机号为空");
        } else if (!state().accounts.contains(phone)) {
            reply(handler, 1, "账号未绑定");
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            state().tokens.put(token, phone);
            save();
            reply(handler, 0, token);
        }
    }

    /**
     * Creates the camera account of a phone number without an SMS check.
     */
    public void userBindNoSms(String phone, Handler handler) {
        if (TextUtils.isEmpty(phone)) {
            reply(handler, -1, "手机号为空");
            return;
        }
        if (!state().accounts.contains(phone)) {
            state().accounts.add(phone);
            save();
        }
        reply(handler, 0, phone);
    }

    /**
     * The channels of the devices bound to the token's account (RetObject, resp List of ChannelInfo).
     */
    public void getChannelList(String token, Handler handler) {
        String owner = account(token);
        if (owner == null) {
            reply(handler, -1, fail(INVALID_TOKEN));
            return;
        }
        List<ChannelInfo> channels = new ArrayList<>();
        for (Device d : state().devices.values()) {
            if (owner.equals(d.owner)) {
                channels.add(channel(d));
            }
        }
        reply(handler, 0, ok(channels));
    }

    /**
     * The channels other accounts granted to the token's account (RetObject, resp List of
     * ChannelInfo).
     */
    public void getBeAuthDeviceList(String token, Handler handler) {
        String phone = account(token);
        if (phone == null) {
            reply(handler, -1, fail(INVALID_TOKEN));
            return;
        }
        List<ChannelInfo> channels = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (Grant g : state().grants) {
            Device d = state().devices.get(g.deviceCode);
            if (phone.equals(g.phone) && d != null && g.owner.equals(d.owner) && !seen.contains(d.code)) {
                seen.add(d.code);
                channels.add(channel(d));
            }
        }
        reply(handler, 0, ok(channels));
    }

    /**
     * Whether a device is bound, and whether to the token's account (RetObject, resp
     * CheckDeviceBindOrNot.Response).
     */
    public void checkBindOrNot(String token, String deviceCode, Handler handler) {
        String owner = account(token);
        if (owner == null) {
            reply(handler, -1, fail(INVALID_TOKEN));
            return;
        }
        Device d = state().devices.get(key(deviceCode));
        CheckDeviceBindOrNot.Response resp = new CheckDeviceBindOrNot.Response();
        resp.data.isBind = d != null && d.owner != null;
        resp.data.isMine = resp.data.isBind && owner.equals(d.owner);
        reply(handler, 0, ok(resp));
    }

    /**
     * Whether a device is online (RetObject, resp DeviceOnline.Response).
     */
    public void checkOnline(String token, String deviceCode, Handler handler) {
        if (account(token) == null) {
            reply(handler, -1, fail(INVALID_TOKEN));
        } else if (TextUtils.isEmpty(key(deviceCode))) {
            reply(handler, -1, fail("序列号为空"));
        } else {
            DeviceOnline.Response resp = new DeviceOnline.Response();
            resp.data.onLine = "1";
            reply(handler, 0, ok(resp));
        }
    }

    public void bindDevice(String token, String deviceCode, Handler handler) {
        bindDevice(token, deviceCode, "", handler);
    }

    /**
     * Binds a device to the token's account (RetObject). A device bound to another account is
     * refused until that account unbinds it.
     */
    public void bindDevice(String token, String deviceCode, String safetyCode, Handler handler) {
        String owner = account(token);
        String code = key(deviceCode);
        if (owner == null) {
            reply(handler, -1, fail(INVALID_TOKEN));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            reply(handler, -1, fail("序列号为空"));
            return;
        }
        Device d = state().devices.get(code);
        if (d != null && d.owner != null && !owner.equals(d.owner)) {
            reply(handler, -1, fail("设备已被他人绑定"));
            return;
        }
        if (d == null) {
            d = new Device();
            d.code = code;
            d.name = code;
            state().devices.put(code, d);
        }
        d.owner = owner;
        save();
        reply(handler, 0, ok(null));
    }

    /**
     * The first channel of a device bound to the current manager token's account (obj ChannelInfo).
     */
    public void bindDeviceInfo(String deviceCode, Handler handler) {
        String owner = account(managerToken);
        Device d = state().devices.get(key(deviceCode));
        if (owner == null || d == null || !owner.equals(d.owner)) {
            reply(handler, -1, fail(NO_DEVICE));
        } else {
            reply(handler, 0, channel(d));
        }
    }

    /**
     * Unbinds a device from the token's account (RetObject). Its grants go with it.
     */
    public void unBindDevice(String token, String deviceCode, Handler handler) {
        String owner = account(token);
        Device d = state().devices.get(key(deviceCode));
        if (owner == null) {
            reply(handler, -1, fail(INVALID_TOKEN));
        } else if (d == null || !owner.equals(d.owner)) {
            reply(handler, -1, fail(NO_DEVICE));
        } else {
            d.owner = null;
            for (Iterator<Grant> it = state().grants.iterator(); it.hasNext(); ) {
                if (it.next().deviceCode.equals(d.code)) {
                    it.remove();
                }
            }
            save();
            reply(handler, 0, ok(null));
        }
    }

    /**
     * Renames a device bound to the current manager token's account.
     */
    public void modifyDeviceName(String deviceCode, String name, Handler handler) {
        String owner = account(managerToken);
        Device d = state().devices.get(key(deviceCode));
        if (owner == null || d == null || !owner.equals(d.owner) || TextUtils.isEmpty(name)) {
            reply(handler, -1, fail(NO_DEVICE));
        } else {
            d.name = name;
            save();
            reply(handler, 0, ok(null));
        }
    }

    /**
     * Sets a channel's picture to "reverse" (upside down) or "normal".
     */
    public void modifyFrameReverseStatus(String token, String deviceCode, String channelId, String direction, Handler handler) {
        String owner = account(token);
        Device d = state().devices.get(key(deviceCode));
        if (owner == null || d == null || !owner.equals(d.owner)
                || !("reverse".equals(direction) || "normal".equals(direction))) {
            reply(handler, -1, fail(NO_DEVICE));
        } else {
            d.frameReverse = direction;
            save();
            reply(handler, 0, ok(null));
        }
    }

    /**
     * A channel's picture direction (obj "reverse" or "normal").
     */
    public void frameReverseStatus(String token, String deviceCode, String channelId, Handler handler) {
        String owner = account(token);
        Device d = state().devices.get(key(deviceCode));
        if (owner == null || d == null || !owner.equals(d.owner)) {
            reply(handler, -1, NO_DEVICE);
        } else {
            reply(handler, 0, d.frameReverse);
        }
    }

    /**
     * The roles of the token's account (obj a JSON array of RoleInfo).
     */
    public void roleList(String token, Handler handler) {
        String owner = account(token);
        if (owner == null) {
            reply(handler, -1, INVALID_TOKEN);
            return;
        }
        List<RoleInfo> roles = state().roles.get(owner);
        reply(handler, 0, new Gson().toJson(roles == null ? new ArrayList<RoleInfo>() : roles));
    }

    /**
     * Adds a role to the token's account (RetObject, resp the new role id as a Long).
     */
    public void addRole(String token, String functions, String roleName, Handler handler) {
        String owner = account(token);
        if (owner == null) {
            reply(handler, -1, fail(INVALID_TOKEN));
            return;
        }
        List<RoleInfo> roles = state().roles.get(owner);
        if (roles == null) {
            roles = new ArrayList<>();
            state().roles.put(owner, roles);
        }
        long id = state().nextId++;
        RoleInfo role = new RoleInfo();
        role.setRoleId(String.valueOf(id));
        role.setRoleName(roleName);
        role.setFunctions(functions);
        roles.add(role);
        save();
        reply(handler, 0, ok(id));
    }

    /**
     * Removes a role of the token's account and the grants made under it.
     */
    public void deleteRole(String token, long roleId, Handler handler) {
        String owner = account(token);
        List<RoleInfo> roles = owner == null ? null : state().roles.get(owner);
        boolean found = false;
        if (roles != null) {
            for (Iterator<RoleInfo> it = roles.iterator(); it.hasNext(); ) {
                if (it.next().getRoleId().equals(String.valueOf(roleId))) {
                    it.remove();
                    found = true;
                }
            }
        }
        if (!found) {
            reply(handler, -1, fail("角色不存在"));
            return;
        }
        for (Iterator<Grant> it = state().grants.iterator(); it.hasNext(); ) {
            Grant g = it.next();
            if (g.roleId == roleId && g.owner.equals(owner)) {
                it.remove();
            }
        }
        save();
        reply(handler, 0, ok(null));
    }

    /**
     * Grants a channel of a device of the token's account to the account of phone under a role
     * (obj the grant id as a Long).
     */
    public void setUserAuthTager(String token, long roleId, String channelId, String deviceCode, String phone, Handler handler) {
        String owner = account(token);
        Device d = state().devices.get(key(deviceCode));
        if (owner == null) {
            reply(handler, -1, INVALID_TOKEN);
            return;
        }
        if (d == null || !owner.equals(d.owner)) {
            reply(handler, -1, NO_DEVICE);
            return;
        }
        if (TextUtils.isEmpty(phone) || !state().accounts.contains(phone)) {
            reply(handler, -1, "账号未绑定");
            return;
        }
        Grant g = new Grant();
        g.authId = state().nextId++;
        g.roleId = roleId;
        g.owner = owner;
        g.phone = phone;
        g.deviceCode = d.code;
        g.channelId = channelId;
        state().grants.add(g);
        save();
        reply(handler, 0, g.authId);
    }

    /**
     * Withdraws a grant the token's account made.
     */
    public void deleteUserAuthTager(String token, String authId, Handler handler) {
        String owner = account(token);
        if (owner == null) {
            reply(handler, -1, INVALID_TOKEN);
            return;
        }
        for (Iterator<Grant> it = state().grants.iterator(); it.hasNext(); ) {
            Grant g = it.next();
            if (String.valueOf(g.authId).equals(authId) && g.owner.equals(owner)) {
                it.remove();
                save();
                reply(handler, 0, authId);
                return;
            }
        }
        reply(handler, -1, "授权不存在");
    }
}
