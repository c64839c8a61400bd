/*
 * Holds a user profile. Annotated fields map to ORM columns, while Token, SIG, RModules, login
 * state and the index letter are in-memory only. Display getters layer over the raw fields:
 * getRemarkName falls back to the nickname, getFaceImage adds the anteroom cloud prefix to
 * relative paths, and getTarget turns the display name into a key. The Contains methods look up a
 * module by code in RModules. compareTo orders users by firstLetter, with "@" first and "#" last,
 * then by the display name's first character.
 */
package com.cytenor.anterroom.common.data;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.util.HanZiToPinYin;
import com.cytenor.anterroom.rcommon.RUtils;

public class UserInfo extends BaseInfo implements Comparable<UserInfo>
{
    @Column(name = "Id", length = 36)
    @Id private String Id = "";
    @Column(name = "Account")
    private String Account = "";
    @Column(name = "TXUserId", length = 36) //腾讯云用户Id
    private String TXUserId= "";
    @Column(name = "NickName")
    private String NickName = "";
    private String Token = "";
    private String SIG = "";
    @Column(name = "SignText")
    private String SignText = "";
    /**
     * Public, so code reading the field directly skips the URL prefixing done in getFaceImage.
     */
    @Column(name = "FaceImage")
    public String FaceImage = "";
    @Column(name = "Sex", type = "INTEGER")
    private int Sex = 0;
    @Column(name = "WorkingLife", type = "INTEGER")
    private int WorkingLife = 0;
    @Column(name = "MobilePhone")
    private String MobilePhone= "";
    @Column(name = "Address")
    private String Address = "";
    /**
     * Also public, so reading it directly skips the nickname fallback of getRemarkName.
     */
    @Column(name = "RemarkName")
    public String RemarkName = "";
    private int AccountSeted = 0;
    @Column(name = "RoleIds")
    private String RoleIds= "";
    @Column(name = "SpaceId", length = 36)      //公司id
    private String SpaceId = "";
    @Column(name = "ProjectNumber")
    private int ProjectNumber;
    /**
     * Module list read by the Contains methods. When it is null, every such check returns true.
     */
    private RModules RModules;
    @Column(name = "CityName")
    private String CityName;
    @Column(name = "Email")
    private String Email;
    @Column(name = "AreaCode")
    private String AreaCode;
    private String IndustryCode;
    @Column(name = "Params")
    private String Params;
    @Column(name = "CityCode")
    private String CityCode;
    /**
     * Starts true for every new instance.
     */
    private boolean isLogin = true;
    /**
     * Defaults to "#", which compareTo places after all ordinary letters, so a user whose letter
     * is never set sorts at the end.
     */
    private String firstLetter = "#";
    private String RegisterMobilePhone = "";
    private int registerType;
    private String TXId = "";

    public String getTXId() {
        return TXId;
    }

