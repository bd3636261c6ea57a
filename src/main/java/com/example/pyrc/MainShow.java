/*
 * Hosts the job site's pages in a full-screen Html5WebView, with a native top bar (back, share,
 * menu, search) whose layout is chosen from the "bundle" extra of the launching Intent. onCreate
 * reads that bundle through getParameter, loads the saved login from SharedPreferences, logs in
 * again on a background thread to capture a session cookie for the WebView, then calls weblink to
 * either switch Main's tab fragments or load the page here.
 * Html5WebViewClient.shouldOverrideUrlLoading routes every tapped link: other schemes and hosts go
 * to the system, target_id query values open a new MainShow or switch Main's tabs, and the rest
 * load in place. Page script calls back through JsObject for login, logout, photo picking and
 * closing pages. Navigation state is shared with other screens through static pyrc_Config fields:
 * the URL stack web_url_on, the open-page depth cengnum, currentFragment and the login fields.
 */
package com.example.pyrc;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;

import util.MD5Util;
import util.StringUtils;

/**
 * Each instance is one page layer; several can be open at once, and they coordinate only through
 * pyrc_Config statics and the static instance pointer.
 */
public class MainShow extends Activity {

    private EditText dosearch_text;
    public static EditText title_edit;
    private ImageView dosubmit_but;
    /**
     * Filled from the remote version file by the background runnable and passed to the handler as
     * msg.arg1, to be compared with the installed code in vercode (msg.arg2).
     */
    private int newVerCode = 0;
    private int vercode;
    private Intent intent;
    private ProgressBar progressBar;
    private String url;
    /**
     * Requested as one group whenever write access to external storage is missing, so the location
     * and phone-state permissions are asked for in the same dialog.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<Class<?>, Activity>();
    public RefreshLayout refreshLayout;
    /**
     * Built in code rather than inflated, and added to web_layout; that same container is where
     * showFragment adds fragments.
     */
    public Html5WebView mWebView;
    private FrameLayout mLayout;
    private AlertDialog.Builder xxbuilder;
    public ProgressDialog progressDialog;
    public android.app.AlertDialog zjbuilder = null;
    public static ImageView loaddowning;
    public FragmentManager manager;
    public int webpage;
    private IWXAPI wxApi;
    private static final String CONSTANTS_GO_BACK = "/CONSTANTS_GO_BACK#";
    /**
     * URL handed to the share targets; onCreate starts it from mUrl with the app host swapped for
     * the m. host, and shouldOverrideUrlLoading replaces it with each link that is opened.
     */
    public String webURL;
    /**
     * Share description, taken from the third "_"-separated part of the page title, or from the
     * whole title when it has no "_".
     */
    public String webAbout;
    public ShareDiaog shareDiaog;
    public static int webpage_stop = 1;
    public float getoldy = 0;
    public float getnewy = 0;
    /**
     * Progress dialog shown while a page loads; null means none is showing, which is how the
     * refresh listener and onPageStarted avoid stacking a second one.
     */
    public Loading_view loading;
    public int fenpage = 1;
    /**
     * Filled in onPause and read first by weblink, ahead of savedInstanceState, when deciding
     * whether to restore the WebView.
     */
    public Bundle webViewState;
    /**
     * Points at the most recently created MainShow; Zhaopian_url goes through it, so with several
     * layers open the image call reaches the newest page.
     */
    public static MainShow instance = null;
    public Timer timer = null;
    /**
     * Last progress value from onProgressChanged; the timeout runnable treats anything other than
     * 100 as a page that has not finished.
     */
    public int pagejiazai = 0;
    /**
     * Static header bar shared by every instance; it collapses to height 0 while the keyboard is
     * up and is restored to pyrc_Config.rlStatusHeight on hide, on back, and on each overridden
     * link.
     */
    public static RelativeLayout layout;
    private int alert_zt = 0;
    private int fanhui_zt = 0;
    public float shuaxin_start = 0;
    /**
     * Back-handling mode: 0 means back first uses this page's WebView history and then closes this
     * layer, 1 means back walks the tab fragments' histories. onCreate sets it to 0, and back sets
     * it to 1 once isTaskRoot() reports this as the last activity.
     */
    private int root_id = 1;
    /**
     * Replaced by getParameter before first use; also the URL that pull-to-refresh and the timeout
     * dialog reload, and that the search updates.
     */
    private String mUrl = "http://app.jobsite.example/index.asp";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Static start address; a "yd_url" or "xiaoxi_url" extra overrides it, in onCreate and again
     * in onNewIntent.
     */
    public static String web_url;
    public ResolveInfo homeInfo;
    public static String yd_url;
    public static String xiaoxi_url;
    private String chuan = "";
    private String activity_name;
    /**
     * Registered in onResume and unregistered in onPause, so the two calls must stay paired.
     */
    NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Static millisecond timestamp appended as md or DateTime to many of the site URLs; it is
     * reassigned twice in onCreate.
     */
    public static Long xttime;
    private String topbuju = "0";
    private String topbuju_leibie = "";
    public ImageView loaddown;
    public LinearLayout loading_list_d;
    public ImageView loadup;
    public float loadheight;
    public TextView loadtitle;
    /**
     * 1 while the activity is alive and 0 after onDestroy; the loading dialog is created and
     * dismissed only while it is 1.
     */
    public int xiaohui = 1;
    /**
     * target_id value of the current URL, read by getValueByName; it decides the routing in
     * weblink and shouldOverrideUrlLoading.
     */
    public String target_type;
    public String target_leixing;
    public String target_rcid;
    /**
     * Created on the main thread, so callOnJs_exit, which runs off that thread, can post
     * updateUIRunnable to it.
     */
    public Handler UIhandler = null;
    public ConnectivityManager cwjManager;
    /**
     * Output buffer of gaoDeToBaidu: index 0 holds the converted longitude and index 1 the
     * latitude; every call overwrites it.
     */
    private double[] bd_lat_lon = new double[2];
    private String messagelist;
    /**
     * Parts of the last JS alert message split on "#"; the alert's confirm button reads this field
     * later, so it must hold the parts of the alert being shown.
     */
    private String[] messagearr = new String[1];
    public static String Zhaopian_url_imgurl;
    /**
     * Page chosen by weblink for a push target; it stays at its previous value when leixing
     * matches none of the known cases.
     */
    public String mi_ts_url;
    public static int ccnum = 1;
    protected Context tscontext;
    public static int pagenum_start;
    public static int pagenum = 2;
    public static DataBaseOpenHelper dbHelper;
    public float MOVE_SPEED = 8;
    public float pullDownY = 0;
    public static String user_temp_id;
    public String[] webTitle_arry;
    public String webTitle;
    public static String Shuaxin_page;
    private RelativeLayout RelrlStatus;
    private ImageView logo_top;
    public static TextView title_n;
    private int deltaY;
    private String[] imageUrls;
    public int new_Progress;
    /**
     * Watchdog pair replaced on every onPageStarted; onPageFinished and onDestroy remove the
     * runnable through these fields.
     */
    private Handler handler_cs;
    private Runnable runnable_cs;

    /**
     * The four tab URLs are rebuilt in each onCreate; web_url_pinrencai is the one handed to a new
     * FourthFragment when a link switches to that tab.
     */
    public static String web_url_home;
    public static String web_url_zhaogongzuo;
    public static String web_url_zhaopinhui;
    public static String web_url_pinrencai;
    public static String web_name;
    private ImageView fanhui_but;
    private ImageView fenxiang_but;
    private ImageView meau_ico;
    private Tencent mTencent;
    private InputMethodManager keymanager;
    public int upon = 0;

    /**
     * These values equal the matching WebViewClient.ERROR_* codes of the Android platform;
     * onReceivedError compares the codes it gets against four of them.
     */
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_HOST_LOOKUP = -2;

    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;

    public static final int ERROR_AUTHENTICATION = -4;

    public static final int ERROR_PROXY_AUTHENTICATION = -5;
    public static final int ERROR_CONNECT = -6;
    public static final int ERROR_IO = -7;
    public static final int ERROR_TIMEOUT = -8;
    public static final int ERROR_REDIRECT_LOOP = -9;
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;

    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;

    public static final int ERROR_BAD_URL = -12;

    public static final int ERROR_FILE = -13;

