/*
 * Holds the app's in-memory session state in one lazily created shared instance: the logged-in
 * user, cached friends, projects, client projects, groups, spaces, departments and companies,
 * dictionary lists and several refresh flags. Many methods are linear lookups over these lists by
 * plain id, Tencent group id or Tencent user id, and the combined finders chain them in a fixed
 * order, returning the first hit or null. The update methods copy profile fields into cached
 * objects and, when isSupportLocalCache is set, also write them to the member database or to the
 * stored friend list. resetUserLogInfo tears the session down, and the Gson helpers build detached
 * MemberInfo copies.
 */
package com.cytenor.anterroom.common.global;

import com.google.gson.Gson;
import com.cytenor.anterroom.common.data.BlackContactInfo;
import com.cytenor.anterroom.common.data.ClientProjectInfo;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.CountryCodeInfo;
import com.cytenor.anterroom.common.data.Dictionary;
import com.cytenor.anterroom.common.data.FriendInfo;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.MessageApplyInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.ProvinceInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.SubProjectInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.VerifyApplyInfo;
import com.cytenor.anterroom.common.data.company.DepartmentInfo;
import com.cytenor.anterroom.common.data.project.ProjectFileInfo;
import com.cytenor.anterroom.common.service.RMessageService;
import com.cytenor.anterroom.common.util.SharedPreferencesHelper;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.rcommon.RDBAccessService;
import com.cytenor.anterroom.rcommon.RUtils;
import com.cytenor.anterroom.rcommon.db.data.StrangerInfo;
import com.cytenor.anterroom.rcommon.db.model.DbMemberModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared holder for session data, reached through getInstace(); every list is public and is read
 * and written directly by callers as well as by the lookup methods below.
 */
public class GlobalData implements Serializable {

    // 全局变量
    private static GlobalData mGlobalData = null; // 单例
    /**
     * Starts as a blank UserInfo; the constructor replaces it with the profile user when its id is
     * empty, and resetUserLogInfo only marks it logged out rather than discarding it.
     */
    public UserInfo user; // 我登陆的用户信息
    /**
     * The CopyOnWriteArrayList fields can be iterated while another thread adds or removes
     * entries, because each iterator walks a snapshot; the plain ArrayList fields give no such
     * guarantee.
     */
    public CopyOnWriteArrayList<ProjectInfo> projectInfos; // 工程
    public CopyOnWriteArrayList<ClientProjectInfo> clientProjectInfos; // 客户工程
    public CopyOnWriteArrayList<FriendInfo> friendInfos; // 好友
    /**
     * Searched by getCompany, so getDepartmentByTxId returns a department only when its company is
     * already in this list.
     */
    public ArrayList<CompanyInfo> companyInfos; // 企业
    public ArrayList<GroupInfo> groupInfos; // 群
    /**
     * Searched before cacheDepartmentInfos when resolving a department from a Tencent group id.
     */
    public CopyOnWriteArrayList<DepartmentInfo> allDepartmentInfos;
    // 缓存的部门信息
    public CopyOnWriteArrayList<DepartmentInfo> cacheDepartmentInfos;
    /**
     * Last fallback in getUserFromAllByTxId, consulted only after friends, groups, project
     * subgroups and both space lists have no match.
     */
    public CopyOnWriteArrayList<UserInfo> cacheUserInfos;

    public ArrayList<VerifyApplyInfo> verifyApplyInfos; // 验证申请信息
    /**
     * Matched by getSpaceId in getSpaceBySpaceId, by Tencent group id in getSpaceByTxid, and
     * searched for members in both user finders.
     */
    public ArrayList<SpaceInfo> spaceInfos; // 空间

    public ArrayList<SpaceInfo> companySpaceInfos; // 企业空间

    /**
     * Unlike spaceInfos, entries here are matched on getId rather than getSpaceId in
     * getMySpaceBySpaceId.
     */
    public ArrayList<SpaceInfo> myspaceInfos; // 我创建的空间


    public ArrayList<BlackContactInfo> blackContactsInfos;//黑名单
    public ArrayList<ProvinceInfo> provinceInfos;//地域选择
    public ArrayList<CountryCodeInfo> countryCodeInfos;//国家码

    /**
     * None of the dictionary lists from here down are created by the constructor, so they stay
     * null until something assigns them.
     */
    public ArrayList<Dictionary> projectTypes; // 工程分类
    public ArrayList<Dictionary> projectStates; // 工程状态
    public ArrayList<Dictionary> projectModels; // 工程类型
    public ArrayList<Dictionary> paymentStyles; // 付费方式
    public ArrayList<Dictionary> projectSources; // BLC项目来源
    public ArrayList<Dictionary> projectHomeTypes;//BLC项目字典：户型
    public ArrayList<Dictionary> projectDecorationTypes;//BLC项目字典：装修类型
    public ArrayList<Dictionary> projectStyles;//BLC项目字典：装修风格

