package com.cytenor.anterroom.contacts.data;

import com.cytenor.anterroom.common.data.UserInfo;

import java.io.Serializable;

/**
 * One entry of the device phone book: its name, number, photo and index letter, and, once the
 * server was asked (isload), the registered user behind the number (null when none).
 */
public class PhoneContact implements Serializable, Comparable<PhoneContact> {
    private String localName = "";
    private String phoneNumber = "";
    private String localImagePath = "";
    private String firstLetter = "#";
    private boolean isload = false;
    private UserInfo userInfo;

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName == null ? "" : localName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber == null ? "" : phoneNumber;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter == null || firstLetter.isEmpty() ? "#" : firstLetter;
    }

    public boolean isload() {
        return isload;
    }

    public void setIsload(boolean isload) {
        this.isload = isload;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Letters A to Z first, in order, "#" (no letter) last; then by name.
     */
    @Override
    public int compareTo(PhoneContact another) {
        boolean thisHash = "#".equals(firstLetter);
        boolean otherHash = "#".equals(another.firstLetter);
        if (thisHash != otherHash) {
            return thisHash ? 1 : -1;
        }
        int result = firstLetter.compareTo(another.firstLetter);
        return result != 0 ? result : localName.compareTo(another.localName);
    }
}
