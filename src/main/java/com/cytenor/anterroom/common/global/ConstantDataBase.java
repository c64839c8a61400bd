/*
 * Gathers the string constants the app shares: entity type names, keys for locally stored data
 * sets, keys for links, flags and settings, and the record field names used by projects, users,
 * staff, companies, chats, applications, plans, reports and repairs. The class has no behaviour;
 * other code reads these static fields instead of retyping the text. Values are unique in some
 * groups and repeat across others: "Name", "State", "Address", "Id", "RemarkName" and "JoinDate"
 * each back several constants. Constants that share a value address the same key in any map or
 * record that uses them. Four fields are not final and can be changed at runtime.
 */
package com.cytenor.anterroom.common.global;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but there is no instance
 * state and every member is static, so callers use the class name directly.
 */
public class ConstantDataBase {
    /**
     * A static final String set to a literal is a compile-time constant, so javac copies the text
     * into each class that uses it; changing a value here reaches those classes only when they are
     * recompiled too.
     */
    public static final String ANTEROOM = "Anteroom"; // 私人会客室
    /**
     * Every ENTITYNAME_ value is the entity word with an R prefix, such as RUser. String.equals is
     * case-sensitive, so comparisons must match the exact case and prefix.
     */
    public static final String ENTITYNAME_USER = "RUser"; // 实体类
    public static final String ENTITYNAME_CHATROOM = "RChatRoom"; // 实体类:聊天会话
    public static final String ENTITYNAME_CHATMESSAGE = "RChatMessage"; // 实体类:聊天消息
    public static final String ENTITYNAME_CHATAV = "RChatAV"; // 实体类:音视频聊天
    public static final String ENTITYNAME_COMPANY = "RCompany"; // 实体类:公司
    public static final String ENTITYNAME_DEPARTMENT = "RDepartment"; // 实体类:部门
    public static final String ENTITYNAME_DEPARTMENTMEMBER = "RDepartmentMember"; // 实体类:部门成员
    public static final String ENTITYNAME_PROJECT = "RProject"; // 实体类:项目信息
    public static final String ENTITYNAME_PROJECT_SUPPLY = "RProjectSupply"; // 实体类:项目货源
    public static final String ENTITYNAME_PROJECTMEMBER = "RProjectMember"; // 实体类:项目中的成员
    public static final String ENTITYNAME_EMPLOYEE = "REmployee"; // 实体类:员工
    public static final String ENTITYNAME_MESSAGEAPPLY = "RMessageApply"; // 实体类:消息申请
    public static final String ENTITYNAME_PROJECTAUTHORITY = "RProjectAuthority"; // 实体类:项目权限
    public static final String ENTITYNAME_VERIFYAPPLY = "RVerifyApply"; // 实体类:验证申请
    public static final String ENTITYNAME_PROJECTFILE = "RProjectFile"; // 实体类:项目文件
    public static final String ENTITYNAME_PROJECTTASK = "RProjectTask"; // 实体类:项目任务
    public static final String ENTITYNAME_PROJECTLOG = "RProjectLog"; // 实体类:项目日志
    public static final String ENTITYNAME_GROUP = "RGroup"; // 实体类:群
    public static final String ENTITYNAME_GROUPMEMBER = "RGroupMember"; // 实体类:群成员
    public static final String ENTITYNAME_PROJECTREMINDER = "RProjectReminder"; // 实体类:项目提醒
    public static final String ENTITYNAME_PROJECTPAY = "RProjectPay"; // 实体类:项目支付
    public static final String ENTITYNAME_PROJECTSIGN = "RProjectSign"; // 实体类:项目签到
    public static final String ENTITYNAME_PROJECTPHASE = "RProjectPhase"; // 实体类:项目阶段
    /**
     * These two values differ only by the trailing Result, so a check such as
     * startsWith("RProjectRate") matches both entity names; use equals when the two must be told
     * apart.
     */
    public static final String ENTITYNAME_PROJECTRATE = "RProjectRate";
    public static final String ENTITYNAME_PROJECTRATERESULT = "RProjectRateResult";
    public static final String ENTITYNAME_PROJECTSUPERVISION = "RProjectSupervision"; // 实体类：项目督导信息
    public static final String ENTITYNAME_PROJECTMEMO = "RProjectMemo"; // 实体类：项目留意事项
    public static final String ENTITYNAME_PROJECTNOTE = "RProjectNote"; // 实体类：项目便签
    public static final String ENTITYNAME_SETTING = "RSetting"; // 实体类：设置
    public static final String ENTITYNAME_CONTACTS = "RContacts";
    public static final String ENTITYNAME_CUSTOMER = "RCustomer";

