/*
 * Plain data holder pairing a phone number, an auth id and a RoleInfo; the fields are public, so
 * code can change them directly without going through the setters.
 */
package com.cytenor.anterroom.lechange.business.entity;

public class AuthorInfo {

    public String phoneNumber;
    public long authId ;
    public RoleInfo role;

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getAuthId() {
        return authId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }

    public RoleInfo getRole() {
        return role;
    }

    public void setRole(RoleInfo role) {
        this.role = role;
    }
}
