/*
 * Gathers the app's shared values in one class: string keys, numeric codes for states, types and
 * operations, text codes for socket messages and task flows, and a set of reassignable server
 * addresses and texts. Nothing runs at runtime except the five cache-directory paths, which are
 * built during class initialization from the application instance. Static final primitives and
 * strings with literal initializers are compile-time constants that javac copies into each class
 * using them, so reading them never initializes this class, and changing one means recompiling
 * every user. The non-final statics are ordinary shared state that any code may overwrite. Many
 * groups reuse the same small integers, so a value has meaning only in the group it is compared
 * against.
 */
package com.cytenor.anterroom.common.global;

import com.ab.util.AbFileUtil;
import com.cytenor.anterroom.MyApplication;

/**
 * All members are static, and the non-constant initializers run top to bottom during class
 * initialization, so their textual order is the order in which they take effect.
 */
public class Constant {
    public static final int CLOUD_APPID = 0;
    public static final int SDK_APPID = 0;
    public static final int ACCOUNT_TYPE = 0;

    /**
     * These keys are all distinct, and a value stored under one is found only under the identical,
     * case-sensitive string. Sender and reader should therefore both use these constants rather
     * than retyped literals.
     */
    public static final String EXTRA_IDENTIFIER = "identifier";
    public static final String EXTRA_PHASEINFO = "phaseinfo";
    public static final String EXTRA_SCHEDULEINFO = "scheduleinfo";
    public static final String EXTRA_SIGNINFO = "signinfo";
    public static final String EXTRA_COMPANYSIGNININFO = "company_signininfo";
    public static final String EXTRA_SUPERVISIONINFO = "supervisioninfo";
    public static final String EXTRA_REMINDINFO = "remindinfo";
    public static final String EXTRA_NOTEINFO = "noteinfo";
    public static final String EXTRA_MEMOINFO = "memoinfo";
    public static final String EXTRA_BASEINFO = "baseinfo";
    public static final String EXTRA_SELECTPHASE = "selectedtPhase";
    public static final String EXTRA_MEMOISNEENCONFIRM = "memo_IsNeedConfirm";
    public static final String EXTRA_EXCEPTMEMBERS = "exceptedMembers";
    public static final String EXTRA_SELECTMEMBERS = "selectedMembers";
    public static final String EXTRA_SCHEDULERESPONSIBLE = "scheduleResponsible";
    public static final String EXTRA_PROJECTSHOWTYPE = "projectshowtype";
    public static final String EXTRA_BLACKPROJECTLIST = "blackProjectlist";
    public static final String EXTRA_WHITEPROJECTLIST = "whiteProjectlist";
    public static final String EXTRA_BLACKMEMBERLIST = "blackMemberlist";
    public static final String EXTRA_WHITEMEMBERLIST = "whiteMemberlist";
    public static final String EXTRA_SELECTGROUPS = "selectedGroups";
    public static final String EXTRA_REMINDSRARTHMTIME = "remindstarthmtime";
    public static final String EXTRA_FINAL = "fa_final";
    public static final String EXTRA_PERMISSION_MEMBERS = "all_permission_Members";
    public static final String EXTRA_REMIND_REMIND="remind_remind";
    /**
     * Works like the EXTRA_ keys despite the different prefix, and its value is distinct from all
     * of them.
     */
    public static final String EXECUTE_PROJECTDATA = "execute_projectdata";

    public static final String APPLYTYPE = "ApplyType";
    /**
     * Read state of a new message, with 0 for unread and 1 for read. Unread is also the default of
     * an int field that was never set.
     */
    public static final int NEW_MSG_UNREAD = 0;
    public static final int NEW_MSG_READ = 1;

    /**
     * New-message types run from 1 to 9 with no gaps, so 0 or any value above 9 matches none of
     * them.
     */
    public static final int NEW_MSG_TYPE_CONFIRM = 1;
    public static final int NEW_MSG_TYPE_GOOD = 2;
    public static final int NEW_MSG_TYPE_COMMENT = 3;
    public static final int NEW_MSG_TYPE_REPLY_COMMENT = 4;
    public static final int NEW_MSG_TYPE_UNCONFIRM = 5;
    public static final int NEW_MSG_TYPE_PARTICIPANT = 6;
    public static final int NEW_MSG_TYPE_RESPONSIBLE = 7;
    public static final int NEW_MSG_TYPE_ACCEPT = 8;
    public static final int NEW_MSG_TYPE_FINSIH = 9;


    /**
     * Further string keys, matched exactly and case-sensitively, so "Account" and "account" are
     * different keys.
     */
    public static final String PROJECTINFO = "projectInfo";
    public static final String SUBPROJECTINFO = "subProjectInfo";
    public static final String FRIENDINFO = "friendInfo";
    public static final String COMPANYINFO = "companyInfo";
    public static final String COMPANY_IDNUMBER = "IDNumber";
    public static final String MOBILE_PHONE = "MobilePhone";
    public static final String USER_ACCOUNT = "Account";

    public static final String HE1JU_TEAM_ID = "11111111-1111-1111-1111-11111111";

    /**
     * These address and text fields are not final. They start empty or preset, any code may
     * overwrite them, and each read returns whatever was stored last. They are not volatile, so a
     * write made on one thread is guaranteed visible on another only through a happens-before link
     * such as a lock or a thread start. Reading any of them initializes this class, which also
     * runs the cache-directory setup below.
     */
    public static String CLOUD_URL = "";
    public static String VERSION_ROOT_URL = "";
    public static String ATTENTION_SAPCE_URL = "http://192.168.1.105/site/public_html/space/mobile/designerapp.html";
    public static String ATTENTION_SAPCE_URL_RESEASE = "http://203.0.113.20/site/public_html/space/mobile/designerapp.html";
    public static String ANTEROOM_IMAGE_URL = "";
    public static String ANTEROOM_CLOUD_URL = "";
    public static String ANTEROOM_SOLUTION_URL = "";
    public static String ANTEROOM_APPDOWNLOAD_URL = "";
    public static String DESIGNER_URL = "";
    public static String SPACE_IMAGE_URL = "";
    public static String SPACE_CLOUD_URL = "";
    /**
     * Several root and path fields start from the same preset value, but each is its own field, so
     * reassigning one leaves the others unchanged.
     */
    public static String APPCENTER_ROOT_PATH = "http://www.app.example/anteroom/services/";
    public static String APPCENTER_IMAGE_PATH ="http://www.app.example/anteroom/services/";
    public static String APPCENTER_INDEX_PATH ="http://www.app.example/anteroom/services/";
    public static String SPACE_INDEX = "http://192.168.1.105/site/public_html/space/mobile/index.html?";
    public static String SPACE_ROOT_PATH = "http://www.app.example/anteroom/services/";
    public static String PROJECT_ROOT_PATH = "http://www.app.example/anteroom/services/";
    public static String NEWSUPDATE_ROOT_PATH = "http://www.app.example/anteroom/services/";
    public static String NEWSUPDATE_CLOUD_PATH = "http://www.app.example/anteroom/services/";
    public static String PROJECT_CLOUD_URL = "";
    public static String COMPANY_ROOT_PATH = "http://www.app.example/anteroom/services/";
    public static String COMPANY_CLOUD_URL = "";
    public static String COMPANY_SPACE_URL = "";
    public static String SERVICE_ROOT_PATH = "http://www.app.example/anteroom/services/";
    /**
     * Held apart from the HTTP service roots and reassignable in the same way.
     */
    public static String SERVICE_SOCKET_PATH = "http://www.app.example:3333";
    public static String VERSION_FILE_URL = "http://files.app.example";
    /**
     * The per-app invitation and download texts, and the general App* fields below them, are
     * separate fields, each with its own initial value.
     */
    public static String OwnerAppInvitationMessage = "";
    public static String AnteroomAppInvitationMessage = "";
    public static String BuildingAppInvitationMessage = "";
    public static String OwnerAppDownLoadUrl = "";
    public static String AnteroomAppDownLoadUrl = "";
    public static String BuildingAppDownLoadUrl = "";
    public static String AnteroomAppInvitationWXMessage = "";
    public static String OwnerAppInvitationWXMessage = "";
    public static String BuildingAppInvitationWXMessage = "";
    public static String AppInvitationWXMessage = "";
    public static String AppInvitationMessage = "";
    public static String AppDownLoadUrl = "";

