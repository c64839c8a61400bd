// Stand-in for the LeChange open platform, the camera cloud that the LeChange Open SDK talks to (a plain stand-in of a
// cloud service that can't be reached from here, written from the app's client of it, lechange.business.Business).
// It keeps the platform's records in the app's preferences ("lechange_platform"), so that the same camera accounts
// (one per phone number), access tokens, bound devices, roles and grants (a channel shared with another account)
// are found again after a restart. Every bound device is taken to be a powered, connected camera with one channel.
package com.lechange.opensdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OpenPlatform {

    /** A refused call: code 1 when a phone number has no camera account yet, -1 otherwise. */
    public static class PlatformException extends Exception {
        public final int code;

        PlatformException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A bound camera: serial, name, model, the owning account's phone and the picture direction. */
    public static class Device {
        public String code;
        public String name;
        public String model = "IPC";
        public String owner;
        public String frameReverse = "normal";
    }

    /** A role of an account: a named set of functions that its grants hand on. */
    public static class Role {
        public long id;
        public String name;
        public String functions;
    }

    private static class Grant {
        long authId;
        long roleId;
        String owner;
        String phone;
        String deviceCode;
        String channelId;
    }

    private static class State {
        List<String> accounts = new ArrayList<>();
        Map<String, String> tokens = new HashMap<>();
        Map<String, Device> devices = new HashMap<>();
        Map<String, List<Role>> roles = new HashMap<>();
        List<Grant> grants = new ArrayList<>();
        long nextId = 1;
    }

    private static final String PREFS = "lechange_platform";
    private static final String KEY = "state";
    private static final String INVALID_TOKEN = "token无效，请重新登录";
    private static final String NO_DEVICE = "设备未绑定";

    private static OpenPlatform instance;
    private final SharedPreferences prefs;
    private final State state;

    private OpenPlatform(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        State s = new Gson().fromJson(prefs.getString(KEY, ""), State.class);
        state = s == null ? new State() : s;
    }

    public static synchronized OpenPlatform getInstance(Context context) {
        if (instance == null) {
            instance = new OpenPlatform(context);
        }
        return instance;
    }

    private void save() {
        prefs.edit().putString(KEY, new Gson().toJson(state)).apply();
    }

    private static String key(String deviceCode) {
        return deviceCode == null ? "" : deviceCode.trim().toUpperCase();
    }

    /** The phone number of the account a token was handed to. */
    public String account(String token) throws PlatformException {
        String phone = TextUtils.isEmpty(token) ? null : state.tokens.get(token);
        if (phone == null) {
            throw new PlatformException(-1, INVALID_TOKEN);
        }
        return phone;
    }

    /** A device bound to the token's account. */
    public Device ownDevice(String token, String deviceCode) throws PlatformException {
        String owner = account(token);
        Device d = state.devices.get(key(deviceCode));
        if (d == null || !owner.equals(d.owner)) {
            throw new PlatformException(-1, NO_DEVICE);
        }
        return d;
    }

    /** A new access token for the account of a phone number. */
    public synchronized String login(String phone) throws PlatformException {
        if (TextUtils.isEmpty(phone)) {
            throw new PlatformException(-1, "手机号为空");
        }
        if (!state.accounts.contains(phone)) {
            throw new PlatformException(1, "账号未绑定");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.tokens.put(token, phone);
        save();
        return token;
    }

    /** Opens the camera account of a phone number (no SMS check); an existing account stays. */
    public synchronized void createAccount(String phone) throws PlatformException {
        if (TextUtils.isEmpty(phone)) {
            throw new PlatformException(-1, "手机号为空");
        }
        if (!state.accounts.contains(phone)) {
            state.accounts.add(phone);
            save();
        }
    }

    /** The devices bound to the token's account. */
    public List<Device> ownDevices(String token) throws PlatformException {
        String owner = account(token);
        List<Device> out = new ArrayList<>();
        for (Device d : state.devices.values()) {
            if (owner.equals(d.owner)) {
                out.add(d);
            }
        }
        return out;
    }

    /** The devices other accounts granted to the token's account, each once. */
    public List<Device> grantedDevices(String token) throws PlatformException {
        String phone = account(token);
        List<Device> out = new ArrayList<>();
        for (Grant g : state.grants) {
            Device d = state.devices.get(g.deviceCode);
            if (phone.equals(g.phone) && d != null && g.owner.equals(d.owner) && !out.contains(d)) {
                out.add(d);
            }
        }
        return out;
    }

    /** Whether the token's account may watch the device: it owns it or was granted it. */
    public boolean canWatch(String token, String deviceCode) throws PlatformException {
        String phone = account(token);
        Device d = state.devices.get(key(deviceCode));
        if (d == null || d.owner == null) {
            return false;
        }
        if (phone.equals(d.owner)) {
            return true;
        }
        for (Grant g : state.grants) {
            if (phone.equals(g.phone) && d.code.equals(g.deviceCode) && g.owner.equals(d.owner)) {
                return true;
            }
        }
        return false;
    }

    /** The account a device is bound to, or null when it is not bound. */
    public String ownerOf(String token, String deviceCode) throws PlatformException {
        account(token);
        Device d = state.devices.get(key(deviceCode));
        return d == null ? null : d.owner;
    }

    /** Binds a device to the token's account; a device bound to another account is refused. */
    public synchronized void bind(String token, String deviceCode, String safetyCode) throws PlatformException {
        String owner = account(token);
        String code = key(deviceCode);
        if (TextUtils.isEmpty(code)) {
            throw new PlatformException(-1, "序列号为空");
        }
        Device d = state.devices.get(code);
        if (d != null && d.owner != null && !owner.equals(d.owner)) {
            throw new PlatformException(-1, "设备已被他人绑定");
        }
        if (d == null) {
            d = new Device();
            d.code = code;
            d.name = code;
            state.devices.put(code, d);
        }
        d.owner = owner;
        save();
    }

    /** Unbinds a device of the token's account; its grants go with it. */
    public synchronized void unbind(String token, String deviceCode) throws PlatformException {
        Device d = ownDevice(token, deviceCode);
        d.owner = null;
        for (Iterator<Grant> it = state.grants.iterator(); it.hasNext(); ) {
            if (it.next().deviceCode.equals(d.code)) {
                it.remove();
            }
        }
        save();
    }

    public synchronized void rename(String token, String deviceCode, String name) throws PlatformException {
        Device d = ownDevice(token, deviceCode);
        if (TextUtils.isEmpty(name)) {
            throw new PlatformException(-1, "名称为空");
        }
        d.name = name;
        save();
    }

    /** Sets the picture of a device of the token's account to "reverse" (upside down) or "normal". */
    public synchronized void setFrameReverse(String token, String deviceCode, String direction) throws PlatformException {
        Device d = ownDevice(token, deviceCode);
        if (!("reverse".equals(direction) || "normal".equals(direction))) {
            throw new PlatformException(-1, "方向无效");
        }
        d.frameReverse = direction;
        save();
    }

    public List<Role> roles(String token) throws PlatformException {
        List<Role> roles = state.roles.get(account(token));
        return roles == null ? new ArrayList<Role>() : roles;
    }

    /** Adds a role to the token's account and returns its id. */
    public synchronized long addRole(String token, String functions, String name) throws PlatformException {
        String owner = account(token);
        List<Role> roles = state.roles.get(owner);
        if (roles == null) {
            roles = new ArrayList<>();
            state.roles.put(owner, roles);
        }
        Role role = new Role();
        role.id = state.nextId++;
        role.name = name;
        role.functions = functions;
        roles.add(role);
        save();
        return role.id;
    }

    /** Removes a role of the token's account and the grants made under it. */
    public synchronized void deleteRole(String token, long roleId) throws PlatformException {
        String owner = account(token);
        List<Role> roles = state.roles.get(owner);
        boolean found = false;
        if (roles != null) {
            for (Iterator<Role> it = roles.iterator(); it.hasNext(); ) {
                if (it.next().id == roleId) {
                    it.remove();
                    found = true;
                }
            }
        }
        if (!found) {
            throw new PlatformException(-1, "角色不存在");
        }
        for (Iterator<Grant> it = state.grants.iterator(); it.hasNext(); ) {
            Grant g = it.next();
            if (g.roleId == roleId && g.owner.equals(owner)) {
                it.remove();
            }
        }
        save();
    }

    /** Grants a channel of a device of the token's account to the account of phone; returns the grant's id. */
    public synchronized long grant(String token, long roleId, String channelId, String deviceCode, String phone) throws PlatformException {
        Device d = ownDevice(token, deviceCode);
        if (TextUtils.isEmpty(phone) || !state.accounts.contains(phone)) {
            throw new PlatformException(-1, "账号未绑定");
        }
        Grant g = new Grant();
        g.authId = state.nextId++;
        g.roleId = roleId;
        g.owner = d.owner;
        g.phone = phone;
        g.deviceCode = d.code;
        g.channelId = channelId;
        state.grants.add(g);
        save();
        return g.authId;
    }

    /** Withdraws a grant that the token's account made; one that is not there (an unbind took it) is withdrawn already. */
    public synchronized void revoke(String token, String authId) throws PlatformException {
        String owner = account(token);
        for (Iterator<Grant> it = state.grants.iterator(); it.hasNext(); ) {
            Grant g = it.next();
            if (String.valueOf(g.authId).equals(authId) && g.owner.equals(owner)) {
                it.remove();
                save();
                return;
            }
        }
    }
}
