/*
 * Holds one company record as private fields with paired getters and setters, and extends BaseInfo
 * for the creation fields and serialization. The only getter that derives its value is getLogo,
 * which turns a stored relative logo path into a full address under Constant.COMPANY_CLOUD_URL and
 * passes local and absolute values through. Every other getter returns its field unchanged.
 * Nothing links paired fields such as Logo and LogoId, so callers must keep them consistent.
 */
package com.cytenor.anterroom.common.data;

import com.cytenor.anterroom.common.global.Constant;

public class CompanyInfo extends BaseInfo {
    /**
     * Id through Description start as empty strings, so their getters return empty text rather
     * than null until a setter stores null. The fields from VersionNo on start as null or 0.
     */
    private String Id= "";
    private String IDNumber = "";
    private String RegisterId = "";
    /**
     * Industry is an int, while IndustryCode below is a separate string, and neither is derived
     * from the other.
     */
    private int Industry;
    /**
     * BriefName, Name and Alias are independent strings, and no getter falls back from one to
     * another when a value is empty.
     */
    private String BriefName= "";
    private String Name= "";
    private String Alias = "";
    private String Logo= "";
    private String LogoId= "";
    private String LegalRepresentative = "";
    /**
     * Bank, BankCard and the other registration and contact strings are stored as text with no
     * format checks.
     */
    private String Bank= "";
    private String BankCard= "";
    private String TaxNumber= "";
    private String OrganizationCode= "";
    private String PostCode= "";
    private String Address= "";
    private String OfficePhone= "";
    private String Fax= "";
    private String Website= "";
    private String Email= "";
    private String Description= "";
    /**
     * VersionNo and State are plain ints with no validation or increment logic here.
     */
    private int VersionNo;
    private int State;
    private String TXGroupId;
    /**
     * Kept as an int rather than a boolean, so callers compare it against numeric values
     * themselves.
     */
    private int IsCompanyManager;
    /**
     * The banner and watermark image fields are returned raw, unlike Logo, so any address prefix
     * must be added by the caller.
     */
    private String AppHomePageBannerId;
    private String AppHomePageBanner;
    /**
     * WatermarkImageId and WatermarkImage, like LogoId and Logo, are set separately, and updating
     * one leaves the other as it was.
     */
    private String WatermarkImageId;
    private String WatermarkImage;
    private String TelephoneNumber;
    private String EmployeeId;
    private String IndustryCode;
    /**
     * RecordState is an int here, whereas FolderInfo stores its RecordState as a String.
     */
    private int RecordState;
    private String WatermarkContentKind;
    /**
     * A stored count, not computed from any member list in this class.
     */
    private int ChildMemberCount;
    private String WorkGroupId;

    public int getIsCompanyManager() {
        return IsCompanyManager;
    }

    public void setIsCompanyManager(int isCompanyManager) {
        IsCompanyManager = isCompanyManager;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getIDNumber() {
        return IDNumber;
    }

    public void setIDNumber(String IDNumber) {
        this.IDNumber = IDNumber;
    }

    public String getRegisterId() {
        return RegisterId;
    }

    public void setRegisterId(String registerId) {
        RegisterId = registerId;
    }

    public int getIndustry() {
        return Industry;
    }

    public void setIndustry(int industry) {
        Industry = industry;
    }

    public String getBriefName() {
        return BriefName;
    }

    public void setBriefName(String briefName) {
        BriefName = briefName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        // Null stays null, and a value starting with /storage or http is returned as is; anything
        // else gets the cloud prefix. Example: a stored "logo/a.png" returns COMPANY_CLOUD_URL +
        // "logo/a.png", and the default empty Logo returns the bare prefix.
        return Logo != null && !Logo.startsWith("/storage") && !Logo.startsWith("http") ? Constant.COMPANY_CLOUD_URL + Logo : Logo;
    }

    public void setLogo(String logo) {
        // Stores the raw value, and getLogo applies the prefix afresh on each call.
        Logo = logo;
    }

    public String getLegalRepresentative() {
        return LegalRepresentative;
    }

    public void setLegalRepresentative(String legalRepresentative) {
        LegalRepresentative = legalRepresentative;
    }

    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getBankCard() {
        return BankCard;
    }

    public void setBankCard(String bankCard) {
        BankCard = bankCard;
    }

    public String getTaxNumber() {
        return TaxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        TaxNumber = taxNumber;
    }

    public String getOrganizationCode() {
        return OrganizationCode;
    }

    public void setOrganizationCode(String organizationCode) {
        OrganizationCode = organizationCode;
    }

    public String getPostCode() {
        return PostCode;
    }

    public void setPostCode(String postCode) {
        PostCode = postCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getOfficePhone() {
        return OfficePhone;
    }

    public void setOfficePhone(String officePhone) {
        OfficePhone = officePhone;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getVersionNo() {
        return VersionNo;
    }

    public void setVersionNo(int versionNo) {
        VersionNo = versionNo;
    }

    public String getLogoId() {
        return LogoId;
    }

    public void setLogoId(String logoId) {
        LogoId = logoId;
    }

    public String getAppHomePageBanner() {
        return AppHomePageBanner;
    }

    public void setAppHomePageBanner(String AppHomePageBanner) {
        this.AppHomePageBanner = AppHomePageBanner;
    }

    public String getTXGroupId() {
        return TXGroupId;
    }

    public void setTXGroupId(String TXGroupId) {
        this.TXGroupId = TXGroupId;
    }

    public String getWatermarkImageId() {
        return WatermarkImageId;
    }

    public void setWatermarkImageId(String WatermarkImageId) {
        this.WatermarkImageId = WatermarkImageId;
    }

    public String getWatermarkImage() {
        return WatermarkImage;
    }

    public void setWatermarkImage(String WatermarkImage) {
        this.WatermarkImage = WatermarkImage;
    }

    public String getTelephoneNumber() {
        return TelephoneNumber;
    }

    public void setTelephoneNumber(String TelephoneNumber) {
        this.TelephoneNumber = TelephoneNumber;
    }

    public String getAppHomePageBannerId() {
        return AppHomePageBannerId;
    }

    public void setAppHomePageBannerId(String AppHomePageBannerId) {
        this.AppHomePageBannerId = AppHomePageBannerId;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public void setEmployeeId(String EmployeeId) {
        this.EmployeeId = EmployeeId;
    }

    public String getIndustryCode() {
        return IndustryCode;
    }

    public void setIndustryCode(String IndustryCode) {
        this.IndustryCode = IndustryCode;
    }

    public int getRecordState() {
        return RecordState;
    }

    public void setRecordState(int RecordState) {
        this.RecordState = RecordState;
    }

    public String getWatermarkContentKind() {
        return WatermarkContentKind;
    }

    public void setWatermarkContentKind(String WatermarkContentKind) {
        this.WatermarkContentKind = WatermarkContentKind;
    }

    public int getChildMemberCount() {
        return ChildMemberCount;
    }

    public void setChildMemberCount(int ChildMemberCount) {
        this.ChildMemberCount = ChildMemberCount;
    }

    public String getWorkGroupId() {
        return WorkGroupId;
    }

    public void setWorkGroupId(String workGroupId) {
        WorkGroupId = workGroupId;
    }
}