    public ArrayList<Dictionary> projectMemberRoles; // 工程成员角色
    public ArrayList<Dictionary> registerClientTypes; // 注册客户端类型
    public ArrayList<Dictionary> userRoles; // 用户扩展的角色
    public ArrayList<Dictionary> companyEmployeeStates; // 企业员工状态
    public ArrayList<Dictionary> workLifes; // 工作工龄
    public ArrayList<Dictionary> signModes;
    public ArrayList<Dictionary> taskLevels;

    /**
     * Not read or written by any method of this class.
     */
    public int NextDays; // 执行计划后，跳过多少天
    public boolean isLogined = false; // 用户是否登陆
    public int roomNum = 0; // 视频邀请房间号
    public String chatAVId = ""; // 腾讯音视频ID
    public boolean isLive = false;//视频是否正在直播
    public ArrayList<MessageApplyInfo> messageApplyInfo;
    /**
     * Used by getFriend and getFriendByTxid as a fallback when no entry in friendInfos matches;
     * resetUserLogInfo swaps it for a blank FriendInfo.
     */
    public FriendInfo he1juTeam;//和聚团队对象
    /**
     * Raw Map that the constructor leaves null.
     */
    public Map serviceMap;
    public List<AppLogoImage> appLogoImages;
    public boolean signNeedFresh = false;
    public boolean videoNeedFresh = false;
    public boolean firstPageNeedFresh = false;
    public boolean isNetCache = false; // 记录是否提示过网络信息的提示。
    public boolean isWxShareSpace = false; // 是否是微信分享空间的
    /**
     * When true, updataUserInfo writes changed members to the member database and updataFriendInfo
     * rewrites the stored friend list.
     */
    public boolean isSupportLocalCache = false;//是否支持本地缓存
    public ArrayList<ProjectInfo> selectProjectInfo; //筛选更多的工程查询
    public boolean updateFriend = false;//是否更新好友列表
    /**
     * Initialised at declaration, so these two id lists are never null even before the constructor
     * body runs.
     */
    public CopyOnWriteArrayList<String> updateProjectIds = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<String> updateGroupIds = new CopyOnWriteArrayList<>();

    /**
     * Defaults to 9 and is exposed through the getter and setter below.
     */
    public int limitSize = 9;