    /**
     * All eleven LOCAL_ values are different, so none aliases another. Keep new ones distinct,
     * because two data sets saved under one key string would overwrite each other in any key-value
     * store.
     */
    public static final String LOCAL_SERVICEMAP = "local_serviceMap";
    public static final String LOCAL_DICTIONARY = "local_dictionary";
    public static final String LOCAL_BLACKCONTACTSINFOS = "local_blackContactsInfos";
    public static final String LOCAL_INVITATIONMESSAGES = "local_InvitationMessages";
    public static final String LOCAL_FRIENDS = "local_friends";
    public static final String LOCAL_COMPANYS = "local_companyinfos";
    public static final String LOCAL_RECOMMENDBACKINAGES = "local_recommendBackImages";
    public static final String LOCAL_APPINDEXIMAGES = "local_appIndexImages";
    public static final String LOCAL_APPLOGOINAGES = "local_appLogoImages";
    public static final String LOCAL_COUNTRYCODEINOFS = "localcountryCodeInfos";
    public static final String LOCAL_PROVINCEINOFS = "local_provinceInfos";

    /**
     * "SpaceIndex" is a separate key from SPACE's "Space" below, so a value written under one is
     * not found under the other.
     */
    public static final String COMPANY_SPACE_URL = "SpaceIndex"; // 空间

    public static final String SOLUTIONURL = "SolutionUrl"; // 解决方案
    public static final String DOWNLOADURL = "AppDownloadUrl"; // 应用下载地址
    public static final String VERSION_FEATURES = "version_feartures"; // 版本特性(升级功能)
    public static final String NNEWSUPDATE = "NewsUpdate"; // 最新动态(升级动态)
    public static final String NEW_VERSION = "new_version"; // 是否有新版本
    public static final String CLOUD = "Cloud"; // 云盘
    public static final String CONTRACT_ID = "ContractId";
    public static final String CONTRACT_NAME = "ContractName";
    /**
     * "CloudFileUrl" is a separate key from CLOUD's "Cloud" above; the two constants do not alias.
     */
    public static final String CLOUDURL = "CloudFileUrl"; // 云盘
    public static final String APPCENTER = "Appcenter"; // 应用中心

    public static final String DESIGNER_APP = "DesignerApp";
    public static final String HE1JU = "He1ju";

    public static final String CORPORATION = "Corporation";
    public static final String DESIGNER = "Designer"; // 设计师
    public static final String PROJECT = "Project"; // 项目
    public static final String SPACE = "Space"; // 空间
    public static final String SERVICE_URL = "ServiceUrl";
    public static final String LABELS = "Labels";
    public static final String LABELCODE = "LabelCode";
    public static final String ANTEROOM_IMAGE_URL = "anteroom_image_url"; // 我的私人订制
    /**
     * Like HAS_NEW_GROUP and the others after it, this key uses lower_snake_case while the field
     * names further down use PascalCase. A key must be read in the same form it was written in.
     */
    public static final String HAS_NEW_FRIEND = "has_new_friend";

    public static final String HAS_NEW_GROUP = "has_new_group";
    public static final String HAS_NEW_PROJECT = "has_new_project";
    public static final String HAS_NEW_APPLY_VERIFY = "has_new_apply_verify";
    public static final String PASSWORD_SETTING = "password_setting";

    /**
     * Not final, so it is not a compile-time constant. Callers read the current value at runtime,
     * and any assignment changes the key for every later reader in the process.
     */
    public static String PROJECTINFO = "projectInfo";
    /**
     * "SignDate" is also the value of FIELDNAME_PROJECT_SIGN_DATE, so both constants name the same
     * key.
     */
    public static final String SIGN_IN_SIGNDATE = "SignDate";
    public static final String SIGN_IN_VISITCONTACTID = "VisitContactId";
    public static final String SIGN_IN_VISITNAME = "VisitName";

