/*
 * Shows the info screen for one space, either a plain space (sourceType 1) or a company space
 * (sourceType 2), chosen by the intent extras read in setupData. If the space is already cached in
 * GlobalData and the screen was not opened from WebActivity, it forwards straight to WebActivity
 * through inSpace and finishes. Otherwise it fills the name, image, member grid and a one-row card
 * list, either from the cache or from SpaceInfoPresenter and GetCompanyInfoPresenter, whose
 * results come back through the SpaceInfoView and MainView callbacks. The join button enters the
 * space or follows it first. The "more" sheet shares a JSON description built by GetDesc, which
 * shareWX parses back into a WX web-page message.
 */
package com.cytenor.anterroom.contacts.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.google.gson.Gson;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.data.CompanyInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.ProjectInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.data.project.InvitationListInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.util.CommonHelper;
import com.cytenor.anterroom.contacts.View.SpaceInfoView;
import com.cytenor.anterroom.contacts.adapter.GroupInfoAdapter;
import com.cytenor.anterroom.contacts.adapter.GroupMemberGridAdapter;
import com.cytenor.anterroom.contacts.presenter.SpaceInfoPresenter;
import com.cytenor.anterroom.find.activity.NewShareWhereActivity;
import com.cytenor.anterroom.find.activity.WebActivity;
import com.cytenor.anterroom.main.presenter.GetCompanyInfoPresenter;
import com.cytenor.anterroom.main.view.MainView;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.mine.activity.QrcodeActivity;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空间信息界面
 */

public class SpaceInfoActivity extends MyBaseActivity implements View.OnClickListener, SpaceInfoView, MainView{

    private Button btn_more;
    private TextView tv_space_title;
    private TextView tv_space_sign;
    private TextView tv_space_concept;
    private TextView tv_space_name;

    /**
     * Space or company id from the intent. It is put into every URL and into the company query
     * condition; getStringExtra can leave it null.
     */
    private String spaceId = "";
    private int sourceType = 1; //1:空间 2:公司空间

    private ImageView img_space_head;

    private TextView btn_into_space;        // 加入/进入 空间按钮
    /**
     * Set only by getSpacesInfoSuccess. GetDesc reads its name and face image, so sharing depends
     * on that callback having run.
     */
    private SpaceInfo spaceInfo;
    /**
     * Cached company space found in setupData; stays null when the company has to be fetched.
     */
    private SpaceInfo companySpaceInfo;
    public GridView member_gridView;
    public GroupMemberGridAdapter groupMemberGridAdapter;
    private SpaceInfoPresenter spaceInfoPresenter;
    private GetCompanyInfoPresenter getCompanyInfoPresenter;
    public ListView groupInfo_list;
    public GroupInfoAdapter groupInfoAdapter;
    /**
     * Rows for groupInfoAdapter. setGroupInfoData replaces the whole list each time, and
     * onGroupInfoItemClick looks up the tapped row by its key.
     */
    private List<HashMap<String,String>> maps;