    public boolean needRefreshDepartmentFolder = false;
    public boolean needRefreshDepartmentRoot = false;
    public List<ProjectInfo> webProjectInfos;
    /**
     * Created empty at declaration, unlike the other dictionary lists, which begin as null.
     */
    public List<Dictionary> fujianDictionaries = new ArrayList<>();

    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }

    /**
     * Replaces the instance that getInstace returns; passing null makes the next getInstace call
     * build a fresh one.
     */
    public static void setmGlobalData(GlobalData mGlobalData) {
        GlobalData.mGlobalData = mGlobalData;
    }


    // 单例
    public static GlobalData getInstace() {
        // Builds the instance on first use only; later calls return the same object until
        // setmGlobalData replaces it.
        if(mGlobalData == null)
            mGlobalData = new GlobalData();
        return mGlobalData;
    }

    /**
     * Allocates most collections up front so the lookup methods can loop over them without null
     * checks; the dictionary lists, serviceMap and NextDays are left at their defaults.
     */
    private GlobalData()
    {
        user = new UserInfo();
        friendInfos = new CopyOnWriteArrayList<>();
        projectInfos = new CopyOnWriteArrayList<>();
        clientProjectInfos = new CopyOnWriteArrayList<>();

        companyInfos = new ArrayList<>();
        groupInfos = new ArrayList<>();
        allDepartmentInfos = new CopyOnWriteArrayList<>();
        cacheDepartmentInfos = new CopyOnWriteArrayList<>();
        cacheUserInfos = new CopyOnWriteArrayList<>();
        verifyApplyInfos = new ArrayList<>();
        spaceInfos = new ArrayList<>();
        companySpaceInfos = new ArrayList<>();
        myspaceInfos = new ArrayList<>();
        blackContactsInfos = new ArrayList<>();
        provinceInfos = new ArrayList<>();
        countryCodeInfos = new ArrayList<>();
        messageApplyInfo = new ArrayList<>();//提示信息
        he1juTeam = new FriendInfo();//和聚团队
        appLogoImages = new ArrayList<>();
        selectProjectInfo = new ArrayList<>();
        webProjectInfos = new ArrayList<>();
        // A freshly built UserInfo normally has no id yet, so in that case the user stored in the
        // profile is loaded instead.
        if (user == null || RUtils.isEmpty(user.getId())) {
            user = UserProfileManager.getInstance().getUserInfoFromProfile();
        }
    }

    // 重置用户登陆信息
    public void resetUserLogInfo() {
        // Tear-down order: clear the login flag, disconnect the message service, mark the user
        // logged out, drop cached contacts and projects, persist the logged-out state, and finally
        // close the database service.
        isLogined = false;
        RMessageService.getInstance().disConnectService();
        user.setLogin(false);
        // Goes through getInstace(), so it resets the current shared instance even if this object
        // has since been replaced; only these four lists are cleared, while companies, spaces,
        // departments and dictionaries keep their contents.
        getInstace().he1juTeam = new FriendInfo();
        getInstace().projectInfos.clear();
        getInstace().clientProjectInfos.clear();
        getInstace().friendInfos.clear();
        getInstace().groupInfos.clear();
        // Persists the logged-out state so it survives past the in-memory reset above.
        UserProfileManager.getInstance().saveData("isLogin",false);
        RDBAccessService.getInstance().closeRDBAccessService();
    }

    // 取某个腾讯用户ID的黑名单联系人
    public BlackContactInfo getBlackContactInfoByTxId(String Id)
    {
        // Returns the first entry whose stored Tencent user id equals Id, or null when none
        // matches or the list is empty.
        BlackContactInfo blackContactInfo = null;
        for (int i = 0; i < blackContactsInfos.size(); i++)
        {
            if (blackContactsInfos.get(i).getTXUserId().equals(Id))
            {
                blackContactInfo = blackContactsInfos.get(i);
                break;
            }
        }
        return blackContactInfo;
    }

    /**
     * Same first-match scan as above, but keyed on the blacklisted user's id instead of the
     * Tencent user id.
     */
    public BlackContactInfo getBlackContactInfoByBlackUserId(String Id)
    {
        BlackContactInfo blackContactInfo = null;
        for (int i = 0; i < blackContactsInfos.size(); i++)
        {
            if (blackContactsInfos.get(i).getBlackUserId().equals(Id))
            {
                blackContactInfo = blackContactsInfos.get(i);
                break;
            }
        }
        return blackContactInfo;
    }

    // 取某个ID的好友
    public FriendInfo getFriend(String Id)
    {
        // Scans friendInfos by contact id and stops at the first match.
        FriendInfo friendInfo = null;
        for (int i = 0; i < friendInfos.size(); i++)
        {
            if (friendInfos.get(i).getContactId().equals(Id))
            {
                friendInfo = friendInfos.get(i);
                break;
            }
        }
        // Fallback to the team contact, compared against Id after passing it through
        // RUtils.filerEmpty; the team object is read from the current shared instance.
        if (friendInfo == null && getInstace().he1juTeam != null && RUtils.filerEmpty(Id).equals(getInstace().he1juTeam.getContactId())) {
            friendInfo = getInstace().he1juTeam;
        }
        return friendInfo;
    }

    //根据ID去各个角落查找UserInfo
    public UserInfo getUserInfoByUserId(String Id){
        // Delegates to getUserFromAllByUserId, which searches friends, groups, projects, client
        // projects and both space lists in turn.
        return getUserFromAllByUserId(Id);
    }

    // 将新的用户信息，更新到本地
    public void updataUserInfo(UserInfo userInfo, UserInfo newUserInfo){
        // Copies profile fields onto the existing object in place, so every list that holds a
        // reference to it sees the change; a null on either side makes the whole call a no-op.
        if(userInfo != null && newUserInfo != null){
            userInfo.setAccountSeted(newUserInfo.getAccountSeted());
            userInfo.setAccount(newUserInfo.getAccount());
            userInfo.setFaceImage(newUserInfo.getFaceImage());
            userInfo.setAddress(newUserInfo.getAddress());
            userInfo.setNickName(newUserInfo.getNickName());
            userInfo.setSex(newUserInfo.getSex());
            userInfo.setSignText(newUserInfo.getSignText());
            userInfo.setWorkingLife(newUserInfo.getWorkingLife());
            userInfo.setParams(newUserInfo.getParams());
            userInfo.setEmail(newUserInfo.getEmail());
            userInfo.setRoleIds(newUserInfo.getRoleIds());
            userInfo.setCityCode(newUserInfo.getCityCode());

            userInfo.setCityName(newUserInfo.getCityName());
            // Only MemberInfo objects are written to the database; a plain UserInfo or FriendInfo
            // target is updated in memory only.
            if (getInstace().isSupportLocalCache){//支持本地化缓存的 更新内存的时候需要更新数据库
                if (userInfo instanceof MemberInfo){//是我的项目和我的群组
                    ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                    memberInfos.add((MemberInfo) userInfo);
                    // Wraps the single member in a one-element list because insertAllInfos takes a
                    // list; the second argument is passed as null.
                    new DbMemberModel().insertAllInfos(memberInfos,null);
                }
            }
        }
    }

    /**
     * Like updataUserInfo, but also copies friend-only fields such as remark name, remark info,
     * mobile phone and space id; the face image is read from the FaceImage field directly rather
     * than through a getter.
     */
    public void updataFriendInfo(FriendInfo userInfo, FriendInfo newUserInfo){
        if(userInfo != null && newUserInfo != null){
            userInfo.setAccountSeted(newUserInfo.getAccountSeted());
            userInfo.setAccount(newUserInfo.getAccount());
            userInfo.setFaceImage(newUserInfo.FaceImage);
            userInfo.setAddress(newUserInfo.getAddress());
            userInfo.setMobilePhone(newUserInfo.getMobilePhone());
            userInfo.setNickName(newUserInfo.getNickName());
            userInfo.setRemarkName(newUserInfo.getRemarkName());
            userInfo.setSex(newUserInfo.getSex());
            userInfo.setSignText(newUserInfo.getSignText());
            userInfo.setWorkingLife(newUserInfo.getWorkingLife());
            userInfo.setParams(newUserInfo.getParams());
            userInfo.setEmail(newUserInfo.getEmail());
            userInfo.setRoleIds(newUserInfo.getRoleIds());
            userInfo.setRemarkInfo(newUserInfo.getRemarkInfo());
            userInfo.setSpaceId(newUserInfo.getSpaceId());
            userInfo.setCityCode(newUserInfo.getCityCode());
            userInfo.setCityName(newUserInfo.getCityName());
            if (getInstace().isSupportLocalCache){//支持本地化缓存的 更新内存的时候需要更新本地好友缓存
                // Serialises the entire friendInfos list, not just the edited object, so the
                // update is persisted only when userInfo is an element of that list.
                SharedPreferencesHelper.getInstance().saveData("local_friends",new Gson().toJson(getInstace().friendInfos));
            }

        }
    }

    // 取某个腾讯用户ID的好友
    public FriendInfo getFriendByTxid(String Id)
    {
        FriendInfo friendInfo = null;
        for (int i = 0; i < friendInfos.size(); i++)
        {
            if (friendInfos.get(i).getTXUserId().equals(Id))
            {
                friendInfo = friendInfos.get(i);
                break;
            }
        }

        // Team fallback for Tencent user ids; Id is compared directly here, without the filerEmpty
        // step used in getFriend.
        if (friendInfo == null && getInstace().he1juTeam != null && Id.equals(getInstace().he1juTeam.getTXUserId())) {
            friendInfo = getInstace().he1juTeam;
        }

        return friendInfo;
    }

    // 取某个ID的企业
    public CompanyInfo getCompany(String Id)
    {
        // First-match scan by company id; getDepartmentByTxId uses it to confirm that a
        // department's company is known.
        CompanyInfo companyInfo = null;
        for (int i = 0; i < companyInfos.size(); i++)
        {
            if (companyInfos.get(i).getId().equals(Id))
            {
                companyInfo = companyInfos.get(i);
                break;
            }
        }
        return companyInfo;
    }

    // 通过tx群ID取工程的项目分组
    public SubProjectInfo getProjectGroupByTxid(String Id)
    {
        SubProjectInfo projectInfo = null;
        // Searches subgroups of projectInfos only, not clientProjectInfos; the inner break leaves
        // the subgroup loop and the check after it returns at once, so the first match across all
        // projects wins.
        for (ProjectInfo projectInfo1 : projectInfos){
            for (SubProjectInfo subProjectInfo :projectInfo1.subProjectInfos){
                String txGroupId = subProjectInfo.getTXGroupId();
                if(txGroupId.equals(Id)){
                    projectInfo = subProjectInfo;
                    break;
                }
            }
            if(projectInfo != null){
                return projectInfo;
            }
        }
        return projectInfo;
    }

    // 取某个空间分组ID的空间
    public SpaceInfo getSpaceBySpaceId(String Id)
    {
        SpaceInfo spaceInfo = null;
        // Matches on getSpaceId, the space group id, rather than on getId.
        for (int i = 0; i < spaceInfos.size(); i++){
            if (spaceInfos.get(i).getSpaceId().equals(Id)){
                spaceInfo = spaceInfos.get(i);
                break;
            }
        }
        return spaceInfo;
    }

    // 取我的空间
    public SpaceInfo getMySpaceBySpaceId(String Id)
    {
        SpaceInfo spaceInfo = null;
        // Null-guarded, unlike getSpaceBySpaceId; matches on getId and returns the first hit.
        if(myspaceInfos != null){
            for (int i = 0; i < myspaceInfos.size(); i++){
                if (myspaceInfos.get(i).getId().equals(Id)){
                    spaceInfo = myspaceInfos.get(i);
                    break;
                }
            }
        }
        return spaceInfo;
    }

    // 取某个企业空间分组ID的企业空间信息
    public SpaceInfo getCompanySpaceBySpaceId(String Id)
    {
        SpaceInfo spaceInfo = null;
        // Null-guarded scan of enterprise spaces, matching on getSpaceId like getSpaceBySpaceId.
        if(companySpaceInfos != null){
            for (int i = 0; i < companySpaceInfos.size(); i++){
                if (companySpaceInfos.get(i).getSpaceId().equals(Id)){
                    spaceInfo = companySpaceInfos.get(i);
                    break;
                }
            }
        }
        return spaceInfo;
    }

    // 通过tx群ID取所有类型的群
    public GroupInfo getAllTypeGroupByTxId(String TXGroupId){
        // Resolution order for a Tencent group id: plain groups, project subgroups, spaces, my
        // spaces, then departments; the first non-null result is returned.
        GroupInfo groupInfo;
        groupInfo = getGroupByTxid(TXGroupId);
        if(groupInfo == null){
            groupInfo = getProjectGroupByTxid(TXGroupId);
        }
        if (groupInfo == null){
            groupInfo = getSpaceByTxid(TXGroupId);
        }

        if (groupInfo == null){
            groupInfo = getMySpaceByTxid(TXGroupId);
        }

        if (groupInfo == null){
            groupInfo = getDepartmentByTxId(TXGroupId);
        }
        return groupInfo;
    }


    /**
     * Searches whichever department list it is given, so the same call serves allDepartmentInfos
     * or cacheDepartmentInfos.
     */
    public DepartmentInfo searchDepartment(CopyOnWriteArrayList<DepartmentInfo> allDepartmentInfos,String id){
        for (int i = 0; i < allDepartmentInfos.size(); i++){
            if (allDepartmentInfos.get(i).getId().equals(id)){
                return allDepartmentInfos.get(i);
            }
        }
        return null;
    }

    // 通过txID获取部门（所属企业需存在）
    public GroupInfo getDepartmentByTxId(String TXGroupId)
    {
        // Both passes below require the department's company to be present in companyInfos.
        DepartmentInfo departmentInfo = null;
        for (int i = 0; i < allDepartmentInfos.size(); i++)
        {
            if (allDepartmentInfos.get(i).getTXGroupId().equals(TXGroupId))
            {
                CompanyInfo companyInfo = getCompany(allDepartmentInfos.get(i).getCompanyId());
                // A department whose company is not loaded is skipped and the scan continues, so a
                // later entry with the same Tencent group id and a known company can still match.
                if (companyInfo != null){
                    departmentInfo = allDepartmentInfos.get(i);
                    break;
                }
            }
        }
        // The cache list is consulted only when allDepartmentInfos produced nothing, so an entry
        // there always takes precedence.
        if(departmentInfo == null){
            for (DepartmentInfo departmentInfo1:cacheDepartmentInfos){
                if (departmentInfo1.getTXGroupId().equals(TXGroupId)) {
                    CompanyInfo companyInfo = getCompany(departmentInfo1.getCompanyId());
                    if(companyInfo != null){
                        departmentInfo = departmentInfo1;
                        break;
                    }
                }
            }
        }
        return departmentInfo;
    }

    // 取所有类型的群
    public GroupInfo getAllTypeGroupById(String GroupId)
    {
        // Resolution order for a plain id: groups, projects, project subgroups (projects first,
        // then client projects), spaces by space id, then my spaces by id.
        GroupInfo groupInfo = null;

        groupInfo = getInstace().getGroup(GroupId);
        if(groupInfo == null){
            groupInfo =  getInstace().getProject(GroupId);
        }
        if(groupInfo == null){
            // Reached only after getProject finds no project, so a project and a subgroup sharing
            // an id resolve to the project.
            groupInfo =  getInstace().getProjectGroup(GroupId);
        }
        if(groupInfo == null){
            groupInfo =  getInstace().getSpaceBySpaceId(GroupId);
        }
        if(groupInfo == null){
            groupInfo =  getInstace().getMySpaceBySpaceId(GroupId);
        }
        return groupInfo;
    }

    // 取某个群下，某个腾讯用户
    public UserInfo getUserFromGroupByTxId(GroupInfo groupInfo, String TXUserId)
    {
        // Returns the first member of this one group with a matching Tencent user id; a null group
        // yields null.
        UserInfo userInfo = null;
        if(groupInfo != null)
        {
            for(MemberInfo memberInfo : groupInfo.members)
            {
                if(memberInfo.getTXUserId().equals(TXUserId))
                {
                    userInfo = memberInfo;
                    break;
                }
            }
        }
        return userInfo;
    }

    // 通过tx群ID取空间
    public GroupInfo getSpaceByTxid(String Id)
    {
        // First space whose Tencent group id equals Id, or null.
        GroupInfo spaceInfo = null;
        for (int i = 0; i < spaceInfos.size(); i++)
        {
            if (spaceInfos.get(i).getTXGroupId().equals(Id))
            {
                spaceInfo = spaceInfos.get(i);
                break;
            }
        }
        return spaceInfo;
    }

    // 通过tx群ID取空间，我的空间里面的
    public GroupInfo getMySpaceByTxid(String Id)
    {
        // Same Tencent group id scan as getSpaceByTxid, over myspaceInfos.
        GroupInfo mySpaceInfo = null;
        for (int i = 0; i < myspaceInfos.size(); i++)
        {
            if (myspaceInfos.get(i).getTXGroupId().equals(Id))
            {
                mySpaceInfo = myspaceInfos.get(i);
                break;
            }
        }
        return mySpaceInfo;
    }

    // 通过tx群ID取群组
    public GroupInfo getGroupByTxid(String Id)
    {
        // First plain group whose Tencent group id equals Id, or null.
        GroupInfo groupInfo = null;
        for (int i = 0; i < groupInfos.size(); i++)
        {
            if (groupInfos.get(i).getTXGroupId().equals(Id))
            {
                groupInfo = groupInfos.get(i);
                break;
            }
        }
        return groupInfo;
    }

    // 通过ID取子项目
    public SubProjectInfo getProjectGroup(String Id)
    {
        // Two-level search: every subgroup of every project first, then every subgroup of every
        // client project; each break pair stops at the first hit.
        SubProjectInfo subProjectInfo = null;
        for (int i = 0; i < projectInfos.size(); i++)
        {
            for (SubProjectInfo subProjectInfo2: projectInfos.get(i).subProjectInfos){
                if (subProjectInfo2.getId().equals(Id)){
                    subProjectInfo = subProjectInfo2;
                    break;
                }
            }
            if (subProjectInfo != null){
                break;
            }
        }

        // Client projects are reached only when no ordinary project subgroup matched.
        if (subProjectInfo == null){
            for (int i = 0; i < clientProjectInfos.size(); i++)
            {
                for (SubProjectInfo subProjectInfo2: clientProjectInfos.get(i).subProjectInfos){
                    if (subProjectInfo2.getId().equals(Id)){
                        subProjectInfo = subProjectInfo2;
                        break;
                    }
                }
                if (subProjectInfo != null){
                    break;
                }
            }
        }
        return subProjectInfo;
    }

    // 通过ID取工程（取最后一个匹配项）
    public ProjectInfo getProject(String Id)
    {
        // No break in the loop, so if several projects share an id, each later one overwrites the
        // earlier and the last is returned.
        ProjectInfo projectInfo = null;
        for (ProjectInfo projectInfo1:projectInfos){
            if (projectInfo1.getId().equals(Id)){
                projectInfo = projectInfo1;
            }
        }
        return projectInfo;
    }

    // 通过ID取客户工程
    public ClientProjectInfo getClientProject(String Id)
    {
        // First client project with this id, or null.
        ClientProjectInfo clientProjectInfo = null;
        for (int i = 0; i < clientProjectInfos.size(); i++)
        {
            if (clientProjectInfos.get(i).getId().equals(Id))
            {
                clientProjectInfo = clientProjectInfos.get(i);
                break;
            }
        }
        return clientProjectInfo;
    }

    // 通过ID取群
    public GroupInfo getGroup(String Id)
    {
        GroupInfo groupInfo = null;
        for (int i = 0; i < groupInfos.size(); i++)
        {
            if (groupInfos.get(i).getId().equals(Id))
            {
                groupInfo = groupInfos.get(i);
                break;
            }
        }
        return groupInfo;
    }

    // 取某个ID的验证申请邀请信息
    public VerifyApplyInfo getVerifyApply(String Id)
    {
        // First verification application with this id, or null.
        VerifyApplyInfo verifyInfo = null;
        for (int i = 0; i < verifyApplyInfos.size(); i++)
        {
            if (verifyApplyInfos.get(i).getId().equals(Id))
            {
                verifyInfo = verifyApplyInfos.get(i);
                break;
            }
        }
        return verifyInfo;
    }

    // 取未处理的验证申请数量
    public int getVerifyApplyUndeal()
    {
        // Counts applications whose state is 0; for example, states 0, 1, 0 give 2, and a null or
        // empty list gives 0.
        int undealNum = 0;

        if(verifyApplyInfos != null) {
            for (VerifyApplyInfo verifyApplyInfo : verifyApplyInfos) {
                if (verifyApplyInfo.getState() == 0) {
                    undealNum++;
                }
            }
        }
        return undealNum;
    }


    // 根据所有的分组里面的成员信息腾讯用户id里面查找
    public UserInfo getUserFromAllByTxId(String TXUserId){

        // 先去好友里面查找
        UserInfo userInfo = getFriendByTxid(TXUserId);

        // 群里面查找
        if(userInfo == null)
            userInfo = getUserFromGroupsByTxUserid(TXUserId,groupInfos);

        // 工程里面查找
        if(userInfo == null){
            // Each project is searched through its subgroups, and the loop stops at the first
            // project whose subgroups contain the user.
            for (ProjectInfo projectInfo : projectInfos){
                userInfo = getUserFromGroupsByTxUserid(TXUserId,projectInfo.subProjectInfos);
                if(userInfo != null){
                    break;
                }
            }
        }

        // 空间只能查找企业空间成员
        if(userInfo == null){
            userInfo = getUserFromGroupsByTxUserid(TXUserId,spaceInfos);
        }

        // 空间里面查找我的空间
        if(userInfo == null)
            userInfo = getUserFromGroupsByTxUserid(TXUserId,myspaceInfos);


        // Last resort, the separately cached users; a null result means the Tencent id was found
        // nowhere.
        if (userInfo == null){
            for (UserInfo userInfo1 : cacheUserInfos){
                if (userInfo1.getTXUserId().equals(TXUserId)){
                    userInfo = userInfo1;
                    break;
                }
            }
        }
        return userInfo;
    }


    // 在多个群中，取某个腾讯ID用户
    public UserInfo getUserFromGroupsByTxUserid(String TxUserid, List<? extends GroupInfo> groupInfos)
    {
        // Walks the groups in list order and returns the first member found; an empty list yields
        // null.
        UserInfo userInfo = null;
        // 在所有群里查询一下
        for (GroupInfo groupInfo : groupInfos)
        {
            userInfo = getUserFromGroupByTxUserid(TxUserid, groupInfo);
            if (userInfo != null)
                break;
        }
        return userInfo;
    }

    // 在某个群中，取某个腾讯ID用户
    public UserInfo getUserFromGroupByTxUserid(String  TxUserid, GroupInfo groupInfo)
    {
        // A null group simply yields null.
        if(groupInfo != null)
        {
            for (MemberInfo memberInfo : groupInfo.members) {
                // The argument is the receiver of equals, so members without a Tencent id are
                // skipped rather than compared.
                if (TxUserid.equals(memberInfo.getTXUserId())) {
                    return memberInfo;
                }
            }
        }
        return null;
    }

    // 从某一个group 通过userid获得用户信息
    public MemberInfo getUserFromGroupByUserId(String Userid,GroupInfo groupInfo){
        // Returns null at once for a null group.
        MemberInfo memberInfo = null;
        if(groupInfo == null)
            return memberInfo;

        // A ProjectInfo, including a ClientProjectInfo, is searched through its subgroups' members
        // rather than its own member list.
        if(groupInfo instanceof ProjectInfo){
            for (SubProjectInfo subProjectInfo :((ProjectInfo)(groupInfo)).subProjectInfos){
                for(MemberInfo memberInfo1 : subProjectInfo.members){
                    if (memberInfo1.getUserId().equals(Userid)){
                        memberInfo = memberInfo1;
                        return memberInfo;
                    }
                }
            }
        }else {
            for(MemberInfo memberInfo1 : groupInfo.members){
                if (memberInfo1.getUserId().equals(Userid)){
                    memberInfo = memberInfo1;
                    return memberInfo;
                }
            }
        }


        return memberInfo;
    }
    // 从某一个group 通过MobilePhone获得用户信息
    public MemberInfo getUserFromGroupByMobilePhone(String MobilePhone,SubProjectInfo groupInfo){
        // Finds the first member whose mobile phone equals MobilePhone; members with no phone
        // simply fail the comparison.
        MemberInfo memberInfo = null;
        if(groupInfo == null)
            return memberInfo;

        if(groupInfo != null)
        {
            for(MemberInfo memberInfo1 : groupInfo.members){
                if (MobilePhone.equals(memberInfo1.getMobilePhone())){
                    memberInfo = memberInfo1;
                    return memberInfo;
                }
            }
        }
        return memberInfo;
    }

    // 在 groupInfos 里面的所有分组中，通过userid查找用户
    public UserInfo getUserFromGroupsByUserId(String Userid, List<? extends GroupInfo> groupInfos)
    {
        // Null-safe over the list itself; each group is checked with getUserFromGroupByUserId, so
        // projects are searched through their subgroups.
        UserInfo userInfo = null;
        // 在所有群里查询一下
        if(groupInfos != null){
            for (GroupInfo groupInfo : groupInfos)
            {
                userInfo = getUserFromGroupByUserId(Userid, groupInfo);
                if (userInfo != null)
                    break;
            }
        }
        return userInfo;
    }

    // 根据所有的分组里面的成员信息userId 里面查找

    public UserInfo getUserFromAllByUserId(String Id){
        // 先去好友里面查找
        UserInfo userInfo = getFriend(Id);

        // 群里面查找
        if(userInfo == null)
            userInfo = getUserFromGroupsByUserId(Id,groupInfos);

        // 工程里面查找
        if(userInfo == null)
            userInfo = getUserFromGroupsByUserId(Id,projectInfos);

        // 客户工程里面查找
        if(userInfo == null)
            userInfo = getUserFromGroupsByUserId(Id,clientProjectInfos);

        // 空间只能查找企业空间成员
        if(userInfo == null)
            userInfo = getUserFromGroupsByUserId(Id,spaceInfos);

        // 空间里面查找我的空间
        if(userInfo == null)
            userInfo = getUserFromGroupsByUserId(Id,myspaceInfos);

        // Unlike getUserFromAllByTxId, this search has no cacheUserInfos fallback, and projects
        // are passed whole and expanded into subgroups by getUserFromGroupByUserId.
        return userInfo;
    }



    // 从所有的分组中更新群成员信息
    public void updateMemberFromGroupsByUserId(String Userid, List<? extends GroupInfo> groupInfos,UserInfo userInfo)
    {
        // 在所有群里查询一下
        for (GroupInfo groupInfo : groupInfos)
        {
            // Every group is visited, so the same user is updated in each group that contains
            // them; within one group only the first matching member is changed.
            MemberInfo memberInfo = getUserFromGroupByUserId(Userid, groupInfo);
            if (memberInfo != null){
                updataUserInfo(memberInfo,userInfo);
            }
        }

    }


    // 根据userId 更新所有分组里面的成员信息

    public void updateMemberFromAllGroupByuserId(String Userid,UserInfo userInfo){
        // 群里面更新
        updateMemberFromGroupsByUserId(Userid,groupInfos,userInfo);

        // 工程里面更新
        for (ProjectInfo projectInfo : projectInfos){
            // Subgroup lists are passed, so each subgroup is a non-project group and its own
            // members are updated.
            updateMemberFromGroupsByUserId(Userid, projectInfo.subProjectInfos,userInfo);
        }

        // 客户工程里面更新
        for (ProjectInfo projectInfo : clientProjectInfos){
            updateMemberFromGroupsByUserId(Userid,projectInfo.subProjectInfos,userInfo);
        }

        // 空间只能更新企业空间成员
        updateMemberFromGroupsByUserId(Userid,spaceInfos,userInfo);



    }
    /**
     * Converts through JSON, so fields whose names match MemberInfo carry over and the result
     * shares no references with the friend; userId is then taken from the contact id.
     */
    public MemberInfo friendtoMember(FriendInfo friendInfo){
        Gson gson = new Gson();
        String frind = gson.toJson(friendInfo);
        MemberInfo memberInfo = gson.fromJson(frind,MemberInfo.class);
        memberInfo.setUserId(friendInfo.getContactId());
        return memberInfo;
    }
    /**
     * JSON round trip producing a detached MemberInfo with the same serialised fields.
     */
    public MemberInfo membertoMember(MemberInfo memberInfo){
        Gson gson = new Gson();
        String frind = gson.toJson(memberInfo);
        MemberInfo memberInfo1 = gson.fromJson(frind,MemberInfo.class);
        return memberInfo1;
    }

    /**
     * Same conversion for a plain user: userId is set from the user's id and the member type is
     * fixed at 3.
     */
    public MemberInfo metoMember(UserInfo userInfo){
        Gson gson = new Gson();
        String frind = gson.toJson(userInfo);
        MemberInfo memberInfo1 = gson.fromJson(frind,MemberInfo.class);
        memberInfo1.setUserId(userInfo.getId());
        memberInfo1.setMemberType(3);
        return memberInfo1;
    }

    //    搜索群聊成员结果保存到陌生人缓存表
    public void saveStranger(ArrayList<? extends UserInfo> userInfos){
        // Null or empty input returns before the database is touched.
        if (null == userInfos || userInfos.size() == 0){
            return;
        }
        List<StrangerInfo> strangerInfos = new ArrayList<>();
        for (UserInfo userInfo : userInfos){
            StrangerInfo strangerInfo = new StrangerInfo();
            strangerInfo.setNickName(userInfo.getNickName());
            strangerInfo.setTXUserId(userInfo.getTXUserId());
            // The stored id depends on the runtime type: a friend contributes its contact id, a
            // member its user id, and any other user its own id.
            if (userInfo instanceof FriendInfo){
                strangerInfo.setId(((FriendInfo) userInfo).getContactId());
            }else  if (userInfo instanceof MemberInfo){
                strangerInfo.setId(((MemberInfo) userInfo).getUserId());
            }else {
                strangerInfo.setId(userInfo.getId());
            }
            strangerInfos.add(strangerInfo);
        }
        // All strangers are passed in one batch call.
        RDBAccessService.getInstance().saveOrUpdateStranger(strangerInfos);
    }

    /**
     * Callback with a success path carrying a data flag and project files, and a failure path
     * carrying the same flag and a result string.
     */
    public interface OnHanlderResultCallback{
        void onHanlderSuccess(int DataFlag, List<ProjectFileInfo> projectFileInfos);

        void onHanlderFailure(int DataFlag, String hanlderResult);
    }

    /**
     * Synchronised on this instance, so two sortProjectInfos calls cannot interleave.
     */
    public synchronized void  sortProjectInfos(){
        // Sorts a fixed-size list view of an array snapshot rather than the live list, then writes
        // the result back.
        List temp = Arrays.asList(projectInfos.toArray());
        // Uses natural ordering; if the elements are not mutually Comparable, Collections.sort
        // throws ClassCastException.
        Collections.sort(temp);
        // Between the clear and the addAll, other threads reading projectInfos see an empty list.
        projectInfos.clear();
        projectInfos.addAll(temp);
    }

}