    public static final int ERROR_FILE_NOT_FOUND = -14;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering with activity_control first lets close and closeAll finish this page later
        // from any of the routing paths.
        activity_name = this.toString();
        instance = this;
        pyrc_Config.activity_control.add(this, this.url);//将当前activity加入管理
        Drawable res = getResources().getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(res);
        this.keymanager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Keeps the toString of the first MainShow; it is written only while the shared value is
        // still empty.
        if(TextUtils.isEmpty(pyrc_Config.activity_String)){
            pyrc_Config.activity_String = this.toString();
        }
        // Counts MainShow creations; from the second one on, each page also joins App's list,
        // which App.clearActivity empties on the close_main route.
        pyrc_Config.openactivity++;
        if (pyrc_Config.openactivity>1){
            App.addActivity(this);//每开启一个页面就把它添加到栈里面去
        }
        // An empty builder sets a VM policy with no checks, so any checks set earlier, such as the
        // file URI exposure check, no longer apply.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // Window features must be requested before setContentView, which comes a few steps later.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        dbHelper = new DataBaseOpenHelper(this, "pyrc", 2);
        // Must run before anything below reads mUrl, topbuju or topbuju_leibie.
        getParameter();
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        // Header pull distance of 40dp converted to pixels through dip2px.
        this.loadheight = dip2px(this, 40);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
        setContentView(R.layout.activity_web);
        this.mLayout = findViewById(R.id.web_layout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView = new Html5WebView(this);
        mWebView.setLayoutParams(layoutParams);
        mLayout.addView(mWebView);
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);//设置WebView是否支持Javascript
        mWebSettings.setBuiltInZoomControls(false);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示滚动条
        // Page script sees two bridges: "login_jstojava" for the JsObject methods and
        // "imagelistener" for image clicks.
        mWebView.addJavascriptInterface(new JsObject(), "login_jstojava");             //设置网页交互接口
        mWebView.addJavascriptInterface(new MJavascriptInterface(this), "imagelistener");
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        mWebView.setWebViewClient(new Html5WebViewClient());
        this.fanhui_but = findViewById(R.id.fanhui);
        this.fenxiang_but = findViewById(R.id.fenxiang);
        this.dosearch_text = findViewById(R.id.dosearch);
        this.dosubmit_but = findViewById(R.id.dosubmit);
        title_n = findViewById(R.id.title);
        this.logo_top = findViewById(R.id.logo_top);
        this.meau_ico = findViewById(R.id.meau);
        this.loading_list_d = findViewById(R.id.loading_list);
        this.loadup = findViewById(R.id.loadup_ico);
        this.loaddown = findViewById(R.id.loaddown_ico);
        loaddowning = findViewById(R.id.loading_ico);
        this.loadtitle = findViewById(R.id.load_title);
        layout = findViewById(R.id.rlStatus);
        web_url_home = "http://app.jobsite.example/index.asp?md=" + xttime + "&uid=" + pyrc_Config.user_temp_id;
        web_url_zhaogongzuo = "http://app.jobsite.example/job_list.asp?md=" + xttime;
        web_url_zhaopinhui = "http://app.jobsite.example/zhaopinhui/?md=" + xttime;
        web_url_pinrencai = "http://app.jobsite.example/company/rclist.asp?md=" + xttime;
        web_name = "示例招聘平台";
        this.refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off on the resume-edit and micro-hire pages, so those forms
        // are not reloaded by a stray pull.
        if (this.mUrl.contains("jianli_edit_yixiang.asp") || this.mUrl.contains("jianli_edit_userinfo.asp") || this.mUrl.contains("microHire/index.asp")) {
            this.refreshLayout.setEnableRefresh(false);
        }
        // A pull reloads mUrl, the page this layer was opened with or the last search, not
        // whatever page the user has since navigated to.
        this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (loading == null && xiaohui == 1) {
                    Log.i("Loading_view", "-------mainshow--refreshLayout----onPageStarted");
                    loading = new Loading_view(MainShow.this, R.style.CustomDialog);
                    loading.show();
                }
                mWebView.loadUrl(mUrl);
            }
        });
        Log.i("murl", "--------------" + mUrl);
        // topbuju "1" gives the search layout; a bundle without the key gives null and the detail
        // layout; the default "0" when there is no bundle changes no views, so the XML defaults
        // stay in place.
        if (this.topbuju != null) {
            if (this.topbuju.equals("1")) {
                this.logo_top.setVisibility(View.GONE);
                this.fanhui_but.setVisibility(View.VISIBLE);
                title_n.setVisibility(View.GONE);
                this.meau_ico.setVisibility(View.GONE);
                this.dosearch_text.setVisibility(View.VISIBLE);
                this.dosubmit_but.setVisibility(View.VISIBLE);
                if (this.topbuju_leibie.equals("job")) {
                    this.dosearch_text.setHint("搜索职位/公司名称");
                }
                if (this.topbuju_leibie.equals("rc")) {
                    this.dosearch_text.setHint("请输入职位名称");
                }
            }
        } else {
            this.logo_top.setVisibility(View.GONE);
            this.fanhui_but.setVisibility(View.VISIBLE);
            this.dosearch_text.setVisibility(View.GONE);
            this.dosubmit_but.setVisibility(View.GONE);
            // In the detail layout, show.asp and micro-hire pages get the share button, the
            // agreement and privacy pages get neither button, and every other page gets the menu
            // icon.
            if (mUrl.contains("show.asp") || mUrl.contains("microHire/index.asp")) {
                this.fenxiang_but.setVisibility(View.VISIBLE);
                this.meau_ico.setVisibility(View.GONE);
            } else {
                if (mUrl.contains("ServiceAgreement.asp") || mUrl.contains("PrivacyStatement.asp")) {
                    this.fenxiang_but.setVisibility(View.GONE);
                    this.meau_ico.setVisibility(View.GONE);
                } else {
                    this.fenxiang_but.setVisibility(View.GONE);
                    this.meau_ico.setVisibility(View.VISIBLE);
                }
            }

            title_n.setVisibility(View.VISIBLE);

        }

        // Each value missing from storage comes back as the "没有保存数据" placeholder, which the code
        // below treats as "not logged in".
        SharedPreferences loginSharedPreferences = this.getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
        pyrc_Config.user_name = loginSharedPreferences.getString("user_name", "没有保存数据");
        pyrc_Config.user_pass = loginSharedPreferences.getString("user_pass", "没有保存数据");
        pyrc_Config.user_leibie = loginSharedPreferences.getString("user_leibie", "没有保存数据");
        pyrc_Config.user_id = loginSharedPreferences.getString("user_id", "没有保存数据");
        xttime = System.currentTimeMillis();
        this.manager = getFragmentManager();
        // With no saved login a temporary id "Userid_" plus the current millis is stored and also
        // kept in both static fields, so later requests can name this device.
        if (pyrc_Config.user_name.equals("没有保存数据")) {
            SharedPreferences.Editor editor = this.getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
            editor.putString("user_temp_id", "Userid_" + xttime);
            pyrc_Config.user_temp_id = user_temp_id = "Userid_" + xttime;
            pyrc_Config.login_zhuangtai = 0;// 0 未登录，1 登录
            editor.commit();
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md=" + xttime;
        } else {
            if (pyrc_Config.user_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md=" + xttime;

            }
            if (pyrc_Config.user_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md=" + xttime;
            }
            // Logs in again on a worker thread, since network I/O is not allowed on the main
            // thread; the response body is read only when the reply carried Set-Cookie headers.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        String path = "http://app.jobsite.example/ajax/rc_app_userlogin.asp?user_name=" + StringUtils.utf8Encode(pyrc_Config.user_name) + "&user_pass=" + StringUtils.utf8Encode(pyrc_Config.user_pass) + "&user_leibie=" + pyrc_Config.user_leibie + "&mipush_regid=" + pyrc_Config.xiaomi_regid + "&sj_lb=android&DateTime=" + MainShow.xttime;
                        URL url = new URL(path);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        conn.setDoOutput(true);
                        conn.connect();
                        Map<String, List<String>> headerFields = conn.getHeaderFields();
                        List<String> cookies = headerFields.get("Set-Cookie");
                        if (cookies != null && !cookies.isEmpty()) {
                            StringBuilder sb = new StringBuilder();
                            // Each header is appended with no separator, so ["A=1; path=/", "B=2"]
                            // leaves sessionId as "A=1; path=/B=2".
                            for (String cookie : cookies) {
                                sb.append(cookie);
                                pyrc_Config.sessionId = sb.toString();
                            }

                            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                                BufferedReader bf = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                String line = null;
                                StringBuffer sb1 = new StringBuffer();
                                while ((line = bf.readLine()) != null) {
                                    sb1.append(line);
                                }
                                bf.close();
                                // Only a body of exactly "true" marks the session logged in,
                                // clears the temporary id and registers the push alias, which is
                                // the user type followed by the user id.
                                if (sb1.toString().equals("true")) {
                                    pyrc_Config.login_zhuangtai = 1;
                                    pyrc_Config.user_temp_id = "";
                                    MiPushClient.setAlias(MainShow.this, pyrc_Config.user_leibie + pyrc_Config.user_id, null);

                                }
                            }
                            conn.disconnect();
                        }
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (ProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }).start();
        }

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override

            public void keyBoardShow(int height) {

                // Collapsing the header to 0 while the keyboard is up gives the WebView the space;
                // the height checks skip layout changes that are already in place.
                if (layout.getHeight() != 0) {
                    RelativeLayout.LayoutParams layoutLayoutParams =
                            (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    layoutLayoutParams.height = 0;
                    layout.setLayoutParams(layoutLayoutParams);
                }
            }

            @Override

            public void keyBoardHide(int height) {

                if (layout.getHeight() == 0) {
                    ViewGroup.LayoutParams layoutLayoutParams =
                            layout.getLayoutParams();
                    layoutLayoutParams.height = pyrc_Config.rlStatusHeight;
                    layout.setLayoutParams(layoutLayoutParams);

                }

            }

        });
        // For a home URL this switches Main's fragments instead of loading here; otherwise it
        // restores saved WebView state or loads mUrl.
        weblink(savedInstanceState, mUrl);
        webURL = mUrl.replace("app.jobsite.example", "m.jobsite.example");
        xttime = System.currentTimeMillis();
        intent = getIntent();
        url = intent.getStringExtra("url");
        CookieSyncManager.createInstance(this);
        // Runs right after the login thread is started, so it sets whatever sessionId holds at
        // this moment.
        CookieManager.getInstance().setCookie("http://app.jobsite.example/", pyrc_Config.sessionId);
        CookieSyncManager.getInstance().sync();
        this.target_type = getValueByName(mUrl, "target_id");
        // The header starts hidden on this layer; root_id 0 makes back use this page's history
        // first.
        layout.setVisibility(View.GONE);
        this.root_id = 0;
        // One more open MainShow layer; every close path lowers cengnum again, and reaching 0 is
        // what triggers slideYincang.
        pyrc_Config.cengnum = pyrc_Config.cengnum + 1;
        this.homeInfo =
                this.getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // A "yd_url" extra wins over a "xiaoxi_url" extra; with neither, the home URL with the
        // temporary id is kept.
        web_url = "http://app.jobsite.example/index.asp?md=" + xttime + "&uid=" + pyrc_Config.user_temp_id;
        Intent intent = getIntent();
        yd_url = intent.getStringExtra("yd_url");
        xiaoxi_url = intent.getStringExtra("xiaoxi_url");
        if (yd_url != null) {
            web_url = yd_url;

        } else if (xiaoxi_url != null) {
            web_url = xiaoxi_url;
        }

        // Both branches make the same call, so the menu icon always runs the page's slideDown
        // script.
        this.meau_ico.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chuan = "";
                if (pyrc_Config.cengnum == 0) {
                    mWebView.loadUrl("javascript:slideDown()");
                } else {
                    mWebView.loadUrl("javascript:slideDown()");
                }
            }
        });
        // On DOWN only the header height is restored; the navigation happens on UP. Returning
        // false lets the view go on handling the touch.
        this.fanhui_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action != MotionEvent.ACTION_DOWN) {
                    if (action == MotionEvent.ACTION_UP) {
                        ViewGroup.LayoutParams layoutLayoutParams =
                                layout.getLayoutParams();
                        layoutLayoutParams.height = pyrc_Config.rlStatusHeight;
                        layout.setLayoutParams(layoutLayoutParams);
                        if (root_id == 0) {
                            if (mWebView.canGoBack()) {
                                // When the newest URL on the shared stack is a member-center or
                                // unlogin page, back does nothing, so history never goes behind
                                // those pages.
                                if (pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("manage/index.asp") || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("company/index.asp") || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("http://app.jobsite.example/unlogin.asp")) {
                                } else {
                                    mWebView.goBack();
                                }
                            } else {
                                // With no history left, this layer closes and pops one depth level
                                // and one stack URL; at depth 0 the slide menu is hidden.
                                pyrc_Config.activity_control.close(MainShow.this);
                                pyrc_Config.cengnum = pyrc_Config.cengnum - 1;
                                if (pyrc_Config.web_url_on.size() > 0) {
                                    pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                                }
                                if (pyrc_Config.cengnum == 0) {
                                    mWebView.loadUrl("javascript:slideYincang()");
                                }
                            }
                        } else {
                            // In tab mode, member pages get their history cleared after one
                            // second; other pages go back in the first tab fragment that can, in
                            // order main, first, second, third, fourth, and then this page.
                            if (pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("manage/index.asp") || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("company/index.asp") || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("http://app.jobsite.example/unlogin.asp")) {
                                mWebView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mWebView.clearHistory();
                                    }
                                }, 1000);
                            } else {
                                if (Main.instance.fm_main != null && mainFragment.mWebView.canGoBack()) {
                                    mainFragment.mWebView.goBack();
                                } else if (Main.instance.fm_first != null && FirstFragment.mWebView.canGoBack()) {
                                    FirstFragment.mWebView.goBack();
                                } else if (Main.instance.fm_second != null && SecondFragment.mWebView.canGoBack()) {
                                    SecondFragment.mWebView.goBack();
                                } else if (Main.instance.fm_third != null && ThirdFragment.mWebView.canGoBack()) {
                                    ThirdFragment.mWebView.goBack();
                                } else if (Main.instance.fm_fourth != null && FourthFragment.mWebView.canGoBack()) {
                                    FourthFragment.mWebView.goBack();
                                } else if (mWebView.canGoBack()) {
                                    mWebView.goBack();
                                }
                            }
                        }

                        // Once this is the task's last activity, later back presses switch to tab
                        // mode.
                        if (isTaskRoot()) {
                            root_id = 1;
                        }

                    }

                } else {
                    if (layout.getHeight() == 0) {
                        ViewGroup.LayoutParams layoutLayoutParams =
                                layout.getLayoutParams();
                        layoutLayoutParams.height = pyrc_Config.rlStatusHeight;
                        layout.setLayoutParams(layoutLayoutParams);
                    }
                }
                return false;
            }
        });

        fenxiang_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    // A new dialog is built on every tap, and the listener is attached after
                    // show().
                    shareDiaog = new ShareDiaog(MainShow.this);
                    shareDiaog.builder().show();
                    shareDiaog.setShareClickListener(shareClickListener);
                }
                return false;
            }
        });

        dosubmit_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                // Search runs on DOWN: the keyboard is hidden, the list page is picked from
                // topbuju_leibie ("job" or "rc"), the page script gets the word, and the list
                // loads with Key= plus the encoded text.
                if (action == MotionEvent.ACTION_DOWN) {
                    //判断输入法是否打开,如果打开,先关闭
                    if (keymanager.isActive()) {
                        keymanager.hideSoftInputFromWindow(dosearch_text.getApplicationWindowToken(), 0);//自动隐藏软键盘

                    }
                    String url_zhangma = "";
                    if (topbuju_leibie.equals("job")) {
                        url_zhangma = "http://app.jobsite.example/job_list.asp?lailu=android";
                    }
                    if (topbuju_leibie.equals("rc")) {
                        url_zhangma = "http://app.jobsite.example/company/rclist.asp?lailu=android";
                    }
                    String key = "Key=" + StringUtils.utf8Encode(dosearch_text.getText().toString());
                    mWebView.loadUrl("javascript:addsearchword('" + StringUtils.utf8Encode(dosearch_text.getText().toString()) + "')");
                    // Saving the search URL into mUrl makes pull-to-refresh and the timeout dialog
                    // repeat the search instead of reloading the start page.
                    mUrl = url_zhangma + "&" + key;
                    mWebView.loadUrl(url_zhangma + "&" + key);

                }

                return false;
            }
        });


        try {
            // The version-check runnable is started only in the branch where write access is
            // already granted.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请权限，会弹出对话框
                ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            } else {
                new Thread(runnable).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Location runs only while dingwei_start is 0; Getdingwei and loginByGet set it to 1, so
        // layers opened later skip it.
        if (pyrc_Config.dingwei_start == 0) {
            locationClient = new AMapLocationClient(getApplicationContext());

            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            //启动定位
            locationClient.startLocation();
        }
        UIhandler = new Handler();
        // After five seconds Getdingwei sends whatever coordinates the location listener has
        // stored by then; the wait runs on its own thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Getdingwei();
            }
        }).start();

        // The enter key follows the same path as the search button, acting only on ACTION_DOWN so
        // one press searches once.
        this.dosearch_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //如果事件是回车键按下，那么进行搜索
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //判断输入法是否打开,如果打开,先关闭
                    if (keymanager.isActive()) {
                        keymanager.hideSoftInputFromWindow(dosearch_text.getApplicationWindowToken(), 0);//自动隐藏软键盘

                    }
                    String url_zhangma = "";
                    if (topbuju_leibie.equals("job")) {
                        url_zhangma = "http://app.jobsite.example/job_list.asp?lailu=android";
                    }
                    if (topbuju_leibie.equals("rc")) {
                        url_zhangma = "http://app.jobsite.example/company/rclist.asp?lailu=android";
                    }
                    String key = "Key=" + StringUtils.utf8Encode(dosearch_text.getText().toString());
                    mWebView.loadUrl("javascript:addsearchword('" + StringUtils.utf8Encode(dosearch_text.getText().toString()) + "')");
                    mUrl = url_zhangma + "&" + key;
                    mWebView.loadUrl(url_zhangma + "&" + key);


                }
                return false;
            }
        });
    }

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Only error code 0 updates the shared coordinates; failed fixes leave the last good values in
     * place.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    //定位成功，保存经纬度
                    pyrc_Config.jingdu = amapLocation.getLongitude();//获取经度
                    pyrc_Config.weidu = amapLocation.getLatitude();//获取纬度
                }
            }
        }
    };

    /**
     * Sends the saved credentials and coordinates as a GET; dingwei_start is set before the
     * request, so a failed request still counts as done. Returns "true" on every path, and because
     * it does blocking network I/O it must be called off the main thread.
     */
    public static String loginByGet() {
        try {
            String path = "http://app.jobsite.example/dingwei.asp?user_name=" + StringUtils.utf8Encode(pyrc_Config.user_name) + "&user_pass=" + StringUtils.utf8Encode(pyrc_Config.user_pass) + "&DateTime=" + xttime + "&map_x=" + pyrc_Config.jingdu + "&map_y=" + pyrc_Config.weidu;
            pyrc_Config.dingwei_start = 1;
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);//连接超时时间
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//响应码为200
                conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "true";
    }

    /**
     * Sends the temporary id and current coordinates; dingwei_start becomes 1 only when the
     * request completes without an exception. Returns "true" whether or not it succeeded.
     */
    public static String Getdingwei() {
        try {
            String path = "http://app.jobsite.example/dingwei_session.asp?DateTime=" + System.currentTimeMillis() + "&user_temp_id=" + pyrc_Config.user_temp_id + "&map_x=" + pyrc_Config.jingdu + "&map_y=" + pyrc_Config.weidu;
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);//连接超时时间
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {//响应码为200
                //获得服务器的输入流
                conn.getInputStream().close();
            }
            conn.disconnect();
            pyrc_Config.dingwei_start = 1;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "true";
    }


    /**
     * 默认的定位参数
     *
     * @return
     */
    private AMapLocationClientOption getDefaultOption() {
        // Continuous high-accuracy fixes every 10 seconds, with network location preferred over
        // waiting for GPS, a 30-second request timeout, reverse-geocoded addresses and cached
        // results allowed.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置是否gps优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间
        mOption.setInterval(10000);//设置定位间隔
        mOption.setNeedAddress(true);//设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//设置是否单次定位
        mOption.setOnceLocationLatest(false);//设置是否等待wifi刷新
        // setLocationProtocol is a static setting, so it affects every location client in the
        // process, not only this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议
        mOption.setSensorEnable(false);//设置是否使用传感器
        mOption.setWifiScan(true); //设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置是否使用缓存定位
        return mOption;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        yd_url = intent.getStringExtra("yd_url");
        xiaoxi_url = intent.getStringExtra("xiaoxi_url");
        if (yd_url != null) {
            web_url = yd_url;

        } else if (xiaoxi_url != null) {
            web_url = xiaoxi_url;
        }
        super.onNewIntent(intent);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Follows the same rules as the on-screen back button, but the close in the no-history
        // case runs 100 ms later and only when the URL stack is non-empty. Returning true means
        // the system never finishes the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("ArrayList", "----onKeyDownSTART----" + pyrc_Config.web_url_on);
            ViewGroup.LayoutParams layoutLayoutParams =
                    layout.getLayoutParams();
            layoutLayoutParams.height = pyrc_Config.rlStatusHeight;
            layout.setLayoutParams(layoutLayoutParams);
            if (root_id == 0) {
                if (mWebView.canGoBack()) {
                    if (pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("manage/index.asp") || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("company/index.asp") || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("http://app.jobsite.example/unlogin.asp")) {
                        Log.i("activity_control.close", "----1------");
                    } else {
                        Log.i("activity_control.close", "----2------");
                        mWebView.goBack();
                    }

                } else {
                    Log.i("activity_control.close", "----31------" + pyrc_Config.web_url_on.size());
                    final Handler handler_close = new Handler();
                    handler_close.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (pyrc_Config.web_url_on.size() > 0) {
                                pyrc_Config.activity_control.close(MainShow.this);
                                pyrc_Config.cengnum = pyrc_Config.cengnum - 1;
                                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                            }
                            if (pyrc_Config.cengnum == 0) {
                                mWebView.loadUrl("javascript:slideYincang()");
                            }
                        }
                    }, 100);

                }

            } else {
                if (pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("manage/index.asp") || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("company/index.asp") || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("http://app.jobsite.example/unlogin.asp")) {
                    mWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("clearHistory", "-----2-----");
                            mWebView.clearHistory();
                        }
                    }, 1000);


                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    }
                }


            }
            if (isTaskRoot()) {
                root_id = 1;
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        super.onKeyUp(keyCode, event);

        return true;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // A single item showing the version string from pyrc_Config.getVerhao.
        menu.add(0, 0, 0, "版本：" + pyrc_Config.getVerhao(this) + "  示例招聘平台版权所有");

        return super.onCreateOptionsMenu(menu);

    }

    class Html5WebViewClient extends Html5WebView.BaseWebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            int errorCode = error.getErrorCode();
            Log.i("onReceivedError", "..............onReceivedError..............." + errorCode + "..........." + request.getUrl());
            // Only main-frame failures from these four codes swap in the bundled 404 page; for
            // example, a failed image with a host-lookup error has isForMainFrame() false and
            // changes nothing.
            if (request.isForMainFrame() && (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT || errorCode == ERROR_TIMEOUT || errorCode == ERROR_UNKNOWN)) {
                view.loadUrl("file:///android_asset/404.html");
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.i("onPageStarted", "----------onPageStarted------------" + webURL);
            super.onPageStarted(view, url, favicon);
            // A fresh watchdog per page: if progress is not 100 five seconds later, refreshing
            // stops and a dialog offers to reload mUrl. Pages whose mUrl contains iurl.asp get no
            // watchdog.
            handler_cs = new Handler();
            runnable_cs = new Runnable() {
                @Override
                public void run() {
                    Log.d("Timeoutpagejiazai", ".....runnable_cs......" + pagejiazai);
                    if (pagejiazai != 100) {
                        Log.d("Timeoutpagejiazai", "..........." + pagejiazai);
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }

                        try {
                            xxbuilder = new AlertDialog.Builder(MainShow.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                            xxbuilder.setTitle("提示");
                            xxbuilder.setMessage("超时请点击刷新！");
                            xxbuilder.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    arg0.dismiss();
                                    refreshLayout.finishRefresh();
                                    mWebView.loadUrl(mUrl);
                                }
                            });
                            xxbuilder.show();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                }
            };
            if (!mUrl.contains("iurl.asp")) {
                handler_cs.postDelayed(runnable_cs, 5000);
            }
            if (loading == null && xiaohui == 1) {
                Log.i("Loading_view", "-------mainshow-------onPageStarted");
                loading = new Loading_view(MainShow.this, R.style.CustomDialog);
                loading.show();
            }

            // Records the header's real height while it is visible, so the collapse and restore
            // code has a height to go back to.
            if (layout.getHeight() != 0) {
                pyrc_Config.rlStatusHeight = layout.getHeight();
            }
            target_type = MainShow.getValueByName(url, "target_id");

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Images are allowed again for the finished page.
            view.getSettings().setBlockNetworkImage(false);
            Log.i("onPageFinished", "-------------onPageFinished-----------");
            if (loading != null && xiaohui == 1) {
                loading.dismiss();
                loading = null;
            }
            // After a member-center or unlogin page loads, FirstFragment's WebView history is
            // cleared one second later, so back cannot return to pages before it.
            if (url.contains("manage/index.asp") || url.contains("company/index.asp") || url.contains("http://app.jobsite.example/unlogin.asp")) {
                FirstFragment.mWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FirstFragment.mWebView.clearHistory();
                    }
                }, 1000);

            }
            super.onPageFinished(view, url);
            // Switching to software layer rendering happens after every page load.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            try {
                // The watchdog is removed by the same iurl.asp rule used when posting it, and any
                // error from the removal is only logged.
                if (!mUrl.contains("iurl.asp")) {
                    handler_cs.removeCallbacks(runnable_cs);
                }
            } catch (Exception e) {
                Log.i("onPageFinished", "-------------removeCallbacks-----------");
            }


        }

        // 高德坐标转百度坐标
        private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
            // Applies the conversion formula in polar form (radius z, angle theta, each with a
            // small correction) and then adds fixed offsets; the result goes into the shared
            // bd_lat_lon array, which is also returned.
            double z = Math.sqrt(gd_lon * gd_lon + gd_lat * gd_lat) + 0.00002 * Math.sin(gd_lat * 52.35987755982988);
            double theta = Math.atan2(gd_lat, gd_lon) + 0.000003 * Math.cos(gd_lon * 52.35987755982988);
            bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
            bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
            return bd_lat_lon;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            Log.i("shouldOvelLoading", "===============================================" + currentTime + "============" + (currentTime - pyrc_Config.lastClickTime) + "========" + url + "======" + pyrc_Config.openstarturl);
            // Debounce: when the last opened URL contains this one and the gap is within
            // MIN_CLICK_DELAY_TIME, the tap is swallowed. Because contains is used, a last URL
            // "a.asp?x=1" also blocks a quick tap on "a.asp".
            if (pyrc_Config.openstarturl.contains(url) && currentTime - pyrc_Config.lastClickTime <= pyrc_Config.MIN_CLICK_DELAY_TIME) {
                Log.i("shouldOverride", "------------2--------" + url);
                return true;
            }
            // Every link that passes the debounce is pushed onto the shared stack, including ones
            // later handed to other apps.
            pyrc_Config.lastClickTime = currentTime;
            pyrc_Config.openstarturl = url;
            pyrc_Config.web_url_on.add(url);

                if (layout.getHeight() == 0) {
                    ViewGroup.LayoutParams layoutLayoutParams =
                            layout.getLayoutParams();
                    layoutLayoutParams.height = pyrc_Config.rlStatusHeight;
                    layout.setLayoutParams(layoutLayoutParams);
                }
                fanhui_zt = 1;
                webURL = url;
                // m.-host links are rewritten to the app host; the two login pages get the push
                // registration id appended as a query.
                String link_url = url.replace("m.jobsite.example", "app.jobsite.example");
                if (link_url.contains("http://app.jobsite.example/login.asp")) {
                    link_url = link_url + "?mipush_regid=" + pyrc_Config.xiaomi_regid;
                }
                if (link_url.contains("http://app.jobsite.example/companylogin.asp")) {
                    link_url = link_url + "?mipush_regid=" + pyrc_Config.xiaomi_regid;
                }
                // The position list gets the current coordinates, converted by gaoDeToBaidu, as
                // lon and lat parameters.
                if (link_url.contains("CurrentPosition_list.asp")){
                    this.gaoDeToBaidu(pyrc_Config.jingdu,pyrc_Config.weidu);
                    link_url = link_url+"&lon="+bd_lat_lon[0]+"&lat="+bd_lat_lon[1];
                }

                // Mail, map, phone and .apk links go to whatever app handles ACTION_VIEW, in a new
                // task.
                if (link_url.startsWith("mailto:") || link_url.startsWith("geo:") || link_url.startsWith("tel:") || link_url.endsWith(".apk")) {
                    Uri parse = Uri.parse(link_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, parse);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//FLAG_ACTIVITY_NEW_TASK 以单独task运行
                    startActivity(intent);
                    return true;
                }
                if (link_url.startsWith("mqqwpa:")) {
                    Uri uri = Uri.parse(link_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    return true;
                }
                //站外地址交给系统打开，不在带 js 接口的页面里加载
                if (link_url.startsWith("alipays:") || !"app.jobsite.example".equals(Uri.parse(link_url).getHost())) {
                    // Links without a host also land here, since Uri.getHost() returns null for
                    // them and null never equals the site host.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(link_url));
                    startActivity(intent);
                    return true;
                }
                // From here on the link is on the site host, and its target_id value picks the
                // route; getValueByName matches keys by substring.
                target_type = MainShow.getValueByName(link_url, "target_id");

                // close_main empties App's activity list, then opens a fresh MainShow on the
                // personal list page.
                if (target_type.contains("close_main")) {
                    App.clearActivity();
                    intent = new Intent(MainShow.this, MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://app.jobsite.example/personal/rengoulist.asp?target_id=blank_show");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    return true;
                }

                // blank_list opens the link in a new MainShow layer through the "bundle" extra, so
                // it gets its own back history.
                if (target_type.contains("blank_list")) {
                    if (TextUtils.isEmpty(pyrc_Config.activity_String)) {
                        pyrc_Config.activity_String = MainShow.this.toString();
                    }
                    pyrc_Config.caidan = 0;
                    intent = new Intent(MainShow.this, MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", link_url);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    return true;
                }
                // Tab routes close every MainShow layer, create the tab fragment on first use,
                // show it in Main, mark its bottom icon as selected (_down) and the others as
                // plain, then hide the slide menu.
                if (target_type.contains("pinrencai")) {
                    pyrc_Config.activity_control.closeAll();
                    if (Main.instance.fm_fourth == null) {
                        Main.instance.fm_fourth = new FourthFragment(web_url_pinrencai);
                    }
                    Main.instance.showFragment(Main.instance.fm_fourth, Main.instance.fm_fourth);
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai_down));
                    Main.instance.home_but.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.ic_home));
                    mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                }

                if (target_type.contains("zhaopinhui")) {
                    pyrc_Config.activity_control.closeAll();
                    if (Main.instance.fm_third == null) {
                        Main.instance.fm_third = new ThirdFragment("http://app.jobsite.example/zhaopinhui/?md=" + System.currentTimeMillis());
                    }
                    Main.instance.showFragment(Main.instance.fm_third, Main.instance.fm_third);
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui_down));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.ic_home));
                    mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                }


                if (target_type.contains("zhaogongzuo")) {
                    pyrc_Config.activity_control.closeAll();
                    if (Main.instance.fm_second == null) {
                        Main.instance.fm_second = new SecondFragment("http://app.jobsite.example/job_list.asp");
                    }
                    Main.instance.showFragment(Main.instance.fm_second, Main.instance.fm_second);
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo_down));
                    Main.instance.go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.ic_home));
                    mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                }

                // Here the fragment is shown before the layers are closed; the other tab routes
                // close first.
                if (target_type.contains("huiyuan") || target_type.contains("gerenzhongxin")) {
                    if (Main.instance.fm_first == null) {
                        Main.instance.fm_first = new FirstFragment();
                    }
                    Main.instance.showFragment(Main.instance.fm_first, Main.instance.fm_first);
                    pyrc_Config.activity_control.closeAll();
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.ic_home));
                    mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                }


                // The home page switches Main to fm_main, marks the home button as selected, and
                // runs slideYincang in Main's own WebView.
                if (link_url.contains("http://app.jobsite.example/index.asp")) {
                    if (Main.instance.fm_main == null) {
                        Main.instance.fm_main = new mainFragment("http://app.jobsite.example/index.asp");
                    }
                    Main.instance.showFragment(Main.instance.fm_main, null);
                    pyrc_Config.activity_control.closeAll();
                    Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    Main.instance.go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                    Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    Main.instance.home_but.setImageDrawable(getResources()
                            .getDrawable(R.mipmap.ic_home_down));
                    Main.instance.mWebView.loadUrl("javascript:slideYincang()");
                    return true;
                } else {
                        Log.i("shouldOverride", "------------1--------"+link_url);
                        // From Android O on, an unchanged link returns false so the WebView loads
                        // it itself; a rewritten link, or any link before O, is loaded explicitly.
                        // For example, a login link that gained the registration id always goes
                        // through loadUrl.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && link_url.equals(url)) { //地址有改动时加载改后的地址
                            return false;
                        } else {
                            view.loadUrl(link_url);
                            return true;
                        }


                }


        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    public void tiaozhuan_url(String tiaozhuanurl) {
        // Loads the given address in this layer's WebView, with none of the routing in
        // shouldOverrideUrlLoading.
        mWebView.loadUrl(tiaozhuanurl);
    }

    class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Titles containing "/" are ignored. "Engineer_Acme_Good pay" shows "Engineer" and
            // sets webTitle "Acme" and webAbout "Good pay"; with only two parts webAbout keeps its
            // previous value.
            if (!title.contains("/")) {
                if (title.contains("_")) {
                    webTitle_arry = title.split("_");
                    title_n.setText(webTitle_arry[0]);
                    if (webTitle_arry.length > 2) {
                        webTitle = webTitle_arry[1];
                        webAbout = webTitle_arry[2];
                    }
                    if (webTitle_arry.length > 1) {
                        webTitle = webTitle_arry[1];
                    }

                } else {
                    title_n.setText(title);
                    webTitle = title;
                    webAbout = title;
                }
            }


        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Progress goes to the watchdog through pagejiazai and to the dialog as text; at 100
            // the dialog closes and any pull-to-refresh stops.
            pagejiazai = newProgress;
            if (loading != null) {
                Loading_view.dushu("" + newProgress);
            }
            Log.i("newProgress", "newProgress：" + newProgress);
            if (newProgress == 100) {
                if (loading != null && xiaohui == 1) {
                    loading.dismiss();
                    loading = null;
                }
                refreshLayout.finishRefresh();
            }

        }

        @Override
        public void onCloseWindow(WebView view) {
            super.onCloseWindow(view);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //点击事件确定
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            // "Saved#-1" shows "Saved" and goes back when confirmed; split with limit -1 keeps
            // trailing empty parts, so "Saved#" still gives two parts.
            if (message.contains("#")) {
                messagearr = message.split("#", -1);
                Log.i("onJsAlert", "---------" + messagearr[0] + "------" + messagearr.length + "----------" + messagearr[1]);
                messagelist = messagearr[0];
            } else {
                messagearr = new String[1];
                messagelist = message;
            }

            builder.setTitle("提示信息");
            builder.setMessage(messagelist);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // 消息以 #-1 结尾时返回上一页
                    if (messagearr.length > 1) {
                        if (messagearr[1].equals("-1")) {
                            historygo();
                        }
                    }
                }
            });

            // Every key, including back, is consumed, and with setCancelable(false) the confirm
            // button is the only way out.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;//屏蔽搜索键
                    } else {
                        return true;
                    }
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The result is confirmed right away, so the page script resumes without waiting for
            // the dialog.
            result.confirm();
            result.cancel();
            return true;

        }
    }


    public void Zhaopian_url(String zhaopian_url) {
        // The URL is kept in a static field; the page's imgload script receives pic_lujing when
        // pic_fenlei is "yyzz", otherwise the user id.
        Zhaopian_url_imgurl = zhaopian_url;
        if (pyrc_Config.pic_fenlei.equals("yyzz")) {
            instance.mWebView.loadUrl("javascript: imgload ('" + pyrc_Config.pic_lujing + "','" + zhaopian_url + "')");
        } else {
            instance.mWebView.loadUrl("javascript: imgload ('" + pyrc_Config.user_id + "','" + zhaopian_url + "')");
        }

    }

    /**
     * Example: "a.asp?target_id=blank_list&rcid=5" with name "target_id" gives "blank_list".
     * Without "?", indexOf gives -1 and the whole URL is split. Matching uses contains, so name
     * "id" on "target_id=x" gives "target_x". Empty URL or no match returns "".
     */
    public static String getValueByName(String url, String name) {
        String result = "";
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        String temp = url.substring(url.indexOf("?") + 1);
        String[] c = temp.split("&");
        for (String dx : c) {
            if (dx.contains(name)) {
                result = dx.replace(name + "=", "");
                break;
            }
        }
        return result;

    }

    public boolean isNumeric(String str) {
        // The pattern accepts digits only, in any count including none.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public void weblink(Bundle savedInstanceState, String weburl) {
        // Home URLs never load in this WebView; Main's fm_main is shown unless target_id is
        // blank_list, and a mipush target then opens the page picked by leixing 1 to 5 in a new
        // MainShow.
        if (weburl.contains("http://app.jobsite.example/index.asp")) {
            if (Main.instance.fm_main == null) {
                Main.instance.fm_main = new mainFragment(weburl);
            }
            this.target_type = MainShow.getValueByName(weburl, "target_id");
            if (!this.target_type.contains("blank_list")) {
                Main.instance.showFragment(Main.instance.fm_main, null);
            }
            Main.instance.home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
            this.target_type = MainShow.getValueByName(weburl, "target_id");
            this.target_leixing = MainShow.getValueByName(weburl, "leixing");
            this.target_rcid = MainShow.getValueByName(weburl, "rcid");
            if (this.target_type.contains("mipush")) {
                // 根据推送类型打开对应页面
                if (this.target_leixing.equals("1")) {
                    this.mi_ts_url = "http://app.jobsite.example/company/jianli_income.asp?target_id=blank_list&";
                } else if (this.target_leixing.equals("2")) {
                    this.mi_ts_url = "http://app.jobsite.example/manage/mianshi_manage.asp?target_id=blank_list";
                } else if (this.target_leixing.equals("3")) {
                    this.mi_ts_url = "http://app.jobsite.example/company/mailbox.asp?target_id=blank_list";
                } else if (this.target_leixing.equals("4")) {
                    this.mi_ts_url = "http://app.jobsite.example/manage/maillist_corp.asp?target_id=blank_list";
                } else if (this.target_leixing.equals("5")) {
                    this.mi_ts_url = "http://app.jobsite.example/company/rcshow.asp?uid=" + this.target_rcid + "&" + "target_id=blank_list";
                }
                this.intent = new Intent(this, MainShow.class);
                Bundle mi_bundle = new Bundle();
                mi_bundle.putString("url", this.mi_ts_url);
                this.intent.putExtra("bundle", mi_bundle);
                startActivity(this.intent);
            }
        } else {
            // Restore order: state saved in onPause, then state from a recreated activity, and
            // only then a fresh load. In a new instance webViewState is still null, so onCreate
            // uses the last two.
            if (webViewState != null) {
                //恢复 onPause 时保存的状态
                mWebView.restoreState(webViewState);

            } else if (savedInstanceState != null) {
                //savedInstanceState不为空，说明是重新创建的activity
                mWebView.restoreState(savedInstanceState);
            } else {
                mWebView.loadUrl(weburl);
            }
        }
    }

    public void historygo() {
        // Mirrors back: this layer closes and pops depth and stack; at depth 0 every tab fragment
        // that exists hides its slide menu. In tab mode the first fragment that can go back does
        // so.
        if (root_id == 0) {
            pyrc_Config.activity_control.close(MainShow.this);
            pyrc_Config.cengnum = pyrc_Config.cengnum - 1;
            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
            if (pyrc_Config.cengnum == 0) {
                if (Main.instance.fm_main != null) {
                    mainFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (Main.instance.fm_first != null) {
                    FirstFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (Main.instance.fm_second != null) {
                    SecondFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (Main.instance.fm_third != null) {
                    ThirdFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (Main.instance.fm_fourth != null) {
                    FourthFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
            }
        } else {
            if (Main.instance.fm_main != null && mainFragment.mWebView.canGoBack()) {
                mainFragment.mWebView.goBack();
            } else if (Main.instance.fm_first != null && FirstFragment.mWebView.canGoBack()) {
                FirstFragment.mWebView.goBack();
            } else if (Main.instance.fm_second != null && SecondFragment.mWebView.canGoBack()) {
                SecondFragment.mWebView.goBack();
            } else if (Main.instance.fm_third != null && ThirdFragment.mWebView.canGoBack()) {
                ThirdFragment.mWebView.goBack();
            } else if (Main.instance.fm_fourth != null && FourthFragment.mWebView.canGoBack()) {
                FourthFragment.mWebView.goBack();
            } else if (mWebView.canGoBack()) {
                mWebView.goBack();
            }
        }
    }

    /**
     * Methods here are called by page script through "login_jstojava" on a WebView worker thread,
     * not the main thread, so UI work is posted to a view.
     */
    class JsObject {

        @JavascriptInterface
        public void job_list_onclick_GONE() {

        }

        @JavascriptInterface
        public void callOnJs_login(final String user_u_name, final String user_u_pass, final String user_u_leibie, final String user_u_id) {
            pyrc_Config.login_zhuangtai = 1;
            MiPushClient.setAlias(MainShow.this, user_u_leibie + user_u_id, null);
            if (user_u_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md=" + xttime;
            }
            if (user_u_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md=" + xttime;
            }
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences loginSharedPreferences = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
                    pyrc_Config.user_name = loginSharedPreferences.getString("user_name", "没有保存数据");
                    pyrc_Config.user_pass = loginSharedPreferences.getString("user_pass", "没有保存数据");
                    pyrc_Config.user_leibie = loginSharedPreferences.getString("user_leibie", "没有保存数据");
                    pyrc_Config.user_id = loginSharedPreferences.getString("user_id", "没有保存数据");
                    if (pyrc_Config.user_name.equals("没有保存数据")) {//没有登录信息的时候，进行初始化
                        SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
                        editor.putString("user_name", user_u_name);
                        editor.putString("user_pass", user_u_pass);
                        editor.putString("user_leibie", user_u_leibie);
                        editor.putString("user_id", user_u_id);
                        pyrc_Config.user_name = user_u_name;
                        pyrc_Config.user_pass = user_u_pass;
                        pyrc_Config.user_leibie = user_u_leibie;
                        pyrc_Config.user_id = user_u_id;
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
                        // Whichever branch is taken, the value written equals the value passed in,
                        // so both paths store the new credentials and copy them into pyrc_Config.
                        if (pyrc_Config.user_name == user_u_name) {
                            editor.putString("user_name", pyrc_Config.user_name);
                        } else {
                            editor.putString("user_name", user_u_name);
                        }
                        if (pyrc_Config.user_pass == user_u_pass) {
                            editor.putString("user_pass", pyrc_Config.user_pass);
                        } else {
                            editor.putString("user_pass", user_u_pass);
                        }
                        if (pyrc_Config.user_leibie == user_u_leibie) {
                            editor.putString("user_leibie", pyrc_Config.user_leibie);
                        } else {
                            editor.putString("user_leibie", user_u_leibie);
                        }
                        if (pyrc_Config.user_id == user_u_id) {
                            editor.putString("user_id", pyrc_Config.user_id);
                        } else {
                            editor.putString("user_id", user_u_id);
                        }
                        editor.commit();
                        pyrc_Config.user_name = user_u_name;
                        pyrc_Config.user_pass = user_u_pass;
                        pyrc_Config.user_leibie = user_u_leibie;
                        pyrc_Config.user_id = user_u_id;
                    }
                    // FirstFragment is created on first use and then shown in Main.
                    if (Main.instance.fm_first == null) {
                        Main.instance.fm_first = new FirstFragment();
                    }
                    Main.instance.showFragment(Main.instance.fm_first, null);
                }
            }.start();

        }

        @JavascriptInterface
        public void callOnJs_loginandclose(final String user_u_name, final String user_u_pass, final String user_u_leibie, final String user_u_id, final String user_closenum) {
            Log.i("callOnJs_loginandclose", "00000000000000000000000000000000000000000000");
            pyrc_Config.login_zhuangtai = 1;
            MiPushClient.setAlias(MainShow.this, user_u_leibie + user_u_id, null);
            if (user_u_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md=" + xttime;
            }
            if (user_u_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md=" + xttime;
            }
            Log.i("callOnJs_loginandclose", pyrc_Config.web_url_center);
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SharedPreferences loginSharedPreferences = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
                    pyrc_Config.user_name = loginSharedPreferences.getString("user_name", "没有保存数据");
                    pyrc_Config.user_pass = loginSharedPreferences.getString("user_pass", "没有保存数据");
                    pyrc_Config.user_leibie = loginSharedPreferences.getString("user_leibie", "没有保存数据");
                    pyrc_Config.user_id = loginSharedPreferences.getString("user_id", "没有保存数据");
                    if (pyrc_Config.user_name.equals("没有保存数据")) {//没有登录信息的时候，进行初始化
                        SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
                        editor.putString("user_name", user_u_name);
                        editor.putString("user_pass", user_u_pass);
                        editor.putString("user_leibie", user_u_leibie);
                        editor.putString("user_id", user_u_id);
                        pyrc_Config.user_name = user_u_name;
                        pyrc_Config.user_pass = user_u_pass;
                        pyrc_Config.user_leibie = user_u_leibie;
                        pyrc_Config.user_id = user_u_id;
                        editor.commit();
                    } else {
                        SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE).edit();
                        if (pyrc_Config.user_name == user_u_name) {
                            editor.putString("user_name", pyrc_Config.user_name);
                        } else {
                            editor.putString("user_name", user_u_name);
                        }
                        if (pyrc_Config.user_pass == user_u_pass) {
                            editor.putString("user_pass", pyrc_Config.user_pass);
                        } else {
                            editor.putString("user_pass", user_u_pass);
                        }
                        if (pyrc_Config.user_leibie == user_u_leibie) {
                            editor.putString("user_leibie", pyrc_Config.user_leibie);
                        } else {
                            editor.putString("user_leibie", user_u_leibie);
                        }
                        if (pyrc_Config.user_id == user_u_id) {
                            editor.putString("user_id", pyrc_Config.user_id);
                        } else {
                            editor.putString("user_id", user_u_id);
                        }
                        editor.commit();
                        pyrc_Config.user_name = user_u_name;
                        pyrc_Config.user_pass = user_u_pass;
                        pyrc_Config.user_leibie = user_u_leibie;
                        pyrc_Config.user_id = user_u_id;
                    }
                    for (int i = 0; i < Integer.parseInt(user_closenum); i++) {
                        pyrc_Config.activity_control.close(MainShow.this);
                        pyrc_Config.cengnum = pyrc_Config.cengnum - 1;
                        if (pyrc_Config.web_url_on.size() > 0) {
                            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                        }
                    }
                }
            }.start();

        }

        @JavascriptInterface
        public void callOnJs2(String s) {
            // Records the photo category for Zhaopian_url and opens Photograph after 100 ms, in a
            // new task kept out of recents.
            pyrc_Config.pic_fenlei = s;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(MainShow.this, Photograph.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            }.start();
        }

        @JavascriptInterface
        public void callOnJs2() {
            // The no-argument call clears the category, so Zhaopian_url sends the user id to the
            // page.
            pyrc_Config.pic_fenlei = "";
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setClass(MainShow.this, Photograph.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            }.start();
        }

        @JavascriptInterface
        public void callOnJs3(final String imgurl) {
            // This layer finishes and the returned image URL is passed to FirstFragment's
            // tx_imgload script, posted through this WebView's queue.
            finish();
            mWebView.post(new Runnable() {
                public void run() {
                    FirstFragment.mWebView.loadUrl("javascript: tx_imgload ('" + imgurl + "')");
                }
            });
        }

        @JavascriptInterface
        public void callOnJs_web_relaod() {
            Main.instance.mWebView.post(new Runnable() {
                public void run() {
                    // With the stack [A, B, C], Main's WebView loads B; with fewer than two
                    // entries it reloads.
                    if (pyrc_Config.web_url_on.size() < 2) { Main.instance.mWebView.reload(); return; } //没有上一页时刷新当前页
                    Log.i("target_", "pyrc_Config.web_url_on:" + pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1));
                    Main.instance.mWebView.loadUrl(pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 2));
                }
            });
        }

        @JavascriptInterface
        public void js_close() {
            // Closes this layer and pops depth and stack, like back with no history, but never
            // hides the slide menu.
            pyrc_Config.activity_control.close(MainShow.this);
            pyrc_Config.cengnum = pyrc_Config.cengnum - 1;
            if (pyrc_Config.web_url_on.size() > 0) {
                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
            }
        }

        @JavascriptInterface
        public void callOnJs_exit() {
            // Logout: the state and center URL are reset at once, FirstFragment shows the unlogin
            // page, Main switches to fm_main, and the tab icons are reset on the main thread
            // through UIhandler.
            pyrc_Config.login_zhuangtai = 0;
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md=" + xttime;
            FirstFragment.mWebView.post(new Runnable() {
                public void run() {
                    FirstFragment.mWebView.loadUrl("http://app.jobsite.example/unlogin.asp?target_id=show_wu&md=" + xttime);
                }
            });
            if (Main.instance.fm_main == null) {
                Main.instance.fm_main = new mainFragment("http://app.jobsite.example/index.asp?uid=" + pyrc_Config.user_temp_id);
            }
            Main.instance.showFragment(Main.instance.fm_main, null);
            UIhandler.post(updateUIRunnable);
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The temporary id saved at the first anonymous start is brought back, and the
                    // saved credentials are replaced with the placeholder that marks "not logged
                    // in".
                    SharedPreferences loginSharedPreferences = getSharedPreferences("loginSharedPreferences", Context.MODE_PRIVATE);
                    user_temp_id = loginSharedPreferences.getString("user_temp_id", "没有保存数据");
                    pyrc_Config.user_temp_id = user_temp_id;
                    //清空保存的登录信息
                    SharedPreferences.Editor editor = loginSharedPreferences.edit();
                    editor.putString("user_name", "没有保存数据");
                    editor.putString("user_pass", "没有保存数据");
                    editor.putString("user_leibie", "没有保存数据");
                    editor.putString("user_id", "没有保存数据");
                    editor.commit();

                    mWebView.post(new Runnable() {
                        public void run() {
                            Main.instance.mWebView.clearHistory();
                        }
                    });
                }
            }.start();
        }

        @JavascriptInterface
        public void callOnJs_adr() {
            // After 100 ms, this layer finishes and Main's WebView reloads, both on Main's WebView
            // thread.
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Main.instance.mWebView.post(new Runnable() {
                        public void run() {
                            finish();
                            Main.instance.mWebView.reload();
                        }
                    });

                }
            }.start();

        }


        @JavascriptInterface
        public void jsInvokeJava(final String img) throws IOException {
            Log.i("songe", "被点击的图片地址为：" + img);
            String[] arr = new String[]{"保存图片"};
            android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(MainShow.this);
            alert.setItems(arr, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        try {
                            HttpURLConnection conn = (HttpURLConnection) new URL(img).openConnection();
                            conn.setConnectTimeout(6 * 1000);
                            conn.setDoInput(true);
                            conn.setUseCaches(false);
                            conn.connect();

                            Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
                            saveImageToGallery(MainShow.this, bitmap);
                            conn.disconnect();
                        } catch (IOException e) {
                            e.printStackTrace();

                        }


                    }
                }
            });
            alert.show();
        }
    }

    //保存图片到相册
    public static void saveImageToGallery(Context context, Bitmap bmp) {
        // Saves into a "pyrc" folder at the root of external storage; mkdir creates only that one
        // level. The name is "pyrc_" plus the current millis with a .jpg ending.
        File dt = Environment.getExternalStorageDirectory();
        File appDir = new File(dt, "pyrc");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "pyrc_" + System.currentTimeMillis() + ".jpg";
        //图片
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // JPEG at quality 100; any error while writing shows the failure toast and returns
            // before the gallery steps.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
        } catch (Exception e) {
            Log.e("saveImageToGallery111", e.getMessage());
            e.printStackTrace();
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        String imgPath = file.getAbsolutePath();
        try {
            // insertImage adds a copy to the media store, and the scan broadcast below makes the
            // file itself visible to gallery apps.
            MediaStore.Images.Media.insertImage(context.getContentResolver(), imgPath, fileName, null);

        } catch (FileNotFoundException e) {
            Log.i("saveImageToGallery333", e.getMessage());
            e.printStackTrace();
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        context.sendBroadcast(intent);
        Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
    }

    // 重置底部导航图标为首页选中状态
    Runnable updateUIRunnable = new Runnable() {
        // Touches Main's views, so it must run on the main thread; callOnJs_exit posts it through
        // UIhandler.
        public void run() {
            Main.instance.go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
            Main.instance.go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
            Main.instance.go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
            Main.instance.go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
            Main.instance.home_but.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.ic_home_down));
        }
    };

    private String getRequestHeader(HttpURLConnection conn) {
        // One "key:value" line per request property, each ending in a newline; request properties
        // can only be read before the connection is opened.
        Map<String, List<String>> requestHeader = conn.getRequestProperties();
        Iterator<String> it = requestHeader.keySet().iterator();
        StringBuilder headerBuilder = new StringBuilder();
        while (it.hasNext()) {
            String key = it.next();
            String value = conn.getRequestProperty(key);
            headerBuilder.append(key).append(":").append(value).append("\n");
        }
        return headerBuilder.toString();
    }

    /**
     * 生成微信支付统一下单的 xml 参数
     */
    public static String WXParamGenerate(String mchsubject, String tradetoNo, String fee, String backUrl, String randStr, String ip) {
        //参数组
        Map<String, String> map = new HashMap<String, String>();
        // Nine fixed fields; the sign is computed over them and then added as a tenth field, so
        // the sign never covers itself.
        map.put("appid", "YOUR_WECHAT_APP_ID");// 应用标识
        map.put("body", mchsubject );// 商品描述
        map.put("mch_id", "YOUR_MCH_ID");// 商户号
        map.put("nonce_str", randStr);// 随机字符串
        map.put("notify_url", "http://app.jobsite.example/weixin_pay/notify.asp");// 后台通知的地址
        map.put("out_trade_no", tradetoNo);// 商户订单号
        map.put("spbill_create_ip", ip); //终端IP
        map.put("total_fee", fee);// 支付总金额
        map.put("trade_type", "APP");

        String sign = GetSign(map);
        map.put("sign", sign);
        return GetMapToXML(map);
    }

    /**
     * 生成32位随机字符串
     */
    public static String NonceStr() {
        // Base64 of a random number and the current date text, cut to its first 32 characters; the
        // encoded input is always long enough to give 32.
        return Base64.encodeToString((Math.random() + "::" + new Date().toString()).getBytes(), Base64.DEFAULT).substring(0, 32);
    }

    // 把参数 map 拼成 xml
    public static String GetMapToXML(Map<String, String> param) {
        // Elements come out in HashMap iteration order, and values are written as they are.
        StringBuffer sb = new StringBuffer();
        sb.append("<xml>");
        for (Map.Entry<String, String> entry : param.entrySet()) {
            sb.append("<" + entry.getKey() + ">");
            sb.append(entry.getValue());
            sb.append("</" + entry.getKey() + ">");
        }
        sb.append("</xml>");
        return sb.toString();
    }
    /**
     * 微信支付签名算法sign
     */
    public static String GetSign(Map<String, String> m) {

        // The sorted "k=v&k=v" string gets the key parameter appended and is MD5-hashed in upper
        // case.
        String result = formatUrlMap(m, false, false);

        result += "&key=YOUR_API_KEY";
        return MD5Util.MD5(result).toUpperCase();
    }
    // 对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序），拼成 key=value&key=value
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        // Example: {b=2, a=1} gives "a=1&b=2". Entries with blank keys are skipped, the trailing
        // "&" is removed, and any exception, such as URL-encoding a null value, returns null.
        String buff = "";
        try {
            List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paraMap.entrySet());
            // 对所有传入参数按照字段名的 ASCII 码从小到大排序（字典序）
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    // String.compareTo orders by UTF-16 code units, which for ASCII field names is
                    // ASCII order.
                    return o1.getKey().compareTo(o2.getKey());
                }

            });
            // 构造URL 键值对的格式
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                if (StringUtils.isNotBlank(item.getKey())) {
                    String key = item.getKey();
                    String val = item.getValue();
                    if (urlEncode) {
                        val = URLEncoder.encode(val, "utf-8");
                    }
                    if (keyToLower) {
                        buf.append(key.toLowerCase() + "=" + val);
                    } else {
                        buf.append(key + "=" + val);
                    }
                    buf.append("&");
                }
            }
            buff = buf.toString();
            if (buff.isEmpty() == false) {
                buff = buff.substring(0, buff.length() - 1);
            }
        } catch (Exception e) {
            return null;
        }
        return buff;
    }


    /**
     * http请求
     *
     * @param requestUrl    请求地址
     * @param requestMethod 请求方式（GET、POST）
     * @return
     */
    public static String httpsRequest(String requestUrl, String requestMethod, String str) {
        // The body is written only when str is not null; reply lines are joined with no line
        // breaks. Any failure, including a timeout, returns null instead of throwing.
        String result = null;
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            conn.setRequestMethod(requestMethod);
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            // 有请求参数时写入请求体
            if (null != str) {
                OutputStream os = conn.getOutputStream();
                os.write(str.getBytes("UTF-8"));
                os.close();
            }
            // 取得输入流
            InputStream is = conn.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            BufferedReader br = new BufferedReader(isr);
            StringBuffer strRst = new StringBuffer();
            String temp;
            while ((temp = br.readLine()) != null) {
                strRst.append(temp);
            }

            br.close();
            isr.close();
            is.close();
            conn.disconnect();
            result = strRst.toString();
        } catch (ConnectException ce) {
            System.out.println("连接超时：{}" + ce);
        } catch (Exception e) {
            System.out.println("https请求异常：{}" + e);
        }
        return result;
    }

    public static Map<String, String> doXMLParse(String strxml) throws Exception {
        if (null == strxml || "".equals(strxml)) {
            return null;
        }
        // Rewrites the declared encoding to UTF-8 to match the bytes parsed below; ".*" is greedy,
        // so a declaration like encoding="GBK" standalone="yes" becomes just encoding="UTF-8".
        strxml = strxml.replaceFirst("encoding=\".*\"", "encoding=\"UTF-8\"");
        Map<String, String> m = new HashMap<String, String>();
        InputStream in = new ByteArrayInputStream(strxml.getBytes("UTF-8"));

        SAXBuilder builder = new SAXBuilder();
        // 不解析外部实体
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        org.jdom.Document doc = builder.build(in);
        Element root = doc.getRootElement();
        List list = root.getChildren();
        Element e = null;

        // Only top-level children become keys: leaf elements give their normalized text, and
        // nested ones are rebuilt as markup by getChildrenText. A repeated name keeps the last
        // value.
        for (int i = 0; i < list.size(); i++) {
            e = (Element) list.get(i);
            String k = e.getName();
            String v = "";
            List children = e.getChildren();

            if (children.isEmpty()) {
                v = e.getTextNormalize();
            } else {
                v = getChildrenText(children);
            }

            m.put(k, v);
        }
        in.close();
        return m;
    }

    public static void synCookies(Context context, String url, String cookie) {
        // Session cookies are removed before the single cookie is set for the URL, so only
        // persistent cookies survive the call.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.removeSessionCookie();//移除
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    private String buildTransaction(final String type) {
        // A null type gives just the millisecond count; "webpage" gives "webpage" followed by that
        // count.
        return (type == null) ?
                String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    // 循环获取所有子节点的name和text信息
    public static String getChildrenText(List children) {
        // Rebuilds elements depth-first, writing the nested children before the element's own
        // text: an <a> holding <b>x</b> and the text y comes back as "<a><b>x</b>y</a>".
        StringBuffer sb = new StringBuffer();
        if (!children.isEmpty()) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                Element e = (Element) it.next();
                String name = e.getName();
                String value = e.getTextNormalize();
                List list = e.getChildren();
                sb.append("<" + name + ">");
                if (!list.isEmpty()) {
                    sb.append(getChildrenText(list));
                }
                sb.append(value);
                sb.append("</" + name + ">");
            }
        }

        return sb.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, and it only logs the "nurl" extra.
        if (resultCode == 2) {
            Log.d("onActivityResult", " = " + data.getStringExtra("nurl"));
        }
    }

    // 分享选项界面
    private ShareDiaog.ShareClickListener shareClickListener = new ShareDiaog.ShareClickListener() {

        @Override
        public void shareWechat() {
            // Sends the current page to a chat session with webTitle as title and webAbout as
            // description, using the launcher icon as thumbnail.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webURL;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webTitle;
            msg.description = webAbout;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            msg.setThumbImage(thumb);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        }

        @Override
        public void sharePyq() {
            // The timeline share uses webAbout for both title and description.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webURL;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webAbout;
            msg.description = webAbout;
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),
                    R.drawable.ic_launcher);
            msg.setThumbImage(thumb);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            wxApi.sendReq(req);

        }

        @Override
        public void ll_share_weibo() {//分享新浪微博
        }

        @Override
        public void shareQQ() {
            // QQ sharing runs only when a QQ package is installed; otherwise a toast asks the user
            // to install it.
            if (isQQClientAvailable(MainShow.this)) {
                final Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", webTitle);
                params.putString("summary", webAbout);
                params.putString("targetUrl", webURL);
                params.putString("imageUrl", "http://app.jobsite.example/logo_fx.png");
                params.putString("appName", "示例招聘平台");
                params.putString("cflag", "其它附加功能");
                mTencent.shareToQQ(MainShow.this, params, new BaseUIListener(MainShow.this));
            } else {
                Toast.makeText(MainShow.this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        }


    };

    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for either of the two QQ package names, ignoring case; the
        // first match returns true.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                Log.d("isQQClientAvailable", "pn = " + pn);
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }

        return false;
    }

    public static Bitmap base64ToBitmap(String imgStr) {
        // Base64.decode throws on malformed input, and decodeByteArray returns null when the bytes
        // are not an image.
        byte[] b = Base64.decode(imgStr, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    public static boolean isBackground(Context context) {
        // Finds this app's own process; any importance other than foreground counts as background.
        // If the process is not listed, it returns false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds half up: at density 1.5, 15dp gives 22.5 + 0.5, cast down to 23 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dp(Context context, int pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // At density 3.0, 100 px gives 33.3 + 0.5, cast down to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public String fuc_chijianchuo() {
        // Current Unix time in whole seconds, as text.
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("onPause", "----------onPause------------" + mUrl);
        // Must follow a matching registration in onResume, since unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(netWorkStateReceiver);
        if (mWebView != null) {
            mWebView.onPause();
            // pauseTimers pauses timers for every WebView in the process, so the fragments'
            // WebViews stop too until onResume calls resumeTimers.
            mWebView.pauseTimers();
        }


        // The state saved here is what weblink restores first.
        webViewState = new Bundle();
        mWebView.saveState(webViewState);


    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * 保存 WebView 的状态
     *
     * @param outState
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mWebView != null) {
            // Lets weblink restore the page from savedInstanceState when the activity is
            // recreated.
            mWebView.saveState(outState);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("onRestart", "----------onRestart------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("onResume", "----------onResume------------" + mUrl);
        // Resume-edit pages also ask the page to reload its data through get_jianli_json.
        if (mUrl.contains("jianli_edit.asp")) {
            if (mWebView != null) {
                mWebView.onResume();
                mWebView.resumeTimers();
                mWebView.loadUrl("javascript:get_jianli_json()");
            }
        } else {
            if (mWebView != null) {
                mWebView.onResume();
                mWebView.resumeTimers();
            }

        }
        // One receiver instance is reused across resumes and registered again each time, to pair
        // with the unregister in onPause.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("onStart", "----------onStart------------");
    }

    public void openSettingUI() {
        Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
        startActivity(intent);
    }

    public void FinishIt() {
        this.finish();
    }

    private void showFragment(Fragment fragment, Fragment fragment2) {
        // Works only when the current fragment differs from the first argument; the previous one
        // is hidden. With a second argument, the logo header is shown and the second fragment
        // becomes current, so with (A, B) current becomes B, and the same call later runs again.
        if (pyrc_Config.currentFragment != fragment) {
            FragmentTransaction transaction = this.manager.beginTransaction();//开启一个事务
            transaction.hide(pyrc_Config.currentFragment);//隐藏当前的fragment
            if (fragment2 != null) {
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);
                fenxiang_but.setVisibility(View.GONE);

                layout.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutLayoutParams =
                        layout.getLayoutParams();
                layoutLayoutParams.height = pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(layoutLayoutParams);
                pyrc_Config.currentFragment = fragment2;//把传进来的fragment赋值给它的全局变量
                if (!fragment2.isAdded()) {
                    transaction.add(R.id.web_layout, fragment2).show(fragment2).commit();//添加一个fragment
                } else {
                    transaction.show(fragment2).commit();//显示fragment
                }
            } else {
                pyrc_Config.currentFragment = fragment;//把传进来的fragment赋值给它的全局变量
                if (!fragment.isAdded()) {
                    transaction.add(R.id.web_layout, fragment).show(fragment).commit();//添加一个fragment
                } else {
                    transaction.show(fragment).commit();//显示fragment
                }
            }

        }
    }

    public void getParameter() {
        // Without a "bundle" extra the home URL with the temporary id is used; a bundle without
        // "url" leaves mUrl null, which the check below replaces with the plain home page.
        Intent mIntent = getIntent();
        Bundle bundle = mIntent.getBundleExtra("bundle");
        if (bundle != null) {
            this.topbuju = bundle.getString("topbuju");
            mUrl = bundle.getString("url");
            this.topbuju_leibie = bundle.getString("topbuju_leibie");
        } else {
            mUrl = "http://app.jobsite.example/index.asp?uid=" + pyrc_Config.user_temp_id;
        }
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "http://app.jobsite.example/index.asp";
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving the window; xiaohui 0 then stops later
        // page callbacks from showing a new one.
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        xiaohui = 0;
        // handler_cs is null when no page ever started; the exception this causes is caught and
        // printed.
        try {
            if (!mUrl.contains("iurl.asp")) {
                handler_cs.removeCallbacks(runnable_cs);
            }

        } catch (Exception e) {
            System.out.println("Error :" + e.getMessage());
        }

    }

    // 延迟 3 秒检查服务器上的版本号
    Runnable runnable = new Runnable() {

        public void run() {

            try {
                Thread.sleep(3000);
                // The message is taken before the fetch, so its args stay 0 when the request, the
                // parse or the version value fails, and the handler then sees 0 > 0 and does
                // nothing.
                Message msg = handler.obtainMessage();
                try {
                    String path = "http://m.jobsite.example/app/ver.json";
                    String text = NetworkTool.getContent(path);
                    // Only the first object in the JSON array is read, for verCode and apkname.
                    JSONArray jsonArray = new JSONArray(text);
                    if (jsonArray.length() > 0) {
                        JSONObject obj = jsonArray.getJSONObject(0);
                        newVerCode = Integer.parseInt(obj.getString("verCode"));
                        pyrc_Config.UPDATE_APKNAME = obj.getString("apkname");
                        if (newVerCode != 0) {
                            vercode = pyrc_Config.getVerCode(MainShow.this);
                            msg.arg1 = newVerCode;
                            msg.arg2 = vercode;
                        }

                    }
                } catch (Exception e) {
                }
                // The handler was created on the main thread, so the comparison and service start
                // run there.
                handler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };

    // 有新版本时启动更新服务
    Handler handler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            // arg1 is the server's version code and arg2 the installed one; 12 against 11 starts
            // UpdataService. From Android O on it is started as a foreground service.
            if (msg.arg1 > msg.arg2) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(MainShow.this,UpdataService.class));
                } else {
                    startService(new Intent(MainShow.this,UpdataService.class));
                }
            }
            return false;
        }
    });
}
