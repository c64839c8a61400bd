/*
 * Invite screen with three channels: a WX share, an SMS, and a popup showing a QR code for the app
 * download address. The message texts come from Constant templates loaded in setupInviteMessage
 * and filled with the current user's nickname, account, a fixed name and the download URL just
 * before sending. The FirstPageView presenter callback supplies the background image, and this
 * screen leaves the other view callbacks empty.
 */
package com.cytenor.anterroom.contacts.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.ab.image.AbImageLoader;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.util.Utils;
import com.cytenor.anterroom.firstpage.data.AppIndexImage;
import com.cytenor.anterroom.firstpage.data.AppLogoImage;
import com.cytenor.anterroom.firstpage.presenter.FirstPagePresenter;
import com.cytenor.anterroom.firstpage.view.FirstPageView;
import com.cytenor.anterroom.rcommon.RUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends MyBaseActivity implements View.OnClickListener ,FirstPageView{
    private FirstPagePresenter firstPagePresenter;
    private ImageView mRecommendBgImage;
    private ImageView mRecommendWXImage;
    private ImageView mRecommendPhoneImage;
    private ImageView mRecommendFaceToFaceImage;

    private IWXAPI wxapi;
    private PopupWindow popupWindow;
    private View face_to_face_qr_view;
    private Button mCancerBtn;
    private ImageView mQrImage;

    /**
     * Set by onClick before sending so GetRecommendMessage knows which template to fill.
     */
    private String inviteWay = ""; //邀请方式："wx" 或 "msg"

    public String invite_message;  //'短信'邀请的内容
    public String invite_url; //邀请链接的url
    public String wx_message; //微信邀请信息消息
    private int inviteType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);
        firstPagePresenter = new FirstPagePresenter(this);

        initWX();
        setupInviteMessage();
        setupView();
        setupData();
        // setupView must come before setupData and setupClick, since the QR image and cancel
        // button live in the popup view it inflates; setupInviteMessage must run before any send.
        setupClick();
    }
    private void setupView() {
        mRecommendBgImage = (ImageView) findViewById(R.id.recommend_bg_image);
        mRecommendWXImage = (ImageView) findViewById(R.id.recommend_wx_image);
        mRecommendPhoneImage = (ImageView) findViewById(R.id.recommend_phone_image);
        mRecommendFaceToFaceImage = (ImageView) findViewById(R.id.recommend_face_to_face_image);

        int screen_height = Utils.getScreenHeight(RecommendActivity.this);
        int screen_width = Utils.getScreenWidth(RecommendActivity.this);
        // The background fills the screen width and two thirds of the height; for example, a 1920
        // px tall screen gives 1280 px.
        int recommend_image_height  = screen_height * 2/3;
        mRecommendBgImage.getLayoutParams().width = screen_width;
        mRecommendBgImage.getLayoutParams().height = recommend_image_height;
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once and reused as the content of each new popup.
        face_to_face_qr_view = inflater.inflate(R.layout.face_to_face_qr,null);
        mCancerBtn = (Button) face_to_face_qr_view.findViewById(R.id.cancer_btn);
        mQrImage = (ImageView) face_to_face_qr_view.findViewById(R.id.qr_image);
    }

    private void setupData() {
        // The QR bitmap is generated once when the screen starts, not each time the popup opens.
        Bitmap down_image = RUtils.generateQRCode(Constant.AppDownLoadUrl);
        mQrImage.setImageBitmap(down_image);
        // The result arrives in onGetRecommendBackSuccess.
        firstPagePresenter.getRecommendBackImages(" AnteroomKey='RecommendFriendsBackImage'");
    }
    private void setupClick() {
        mRecommendWXImage.setOnClickListener(this);
        mRecommendPhoneImage.setOnClickListener(this);
        mRecommendFaceToFaceImage.setOnClickListener(this);
        mCancerBtn.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.recommend_wx_image:
                inviteWay = "wx";
                sendWX();
                break;
           case R.id.recommend_phone_image:
               inviteWay = "msg";
               sendMsg();
                break;
            case R.id.recommend_face_to_face_image:
                showQrImage(v);
                break;
            case R.id.cancer_btn:
                // The cancel button is reachable only inside the popup, so showQrImage has created
                // popupWindow before this runs.
                popupWindow.dismiss();
                break;
        }

    }

    private void sendMsg()
    {
        // Fills the template first, since invite_message still holds placeholders until
        // GetRecommendMessage runs.
        GetRecommendMessage();
        DeviceUtils.sendSms(this,"",invite_message);
    }
    private void sendWX()
    {
        GetRecommendMessage();
        // The message is filled before the installation check, so wx_message is updated even when
        // sharing is refused.
        String Title = GlobalData.getInstace().user.getNickName()+"的邀请";
        String Url = Constant.AppDownLoadUrl;
        if(!RUtils.isWeixinAvilible(this))
        {
            showToast(getString(R.string.install_weixin));
        }else
        {
           shareWX(0,Title, wx_message,Url);
        }
    }
    private void showQrImage(View v)
    {

        // A new popup is built on each tap; its height is two fifths of the screen, for example
        // 768 px on a 1920 px screen.
        popupWindow = new PopupWindow();
        popupWindow.setContentView(face_to_face_qr_view);
        popupWindow.setWidth(Utils.getScreenWidth(this));
        popupWindow.setHeight(Utils.getScreenHeight(this)*2/5);
        popupWindow.setFocusable(true);
        // Being focusable and outside-touchable with a background drawable lets a tap outside or
        // the back key dismiss the popup.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setAnimationStyle(R.style.city_pop_animation_bottom);
        popupWindow.showAtLocation(v,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0,0);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity while the popup is open; the dismiss listener restores full opacity
        // however the popup closes.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    private void shareWXOrMsg(int type)
    {
    }
    /**
     * Required by FirstPageView; this screen reacts only to the recommend background callback.
     */
    @Override
    public void onGetAppLogoImagesSuccess(List<AppLogoImage> logoImages) {
    }

    @Override
    public void onGetAppIndexImagesSuccess(List<AppIndexImage> indexImages) {

    }

    @Override
    public void onGetRecommendBackSuccess(List<AppIndexImage> indexImages) {
        // With no images, the background from the layout stays; otherwise only the first image is
        // shown, its path appended to the image base URL.
        if (indexImages == null || indexImages.isEmpty()) {
            return;
        }
        AbImageLoader.getInstance(MyApplication.getInstance()).
                display(mRecommendBgImage, Constant.ANTEROOM_IMAGE_URL+indexImages.get(0).getImage());
    }

    @Override
    public void onGetBannerByUseIdSuccess(ArrayList<AppIndexImage> appIndexImages) {

    }

    public void setupInviteMessage()
    {
        invite_message = Constant.AppInvitationMessage;
        invite_url = Constant.AppDownLoadUrl;
        wx_message = Constant.AppInvitationWXMessage;
    }

    private  void GetRecommendMessage()
    {
        // Placeholders: '**' is the nickname, '&&' the account, '%%' a fixed name, and for SMS
        // only '@@' the download URL. Results are written back into the fields, so after the first
        // send the stored texts no longer contain placeholders.
        if(!RUtils.isEmpty(inviteWay))
        {
            if(inviteWay.equals("wx")) {
                String WX_message = wx_message.replace("**", GlobalData.getInstace().user.getNickName());
                wx_message = WX_message.replace("&&", GlobalData.getInstace().user.getAccount()).replace("%%", "和一居");
            }else if(inviteWay.equals("msg"))
            {
                invite_message = invite_message.replace("**", GlobalData.getInstace().user.getNickName());
                invite_message = invite_message.replace("&&", GlobalData.getInstace().user.getAccount());
                invite_message = invite_message.replace("%%", "和一居");
                invite_message = invite_message.replace("@@", invite_url);
            }
        }
    }

    public void initWX()
    {
        // Keeps the handle returned by RUtils for later use in shareWX.
        wxapi = RUtils.initWX(this);
    }

    public void shareWX(int shareType, String title, String content, String url)
    {
        RUtils.shareWX(this,wxapi,shareType,title,content,url);
    }
}
