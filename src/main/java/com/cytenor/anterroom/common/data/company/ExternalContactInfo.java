package com.cytenor.anterroom.common.data.company;

import com.cytenor.anterroom.common.data.UserInfo;

/**
 * A contact from outside the company. UserId is empty when the contact has no account.
 */
public class ExternalContactInfo extends UserInfo {
    private String Name = "";
    private String UserId = "";
    private String CompanyName = "";
    private String Position = "";
    private String Phone = "";

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getPosition() {
        return Position;
    }

    public void setPosition(String position) {
        Position = position;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    /**
     * Indexed by Name, like EmployeeInfo; "#" when the name is empty.
     */
    @Override
    public String getTarget() {
        String target = Name == null ? "" : Name;
        return target.length() == 0 ? "#" : target;
    }
}