    /**
     * These four keys differ only in case, underscores or a trailing s. For example
     * "projectGroupIds" and FIELDNAME_PROJECTPGROUPID's "ProjectGroupId" are different keys,
     * because equals compares every character.
     */
    public static final String PROJECT_GROUP = "project_group";
    public static final String PROJECT_GROUPIDS = "projectGroupIds";
    public static final String PROJECT_GROUP_ID = "project_group_id";
    /**
     * Same value as FIELDNAME_PROJECTMEMBER_PROJECTID, so a project id and a member's project id
     * share one key.
     */
    public static final String PROJECT_ID = "ProjectId";
    public static final String PROJECT_MOUDLE_INFO = "project_module_info";
    // ----------------字段名称-----------------------------
    public static final String FIELDNAME_ENTITIES = "Entities"; // 实体集合字段
    public static final String FIELDNAME_SOURCEID = "SourceId";
    public static final String FIELDNAME_SOURCETYPE = "SourceType";
    public static final String FIELDNAME_PROJECTPGROUPID = "ProjectGroupId";
    /**
     * "Id" is also the value of FIELDNAME_PROJECT_CUSTOMER_ID and FIELDNAME_GROUP_ID, so a record
     * holds only one of them.
     */
    public static final String FIELDNAME_ID = "Id";
    public static final String FIELDNAME_PROJECT_BELONGTO = "BelongTo";
    public static final String FIELDNAME_PROJECT_STYLE = "ProjectStyle";
    /**
     * "Name" is shared with FIELDNAME_PROJECT_CONTACT, the department, company, group and repair
     * names, and FIELDNAME_NAME. Putting a project name and a contact name into one map keeps only
     * the one written last.
     */
    public static final String FIELDNAME_PROJECT_NAME = "Name";
    /**
     * Shared with FIELDNAME_PROJECT_PROJECTAREA and REPAIR_FIELDNAME_PROJECT_AREA, so all three
     * read the same key.
     */
    public static final String FIELDNAME_PROJECT_AREA = "ProjectArea";
    /**
     * "Address" also backs FIELDNAME_PROJECT_CONTACTS_ADDRESS, FIELDNAME_USER_ADDRESS,
     * FIELDNAME_COMPANY_ADDRESS and REPAIR_FIELDNAME_PROJECT_ADDRESS.
     */
    public static final String FIELDNAME_PROJECT_ADDRESS = "Address";
    /**
     * "State" backs nine constants here, among them user, company, chat message, read flag,
     * application and repair state. What a State value means depends on which record holds it.
     */
    public static final String FIELDNAME_PROJECT_STATE = "State";
    public static final String FIELDNAME_PROJECT_STARTDATE = "StartDate";
    public static final String FIELDNAME_PROJECT_COMPLETIONDATE = "CompletionDate";
    public static final String FIELDNAME_PROJECT_GUARANTEEENDDATE = "GuaranteeEndDate";
    public static final String FIELDNAME_PROJECT_BRIEFNAME = "BriefName"; // 简称
    public static final String FIELDNAME_PROJECT_CONTACTS_ADDRESS = "Address";
    public static final String FIELDNAME_PROJECT_PROJECATTENTION = "Attention"; // 留意事项
    public static final String FIELDNAME_PROJECT_REMARK = "Remark"; // 备注
    public static final String FIELDNAME_PROJECT_IDNUMBER = "IDNumber"; // 证件编号
    /**
     * The value is "Quote", not a word like the constant name, and REPAIR_FIELDNAME_PROJECT_QUOTE
     * uses the same key. Search for the value when tracing where this field is filled.
     */
    public static final String FIELDNAME_PROJECT_PRICE = "Quote";
    public static final String FIELDNAME_PROJECT_PROJECTAREA = "ProjectArea";
    public static final String FIELDNAME_PROJECT_PROJECTSTATE = "State";
    /**
     * "ProjectName" is a different key from FIELDNAME_PROJECT_NAME's "Name"; the two project-name
     * constants do not alias.
     */
    public static final String FIELDNAME_PROJECT_PROJECTNAME = "ProjectName";
    /**
     * FIELDNAME_PROJECT_TYPE and REPAIR_FIELDNAME_PROJECT_TYPE carry this same "ProjectType"
     * value.
     */
    public static final String FIELDNAME_PROJECT_PROJECTTYPE = "ProjectType"; // 项目类型
    public static final String FIELDNAME_PROJECT_TYPE = "ProjectType";
    /**
     * Same value as FIELDNAME_PROJECT_MODE on a later line.
     */
    public static final String FIELDNAME_PROJECT_PROJECTMODE = "ProjectMode";
    public static final String FIELDNAME_DECORATION_TYPE = "DecorationType";
    /**
     * "Code" also backs FIELDNAME_DEPARTMENT_CODE.
     */
    public static final String FIELDNAME_PROJECT_CODE = "Code";
    /**
     * "CompanyId" is shared with the employee, department member and department constants of the
     * same name.
     */
    public static final String FIELDNAME_PROJECT_COMPANYID = "CompanyId";
    public static final String FIELDNAME_PROJECT_DepartmentId = "DepartmentId";
    public static final String FIELDNAME_PROJECT_CITSYNAME = "CityName";
    public static final String FIELDNAME_PROJECT_CITYCODE = "CityCode";
    public static final String FIELDNAME_PROJECT_CONTACT = "Name";
    public static final String FIELDNAME_PROJECT_MODE = "ProjectMode";
    public static final String FIELDNAME_PROJECT_IS_CREATE_LOG = "IsCreateLog";
    public static final String FIELDNAME_PROJECT_RECORD_DATE = "RecordDate";
    /**
     * Not final, unlike the constants around it, so this key can be reassigned at runtime and is
     * not inlined into callers.
     */
    public static String FIELDNAME_PROJECT_ShowDescription = "ShowDescription";