    //缓存目录
    public static String TH_IMG_CACHE_DIR = AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()) + "/TH_IMG/";
    /**
     * These five paths are computed once, in declaration order, during static initialization. Each
     * calls getCacheDownloadDir with the application instance and appends a subfolder name that
     * ends in '/', so a file name can be added directly, as in ORG_IMG_CACHE_DIR + name. The
     * application instance must exist before the class is first initialized. An exception thrown
     * here surfaces as ExceptionInInitializerError, and later uses of the class fail with
     * NoClassDefFoundError. String concatenation turns a null directory into the text "null".
     */
    public static String ORG_IMG_CACHE_DIR = AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()) + "/ORG_IMG/";
    public static String FILE_DIR = AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()) + "/FILE/";
    public static String IMAG_DIR = AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()) + "/IMG/";
    public static String VEDIO_DIR = AbFileUtil.getCacheDownloadDir(MyApplication.getInstance()) + "/VEDIO/";

    /**
     * Custom codes run from 1 to 7 with no gaps, so a received code outside that range matches
     * none of them.
     */
    public static final int CUSTOM_CODE_SHARE = 1;
    public static final int CUSTOM_CODE_MODULEINFO = 2;
    public static final int CUSTOM_CODE_NOTIFICATION = 3;
    public static final int CUSTOM_CODE_SHARE_SPACE_INFO = 4;
    public static final int CUSTOM_CODE_SHARE_COMPANY_INFO = 5;
    public static final int CUSTOM_CODE_SHARE_FILE_INFO = 6;
    public static final int CUSTOM_CODE_SHARE_LINK = 7;


    /**
     * Authority item types use 1 for user and 2 for project. The read-authority item types below
     * also use 1 for user but 2 for group, so the two groups cannot be used in place of each
     * other.
     */
    public static final int  PROJECT_AUTHORITY_ITEMTYPE_USER = 1;
    public static final int  PROJECT_AUTHORITY_ITEMTYPE_PROJECT = 2;

    /**
     * Read-authority levels run from 1 to 4 and none of them is 0, so an int field left at its
     * default of 0 matches no level.
     */
    public static final int PROJECT_READAUTHORITY_PUBLIC = 1;
    public static final int PROJECT_READAUTHORITY_PRIVATE = 2;
    public static final int PROJECT_READAUTHORITY_SOMEREAD = 3;
    public static final int PROJECT_READAUTHORITY_SOMENOREAD = 4;

    public static final int  PROJECT_READAUTHORITY_ITEMTYPE_USER = 1;
    public static final int  PROJECT_READAUTHORITY_ITEMTYPE_GROUP = 2;

    /**
     * Post types run from 1 to 3. Values 1 and 2 match COMPANY_OPRATION_TYPE_LIKE and _POST, but
     * value 3 means something else in that group.
     */
    public static final int  PROJECT_POSTTYPE_LIKE = 1;
    public static final int  PROJECT_POSTTYPE_POST = 2;
    public static final int  PROJECT_POSTTYPE_LIKEDOWN = 3;


    /**
     * Source types are declared out of numeric order. Sorted, they run from 0 to 11 without 4. The
     * company source types further down start at 12, so the two sets never share a value.
     */
    public static final int  PROJECT_SOURCETYPE_NONE = 0;
    public static final int  PROJECT_SOURCETYPE_MEMO = 1;
    public static final int  PROJECT_SOURCETYPE_SUPERVISION = 2;
    public static final int  PROJECT_SOURCETYPE_PAY = 3;
    public static final int  PROJECT_SOURCETYPE_PROJECTFILE = 8;
    public static final int  PROJECT_SOURCETYPE_NOTE = 6;
    public static final int  PROJECT_SOURCETYPE_REMINDER = 5;
    public static final int  PROJECT_SOURCETYPE_SCHEDULE = 10;
    public static final int  PROJECT_SOURCETYPE_RATE = 7;
    public static final int  PROJECT_SOURCETYPE_DATAMANAGER = 11;
    public static final int  PROJECT_SOURCETYPE_PROJECT = 9;

    /**
     * Two-way split by file kind, with 1 for images and 2 for the other kind.
     */
    public static final int  PROJECT_FILETYPE_IMAGE = 1;
    public static final int  PROJECT_FILETYPE_OTHER = 2;

    /**
     * File categories take 1 to 6 and 8, and 7 is not used. Values 1 and 2 equal
     * PROJECT_FILETYPE_IMAGE and _OTHER only numerically.
     */
    public static final int  PROJECT_FILE_TYPE_PPT = 1;//宣传图
    public static final int  PROJECT_FILE_TYPE_CBFA = 2;//草报方案
    public static final int  PROJECT_FILE_TYPE_SWT = 3;//施工图
    public static final int  PROJECT_FILE_TYPE_BJD = 4;//报价单
    public static final int  PROJECT_FILE_TYPE_TZ = 5;//台账
    public static final int  PROJECT_FILE_TYPE_YS = 6;//验收报告
    public static final int  PROJECT_FILE_TYPE_HTZP = 8;//合同照片

    //各模块是否已经读取的定义
    public static final int PROJECT_MODULESTATE_NOREAD = 0;
    public static final int PROJECT_MODULESTATE_READED = 1;
    /**
     * Deletion is 99 in this group and also in the project, phase, schedule, memo and link state
     * groups, well above each group's other values.
     */
    public static final int PROJECT_MODULESTATE_DELETE = 99;

    //各个项目state的定义
    public static final int PROJECT_STATE_NORMAL = 1;
    /**
     * PROJECT_STATE_BULIDDING (5), further down, belongs to the same numbering but is not final.
     */
    public static final int PROJECT_STATE_DELETE = 99;

    //schedule类型的定义
    public static final int PROJECT_ALLDAYEVENT_YES = 1;
    /**
     * Yes is 1 and no is 0, so an int field left at its default reads as not all-day.
     */
    public static final int PROJECT_ALLDAYEVENT_NO = 0;

    /**
     * Relative path with a trailing slash and no leading one, so it can be joined under a base
     * directory and followed by a file name.
     */
    public static final String ANTERROOM_FILE_PATH = "anterroom/file/";
    /**
     * As a compile-time int, it can be used as a case label when switching on a numeric response
     * code.
     */
    public static final int ERROR_CODE_TOKEN_INVALID = 1025;
    public static final int MAX_USER_NICK_NAME = 64;
    //请求和响应的code定义
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final int IS_ALREADY_MEMBER = 10013;
    /**
     * DISCONNECTED and TX_DISCONNECTED hold the same text, so an equals test against either one
     * matches both.
     */
    public static final String DISCONNECTED = "onDisconnected";
    public static final String TX_DISCONNECTED = "onDisconnected";


    //请求和响应的code定义
    public static final String SOCKET_PROJECT_DELETE = "P001";
    /**
     * Socket codes are one letter plus three digits, and the letter follows the constant-name
     * group: P for SOCKET_PROJECT and SOCKET_PROJECTGROUP, C for company, G for group, F for
     * friend, R for chat. Codes parsed from incoming data are separate String objects, so they
     * must be compared with equals, not ==.
     */
    public static final String SOCKET_PROJECT_MODIFY = "P002";
    public static final String SOCKET_PROJECT_SETADMIN = "P003";
    public static final String SOCKET_PROJECT_REMOVEMEMBER = "P004";
    public static final String SOCKET_PROJECT_MEMBER_EXIT = "P005";
    public static final String SOCKET_PROJECT_MEMBER_MODIFY = "P006";
    public static final String SOCKET_PROJECT_CREATE = "P007";
    public static final String SOCKET_PROJECTGROUP_REMOVEMEMBER = "P008";
    public static final String SOCKET_PROJECTGROUP_MODIFYMEMBER = "P009";
    public static final String SOCKET_PROJECTGROUP_DELETE = "P010";
    public static final String SOCKET_PROJECTGROUP_ADD = "P011";
    public static final String SOCKET_PROJECTGROUP_MODIFY = "P012";//修改分组
    /**
     * P001 to P013 form an unbroken run, with P008 to P012 taken by the project-group events.
     */
    public static final String SOCKET_PROJECT_MODIFYPROJECTSUPERADMIN = "P013";

    public static final String SOCKET_COMPANY_DELETE = "C001";
    public static final String SOCKET_COMPANY_MODIFY = "C002";
    public static final String SOCKET_COMPANY_SETADMIN = "C003";
    public static final String SOCKET_COMPANY_REMOVEMEMBER = "C004";
    public static final String SOCKET_COMPANY_MEMBER_EXIT = "C005";
    public static final String SOCKET_COMPANY_MEMBER_MODIFY = "C006";

    public static final String SOCKET_GROUP_CREATE = "G001";
    public static final String SOCKET_GROUP_DELETE = "G002";
    public static final String SOCKET_GROUP_MODIFY = "G003";
    public static final String SOCKET_GROUP_REMOVEMEMBER = "G004";
    public static final String SOCKET_GROUP_MEMBER_EXIT = "G005";
    public static final String SOCKET_GROUP_MEMBER_MODIFY = "G006";

    public static final String SOCKET_FRIEND_DELETE = "F001";
    public static final String SOCKET_FRIEND_MODIFY = "F002";
    public static final String SOCKET_FRIEND_REMARK_MODIFY = "F003";
    public static final String SOCKET_FRIEND_FACEIMAGE = "F004";
    /**
     * F201 and F202 form a band separate from F001 to F004 and from F101 and F102.
     */
    public static final String SOCKET_FRIEND_ADDBLACK = "F201";
    public static final String SOCKET_FRIEND_REMOVEBLACK = "F202";


    /**
     * Each request code is followed by the code for agreeing to it: P101 then P102, P103 then
     * P104, and the C and F pairs below follow the same pattern.
     */
    public static final String SOCKET_PROJECT_APPLYMEMBER = "P101";
    public static final String SOCKET_PROJECT_AGREEAPPLYMEMBER = "P102";

    public static final String SOCKET_PROJECT_ADDMEMBER = "P103";
    public static final String SOCKET_PROJECT_AGREEADDMEMBER = "P104";

    public static final String SOCKET_COMPANY_APPLYMEMBER = "C101";
    public static final String SOCKET_COMPANY_AGREEAPPLYMEMBER = "C102";

    public static final String SOCKET_COMPANY_ADDMEMBER = "C103";
    public static final String SOCKET_COMPANY_AGREEADDMEMBER = "C104";

    public static final String SOCKET_FRIEND_APPLY = "F101";
    public static final String SOCKET_FRIEND_AGREEAPPLY = "F102";

    public static final String SOCKET_GROUP_APPLYMEMBER = "G101";

    //请求和响应的code定义(桌面共享和语音视频)
    public static final String SOCKET_CHAT_DESKTOPSHARE_APPLY = "R001";
    /**
     * R codes run from R001 to R011 and then R013 and R014, so R012 matches none of them.
     */
    public static final String SOCKET_CHAT_DESKTOPSHARE_AGREEAPPLY = "R002";
    public static final String SOCKET_CHAT_DESKTOPSHARE_REFUSEAPPLY = "R003";
    public static final String SOCKET_CHAT_DESKTOPSHARE_DISCONNECT = "R004";
    public static final String SOCKET_CHAT_DESKTOPSHARECHATAV_CLOSE = "R005";
    public static final String SOCKET_CHAT_DESKTOPSHARE_CLOSE = "R006";
    public static final String SOCKET_CHAT_VIDEO_APPLY = "R007";
    public static final String SOCKET_CHAT_VIDEO_AGREEAPPLY = "R008";
    public static final String SOCKET_CHAT_VIDEO_REFUSEAPPLY = "R009";
    public static final String SOCKET_CHAT_VIDEOCHATAV_CLOSE = "R010";
    public static final String SOCKET_CHAT_VIDEO_CLOSE = "R011";
    public static final String SOCKET_CHAT_VIDEO_ROOM_CREATE_SCREEN = "R013";
    public static final String SOCKET_CHAT_VIDEO_ROOM_CREATE_VIDEO = "R014";

    //line_notificaiton
    public static final String SOCKET_LINE_NOTIFICAITON = "P100";

    /**
     * This must stay a literal static final. If it were computed at runtime, the ACTION_ strings
     * built from it would no longer be constants and could not serve as switch case labels.
     */
    private static final String PACKAGE = "com.cytenor.anterroom";

    /**
     * These are final, unlike the reassignable SERVICE_ROOT_PATH and SERVICE_SOCKET_PATH. The two
     * root paths here end without a slash, while SERVICE_ROOT_PATH's preset ends with one, so
     * joining a relative path needs a separator in one case and not in the other.
     */
    public static final String TEST_SERVICE_ROOT_PATH = "http://192.168.1.105/site/public_html/anteroom/services";//测试服务器
    public static final String RELEASE_SERVICE_ROOT_PATH = "http://203.0.113.20/nodejz/public_html/services";
    public static final String TEST_SERVICE_SOCKET_PATH  = "http://192.168.1.105:3333";//测试服务器

    /**
     * Reserved user names, all distinct and all starting with "system_". Each *_USERNAME has its
     * display text in the *_NICK constant with the same prefix.
     */
    public static final String CHAT_ROOM_USERNAME = "system_chat_room_container";
    public static final String PRIVATE_GROUP_USERNAME = "system_private_group_container";
    public static final String PUBLIC_GROUP_USERNAME = "system_public_group_container";

    public static final String CHAT_ROOM_NICK = "聊天室";        //聊天室
    public static final String NEW_FRIENDS_USERNAME = "system_new_friends";
    public static final String NEW_FRIENDS_NICK = "新的朋友";    //新的朋友
    public static final String SYSTEM_TIPS_USERNAME = "system_system_tips";
    public static final String SYSTEM_TIPS_NICK = "系统消息";    //系统消息

    /**
     * Two more identifiers starting with "system_", neither with a NICK partner.
     */
    public static final String INVITE_FRIEND_TO_GROUP = "system_invite_friend_to_group";
    public static final String DELETE_GROUP_MEMBER = "system_delete_group_member";

    public static final String PRIVATE_GROUP_NICK = "讨论组";    //讨论组
    public static final String PUBLIC_GROUP_NICK = "公开群";     //公开群

    /**
     * Matching is exact and case-sensitive, so "Private" does not match "private".
     */
    public static final String TYPE_CHAT_ROOM = "ChatRoom";
    public static final String TYPE_PRIVATE_GROUP = "Private";
    public static final String TYPE_PUBLIC_GROUP = "Public";


    /**
     * Message types run from 1 to 8 with no gaps, and video is set apart at 99.
     */
    public static final int RMessageType_Text   		= 1;   //文本
    public static final int RMessageType_Sound 			= 2;   //声音
    public static final int RMessageType_Image  		= 3;   //图片
    public static final int RMessageType_Face   		= 4;   //表情
    public static final int RMessageType_File   		= 5;   //文件
    public static final int RMessageType_System   		= 6;   //系统消息
    public static final int RMessageType_Other   		= 7;   //其他未定义消息
    public static final int RMessageType_Custom   		= 8;   //自定义消息

    public static final int RMessageType_Vedio 			= 99;   //视频

    /**
     * Same 0 unread / 1 read encoding as NEW_MSG_UNREAD and NEW_MSG_READ.
     */
    public static final int Sound_unread = 0;
    public static final int Sound_read = 1;

    public static final int TEXT_TYPE = 0;

    public static final int deviceType_ANDROID = 2;

    /**
     * Project types take 0, 1, 2, 4 and 5, declared out of order, and 3 is not used.
     */
    public static final int DISPATCH_PROJECT_TYPE = 1; //派单
    public static final int START_PROJECT_TYPE = 2;//开工
    public static final int CHANGE_PROJECT_TYPE = 5;//变更
    public static final int PLAN_PROJECT_TYPE = 0;//进度
    public static final int MEASURE_PROJECT_TYPE = 4;//量房


    /**
     * Employee classifications take 1 to 4 and 8, and 5 to 7 are not used.
     */
    public static final  int EMPLOYEE_CLASSIFY_DESIGNER = 1;//设计师
    public static final  int EMPLOYEE_CLASSIFY_MANAGER = 2;//经理
    public static final  int EMPLOYEE_CLASSIFY_FINANCE = 3;//财务
    public static final  int EMPLOYEE_CLASSIFY_SUPERVISION = 4;//监理
    public static final  int EMPLOYEE_CLASSIFY_SERVICE = 8;//客服

    /**
     * 1 * 1000 = 1000 ms, which is one second.
     */
    public static final  int MIN_VOICE_RECORD_TIME = 1 * 1000;//最小录音的时间ms

    //公司模块业务编码
    public static final String ACTIVITY_CODE_PD = "T0010";
    /**
     * ACTIVITY_CODE values use the same T-number form as the LABLE_*_CODE constants. PD (T0010),
     * LFGG (T0030), LFFK (T0040), FN (T0050), HF (T0060) and DJ (T0070) equal the label codes with
     * those numbers, while T0020 appears only here.
     */
    public static final String ACTIVITY_CODE_WFLF = "T0020";
    public static final String ACTIVITY_CODE_LFGG = "T0030";
    public static final String ACTIVITY_CODE_LFFK = "T0040";
    public static final String ACTIVITY_CODE_FN = "T0050";
    public static final String ACTIVITY_CODE_HF = "T0060";
    public static final String ACTIVITY_CODE_DJ = "T0070";

    //任务流程的标签编码
    public static final String LABLE_GD_PD = "派单";
    /**
     * Each display label is followed by its code. The two are linked only by name and position, so
     * editing one does not change the other. LABLE_WFLF and LABLE_GDXJ come without a _CODE
     * partner.
     */
    public static final String LABLE_GD_PD_CODE = "T0010";
    public static final String LABLE_LFGQ = "量房改期";
    public static final String LABLE_LFGQ_CODE = "T0030";
    public static final String LABLE_WFLF = "无法量房";
    public static final String LABLE_LFFK = "量房反馈";
    public static final String LABLE_LFFK_CODE = "T0040";
    public static final String LABLE_LFFK_JYSD = "量房建议死单";
    /**
     * T0035 is declared after T0040, and T0070 before T0060. The codes are zero-padded to four
     * digits, so sorting them as strings gives the same order as their numbers.
     */
    public static final String LABLE_LFFK_JYSD_CODE = "T0035";
    public static final String LABLE_CBFA = "初步方案";
    public static final String LABLE_CBFA_CODE = "T0045";
    public static final String LABLE_CBFA_DG = "初步方案定稿";
    public static final String LABLE_CBFA_DG_CODE = "T0050";
    public static final String LABLE_DJ = "订金";
    public static final String LABLE_DJ_CODE = "T0070";
    public static final String LABLE_HF = "回访";
    public static final String LABLE_HF_CODE = "T0060";
    public static final String LABLE_XXFA = "详细方案";
    public static final String LABLE_XXFA_CODE = "T0080";
    public static final String LABLE_XXFA_DG = "详细方案定稿";
    public static final String LABLE_XXFA_DG_CODE = "T0090";
    public static final String LABLE_HTDJ = "合同登记";
    public static final String LABLE_HTDJ_CODE = "T0095";
    public static final String LABLE_HTSH = "合同审核";
    public static final String LABLE_HTSH_CODE = "T0100";
    public static final String LABLE_PJH = "排计划";
    public static final String LABLE_PJH_CODE = "T0110";
    public static final String LABLE_PG = "派工";
    public static final String LABLE_PG_CODE = "T0120";
    public static final String LABLE_KGFK = "开工反馈";
    public static final String LABLE_KGFK_CODE = "T0130";
    public static final String LABLE_JDYS = "节点验收";
    public static final String LABLE_JDYS_CODE = "T0140";
    public static final String LABLE_BG = "变更";
    public static final String LABLE_BG_CODE = "T0150";
    public static final String LABLE_JGYS = "竣工验收";
    public static final String LABLE_JGYS_CODE = "T0160";
    public static final String LABLE_KGGQ = "开工改期";
    public static final String LABLE_KGGQ_CODE = "T0190";
    public static final String LABLE_LK = "录款";
    public static final String LABLE_LK_CODE = "T0200";
    public static final String LABLE_DKSH = "到款审核";
    public static final String LABLE_DKSH_CODE = "T0210";
    public static final String LABLE_FKTX = "付款提醒";
    public static final String LABLE_FKTX_CODE = "T0230";
    public static final String LABLE_FKTZ = "付款通知";
    public static final String LABLE_FKTZ_CODE = "T0240";
    public static final String LABLE_CKTZ = "催款通知";
    public static final String LABLE_CKTZ_CODE = "T0250";
    public static final String LABLE_GDXJ = "工地巡检";

    //用户app编码
    public static final String USER_APP_CODE_GD_PD = "GD_PD";
    /**
     * USER_APP_CODE values overlap the AppFunctionCode set below. For example,
     * USER_APP_CODE_GD_XXFA is "GD_HTSHTJ", the same as AppFunctionCode_GD_HTSHTJ, and
     * USER_APP_CODE_GD_HTDJ is "GD_HTTJ", the same as AppFunctionCode_GD_HTTJ.
     */
    public static final String USER_APP_CODE_LF = "GD_LF";
    public static final String USER_APP_CODE_GD_XXFA = "GD_HTSHTJ";
    public static final String USER_APP_CODE_GD_FA = "GD_FA";
    public static final String USER_APP_CODE_GD_HT = "GD_HT";
    /**
     * Holds the same value as USER_APP_CODE_GD_HT, so a match on the code cannot tell the two
     * apart, and one switch cannot list both as case labels.
     */
    public static final String USER_APP_CODE_GD_HTSH = "GD_HT";
    public static final String USER_APP_CODE_GD_HTDJ = "GD_HTTJ";
    public static final String USER_APP_CODE_GD_DJ = "GD_DJ";
    public static final String USER_APP_CODE_GD_HF = "XMZL_HF";
    public static final String USER_APP_CODE_PJH = "SG_PJH";//排计划
    public static final String USER_APP_CODE_PG = "SG_PG";//派工
    public static final String USER_APP_CODE_GD_QDGZ = "GD_QDGZ";//签单跟踪
    public static final String USER_APP_CODE_XMZL_YWFP = "XMZL_YWFP";//业务分配
    public static final String USER_APP_CODE_SK_LK = "SK_LK";//录款
    public static final String USER_APP_CODE_SK_DKSH = "SK_DKSH";//到款审核
    public static final String USER_APP_CODE_SK_CK = "SK_CK";//催款通知
    public static final String USER_APP_CODE_SK_SSKGZ = "SK_SSKGZ";//实收款跟踪
    public static final String USER_APP_CODE_JGYS = "SG_JGYS";//竣工验收
    public static final String USER_APP_CODE_SG_JDGZ = "SG_JDGZ";//节点跟踪
    public static final String USER_APP_CODE_SG_GDXJ = "SG_GDXJ";//工地巡检
    public static final String USER_APP_CODE_SG_SXT = "SG_SXT";//摄像头
    public static final String USER_APP_CODE_BG = "SG_BG";//施工变更
    public static final String USER_APP_CODE_WBLXR = "WBLXR";//外包联系人
    public static final String USER_APP_CODE_KG = "SG_KG";//开工反馈
    public static final String USER_APP_CODE_JDYS = "SG_JDYS";//节点验收
    /**
     * Its value does not follow the constant's suffix, so search for the value, not the name, when
     * tracing where it is matched.
     */
    public static final String USER_APP_CODE_ZLGL = "WDGL";//资料管理
    public static final String USER_APP_CODE_GDHZ = "GDHZ";//工地汇总
    public static final String USER_APP_CODE_QD = "QD";//签单
    public static final String USER_APP_CODE_YB = "YB";//运保
    public static final String USER_APP_CODE_ZB  = "ZB";//质保
    public static final String USER_APP_CODE_GRHZ  = "GRHZ";//个人汇总
    public static final String USER_APP_CODE_GSTXL = "GSTXL";//公司通讯录
    public static final String USER_APP_CODE_TZGG = "TZGG";//通知公告
    public static final String USER_APP_CODE_LYHZ = "LYHZ";//量点汇总
    public static final String USER_APP_CODE_RB = "RB";//日报
    public static final String USER_APP_CODE_RC= "RC";//日程

    /**
     * Source type 1 for user, 2 for company.
     */
    public static final int USER_APP_SOURCE_TYPE_USER = 1;
    public static final int USER_APP_SOURCE_TYPE_COMPANY = 2;



    /**
     * All three auth values are -1L, so only the role strings that follow tell host, normal member
     * and video member apart.
     */
    public static final long HOST_AUTH = -1;
    public static final long NORMAL_MEMBER_AUTH = -1;
    public static final long VIDEO_MEMBER_AUTH = -1;
    /**
     * Role names are exact, case-sensitive strings.
     */
    public static final String HOST_ROLE = "Host";
    public static final String NORMAL_MEMBER_ROLE = "NormalMember";
    public static final String VIDEO_MEMBER_ROLE = "VideoMember";

    /**
     * The base is 0x800 = 2048, and the four commands follow at 2049, 2050, 2051 and 2052. Any
     * command in this family therefore lies between 2049 and 2052, above the base.
     */
    public static final int AVIMCMD_MULTI = 0x800;
    public static final int AVIMCMD_MUlTI_HOST_INVITE = AVIMCMD_MULTI + 1;      //主持人发起邀请
    public static final int AVIMCMD_MULTI_CANCEL_INTERACT = AVIMCMD_MULTI + 2; //主持人取消连麦
    public static final int AVIMCMD_MUlTI_JOIN = AVIMCMD_MULTI + 3;             //参与者响应主持人的连麦邀请
    public static final int AVIMCMD_MUlTI_REFUSE = AVIMCMD_MULTI + 4;           //参与者拒绝主持人的连麦邀请

    //桌面共享和语音视频消息传递的CMD标识
    public static final String CMD_KEY = "userAction";
    /**
     * Paired key names: CMD_KEY holds the action and CMD_PARAM holds its argument.
     */
    public static final String CMD_PARAM = "actionParam";
    //开启摄屏事件
    public static final String ACTION_SCREEN_OPEN_IN_LIVE = PACKAGE + ".ACTION_SCREEN_OPEN_IN_LIVE";
    //开启摄像头事件
    public static final String ACTION_CAMERA_OPEN_IN_LIVE = PACKAGE + ".ACTION_CAMERA_OPEN_IN_LIVE";
    /**
     * PACKAGE is a private static final literal, so each action string folds into a single
     * compile-time constant. For example, ACTION_HOST_ENTER is
     * "com.cytenor.anterroom.ACTION_HOST_ENTER". A sender and a receiver match only when they use
     * the identical string.
     */
    public static final String ACTION_SURFACE_CREATED = PACKAGE + ".ACTION_SURFACE_CREATED";
    public static final String ACTION_HOST_ENTER = PACKAGE + ".ACTION_HOST_ENTER";
    public static final String ACTION_HOST_LEAVE = PACKAGE + ".ACTION_HOST_LEAVE";
    public static final String ACTION_SWITCH_VIDEO = PACKAGE + ".ACTION_SWITCH_VIDEO";
    public static final String ACTION_CLOSE_CONTEXT_COMPLETE = PACKAGE + ".ACTION_CLOSE_CONTEXT_COMPLETE";

    /**
     * Built from PACKAGE like the ACTION_ strings but with a lower-case suffix, so it differs from
     * all of them.
     */
    public static final String myDEMO_NEW_MESSAGE = PACKAGE + ".new_message";      //消息回调广播

    /**
     * Module identifiers matched as exact strings. The four KHDJ variants differ only in their
     * prefix.
     */
    public static final String HDFB_MODULE_All_AZTS = "All_AZTS";//获取用户安装日
    public static final String  HDFB_MODULE_All_JGTS = "All_JGTS";//获取用户竣工日
    public static final String  HDFB_MODULE_All_KHDJ = "All_KHDJ";//客户等级
    public static final String  HDFB_MODULE_DESIGNGER_KHDJ = "Designer_KHDJ";//客户等级
    public static final String  HDFB_MODULE_OWNER_KHDJ = "Owner_KHDJ";//客户等级
    public static final String  HDFB_MODULE_REPAIR_KHDJ = "Repair_KHDJ";//客户等级


    /**
     * Many values repeat USER_APP_CODE values (GD_PD, GD_FA, SG_KG and others), so a code matches
     * a constant from either set wherever their values agree.
     */
    public static final String AppFunctionCode_GD_PD ="GD_PD";
    public static final String AppFunctionCode_GD_LF ="GD_LF";
    public static final String AppFunctionCode_GD_FA ="GD_FA";
    public static final String AppFunctionCode_GD_HT = "GD_HT";
    public static final String AppFunctionCode_GD_DJ = "GD_DJ";
    /**
     * The value is "XMZL_HF", the same as USER_APP_CODE_GD_HF, not a GD_ code.
     */
    public static final String AppFunctionCode_GD_HF = "XMZL_HF";
    public static final String AppFunctionCode_SG_GDXJ = "SG_GDXJ";//工地巡检
    public static final String AppFunctionCode_SG_SXT = "SG_SXT";//摄像头
    public static final String AppFunctionCode_SG_KG = "SG_KG";//开工反馈
    public static final String AppFunctionCode_SG_JDYS = "SG_JDYS";//节点验收
    public static final String AppFunctionCode_SG_JGYS = "SG_JGYS";//竣工验收
    public static final String AppFunctionCode_SG_BG = "SG_BG";//施工变更
    public static final String AppFunctionCode_SG_JDGZ = "SG_JDGZ";//节点跟踪
    /**
     * SG_SZ, GD_SZ and SK_SZ differ only in their prefix, so they stay distinct.
     */
    public static final String AppFunctionCode_SG_SZ = "SG_SZ";//数字
    public static final String AppFunctionCode_GD_FD ="GD_FD";//反单
    public static final String AppFunctionCode_GD_QDGZ = "GD_QDGZ";//签单跟踪
    public static final String AppFunctionCode_GD_TD ="GD_TD";//跟单
    public static final String AppFunctionCode_GD_SZ = "GD_SZ";//数字
    public static final String AppFunctionCode_GD_HTTJ = "GD_HTTJ";
    public static final String AppFunctionCode_GD_HTSHSH = "GD_HTSHSH";//合同签到审核
    public static final String AppFunctionCode_GD_HTSHTJ = "GD_HTSHTJ";//合同签到提交
    public static final String AppFunctionCode_XMZL_YWFP = "XMZL_YWFP";//业务分配
    public static final String AppFunctionCode_SK_LK = "SK_LK";//录款
    public static final String AppFunctionCode_SK_DKSH = "SK_DKSH";//到款审核
    public static final String AppFunctionCode_SK_CK = "SK_CK";//催款
    public static final String AppFunctionCode_SG_PG="SG_PG";//派工
    public static final String AppFunctionCode_SG_PJH="SG_PJH";//排计划
    public static final String AppFunctionCode_SK_SZ= "SK_SZ";//数字
    public static final String AppFunctionCode_SK_SSKGZ = "SK_SSKGZ";//实收款跟踪

    /**
     * App kinds take 1, 2, 3, 6 and 101, and 4, 5 and 7 to 100 are not used. The app-id pairs
     * below follow the same five kinds by name prefix.
     */
    public static final int ANTERROOM_COMPANY = 1;
    public static final int ANTERROOM_OWNER = 2;
    public static final int ANTERROOM_SITES = 3;
    public static final int ANTERROOM_ENTERPRISE = 6;
    public static final int ANTERROOM_REPAIR = 101;

    public static final String ANTERROOM_PHOTO_PATH = "anterroom/photo/";
    public static final String ANTERROOM_QQzONE_APPID = "YOUR_ANTERROOM_QQZONE_APPID";
    public static final String ANTERROOM_WB_APPID = "YOUR_ANTERROOM_WB_APPID";

    public static final String COMPANY_QQzONE_APPID = "YOUR_COMPANY_QQZONE_APPID";
    public static final String COMPANY_WB_APPID = "YOUR_COMPANY_WB_APPID";

    public static final String ENTERPRISE_QQzONE_APPID = "YOUR_ENTERPRISE_QQZONE_APPID";
    public static final String ENTERPRISE_WB_APPID = "YOUR_ENTERPRISE_WB_APPID";

    public static final String REPAIR_QQzONE_APPID = "YOUR_REPAIR_QQZONE_APPID";
    public static final String REPAIR_WB_APPID = "YOUR_REPAIR_WB_APPID";

    public static final String SITES_QQzONE_APPID = "YOUR_SITES_QQZONE_APPID";
    public static final String SITES_WB_APPID = "YOUR_SITES_WB_APPID";


    public static final int AUDIO_VOICE_CHAT_MODE = 0;





    /**
     * Upper bound of 4 video views.
     */
    public static final int VIDEO_VIEW_MAX = 4;

    /**
     * Finish flag, 1 for finished and 0 for not. The sign and pay state pairs below use the same
     * 0/1 encoding.
     */
    public static final int PROJECT_FINISHSTATE_FINISH = 1;
    public static final int PROJECT_FINISHSTATE_NOFINISH = 0;

    /**
     * These inner codes are the Strings "1" and "2", not ints, so compare them with equals against
     * text and never against an int.
     */
    public static final String PROJECT_GROUP_INNERCODE_OWNER = "1";
    public static final String PROJECT_GROUP_INNERCODE_WORK = "2";

    public static final int PROJECT_SIGNSTATE_NOSIGN = 0;
    public static final int PROJECT_SIGNSTATE_SIGNED = 1;

    public static final int PROJECT_PAYSTATE_NOPAY = 0;
    public static final int PROJECT_PAYSTATE_PAID = 1;

    public static final String PROJECT_ALLPROJECT = "allproject";

    /**
     * Department chat flag, 0 or 1.
     */
    public static final int NO_DEPARTMENT_CHAT = 0;
    public static final int DEPARTMENT_CHAT = 1;


    /**
     * Plan states 1 to 4 use the same numbers and order as PROJECT_PHASESTATE NOSTART, DOING,
     * FINISH and DELAY, but this group has no 99 delete state.
     */
    public static final int PLAN_STATE_NO_START = 1;
    public static final int PLAN_STATE_DOING = 2;
    public static final int PLAN_STATE_FINISH = 3;
    public static final int PLAN_STATE_DELAY = 4;

    public static final String PROJECT_NONEPHASE_ID = "00000000-0000-0000-0000-000000000000";

    /**
     * AUTO_EXIT_ROOM shares 101 with MODIFY_PROJECT_SOURCE, NOTIFY_SOURCETYPE_OPEN_LINK and
     * ANTERROOM_REPAIR, so the number means something only together with the group that checks it.
     */
    public static final int AUTO_EXIT_ROOM = 101;
    public static final int ADD_MEMBER = 1;//添加成员
    /**
     * ADD_MEMBER and ADD_FRIEND are both 1, so a switch cannot list them separately. ADD_COMPANY
     * (5) and ADD_PROJECT (6) share their values with MODIFY_PROJECT__STYLE and
     * MODIFY_PROJECT__TYPE.
     */
    public static final int ADD_FRIEND = 1;//添加朋友
    public static final int ADD_COMPANY = 5;//添加公司
    public static final int ADD_PROJECT = 6;//添加项目
    public static final int MODIFY_GROUP__NAME= 2;//修改名称
    public static final int TRANSFER_ADMIN = 11;

    /**
     * MEMBER (0) and HOST (1) form a role pair, and MEMBER_ENTER (1) and MEMBER_EXIT (2) form a
     * separate event pair, so HOST and MEMBER_ENTER are both 1.
     */
    public static final int MEMBER = 0;
    public static final int HOST = 1;
    public static final int MEMBER_ENTER = 1;
    public static final int MEMBER_EXIT  = 2;



    /**
     * Payment-node states run from 1 to 3 and none of them is 0, so an unset int field matches
     * none.
     */
    public static final int NODE_PLAN_PAY_STATE_DTX = 1;//待通知
    public static final int NODE_PLAN_PAY_STATE_DFK = 2;//待付款
    public static final int NODE_PLAN_PAY_STATE_DCK = 3;//待催款

    /**
     * Node states run from 1 to 3, again with no 0.
     */
    public static final int NODE_PLAN_STATE_NO_JDYS = 1;//节点未验收
    public static final int NODE_PLAN_STATE_FINISHED= 2;//节点已完成
    public static final int NODE_PLAN_STATE_UN_ACCESS = 3;//节点未达成

    /**
     * Show/hide and top/not-top both use 1 for set and 0 for unset.
     */
    public static final int PROJECT_SHOW = 1;
    public static final int PROJECT_HIDE = 0;

    public static final int PROJECT_TOP   = 1;
    public static final int PROJECT_NO_TOP = 0;


    /**
     * These ints are not final, so any code may change them, and they cannot be switch case labels
     * because they are not constant expressions. Each NUMBER value pairs by name with the state
     * text that follows.
     */
    public static int PROJECT_COMMIT_STATE_NUMBER = 1;
    public static int PROJECT_NO_COMMIT_STATE_NUMBER = 0;

    public static String PROJECT_COMMIT_STATE = "已提交";
    public static String PROJECT_NO_COMMIT_STATE = "未提交";

    public static int PROJECT_CAN_REMOVE = 1;
    public static int PROJECT_NO_CAN_REMOVE = 0;

    /**
     * Share targets 1 to 3, not final, like the commit-state fields.
     */
    public static int SHARE_TO_FRIEND = 1;
    public static int SHARE_TO_PROJECT_GROUP = 2;
    public static int SHARE_TO_PROJECT = 3;



    /**
     * Apply verification: 0 for none, 1 for accept, 2 for refuse. None is also what an unset int
     * field holds.
     */
    public static final int VERIFY_APPLY_NONE = 0;
    public static final int VERIFY_APPLY_ACCEPT = 1;
    public static final int VERIFY_APPLY_REFUSE = 2;

    /**
     * -1 selects all, while 1 and 2 pick unfinished and finished, so none of the three filter
     * values is 0.
     */
    public static final int FilterState_ALL = -1;
    public static final int FilterState_NO_FINISH = 1;
    public static final int FilterState_FINISHED = 2;

    /**
     * Same -1/1/2 layout as the filter states.
     */
    public static final int LFGroup_NO_LF = -1;
    public static final int LFGroup_UNABLE_LF = 1;
    public static final int LFGroup_LF_FINISHED = 2;

    public static final int NODE_CHECK_TYPE = 3;


    /**
     * Declared out of order; by value, LIKE is 1, SYSTEM is 2 and COMPANY is 3.
     */
    public static final int SYSTEM_TEMPLATE = 2;
    public static final int LIKE_TEMPLATE = 1;
    public static final int COMPANY_TEMPLATE = 3;


    /**
     * Int apply types 1 and 2. These are separate from the R-prefixed socket codes, which are
     * strings.
     */
    public static final int MESSAGE_APPLY_TYPE_SCREEN = 1;
    public static final int MESSAGE_APPLY_TYPE_VIDEO= 2;

    /**
     * Fixed numeric result codes that must be matched exactly. INVALID_FILE is the only negative
     * one.
     */
    public static final int SEND_MSG_FAILED_FOR_PEER_NOT_LOGIN = 6011;
    public static final int TEXT_MSG_FAILED_FOR_TOO_LOGNG = 85;
    public static final int HAVE_SENSITIVE_WORD = 80001;
    public static final int INVALID_FILE = -1011;
    /**
     * Text length cap of 1024.
     */
    public static final int MAX_TEXT_MSG_LENGTH = 1024;


    /**
     * Single user-facing text constant. It is inlined into callers, so changing it requires
     * recompiling them.
     */
    public static final String REQUEST_PERMISSION_TIP="如果不授予相关权限该程序可能无法正常运行，请点击确认按钮打开应用程序设置界面，修改权限";

    /**
     * Company source types 12 to 16 continue right after the highest project source type, 11, so
     * the two sets never collide.
     */
    public static final int COMPANY_SOURCETYPE_DAYPAPER = 13;//日报
    public static final int COMPANY_SOURCETYPE_WEEKPAPER = 14;//周报
    public static final int COMPANY_SOURCETYPE_MONTHPAPER = 15;//月报
    public static final int COMPANY_SOURCETYPE_SIGN_IN = 12;//签到

    /**
     * Values 201 to 223 are used without gaps: the GD_ entries take 201 to 215 and the SG_ entries
     * take 216 to 223.
     */
    public static final int COMPANY_SOURCETYPE_GD_XMDJ = 201;//项目定金

    public static final int COMPANY_SOURCETYPE_GD_YWFP = 202;//业务分配

    public static final int COMPANY_SOURCETYPE_GD_PD = 203;//派单
    public static final int COMPANY_SOURCETYPE_GD_LFGQ= 204;//量房改期
    public static final int COMPANY_SOURCETYPE_GD_WFLF= 205;//无法量房
    public static final int COMPANY_SOURCETYPE_GD_LFFK= 206;//量房反馈

    public static final int COMPANY_SOURCETYPE_GD_DJFA = 207;//定稿方案
    public static final int COMPANY_SOURCETYPE_GD_DJHF = 208;//定稿回访
    public static final int COMPANY_SOURCETYPE_GD_SDJ = 209;//商定价
    public static final int COMPANY_SOURCETYPE_GD_DJXXFA = 210;//定稿详细方案
    public static final int COMPANY_SOURCETYPE_GD_XXFASH  = 211;//详细方案审核
    public static final int COMPANY_SOURCETYPE_GD_DJHT = 212;//定稿合同
    public static final int COMPANY_SOURCETYPE_GD_HTSH = 213;//合同审核
    public static final int COMPANY_SOURCETYPE_GD_TD = 214;//跟踪
    public static final int COMPANY_SOURCETYPE_GD_FD = 215;//反单

    public static final int COMPANY_SOURCETYPE_SG_PJH = 216;//排计划
    public static final int COMPANY_SOURCETYPE_SG_PG = 217;//派工
    public static final int COMPANY_SOURCETYPE_SG_KGGQ = 218;//开工改期
    public static final int COMPANY_SOURCETYPE_SG_KGFK =219;//开工反馈
    public static final int COMPANY_SOURCETYPE_SG_GDXJ =220;//工地巡检
    public static final int COMPANY_SOURCETYPE_SG_JDYS =221;//节点验收
    public static final int COMPANY_SOURCETYPE_SG_JGYS =222;//竣工验收
    public static final int COMPANY_SOURCETYPE_SG_BG =223;//变更





    public static final int COMPANY_SOURCETYPE_NOTIFICATION = 16;//通知公告

    /**
     * Operation types run from 1 to 4. Values 1 and 2 match PROJECT_POSTTYPE_LIKE and _POST
     * numerically.
     */
    public static final int COMPANY_OPRATION_TYPE_LIKE = 1;//点赞
    public static final int COMPANY_OPRATION_TYPE_POST  = 2;//评论
    public static final int COMPANY_OPRATION_TYPE_COMFIRM  = 3;//证实
    public static final int COMPANY_OPRATION_TYPE_READ =4;//阅读


    /**
     * Short exact strings. Most equal the suffix of the constant's name, but FlowTaskCode_JGYS
     * holds "JG".
     */
    public static final String FlowTaskCode_PD = "PD";
    public static final String FlowTaskCode_HF = "HF";
    public static final String FlowTaskCode_LF ="LF";
    public static final String FlowTaskCode_FA = "FA";
    public static final String FlowTaskCode_XXFA = "XXFA";
    public static final String FlowTaskCode_DJ = "DJ";
    public static final String FlowTaskCode_CK = "CK";
    public static final String FlowTaskCode_TD = "TD";
    public static final String FlowTaskCode_FD = "FD";
    public static final String FlowTaskCode_HTSH = "HTSH";
    public static final String FlowTaskCode_HTDJ = "HTDJ";
    public static final String FlowTaskCode_PJH = "PJH";
    public static final String FlowTaskCode_PG = "PG";
    public static final String FlowTaskCode_KG = "KG";
    public static final String FlowTaskCode_GDXJ = "GDXJ";
    public static final String FlowTaskCode_JDYS = "JDYS";
    public static final String FlowTaskCode_BG= "BG";
    public static final String FlowTaskCode_JGYS = "JG";
    public static final String FlowTaskCode_LK = "LK";
    public static final String FlowTaskCode_DKSH = "DKSH";
    public static final String FlowTaskCode_YWFP = "YWFP";


    //以下code--解析数据类型
    public static final int NOTIFY_SOURCETYPE_OPEN_LINK = 101;//链接
    /**
     * Notify source types 102 to 106 follow OPEN_LINK at 101 with no gaps.
     */
    public static final int NOTIFY_SOURCETYPE_LIAOTIAN =102;//聊天
    public static final int NOTIFY_SOURCETYPE_FRIEND_VERIFY =103;//朋友关系
    public static final int NOTIFY_SOURCETYPE_PROJECT_VERIFY =104;//项目关系
    public static final int NOTIFY_SOURCETYPE_COMPANY_SPACE_APPOINT =105;//公司关系
    public static final int NOTIFY_SOURCETYPE_MODIFY_IMPORTENT_ROLE=106;//关键角色

    //分享
    public static int ACTION_TYPE_SEND_FRIEND = 9;
    /**
     * Share action types 9 and 10, not final, so any code can reassign them.
     */
    public static int ACTION_TYPE_SEND_FRIEND_CIRCLE = 10;

    //session类型
    //单聊
    public static final int CHATTYPE_C2C = 0;
    //群聊
    public static final int CHATTYPE_GROUP = 1;
    //消息滚动区显示的历史条数
    public static final int RECENT_MSG_NUM = 500;
    //发送文件的最大长度(bytes)
    public static final int MAX_SEND_FILE_LEN = 1024 * 1024 * 28;

    /**
     * Thumbnail bounds of 66 wide by 198 high, a 1:3 ratio. They sit beside the 28 MiB file cap
     * above, which is 1024 * 1024 * 28 = 29,360,128 bytes.
     */
    public static final int THUMB_IMG_MAX_WIDTH = 66;
    public static final int THUMB_IMG_MAX_HEIGHT = 198;

    /**
     * Group limits: notice 150, name 30, introduction 120, and at most 2000 members.
     */
    public static final int MAX_GROUP_NOTICE_LEN = 150;
    public static final int MAX_GROUP_NAME_LENGTH = 30;
    public static final int MAX_GROUP_MEMBER_NUM = 2000;
    public static final int MAX_GROUP_INTRODUCE_LENGTH = 120;

    /**
     * Final, unlike the reassignable URL fields at the top.
     */
    public static final String APP_DOWNLOAD_URL = "http://www.app.example/d/appdownload.html";
    public static final String BASE_URL = "http://203.0.113.10/index.php/Home/User/";
    public static final String BASE_URL_LIST = "http://203.0.113.10/index.php/Home/List/";

    /**
     * Index image actions 2 and 3.
     */
    public static final int APP_INDEX_IMAGE_ACTION_URL = 2;
    public static final int APP_INDEX_IMAGE_ACTION_CHANGE = 3;


    /**
     * Ordinals follow declaration order, from 0 for GROUP_TYPE_GROUP to 6 for
     * GROUP_TYPE_DEPARTMENT, with TYPE_ALL at 4. Inserting or reordering constants changes
     * ordinal() and the order of values() for any code that relies on them. As a nested type, this
     * enum is initialized separately and does not trigger the outer class's cache-directory setup.
     */
    public enum GROUP_TYPE
    {
        GROUP_TYPE_GROUP,
        GROUP_TYPE_PROJECT,
        GROUP_TYPE_COMPANY,
        GROUP_TYPE_FRIEND,
        TYPE_ALL,
        GROUP_TYPE_SPACE,
        GROUP_TYPE_DEPARTMENT;
    }

    /**
     * The base is -99999999, so DEMO_ERROR_NULL_POINTER = base + 0x1 = -99999998. Codes built from
     * this base lie far below other negative codes here, such as INVALID_FILE (-1011).
     */
    public static final int DEMO_ERROR_BASE = -99999999;

    public static final int DEMO_ERROR_NULL_POINTER = DEMO_ERROR_BASE+0x1;//空指针

    /**
     * Each MODIFY_PROJECT code is unique, but they are not declared in numeric order. They cover 3
     * to 10, 13 to 32 and 101 to 121, and 11 and 12 are not used. TRANSFER_ADMIN (11) and
     * SELECT_PROJECT_GROUP (12) take those two numbers in other groups.
     */
    public static final int MODIFY_PROJECT__CODE = 3;//modify project code
    public static final int MODIFY_PROJECT__ADDRESS = 4;//modify project address
    public static final int MODIFY_PROJECT__STYLE = 5;//modify project style
    public static final int MODIFY_PROJECT__TYPE = 6;//modify project type
    public static final int MODIFY_PROJECT__AREA = 7;//modify project area
    public static final int MODIFY_PROJECT__MODE = 8;//modify project mode
    public static final int MODIFY_PROJECT_OWNER = 9;//modify project owner
    public static final int MODIFY_PROJECT_INTRODUCTION = 10;//modify project introduction
    public static final int MODIFY_PROJECT_STARTDATE = 15;//modify project startdate
    public static final int MODIFY_PROJECT_COMPLETIONDATE = 16;//modify project completiondate
    public static final int MODIFY_PROJECT__PRICE = 17;//modify project price
    public static final int MODIFY_PROJECT__STREET = 18;//modify project street
    public static final int MODIFY_PROJECT__ZHUANG = 19;//modify project zhuang
    public static final int MODIFY_PROJECT__HU= 20;//modify project hu
    public static final int MODIFY_PROJECT__HOME_TYPE = 21;//modify project hometype
    public static final int MODIFY_PROJECT__DECORADTION_TYPE = 22;//modify project decoration type
    public static final int MODIFY_PROJECT__HOME_FLOOR = 23;//modify project home floor
    public static final int MODIFY_PROJECT__CUSTOMER_REGISTERATION = 24;//modify project customer_registeration
    /**
     * 13 is declared between 24 and 25, and 14 appears further down, so sort these by value, not
     * position.
     */
    public static final int MODIFY_PROJECT__STATE = 13;//modify project state
    public static final int MODIFY_PROJECT__SIGNPERSON = 25;//modify project sign person

    public static final int MODIFY_PROJECT_CONTRACT_START_DATE = 26;
    public static final int MODIFY_PROJECT_CONTRACT_COMPLETION_DATE = 27;
    public static final int MODIFY_PROJECT_PLAN_DAY_PERIOD = 28;//modify project
    public static final int MODIFY_PROJECT_PLAN_START_DATE = 29;//modify project
    public static final int MODIFY_PROJECT_PLAN_END_DATE = 30;//modify project
    public static final int MODIFY_PROJECT_PLAN_NOTE_FINISH_PERCENT = 31;//modify project
    public static final int MODIFY_PROJECT_PLAN_NOTE_RESPONSIBLE = 32;//modify project

    public static final int MODIFY_PROJECT__GUARANTEEENDDATE = 14;
    public static final int MODIFY_PROJECT_SOURCE = 101;
    public static final int MODIFY_PROJECT_SOURCE_INFO = 102;

    /**
     * Space source types 1 and 2.
     */
    public static final int SOURCETYPE_DEDIGNER_SPACE = 1;
    public static final int SOURCETYPE_COMPANY_SPACE = 2;

    /**
     * Browsing types 7 to 9, not final.
     */
    public static  int SPACE_BROWSING_TYPE_WX = 7;
    public static  int SPACE_BROWSING_TYPE_QQ = 8;
    public static  int SPACE_BROWSING_TYPE_WB= 9;

    /**
     * Declared out of order, with 104 before 103 and 107 before 105 and 106, but together with 101
     * and 102 they form an unbroken run up to 121.
     */
    public static final int  MODIFY_PROJECT_CONTACT = 104;
    public static final int  MODIFY_PROJECT_DETAIL_PHONE = 103;
    public static final int  MODIFY_PROJECT_EMAil= 107;
    public static final int  MODIFY_PROJECT_QQ = 105;
    public static final int  MODIFY_PROJECT_WX = 106;
    public static final int  MODIFY_PROJECT_CONTACTS_ADDRESS = 108;
    public static final int  MODIFY_PROJECT_HOUSE_AMOUNT_DATE = 109;
    public static final int  MODIFY_PROJECT_HOUSE_AMOUNT_REMARK = 110;
    public static final int  MODIFY_PROJECT_SIGN_MODE = 111;
    public static final int  MODIFY_PROJECT_SIGN_DATE= 112;
    public static final int  MODIFY_PROJECT_SIGN_TOTAL= 113;
    public static final int  MODIFY_PROJECT_DESIGN_TOTAL= 114;
    public static final int  MODIFY_PROJECT_SIGN_REMARK= 115;
    public static final int  MODIFY_PROJECT_RECORD_DATE= 116;
    public static final int  MODIFY_PROJECT_SOFT_OUTFIT_TOTAL= 117;
    public static final int  MODIFY_PROJECT_OthersContact= 118;
    public static final int  MODIFY_PROJECT_OthersPhone= 119;
    public static final int  MODIFY_PROJECT_ORDER_NUMBER= 120;

    public static final int  MODIFY_PROJECT_COST= 121;

    /**
     * Resource methods run from 0 to 2. An unset int's default of 0 equals TAKE_PHOTO.
     */
    public static final int RESOURCE_METHOD_TAKE_PHOTO = 0;
    public static final int RESOURCE_METHOD_UPLOAD_PICTURE = 1;
    public static final int RESOURCE_METHOD_UPLOAD_VIDEO = 2;

    /**
     * Peer types take 1, 2, 3, 4 and 6. The QR code types below number project and company the
     * other way round, so 2 means company here and project there, and one cannot be passed where
     * the other is expected.
     */
    public static final int PEER_TYPE_PERSON = 1;
    public static final int PEER_TYPE_COMPANY = 2;
    public static final int PEER_TYPE_PROJECT = 3;
    public static final int PEER_TYPE_GROUP = 4;
    public static final int PEER_TYPE_DEPARTMENT = 6;

    public static final int QRCODE_TYPE_PERSON = 1;
    public static final int QRCODE_TYPE_PROJECT = 2;
    public static final int QRCODE_TYPE_COMPANY = 3;
    public static final int QRCODE_TYPE_SPACE = 4;

    /**
     * Record states: 0 for loaded, then 1 insert, 2 update, 3 delete. 0 is also the default of a
     * new int field.
     */
    public static final int RECORDSTATE_LOADED = 0;
    public static final int RECORDSTATE_INSERT = 1;
    public static final int RECORDSTATE_UPDATE = 2;
    public static final int RECORDSTATE_DELETE = 3;

    /**
     * JS ids fall in bands: 1 to 3, 1001 to 1007 and 10001 to 10012. JS_ID_MENU_ACTION_HTML5
     * equals JS_ID_BACK (2), so code that goes by the value alone treats them as one.
     */
    public static final int JS_ID_SET_MENU = 1;
    public static final int JS_ID_BACK = 2;
    public static final int JS_ID_COLOSE = 3;
    public static final int JS_ID_SHOW_INPUT = 1001;
    public static final int JS_ID_SEND_MESSAGE = 1004;
    public static final int JS_ID_PICTURE_LONG_PRESS = 1005;
    public static final int JS_ID_SHOW_PROJECT = 1006;
    public static final int JS_ID_SHOW_PROJECT_SINGLE = 1007;
    public static final int JS_ID_MENU_ACTION_HTML5 = 2;
    /**
     * Menu ids run from 10001 to 10012 with no gaps.
     */
    public static final int JS_ID_MENU_ATTENTION = 10001;
    public static final int JS_ID_MENU_ADVICE = 10002;
    public static final int JS_ID_MENU_SHARE = 10003;
    public static final int JS_ID_MENU_SPACE_CODE = 10004;
    public static final int JS_ID_MENU_WX_FRIEND = 10005;
    public static final int JS_ID_MENU_WX_FRIEND_CIRCLE = 10006;
    public static final int JS_ID_MENU_COMPLAIN = 10007;
    public static final int JS_ID_MENU_NOT_ATTENTION = 10008;
    public static final int JS_ID_MENU_SHARE_QQ = 10009;
    public static final int JS_ID_MENU_SHARE_WB = 10010;
    public static final int JS_ID_MENU_NOT_ATTENTION_2 = 10011;
    public static final int JS_ID_MENU_NOT_COPY_URL = 10012;


    /**
     * Not final, yet it shares the numbering of PROJECT_STATE_NORMAL (1) and _DELETE (99), and it
     * cannot be a switch case label.
     */
    public static   int PROJECT_STATE_BULIDDING = 5;

    /**
     * Phase types 1 and 2. Phase states run from 1 to 4, plus 99 for delete.
     */
    public static final int PROJECT_PHASETYPE_DESIGN = 1;
    public static final int PROJECT_PHASETYPE_BUILD = 2;
    public static final int PROJECT_PHASESTATE_NOSTART = 1;
    public static final int PROJECT_PHASESTATE_DOING = 2;
    public static final int PROJECT_PHASESTATE_FINISH = 3;
    public static final int PROJECT_PHASESTATE_DELAY = 4;
    public static final int PROJECT_PHASESTATE_DELETE = 99;

    /**
     * Module data operations run from 1 to 7 with no gaps.
     */
    public static final int PROJECT_MODULEDATA_TYPE_CREATE = 1;
    public static final int PROJECT_MODULEDATA_TYPE_MODIFY = 2;
    public static final int PROJECT_MODULEDATA_TYPE_DELETE = 3;
    public static final int PROJECT_MODULEDATA_TYPE_GETLIST = 4;
    public static final int PROJECT_MODULEDATA_TYPE_READ = 5;
    public static final int PROJECT_MODULEDATA_TYPE_GETINFO = 6;
    public static final int PROJECT_MODULEDATA_TYPE_SETSTATE = 7;

    /**
     * Finish and accept share one encoding, 1 for set and 0 for unset, with 99 for deletion.
     * FINISH equals ACCEPT, so a stored state alone cannot show which was meant.
     */
    public static final int PROJECT_SCHEDULESTATE_FINISH = 1;
    public static final int PROJECT_SCHEDULESTATE_NOFINISH = 0;
    public static final int PROJECT_SCHEDULESTATE_ACCEPT = 1;
    public static final int PROJECT_SCHEDULESTATE_NO_ACCEPT = 0;
    public static final int PROJECT_SCHEDULESTATE_DELETE = 99;

    /**
     * Declared out of order. Sorted by value they are 0 none, 1 every day, 2 every week, 3 every
     * two weeks, 4 every month, 5 every year.
     */
    public static final int PROJECT_REMINDERREPEAT_NO = 0;//无重复
    public static final int PROJECT_REMINDERREPEAT_EVERYDAY= 1;//每天重复
    public static final int PROJECT_REMINDERREPEAT_EVERYTWOWEEK = 3;//每两周重复
    public static final int PROJECT_REMINDERREPEAT_EVERYWEEK= 2;//每周重复
    public static final int PROJECT_REMINDERREPEAT_EVERYYEAR = 5;//每年重复
    public static final int PROJECT_REMINDERREPEAT_EVERYMONTH= 4;//每月重复



    /**
     * Reminder offsets run from 0 to 10 with no gaps. PROJECT_REMINDER_DAY (7) and _ONEDAY (8) are
     * different values and cannot be used in place of each other.
     */
    public static final int PROJECT_REMINDER_NO = 0;//无
    public static final int PROJECT_REMINDER_HAPPEN= 1;//事件发生时
    public static final int PROJECT_REMINDER_5MIN = 2;//5分钟前
    public static final int PROJECT_REMINDER_15MIN = 3;//15分钟前
    public static final int PROJECT_REMINDER_30MIN= 4;//30分钟前
    public static final int PROJECT_REMINDER_ONEHOUR = 5;//1小时前
    public static final int PROJECT_REMINDER_TWOHOURS= 6;//2小时前
    public static final int PROJECT_REMINDER_DAY = 7;//1天前
    public static final int PROJECT_REMINDER_ONEDAY = 8;
    public static final int PROJECT_REMINDER_TWODAYS= 9;//2天前
    public static final int PROJECT_REMINDER_WEEK = 10;//1周前

    /**
     * Remind flag, 1 or 0, not final.
     */
    public static   int PROJECT_MEMO_REMIND = 1;//提醒
    public static   int PROJECT_MEMO_UNREMIND = 0;//未提醒

    /**
     * Memo states: 1 for not released, 2 for released, 99 for deleted. None is 0.
     */
    public static final int PROJECT_MEMOSTATE_NORELEASE = 1;
    public static final int PROJECT_MEMOSTATE_RELEASE = 2;
    public static final int PROJECT_MEMOSTATE_DELETE = 99;

    /**
     * Need-confirm is 1 and not-needed is 2, not 0, so a test such as value != 0 is true for both.
     * Compare against these constants instead.
     */
    public static final int PROJECT_MEMO_NEEDCONFIRM = 1;
    public static final int PROJECT_MEMO_UNNEEDCONFIRM = 2;

    public static final int PROJECT_LINK_DELETE = 99;

    /**
     * The String "-1" is a different value from the int -1 in FilterState_ALL, so compare it with
     * equals.
     */
    public static final String PROJECT_ALLCONDITIONS = "-1";

    /**
     * Rate input kinds 1 to 4.
     */
    public static final int PROJECT_RATETYPE_SELECTSTAR = 1;
    public static final int PROJECT_RATETYPE_YESORNO = 2;
    public static final int PROJECT_RATETYPE_INPUT = 3;
    public static final int PROJECT_RATETYPE_SELECT  = 4;




    /**
     * Proposal outcomes 1 to 3.
     */
    public static final int Propose_GO_ON = 1;
    public static final int Propose_CHARGE_BACK = 2;
    public static final int Propose_WASTE = 3;

    /**
     * Model codes 1 to 4, not final. Each pairs by suffix with an S_RPROJECT_MODEL_ text below,
     * for example RPROJECT_MODEL_HALF (2) with S_RPROJECT_MODEL_HALF. The pairing holds only while
     * neither side is reassigned.
     */
    public static int RPROJECT_MODEL_NONE = 1;
    public static int RPROJECT_MODEL_HALF = 2;
    public static int RPROJECT_MODEL_ALL = 3;
    public static int RPROJECT_MODEL_OTHER = 4;

    public static String S_RPROJECT_MODEL_NONE = "清包";
    public static String S_RPROJECT_MODEL_HALF = "半包";
    public static String S_RPROJECT_MODEL_ALL = "全包";
    public static String S_RPROJECT_MODEL_OTHER = "其他";

    public static String SELECT_MEMBER_TYPE_SUBPROJECT = "subproject";

    /**
     * Storage types 1 to 5, not final.
     */
    public static int STORAGE_TYPE_CLOUD = 1;
    public static int STORAGE_TYPE_HE1JU= 2;
    public static int STORAGE_TYPE_SPACE= 3;
    public static int STORAGE_TYPE_ANTEROOM_HEAD = 4;
    public static int STORAGE_TYPE_PROJECT = 5;

    /**
     * Some member types share values: NORMAL equals COMMON_MEMBER (1), ADMIN equals MANAGER (2),
     * and OWNER equals CREATER (3), while ENGINEER_MANAGER stands alone at 8. None is final, so
     * compare with == rather than switch cases. Reassigning one field does not change its twin.
     */
    public static int MEMBERTYPE_UNREGISTER = 0;
    public static int MEMBERTYPE_COMMON_MEMBER = 1;
    public static int MEMBERTYPE_MANAGER = 2;
    public static int MEMBERTYPE_CREATER = 3;
    public static int MEMBERTYPE_YOUKE = 4;
    public static int MEMBERTYPE_DEPARTMENT = 5;
    public static int MEMBERTYPE_ENTERPRISE = 6;
    public static int MEMBERTYPE_NORMAL = 1;
    public static int MEMBERTYPE_ADMIN = 2;
    public static int MEMBERTYPE_OWNER = 3;
    public static int MEMBERTYPE_ENGINEER_MANAGER = 8;

    /**
     * Reception flag, 1 or 0, not final.
     */
    public static int SPACE_RECEPTION_MEMBER = 1;
    public static int SPACE_NO_RECEPTION_MEMBER = 0;

    /**
     * Local space kinds 0 and 1.
     */
    public static final int LOCAL_SPACE_TYPE_ATTENTION = 0;
    public static final int LOCAL_SPACE_TYPE_JOIN = 1;


    //Code...由外界赋值
    public static final int Cloud_orderField_name = 1;//按文件（夹）名排序
    /**
     * Sort fields 1 to 4 and the 0/1 sort mode below are separate parameters, so pick one of each,
     * for example date (4) with desc (1).
     */
    public static final int Cloud_orderField_size = 2;//按文件（夹）大小
    public static final int Cloud_orderField_ext  = 3;//按文件（夹）后缀排序
    public static final int Cloud_orderField_date = 4;//按最后修改时间排序

    public static final int Cloud_orderMode_asc   = 0;//升序排列
    public static final int Cloud_orderMode_desc  = 1;//降序排列

    public static final int Cloud_limitCount      = 0;

    /**
     * Share modes run from -1 to 2, so the self mode (-1) lies below the no-share value 0.
     */
    public static final int Cloud_ShareMode_None  = 0;//私有文件夹（本人拥有）
    public static final int Cloud_ShareMode_read  = 1;//只读分享
    public static final int Cloud_ShareMode_write = 2;//读写分享
    public static final int Cloud_ShareMode_self  = -1;//本人分享

    /**
     * Two pairs use the same 0 and 1 values, write/read and Normal/Share, so the field being
     * compared decides which pair applies.
     */
    public static final int Cloud_FolderState_write = 0;//更改状态
    public static final int Cloud_FolderState_read  = 1;//新建状态
    public static final int Cloud_FolderState_Normal = 0;
    public static final int Cloud_FolderState_Share = 1;

    public static final int Cloud_ShareState_noshare = 0;//无分享
    public static final int Cloud_ShareState_share   = 1;//分享


