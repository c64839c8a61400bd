/*
 * Shows a web page in a WebView and links it to the app: the address comes from the launching
 * intent, and pages on the app's own hosts get the RContainer object as a JavaScript bridge. Each
 * navigation reads spaceId or companyId from the query, then clears the page's menu state. A page
 * can push a menu and share description through setMenus, which showPop turns into a bottom grid
 * dialog; chosen items either run locally or go back to the page through jsExecute. Those local
 * items share to friends, WeChat, QQ Zone or Weibo, copy the link, open space pages, or open a
 * chat. File-chooser requests from the page wait in an upload callback until the camera or gallery
 * result comes back in onActivityResult. Presenter callbacks finish the asynchronous steps: temp
 * token, space attention, and group creation followed by adding members.
 */
package com.cytenor.anterroom.find.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.image.AbImageLoader;
import com.ab.util.AbAppUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.cytenor.anterroom.MyApplication;
import com.cytenor.anterroom.R;
import com.cytenor.anterroom.common.base.MyBaseActivity;
import com.cytenor.anterroom.common.container.Menu;
import com.cytenor.anterroom.common.container.RContainer;
import com.cytenor.anterroom.common.data.GroupInfo;
import com.cytenor.anterroom.common.data.MemberInfo;
import com.cytenor.anterroom.common.data.SpaceInfo;
import com.cytenor.anterroom.common.data.UserInfo;
import com.cytenor.anterroom.common.global.Constant;
import com.cytenor.anterroom.common.global.GlobalData;
import com.cytenor.anterroom.common.global.GlobalHelper;
import com.cytenor.anterroom.common.listener.OnWXShareListener;
import com.cytenor.anterroom.common.presenter.GetTempTokenPresenter;
import com.cytenor.anterroom.common.service.RContainerService;
import com.cytenor.anterroom.common.view.GetTempTokenView;
import com.cytenor.anterroom.communicate.activity.ChatNewActivity;
import com.cytenor.anterroom.contacts.View.BaseGroupInfoView;
import com.cytenor.anterroom.contacts.View.CreateGroupView;
import com.cytenor.anterroom.contacts.View.MySpaceView;
import com.cytenor.anterroom.contacts.View.SpaceInfoView;
import com.cytenor.anterroom.contacts.View.UIWebView;
import com.cytenor.anterroom.contacts.activity.ProjectHomePageActivity;
import com.cytenor.anterroom.contacts.activity.SpaceInfoActivity;
import com.cytenor.anterroom.contacts.presenter.AddGroupMemberPresenter;
import com.cytenor.anterroom.contacts.presenter.AttentionSpacesPresenter;
import com.cytenor.anterroom.contacts.presenter.CreateGroupPresenter;
import com.cytenor.anterroom.contacts.presenter.GetMySpacePresenter;
import com.cytenor.anterroom.contacts.presenter.SpaceInfoPresenter;
import com.cytenor.anterroom.enterprise.activity.ProjectInfosFremWebActivity;
import com.cytenor.anterroom.find.adapter.JsPopAdapter;
import com.cytenor.anterroom.find.asynctask.SaveImageTask;
import com.cytenor.anterroom.find.listener.OnShareBottomListener;
import com.cytenor.anterroom.main.widget.ActionSheetDialog;
import com.cytenor.anterroom.main.widget.BottomExpressionDialog;
import com.cytenor.anterroom.main.widget.BottomGirdActionDialog;
import com.cytenor.anterroom.project.listener.SendMsgListener;
import com.cytenor.anterroom.rcommon.RUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements many view and listener interfaces, so presenters, dialogs, the JavaScript container
 * and the share SDKs all report back to this single activity instance.
 */
