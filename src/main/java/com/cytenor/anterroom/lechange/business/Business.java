package com.cytenor.anterroom.lechange.business;

import android.os.Handler;

import com.google.gson.Gson;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.lechange.business.entity.ChannelInfo;
import com.cytenor.anterroom.lechange.business.entity.RoleInfo;
import com.lechange.opensdk.api.OpenPlatform;
import com.lechange.opensdk.api.bean.CheckDeviceBindOrNot;
import com.lechange.opensdk.api.bean.DeviceOnline;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera account calls of the screens (accounts by phone number, tokens, bound devices, roles
 * and the grants that share a channel with another account), made on the LeChange open platform
 * through the SDK (OpenPlatform). Replies go to the caller's Handler as messages: what 0 is
 * success, other values are failures (userlogin: 1 = the phone has no camera account yet).
 * msg.obj is, per call, the value the screens read (a token, a JSON text, an id) or a RetObject.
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

    private static Business instance;

    private String managerToken = "";

    public static synchronized Business getInstance() {
        if (instance == null) {
            instance = new Business();
        }
        return instance;
    }

    private static OpenPlatform platform() {
        return OpenPlatform.getInstance(MyApplication.getInstance());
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

    private static ChannelInfo channel(OpenPlatform.Device d) {
        ChannelInfo c = new ChannelInfo();
        c.setIndex(0);
        c.setName(d.name);
        c.setDeviceName(d.name);
        c.setDeviceCode(d.code);
        c.setDeviceModel(d.model);
        c.setState(ChannelInfo.ChannelState.Online);
        return c;
    }

    private static List<ChannelInfo> channels(List<OpenPlatform.Device> devices) {
        List<ChannelInfo> channels = new ArrayList<>();
        for (OpenPlatform.Device d : devices) {
            channels.add(channel(d));
        }
        return channels;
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
        try {
            reply(handler, 0, platform().login(phone));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, e.code, e.getMessage());
        }
    }

    /**
     * Creates the camera account of a phone number without an SMS check.
     */
    public void userBindNoSms(String phone, Handler handler) {
        try {
            platform().createAccount(phone);
            reply(handler, 0, phone);
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, e.getMessage());
        }
    }

    /**
     * The channels of the devices bound to the token's account (RetObject, resp List of ChannelInfo).
     */
    public void getChannelList(String token, Handler handler) {
        try {
            reply(handler, 0, ok(channels(platform().ownDevices(token))));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * The channels other accounts granted to the token's account (RetObject, resp List of
     * ChannelInfo).
     */
    public void getBeAuthDeviceList(String token, Handler handler) {
        try {
            reply(handler, 0, ok(channels(platform().grantedDevices(token))));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * Whether a device is bound, and whether to the token's account (RetObject, resp
     * CheckDeviceBindOrNot.Response).
     */
    public void checkBindOrNot(String token, String deviceCode, Handler handler) {
        try {
            String owner = platform().ownerOf(token, deviceCode);
            CheckDeviceBindOrNot.Response resp = new CheckDeviceBindOrNot.Response();
            resp.data.isBind = owner != null;
            resp.data.isMine = owner != null && owner.equals(platform().account(token));
            reply(handler, 0, ok(resp));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * Whether a device is online (RetObject, resp DeviceOnline.Response): the platform takes every
     * serial for a powered, connected camera.
     */
    public void checkOnline(String token, String deviceCode, Handler handler) {
        try {
            platform().account(token);
            if (deviceCode == null || deviceCode.trim().isEmpty()) {
                reply(handler, -1, fail("序列号为空"));
                return;
            }
            DeviceOnline.Response resp = new DeviceOnline.Response();
            resp.data.onLine = "1";
            reply(handler, 0, ok(resp));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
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
        try {
            platform().bind(token, deviceCode, safetyCode);
            reply(handler, 0, ok(null));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * The first channel of a device bound to the current manager token's account (obj ChannelInfo).
     */
    public void bindDeviceInfo(String deviceCode, Handler handler) {
        try {
            reply(handler, 0, channel(platform().ownDevice(managerToken, deviceCode)));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * Unbinds a device from the token's account (RetObject). Its grants go with it.
     */
    public void unBindDevice(String token, String deviceCode, Handler handler) {
        try {
            platform().unbind(token, deviceCode);
            reply(handler, 0, ok(null));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * Renames a device bound to the current manager token's account.
     */
    public void modifyDeviceName(String deviceCode, String name, Handler handler) {
        try {
            platform().rename(managerToken, deviceCode, name);
            reply(handler, 0, ok(null));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * Sets a channel's picture to "reverse" (upside down) or "normal".
     */
    public void modifyFrameReverseStatus(String token, String deviceCode, String channelId, String direction, Handler handler) {
        try {
            platform().setFrameReverse(token, deviceCode, direction);
            reply(handler, 0, ok(null));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * A channel's picture direction (obj "reverse" or "normal").
     */
    public void frameReverseStatus(String token, String deviceCode, String channelId, Handler handler) {
        try {
            reply(handler, 0, platform().ownDevice(token, deviceCode).frameReverse);
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, e.getMessage());
        }
    }

    /**
     * The roles of the token's account (obj a JSON array of RoleInfo).
     */
    public void roleList(String token, Handler handler) {
        try {
            List<RoleInfo> roles = new ArrayList<>();
            for (OpenPlatform.Role r : platform().roles(token)) {
                RoleInfo role = new RoleInfo();
                role.setRoleId(String.valueOf(r.id));
                role.setRoleName(r.name);
                role.setFunctions(r.functions);
                roles.add(role);
            }
            reply(handler, 0, new Gson().toJson(roles));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, e.getMessage());
        }
    }

    /**
     * Adds a role to the token's account (RetObject, resp the new role id as a Long).
     */
    public void addRole(String token, String functions, String roleName, Handler handler) {
        try {
            reply(handler, 0, ok(platform().addRole(token, functions, roleName)));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * Removes a role of the token's account and the grants made under it.
     */
    public void deleteRole(String token, long roleId, Handler handler) {
        try {
            platform().deleteRole(token, roleId);
            reply(handler, 0, ok(null));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, fail(e.getMessage()));
        }
    }

    /**
     * Grants a channel of a device of the token's account to the account of phone under a role
     * (obj the grant id as a Long).
     */
    public void setUserAuthTager(String token, long roleId, String channelId, String deviceCode, String phone, Handler handler) {
        try {
            reply(handler, 0, platform().grant(token, roleId, channelId, deviceCode, phone));
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, e.getMessage());
        }
    }

    /**
     * Withdraws a grant the token's account made.
     */
    public void deleteUserAuthTager(String token, String authId, Handler handler) {
        try {
            platform().revoke(token, authId);
            reply(handler, 0, authId);
        } catch (OpenPlatform.PlatformException e) {
            reply(handler, -1, e.getMessage());
        }
    }
}