//Type...外界只读取
    public static final int Cloud_RootType_Root 			        = 1;//系统Root路径（第一级目录）
    /**
     * Cloud_RootType_Root and Cloud_FolderType_Root are both 1. Folder types use 1 to 7, 11, 21,
     * 22 and 99, declared out of numeric order, and 8 to 10 are not used.
     */
    public static final int Cloud_FolderType_Root 			    = 1;//根目录
    public static final int Cloud_FolderType_Common 			    = 99;//通用目录
    public static final int Cloud_FolderType_StorageRoot 	    = 2;//云存储根目录        	枚举值
    public static final int Cloud_FolderType_PersonalRoot 	    = 3;//个人存储根目录        枚举值
    public static final int Cloud_FolderType_FriendShareRoot    = 7;
    public static final int Cloud_FolderType_SelfShareRoot      = 6;

    public static final int Cloud_FolderType_ProjectRoot 	    = 4;//项目文件夹根目录      辅助索引
    public static final int Cloud_FolderType_ProjectMoreRoot    = 11;//项目多个文件夹根目录
    public static final int Cloud_FolderType_ShareRoot 		    = 5;//分享文件夹根目录      辅助索引
    public static final int Cloud_FolderType_Department         = 22;//部门文件夹根目录      辅助索引
    public static final int Cloud_FolderType_Project         = 21;//项目文件夹根目录      辅助索引


    /**
     * Item kinds: 1 for folder, 2 for file, 3 for department folder.
     */
    public static final int Cloud_ItemType_Folder 			    = 1;//文件夹
    public static final int Cloud_ItemType_File 			    = 2;//文件
    public static final int Cloud_ItemType_Department 			    = 3;//部门文件夹

    /**
     * The value 12 is not used by any MODIFY_PROJECT or ADD_ constant.
     */
    public static final int SELECT_PROJECT_GROUP = 12;
}