    /**
     * JSON text written by GetDesc; shareWX and Recommend_Friend read it, so GetDesc must run
     * first each time.
     */
    private String Desc;
    /**
     * SDK handle from RUtils.initWX, passed to RUtils.shareWX when sending.
     */
    private IWXAPI wxapi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_space_info);

        // Both presenters are created before setupData, because setupData may call them straight
        // away.
        spaceInfoPresenter = new SpaceInfoPresenter(this);
        getCompanyInfoPresenter = new GetCompanyInfoPresenter(this);

        // wxapi is prepared here so the later share actions can use it.
        initWX();

        // setupView must come first: setupClick and setupData both use the views it looks up.
        setupView();
        setupClick();
        setupData();
    }

    public void initWX(){
        wxapi = RUtils.initWX(this);
    }

    private void setupView() {

        btn_more = (Button) this.findViewById(R.id.btn_more);
        tv_space_title = (TextView) this.findViewById(R.id.tv_space_title);
        tv_space_sign = (TextView) this.findViewById(R.id.space_sign);
        btn_into_space = (TextView) this.findViewById(R.id.btn_into_space);
        img_space_head = (ImageView) this.findViewById(R.id.space_head);
        tv_space_name = (TextView) this.findViewById(R.id.space_name);

        member_gridView = (GridView) this.findViewById(R.id.gv_members);
        member_gridView.setVisibility(View.GONE);
        groupMemberGridAdapter = new GroupMemberGridAdapter(member_gridView, SpaceInfoActivity.this);
        groupInfo_list = (ListView)this.findViewById(R.id.lv_groupinfo);
        groupInfoAdapter = new GroupInfoAdapter(SpaceInfoActivity.this);
    }

    private void setupClick(){
        btn_into_space.setOnClickListener(this);
        member_gridView.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only MemberInfo items open a profile; any other grid item is ignored.
                Object object = parent.getAdapter().getItem(position);
                if (object instanceof MemberInfo){
                    Intent intent = new Intent(SpaceInfoActivity.this, FriendInfoActivity.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("friendInfo", (MemberInfo)object);
                    // The "from_space" flag is set only when this spaceId appears in
                    // GlobalData.spaceInfos; the break stops the scan at the first match.
                    for (SpaceInfo spanceInfo : GlobalData.getInstace().spaceInfos){
                        if (spanceInfo.getSpaceId().equals(spaceId))
                        {
                            bd.putBoolean("from_space", true);
                            break;
                        }
                    }
                    // The Bundle is nested under the single extra "bd", not merged into the
                    // intent's own extras.
                    intent.putExtra("bd", bd);
                    SpaceInfoActivity.this.startActivity(intent);
                    return;
                }
            }
        });
        groupInfo_list.setOnItemClickListener(new ListView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               onGroupInfoItemClick(position);
            }

        });
    }

    private void setupData(){
        Intent intent = getIntent();
        // sourceType defaults to 1 when the extra is absent. "result" is kept as a fallback URL
        // for GetCompanyInfoError.
        spaceId = intent.getStringExtra("spaceId");
        sourceType = intent.getIntExtra("sourceType", 1);
        result = intent.getStringExtra("result");
        boolean from_webActivity = intent.getBooleanExtra("from_webActivity", false);

        if(sourceType == 1) {
            tv_space_title.setText(getResources().getText(R.string.space_info));

            // The followed-space cache is checked first, then the user's own spaces.
            SpaceInfo spaceInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
            if(spaceInfo==null){
                spaceInfo = GlobalData.getInstace().getMySpaceBySpaceId(spaceId);
            }
            // Unknown space: the button offers follow-and-enter, "more" is hidden, and the data is
            // filled later by getSpacesInfoSuccess.
            if (spaceInfo == null){
                btn_into_space.setText(R.string.attention_into_space);
                btn_more.setVisibility(View.GONE);
                spaceInfoPresenter.getSpaceInfo(spaceId);
            }
            else
            {
                // From WebActivity the cached data is shown without a request. Otherwise the
                // screen never shows: for example, sourceType 1 with a cached id opens
                // DESIGNER_URL?spaceId=<id> in WebActivity and this activity finishes.
                if (from_webActivity){
                    btn_more.setVisibility(View.GONE);
                    getSpacesInfoSuccess(spaceInfo);
                }
                else {
                    inSpace(null);
                    finish();
                }
            }
        }
        else if (sourceType ==2){
            tv_space_title.setText(getString(R.string.company_space_info));
            companySpaceInfo = GlobalData.getInstace().getCompanySpaceBySpaceId(spaceId);
            if (companySpaceInfo == null){
                btn_into_space.setText(R.string.attention_into_space);
                btn_more.setVisibility(View.GONE);
                // Queries the company with the condition id='<spaceId>'. The answer arrives at
                // onGetCompanyInfoSuccess or GetCompanyInfoError.
                getCompanyInfoPresenter.getCompaniesByConditions(GlobalData.getInstace().user.getToken(), GlobalData.getInstace().user.getId(), "id='" + spaceId + "'" );
            }
            else {
                if (from_webActivity){
                    btn_more.setVisibility(View.GONE);
                    tv_space_name.setText(companySpaceInfo.getName());
                    // Same display path as onGetCompanyInfoSuccess, but built from the cached
                    // company space.
                    RUtils.setIcon(img_space_head, companySpaceInfo.getSpaceFaceImage(), true, false);
                    setGroupInfoData(null);
                    groupInfoAdapter.setMaps(maps);
                    groupInfo_list.setAdapter(groupInfoAdapter);
                }
                else {
                    inSpace(null);
                    finish();
                }
            }
        }
    }


    @Override
    public void back(View view)
    {
        finish();
    }

    /**
     * Fallback URL from the "result" extra. It starts as "" but setupData may replace it with
     * null, which RUtils.isEmpty is relied on to handle.
     */
    private String result = "";

    /**
     * 进入空间
     */
    public void inSpace(String moduleId) {

        // The URL stays null unless sourceType is 1 or 2; a null URL launches nothing.
        String finalUrl = null;

        if(sourceType == 1) {
            finalUrl = Constant.DESIGNER_URL +"?spaceId="+spaceId;
        }
        else if (sourceType == 2){
            finalUrl = Constant.COMPANY_SPACE_URL+"?companyId="+spaceId;
        }

        // The base URL already carries "?", so moduleId is added with "&". For example, sourceType
        // 2, id 7 and moduleId "4" give COMPANY_SPACE_URL?companyId=7&moduleId=4.
        if(!RUtils.isEmpty(moduleId)) {
            finalUrl = finalUrl + "&moduleId=" + moduleId;
        }

        if(finalUrl!=null)
        {
            Intent intent = new Intent(SpaceInfoActivity.this, WebActivity.class);
            // CLEAR_TOP together with SINGLE_TOP reuses a WebActivity already in the task and
            // delivers this intent to it, instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Uri uri = Uri.parse(finalUrl);
            intent.setData(uri);
            // Id and type travel along so WebActivity can open this screen again with matching
            // extras.
            intent.putExtra("spaceId",spaceId);
            intent.putExtra("sourceType", sourceType);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * 点击事件监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        // A plain space is entered directly when it is in the followed list, or when it is in a
        // non-empty list of the user's own spaces. Otherwise it is followed first, and
        // addUserAttentionSpacesSuccess then enters it.
        if (v == btn_into_space) {      //进入空间
            if(sourceType == 1) {
                SpaceInfo spaceInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
                if (spaceInfo == null){
                    spaceInfo = GlobalData.getInstace().getMySpaceBySpaceId(spaceId);
                    if (GlobalData.getInstace().myspaceInfos.size() > 0 && spaceInfo != null) {
                        this.inSpace(null);
                    }
                    else {
                        spaceInfoPresenter.addSpaceAttention(sourceType, spaceId);
                    }
                }
                else {
                    this.inSpace(null);
                }
            }
            else if (sourceType == 2){
                // For company spaces only the company cache decides between entering and
                // following.
                SpaceInfo spaceInfo = GlobalData.getInstace().getCompanySpaceBySpaceId(spaceId);
                if (spaceInfo == null){
                    spaceInfoPresenter.addSpaceAttention(sourceType, spaceId);
                }
                else {
                    this.inSpace(null);
                }
            }
        }
    }

    private void onGroupInfoItemClick(int index)
    {
        Intent intent = null;
        // Only the row keyed by the business-card label reacts. It opens QrcodeActivity with the
        // same URL inSpace builds, minus any moduleId, as the QR content.
        if(maps.get(index).keySet().contains(SpaceInfoActivity.this.getString(R.string.space_business_card))){
            if(sourceType == 1 ){
                String finalUrl = Constant.DESIGNER_URL+"?spaceId="+spaceId;
                intent = new Intent(SpaceInfoActivity.this, QrcodeActivity.class);
                intent.putExtra("qrcode", finalUrl);
                intent.putExtra("title",SpaceInfoActivity.this.getString(R.string.space_card));
            }
            else if (sourceType == 2){
                String finalUrl = Constant.COMPANY_SPACE_URL+"?companyId="+spaceId;
                intent = new Intent(SpaceInfoActivity.this, QrcodeActivity.class);
                intent.putExtra("qrcode", finalUrl);
                intent.putExtra("title",SpaceInfoActivity.this.getString(R.string.space_card));
            }

            startActivity(intent);
        }
    }


//实现SpaceInfoView 接口
    @Override
    public void getSpacesInfoSuccess(SpaceInfo info) {
        // A null result is ignored and the views keep their current state.
        if (info != null){
            spaceInfo = info;
            String faceImage = info.getSpaceFaceImage();
            if (!faceImage.startsWith("http")) {
                // relative image path: prefix with the cloud address
                faceImage = Constant.SPACE_CLOUD_URL + faceImage;
            }
            // The image loader is picked from the returned space's own sourceType, not this
            // activity's. Values other than 1 and 2 leave the image untouched.
            if (info.getSourceType() == 1)
            {
                RUtils.setSmallHead(img_space_head, faceImage);
            }
            else
            if (info.getSourceType() == 2)
            {
                RUtils.setIcon(img_space_head, faceImage, true, false);
            }
            tv_space_name.setText(info.getName());
            tv_space_sign.setText(info.getSignText());
            groupMemberGridAdapter.setUserInfos(info.members);
            groupMemberGridAdapter.setGroupInfo(info);
            groupMemberGridAdapter.setCanaAddMember(false);
            // The adapter is attached only after members and group are set, so the grid draws with
            // this space's data.
            member_gridView.setAdapter(groupMemberGridAdapter);
            setGroupInfoData(info);
            groupInfoAdapter.setMaps(maps);
            groupInfo_list.setAdapter(groupInfoAdapter);

        }
    }

    /**
     * Not used by this screen; the callback does nothing.
     */
    @Override
    public void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfos)
    {
    }

    /**
     * The info argument is ignored. The list always holds one map, {business-card label: "show"},
     * and callers must pass the new list to groupInfoAdapter with setMaps afterwards.
     */
    protected void setGroupInfoData(SpaceInfo info)
    {
        List<HashMap<String,String>> maps = new ArrayList<HashMap<String,String>>();
        HashMap<String,String> map = new HashMap<String,String>();
        map.put(getString(R.string.space_business_card),"show");
        maps.add(map);
        this.maps = maps;
    }


    @Override
    public void addUserAttentionSpacesSuccess(SpaceInfo spaceInfo) {

        // After a successful follow, the screen switches to enter mode, tells group-change
        // listeners, then opens the space.
        btn_more.setVisibility(View.GONE);

        btn_into_space.setText(R.string.into_space);
        GlobalHelper.getInstance().executeGroupChangeListener();        // 关注空间成功

        this.inSpace(null);
    }

    @Override
    public void removeSpaceAttentionSuccess(SpaceInfo spaceInfo) {

        // After unfollowing, listeners are told and the screen closes, since it no longer
        // represents a followed space.
        GlobalHelper.getInstance().executeGroupChangeListener();        // 取消关注空间成功

        finish();
    }

    /**
     * Layout click handlers that enter the space with fixed module ids "4", "2" and "1".
     */
    public void inSpace4(View view) {
        this.inSpace("4");
    }
    public void inSpace2(View view) {
        this.inSpace("2");
    }
    public void inSpace1(View view) {
        this.inSpace("1");
    }
    public void more(View view) {

        // The three share items are always added. Each checks the network first and shows a toast
        // instead of acting when there is none.
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(SpaceInfoActivity.this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.recommend_to_friend), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (!CommonHelper.GetNetWorkStatus(SpaceInfoActivity.this.getBaseContext())) {
                                    Toast.makeText(SpaceInfoActivity.this.getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
                                } else {
                                    Recommend_Friend();
                                }
                            }
                        })
                .addSheetItem(getString(R.string.recommend_to_wx_friend), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (!CommonHelper.GetNetWorkStatus(SpaceInfoActivity.this.getBaseContext())) {
                                    Toast.makeText(SpaceInfoActivity.this.getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
                                } else {
                                    // Desc is rebuilt before every share. Flag 0 is passed for the
                                    // friend item and 1 for the friend-circle item.
                                    GetDesc();
                                    shareWX(0,Desc);
                                }
                            }
                        })
                .addSheetItem(getString(R.string.share_to_friend_circle), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                if (!CommonHelper.GetNetWorkStatus(SpaceInfoActivity.this.getBaseContext())) {
                                    Toast.makeText(SpaceInfoActivity.this.getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
                                } else {
                                    GetDesc();
                                    shareWX(1,Desc);
                                }
                            }
                        });

        // The unfollow item is offered only when the space is not among the user's own spaces.
        if (GlobalData.getInstace().getMySpaceBySpaceId(spaceId) == null){
            actionSheetDialog .addSheetItem(getString(R.string.remove_attention_space), ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Unfollowing needs a confirmation and a working network; the result
                            // arrives at removeSpaceAttentionSuccess.
                            AlertDialog alertDialog = new AlertDialog.Builder(SpaceInfoActivity.this, AlertDialog.THEME_HOLO_LIGHT)
                                    .setTitle(R.string.warm_tips)
                                    .setMessage(R.string.whether_noattention_space)
                                    .setNegativeButton(R.string.cancel, null)
                                    .setPositiveButton(R.string.comfirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (!CommonHelper.GetNetWorkStatus(SpaceInfoActivity.this.getBaseContext())) {
                                                Toast.makeText(SpaceInfoActivity.this.getBaseContext(), R.string.notify_no_network, Toast.LENGTH_LONG).show();
                                            } else {
                                                spaceInfoPresenter.removeSpaceAttention(sourceType, spaceId);
                                            }
                                        }
                                    })
                                    .setCancelable(true)
                                    .create();
                            alertDialog.setCanceledOnTouchOutside(true);
                            alertDialog.show();
                        }
                    });
        }

        // Cancel is allowed again here, overriding the setCancelable(false) given while building
        // the sheet.
        actionSheetDialog .setCanceledOnTouchOutside(true)
                .setCancelable(true).show();
    }


    /**
     * Parses the GetDesc JSON back with Gson into nested Maps and reads Data.Title, Abstract, Url
     * and Image. Image paths that do not start with "http" get SPACE_CLOUD_URL in front.
     */
    public void shareWX(int flag, String Desc)
    {
        Gson gson = new Gson();
        Map transformMap = gson.fromJson(Desc,Map.class);
        Map dataMap =(Map) transformMap.get("Data");
        String title = (String)dataMap.get("Title");
        String description = (String)dataMap.get("Abstract");
        String url = (String)dataMap.get("Url");
        String Image = (String)dataMap.get("Image");
        if (Image == null || !Image.startsWith("http")) {
            Image = Constant.SPACE_CLOUD_URL+Image;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage );
        msg.title = title;
        msg.description =description;

        // The thumbnail downloads asynchronously. Success sends the message with the bitmap, while
        // error or empty sends it with no thumbnail, so the share goes out either way.
        AbImageLoader.getInstance(this).download(null, Image, -1, -1, new AbImageLoader.OnImageListener() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap) {
                shareWX(msg,bitmap,flag);
            }
            @Override
            public void onLoading(ImageView view) {}

            @Override
            public void onError(ImageView view) {
                shareWX(msg,null,flag);
            }

            @Override
            public void onEmpty(ImageView view) {
                shareWX(msg,null,flag);
            }
        });
    }

    /**
     * Sending is delegated to RUtils.shareWX with this activity's wxapi handle.
     */
    public void shareWX(WXMediaMessage msg, Bitmap thumb, int flag){
        RUtils.shareWX(this, wxapi, msg, thumb, flag);
    }

    /**
     * Hands the Desc JSON to NewShareWhereActivity, marked with the friend share type.
     */
    private void Recommend_Friend() {
        GetDesc();
        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("descJson", Desc);
        intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
        startActivity(intent);
    }

    /**
     * Builds {"Data":{"Title","Url","Abstract","Image"},"Code":4} from the spaceInfo field. Url
     * always uses the DESIGNER_URL form with spaceId, whatever the sourceType. For example,
     * spaceId 12 and name "Studio" give Url DESIGNER_URL?spaceId=12 and Abstract "Studio".
     */
    public void GetDesc(){
        String finalUrl = Constant.DESIGNER_URL+"?spaceId="+spaceId;
        JSONObject jsonObject = new JSONObject();
        JSONObject descJSONObject = new JSONObject();
        try {
            jsonObject.put("Title", getString(R.string.space_business_card));
            jsonObject.put("Url", finalUrl);
            jsonObject.put("Abstract", spaceInfo.getName());
            jsonObject.put("Image", spaceInfo.getSpaceFaceImage());
            descJSONObject.put("Data", jsonObject);
            descJSONObject.put("Code", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Desc = descJSONObject.toString();
    }

    /**
     * This MainView callback has no use on this screen and does nothing.
     */
    @Override
    public void onGetUserInfoSuccess(UserInfo userInfo) {

    }

    @Override
    public void onGetCompanyInfoSuccess(CompanyInfo companyInfo) {
        // A fetched company fills the name, logo and the single card row. A null result changes
        // nothing.
        if (companyInfo != null){
            tv_space_name.setText(companyInfo.getName());
            RUtils.setIcon(img_space_head, companyInfo.getLogo(), true, false);
            setGroupInfoData(null);
            groupInfoAdapter.setMaps(maps);
            groupInfo_list.setAdapter(groupInfoAdapter);
        }
    }

    @Override
    public void GetCompanyInfoError() {
        // When the company lookup fails and a "result" URL was supplied, that URL is opened in
        // WebActivity instead and this screen closes. Without one, the screen stays as set up.
        if (!RUtils.isEmpty(result)) {
            Intent intent = new Intent(SpaceInfoActivity.this, WebActivity.class);
            Uri uri = Uri.parse(result);
            intent.setData(uri);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The project and invitation callbacks below are part of MainView and do nothing here.
     */
    @Override
    public void onGetProjectInfoSuccess(ProjectInfo projectInfo) {

    }

    @Override
    public void onGetInvitationListSuccess(ArrayList<InvitationListInfo> invitationList) {

    }

    @Override
    public void onSetInvitationStateSuccess(String projectId) {

    }

    @Override
    public void GetProjectInfoSuccess() {

    }
}