    public static final String FIELDNAME_PROJECT_HOUSE_AMOUNT_DATE = "HouseAmountDate";
    public static final String FIELDNAME_PROJECT_HOUSE_AMOUNT_REMARK = "HouseAmountRemark";
    public static final String FIELDNAME_PROJECT_HouseAmountAppointmentDate = "HouseAmountAppointmentDate";
    /**
     * The value is "ContractHouseDate", which does not match the constant's name, so look up this
     * key by its value.
     */
    public static final String FIELDNAME_PROJECT_CONTRACT_COMPLETION_DATE = "ContractHouseDate";
    public static final String FIELDNAME_ACTUALBEGINDATE = "ActualBeginDate";
    public static final String FIELDNAME_ACTUALENDDATE = "ActualEndDate";
    public static final String FIELDNAME_PLANBEGINDATE = "PlanBeginDate";
    /**
     * "PlanEndDate" is also the value of FIELDNAME_PROJECT_PLAN_END_DATE and PHASEINFO_ENDTIME.
     * The start keys do not pair the same way: FIELDNAME_PLANBEGINDATE is "PlanBeginDate" but
     * FIELDNAME_PROJECT_PLAN_START_DATE is "PlanStartDate".
     */
    public static final String FIELDNAME_PLANENDDATE = "PlanEndDate";
    public static final String FIELDNAME_PROJECT_PLAN_PERIOD = "PlanPeriod";
    public static final String FIELDNAME_PROJECT_PLAN_START_DATE = "PlanStartDate";
    public static final String FIELDNAME_PROJECT_PLAN_END_DATE = "PlanEndDate";
    public static final String FIELDNAME_PROJECT_CONTRACT_START_DATE = "ContractStartDate";
    public static final String FIELDNAME_PROJECT_PLAN_ID = "PlanId";

    public static final String FIELDNAME_PLANDATE = "PlanDate";

    /**
     * "TXGroupId" also backs FIELDNAME_COMPANY_TXGROUPID and FIELDNAME_GROUP_TXGROUPID.
     */
    public static final String FIELDNAME_PROJECT_TXGROUPID = "TXGroupId";
    /**
     * Not final. Its value equals that of the final FIELDNAME_USER_TXUSERID, but reassigning this
     * field changes only this field, and the two would then point at different keys.
     */
    public static String FIELDNAME_TXUserId = "TXUserId";
    /**
     * Not final, so it can be reassigned at runtime and callers read whatever value it holds at
     * that moment.
     */
    public static String COMPANY_SOURCETYPE_REPORT = "company_sourcetype_report";

    public static final String FIELDNAME_PROJECTPHASEID = "ProjectPhaseId"; // 项目阶段ID
    public static final String FIELDNAME_PROJECTPHASENAME = "ProjectPhaseName"; // 项目阶段名称
    public static final String FIELDNAME_PROJECT_PARAMS = "Params"; // 项目参数列表

    /**
     * Total and Rows are separate keys; neither value repeats elsewhere in this class.
     */
    public static final String FIELDNAME_TOTAL = "Total";
    public static final String FIELDNAME_ROWS = "Rows";

    /**
     * "Message" is also the value of FIELDNAME_CHATMESSAGE_MESSAGE and
     * FIELDNAME_VERIFYAPPLY_MESSAGE.
     */
    public static final String MESSAGE = "Message";

    public static final String FIELDNAME_LINKTYPE = "LinkType";
    public static final String FIELDNAME_LINKID = "LinkId";

    public static final String FIELDNAME_CONTENT = "Content";
    public static final String FIELDNAME_CREATEDATE = "CreateDate";
    public static final String FIELDNAME_CREATEPERSONID = "CreatePersonId";

    public static final String FIELDNAMEPRIORITY = "Priority"; // 优先等级(重要等级)

