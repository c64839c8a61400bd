/*
 * A serializable value object for one camera channel, with non-null defaults: empty strings, index
 * 0 and state Offline. Business.channel fills the platform side (index 0, names, serial, model,
 * Online), and MediaPlayActivity reads it back from the "channelInfo" extra for the title, the
 * serial and index it plays, and the project and camera ids it logs watching under.
 */
package com.cytenor.anterroom.lechange.business.entity;

import java.io.Serializable;

/**
 * One video channel of a camera, as the camera platform lists it. The screens add the project side
 * to it: the project camera id, the project and the role the camera is shared under.
 */
public class ChannelInfo implements Serializable {

    /**
     * Business.channel always sets Online; Offline is seen only on an instance no code has set.
     */
    public enum ChannelState {
        Online, Offline
    }

    /**
     * The channel number MediaPlayActivity passes to the play window; Business.channel always sets
     * 0.
     */
    private int index;
    private String name = "";
    private String deviceName = "";
    private String deviceCode = "";
    private String deviceModel = "";
    private ChannelState state = ChannelState.Offline;
    /**
     * Empty until a screen sets them; MediaPlayActivity passes them unchanged to the watch-log
     * calls.
     */
    private String cameraId = "";
    private String projectId = "";
    private String roleId = "";

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public ChannelState getState() {
        return state;
    }

    public void setState(ChannelState state) {
        this.state = state;
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