    public void setTXId(String TXId) {
        this.TXId = TXId;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getRegisterMobilePhone() {
        return RegisterMobilePhone;
    }

    public void setRegisterMobilePhone(String registerMobilePhone) {
        RegisterMobilePhone = registerMobilePhone;
    }

    public int getProjectNumber() {
        return ProjectNumber;
    }

    public void setProjectNumber(int projectNumber) {
        ProjectNumber = projectNumber;
    }

    public RModules getRModules() {
        return RModules;
    }

    public void setRModules(RModules RModules) {
        this.RModules = RModules;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getParams() {
        return Params;
    }

    public void setParams(String params) {
        Params = params;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    public String getSpaceId() {
        return SpaceId;
    }

    public void setSpaceId(String spaceId) {
        SpaceId = spaceId;
    }

    public String getRoleIds() {
        return RoleIds;
    }

    public void setRoleIds(String roleIds) {
        RoleIds = roleIds;
    }

    public String getId()
    {
        return Id;
    }

    public void setId(String id)
    {
        Id = id;
    }

    public String getAccount()
    {
        return Account;
    }

    public void setAccount(String account)
    {
        Account = account;
    }

    public String getTXUserId()
    {
        return RUtils.filerEmpty(TXUserId);
    }

    public void setTXUserId(String TXUserId)
    {
        this.TXUserId = TXUserId;
    }

    public String getNickName()
    {
        return  RUtils.filerEmpty(NickName);
    }

    public void setNickName(String nickName)
    {
        NickName = nickName;
    }

    public String getToken()
    {
        return Token;
    }

    public void setToken(String token)
    {
        Token = token;
    }

    public String getSIG()
    {
        return SIG;
    }

    public void setSIG(String SIG)
    {
        this.SIG = SIG;
    }

    public String getSignText()
    {
        return SignText;
    }

    public void setSignText(String signature)
    {
        SignText = signature;
    }

    public String getFaceImage()
    {
        // Only a non-null path that starts with neither "/storage" nor "http" is treated as
        // relative and prefixed. For example, "u/1.jpg" becomes ANTEROOM_CLOUD_URL + "u/1.jpg".
        // Local storage paths, full URLs and null are returned as stored.
        if(FaceImage != null && !FaceImage.startsWith("/storage") && !FaceImage.startsWith("http"))
        {
            return Constant.ANTEROOM_CLOUD_URL + FaceImage;
        }
        else
        {
            return FaceImage;
        }
    }

    public void setFaceImage(String faceImage)
    {
        this.FaceImage = faceImage;
    }

    public int getSex()
    {
        return Sex;
    }

    public void setSex(int sex)
    {
        Sex = sex;
    }

    public int getWorkingLife()
    {
        return WorkingLife;
    }

    public void setWorkingLife(int workingLife)
    {
        WorkingLife = workingLife;
    }

    public String getMobilePhone()
    {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone)
    {
        MobilePhone = mobilePhone;
    }

    public String getAddress()
    {
        return Address;
    }

    public void setAddress(String address)
    {
        Address = address;
    }

    public String getRemarkName()
    {
        // Falls back to getNickName when RUtils.isEmpty reports RemarkName empty, so compareTo and
        // getTarget see the nickname for users without a remark.
        return  RUtils.isEmpty(RemarkName)? getNickName():RemarkName;
    }

    public void setRemarkName(String remarkName)
    {
        RemarkName = remarkName;
    }

    public int getAccountSeted()
    {
        return AccountSeted;
    }

    public void setAccountSeted(int accountSeted)
    {
        AccountSeted = accountSeted;
    }

    public String getIndustryCode() {
        return IndustryCode;
    }

    public void setIndustryCode(String industryCode) {
        IndustryCode = industryCode;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    /**
     * Returns true when RModules is null or holds no module coded "All_KHDJ". For a match, the
     * result is true for state 2, or for state 1 with a non-empty module id. State 1 with an empty
     * id gives false, and so does state 0.
     */
    public boolean ContainsAll_KHDJ()
    {
        boolean containsAll_KHDJ = true;
        if(RModules != null)
        {
            Module TargetModule = null;
            for (Module module:RModules.getRows())
            {
                // The loop does not break, so when several modules share the code, the last one
                // decides.
                if (module.Code.equals("All_KHDJ"))
                {
                    TargetModule = module;
                }
            }
            if(TargetModule != null)
            {
                // && binds tighter than ||, so this reads as (state 1 and id present) or state 2.
                containsAll_KHDJ =  (TargetModule.getState()==1 && !RUtils.isEmpty(TargetModule.getModuleId()) || TargetModule.getState()==2);
            }
        }
        return containsAll_KHDJ;
    }

    /**
     * Same rule as ContainsAll_KHDJ, applied to the module coded "All_JGTS".
     */
    public boolean ContainsAll_JGTS()
    {
        boolean containsAll_JGTS = true;
        if(RModules != null)
        {
            Module TargetModule = null;
            for (Module module:RModules.getRows())
            {
                if (module.Code.equals("All_JGTS"))
                {
                    TargetModule = module;
                }
            }
            if(TargetModule != null)
            {
                containsAll_JGTS =  (TargetModule.getState()==1 && !RUtils.isEmpty(TargetModule.getModuleId()) || TargetModule.getState()==2);
            }
        }
        return containsAll_JGTS;
    }

    /**
     * General form of the two checks above, matching the code passed in. A code that no module has
     * yields true.
     */
    public boolean ContainsHDFB(String hdfb)
    {
        boolean containsHDFB = true;
        if(RModules != null)
        {
            Module TargetModule = null;
            for (Module module:RModules.getRows())
            {
                if (module.Code.equals(hdfb))
                {
                    TargetModule = module;
                }
            }
            if(TargetModule != null)
            {
                containsHDFB =  (TargetModule.getState()==1 && !RUtils.isEmpty(TargetModule.getModuleId()) || TargetModule.getState()==2);
            }
        }
        return containsHDFB;
    }

    @Override
    public String getTarget()
    {
        // Builds the key from the display name, so a remark name wins over the nickname. An empty
        // result becomes "#".
        String target = RUtils.filerEmpty(getRemarkName());
        if(target.length() == 0)
        {
            target = "#";
        }
        return target;
    }

    /**
     * Two entries that both have "@", or both "#", compare equal. Otherwise "@" as this
     * firstLetter, or "#" as the other's, puts this entry first. "#" here, or "@"
     * there, puts it after. Otherwise firstLetter decides. On a tie, the first character of
     * getRemarkName decides.
     */
    @Override
    public int compareTo(UserInfo another) {
        // Every branch below assigns a value, so the starting 1 never reaches the return.
        int compareResult = 1;
        // Runs before the one-sided checks so that two "@" entries, or two "#" entries, compare as
        // 0 instead of -1 or 1.
        if(getFirstLetter().equals(another.getFirstLetter()) && (getFirstLetter().equals("@") || getFirstLetter().equals("#")))
        {
            compareResult = 0;
        }
        else if(getFirstLetter().equals("@") || another.getFirstLetter().equals("#"))
        {
            compareResult = -1;
        }
        else if(getFirstLetter().equals("#") || another.getFirstLetter().equals("@"))
        {
            compareResult = 1;
        }
        else
        {
            // Different ordinary letters compare as strings, e.g. "B" against "D" gives -2.
            if(getFirstLetter().compareTo(another.getFirstLetter()) != 0)
            {
                compareResult = getFirstLetter().compareTo(another.getFirstLetter());
            }
            else
            {
                // Reached only when the letters match. Both display names must be non-empty, since
                // substring(0,1) throws on an empty string.
                if(HanZiToPinYin.isEnglish(getRemarkName().substring(0,1)) && HanZiToPinYin.isEnglish(another.getRemarkName().substring(0,1)))
                {
                    // For two English first characters the order runs other-to-this, so "a"
                    // against "c" gives 2.
                    compareResult = another.getRemarkName().substring(0,1).compareTo(getRemarkName().substring(0,1));
                }
                else
                {
                    // Any other pair compares this-to-other as plain strings, so "a" against "c"
                    // gives -2.
                    compareResult = getRemarkName().substring(0,1).compareTo(another.getRemarkName().substring(0,1));
                }
            }
        }
        return compareResult;
    }
}