    public static final String FIELDNAME_PROJECT_SIGN_TOTAL = "SignTotal";
    public static final String FIELDNAME_PROJECT_SIGN_MODE = "SignMode";
    public static final String FIELDNAME_PROJECT_SIGN_USER_ID = "SignUserId";
    public static final String FIELDNAME_PROJECT_SIGN_REMARK = "SignRemark";
    public static final String FIELDNAME_PROJECT_SIGN_DATE = "SignDate";
    public static final String FIELDNAME_PROJECT_OWNER = "Owner";
    public static final String FIELDNAME_PROJECT_EMAil = "Email";
    public static final String FIELDNAME_PROJECT_QQ = "QQ";
    public static final String FIELDNAME_PROJECT_WX = "WX";
    public static final String FIELDNAME_PROJECT_CREATER = "Creater";
    /**
     * Two pairs repeat here: FIELDNAME_PROJECT_OTHER_CONTACT and FIELDNAME_PROJECT_OthersContact
     * are both "OthersContact", and the two phone constants are both "OthersPhone". Either name of
     * a pair reads the same key.
     */
    public static final String FIELDNAME_PROJECT_OTHER_CONTACT = "OthersContact";
    public static final String FIELDNAME_PROJECT_OTHER_PHONE = "OthersPhone";
    public static final String FIELDNAME_PROJECT_OthersContact = "OthersContact";
    public static final String FIELDNAME_PROJECT_OthersPhone = "OthersPhone";
    public static final String FIELDNAME_PROJECT_DESIGN_TOTAL = "DesignTotal";
    public static final String FIELDNAME_PROJECT_SOURCE = "ProjectSource";
    public static final String FIELDNAME_PROJECT_SOURCE_INFO = "ProjectSourceInfo";
    public static final String FIELDNAME_PROJECT_SOURCE_COST = "ProjectSourceCost";
    /**
     * "Phone" is a different key from "MobilePhone", which the user and contact constants use.
     */
    public static final String FIELDNAME_PROJECT_DETAIL_PHONE = "Phone";
    public static final String FIELDNAME_PROJECT_SOFT_OUTFIT_TOTAL = "SoftOutfitTotal";
    public static final String FIELDNAME_PROJECT_PAYMENT_STYLE = "PaymentStyle";
    /**
     * The value is "Id", the same key as FIELDNAME_ID, not "CustomerId", which
     * FIELDNAME_CUSTOMER_ID in the company group holds.
     */
    public static final String FIELDNAME_PROJECT_CUSTOMER_ID = "Id";
    /**
     * The constant name and its value "ProjectSourceOrder" differ, so look up this field by its
     * value.
     */
    public static final String FIELDNAME_PROJECT_ORDER_NUMBER = "ProjectSourceOrder";
    public static final String FIELDNAME_PROJECT_CUSTOMERREGISTERATION = "CustomerRegistration";
    public static final String FIELDNAME_PROJECT_INTRODUCTION = "Introduction";
    public static final String FIELDNAME_PROJECT_EARNEST = "Earnest";
    public static final String FIELDNAME_HOME_TYPE = "HousingType"; // 户型
    public static final String FIELDNAME_HOME_FLOOR = "Floor"; // 楼层

    public static final String IMAGEURL = "ImageUrl";
    public static final String INDEXURL = "IndexUrl";
    public static final String INDEX = "Index";
    // --------------个人信息(用户,项目成员, 公司成员, 群成员...)----------------------
    // 个人信息
    public static final String FIELDNAME_USERID = "UserId";
    public static final String FIELDNAME_USER_MOBILEID = "MobileId"; // 手机KEY
    public static final String FIELDNAME_USER_ACCOUNT = "Account"; // 账号
    public static final String FIELDNAME_USER_ACCOUNTSETED = "AccountSeted"; // 账号是否设置(false, true)
    public static final String FIELDNAME_USER_ACCOUNTSETDATE = "AccountSetDate"; // 账号设置时间
    public static final String FIELDNAME_USER_PASSWORD = "Password"; // 密码
    public static final String FIELDNAME_USER_PASSWORDHALT = "PasswordHalt";
    public static final String FIELDNAME_USER_NICKNAME = "NickName"; // 昵称
    public static final String FIELDNAME_USER_SIGNTEXT = "SignText"; // 签名
    public static final String FIELDNAME_USER_FACEIMAGE = "FaceImage"; // 头像
    public static final String FIELDNAME_USER_SEX = "Sex"; // 性别
    /**
     * Another of the nine "State" constants, so it reads the same key as the project, company and
     * message states.
     */
    public static final String FIELDNAME_USER_STATE = "State"; // 状态
    public static final String FIELDNAME_USER_ROLEIDS = "RoleIds"; // 角色ID
    public static final String FIELDNAME_USER_PUBLICKEY = "PublicKey"; // 公钥
    public static final String FIELDNAME_USER_PRIVATEKEY = "PrivateKey"; // 私钥
    public static final String FIELDNAME_USER_MOLILEPHONE = "MobilePhone"; // 手机
    public static final String FIELDNAME_USER_ADDRESS = "Address"; // 地址
    /**
     * Same value as the non-final FIELDNAME_TXUserId, but this one is final and fixed at compile
     * time.
     */
    public static final String FIELDNAME_USER_TXUSERID = "TXUserId"; // 腾讯用户ID
    public static final String FIELDNAME_DEVICE_NAME = "Device_Name"; // 设备名称

    /**
     * "Mem" is also the value of REPORT_Mem.
     */
    public static final String FIELDNAME_MEM = "Mem";
    public static final String FIELDNAME_ENTITYNAME = "EntityName";
    // --------------个人信息----------------------------------------------------------

    public static final String FIELDNAME_SIGN = "Sign"; // 签名

    /**
     * "RemarkName" is shared by the employee, project member, group member and contact constants
     * and by FIELDNAME_REMARKNAME.
     */
    public static final String FIELDNAME_EMPLOYEE_REMARKNAME = "RemarkName"; // 备注名称
    /**
     * Same value as FIELDNAME_PROJECTMEMBER_ROLE.
     */
    public static final String FIELDNAME_EMPLOYEE_ROLE = "Role"; // 角色ID
    public static final String FIELDNAME_EMPLOYEE_COMPANYID = "CompanyId"; // 所属公司
    /**
     * "JoinDate" backs five constants: employee, project member, department member, group member
     * and contact.
     */
    public static final String FIELDNAME_EMPLOYEE_JOINDATE = "JoinDate"; // 加入日期
    public static final String FIELDNAME_EMPLOYEE_EMPLOYEETYPE = "EmployeeType"; // 员工类型