public class WebActivity extends MyBaseActivity implements UIWebView, GetTempTokenView , SendMsgListener,
        RContainerService,AdapterView.OnItemClickListener, View.OnClickListener, OnShareBottomListener, CreateGroupView, BaseGroupInfoView, MySpaceView, OnWXShareListener, IWeiboHandler.Response, SpaceInfoView{

    public ImageButton ibtn_back;
    public Button btn_cancel;
    public LinearLayout nointernet;
    public TextView tryInternet;
    public FrameLayout frameLayout;
    /**
     * Address actually loaded; onGetTempTokenSuccess may append a tempToken query parameter to it.
     */
    public String weburl;
    /**
     * Address as first received, before any token is appended; copy-link and the local share
     * description use this value.
     */
    public String origalWeburl;
    /**
     * Set by onReceivedError and reloaded by the retry text, so retry repeats the failing address
     * rather than the starting one.
     */
    public String failUrl = "";
    private WebView webview;
    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    public static final int OPEN_CAMERA = 0;
    public static final int SELECT_PHOTO = 1;
    /**
     * Only one of the two upload callbacks is set per request, picked by SDK level in
     * setUploadMessage; both are cleared after every result or cancel.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private TextView title;
    private ProgressBar progressbar;
    public boolean isloaded = true;
    /**
     * True after a load error and cleared only by the retry click; while true, onPageFinished
     * leaves the no-internet view showing.
     */
    boolean fail = false;
    private BottomExpressionDialog bottomExpressionDialog;
    private SpaceInfoPresenter spaceInfoPresenter;
    private GetMySpacePresenter spaceLogPresenter;
    private AttentionSpacesPresenter attentionSpacesPresenter;
    private CreateGroupPresenter createGroupPresenter;
    private AddGroupMemberPresenter addGroupMemberPresenter;
    /**
     * File name under PHOTO_ROOT for the pending camera shot; showPictureMethod sets it and
     * onActivityResult reads it back.
     */
    private String photo_name = "";
    private String spaceId;
    /**
     * 1 when spaceId came from a spaceId query parameter, 2 when it came from companyId; it picks
     * the cloud base for relative share images and is passed to the space presenters.
     */
    private int sourceType;
    private GetTempTokenPresenter getTempTokenPresenter;
    /**
     * Share description in JSON, shaped as an object with Data (Title, Abstract, Url, Image) and
     * Code; every share path and writeShareLog parse it with Gson.
     */
    private String Desc;
    private BottomGirdActionDialog bottomGirdActionDialog;
    /**
     * Desclist and menuslist are parallel stacks with one entry per setMenus call; jsBack pops
     * both together to restore the previous page-level menu.
     */
    private List<String> Desclist = new ArrayList<String>();
    private  List<List<Menu>> menuslist = new ArrayList<List<Menu>>();
    protected RContainer container;
    /**
     * Menu list supplied by the current page. Null means no page menu, so showPop falls back to
     * the local menu and jsBack does a plain history step.
     */
    private List<Menu> menus;
    private List<Menu> localMemus;
    /**
     * Id of the last chosen menu item, or 1001 for the input box; sendMsgLisenter sends typed text
     * back to the page under this id.
     */
    private  int menuId;
    private IWXAPI wxapi;
    private IWeiboShareAPI mWeiboShareAPI = null;
    /**
     * Address of the last long-pressed image, which every action in its sheet uses.
     */
    private String imgurl = "";
    public Tencent mTencent;
    private ClipboardManager mClipboard;
    /**
     * Also passed to Tencent.onActivityResultData, so the QQ Zone outcome arrives here; only
     * completion logs a share.
     */
    IUiListener qZoneShareListener = new IUiListener() {
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(UiError e) {
            showToast(e.errorMessage);
        }

        @Override
        public void onComplete(Object response) {
            showToast(getString(R.string.errcode_success));
            writeShareLog(Constant.SPACE_BROWSING_TYPE_QQ);
        }
    };
    /**
     * Both are built in addGroupChat and read later in onCreateGroupSuccess, after the group has
     * been created asynchronously.
     */
    private ArrayList<MemberInfo> receptionMembers;
    private JSONArray jsonArray;
    /**
     * Comes from the "sample" intent extra; when true, the cancel button stays hidden on every
     * page.
     */
    private boolean sample = false;

    /**
     * The Weibo client returns its share result as a new intent; handleWeiboResponse passes it to
     * onResponse.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微博客户端返回的分享结果
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    @SuppressLint("AddJavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: share SDKs and presenters first, then the layout, then WebView
        // settings and clients, and the first load last.
        super.onCreate(savedInstanceState);
        mClipboard = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
        spaceInfoPresenter = new SpaceInfoPresenter(this);
        spaceLogPresenter = new GetMySpacePresenter(this);
        attentionSpacesPresenter = new AttentionSpacesPresenter(this);
        getTempTokenPresenter = new GetTempTokenPresenter(this);
        createGroupPresenter = new CreateGroupPresenter(this);
        addGroupMemberPresenter = new AddGroupMemberPresenter(this);
        initWX();
        initQQzone();
        initWB(savedInstanceState);

        // A return of -1 only shows a toast; setup goes on, and camera uploads may then have
        // nowhere to write.
        int SDState = CreateFileToSDCard("anterroom/photo/");
        if(SDState == -1){
            Toast.makeText(this,R.string.not_find_sd_card,Toast.LENGTH_SHORT).show();
        }
        Intent intent = getIntent();
        weburl = intent.getStringExtra("url");

        // A data URI on the intent replaces the "url" extra, so opening a link from outside takes
        // precedence.
        Uri uri = getIntent().getData();
        if (uri != null) {
            weburl = uri.toString();
        }
        origalWeburl = weburl;
        spaceId = intent.getStringExtra("spaceId");
        // With no "sourceType" extra the address is treated as a space (1) until the URL query
        // says otherwise.
        sourceType = intent.getIntExtra("sourceType", 1);
        setContentView(R.layout.activity_web);
        ibtn_back = (ImageButton) findViewById(R.id.back);
        ibtn_back.setColorFilter(getResources().getColor(R.color.white));
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        title = (TextView) findViewById(R.id.tv_title);
        frameLayout = (FrameLayout) findViewById(R.id.framelayout);
        nointernet = (LinearLayout) findViewById(R.id.nointernet);
        tryInternet = (TextView) findViewById(R.id.tryInternet);
        webview = (WebView) findViewById(R.id.webview);
        // A 10-pixel-high horizontal bar is added to the frame layout as a loading strip over the
        // page; onProgressChanged drives it.
        progressbar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10, 0));
        Drawable drawable = getResources().getDrawable(R.drawable.progressbar);
        progressbar.setProgressDrawable(drawable);
        frameLayout.addView(progressbar);
        // Keeps the WebView's default user agent and adds the app's tag after a space.
        String ua = webview.getSettings().getUserAgentString();
        String appkind = "he1ju/3";
        webview.getSettings().setUserAgentString(ua + " " + appkind);
        webview.getSettings().setJavaScriptEnabled(true);
        // The container has to exist before bridgeFor, which adds it as the JavaScript interface
        // for own pages.
        container = new RContainer(this);
        bridgeFor(weburl);
        WebSettings webSettings = webview.getSettings();
        // Cached content is used whenever present, even if stale, and the network is used only
        // when nothing is cached.
        webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webview.getSettings().setDomStorageEnabled(true);

        int sdkVersion = Build.VERSION.SDK_INT;
        // Hardware layer on KitKat and later, software below; onPageFinished drops the layer again
        // once a page is done.
        if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
            webview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        // Downloads are not handled in the WebView; each download address goes to an ACTION_VIEW
        // intent so another app deals with it.
        webview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri
                        .parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressbar.setVisibility(View.VISIBLE);
                // From KitKat on, images load with the page; below it they are held back until
                // onPageFinished switches them on.
                int sdkVersion = Build.VERSION.SDK_INT;
                if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                } else {
                    view.getSettings().setLoadsImagesAutomatically(false);
                }
                // Applies the bridge rule again for every page start, including redirects and the
                // page's own navigation that never pass through the app's loads.
                bridgeFor(url);
                // For web and file addresses the query picks the context: spaceId wins over
                // companyId, and if neither is present the earlier values stay. For example,
                // "?companyId=7" gives sourceType 2 and spaceId "7".
                if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    Map<String, String> params = RUtils.URLRequest(url);
                    if (!RUtils.isEmpty(params.get("spaceId"))) {
                        sourceType = 1;
                        spaceId = params.get("spaceId");
                    } else if (!RUtils.isEmpty(params.get("companyId"))) {
                        sourceType = 2;
                        spaceId = params.get("companyId");
                    }
                    if (sample) {
                        btn_cancel.setVisibility(View.GONE);
                    } else {
                        // The cancel button shows only when no space is known, unless this is a
                        // sample page.
                        if (RUtils.isEmpty(spaceId)) {
                            btn_cancel.setVisibility(View.VISIBLE);
                        } else {
                            btn_cancel.setVisibility(View.GONE);
                        }
                    }
                    // Clears page-supplied menus, descriptions and the dialog, so a new page
                    // starts with the local menu until it calls setMenus.
                    menus = null;
                    Desc = null;
                    menuslist.clear();
                    Desclist.clear();
                    bottomGirdActionDialog = null;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Switches on the deferred image loading used below KitKat.
                if (!view.getSettings().getLoadsImagesAutomatically()) {
                    view.getSettings().setLoadsImagesAutomatically(true);
                }
                webview.setLayerType(View.LAYER_TYPE_NONE, null);
                // If the load failed, the error view stays in place and the WebView stays hidden.
                if (!fail) {
                    nointernet.setVisibility(View.GONE);
                    webview.setVisibility(View.VISIBLE);
                }
                // The page title goes through this activity's String setTitle overload, which
                // writes to the title bar view.
                setTitle(view.getTitle());
                if (view.getContentHeight() != 0) {

                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.v("error", errorCode + "");
                // The failing address is stored for the retry text before the page is hidden
                // behind the no-internet view.
                WebActivity.this.failUrl = failingUrl;
                fail = true;
                nointernet.setVisibility(View.VISIBLE);
                view.setVisibility(View.GONE);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, with no prompt to the user.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.i("url llllll", url);
                // tel: links open the dialer and are not loaded.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if (url.startsWith("http:") || url.startsWith("https:") || url.startsWith("file:")) {
                    Map<String, String> params = RUtils.URLRequest(url);
                    if (!RUtils.isEmpty(params.get("spaceId"))) {
                        sourceType = 1;
                        spaceId = params.get("spaceId");
                    } else if (!RUtils.isEmpty(params.get("companyId"))) {
                        sourceType = 2;
                        spaceId = params.get("companyId");
                    }
                    if (sample) {
                        btn_cancel.setVisibility(View.GONE);
                    } else {
                        if (RUtils.isEmpty(spaceId)) {
                            btn_cancel.setVisibility(View.VISIBLE);
                        } else {
                            btn_cancel.setVisibility(View.GONE);
                        }
                    }
                    menus = null;
                    Desc = null;
                    menuslist.clear();
                    Desclist.clear();
                    bottomGirdActionDialog = null;
                    bridgeFor(url);
                    view.loadUrl(url);
                }

                // Always returning true means the WebView never loads a URL by itself; schemes
                // other than tel, http, https and file are neither loaded nor handed to another
                // app.
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar again for a new load and hides it one second after progress
                // reaches 100.
                if (progressbar.getVisibility() == View.GONE)
                    progressbar.setVisibility(View.VISIBLE);
                progressbar.setProgress(newProgress);
                if (newProgress == 100) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            progressbar.setVisibility(View.GONE);
                        }
                    }, 1000);

                }
                super.onProgressChanged(view, newProgress);
            }

            // openFileChooser overloads are not part of the public WebChromeClient API, so they
            // carry no @Override; each version routes to the same picker as onShowFileChooser.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                setUploadMessage(uploadMsg);
                showPictureMethod();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // Each request asks the user, with the requesting origin as the message; the last
                // argument false means the choice is not remembered for later requests.
                super.onGeolocationPermissionsShowPrompt(origin, callback);
                new AlertDialog.Builder(WebActivity.this)
                        .setTitle(R.string.warm_tips)
                        .setMessage(origin)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                setUploadMessage(uploadMsg);
                showPictureMethod();
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                setUploadMessage(uploadMsg);
                showPictureMethod();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                setUploadMessage(filePathCallback);
                showPictureMethod();
                return true;
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle(R.string.warm_tips);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(WebActivity.this);
                builder.setTitle(R.string.comfirm);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                result.cancel();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }

            //获得网页标题并设置
            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebActivity.this.setTitle(title);
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Log.d("MyApplication", message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }
        });
        Log.v("url", weburl);
        // When a user is logged in and the page is the app's own, the load waits for a temp token,
        // and onGetTempTokenSuccess appends it and loads; otherwise the address loads at once.
        if(!RUtils.isEmpty(GlobalData.getInstace().user.getToken()) && isOwnPage(weburl)){
            getTempTokenPresenter.GetTempToken();
        }else{
            webview.loadUrl(weburl);
        }

        // Calls the private onClick(), which sets up the retry and long-press listeners, not the
        // View.OnClickListener method.
        onClick();
        // sample is read only after the first load has started; the button state is set again
        // here, and later navigations read the field.
        sample = getIntent().getBooleanExtra("sample", false);
        if (sample) {
            btn_cancel.setVisibility(View.GONE);
        } else {
            if (RUtils.isEmpty(spaceId)) {
                btn_cancel.setVisibility(View.VISIBLE);
            } else {
                btn_cancel.setVisibility(View.GONE);
            }
        }
    }

    /** The app's own pages are those on the host of the service root or of an address that getServiceURL handed out. */
    private boolean isOwnPage(String url) {
        // Hosts are compared without regard to letter case. A null address, or one with no host,
        // never matches.
        String host = url == null ? null : Uri.parse(url).getHost();
        List<Object> roots = new ArrayList<Object>();
        roots.add(Constant.SERVICE_ROOT_PATH);
        // serviceMap values that are Maps add every inner value as a root; other values are
        // skipped.
        if (GlobalData.getInstace().serviceMap != null) {
            for (Object service : GlobalData.getInstace().serviceMap.values()) {
                if (service instanceof Map) {
                    roots.addAll(((Map) service).values());
                }
            }
        }
        for (Object root : roots) {
            if (host != null && host.equalsIgnoreCase(Uri.parse(String.valueOf(root)).getHost())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only the app's own pages get the native bridge. A page keeps what it was loaded with, so this
     * runs before each load the app makes, and again as any page starts.
     */
    private void bridgeFor(String url) {
        if (isOwnPage(url)) {
            // Page scripts reach the container under the name "ROCContainer".
            webview.addJavascriptInterface(container, "ROCContainer");
        } else {
            webview.removeJavascriptInterface("ROCContainer");
        }
    }
    /**
     * The API is created only once but registered on every call; after a re-creation, the launch
     * intent is checked for a pending Weibo response.
     */
    private void initWB (Bundle savedInstanceState ) {
        if (mWeiboShareAPI == null) {
            // 创建微博分享接口实例
            mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
            Path temp = new Path();
        }
        // 注册第三方应用到微博客户端中
        mWeiboShareAPI.registerApp();
        if (savedInstanceState != null) {
            // 接收微博客户端返回的分享结果
            mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
        }
    }
    private void initQQzone(){
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        }
    }

    /**
     * The retry click and the image long-press are both set up here, once, from onCreate.
     */
    private void onClick() {
        tryInternet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fail is cleared before reloading so that a successful onPageFinished shows the
                // page again.
                fail = false;
                webview.loadUrl(failUrl);
            }
        });
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only image hits open the sheet; other long-presses fall through to the WebView's
                // default handling.
                if (view instanceof WebView) {
                    WebView.HitTestResult result = ((WebView) view).getHitTestResult();
                    if (null == result)
                        return false;
                    int type = result.getType();
                    // 长按图片时弹出操作菜单
                    if (type == WebView.HitTestResult.IMAGE_TYPE ||
                            type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        imgurl = result.getExtra();
                        ActionSheetDialog dialog = new ActionSheetDialog(WebActivity.this).builder();
                        // "Open link" appears only when no space is known; it loads the image
                        // address in this WebView, with the bridge set first.
                        if(RUtils.isEmpty(spaceId)) {
                            dialog.addSheetItem(getString(R.string.open_link), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int index) {
                                    bridgeFor(imgurl);
                                    webview.loadUrl(imgurl);
                                }
                            });
                        }
                        dialog.addSheetItem(getString(R.string.copy_link), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int index) {
                                        mClipboard.setPrimaryClip(ClipData.newPlainText(null, imgurl));
                                        showToast(getString(R.string.copy_success));
                                    }
                                })
                                .addSheetItem(getString(R.string.save_picture), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int index) {
                                        // Saving runs only when a network is available; otherwise
                                        // the tap does nothing.
                                        if (AbAppUtil.isNetworkAvailable(WebActivity.this)) {
                                            new SaveImageTask().execute(imgurl);
                                        }
                                    }
                                })
                                .addSheetItem(getString(R.string.send_to_friend), ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int index) {
                                        // Sends the image address as an image message to a friend
                                        // chosen in NewShareWhereActivity.
                                        Intent intent = new Intent(WebActivity.this, NewShareWhereActivity.class);
                                        intent.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
                                        intent.putExtra("messageType", Constant.RMessageType_Image);
                                        intent.putExtra("descJson", imgurl);
                                        startActivity(intent);
                                    }
                                })
                                .setCanceledOnTouchOutside(true).setCancelable(true).show();
                    }
                }
                // Returning false leaves the long-press unconsumed, even after the sheet has been
                // shown.
                return false;
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // The back key always goes to jsBack and is always consumed, so the activity only closes
        // when jsBack calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            jsBack(null);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        // Registers for WeChat share results while shown; onDestroy unregisters, and
        // onWXShareSuccess logs the share.
        GlobalHelper.getInstance().registerWXShareListener(this);
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri result = null;
        // The QQ Zone result is forwarded for every request code before the upload cases are
        // handled.
        Tencent.onActivityResultData(requestCode,resultCode,data, qZoneShareListener);
        switch (requestCode) {
            case OPEN_CAMERA:
                // Runs only if a chooser request is pending. The SDK check matches the one in
                // setUploadMessage, so the callback for the current level is the one that gets
                // called.
                if (mUploadMessage != null || mUploadMessageForAndroid5 != null) {
                    if (resultCode == RESULT_OK) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            // The camera wrote the photo to the file given as EXTRA_OUTPUT, so the
                            // result is rebuilt from PHOTO_ROOT plus photo_name and not read from
                            // data.
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{RUtils.getUriFromFile(new File(
                                    PHOTO_ROOT + photo_name))});
                        } else {
                            mUploadMessage.onReceiveValue(RUtils.getUriFromFile(new File(
                                    PHOTO_ROOT + photo_name)));
                        }
                    } else {
                        // A cancelled or failed capture answers null, which closes the page's
                        // chooser so it can open again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                        } else {
                            mUploadMessage.onReceiveValue(null);
                        }
                    }
                    // Both callbacks are cleared, so a later result cannot call a callback that
                    // has already been used.
                    mUploadMessageForAndroid5 = null;
                    mUploadMessage = null;
                }
                break;

            case SELECT_PHOTO:

                if (mUploadMessage != null || mUploadMessageForAndroid5 != null) {
                    // The picked image's URI comes from data; no data or a non-OK result leaves
                    // result null, and the page then gets null.
                    if (data != null && resultCode == RESULT_OK) {
                        result = data.getData();
                    }
                    if (result != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                        } else {
                            mUploadMessage.onReceiveValue(result);
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mUploadMessageForAndroid5.onReceiveValue(null);
                        } else {
                            mUploadMessage.onReceiveValue(null);
                        }
                    }
                    mUploadMessageForAndroid5 = null;
                    mUploadMessage = null;

                }
                break;
        }
    }

    /**
     * Takes a raw ValueCallback so that both the Uri and the Uri[] forms can be passed in; from
     * Lollipop on it is stored as the array form.
     */
    public void setUploadMessage(ValueCallback uploadMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mUploadMessageForAndroid5 = uploadMessage;
        } else {
            mUploadMessage = uploadMessage;
        }
    }

    @Override
    protected void onDestroy() {
        GlobalHelper.getInstance().unregisterWXShareListener(this);
        // The WebView is destroyed before the activity's own teardown.
        webview.destroy();
        super.onDestroy();
    }

    @Override
    public void back(View v) {
        finish();
    }

    /**
     * Uses the page's menu if the page supplied one; otherwise it builds the local share menu
     * fresh on every call, which also rebuilds Desc from the current title.
     */
    public void showPop(View v) {
        if(menus != null) {
            JsPopAdapter jsPopAdapter = new JsPopAdapter(this);
            jsPopAdapter.setMenus(menus);
            bottomGirdActionDialog = new BottomGirdActionDialog(this,R.style.ActionSheetDialogStyle);
            bottomGirdActionDialog.setAdapter(jsPopAdapter);
            bottomGirdActionDialog.setItemClick(this);
            bottomGirdActionDialog.showPopupWindow(v);
        }else{
            createLocalMenu();
            JsPopAdapter jsPopAdapter = new JsPopAdapter(this);
            jsPopAdapter.setMenus(localMemus);
            bottomGirdActionDialog = new BottomGirdActionDialog(this,R.style.ActionSheetDialogStyle);
            bottomGirdActionDialog.setAdapter(jsPopAdapter);
            bottomGirdActionDialog.setItemClick(this);
            bottomGirdActionDialog.showPopupWindow(v);
        }
    }

    /**
     * The ids match cases in onItemClick: 10003 friend, 10005 WeChat friend, 10006 WeChat moments,
     * 10009 QQ Zone, 10010 Weibo and 10012 copy link.
     */
    public void createLocalMenu(){
        localMemus = new ArrayList<Menu>();
        Menu menu = new Menu();
        menu.setLocal(true);
        menu.setId(10003);
        menu.setTitle(getString(R.string.he1ju_friend));
        menu.setResId(R.mipmap.icon_share_friend);
        localMemus.add(menu);

        Menu menu1 = new Menu();
        menu1.setLocal(true);
        menu1.setId(10005);
        menu1.setTitle(getString(R.string.wxfriend));
        menu1.setResId(R.mipmap.icon_share_wx_friend);
        localMemus.add(menu1);

        Menu menu2 = new Menu();
        menu2.setLocal(true);
        menu2.setId(10006);
        menu2.setTitle(getString(R.string.send_to_wxfriend_circle));
        menu2.setResId(R.mipmap.icon_share_friend_circle);
        localMemus.add(menu2);

        Menu menu3 = new Menu();
        menu3.setLocal(true);
        menu3.setId(10009);
        menu3.setTitle(getString(R.string.send_to_qq));
        menu3.setResId(R.mipmap.icon_share_qq);
        localMemus.add(menu3);

        Menu menu4 = new Menu();
        menu4.setLocal(true);
        menu4.setId(10010);
        menu4.setTitle(getString(R.string.send_to_xlwb));
        menu4.setResId(R.mipmap.icon_share_wb);
        localMemus.add(menu4);

        Menu menu5 = new Menu();
        menu5.setLocal(true);
        menu5.setId(10012);
        menu5.setTitle(getString(R.string.copy_link));
        menu5.setResId(R.mipmap.icon_copy_link);
        localMemus.add(menu5);
        // Desc is replaced with a description of origalWeburl that uses the page title as its
        // abstract and an empty image. If the JSON build fails, Desc stays an empty string.
        Desc = "";
        JSONObject desc = new JSONObject();
        JSONObject Data = new JSONObject();
        try {
            Data.put("Title",getString(R.string.share));
            Data.put("Abstract", title.getText().toString());
            Data.put("Url", origalWeburl);
            Data.put("Image", "");

            desc.put("Data",Data);
            desc.put("Code",Constant.CUSTOM_CODE_SHARE_LINK);
            Desc = desc.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void setTitle(String title) {
        // An overload taking String, not the Activity setTitle(CharSequence); the WebView
        // callbacks resolve to this one because they pass Strings.
        RUtils.setTextView(this.title, title, 8);
    }

    public void showPictureMethod() {
        // The sheet cannot be dismissed by outside taps, so the only ways out are the cancel
        // button, which answers null, or a choice that leads to onActivityResult.
        new ActionSheetDialog(this).setCancel_listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mUploadMessageForAndroid5.onReceiveValue(null);
                } else {
                    mUploadMessage.onReceiveValue(null);
                }
                mUploadMessageForAndroid5 = null;
                mUploadMessage = null;
            }
        }).builder().setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.take_photo), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // A timestamp name gives each capture its own file, so an earlier
                                // photo is not overwritten.
                                photo_name = System.currentTimeMillis() + ".jpg";
                                //新建Intent
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                //设置照片保存位置
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, RUtils.getUriFromFile(new File(
                                        PHOTO_ROOT + photo_name)));
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(intent, OPEN_CAMERA);
                            }
                        })
                .addSheetItem(getString(R.string.photo_albums), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Opens the gallery limited to images; the pick comes back under
                                // SELECT_PHOTO.
                                Intent intent = new Intent(Intent.ACTION_PICK, null);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                startActivityForResult(intent, SELECT_PHOTO);
                            }
                        }).show();
    }

    @Override
    public void iamgeAction(String json) {

    }

    @Override
    public void setMenus(String json,int block,String error) {
        // An empty-string Params is turned into an empty object before parsing, so Gson can map
        // Params onto an object field of Menu.
        String s = json.replace("\"Params\":\"\"","\"Params\":{}");
        try {
            JSONObject jsonObject = new JSONObject(s);
            // Code and Menus are taken out; the remaining fields become the Data part of the share
            // description.
            jsonObject.remove("Code");
            String setMenus = jsonObject.remove("Menus").toString();
            // If Image is missing, get throws JSONException before any field changes, so the
            // previous menus and Desc stay.
            String Image = (String)jsonObject.get("Image");
            // A relative image path gets the space or company cloud base prefix, chosen by
            // sourceType. Any other sourceType leaves it as it is.
            if(!Image.startsWith("http://") && !Image.startsWith("https://")){
                if(sourceType == 1){
                    Image = Constant.SPACE_CLOUD_URL + Image;
                }else if(sourceType == 2){
                    Image = Constant.COMPANY_CLOUD_URL + Image;
                }
            }
            jsonObject.put("Image",Image);
            JSONObject descJSONObject = new JSONObject();
            descJSONObject.put("Data",jsonObject);
            descJSONObject.put("Code",Constant.CUSTOM_CODE_SHARE);
            Desc = descJSONObject.toString();

            Gson gson = new Gson();
            menus = gson.fromJson(setMenus, new TypeToken<List<Menu>>() {
            }.getType());
            // Pushed onto the parallel stacks so that jsBack can go back to this level.
            Desclist.add(Desc);
            menuslist.add(menus);
            JsPopAdapter jsPopAdapter = new JsPopAdapter(this);
            jsPopAdapter.setMenus(menus);
            // The dialog is prepared here but not shown; showPop builds a new one when the user
            // opens the menu.
            bottomGirdActionDialog = new BottomGirdActionDialog(this, R.style.ActionSheetDialogStyle);
            bottomGirdActionDialog.setAdapter(jsPopAdapter);
            bottomGirdActionDialog.setItemClick(this);
            // An empty menu list leaves the cancel button as it was.
            if (menus.size() > 0) {
                btn_cancel.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs the QQ client. Desc is parsed by Gson into nested maps, and an empty image falls back
     * to the user's face image.
     */
    public void shareQQzone(String Desc) {
        if(!RUtils.isQQClientAvailable(this)){
            showToast(getString(R.string.install_qq));
        }else {
            Gson gson = new Gson();
            Map<String, Map<String, String>> map1 = gson.fromJson(Desc, Map.class);

            Map<String, String> map = map1.get("Data");
            String title = map.get("Title");
            String description = map.get("Abstract");
            final String url = map.get("Url");
            String Image = map.get("Image");

            final Bundle params = new Bundle();
            if (RUtils.isEmpty(Image)) {
                Image = GlobalData.getInstace().user.getFaceImage();
            }
            params.putInt("req_type", 1);
            params.putString("title", title);
            params.putString("summary", description);
            params.putString("targetUrl", url);
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(Image);
            params.putStringArrayList("imageUrl", imageUrls);
            doShareToQzone(params);
        }
    }
    private void doShareToQzone(final Bundle params) {
        // The share call is posted to the Tencent SDK's main-thread handler.
        ThreadManager.getMainHandler().post(new Runnable() {

            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQzone(WebActivity.this, params, qZoneShareListener);
                }
            }
        });
    }

    /**
     * Needs the Weibo client. The thumbnail is downloaded first, and success, error or empty all
     * go on to the two-argument shareWB, with null when there is no bitmap.
     */
    public void shareWB(String Desc) {
        if(!RUtils.isWeiboInstalled(this)){
            showToast(getString(R.string.install_weibo));
        }else {
        Gson gson = new Gson();
        Map<String, Map<String, String>> map1 = gson.fromJson(Desc, Map.class);

        Map<String, String> map = map1.get("Data");
        String title = map.get("Title");
        String description = map.get("Abstract");
        final String url = map.get("Url");
        String Image = map.get("Image");
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        // 下载分享缩略图
        AbImageLoader mAbImageLoader = AbImageLoader.getInstance(this);
        mAbImageLoader.download(null, Image, -1, -1, new AbImageLoader.OnImageListener() {
            @Override
            public void onSuccess(ImageView iv, Bitmap bitmap) {
                shareWB(weiboMessage, bitmap);
            }

            @Override
            public void onLoading(ImageView iv) {
            }

            @Override
            public void onError(ImageView iv) {
                shareWB(weiboMessage, null);
            }

            @Override
            public void onEmpty(ImageView iv) {
                shareWB(weiboMessage, null);
            }
        });
    }
    }

    /**
     * Title, abstract and link are read again from the Desc field, not from any argument.
     */
    public void shareWB(WeiboMultiMessage weiboMessage, Bitmap thumb) {
        Gson gson = new Gson();
        Map<String, Map<String, String>> map1 = gson.fromJson(Desc, Map.class);

        Map<String, String> map = map1.get("Data");
        String title = map.get("Title");
        String description = map.get("Abstract");
        final String url = map.get("Url");
        Bitmap oldthumb = thumb;
        // 缩放缩略图
        thumb = RUtils.getWXThumb(this,thumb);
        // The thumbnail is shrunk by the returned factor. For example, a factor of 4 makes a 400
        // by 300 bitmap into 100 by 75.
        int size = RUtils.calculateInSampleSize(thumb, 100, 100);
        thumb = Bitmap.createScaledBitmap(thumb, thumb.getWidth() / size, thumb.getHeight() / size, true);

        WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        mediaObject.title = title;
        // An empty abstract falls back to the title as the description.
        if (RUtils.isEmpty(description)) {
            mediaObject.description = title;
        } else {
            mediaObject.description = description;
        }
        // 设置 Bitmap 类型的图片到网页对象里
        mediaObject.setThumbImage(thumb);
        // The scaled copy is recycled once it has been set, but only when it is a different object
        // from the bitmap passed in.
        if(oldthumb != thumb){
            thumb.recycle();
        }
        mediaObject.actionUrl = url;
        mediaObject.defaultText = title;
        weiboMessage.mediaObject = mediaObject;

        TextObject textObject = new TextObject();
        textObject.text = title;
        weiboMessage.textObject = textObject;

        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // The current time in milliseconds serves as the transaction id of the request.
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.multiMessage = weiboMessage;
        mWeiboShareAPI.sendRequest(this, request);
    }

    @Override
    public void shareWX(final int flag, String Desc) {//0分享好友，1分享朋友圈
        if(!RUtils.isWeixinAvilible(this)){
            showToast(getString(R.string.install_weixin));
        }else {
            // Reads title, abstract, link and image from the given description; the webpage
            // message is built before the thumbnail download, and the flag goes through unchanged.
            Gson gson = new Gson();
            Map<String, Map<String, String>> map1 = gson.fromJson(Desc, Map.class);

            Map<String, String> map = map1.get("Data");
            String title = map.get("Title");
            String description = map.get("Abstract");
            final String url = map.get("Url");
            String Image = map.get("Image");
            final WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            final WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = description;

            AbImageLoader mAbImageLoader = AbImageLoader.getInstance(this);
            mAbImageLoader.download(null, Image, -1, -1, new AbImageLoader.OnImageListener() {
                @Override
                public void onSuccess(ImageView iv, Bitmap bitmap) {
                    shareWX(msg, bitmap, flag);
                }

                @Override
                public void onLoading(ImageView iv) {
                }

                @Override
                public void onError(ImageView iv) {
                    shareWX(msg, null, flag);
                }

                @Override
                public void onEmpty(ImageView iv) {
                    shareWX(msg, null, flag);
                }
            });
        }
    }

    public void shareWX(WXMediaMessage msg, Bitmap thumb, int flag) {
        // Hands the message, thumbnail and flag to RUtils together with the WeChat API from
        // initWX.
        RUtils.shareWX(this, wxapi, msg, thumb, flag);
    }
    @Override
    public void shareWXFriend(){
    }

    @Override
    public void showInputView(String json,int block,String error) {
        // Id 1001 marks the text from the input box, so sendMsgLisenter reports it to the page
        // under that id.
        menuId = 1001;
        showInputPostView("");
    }
    private void showInputPostView(final String hint) {

        bottomExpressionDialog = new BottomExpressionDialog(this, R.style.BottomExpressionDilaog)
                .setSendMsgListener(this);
        bottomExpressionDialog.showPopupWindow(null);
        // The dialog is shown first and its input view 201 ms later on the global handler.
        MyApplication.getInstance().globalHandler.postDelayed(new Runnable() {
            public void run() {
                bottomExpressionDialog.showInputPostView(hint);
            }
        }, 201);
    }

    private void hideInputPostView() {
        if (bottomExpressionDialog != null && bottomExpressionDialog.isShowing())
            bottomExpressionDialog.dismiss();
    }
    @Override
    public void noAttentionSpace(String json,int block,String error) {
        // block 0 means success. The space is removed from the global list, listeners are told,
        // and the activity closes; any other block value does nothing.
        if(block == 0) {
            SpaceInfo spaceInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
            GlobalData.getInstace().spaceInfos.remove(spaceInfo);
            GlobalHelper.getInstance().executeGroupChangeListener();
            finish();
        }
    }
    @Override
    public void attentionSpace(String json, int block, String error) {
        // On success the user's attention spaces are fetched again; getUserAttentionSpacesSuccess
        // then calls advice.
        if(block == 0) {
            Gson gson = new Gson();
            Map<String, String> spaceInfoMap = gson.fromJson(json, Map.class);
            attentionSpacesPresenter.getUserAttentionSpaces(sourceType, spaceId);
        }
    }
    @Override
    public void advice() {
        // One member opens a one-to-one chat. With several, only reception members go on to
        // addGroupChat; with none, nothing happens.
        SpaceInfo spaceInfo = GlobalData.getInstace().getSpaceBySpaceId(spaceId);
        ArrayList<MemberInfo> selectMemberInfos = spaceInfo.members;
        if(selectMemberInfos.size() > 0){
            if(selectMemberInfos.size() == 1){
                Intent intent = new Intent(this, ChatNewActivity.class);
                intent.putExtra("chatType", ChatNewActivity.CHATTYPE_C2C);
                intent.putExtra("userName", selectMemberInfos.get(0).getTXUserId());
                intent.putExtra("userinfo", selectMemberInfos.get(0));
                startActivity(intent);
            }else{
                ArrayList<MemberInfo> memberInfos = new ArrayList<>();
                for (MemberInfo m : selectMemberInfos){
                    if(m.getIsCustomerService() == Constant.SPACE_RECEPTION_MEMBER){
                        memberInfos.add(m);
                    }
                }
                addGroupChat(spaceInfo, memberInfos);
            }
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showProject(){
        Intent intent = new Intent(this,ProjectInfosFremWebActivity.class);
        startActivity(intent);
    }

    @Override
    public void showSingleProject(String ProjectId){
        Intent intent = new Intent(this,ProjectHomePageActivity.class);
        intent.putExtra("ProjectId",ProjectId);
        startActivity(intent);
    }

    /**
     * Builds the chat member list with the current user first as owner, then each reception
     * member; txids ends up as the user's id followed by every member's.
     */
    private void addGroupChat(final SpaceInfo spaceInfo, ArrayList<MemberInfo> memberInfos){
        receptionMembers = new ArrayList<>();
        jsonArray = new JSONArray();
        ArrayList<String> txids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        receptionMembers.add(GlobalData.getInstace().metoMember(GlobalData.getInstace().user));
        JSONObject jsonObject = new JSONObject();
        try {
            txids.add(GlobalData.getInstace().user.getTXUserId());
            jsonObject.put("UserId",GlobalData.getInstace().user.getId());
            jsonObject.put("RemarkName",GlobalData.getInstace().user.getNickName());
            jsonObject.put("TXUserId",GlobalData.getInstace().user.getTXUserId());
            jsonObject.put("MemberType", Constant.MEMBERTYPE_OWNER);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(memberInfos != null && memberInfos.size() > 0) {
            for (MemberInfo memberInfo : memberInfos) {
                JSONObject jsonObject1 = new JSONObject();
                try {
                    jsonObject1.put("UserId", memberInfo.getUserId());
                    jsonObject1.put("RemarkName", memberInfo.getNickName());
                    jsonObject1.put("TXUserId", memberInfo.getTXUserId());
                    jsonArray.put(jsonObject1);
                    txids.add(memberInfo.getTXUserId());
                    names.add(memberInfo.getNickName());
                    receptionMembers.add(GlobalData.getInstace().membertoMember(memberInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        GroupInfo tagGroupInfo = null;
        // Reuses a group only if it has as many members as txids and every txid is among them. For
        // example, txids [me, a] match a group [me, a], while [me, b] stops at a.
        for(GroupInfo groupInfo: GlobalData.getInstace().groupInfos){
            if(groupInfo.members.size() == txids.size()){
                boolean isFind = false;
                for(String txid: txids){
                    boolean find = false;
                    for (UserInfo memberInfo: groupInfo.members) {
                        if(txid.equals(memberInfo.getTXUserId())){
                            find = true;
                            break;
                        }
                    }
                    isFind = find;
                    if(!find){
                        break;
                    }
                }
                if(isFind){
                    tagGroupInfo = groupInfo;
                    break;
                }
            }
        }
        // An existing group opens straight away and this activity closes. Otherwise a group is
        // created, and the collected lists wait for onCreateGroupSuccess.
        if(tagGroupInfo != null){
            Intent intent = new Intent(this, ChatNewActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("chatType", ChatNewActivity.CHATTYPE_GROUP);
            intent.putExtra("groupID", tagGroupInfo.getTXGroupId());
            intent.putExtra("groupName", tagGroupInfo.getName());
            startActivity(intent);
            finish();
        }else {
            onCreateGroup(spaceInfo.getName(), txids, names, memberInfos);
        }
    }
    public void onCreateGroup(String spaceName, ArrayList<String> txids, ArrayList<String> nicknames, ArrayList<MemberInfo> memberInfos){
        // The new group's name is the user's nickname, an underscore, and the space name.
        String groupname = GlobalData.getInstace().user.getNickName();
        groupname = groupname + "_" + spaceName;
        createGroupPresenter.createGroup(txids,groupname,memberInfos);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is read from the page menu if there is one, else from the local menu; if
        // both are null, menuId keeps its last value.
        if(menus != null) {
            menuId = menus.get(position).getId();
        }else{
            if(localMemus != null) {
                menuId = localMemus.get(position).getId();
            }
        }
        switch (menuId) {
            case 10002:
                advice();
                break;
            case 10003:
                Intent intent1 = new Intent(this, NewShareWhereActivity.class);
                intent1.putExtra("shareType", Constant.GROUP_TYPE.GROUP_TYPE_FRIEND);
                intent1.putExtra("descJson", Desc);
                startActivity(intent1);
                break;
            case 10004:
                Intent intent2 = new Intent(this, SpaceInfoActivity.class);
                intent2.putExtra("spaceId", spaceId);
                intent2.putExtra("sourceType", sourceType);
                intent2.putExtra("from_webActivity", true);
                startActivity(intent2);
                break;

            case 10005://微信好友
                 shareWX(0, Desc);
                break;
            case 10006://微信朋友圈
                shareWX(1, Desc);
                break;
            case 10007:
                // The target gets spaceId appended after "?". Only own pages also receive userId
                // and token, and the bridge is set before the load.
                String url = menus.get(position).getParams().getUrl();
                bridgeFor(url);
                webview.loadUrl(url + "?spaceId=" + spaceId + (isOwnPage(url)
                        ? "&userId=" + GlobalData.getInstace().user.getId()
                        + "&token=" + GlobalData.getInstace().user.getToken() : ""));

                break;
            case 10009://QQ空间
                shareQQzone(Desc);
                break;
            case 10010://微博
                shareWB(Desc);
                break;
            case 10011:
                // The result comes back in removeSpaceAttentionSuccess, which closes the activity.
                spaceInfoPresenter.removeSpaceAttention(sourceType,spaceId);
                break;
            case 10012:
                mClipboard.setPrimaryClip(ClipData.newPlainText(null, origalWeburl));
                showToast(getString(R.string.copy_success));
                break;
            default:
                // Unknown ids are reported to the page through jsExecute only when the item's
                // action is 2.
                if(menus.get(position).getAction() == 2) {
                    jsExecute(menuId, 0, "", "");
                }
                break;
        }
        // Dismisses the dialog created by showPop.
        bottomGirdActionDialog.dismiss();
    }

    /**
     * Gson writes a JSON object with the keys Id, Code, Data and Error, in HashMap order; it is
     * passed inside single quotes to RJSContainer.execute in the page.
     */
    public void jsExecute(int Id, int Code, String data, String error) {
        Map<String, Object> executeJson = new HashMap<>();
        executeJson.put("Id", Id);
        executeJson.put("Code", Code);
        executeJson.put("Data", data);
        executeJson.put("Error", error);
        String paramJson = new Gson().toJson(executeJson);
        webview.loadUrl("javascript:RJSContainer.execute('" + paramJson + "')");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void OnShareBottomListener(Constant.GROUP_TYPE group_type) {

        Intent intent = new Intent(this, NewShareWhereActivity.class);
        intent.putExtra("shareType", group_type);
        intent.putExtra("descJson", Desc);
        startActivity(intent);
    }

    public void jsBack(View view) {
        // With no page menu, back is a history step: the bridge is set for the entry at the
        // current index minus one before goBack, and with no history the activity closes.
        if (menus == null) {
            if (webview.canGoBack()) {
                WebBackForwardList history = webview.copyBackForwardList();
                bridgeFor(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
                webview.goBack();
            } else {
                finish();
            }
        } else {

            // Pops the parallel stacks. Desc and menus go back to the previous entry while one is
            // left; after the last pop they keep their current values.
            if (Desclist.size() > 0) {
                Desclist.remove(Desclist.size() - 1);
                if (Desclist.size() > 0) {
                    Desc = Desclist.get(Desclist.size() - 1);
                }
            }
            if (menuslist.size() > 0) {
                menuslist.remove(menuslist.size() - 1);
                if (menuslist.size() > 0) {
                    menus = menuslist.get(menuslist.size() - 1);
                }
            }
            bottomGirdActionDialog = null;
            // Id 2 tells the page to handle back itself. menus stays non-null until the next http,
            // https or file page start clears it.
            jsExecute(2, 0, "", "");

        }
    }

    @Override
    public void getUserAttentionSpacesSuccess(SpaceInfo spaceInfo) {
        GlobalHelper.getInstance().executeGroupChangeListener();
        // The space from the result fills spaceId only when none is known yet.
        if(RUtils.isEmpty(spaceId)){
            spaceId = spaceInfo.getSpaceId();
        }
        advice();
    }

    @Override
    public void getSpacesInfoSuccess(SpaceInfo spaceInfo) {

    }

    @Override
    public void getSpacesInfoByConditionsSuccess(ArrayList<SpaceInfo> spaceInfos) {

    }

    @Override
    public void addUserAttentionSpacesSuccess(SpaceInfo spaceInfo) {
    }

    @Override
    public void removeSpaceAttentionSuccess(SpaceInfo spaceInfo) {
        // The space is removed from the space or company list, chosen by its sourceType; listeners
        // are told and the activity closes even when the result is null.
        if(spaceInfo != null){
            if(spaceInfo.getSourceType() == 1){
                GlobalData.getInstace().spaceInfos.remove(spaceInfo);
            }else if(spaceInfo.getSourceType() == 2){
                GlobalData.getInstace().companySpaceInfos.remove(spaceInfo);
            }
        }
        GlobalHelper.getInstance().executeGroupChangeListener();
        finish();
    }

    public void initWX() {
        wxapi = RUtils.initWX(this);
    }

    @Override
    public void onGetTempTokenSuccess(String tempToken) {
        // Adds tempToken with "&" if the address already has a query and with "?" otherwise; for
        // example "a?x=1" becomes "a?x=1&tempToken=T".
        if(weburl.contains("?")) {
            weburl = weburl + "&tempToken=" + tempToken;
        }else{
            weburl = weburl + "?tempToken=" + tempToken;
        }
        webview.loadUrl(weburl);
    }

    @Override
    public void sendMsgLisenter(String content) {
        // Newlines become <br/> so the page shows line breaks, and the text goes to the page under
        // the current menuId.
        jsExecute(menuId, 0, content.replace("\n", "<br/>"), "");
        hideInputPostView();
    }

    @Override
    public void onCreateGroupSuccess(GroupInfo groupInfo) {
        // Adds the members gathered in addGroupChat to the new group; onAddMemberSuccess then
        // opens it.
        addGroupMemberPresenter.addMembers(groupInfo, jsonArray, receptionMembers);
    }
    @Override
    public void onAddMemberSuccess(GroupInfo groupInfo) {
        GlobalHelper.getInstance().executeGroupChangeListener();
        Intent intent = new Intent(this,ChatNewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType",ChatNewActivity.CHATTYPE_GROUP);
        intent.putExtra("groupID",groupInfo.getTXGroupId());
        intent.putExtra("groupName",groupInfo.getName());
        startActivity(intent);
        finish();
    }

    @Override
    public void onDeleteGroupSuccess() {

    }

    @Override
    public void onRemoveMemberSuccess() {

    }

    @Override
    public void onQuitSuccess(GroupInfo groupInfo) {

    }
    public void writeShareLog(int BrowsingType){
        // Logs only when the page supplied a menu, taking the shared link from Desc. Types other
        // than QQ, WeChat and Weibo leave Content unset.
        if(menus != null) {
            Gson gson = new Gson();
            Map<String, Map<String, String>> map = gson.fromJson(Desc, Map.class);
            Map<String, String> dataMap = map.get("Data");
            String url = dataMap.get("Url");
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("SpaceId", spaceId);
                jsonObject.put("UserId", GlobalData.getInstace().user.getId());
                jsonObject.put("BrowsingType", BrowsingType);
                jsonObject.put("BrowsingUrl", url);
                if(BrowsingType == Constant.SPACE_BROWSING_TYPE_QQ){
                    jsonObject.put("Content", " 分享到QQ空间");
                }else if(BrowsingType == Constant.SPACE_BROWSING_TYPE_WX){
                    jsonObject.put("Content", " 分享到微信");
                }else if(BrowsingType == Constant.SPACE_BROWSING_TYPE_WB){
                    jsonObject.put("Content", " 分享到微博");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            spaceLogPresenter.setSpaceBrowsingLog(spaceId, jsonObject);
        }
    }
    @Override
    public void onGetMySpaceSuccess() {

    }

    @Override
    public void onWXShareSuccess() {
        writeShareLog(Constant.SPACE_BROWSING_TYPE_WX);
    }

    @Override
    public void onResponse(BaseResponse baseResp) {
        if (baseResp != null) {
            // Codes 0, 1 and 2 each show a toast, and only 0 logs the share; any other code is
            // ignored.
            switch (baseResp.errCode) {
                case 0: // 成功
                    Toast.makeText(this, R.string.errcode_success, Toast.LENGTH_SHORT).show();
                    writeShareLog(Constant.SPACE_BROWSING_TYPE_WB);
                    break;
                case 1: // 取消
                    Toast.makeText(this, R.string.errcode_cancel, Toast.LENGTH_SHORT).show();
                    break;
                case 2: // 失败
                    Toast.makeText(this,
                            getString(R.string.errcode_fail)
                                    + "Error Message: " + baseResp.errMsg,
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }

}