    public static final String FIELDNAME_PROJECTMEMBER_ROLE = "Role";
    public static final String FIELDNAME_PROJECTMEMBER_REMARKNAME = "RemarkName";
    public static final String FIELDNAME_PROJECTMEMBER_PROJECTID = "ProjectId";
    public static final String FIELDNAME_PROJECTMEMBER_JOINDATE = "JoinDate"; // 加入日期
    /**
     * Same value as FIELDNAME_GROUPMEMBER_MEMBERTYPE.
     */
    public static final String FIELDNAME_PROJECTMEMBER_MEMBERTYPE = "MemberType";

    public static final String FIELDNAME_DEPARTMENTMEMBER_COMPANYID = "CompanyId";
    public static final String FIELDNAME_DEPARTMENTMEMBER_EMPLOYEEID = "EmployeeId";
    public static final String FIELDNAME_DEPARTMENTMEMBER_JOINDATE = "JoinDate"; // 加入日期
    public static final String FIELDNAME_DEPARTMENTMEMBER_DEPARTMENTID = "DepartmentId";

    public static final String FIELDNAME_GROUPMEMBER_REMARKNAME = "RemarkName";
    public static final String FIELDNAME_GROUPMEMBER_GROUPID = "GroupId";
    public static final String FIELDNAME_GROUPMEMBER_JOINDATE = "JoinDate";
    public static final String FIELDNAME_GROUPMEMBER_MEMBERTYPE = "MemberType";

    public static final String FIELDNAME_CONTACTS_CONTACTID = "ContactId"; // 联系人id
    public static final String FIELDNAME_CONTACTS_REMARKNAME = "RemarkName"; // 联系人备注名
    public static final String FIELDNAME_CONTACTS_REMARKINFO = "RemarkInfo"; // 联系人备注信息
    public static final String FIELDNAME_CONTACTS_MOBILEPHONE = "MobilePhone"; // 联系人手机
    public static final String FIELDNAME_CONTACTS_TAGS = "Tags"; // 联系人标签
    public static final String FIELDNAME_CONTACTS_JOINDATE = "JoinDate"; // 加入日期

    // 部门
    public static final String FIELDNAME_DEPARTMENT_NAME = "Name"; // 部门名称
    public static final String FIELDNAME_DEPARTMENT_CODE = "Code"; // 部门CODE
    public static final String FIELDNAME_DEPARTMENT_BRIEFNAME = "BriefName"; // 简称
    public static final String FIELDNAME_DEPARTMENT_COMPANYID = "CompanyId";

    // 公司
    public static final String FIELDNAME_COMPANY_NAME = "Name"; // 公司名称
    public static final String FIELDNAME_COMPANY_REMARK = "Remark"; // 备注
    public static final String FIELDNAME_COMPANY_STATE = "State"; // 状态
    public static final String FIELDNAME_COMPANY_BRIEFNAME = "BriefName";
    /**
     * Sits among the company fields but holds "CustomerId", a different key from
     * FIELDNAME_PROJECT_CUSTOMER_ID's "Id".
     */
    public static final String FIELDNAME_CUSTOMER_ID = "CustomerId";
    /**
     * "CompanyName" is a different key from FIELDNAME_COMPANY_NAME's "Name".
     */
    public static final String FIELDNAME_COMPANY_COMPANYNAME = "CompanyName"; // 所属公司
    public static final String FIELDNAME_COMPANY_WEBSITE = "Website"; // 网址
    public static final String FIELDNAME_COMPANY_EMAIL = "Email"; // 邮箱
    public static final String FIELDNAME_COMPANY_OFFICEPHONE = "OfficePhone"; // 办公电话
    public static final String FIELDNAME_COMPANY_FAX = "Fax"; // 传真
    public static final String FIELDNAME_COMPANY_ADDRESS = "Address"; // 地址
    public static final String FIELDNAME_COMPANY_POSTCODE = "PostCode"; // 邮编
    public static final String FIELDNAME_COMPANY_IDNUMBER = "IDNumber";// 证件编号
    public static final String FIELDNAME_COMPANY_TXGROUPID = "TXGroupId"; // 腾讯云组ID
    // 聊天
    public static final String FIELDNAME_CHATROOM_PEERTYPE = "PeerType"; // 聊天类型
    public static final String FIELDNAME_CHATROOM_PEERID = "PeerId"; // 会话对象ID(个人ID,项目ID, 公司ID,
    // 群ID...)

    // --------------消息----------------------------------------
    public static final String FIELDNAME_CHATMESSAGE_MESSAGETYPE = "MessageType"; // 消息类型
    public static final String FIELDNAME_CHATMESSAGE_STATE = "State"; // 消息状态
    public static final String FIELDNAME_CHATMESSAGE_SENDERID = "SenderId"; // 发送者
    public static final String FIELDNAME_CHATMESSAGE_SENDERNICKNAME = "SenderNickName"; // 发送者昵称
    public static final String FIELDNAME_CHATMESSAGE_MESSAGE = "Message"; // 消息
    /**
     * "ChatRoomId" is also the value of FIELDNAME_CHATAV_CHATROOMID and
     * FIELDNAME_MESSAGEAPPLY_CHATROOMID.
     */
    public static final String FIELDNAME_CHATMESSAGE_CHATROOMID = "ChatRoomId"; // 会话ID
    public static final String FIELDNAME_CHATAV_CHATROOMID = "ChatRoomId"; // 会话ID
    public static final String FIELDNAME_CHATAV_CLOSEPERSONID = "ClosePersonId"; // 取消人id
    public static final String FIELDNAME_CHATMESSAGE_SENDTIME = "SendTime"; // 发送时间

    /**
     * "StartDate" is also the value of FIELDNAME_PROJECT_STARTDATE.
     */
    public static final String FIELDNAME_CHATAV_STARTDATE = "StartDate"; // 开始时间
    public static final String FIELDNAME_CHATAV_ENDDATE = "EndDate"; // 结束时间
    public static final String FIELDNAME_CHATAV_TXROOMID = "TXRoomId"; // 腾讯房间ID

    public static final String FIELDNAME_TITLE = "Title"; // 标题
    public static final String FIELDNAME_NAME = "Name"; // 名称
    public static final String FIELDNAME_LASTMODIFYDATE = "LastModifyDate";
    public static final String FIELDNAME_VERSIONNO = "VersionNo"; // 版本号
    public static final String FIELDNAME_USER_VERIFYCODE = "VerifyCode"; // 验证码
    public static final String FIELDNAME_TOKEN = "Token";

    /**
     * Holds "State", the same text as FIELDNAME_STATE below it, so a record cannot keep a separate
     * read flag and a separate state under these two constants.
     */
    public static final String FIELDNAME_ISREAD = "State"; // 是否已读
    public static final String FIELDNAME_STATE = "State"; // 状态

    public static final String FIELDNAME_RECORDSTATE = "RecordState"; // 记录状态

    public static final String FIELDNAME_RESPONSIBLEUSERID = "ResponsibleUserId"; // 责任人Id
    public static final String FIELDNAME_RESPONSIBLEUSERNAME = "ResponsibleUserName"; // 责任人

    public static final String FIELDNAME_SETTING_ITEMID = "ItemId";
    public static final String FIELDNAME_SETTING_ITEMTYPE = "ItemType";
    public static final String FIELDNAME_SETTING_SETTING = "Setting"; // 设置值

    public static final String FIELDNAME_GROUP_ID = "Id"; // 群id
    public static final String FIELDNAME_GROUP_NAME = "Name"; // 群名称
    public static final String FIELDNAME_GROUP_TXGROUPID = "TXGroupId"; // 腾讯群id

    public static final String FIELDNAME_MESSAGEAPPLYID = "MessageApplyId";
    /**
     * The sender and receive peer keys here repeat, text for text, the four matching
     * FIELDNAME_VERIFYAPPLY_ values below, so both groups read the same keys.
     */
    public static final String FIELDNAME_MESSAGEAPPLY_SENDERPEERID = "SenderPeerId";
    public static final String FIELDNAME_MESSAGEAPPLY_SENDERPEERTXID = "SenderPeerTXId";
    public static final String FIELDNAME_MESSAGEAPPLY_RECEIVEPEERID = "ReceivePeerId";
    public static final String FIELDNAME_MESSAGEAPPLY_RECEIVEPEERTXID = "ReceivePeerTXId";
    public static final String FIELDNAME_MESSAGEAPPLY_APPLYTYPE = "ApplyType";
    public static final String FIELDNAME_MESSAGEAPPLY_STATE = "State";
    public static final String FIELDNAME_MESSAGEAPPLY_HANDLERDATE = "HandlerDate"; // 处理时间
    public static final String FIELDNAME_MESSAGEAPPLY_CHATROOMID = "ChatRoomId";
    public static final String FIELDNAME_MESSAGEAPPLY_CHATAVID = "ChatAVId";

    public static final String FIELDNAME_MESSAGEREMOVEUSERIDS = "RemoveUserIds"; // 移除人的唯一标示
    public static final String FIELDNAME_MESSAGEREMOVEMEMBERIDS = "RemoveMemberIds";

    public static final String FIELDNAME_VERIFYAPPLY_VERIFYAPPLYID = "VerifyApplyId";
    public static final String FIELDNAME_VERIFYAPPLY_SENDERPEERID = "SenderPeerId";
    public static final String FIELDNAME_VERIFYAPPLY_SENDERPEERTXID = "SenderPeerTXId";
    public static final String FIELDNAME_VERIFYAPPLY_RECEIVEPEERID = "ReceivePeerId";
    public static final String FIELDNAME_VERIFYAPPLY_RECEIVEPEERTXID = "ReceivePeerTXId";
    public static final String FIELDNAME_VERIFYAPPLY_APPLYTYPE = "ApplyType";
    public static final String FIELDNAME_VERIFYAPPLY_STATE = "State";
    /**
     * "SenderId" is also the value of FIELDNAME_CHATMESSAGE_SENDERID, and "HandlerDate" on the
     * next line matches FIELDNAME_MESSAGEAPPLY_HANDLERDATE.
     */
    public static final String FIELDNAME_VERIFYAPPLY_SENDERID = "SenderId";
    public static final String FIELDNAME_VERIFYAPPLY_HANDLERDATE = "HandlerDate";
    public static final String FIELDNAME_VERIFYAPPLY_HANDLERID = "HandlerId";
    public static final String FIELDNAME_VERIFYAPPLY_MESSAGE = "Message";

    public static final String FIELDNAME_READAUTHORITY = "ReadAuthority"; // 读的权限

    // 阶段
    public static final String PHASEINFO_ENDTIME = "PlanEndDate";
    // 项目节点
    public static final String PROJECT_FIELDNAME_NodeId = "NodeId";
    public static final String PROJECT_FIELDNAME_NodeName = "NodeName";


    // 项目计划节点
    public static final String FIELDNAME_PLAN_NODE_PERIOD = "Period";// 时间
    public static final String FIELDNAME_PLAN_NODE_RESPONSIBLE = "Responsible";// 项目责任人
    public static final String FIELDNAME_PLAN_NODE_JOBCONTENT = "JobContent";// 工作内容
    public static final String FIELDNAME_PLAN_NODE_ANALYSIS = "Analysis";// 需要分析
    public static final String FIELDNAME_PLAN_NODE_ACCEPTANCECRITERIA = "AcceptanceCriteria";// 验收标准
    public static final String FIELDNAME_PLAN_NODE_FINISH_PERCENT = "FinishPercent";// 完成程度
    public static final String FIELDNAME_PLAN_NODE_CONSTRUCTIONTECHNOLOGY = "ConstructionTechnology"; //工艺
    public static final String FIELDNAME_PLAN_NODE_AFTERREQUIREMENT = "AfterRequirement"; // 工后要求

    public static final String FIELDNAME_REMARKNAME = "RemarkName"; // 备注名

    // 汇总等级(项目汇报)
    public static final String REPORT_TITLE = "Title";
    /**
     * REPORT_TITLE shares "Title" with FIELDNAME_TITLE, and REPORT_Mem shares "Mem" with
     * FIELDNAME_MEM.
     */
    public static final String REPORT_Summary = "Summary";
    public static final String REPORT_Mem = "Mem";
    public static final String REPORT_Completed = "Completed";
    public static final String REPORT_Plan = "Plan";
    public static final String REPORT_NeedHelp = "NeedHelp";

    // 工程报修
    public static final String REPAIR_FIELDNAME_PROJECT_TYPE = "ProjectType"; // 工程类型
    public static final String REPAIR_FIELDNAME_PROJECT_NAME = "Name"; // 名称
    public static final String REPAIR_FIELDNAME_PROJECT_AREA = "ProjectArea"; // 区域
    /**
     * The repair fields reuse generic numbered slots, so only these constants tie a slot to its
     * meaning. Use the constants rather than retyping the values, because the values are matched
     * character for character.
     */
    public static final String REPAIR_FIELDNAME_PROJECT_STREET = "TextField1"; // 街道
    public static final String REPAIR_FIELDNAME_PROJECT_ADDRESS = "Address"; // 地址
    public static final String REPAIR_FIELDNAME_PROJECT_QUOTE = "Quote"; // 费用
    public static final String REPAIR_FIELDNAME_PROJECT_STATE = "State"; // 状态
    public static final String REPAIR_FIELDNAME_PROJECT_ZHUANG = "IntFiled1";// 楼栋
    public static final String REPAIR_FIELDNAME_PROJECT_HU = "IntFiled2"; // 户号

    /**
     * "Sig" and FIELDNAME_SIG's "SIG" differ only in case. String.equals and HashMap treat them as
     * two different keys.
     */
    public static final String FIELDNAME_USER_SIG = "Sig";
    public static final String FIELDNAME_USER_WORKIMGLIFE = "WorkingLife";
    public static final String FIELDNAME_SHARE_MODE = "Share_mode";
    public static final String FIELDNAME_SIG = "SIG";

}
