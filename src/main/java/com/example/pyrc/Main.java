/*
 * Hosts the app's web client: a WebView plus five tab fragments whose pages come from the job
 * site. A page reaches them through getParameter, weblink, showFragment and
 * shouldOverrideUrlLoading. Navigation state is shared through static fields of pyrc_Config.
 * web_url_on is a stack of visited URLs, cengnum is the depth of stacked secondary pages, caidan
 * is the selected tab and currentFragment is the visible fragment. The back key, the header back
 * button and historygo all read that state to choose between going back in a WebView, closing the
 * activity and asking to quit. Background threads log in with the saved account, report the
 * location and check for a new version. JS bridges let the pages report login, logout and layout
 * changes back to the activity.
 */
package com.example.pyrc;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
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
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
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
import java.util.regex.Pattern;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import util.MD5Util;
import util.StringUtils;

public class Main extends Activity {

    /***   版本升级  ***/
    private int newVerCode = 0;
    public static int ccnum = 1;
    public static int pagenum = 2;
    /**
     * Static page-state value shared across instances; it is not read or written anywhere in this
     * class.
     */
    public static int webpage_stop = 1;
    public int webpage;
    /**
     * Touch positions for the pull-to-refresh gesture: getoldy is the raw Y at ACTION_DOWN plus 10
     * px of slack, and getnewy is the latest raw Y during ACTION_MOVE.
     */
    public  float getoldy = 0,getnewy = 0;
    /**
     * Static top bar container (rlStatus). Its height switches between 0, which hides it, and
     * pyrc_Config.rlStatusHeight, which restores it; the keyboard listener, the tab buttons and
     * the JS bridge all do this.
     */
    public  static RelativeLayout layout;
    /**
     * Set to 1 each time a pull-to-refresh gesture ends while pulling is enabled.
     */
    public static int pagenum_start;
    /**
     * When non-null, a finished pull-to-refresh runs the page's ShowPage(...) function with this
     * value instead of reloading the WebView.
     */
    public static String Shuaxin_page = null;
    public static String Zhaopian_url_imgurl;
    public  int fenpage = 1;
    public static DataBaseOpenHelper dbHelper;
    public  android.app.AlertDialog zjbuilder = null;
    public Timer timer = null;
    /**
     * Last progress value from onProgressChanged (0 to 100). The 5-second timeout runnable started
     * in onPageStarted shows the timeout dialog unless this has reached 100.
     */
    public  int pagejiazai = 0;
    private int alert_zt = 0;
    private int fanhui_zt = 0;
    /**
     * 1 when this activity acts as a tab root; 0 when it was opened with target_id=blank_list as a
     * stacked secondary page. Back handling branches on it: 0 closes this activity, and 1 walks
     * fragment history or asks to quit.
     */
    private int root_id = 1;
    public static String user_temp_id;
    /**
     * Start URL of this activity. getParameter overwrites it before any page loads, and both the
     * refresh listener and the timeout dialog reload it.
     */
    private String mUrl = "http://app.jobsite.example/index.asp";
    public String target_type;
    public String target_rcid;
    public String target_leixing;
    private String web_url_list;
    /**
     * Static URL chosen in onCreate and onNewIntent. The yd_url extra takes priority over
     * xiaoxi_url, and the default home URL is used when neither extra is present.
     */
    public static String web_url;
    private int vercode;
    public static EditText title_edit;
    public static TextView title_n;
    /**
     * Millisecond timestamp appended to page URLs as the md or DateTime query value. onCreate sets
     * it from System.currentTimeMillis.
     */
    public static Long xttime;
    private String url;
    private String activity_name;
    public static String xiaoxi_url;
    public static String yd_url;
    public String mi_ts_url;
    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<>();
    public static String web_url_home;
    public static String web_url_zhaogongzuo;
    public static String web_url_zhaopinhui;
    public static String web_url_pinrencai;
    public static String web_name;
    public ConnectivityManager cwjManager;
    NetWorkStateReceiver netWorkStateReceiver;
    private  AlertDialog.Builder xxbuilder;
    public ProgressDialog progressDialog;
    public ImageView loaddown, loadup;
    public static ImageView loaddowning;
    public float loadheight;
    public LinearLayout loading_list_d;
    public TextView loadtitle;
    /**
     * Scratch string rebuilt on every menu tap, recording each fragment's hidden state for the log
     * line.
     */
    private  String chuan = "";
    /**
     * Tab fragments in caidan order (main=1, first=2, second=3, third=4, fourth=5). Each is
     * created on first use and then reused, so later taps show the same instance with its history.
     */
    public mainFragment fm_main = null;
    public FirstFragment fm_first = null;
    public SecondFragment fm_second = null;
    public ThirdFragment fm_third = null;
    public FourthFragment fm_fourth = null;
    public FragmentManager manager;
    /**
     * Static reference to the most recently created Main. JS bridge code and the pull-refresh
     * listener reach the WebView and title views through it.
     */
    public static Main instance = null;
    private String[] imageUrls;

    /*** 页面与控件  ***/
    public Html5WebView mWebView;
    /**
     * Container (R.id.web_layout) that holds the programmatic WebView; showFragment adds the tab
     * fragments into the same id.
     */
    private FrameLayout mLayout;
    private ImageView fanhui_but;
    private ImageView logo_top;
    private ImageView meau_ico;
    public ImageView go_center_ico;
    public ImageView go_zhaogongzuo_ico;
    public ImageView go_zhaopinhui_ico;
    public ImageView go_pinrencai_ico;
    public ImageView home_but;
    public RefreshLayout refreshLayout;
    public Loading_view loading;
    /**
     * 1 while the header shows a login or registration title with the back button. login_toubushow
     * sets it; login_root_toubujiance and login_toubujiance restore the normal header and reset it
     * to 0.
     */
    private int logintoubu;
    public int new_Progress;
    protected Context tscontext;
    /**
     * WebView state saved in onPause. weblink restores from it in preference to the saved instance
     * state when the start URL is not the home page.
     */
    public Bundle webViewState;

    /*** 页面加载超时检测  ***/
    private Handler handler_cs;
    /**
     * Timeout check for the current page load. onPageStarted creates a new one each time and
     * onPageFinished removes it, so a page that finishes within 5 seconds never shows the dialog.
     */
    private Runnable runnable_cs;

    /*** 网页弹窗信息  ***/
    private String messagelist;
    /**
     * Parts of the last JS alert message split on '#'. The dialog's confirm button reads the
     * second part to decide whether to go back.
     */
    private String[] messagearr = new String[1];

    /*** 分享  ***/
    private IWXAPI wxApi;
    /**
     * QQ SDK instance created in onCreate and used only by shareQQ.
     */
    private Tencent mTencent;
    public ShareDiaog shareDiaog;
    /**
     * Share text taken from the page title by onReceivedTitle; shareWechat, sharePyq and shareQQ
     * read these.
     */
    public String webTitle;
    public String webAbout;
    /**
     * Link sent with every share. onCreate sets it to mUrl on the m. host, and
     * shouldOverrideUrlLoading replaces it with each URL the user follows.
     */
    public String webURL;
    public String[] webTitle_arry;

    /*** 利用协议获取cookie 传递cookie进行登陆  ***/
    public CookieManager cookieManager;

    /*** 定位  ***/
    private AMapLocationClient locationClient = null;
    /**
     * Location options built by getDefaultOption and applied to locationClient.
     */
    private AMapLocationClientOption locationOption = null;
    /**
     * 1 while the activity is alive; onDestroy sets it to 0 so page callbacks that arrive later
     * neither create nor dismiss the loading dialog.
     */
    public  int xiaohui = 1;
    /**
     * Handler bound to the main thread because it is created in onCreate. callOnJs_exit runs on
     * the JS bridge thread and posts updateUIRunnable through it.
     */
    public Handler UIhandler = null;
    /**
     * Output buffer of gaoDeToBaidu, reused on each call: index 0 holds the converted longitude
     * and index 1 the latitude.
     */
    private double[] bd_lat_lon = new double[2];
    /**
     * Resolved launcher (home screen) activity, looked up once in onCreate.
     */
    public ResolveInfo homeInfo;
    /**
     * Last intent built to open MainShow; weblink, job_list_onclick_GONE and
     * shouldOverrideUrlLoading overwrite it.
     */
    private Intent intent;

    /**
     * Builds the screen and starts every background task. The order matters: getParameter fixes
     * mUrl before weblink uses it, setContentView runs before any findViewById, and the tab URLs
     * and login state are set before the touch handlers that read them.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Records this instance as the latest one; JS callbacks and the static helpers reach the
        // activity through instance.
        activity_name = this.toString();
        instance = this;

        // Registers this activity with the shared activity_control so that close(...) and
        // closeAll() from back handling and tab switches can finish it later.
        pyrc_Config.activity_control.add(this, url);

        logintoubu = 0;
        // Sets the window background before any content is attached, so it shows while the WebView
        // is still empty.
        Drawable bkcolor = getResources().getDrawable(R.drawable.bkcolor);
        getWindow().setBackgroundDrawable(bkcolor);
        // Only the first Main created fills activity_String; later instances leave it as it is.
        if(TextUtils.isEmpty(pyrc_Config.activity_String)) {
            pyrc_Config.activity_String = this.toString();
        }

        // openactivity counts Main creations across instances. From the second one on, each is
        // added to App's list, so App.clearActivity in the close_main route can finish them
        // together.
        pyrc_Config.openactivity = pyrc_Config.openactivity + 1;
        if(pyrc_Config.openactivity >1) {
            App.addActivity(this);
        }

        //7.0 以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // An empty VM policy means no VM-level StrictMode checks apply, including the file URI
            // exposure check that 7.0 and later enable by default.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // Must run before setContentView; requesting a window feature after content is set throws
        // an exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Opens the local database helper (name "pyrc", version 2). The getParameter call that
        // follows must run before weblink, because it decides mUrl from the launch bundle.
        dbHelper = new DataBaseOpenHelper(this, "pyrc", 2);
        /***************************/
        getParameter();//接收外部传来的参数;

        /***** 微信分享************************************/
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // Registers the app id with WeChat so that later sendReq calls from the share dialog are
        // accepted.
        wxApi.registerApp("YOUR_WX_APP_ID");
        /*******************************************/

        /***** QQ分享************************************/
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        /*******************************************/
        //创建WebView进行展示
        this.setContentView(R.layout.activity_web);

        // The WebView below is added to this container; fragments shown later are added to the
        // same container id and are drawn over it.
        mLayout = this.findViewById(R.id.web_layout);

        // MATCH_PARENT in both directions so the WebView fills the container.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Builds the WebView in code instead of inflating it, so the activity keeps a direct
        // reference in mWebView.
        mWebView = new Html5WebView(this);
        mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is required for the two bridge objects below and for the javascript: URLs the
        // activity loads, such as slideDown and ShowPage.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);

        // js调用java代码
        mWebView.addJavascriptInterface(new JsObject(),"login_jstojava");
        // Pages call native code through two names: login_jstojava (JsObject: login, logout, close
        // and layout changes) and imagelistener (MJavascriptInterface).
        mWebView.addJavascriptInterface(new MJavascriptInterface(this), "imagelistener");

        // The Chrome client tracks title and progress and shows JS alerts; the view client routes
        // links, shows the loading dialog and handles errors.
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        mWebView.setWebViewClient(new Html5WebViewClient() );

        // Header views: back arrow, title text, logo and menu icon. Visibility switches between
        // the logo-and-menu header and the back-and-title header.
        fanhui_but = this.findViewById(R.id.fanhui);
        title_n = this.findViewById(R.id.title);
        logo_top = this.findViewById(R.id.logo_top);
        meau_ico = this.findViewById(R.id.meau);

        // Views of the custom pull-to-refresh strip driven by pullRefreshTouchListener: the strip,
        // the up and down arrows, the spinner and the hint text.
        loading_list_d = this.findViewById(R.id.loading_list); //下拉刷新布局
        loadup = this.findViewById(R.id.loadup_ico);
        loaddown = this.findViewById(R.id.loaddown_ico);
        loaddowning = this.findViewById(R.id.loading_ico);
        loadtitle = this.findViewById(R.id.load_title);

        // Bottom tab icons. Each touch handler swaps the pressed icon to its _down drawable and
        // resets the others.
        go_center_ico = this.findViewById(R.id.go_center);
        go_zhaogongzuo_ico = this.findViewById(R.id.go_zhaogongzuo);
        go_zhaopinhui_ico = this.findViewById(R.id.go_zhaopinhui);
        go_pinrencai_ico = this.findViewById(R.id.go_pinrencai);

        home_but = this.findViewById(R.id.ic_home);
        layout = this.findViewById(R.id.rlStatus);

        // Fixed URLs for the home page and the three list tabs, each carrying the md timestamp;
        // the home URL also carries the temporary user id.
        web_url_home = "http://app.jobsite.example/index.asp?md="+xttime+"&uid="+ pyrc_Config.user_temp_id;
        web_url_zhaogongzuo = "http://app.jobsite.example/job_list.asp?md="+xttime;
        web_url_zhaopinhui = "http://app.jobsite.example/zhaopinhui/?md="+xttime;
        web_url_pinrencai = "http://app.jobsite.example/company/rclist.asp?md="+xttime;
        web_name = "示例招聘网";

        Log.i("sessionId", "-------------" + !TextUtils.isEmpty(pyrc_Config.sessionId));
        //下拉刷新加载
        refreshLayout = (RefreshLayout) this.findViewById(R.id.refreshLayout);
        // The intent page jianli_edit_yixiang.asp gets no pull-to-refresh.
        if (mUrl.contains("jianli_edit_yixiang.asp")) {
            refreshLayout.setEnableRefresh(false);  //是否启用下拉刷新功能
        }
        // Pull-to-refresh from RefreshLayout always reloads the start URL mUrl, not the page
        // currently shown. finishRefresh is called from onProgressChanged at 100 or from the
        // timeout dialog.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout ss) {

                // Creates the loading dialog only when none is showing and the activity has not
                // been destroyed; page callbacks later dismiss it and set it back to null.
                if (loading == null && xiaohui == 1) {
                    loading = new Loading_view(Main.this, R.style.CustomDialog);     //实例化loading
                    loading.show();                                         //显示
                    Log.i("Loading_view", "----------3--------------");
                }
                mWebView.loadUrl(mUrl);
            }

        });
        /*** 读取本地登录信息 **/
        SharedPreferences settings = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
        // Reads the saved account. The default text is the sentinel for a missing value, and the
        // check below and callOnJs_login both compare against it.
        pyrc_Config.user_name = settings.getString("user_name", "没有保存数据");
        pyrc_Config.user_pass = settings.getString("user_pass", "没有保存数据");
        pyrc_Config.user_leibie = settings.getString("user_leibie", "没有保存数据");
        pyrc_Config.user_id = settings.getString("user_id", "没有保存数据");

        // Timestamp used in the URLs built below and in the login request.
        xttime = System.currentTimeMillis();
        // Fragment manager used by showFragment for every tab switch.
        manager = getFragmentManager();
        // No saved account: stores a temporary user id made from the current millis (for example
        // "Userid_" + 1234567 gives "Userid_1234567"), marks the user as logged out and points the
        // member center at the not-logged-in page.
        if (pyrc_Config.user_name.equals("没有保存数据"))
        {
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("user_temp_id", "Userid_" + xttime);
            pyrc_Config.user_temp_id = user_temp_id = "Userid_" + xttime;

            pyrc_Config.login_zhuangtai = 0;
            editor.commit();
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md="+xttime;
        }
        else
        {
            // User type "rc" opens the personal member center and "qy" the company one; any other
            // stored value leaves web_url_center as it was.
            if (pyrc_Config.user_leibie.equals("rc"))
            {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md="+xttime;
            }
            if (pyrc_Config.user_leibie.equals("qy"))
            {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md="+xttime;
            }
            //后台登陆 传递cookie
            new Thread(new Runnable() {
                // Logs in with the saved account on a worker thread, because network calls on the
                // main thread are not allowed.
                public void run() {
                    try {
                        // Name and password are UTF-8 encoded. The push registration id and
                        // timestamp go along so the server can bind push messages to this device.
                        String uri = "http://app.jobsite.example/ajax/rc_app_userlogin.asp?user_name=" + StringUtils.utf8Encode(pyrc_Config.user_name) + "&user_pass=" + StringUtils.utf8Encode(pyrc_Config.user_pass) + "&user_leibie=" + pyrc_Config.user_leibie+"&mipush_regid="+pyrc_Config.xiaomi_regid+"&sj_lb=android&DateTime="+Main.xttime;
                        // Logs only the path before '?' so the query parameters do not appear in
                        // the log.
                        Log.i("denglu_path", "" + uri.substring(0, uri.indexOf("?")));

                        URL url = new URL(uri);
                        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                        // connect() sends the request. The response headers, which include
                        // Set-Cookie, are available after that.
                        conn.setDoOutput(true);
                        conn.connect();

                        Map<String, List<String>> headerFields = conn.getHeaderFields();

                        // The body is read only when the server sets a cookie. With no Set-Cookie
                        // header the login result is never checked and login_zhuangtai keeps its
                        // earlier value.
                        List<String> Cookieslist = headerFields.get("Set-Cookie");
                        if (null == Cookieslist || Cookieslist.isEmpty()) {
                            Log.i("denglu_path", "Set-Cookie------no-----");

                        } else {
                            Log.i("denglu_path", "Set-Cookie------yes-----");

                            StringBuilder sb = new StringBuilder();

                            // Builds pyrc_Config.sessionId from the Set-Cookie values in order.
                            // onCreate and synCookies later hand it to the WebView cookie store.
                            for (String value : Cookieslist) {
                                sb.append(value);
                                pyrc_Config.sessionId = sb.toString();

                            }

                            //获得服务器返回的响应码
                            int code = conn.getResponseCode();
                            String result = "";
                            // Only an HTTP 200 body is examined; any other code leaves the login
                            // state unchanged.
                            if (code == HttpURLConnection.HTTP_OK) {
                                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                StringBuffer buffer = new StringBuffer();
                                String line = "";
                                while ((line = reader.readLine()) != null) {
                                    Log.i("denglu_path_3", "" + line);
                                    buffer.append(line);
                                }
                                reader.close();
                                result = buffer.toString();
                                Log.i("denglu", "result:" + result);
                                // The server answers with the literal text true on success. The
                                // temporary id is then cleared and the push alias becomes type
                                // plus id, for example "rc" + "42" gives "rc42".
                                if (result.equals("true")) {
                                    pyrc_Config.login_zhuangtai = 1;
                                    pyrc_Config.user_temp_id = "";

                                    //登陆成功后设置Alias
                                    MiPushClient.setAlias(Main.this, pyrc_Config.user_leibie + pyrc_Config.user_id, null);
                                }  //true登陆成功

                                Log.i("denglu_login_zhuangtai", "result:" + pyrc_Config.login_zhuangtai + "---" + pyrc_Config.user_leibie + "--" + pyrc_Config.user_leibie + "--" + pyrc_Config.user_id + "--" + pyrc_Config.isFirstEnterApp);
                            }
                            // Disconnects only on this Set-Cookie branch.
                            conn.disconnect();

                            Log.i("pyrc_Config.sessionId","----------"+!TextUtils.isEmpty(pyrc_Config.sessionId));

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

        // open_first is 0 only before the first Main finishes onCreate. It is set to 1 here, and
        // the version check runnable runs only when it is 1.
        if (pyrc_Config.open_first == 0) { //首次运行获取高度

            // The bar has not been laid out yet at this point, so a height of 0 is ignored.
            // onPageStarted records the real height once the layout has run.
            if (layout.getHeight() != 0) {
                pyrc_Config.rlStatusHeight = layout.getHeight();  //得到rlStatus高度
            }
            if (fm_main == null) {
                pyrc_Config.open_first = 1;
            }
        }

        // Collapses the top bar to height 0 while the soft keyboard is up and restores the
        // recorded height when it hides. Both callbacks check the current height first, so
        // repeated events do not reapply the same layout.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.i("键盘显示 高度:", "" + layout.getHeight());

                if (layout.getHeight() != 0) {
                    RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) layout.getLayoutParams();
                    lay.height = 0;

                    layout.setLayoutParams(lay);
                }
            }
            @Override
            public void keyBoardHide(int height) {

                Log.i("键盘隐藏 高度:", "" + layout.getHeight());

                if (layout.getHeight() == 0) {
                    ViewGroup.LayoutParams lay = layout.getLayoutParams();
                    lay.height = pyrc_Config.rlStatusHeight;

                    layout.setLayoutParams(lay);
                }
            }
        });

        // Shows the home fragment or loads mUrl, depending on the URL and any saved state.
        weblink(savedInstanceState, mUrl);
        // The share link points at the m. host of the same page.
        webURL = mUrl.replace("app.jobsite.example", "m.jobsite.example");

        // Refreshed after the URLs above were built; later JS callbacks use this newer value.
        xttime = System.currentTimeMillis();
        intent = this.getIntent();
        // The "url" extra is read only into this field and is separate from the "bundle" extra
        // that getParameter uses.
        url = intent.getStringExtra("url");
        /*** 写入本地cookie **/
        CookieSyncManager.createInstance(Main.this);
        // Pushes the current session cookie into the WebView cookie store for the site root. It
        // uses whatever pyrc_Config.sessionId holds at this moment, since the login thread above
        // may still be running.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie("http://app.jobsite.example/", pyrc_Config.sessionId);
        CookieSyncManager.getInstance().sync();
        /*** 写入本地cookie end**/

        target_type = getValueByName(mUrl,"target_id");
        // Secondary page mode (target_id=blank_list). It shows the back button and title, hides
        // the top bar and marks root_id 0. It also raises cengnum, and back handling lowers it
        // again when this activity closes.
        if(target_type.contains("blank_list") == true) {
            Log.i("setVisibility:","--------1------"+logo_top.getVisibility());
            logo_top.setVisibility(View.GONE);
            fanhui_but.setVisibility(View.VISIBLE);
            title_n.setVisibility(View.VISIBLE);

            layout.setVisibility(View.GONE);
            root_id = 0;
            pyrc_Config.cengnum = pyrc_Config.cengnum +1;
        }
        else
        {
            Log.i("setVisibility:","-------2-------"+layout.getVisibility());
            logo_top.setVisibility(View.VISIBLE);
            fanhui_but.setVisibility(View.GONE);
            title_n.setVisibility(View.GONE);
            layout.setVisibility(View.VISIBLE);
        }

        // Looks up which activity handles the home screen intent.
        homeInfo = getPackageManager().resolveActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0);
        // Default page URL, replaced by the yd_url or xiaoxi_url extra when one is present;
        // onNewIntent repeats this choice.
        web_url = "http://app.jobsite.example/index.asp?md="+xttime+"&uid="+ pyrc_Config.user_temp_id;

        /*********Intent 跳转******************start*****************/
        Intent intents = getIntent();
        yd_url = intents.getStringExtra("yd_url");
        xiaoxi_url = intents.getStringExtra("xiaoxi_url");
        if (yd_url != null) {
            web_url = yd_url;
        } else if (xiaoxi_url != null) {
            web_url = xiaoxi_url;
        }
        /*********Intent 跳转******************end*****************/

        meau_ico.setOnClickListener(new View.OnClickListener() // 菜单展开
        {
            // The menu icon asks the visible page to open its slide-down menu.
            @Override
            public void onClick(View v) {
                Log.i("meau_ico:", "---------------onclick----------");

                // Collects each fragment's hidden state for the log line below.
                chuan = "";
                // At depth 0 the visible tab fragment receives slideDown() and caidan records it
                // (main=1, first=2, second=3, third=4, fourth=5); fragments that were never
                // created are skipped. Inside a stacked page the activity's own WebView receives
                // it.
                if (pyrc_Config.cengnum == 0) {
                    if (fm_first != null) {
                        if (fm_first.isHidden() == false) {
                            pyrc_Config.caidan = 2;
                            FirstFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_first_2:" + fm_first.isHidden();
                    }
                    if (fm_main != null) {
                        if (fm_main.isHidden() == false) {
                            pyrc_Config.caidan = 1;
                            mainFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_main_1:" + fm_main.isHidden();
                    }
                    if (fm_second != null) {
                        if (fm_second.isHidden() == false) {
                            pyrc_Config.caidan = 3;
                            SecondFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_second_3:" + fm_second.isHidden();
                    }
                    if (fm_third != null) {
                        if (fm_third.isHidden() == false) {
                            pyrc_Config.caidan = 4;
                            ThirdFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_third_4:" + fm_third.isHidden();
                    }
                    if (fm_fourth != null) {
                        if (fm_fourth.isHidden() == false) {
                            pyrc_Config.caidan = 5;
                            FourthFragment.mWebView.loadUrl("javascript:slideDown()");
                        }
                        chuan = chuan + "fm_fourth_5:" + fm_fourth.isHidden();
                    }

                    Log.i("menu:", chuan + "|" + pyrc_Config.caidan);
                } else {
                    Log.i("pyrc_Config.cengnum:", pyrc_Config.cengnum + "|" + pyrc_Config.caidan);
                    mWebView.loadUrl("javascript:slideDown()");
                }

            }
        });


        // Home tab. ACTION_DOWN resets the header and bar and highlights the home icon; ACTION_UP
        // shows the home fragment. Returning false leaves the event unconsumed.
        home_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        // Leaves login-title mode if it is active, so the normal logo header
                        // returns when switching tabs.
                        login_root_toubujiance();

                        // Restores the top bar if the keyboard listener or a JS callback collapsed
                        // it to 0.
                        if (layout.getHeight() == 0) {
                            ViewGroup.LayoutParams lay = layout.getLayoutParams();
                            lay.height = pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(lay);
                        }

                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));

                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
                    }
                    break;
                    case MotionEvent.ACTION_UP: {

                        // The home fragment is created with the temporary user id on first use,
                        // and the same instance is shown afterwards.
                        if (fm_main == null) {
                            fm_main = new mainFragment("http://app.jobsite.example/index.asp?uid="+ pyrc_Config.user_temp_id);
                        }
                        showFragment(fm_main, null);

                        // Marks home as the selected tab for onKeyDown's back handling; root_id 1
                        // makes back work on tab history.
                        pyrc_Config.caidan = 1;
                        root_id = 1;
                    }
                    break;
                }

                return false;

            }
        });


        // Member center tab: same press and release pattern as the home tab, plus the logged-in
        // check on release.
        go_center_ico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        login_root_toubujiance();
                        if (layout.getHeight() == 0) {
                            ViewGroup.LayoutParams lay = layout.getLayoutParams();
                            lay.height = pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(lay);
                        }

                        Log.i("web_url_ACTION_DOWN", "" + pyrc_Config.web_url_center);
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));

                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    }
                    break;
                    case MotionEvent.ACTION_UP: {

                        // If the user has logged in since the center fragment was built and it
                        // still shows the not-logged-in page, it is replaced by a fresh fragment
                        // for web_url_center. The old fragment stays in the manager, hidden.
                        if (fm_first == null) {
                            fm_first = new FirstFragment();
                            Log.i("go_center_ico", "33333333333");
                        } else {
                            Log.i("go_center_ico", "444444444444");
                            if (pyrc_Config.login_zhuangtai == 1) {
                                if (fm_first.Nurl.contains("unlogin.asp") == true) {
                                    fm_first = new FirstFragment(pyrc_Config.web_url_center);
                                }

                            }
                        }
                        showFragment(fm_first, null);
                        pyrc_Config.caidan = 2;

                        // Pushes the center URL onto the visit stack. The back handlers compare
                        // its top against the member center URLs to decide whether to ask to quit.
                        pyrc_Config.web_url_on.add(pyrc_Config.web_url_center);

                        // Leaving login-title mode: logo and menu return, back arrow and title
                        // hide.
                        meau_ico.setVisibility(View.VISIBLE);
                        logo_top.setVisibility(View.VISIBLE);
                        fanhui_but.setVisibility(View.GONE);
                        title_n.setVisibility(View.GONE);
                        logintoubu = 0;
                        root_id = 1;
                    }
                    break;
                }

                return false;

            }
        });

        go_zhaogongzuo_ico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Unlike the home and center tabs, this handler resets login-title mode on every
                // touch action, not only on press.
                login_root_toubujiance();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (layout.getHeight() == 0) {
                            ViewGroup.LayoutParams lay = layout.getLayoutParams();
                            lay.height = pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(lay);
                        }
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo_down));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));

                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));


                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        // Job list tab: created once with its default URL and then reused.
                        if (fm_second == null) {
                            Log.i("go_center_ico", "5555555555555555");
                            fm_second = new SecondFragment();
                        } else {
                            Log.i("go_center_ico", "666666666666666666");
                        }
                        showFragment(fm_second, null);
                        pyrc_Config.caidan = 3;

                        // Pushes a fixed job list URL, without a timestamp, onto the visit stack.
                        pyrc_Config.web_url_on.add("http://app.jobsite.example/job_list.asp");

                        root_id = 1;
                    }
                    break;
                }

                return false;

            }
        });

        go_zhaopinhui_ico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Job fair tab, handled like the job list tab.
                login_root_toubujiance();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        if (layout.getHeight() == 0) {
                            ViewGroup.LayoutParams lay = layout.getLayoutParams();
                            lay.height = pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(lay);
                        }

                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui_down));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));

                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    }
                    break;
                    case MotionEvent.ACTION_UP: {

                        if (fm_third == null) {
                            Log.i("go_center_ico", "7777777777777777");
                            fm_third = new ThirdFragment();
                        } else {
                            Log.i("go_center_ico", "8888888888888888");
                        }
                        showFragment(fm_third, null);
                        root_id = 1;
                        pyrc_Config.caidan = 4;
                        // The pushed job fair URL gets a new timestamp on each release, so no two
                        // entries are equal.
                        pyrc_Config.web_url_on.add("http://app.jobsite.example/zhaopinhui/?md="+System.currentTimeMillis());
                    }
                    break;
                }

                return false;

            }
        });
        go_pinrencai_ico.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Talent list tab, handled like the job list tab.
                login_root_toubujiance();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        if (layout.getHeight() == 0) {
                            ViewGroup.LayoutParams lay = layout.getLayoutParams();
                            lay.height = pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(lay);
                        }
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai_down));

                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    }
                    break;
                    case MotionEvent.ACTION_UP: {
                        if (fm_fourth == null) {
                            Log.i("go_center_ico", "999999999999999");
                            fm_fourth = new FourthFragment();
                        } else {
                            Log.i("go_center_ico", "00000000000000000");
                        }
                        showFragment(fm_fourth, null);
                        pyrc_Config.caidan = 5;

                        pyrc_Config.web_url_on.add("http://app.jobsite.example/company/rclist.asp");
                        root_id = 1;
                    }
                    break;
                }

                return false;

            }
        });


        // Header back button. ACTION_UP follows the same rules as the back key in onKeyDown, but
        // on tab roots it picks the first fragment with history in a fixed order instead of the
        // selected tab.
        fanhui_but.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {

                        // Press only restores the top bar; all navigation happens on release.
                        if (layout.getHeight() == 0) {
                            ViewGroup.LayoutParams lay = layout.getLayoutParams();
                            lay.height = pyrc_Config.rlStatusHeight;
                            layout.setLayoutParams(lay);
                        }

                    }
                    break;
                    case MotionEvent.ACTION_UP: {

                        // Release always restores the top bar to the recorded height, even if it
                        // was already shown.
                        ViewGroup.LayoutParams lay = layout.getLayoutParams();
                        lay.height = pyrc_Config.rlStatusHeight;
                        layout.setLayoutParams(lay);
                        // Stacked page: goes back inside the activity's WebView unless the top of
                        // the visit stack is a member center page; with no history the activity
                        // closes.
                        if (root_id == 0) {

                            // The get(size - 1) reads here and below assume web_url_on is not
                            // empty; an empty list makes get throw IndexOutOfBoundsException.
                            Log.i("canGoBack_url", "----------" + pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1));
                            if (mWebView.canGoBack() == true) {
                                // On a member center or not-logged-in page the tap does nothing,
                                // so the user cannot step back out of the logged-in area.
                                if (pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("manage/index.asp") == true || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("company/index.asp") == true || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("http://app.jobsite.example/unlogin.asp") == true) {
                                    Log.i("canGoBack_url", "----no------");

                                } else {
                                    Log.i("canGoBack_url", "----yes------");
                                    mWebView.goBack();


                                }
                            } else {
                                // Closes this stacked activity through activity_control, lowers
                                // the depth and pops the visit stack to keep both in step.
                                pyrc_Config.activity_control.close(Main.this);
                                pyrc_Config.cengnum = pyrc_Config.cengnum - 1;
                                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);

                                Log.i("pyrc_Config.cengnum", "----" + pyrc_Config.cengnum + "------");
                                // Back at the tab level, the page's slide menu is hidden with
                                // slideYincang().
                                if (pyrc_Config.cengnum == 0) {
                                    mWebView.loadUrl("javascript:slideYincang()");


                                }

                            }


                        } else {

                            Log.i("canGoBack_url", "----------" + pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1));

                            // Tab root on a member center page: clears the WebView history after 1
                            // second and offers to quit.
                            if (pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("manage/index.asp") == true || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("company/index.asp") == true || pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1).contains("http://app.jobsite.example/unlogin.asp") == true) {
                                mWebView.postDelayed(new Runnable() {

                                    public void run() {
                                        Log.i("clearHistory", "-----2-----");
                                        mWebView.clearHistory();

                                    }

                                }, 1000);
                                Log.i("canGoBack_url", "----no------");
                                dialog();
                            } else {

                                // Tries fragments in the order main, first, second, third, fourth
                                // and goes back in the first one whose WebView has history, even
                                // if it is hidden. This branch does not pop web_url_on.
                                Log.i("canGoBack", "----------" + (fm_first != null && FirstFragment.mWebView.canGoBack()));
                                if (fm_main != null && mainFragment.mWebView.canGoBack() == true) {
                                    mainFragment.mWebView.goBack();
                                } else if (fm_first != null && FirstFragment.mWebView.canGoBack() == true) {
                                    FirstFragment.mWebView.goBack();
                                } else if (fm_second != null && SecondFragment.mWebView.canGoBack() == true) {
                                    SecondFragment.mWebView.goBack();
                                } else if (fm_third != null && ThirdFragment.mWebView.canGoBack() == true) {
                                    ThirdFragment.mWebView.goBack();
                                } else if (fm_fourth != null && FourthFragment.mWebView.canGoBack() == true) {
                                    FourthFragment.mWebView.goBack();
                                } else if (mWebView.canGoBack() == true) {
                                    // When no fragment has history, the activity's own WebView
                                    // goes back; when nothing has history, the quit dialog opens.
                                    mWebView.goBack();
                                } else {
                                    dialog();
                                }
                            }
                        }
                        // An activity at the bottom of its task always counts as a tab root
                        // afterwards.
                        if (isTaskRoot() == true) {
                            root_id = 1;
                        }
                        // Keeps the login-title header while the center fragment can still go
                        // back, and restores the normal header otherwise.
                        login_toubujiance();
                    }
                    break;
                }

                return false;

            }
        });

        try {
            // Without write permission, the whole PERMISSIONS_STORAGE group (location and storage)
            // is requested. The version check starts only when write access was already granted at
            // this point.
            if (ActivityCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Log.i("检测是否有写的权限","------1-----");
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
            }
            else
            {
                Log.i("检测是否有写的权限","------2-----");

                // Version check thread: waits, fetches the version JSON and posts the result to
                // handler.
                new Thread(runnable).start();     //版本升级

            }
        } catch (Exception e) {
            // Any exception from the permission check or from starting the thread is only printed.
            e.printStackTrace();
        }

        /*****   loading_list 下拉刷新   ****/
        mWebView.setOnTouchListener(pullRefreshTouchListener);
        // Location runs only while dingwei_start is 0. Getdingwei and loginByGet set it to 1, so
        // later Main instances do not start another client.
        if (pyrc_Config.dingwei_start == 0) {
            //初始化定位
            locationClient = new AMapLocationClient(this.getApplicationContext());
            // Continuous high-accuracy updates every 10 s; each fix is stored by locationListener.
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            //启动定位
            locationClient.startLocation();

        }
        // Created here on the main thread, so posts from bridge threads run on the UI.
        UIhandler = new Handler();
        // After 5 seconds the location is reported with the temporary user id. The coordinates are
        // whatever locationListener has stored by then; they stay at their previous values if no
        // fix has arrived.
        new Thread(new Runnable() {
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Getdingwei();

            }
        }).start();

        // One receiver registered for three screen actions; the single unregisterReceiver in
        // onDestroy removes all three registrations.
        registerReceiver(mBroadcastReceiver,new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(mBroadcastReceiver,new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(mBroadcastReceiver,new IntentFilter(Intent.ACTION_USER_PRESENT));

    }


    //动态注册锁屏等广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The receiver only logs screen on, screen off and unlock; any other or empty action
            // is ignored.
            String action = intent.getAction();

            if(TextUtils.isEmpty(action))
                return;

            switch (action) {
                case Intent.ACTION_SCREEN_ON:	//屏幕亮
                    Log.d("mBroadcastReceiver","屏幕开启，变亮");
                    break;
                case Intent.ACTION_SCREEN_OFF:	//屏幕灭
                    Log.d("mBroadcastReceiver","屏幕关闭，变黑");
                    break;
                case Intent.ACTION_USER_PRESENT:	//解锁后进入
                    Log.d("mBroadcastReceiver","解锁成功");
                    break;
            }

        }
    };
    /** 定位监听 */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Error code 0 means the fix succeeded. The coordinates go to shared fields read by
        // Getdingwei, loginByGet and the CurrentPosition_list link handling.
        @Override
        public void onLocationChanged(AMapLocation location) {

            // 判断定位是否成功
            if (location != null && location.getErrorCode() == 0) {

                pyrc_Config.jingdu = location.getLongitude();  //经度
                pyrc_Config.weidu = location.getLatitude(); //纬度

            }
        }
    };

    /*** 分享 ***/
    private ShareDiaog.ShareClickListener shareClickListener = new ShareDiaog.ShareClickListener() {
        // Builds a web page message from webURL, webTitle and webAbout with the launcher icon as
        // thumbnail, and sends it to a WeChat chat.
        @Override
        public void shareWechat() {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webURL;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = webTitle;
            msg.description = webAbout;
            msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction string only has to be unique per request; the current millis is
            // used.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = SendMessageToWX.Req.WXSceneSession;   //微信好友
            wxApi.sendReq(req);
        }

        @Override
        public void sharePyq() {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = webURL;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The moments share uses webAbout as both title and description, unlike the chat
            // share, which uses webTitle as title.
            msg.title = webAbout;
            msg.description = webAbout;
            msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // Timeline scene posts to moments instead of a single chat.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;   //朋友圈
            wxApi.sendReq(req);
        }

        @Override
        public void shareQQ() {
            // Shares only if a QQ package is installed and otherwise shows a toast. req_type 1 is
            // the SDK's text-and-link share; the image is a fixed logo URL.
            if (isQQClientAvailable(Main.this)) {
                Bundle params = new Bundle();
                params.putInt("req_type", 1);
                params.putString("title", webTitle);
                params.putString("summary", webAbout);
                params.putString("targetUrl", webURL);
                params.putString("imageUrl", "http://app.jobsite.example/logo_fx.png");
                params.putString("appName", "应用名称");
                params.putString("cflag", "其它附加功能");
                mTencent.shareToQQ(Main.this, params, new BaseUIListener(Main.this));
            } else {
                Toast.makeText(Main.this, "您还没有安装QQ，请先安装QQ客户端", Toast.LENGTH_SHORT).show();
            }
        }

        // Weibo sharing has no action.
        @Override
        public void ll_share_weibo() {
        }
    };

    /**
     * 默认的定位参数
     *
     */
    private AMapLocationClientOption getDefaultOption() {

        // Location settings: network positioning is not preferred over GPS-first, the timeout is
        // 30 s, updates come every 10 s without end, the address is returned, sensors are off and
        // WiFi scan and cached fixes are allowed.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        /**
         * 设置是否优先返回GPS定位结果
         */
        mOption.setGpsFirst(false);
        /**
         * 设置定位请求超时时间
         */
        mOption.setHttpTimeOut(30000);
        /**
         * 设置定位间隔,单位毫秒
         */
        mOption.setInterval(10000);
        /**
         * 设置是否返回地址信息
         */
        mOption.setNeedAddress(true);
        /**
         * 设置是否只定位一次
         */
        mOption.setOnceLocation(false);
        /**
         * 设置是否等待获取最新的定位结果
         */
        mOption.setOnceLocationLatest(false);
        /**
         * 设置定位的协议
         */
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        /**
         * 设置是否使用传感器
         */
        mOption.setSensorEnable(false);
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
         */
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        /**
         * 设置是否开启wifi扫描
         */
        mOption.setWifiScan(true);

        /**
         * 设置是否使用缓存定位
         */
        mOption.setLocationCacheEnable(true);
        // setLocationProtocol is static, so the HTTP protocol applies to every location client in
        // the process, not only to this option object.
        return mOption;
    }


    /**
     * Sends the logged-in user's coordinates to the location endpoint and always returns "true",
     * whether or not the request succeeds.
     */
    public static String loginByGet() {
        try {

            // Coordinates are sent as map_x (longitude) and map_y (latitude) together with the
            // encoded account.
            String urlPath = "http://app.jobsite.example/dingwei.asp?user_name=" + StringUtils.utf8Encode(pyrc_Config.user_name) + "&user_pass=" + StringUtils.utf8Encode(pyrc_Config.user_pass) + "&DateTime="+xttime+"&map_x="+pyrc_Config.jingdu+"&map_y="+pyrc_Config.weidu;
            // Set before the request, so a failed request still stops later Main instances from
            // starting location.
            pyrc_Config.dingwei_start = 1;
            // Logs only the path, without the query.
            Log.i("String path_loginByGet", urlPath.substring(0, urlPath.indexOf("?")) + "-------"+pyrc_Config.dingwei_start);
            URL url = new URL(urlPath);
            // 创建HttpURLConnection对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 5 s connect timeout; no read timeout is set, so a stalled response blocks this
            // thread.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET"); // GET请求
            // getResponseCode sends the request; the body is opened only on 200 and is not read.
            int code = conn.getResponseCode(); // 获得服务器返回的响应码
            if (code == HttpURLConnection.HTTP_OK) {
                conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();

        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The returned string is fixed; errors are only printed.
        return "true";
    }


    /**
     * Reports the location for the temporary (not logged-in) user id and always returns "true".
     * onCreate calls it on a worker thread 5 s after start.
     */
    public static String Getdingwei() {
        try {

            // The timestamp in DateTime makes each request URL different.
            String urlPath = "http://app.jobsite.example/dingwei_session.asp?DateTime="+System.currentTimeMillis()+"&user_temp_id="+pyrc_Config.user_temp_id+"&map_x="+pyrc_Config.jingdu+"&map_y="+pyrc_Config.weidu;
            Log.i("String path_Getdingwei", "" + urlPath);
            URL url = new URL(urlPath);
            // 创建HttpURLConnection对象
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // 5 s connect timeout, matching loginByGet.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET"); // GET请求

            // On 200 the body stream is closed without reading; only the request matters.
            int code = conn.getResponseCode(); // 获得服务器返回的响应码
            if (code == HttpURLConnection.HTTP_OK) {
                conn.getInputStream().close();
            }
            // Disconnects whatever the response code was.
            conn.disconnect();

            // Reached only when no exception was thrown, unlike loginByGet, which sets the flag
            // before sending.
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
     * A second launch into an existing Main only updates web_url from the new extras; nothing is
     * reloaded here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        yd_url = intent.getStringExtra("yd_url");

        xiaoxi_url = intent.getStringExtra("xiaoxi_url");

        if (yd_url != null) {
            web_url = yd_url;
        } else if (xiaoxi_url != null) {
            web_url = xiaoxi_url;
        }

    }


    /**
     * Back key handling. With onKeyDown_lb 0 it walks history or closes, using root_id, the visit
     * stack and caidan. With 1 it asks the job list page to close its panel. Other keys go to the
     * default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        /** 返回键处理*/
        if (pyrc_Config.web_url_on.size() > 0) {
            // Top of the visit stack, or "" when empty, so the contains checks below never see
            // null.
            web_url_list = pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() - 1);
        } else {
            web_url_list = "";
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Log.i("KEYCODE_BACKcanGoBack", "---------logintoubu------" + logintoubu +".....mWebView.canGoBack()..." + mWebView.canGoBack()+".........pyrc_Config.onKeyDown_lb ........."+pyrc_Config.onKeyDown_lb+".......root_id...."+root_id);
            // onKeyDown_lb is set to 1 by job_list_more_hide while the job list's extra panel is
            // open.
            if (pyrc_Config.onKeyDown_lb == 0) {
                // Restores the top bar before any navigation.
                ViewGroup.LayoutParams lay = layout.getLayoutParams();
                lay.height = pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(lay);

                // Stacked page: pops the visit stack and goes back in the activity's WebView
                // unless the top entry is a member center page, in which case the key is consumed
                // and nothing happens.
                if (root_id == 0) {
                    if (mWebView.canGoBack() == true) {

                        Log.i("KEYCODE_BACKcanGoBack", "---------1---web_url_list------" + web_url_list);
                        if (!web_url_list.contains("manage/index.asp") && !web_url_list.contains("company/index.asp") && !web_url_list.contains("http://app.jobsite.example/unlogin.asp")) {
                            Log.i("KEYCODE_BACKcanGoBack", "---------2----web_url_list-----" + web_url_list);
                            //移除记录的URL地址
                            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                            //退回上页
                            mWebView.goBack();
                        }
                    } else {
                        // No WebView history: closes this stacked activity and lowers the depth.
                        // At depth 0 the page's slide menu is hidden.
                        Log.i("KEYCODE_BACK", "---------3---------");
                        pyrc_Config.activity_control.close(Main.this);
                        pyrc_Config.cengnum = pyrc_Config.cengnum - 1;
                        // remove(size - 1) here assumes the stack is not empty; an empty list
                        // throws.
                        pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                        if (pyrc_Config.cengnum == 0) {
                            mWebView.loadUrl("javascript:slideYincang()");
                        }
                    }
                } else {
                    // Tab root on a member center or not-logged-in page: clears history after 1 s
                    // and offers to quit instead of going back.
                    if (web_url_list.contains("manage/index.asp") == true || web_url_list.contains("company/index.asp") == true || web_url_list.contains("http://app.jobsite.example/unlogin.asp") == true) {
                        Log.i("KEYCODE_BACK", "---------4---------");
                        mWebView.postDelayed(new Runnable() {
                            public void run() {
                                mWebView.clearHistory();

                            }

                        }
                                , 1000);
                        dialog();
                    } else {
                        // Uses caidan to pick the selected tab's WebView. Each successful goBack
                        // pops one visit stack entry, so the stack stays in step with the WebView
                        // history.
                        if (pyrc_Config.caidan == 1 && mainFragment.mWebView.canGoBack() == true) {
                            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                            mainFragment.mWebView.goBack();
                        } else if (pyrc_Config.caidan == 2 && FirstFragment.mWebView.canGoBack() == true) {
                            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                            FirstFragment.mWebView.goBack();
                        } else if (pyrc_Config.caidan == 3 && SecondFragment.mWebView.canGoBack() == true) {
                            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                            SecondFragment.mWebView.goBack();
                        } else if (pyrc_Config.caidan == 4 && ThirdFragment.mWebView.canGoBack() == true) {
                            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                            ThirdFragment.mWebView.goBack();
                        } else if (pyrc_Config.caidan == 5 && FourthFragment.mWebView.canGoBack() == true) {
                            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                            FourthFragment.mWebView.goBack();
                        } else {
                            // The selected tab has no history, so the quit dialog opens.
                            dialog();
                        }
                    }
                }


                // An activity at the bottom of its task always counts as a tab root afterwards.
                if (isTaskRoot() == true) {
                    root_id = 1;
                }
                login_toubujiance();
                // The key is always consumed in this mode, so the system never finishes the
                // activity on back.
                return true;
            } else if(pyrc_Config.onKeyDown_lb == 1) {
                SecondFragment.mWebView.loadUrl("javascript:androidtojs_hide()");
                login_toubujiance();
                return true;
            }

        }
        // Other keys, and back when onKeyDown_lb is neither 0 nor 1, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The single menu item shows the app version and the site name.
        menu.add(0, 0, 0, "版本：" + pyrc_Config.getVerhao(this) + "  示例招聘网版权所有");
        return super.onCreateOptionsMenu(menu);
    }

    public void tiaozhuan_url(String url) {

        // Loads any URL in the activity's own WebView, not in a tab fragment.
        mWebView.loadUrl(url);
    }

    //默认对话框
    protected void dialog() {
        // Quit confirmation. Confirm kills the whole process instead of finishing activities; the
        // neutral button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.Theme_AppCompat_Light_Dialog_Alert);   //对话框
        builder.setTitle("提示"); //设置标题
        builder.setMessage("确定要退出吗？"); //设置内容
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Killing the process ends every activity and thread at once; nothing is saved
                // first.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog is cancelable, so back or an outside tap dismisses it like the neutral
        // button.
        builder.show();
    }

    /*** 获取地址栏中  ? 后面参数*/
    public static String getValueByName(String url, String name) {
        String value = "";
        if (!TextUtils.isEmpty(url)) {
            // Without '?', indexOf gives -1 and the whole string is split. Matching uses contains,
            // so a part only has to include the name somewhere.
            url = url.substring(url.indexOf("?") + 1);

            String[] urlParts = url.split("&");
            for (String part : urlParts) {
                if (part.contains(name)) {
                    value = part.replace(name + "=", "");
                    return value;
                }
            }

        }
        // Null or empty input and URLs without a matching part all give "".
        return value;
    }

    /**
     * 判断字符串是否为数字
     *
     * @param str
     *
     * @return true or false
     */
    public boolean isNumeric(String str) {

        // The pattern allows zero digits, so "" counts as numeric; signs, decimals and spaces do
        // not.
        Pattern pattern = Pattern.compile("[0-9]*");

        if (!pattern.matcher(str).matches()) {


            return false;

        }

        return true;

    }


    /**
     * For the home URL the home fragment is shown, unless the URL carries target_id=blank_list,
     * and a push link is followed if target_id contains mipush. For any other URL the WebView
     * restores webViewState, then savedInstanceState, and loads the URL only when neither exists.
     */
    public void weblink(Bundle savedInstanceState, String url) {
        Log.i("weblink", "" + url + "111111111111");

        // contains() also matches home URLs that carry query parameters, such as the uid form
        // built by getParameter.
        if (url.contains("http://app.jobsite.example/index.asp")) {
            // The fragment keeps the URL it was first built with; later calls reuse it.
            if (fm_main == null) {
                Log.i("fm_main", "" + url + "111111111111");
                fm_main = new mainFragment(url);
            } else {
                Log.i("fm_main", "" + url + "2222222222222");
            }

            target_type = getValueByName(url, "target_id");
            // Blank-list launches stay in secondary mode and do not show the home fragment.
            if (target_type.contains("blank_list")) {
                Log.i("fm_main", "" + url + "3333333333333333");
            } else {
                Log.i("fm_main", "" + url + "44444444444444444");
                showFragment(fm_main, null);
            }
            // The home icon is highlighted even when the home fragment was not shown.
            home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));


            target_type = getValueByName(url, "target_id");
            target_leixing = getValueByName(url, "leixing");
            target_rcid = getValueByName(url, "rcid");

            // Push links map leixing 1 to 5 onto fixed pages that open stacked
            // (target_id=blank_list); leixing 5 also passes rcid as uid. Any other leixing leaves
            // mi_ts_url as it was.
            if (target_type.contains("mipush")) {

                if (target_leixing.equals("1")) {
                    mi_ts_url = "http://app.jobsite.example/company/jianli_income.asp?target_id=blank_list&";
                } else if (target_leixing.equals("2")) {
                    mi_ts_url = "http://app.jobsite.example/manage/mianshi_manage.asp?target_id=blank_list";
                } else if (target_leixing.equals("3")) {
                    mi_ts_url = "http://app.jobsite.example/company/mailbox.asp?target_id=blank_list";
                } else if (target_leixing.equals("4")) {
                    mi_ts_url = "http://app.jobsite.example/manage/maillist_corp.asp?target_id=blank_list";
                } else if (target_leixing.equals("5")) {
                    mi_ts_url = "http://app.jobsite.example/company/rcshow.asp?uid=" + target_rcid + "&target_id=blank_list";
                }

                Log.i("blank_list", "---------mipush------");

                // MainShow receives the target in a "bundle" extra under "url", the same format
                // getParameter reads.
                intent = new Intent(Main.this,MainShow.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", mi_ts_url);
                intent.putExtra("bundle", bundle);
                startActivity(intent);

            }
        } else if (webViewState != null) {
            Log.i("mWebView.loadUrl", "webViewState!= null");
            // State saved in onPause wins over the system bundle, because it is newer when the
            // activity is only recreated in place.
            mWebView.restoreState(webViewState);
        } else if (savedInstanceState != null) {
            Log.i("mWebView.loadUrl", "savedInstanceState!= null");
            mWebView.restoreState(savedInstanceState);        //获取webView之前的状态

        } else {
            Log.i("mWebView.loadUrl", "webViewState!= null  && savedInstanceState!= null");
            // Without any saved state the URL is loaded fresh.
            mWebView.loadUrl(url);
        }

    }

    /***
     *主界面 后退功能
     */
    public void historygo() {

        // Back step without the quit dialog, used by a JS alert that ends in "#-1". A stacked page
        // closes and lowers the depth, and at depth 0 every existing tab page hides its slide
        // menu.
        if (root_id == 0) {
            pyrc_Config.activity_control.close(Main.this);
            pyrc_Config.cengnum = pyrc_Config.cengnum - 1;

            // Assumes the visit stack is not empty; an empty list throws.
            pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
            if (pyrc_Config.cengnum == 0) {

                if (fm_main != null) {
                    mainFragment.mWebView.loadUrl("javascript:slideYincang()");


                }
                if (fm_first != null) {
                    FirstFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (fm_second != null) {
                    SecondFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
                if (fm_third != null) {
                    ThirdFragment.mWebView.loadUrl("javascript:slideYincang()");
                }

                if (fm_fourth != null) {
                    FourthFragment.mWebView.loadUrl("javascript:slideYincang()");
                }
            }

        } else {
            // Tab root: goes back in the first WebView with history (main, first, second, third,
            // fourth, then the activity's own), popping one visit stack entry. If nothing has
            // history, nothing happens.
            Log.i("canGoBack", "----------" + (fm_first != null && FirstFragment.mWebView.canGoBack()));

            if (fm_main != null && mainFragment.mWebView.canGoBack() == true) {
                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                mainFragment.mWebView.goBack();

            } else if (fm_first != null && FirstFragment.mWebView.canGoBack() == true) {
                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                FirstFragment.mWebView.goBack();
            } else if (fm_second != null && SecondFragment.mWebView.canGoBack() == true) {
                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                SecondFragment.mWebView.goBack();
            } else if (fm_third != null && ThirdFragment.mWebView.canGoBack() == true) {
                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                ThirdFragment.mWebView.goBack();
            } else if (fm_fourth != null && FourthFragment.mWebView.canGoBack() == true) {
                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                FourthFragment.mWebView.goBack();
            } else if (mWebView.canGoBack() == true) {
                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
                mWebView.goBack();
            }

        }
    }

    /*** 当前时间戳（秒） ***/
    public String fuc_chijianchuo() {
        // Unix time in whole seconds, rounded down: 1500 ms gives "1".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /*** 接收外部传来的参数 ***/
    public void getParameter() {
        // The launcher passes the URL in a "bundle" extra under "url". Without the bundle the home
        // URL with the temporary id is used; a bundle without a url falls back to the bare home
        // URL.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            mUrl = bundle.getString("url");
        } else {
            mUrl = "http://app.jobsite.example/index.asp?uid=" + pyrc_Config.user_temp_id;
        }
        // Covers a bundle whose "url" is missing or empty.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = "http://app.jobsite.example/index.asp";
        }
        Log.i("getParameter_url", "：" + (bundle != null ? bundle.getString("url") : null) + "-" + mUrl);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // Resumes WebView rendering and JS timers paused in onPause. pauseTimers and resumeTimers
        // act on every WebView in the process.
        super.onResume();
        Log.i("onResume", "---------onResume---------pagejiazai----" + pagejiazai);
        if (mWebView != null) {
            mWebView.onResume();
            mWebView.resumeTimers();
        }
        //监听网络状态
        if (netWorkStateReceiver == null) {
            // The receiver object is reused, but it is registered on every resume; onPause
            // unregisters it, and that pairing must be kept.
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes only while the activity is in the foreground.
        registerReceiver(netWorkStateReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(netWorkStateReceiver);
        if (mWebView != null) {
            mWebView.onPause();
            mWebView.pauseTimers();
        }
        //保存webView状态
        webViewState = new Bundle();
        // Keeps the WebView history in a field so that weblink can restore it if this instance
        // builds its page again.
        mWebView.saveState(webViewState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Also writes the WebView state into the system bundle, which is passed back as
        // savedInstanceState on recreation.
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            mWebView.saveState(outState);
        }
    }

    @Override
    protected void onStop() {
        Log.i("onStop", "----------------------");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog so it does not stay attached to a destroyed window.
        super.onDestroy();
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        // Stops page callbacks that arrive after destruction from creating or dismissing the
        // loading dialog.
        xiaohui = 0;
        // Removes all three screen-state registrations made in onCreate.
        unregisterReceiver(mBroadcastReceiver);
        // Stops location updates and releases the location client if this instance started one.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
    }

    /**
     * Lists the connection's request headers as "key:value" lines; each line ends with a newline.
     * getRequestProperties must be read before the connection opens, since it throws
     * IllegalStateException afterwards.
     */
    private String getRequestHeader(HttpURLConnection conn) {
        Iterator<String> requestHeaderIterator = conn.getRequestProperties().keySet().iterator();
        StringBuilder sbRequestHeader = new StringBuilder();
        while (requestHeaderIterator.hasNext()) {
            String requestHeaderKey = requestHeaderIterator.next();
            String requestHeaderValue = conn.getRequestProperty(requestHeaderKey);
            sbRequestHeader.append(requestHeaderKey);
            sbRequestHeader.append(":");
            sbRequestHeader.append(requestHeaderValue);
            sbRequestHeader.append("\n");
        }
        return sbRequestHeader.toString();
    }

    /*** 微信支付 统一下单参数 ***/
    public static String WXParamGenerate(String body, String outTradeNo, String totalFee, String extra, String nonceStr, String ip) {
        // Builds the WeChat Pay order request. The fixed app id, merchant id, notify URL and trade
        // type are combined with the given values, signed and turned into XML.
        Log.i("callO_weixin_pay_desc", "：" + body + "-" + outTradeNo + "-" + totalFee + "-" + extra);
        Map<String, String> params = new HashMap<>();
        params.put("appid", "YOUR_WX_APP_ID");
        params.put("body", body);
        params.put("mch_id", "YOUR_MCH_ID");
        params.put("nonce_str", nonceStr);
        params.put("notify_url", "http://app.jobsite.example/weixin_pay/notify.asp");
        params.put("out_trade_no", outTradeNo);
        params.put("spbill_create_ip", ip);
        params.put("total_fee", totalFee);
        params.put("trade_type", "APP");
        // The signature is computed before "sign" is added to the map, so the sign string covers
        // every other parameter but not itself.
        params.put("sign", GetSign(params));
        // HashMap order is unspecified, so the XML elements come out in no fixed order; the
        // signature does not depend on it because GetSign sorts the keys.
        return GetMapToXML(params);
    }

    public static String NonceStr() {
        // Base64 of a random number plus the current date text, cut to 32 characters. The input is
        // always longer than 24 bytes, so there are at least 32 characters, and Base64.DEFAULT
        // wraps only after 76, so no newline appears in the result.
        return Base64.encodeToString((Math.random() + "::" + new Date().toString()).getBytes(), Base64.DEFAULT).substring(0, 32);
    }

    /**
     * Wraps each entry as <key>value</key> inside <xml>, in map iteration order; values are
     * written as they are. For example {a=1} gives "<xml><a>1</a></xml>".
     */
    public static String GetMapToXML(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        sb.append("<xml>");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append("<" + entry.getKey() + ">");
            sb.append(entry.getValue());
            sb.append("</" + entry.getKey() + ">");
        }
        sb.append("</xml>");
        Log.i("GetMapToXML", ":" + sb.toString());
        return sb.toString();
    }

    /*** 签名：参数按key排序后拼接商户密钥做MD5 ***/
    public static String GetSign(Map<String, String> params) {
        // Sorted "key=value&..." string of the parameters, without URL encoding and with keys kept
        // as they are.
        String stringA = formatUrlMap(params, false, false);
        Log.i("StringA", ":" + stringA);
        // The merchant key is appended as "&key=..." and the MD5 hex is upper-cased, which is the
        // form the payment server checks.
        String stringSignTemp = MD5Util.MD5(stringA + "&key=YOUR_API_KEY").toUpperCase();
        Log.i("stringSignTemp", ":" + stringSignTemp);
        return stringSignTemp;
    }

    /**
     * Sorts entries by key, skips blank keys, optionally URL-encodes values in UTF-8 and
     * lower-cases keys, and joins them with '&'. For example {b=2, a=1} gives "a=1&b=2".
     */
    public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
        try {
            // Copies the entries into a list so they can be sorted without touching the caller's
            // map.
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(paraMap.entrySet());
            // String.compareTo orders by UTF-16 code unit, so upper-case keys sort before
            // lower-case ones ("Z" before "a").
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return o1.getKey().compareTo(o2.getKey());
                }
            });
            StringBuilder buf = new StringBuilder();
            for (Map.Entry<String, String> item : infoIds) {
                // Blank keys are dropped entirely, value included.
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
            String buff = buf.toString();
            // Removes the trailing '&'; an empty map gives "".
            return !buff.isEmpty() ? buff.substring(0, buff.length() - 1) : buff;
        } catch (Exception e) {
            // Any exception, such as a null value while URL-encoding, gives null instead of a
            // partial string.
            return null;
        }
    }

    /**
     * Parses a flat XML reply into a map from each root child's name to its text. A child that has
     * its own children is stored as markup rebuilt by getChildrenText. Null or empty input returns
     * null, and later duplicate names overwrite earlier ones.
     */
    public static Map<String, String> doXMLParse(String strxml) throws Exception {
        // The declared encoding is rewritten to UTF-8 because the parser is fed the string's UTF-8
        // bytes; the greedy ".*" runs to the last quote on the declaration line.
        String xml = strxml == null ? null : strxml.replaceFirst("encoding=\".*\"", "encoding=\"UTF-8\"");
        if (xml != null && !"".equals(xml)) {
            Map<String, String> m = new HashMap<>();
            InputStream in = new ByteArrayInputStream(xml.getBytes("UTF-8"));
            // The entity resolver returns an empty source, so any external entity or DTD reference
            // resolves to nothing instead of being fetched.
            SAXBuilder builder = new SAXBuilder();
            // 不加载外部实体
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            // Only direct children of the root are keys; deeper levels are flattened into the
            // value text.
            for (Element e : (List<Element>) builder.build(in).getRootElement().getChildren()) {
                String k = e.getName();
                List children = e.getChildren();
                // Leaf values use normalized text, with outer whitespace trimmed and inner runs
                // collapsed to one space.
                m.put(k, children.isEmpty() ? e.getTextNormalize() : getChildrenText(children));
            }
            in.close();
            return m;
        }
        return null;
    }

    /**
     * Sends a form-typed request with an optional UTF-8 body and returns the response text with
     * its lines joined without separators. Any failure returns null, and the cause is printed.
     */
    public static String httpsRequest(String requestUrl, String requestMethod, String outputStr) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(requestUrl).openConnection();
            // setDoOutput is set even when outputStr is null; with the GET method the connection
            // then sends the request as POST.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod(requestMethod);
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            // The body is written only when one is given; the content type header is form-encoded
            // either way.
            if (outputStr != null) {
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(outputStr.getBytes("UTF-8"));
                outputStream.close();
            }
            // getInputStream throws on HTTP error codes, which the catch below turns into null.
            InputStream inputStream = conn.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer buffer = new StringBuffer();
            String str;
            // readLine drops line breaks, so multi-line replies come back as one joined line.
            while ((str = bufferedReader.readLine()) != null) {
                buffer.append(str);
            }
            bufferedReader.close();
            inputStreamReader.close();
            inputStream.close();
            conn.disconnect();
            return buffer.toString();
        } catch (ConnectException ce) {
            System.out.println("连接超时：{}" + ce);
        } catch (Exception e) {
            System.out.println("https请求异常：{}" + e);
        }
        // Reached only after an exception.
        return null;
    }

    /**
     * Sets one cookie for the URL after removing all session cookies, so earlier session cookies
     * do not remain beside it.
     */
    public static void synCookies(Context context, String url, String cookie) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed first; persistent cookies stay.
        cookieManager.removeSessionCookie();// 移除
        cookieManager.setCookie(url, cookie);
        CookieSyncManager.getInstance().sync();
    }

    /**
     * A type prefix followed by the current millis, for example "webpage" plus the millis value; a
     * null type gives the millis alone.
     */
    private String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Rebuilds the given elements as markup. Each element becomes <name>…</name> with its
     * descendants' markup first and its own normalized text after them. For example an element b
     * with text 1 gives "<b>1</b>".
     */
    public static String getChildrenText(List children) {
        StringBuffer sb = new StringBuffer();
        if (!children.isEmpty()) {
            for (Element e : (List<Element>) children) {
                String name = e.getName();
                String value = e.getTextNormalize();
                List list = e.getChildren();
                sb.append("<" + name + ">");
                // Recursion covers any depth; the parent's own text is written after its
                // children's markup.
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
        // Result code 2 carries an "nurl" extra, which is only logged. Any other result is
        // ignored.
        if (resultCode == 2) {
            Log.d("onActivityResult", " = " + data.getStringExtra("nurl"));
        }
    }

    /*** 判断是否安装了QQ ***/
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package for either QQ client package name; the first match returns
        // true.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                Log.d("isQQClientAvailable", "pn = " + pn);
                // The comparison ignores case and stops at the first match.
                if (pn.equalsIgnoreCase("com.tencent.qqlite") || pn.equalsIgnoreCase("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static Bitmap base64ToBitmap(String base64Data) {
        // Decodes standard Base64 and then the bitmap. BitmapFactory returns null for bytes that
        // are not an image, and malformed Base64 throws IllegalArgumentException.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /*** 判断应用是否处于后台 ***/
    public static boolean isBackground(Context context) {
        // Finds this app's own process among the running ones. Any importance other than
        // foreground counts as background, and if the process is not listed the result is false.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (!appProcess.processName.equals(context.getPackageName())) {
                continue;
            }
            Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
            // Only the exact foreground importance counts as foreground; visible or service
            // importance all return true.
            if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                Log.i("isBackground:", "处于后台" + appProcess.processName);
                return true;
            }
            Log.i("isBackground:", "处于前台" + appProcess.processName);
            break;
        }
        return false;
    }

    /***********    loading_list 下拉刷新   *************/
    private View.OnTouchListener pullRefreshTouchListener = new View.OnTouchListener() {
        // Custom pull-to-refresh on the activity's WebView, active only when the page is scrolled
        // to the top and pyrc_Config.xialashuaxin_on is 1. It always returns false, so the WebView
        // still gets every event.
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The release threshold is 40 dp in pixels, for example 110 px at density
                    // 2.75.
                    loadheight = dip2px(Main.this, 40);
                    // 10 px of slack, so a small downward movement does not start a pull.
                    getoldy = event.getRawY() + 10;
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("ACTION_MOVE:", "-------------" + pyrc_Config.xialashuaxin_on);
                    // Pages turn pulling off through job_list_more_hide (xialashuaxin_on 0).
                    if (pyrc_Config.xialashuaxin_on == 1) {
                        getnewy = event.getRawY();

                        // While a pull is active the page is held at scroll 0, so it does not
                        // scroll under the finger.
                        if (pyrc_Config.shuaxin_start == 1) {
                            mWebView.setScrollY(0);  //调整web里的滑动
                        }

                        // A pull starts only at the top of the page and only for downward
                        // movement.
                        if (mWebView.getScrollY() == 0) {
                            if (getnewy > getoldy) {
                                /**
                                 * 显示下拉刷新
                                 **/
                                pyrc_Config.shuaxin_start = 1;
                                mWebView.clearAnimation();
                                // The WebView moves down by a quarter of the drag: a 200 px drag
                                // gives 50 px. At density 2.75 the finger must travel about 440 px
                                // past the slack to reach the 110 px threshold.
                                mWebView.setY((int) ((getnewy - getoldy) * 0.25));

                                if (loading_list_d.getVisibility() == View.GONE) {
                                    Log.i("ACTION_MOVE:", "-------1------");
                                    loading_list_d.setVisibility(View.VISIBLE);
                                    instance.loadtitle.setVisibility(View.VISIBLE);
                                }
                            }
                            // Below the threshold the down arrow and "pull down to refresh" show;
                            // above it the up arrow and "release to refresh" show.
                            if (pyrc_Config.shuaxin_start == 1 && mWebView.getY() <= loadheight) {
                                if (loaddown.getVisibility() == View.GONE) {
                                    loaddown.setVisibility(View.VISIBLE);
                                    loadtitle.setVisibility(View.VISIBLE);
                                    Log.i("ACTION_MOVE:", "-------1---向下滑动刷新---");
                                    loadtitle.setText("向下滑动刷新");
                                }
                                if (loadup.getVisibility() == View.VISIBLE) {
                                    loadup.setVisibility(View.GONE);
                                }
                            }
                            if (pyrc_Config.shuaxin_start == 1 && mWebView.getY() > loadheight) {
                                loadup.setVisibility(View.VISIBLE);
                                loaddown.setVisibility(View.GONE);
                                loadtitle.setVisibility(View.VISIBLE);
                                Log.i("ACTION_MOVE:", "-------1---释放刷新页面---");
                                loadtitle.setText("释放刷新页面");


                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:

                    Log.i("ACTION_UP:","-------------"+pyrc_Config.xialashuaxin_on);

                    // On release the shift is compared with the threshold: at or above it starts a
                    // refresh, below it snaps back.
                    if (pyrc_Config.xialashuaxin_on == 1) {
                        pagenum_start = 1;
                        // Holds the WebView at the threshold while the hint shows "refreshing";
                        // shuaxin_start returns to 0 so the next gesture starts a new pull.
                        if (pyrc_Config.shuaxin_start == 1 && mWebView.getY() >= loadheight) {
                            loading_list_d.setVisibility(View.VISIBLE);
                            loadup.setVisibility(View.GONE);
                            loaddown.setVisibility(View.GONE);
                            loadtitle.setVisibility(View.VISIBLE);

                            mWebView.setScrollY(0);
                            /*****    刷新开始********************/

                            pyrc_Config.shuaxin_start = 0;

                            // The WebView stays pushed down by loadheight until the delayed reset
                            // below runs.
                            mWebView.setY(loadheight);
                            loadtitle.setText("正在刷新数据中...");

                            // Waits 1 s on a worker thread and then posts to the WebView, which
                            // runs on the UI thread, to hide the strip, reset the position and
                            // refresh.
                            new Thread() {
                                public void run() {//当线程里用需要UI操作时候，使用Run
                                    try {
                                        sleep(1000);
                                        mWebView.post(new Runnable() {
                                            public void run() {
                                                loading_list_d.setVisibility(View.GONE);
                                                mWebView.setY(0);

                                                // With Shuaxin_page set, the page refreshes itself
                                                // through ShowPage(...) instead of a full reload.
                                                if (Shuaxin_page != null) {
                                                    mWebView.loadUrl("javascript:ShowPage('" + Shuaxin_page + "')");

                                                    Log.i("mWebView.reload", "----------1--------");
                                                } else {
                                                    Log.i("mWebView.reload", "----------2--------");
                                                    mWebView.reload();
                                                }
                                            }
                                        });
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();

                            /*****    刷新结束********************/
                            pagenum = 2;
                        } else if (pyrc_Config.shuaxin_start == 1 && mWebView.getY() < loadheight) {
                            // A pull released below the threshold is cancelled: hints hide and the
                            // WebView returns to 0.
                            loaddown.setVisibility(View.GONE);
                            loadup.setVisibility(View.GONE);
                            instance.loadtitle.setVisibility(View.GONE);
                            pyrc_Config.shuaxin_start = 0;
                            mWebView.setY(0);
                        }

                    }


                    break;
            }
            // Not consuming the event keeps link taps and normal scrolling working in the WebView.
            return false;
        }
    };



    /*** 版本升级****************************************************************************************************/
    Handler handler = new Handler(new Handler.Callback() {

        // Receives the version check result: arg1 is the server version and arg2 the installed
        // one. The update service starts only when the server is newer; a failed or zero check
        // leaves both at 0, and 0 > 0 is false.
        @Override
        public boolean handleMessage(Message msg) {
            Log.i("banben", "----1---" + msg.arg1 + "----------" + msg.arg2);
            if (msg.arg1 > msg.arg2) {
                Log.i("banben", "--2-----" + msg.arg1 + "----------" + msg.arg2);
                // On Android 8.0 and later, a service started from the background must be started
                // as a foreground service.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                    Intent intent = new Intent(Main.this, UpdataService.class);
                    startForegroundService(intent);
                }else{
                    startService(new Intent(Main.this, UpdataService.class));
                }


            }

            return false;
        }
    });

    /**
     * Version check, run on its own thread only after the first Main has finished onCreate
     * (open_first 1). It sleeps 6 s, then always sends one message, which holds zeros if anything
     * failed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (pyrc_Config.open_first == 1) { //onCreate 已做完首次运行的设置
                    Thread.sleep(6000);
                    Message msg = handler.obtainMessage();
                    try {

                        String path = "http://m.jobsite.example/app/ver.json";
                        Log.i("banben", "----2---" + path);
                        // The server returns a JSON array; only its first object is read.
                        String result1 = NetworkTool.getContent(path);
                        JSONArray arr = new JSONArray(result1);
                        if (arr.length() > 0) {
                            JSONObject obj = arr.getJSONObject(0);
                            // verCode must parse as an integer or the whole check is skipped.
                            // apkname is stored for the update service.
                            newVerCode = Integer.parseInt(obj.getString("verCode"));
                            pyrc_Config.UPDATE_APKNAME = obj.getString("apkname");

                            // A verCode of 0 means no update, and the message is left at zeros.
                            if (newVerCode == 0) {
                                // 未发现新版本
                            } else {
                                // Installed version code, compared as msg.arg2 against the
                                // server's arg1.
                                vercode = pyrc_Config.getVerCode(Main.this);
                                msg.arg1 = newVerCode;
                                msg.arg2 = vercode;
                            }
                        }

                    } catch (Exception e) {

                        // 获取版本失败
                    }
                    // Sent even after a failed check; the handler then does nothing because both
                    // values are 0.
                    handler.sendMessage(msg);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * dp to px, rounded to the nearest pixel: 40 dp at density 2.75 gives 110.5 and then 110.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Converts a pixel count (despite the parameter name) to dp, rounded: 110 px at density 2.75
     * gives 40.
     */
    public static int px2dp(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp / scale + 0.5f);
    }

    //    版本升级权限
    private static String[] PERMISSIONS_STORAGE = new String[]{
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_LOCATION_EXTRA_COMMANDS",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Request code passed with the PERMISSIONS_STORAGE group when write access is missing at
     * start.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Opens the system settings home screen, not this app's settings page.
     */
    public void openSettingUI(){
        Intent intent=new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }
    /**
     * Finishes only this activity; other Main instances and MainShow pages remain.
     */
    public  void  FinishIt(){
        finish();

    }
    /**
     * Native methods that pages call as login_jstojava.xxx(). They run on the WebView's JavaScript
     * thread, not the UI thread, so UI work is posted or run through runOnUiThread.
     */
    class JsObject{
        /**
         * Called by the login page after a successful login. It marks the user logged in, sets the
         * push alias and the member center URL, then stores the account on a worker thread. The
         * WebView cookies are rewritten onto the site root and the center fragment is shown.
         */
        @JavascriptInterface
        public void callOnJs_login(final String user_u_name,final String user_u_pass,final String user_u_leibie,final String user_u_id)
        {
            Log.i("callOnJs_login","00000000000000000000000000000000000000000000");
            // Login state changes at once, so a center tab tap that comes right after picks the
            // logged-in URL.
            pyrc_Config.login_zhuangtai = 1;

            // The alias is type plus id, for example "qy" + "7" gives "qy7", matching the alias
            // set by the background login in onCreate.
            MiPushClient.setAlias(Main.this, user_u_leibie + user_u_id, null);
            if (user_u_leibie.equals("rc")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/manage/index.asp?md=" + xttime;
            }
            if (user_u_leibie.equals("qy")) {
                pyrc_Config.web_url_center = "http://app.jobsite.example/company/index.asp?md=" + xttime;
            }
            Log.i("callOnJs_login",pyrc_Config.web_url_center);
            // Waits 100 ms on a worker thread before reading and writing preferences.
            new Thread(){
                public void run(){//当线程里用需要UI操作时候，使用Run
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    /** 读取本地登录信息 **/
                    SharedPreferences settings = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
                    // The sentinel default marks a missing saved value, as in onCreate.
                    pyrc_Config.user_name = settings.getString("user_name", "没有保存数据");
                    pyrc_Config.user_pass = settings.getString("user_pass", "没有保存数据");
                    pyrc_Config.user_leibie = settings.getString("user_leibie", "没有保存数据");
                    pyrc_Config.user_id = settings.getString("user_id", "没有保存数据");
                    pyrc_Config.user_cookie = settings.getString("user_cookie", "没有保存数据");

                    // First login on this device: stores all four values as given and updates the
                    // shared fields.
                    if (pyrc_Config.user_name.equals("没有保存数据")) {

                        SharedPreferences.Editor editor = settings.edit();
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
                        // Account already saved: either branch of each comparison writes a value,
                        // then a user_cookie string built from id, password and name is saved and
                        // the shared fields take the new values.
                        SharedPreferences.Editor editor = settings.edit();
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
                        editor.putString("user_cookie", "userinfo=loginID=" + user_u_id + "&loginType=1&loginpass=" + user_u_pass + "&loginname=" + user_u_name);
                        editor.commit();
                        pyrc_Config.user_name = user_u_name;
                        pyrc_Config.user_pass = user_u_pass;
                        pyrc_Config.user_leibie = user_u_leibie;
                        pyrc_Config.user_id = user_u_id;

                    }

                    // Resets the logout flag, so onPageStarted no longer clears the center
                    // history.
                    pyrc_Config.exitnum = 0;

                    /** 权限验证********/
                    String uri = "http://app.jobsite.example/ajax/rc_app_userlogin.asp?user_name=" + pyrc_Config.user_name + "&user_pass=" + pyrc_Config.user_pass + "&user_leibie=" + pyrc_Config.user_leibie + "&mipush_regid="+pyrc_Config.xiaomi_regid+"&sj_lb=android&DateTime="+Main.xttime;

                    // Reads the WebView's cookies for the login URL, removes spaces, clears every
                    // stored cookie and sets each name=value pair again on the site root.
                    // Afterwards they apply to every page of the host.
                    cookieManager = CookieManager.getInstance();
                    String cookieResult = cookieManager.getCookie(uri).replaceAll(" ","");
                    Log.i("Main_cookie","------------"+cookieResult.length());
                    cookieManager.setAcceptCookie(true);
                    // Both persistent and session cookies are removed before the pairs are written
                    // back.
                    cookieManager.removeAllCookie();
                    cookieManager.removeSessionCookie();// 移除

                    String[] values = cookieResult.split(";");

                    // The string is split on ';', so each pair is stored as its own cookie for the
                    // root URL.
                    for (String cookie : values) {
                        cookieManager.setCookie("http://app.jobsite.example", cookie.trim());
                    }
                    // Before Lollipop, cookies are written to storage through CookieSyncManager;
                    // from Lollipop on CookieManager.flush does it.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        CookieSyncManager.getInstance().sync();
                    } else {
                        CookieManager.getInstance().flush();
                    }

                    // Shows the member center fragment, creating it if needed.
                    if (fm_first == null) {
                        fm_first = new FirstFragment();
                    }
                    showFragment(fm_first, null);
                }
            }.start();


        }
        /**
         * Called by a page to reload. With fewer than two visit stack entries the current page
         * reloads; otherwise the second-to-last visited URL loads into the activity's WebView.
         */
        @JavascriptInterface
        public void callOnJs_web_relaod()
        {

            // Posted to the UI thread because WebView methods must not run on the bridge thread.
            instance.mWebView.post(new Runnable() {
                public  void  run() {
                    if (pyrc_Config.web_url_on.size() < 2) { instance.mWebView.reload(); return; } //没有上一页时刷新当前页
                    Log.i("target_","pyrc_Config.web_url_on:"+pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() -1));
                    // Loads the previous entry without popping the stack, so repeated calls load
                    // the same URL.
                    instance.mWebView.loadUrl(pyrc_Config.web_url_on.get(pyrc_Config.web_url_on.size() -2));

                }
            });
        }
        @JavascriptInterface
        public void job_list_more_show()
        {

        }
        /**
         * Called when the job list opens its extra panel. It turns off pull-to-refresh, switches
         * the back key to panel mode (onKeyDown_lb 1) and collapses the top bar on the UI thread.
         */
        @JavascriptInterface
        public void job_list_more_hide()
        {
            Log.i("job_list_more_hide","----------hide-------"+pyrc_Config.xialashuaxin_on);
            // Nothing in this class sets xialashuaxin_on back to 1, and onKeyDown's panel mode
            // does not reset onKeyDown_lb.
            pyrc_Config.xialashuaxin_on = 0;
            pyrc_Config.onKeyDown_lb = 1;
            // Layout changes must run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    ViewGroup.LayoutParams lay = layout.getLayoutParams();
                    lay.height = 0;
                    layout.setLayoutParams(lay);
                }
            });
        }

        /**
         * Called when the panel closes: after 200 ms the top bar is restored to the recorded
         * height, if it is still collapsed.
         */
        @JavascriptInterface
        public void job_list_onclick_VISIBLE()
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Runnable task = new Runnable () {
                        public void run () {

                            if (layout.getHeight() == 0) {
                                ViewGroup.LayoutParams lay = layout.getLayoutParams();
                                lay.height = pyrc_Config.rlStatusHeight;
                                layout.setLayoutParams(lay);
                            }
                        }
                    };
                    // The 200 ms delay lets the page finish its own change first.
                    layout.postDelayed(task, 200);
                }
            });

        }

        /**
         * Called by a stacked page to close itself: the activity closes, the depth drops and the
         * visit stack pops when it is not empty.
         */
        @JavascriptInterface
        public void js_close() {
            pyrc_Config.activity_control.close(Main.this);
            pyrc_Config.cengnum = pyrc_Config.cengnum - 1;
            if (pyrc_Config.web_url_on.size() > 0) {
                pyrc_Config.web_url_on.remove(pyrc_Config.web_url_on.size() - 1);
            }
        }
        /**
         * Opens a search page stacked in MainShow. "job_list" opens the job search with type
         * "job", "rc_list" opens the talent search with type "rc", and any other value opens an
         * empty URL with an empty type.
         */
        @JavascriptInterface
        public void job_list_onclick_GONE(String target_lb)
        {
            String leibie = "";
            String target_url = "";
            // Two separate if statements: the second runs even after the first matched, but both
            // cannot match the same value.
            if(target_lb.equals("job_list")) {
                target_url = "http://app.jobsite.example/job_list_search.asp?target_id=blank_show&lailu=android";
                leibie = "job";

            } if (target_lb.equals("rc_list")) {
                target_url = "http://app.jobsite.example/company/rclist_search.asp?target_id=blank_show&lailu=android";
                leibie = "rc";
            }

            intent = new Intent(Main.this, MainShow.class);
            Bundle bundle = new Bundle();
            bundle.putString("url", target_url);
            // topbuju "1" together with the type tells MainShow which top layout to use.
            bundle.putString("topbuju","1");
            bundle.putString("topbuju_leibie",leibie);
            intent.putExtra("bundle",bundle);
            startActivity(intent);

            // The search URL is pushed onto the visit stack after MainShow is started.
            pyrc_Config.web_url_on.add(target_url);
        }


        /**
         * Called by the page on logout. It clears the logged-in state, loads the not-logged-in
         * page into the center fragment, switches to home and resets the tab icons. It also wipes
         * the saved account and sets exitnum, which makes onPageStarted clear the center history.
         */
        @JavascriptInterface
        public void callOnJs_exit() {
            // The member center and the start URL now point at the not-logged-in page.
            pyrc_Config.login_zhuangtai = 0;
            pyrc_Config.web_url_center = "http://app.jobsite.example/unlogin.asp?md="+xttime;
            mUrl = "http://app.jobsite.example/unlogin.asp?md="+xttime;
            // Assumes the center fragment's WebView exists; it is posted to the UI thread because
            // the bridge thread must not touch views.
            FirstFragment.mWebView.post(new Runnable() {
                public  void  run() {
                    Log.i("ceshi--------------","22222222222");
                    FirstFragment.mWebView.loadUrl("http://app.jobsite.example/unlogin.asp?target_id=show_wu"+"&md="+xttime);
                }
            });

            // Switches to the home fragment, creating it with the temporary user id if needed.
            if (fm_main == null) {
                fm_main = new mainFragment("http://app.jobsite.example/index.asp?uid="+ pyrc_Config.user_temp_id);
            }

            showFragment(fm_main, null);

            /** 清缓存 清历史**/
            UIhandler.post(updateUIRunnable);
            // Waits 100 ms on a worker thread, restores the saved temporary id and overwrites the
            // four account keys with the sentinel. The next onCreate then takes the logged-out
            // branch.
            new Thread(){
                public void run(){//当线程里用需要UI操作时候，使用Run
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    SharedPreferences settings = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE);
                    // The temporary id written by onCreate's logged-out branch is read back; it
                    // stays stored through logout.
                    user_temp_id = settings.getString("user_temp_id", "没有保存数据");

                    pyrc_Config.user_temp_id = user_temp_id;

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("user_name", "没有保存数据");
                    editor.putString("user_pass", "没有保存数据");
                    editor.putString("user_leibie", "没有保存数据");
                    editor.putString("user_id", "没有保存数据");
                    editor.commit();

                    // History is cleared on the UI thread through a post.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {

                            instance.mWebView.clearHistory();
                        }
                    });
                    /** 清缓存 清历史** end*/

                    Log.i("callOnJs_exit", "----------qian-------" + pyrc_Config.exitnum);
                    // exitnum 1 makes the next onPageStarted clear the center fragment's history
                    // once and reset the flag to 0.
                    pyrc_Config.exitnum = 1;
                    Log.i("callOnJs_exit", "----------hou-------" + pyrc_Config.exitnum);
                }
            }.start();
        }

        /**
         * Called by a page after 100 ms: finishes this activity and reloads the latest instance's
         * WebView on the UI thread.
         */
        @JavascriptInterface
        public void callOnJs_adr()
        {
            new Thread(){
                public void run(){//当线程里用需要UI操作时候，使用Run
                    try {
                        sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // instance may already be another Main, so the reload can hit a different
                    // activity than the one finishing.
                    instance.mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // finish() only schedules the close; the reload line after it still
                            // runs.
                            finish();
                            Log.i("target_",""+instance.mWebView.getUrl());
                            instance.mWebView.reload();
                        }
                    });
                }
            }.start();

        }
    }

    /**
     * View client for the activity's WebView. It blocks pages with certificate errors, swaps
     * failed loads for a bundled 404 page, drives the loading dialog and timeout, and routes links
     * to tabs, stacked pages or other apps.
     */
    class Html5WebViewClient extends Html5WebView.BaseWebViewClient {
        /**
         * Cancelling makes the WebView stop the load instead of showing the page.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时不继续加载
            handler.cancel();
        }

        /**
         * Any load error stops loading and shows the bundled 404 page from assets.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stopping first keeps the failing load from continuing under the error page.
            view.stopLoading();
            view.loadUrl("file:///android_asset/404.html");
        }

        /**
         * Runs at the start of every load: handles a pending logout history clear, shows the
         * loading dialog, records the top bar height and starts the 5 s timeout check.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // After logout, the center fragment's history is cleared once and the flag resets, so
            // back cannot return to logged-in pages.
            if (pyrc_Config.exitnum == 1) {
                FirstFragment.mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("onPageFinished", ".......pyrc_Config.exitnum...1.." + FirstFragment.mWebView.canGoBack());
                        FirstFragment.mWebView.clearHistory();
                        pyrc_Config.exitnum = 0;
                        Log.d("onPageFinished", ".......pyrc_Config.exitnum...2.." + FirstFragment.mWebView.canGoBack());
                    }
                });
            }
            // Creates the loading dialog only when none is showing and the activity is alive.
            if (loading == null && xiaohui == 1) {
                loading = new Loading_view(Main.this, R.style.CustomDialog);     //实例化loading
                loading.show();                                         //显示
                Log.i("Loading_view", "----------3--------------");
            }
            // A non-zero height is the real laid-out height. It is recorded because the keyboard
            // listener and the tab buttons restore the bar to this value.
            if (layout.getHeight() != 0) {
                pyrc_Config.rlStatusHeight = layout.getHeight();
            }
            Log.i("Loading_view:", "onPageStarted_loading:" + loading + "----xiaohui:" + xiaohui);
            target_type = getValueByName(url, "target_id");

            /*** 页面加载超时提示 ***/
            handler_cs = new Handler();
            // After 5 s, if progress has not reached 100, the refresh spinner ends and a dialog
            // offers to reload mUrl. A new handler is made each time, so the check from an earlier
            // page that did not finish stays scheduled until it runs.
            runnable_cs = new Runnable() {
                @Override
                public void run() {
                    // pagejiazai is updated by onProgressChanged; exactly 100 means complete.
                    if (pagejiazai != 100) {
                        Log.d("Timeoutpagejiazai", "..........." + pagejiazai);
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                        try {
                            xxbuilder = new AlertDialog.Builder(Main.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                            xxbuilder.setTitle("提示");
                            xxbuilder.setMessage("超时请点击刷新！");
                            xxbuilder.setPositiveButton("刷新", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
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
            // onPageFinished removes this runnable, so it runs only for loads that do not finish
            // within 5 s.
            handler_cs.postDelayed(runnable_cs, 5000);
        }

        /**
         * Runs when a load ends: images are unblocked, the loading dialog closes, software
         * layering is set and the timeout check is removed.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d("onPageFinished", ".......onPageFinished....." + pagejiazai);
            Log.d("onPageFinished", ".......pyrc_Config.exitnum....." + pyrc_Config.exitnum);
            // Turns network images back on for pages where they had been blocked.
            view.getSettings().setBlockNetworkImage(false);
            // Dismisses and clears the dialog so the next onPageStarted can create a new one.
            if (loading != null && xiaohui == 1) {
                Log.i("xiaohui4", "onPageFinished__________222222222");
                loading.dismiss();
                loading = null;
            }
            if (url.contains("manage/index.asp") || url.contains("company/index.asp") || url.contains("http://app.jobsite.example/unlogin.asp")) {
                Log.i("clearHistory", "----1------");
            }
            // Software rendering for the activity's WebView, set again after every page.
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Cancels the most recent timeout runnable only; older ones created for earlier pages
            // remain scheduled.
            handler_cs.removeCallbacks(runnable_cs);
        }

        /*** 高德坐标转百度坐标 ***/
        private double[] gaoDeToBaidu(double gd_lon, double gd_lat) {
            // Applies the fixed offset formula in the code to turn the location SDK's longitude
            // and latitude into the coordinate system the CurrentPosition_list page expects. The
            // result is written into the shared bd_lat_lon array.
            double z = Math.sqrt(gd_lon * gd_lon + gd_lat * gd_lat) + 0.00002 * Math.sin(gd_lat * 52.35987755982988);
            double theta = Math.atan2(gd_lat, gd_lon) + 0.000003 * Math.cos(gd_lon * 52.35987755982988);
            bd_lat_lon[0] = z * Math.cos(theta) + 0.0065;
            bd_lat_lon[1] = z * Math.sin(theta) + 0.006;
            return bd_lat_lon;
        }

        /**
         * Routes each link the WebView is about to follow. Repeated quick taps are dropped and
         * visits are recorded; login and registration pages get a titled header. Off-site and
         * special-scheme links go to the system, and target_id values pick tab fragments or
         * stacked MainShow pages. Remaining links load in this WebView, with the app host.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String openstarturl) {
            Log.i("shouldOverride", "----------------1---------" + openstarturl);

            // 防止短时间内重复打开同一地址
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // A link is dropped when the last opened URL contains it and the previous one was less
            // than MIN_CLICK_DELAY_TIME ms ago, so a double tap opens it once.
            if (pyrc_Config.openstarturl.contains(openstarturl) && currentTime - pyrc_Config.lastClickTime <= pyrc_Config.MIN_CLICK_DELAY_TIME) {
                return true;
            }
            // Every link that passes is pushed onto the visit stack before routing, including
            // links that then open other apps.
            pyrc_Config.web_url_on.add(openstarturl);
            pyrc_Config.lastClickTime = currentTime;
            pyrc_Config.openstarturl = openstarturl;

            // Following a link always brings the top bar back.
            if (layout.getHeight() == 0) {
                ViewGroup.LayoutParams lay = layout.getLayoutParams();
                lay.height = pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(lay);
            }
            // Marks that the user has left the start page through a link.
            fanhui_zt = 1;
            // The share link follows the tapped URL, with the m. host unchanged.
            webURL = openstarturl;
            // Links to the mobile host load from the app host instead.
            String url = openstarturl.replace("m.jobsite.example", "app.jobsite.example");
            // Personal and company login pages get the push registration id appended (with '?',
            // since these links have no query) and switch the header to a back button with a
            // title.
            if (url.contains("http://app.jobsite.example/login.asp")) {
                Log.i("login.asp", "===========login===========");
                url = url + "?mipush_regid=" + pyrc_Config.xiaomi_regid;
                login_toubushow("个人用户登录");
            }
            if (url.contains("http://app.jobsite.example/companylogin.asp")) {
                Log.i("companylogin.asp", "==========1111111111111111============" + url);
                url = url + "?mipush_regid=" + pyrc_Config.xiaomi_regid;
                login_toubushow("企业用户登录");
            }
            if (url.contains("http://app.jobsite.example/reg.asp")) {
                login_toubushow("个人用户注册");
                Log.i("reg.asp", "===========login===========");
            }
            if (url.contains("http://app.jobsite.example/companyregister.asp")) {
                login_toubushow("企业用户注册");
                Log.i("companyregister.asp", "===========login===========");
            }
            // For the nearby jobs list, the current location is converted and appended as lon and
            // lat.
            if (url.contains("CurrentPosition_list.asp")) {
                gaoDeToBaidu(pyrc_Config.jingdu, pyrc_Config.weidu);
                url = url + "&lon=" + bd_lat_lon[0] + "&lat=" + bd_lat_lon[1];
            }
            // Member center pages restore the logo header and clear the title.
            if (url.contains("http://app.jobsite.example/manage/index.asp")) {
                meau_ico.setVisibility(View.VISIBLE);
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);
                title_n.setText("");
            }
            if (url.contains("http://app.jobsite.example/company/index.asp")) {
                meau_ico.setVisibility(View.VISIBLE);
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);
                title_n.setText("");
            }
            Log.i("weburl", "======================" + url);
            // Web links (anything other than mailto:, geo:, tel: or an .apk download) are routed
            // here; the rest fall through to the system intent at the end.
            if (!url.startsWith("mailto:") && !url.startsWith("geo:") && !url.startsWith("tel:") && !url.endsWith(".apk")) {
                //站外地址交给系统打开，不在带 js 接口的页面里加载
                if (url.startsWith("mqqwpa:") || !"app.jobsite.example".equals(Uri.parse(url).getHost())) {
                    // Links to other hosts and QQ chat links leave the app: the system opens them
                    // with ACTION_VIEW, so they never load in the WebView that carries the JS
                    // bridges.
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(viewIntent);
                    return true;
                }
                // target_id selects the route; a link without it gives "", which matches none of
                // the checks below.
                target_type = getValueByName(url, "target_id");
                // close_main finishes every activity App has listed and opens a fixed list page
                // stacked in MainShow.
                if (target_type.contains("close_main")) {
                    App.clearActivity();
                    Log.i("blank_list", "22222222222");
                    intent = new Intent(Main.this, MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://app.jobsite.example/personal/rengoulist.asp?target_id=blank_show");
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    return true;
                }
                // blank_list opens the link as a stacked page in MainShow. caidan 0 means no tab
                // is selected while it is open.
                if (target_type.contains("blank_list")) {
                    if (TextUtils.isEmpty(pyrc_Config.activity_String)) {
                        Log.i("Config.activity_String", "result:---------2----------");
                        pyrc_Config.activity_String = Main.this.toString();
                    }
                    // The empty activity_String is filled first, as onCreate does for the first
                    // instance.
                    pyrc_Config.caidan = 0;
                    Log.i("blank_list", "1111111111111111");
                    intent = new Intent(Main.this, MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                    return true;
                }
                // pinrencai, zhaopinhui and zhaogongzuo switch to their tab fragment, close any
                // stacked activities and highlight the matching icon. Passing the fragment twice
                // to showFragment also resets the header and restores the top bar.
                if (target_type.contains("pinrencai")) {
                    if (fm_fourth == null) {
                        fm_fourth = new FourthFragment(web_url_pinrencai);
                    }
                    // A fragment that already exists keeps its own page; the link URL itself is
                    // not loaded.
                    showFragment(fm_fourth, fm_fourth);
                    // Stacked activities are closed so the tab is shown at the root.
                    pyrc_Config.activity_control.closeAll();
                    go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                    go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai_down));
                    home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    return true;
                }
                // Job fair link: same pattern, creating the fragment with a fresh timestamp.
                if (target_type.contains("zhaopinhui")) {
                    pyrc_Config.activity_control.closeAll();
                    if (fm_third == null) {
                        fm_third = new ThirdFragment("http://app.jobsite.example/zhaopinhui/?md=" + System.currentTimeMillis());
                        Log.i("zhaopinhui ", "--------1----null-----" + pyrc_Config.web_url_center);
                    } else {
                        Log.i("zhaopinhui ", "---------2---null-----" + pyrc_Config.web_url_center);
                    }
                    showFragment(fm_third, fm_third);
                    go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                    go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui_down));
                    go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    return true;
                }
                // Job list link: same pattern.
                if (target_type.contains("zhaogongzuo")) {
                    pyrc_Config.activity_control.closeAll();
                    if (fm_second == null) {
                        Log.i("MAIN___fm_second ", "------------null-----" + pyrc_Config.web_url_center);
                        fm_second = new SecondFragment("http://app.jobsite.example/job_list.asp");
                    } else {
                        Log.i("MAIN___fm_second ", "------------show-----" + pyrc_Config.web_url_center);
                    }
                    showFragment(fm_second, fm_second);
                    Log.i("MAIN___fm_second ", "------" + root_id);
                    go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                    go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo_down));
                    go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                    go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                    home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                    return true;
                }
                // Links without the member center markers (huiyuan or gerenzhongxin) are either
                // the home page, which switches to the home tab, or ordinary pages that load here.
                if (!target_type.contains("huiyuan") && !target_type.contains("gerenzhongxin")) {
                    // Home page links show the home fragment and close stacked pages instead of
                    // loading the URL.
                    if (url.contains("http://app.jobsite.example/index.asp")) {
                        if (fm_main == null) {
                            Log.i("MAIN___fm_main ", "------------null-----" + pyrc_Config.web_url_center);
                            fm_main = new mainFragment("http://app.jobsite.example/index.asp");
                        } else {
                            Log.i("MAIN___fm_main ", "------------show-----" + pyrc_Config.web_url_center);
                        }
                        showFragment(fm_main, null);
                        Log.i("pyrc_Config.cengnum ", "------------" + pyrc_Config.cengnum);
                        pyrc_Config.activity_control.closeAll();
                        go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
                        go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                        go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                        go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                        home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
                        return true;
                    }
                    // Ordinary page in this WebView.
                    Log.i("should ", "------1------" + pyrc_Config.cengnum);
                    // Before Android 8.0, and whenever the URL was rewritten above, the URL is
                    // loaded explicitly. Otherwise false lets the WebView load the original
                    // request itself.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !url.equals(openstarturl)) { //地址有改动时加载改后的地址
                        view.loadUrl(url);
                        return true;
                    }
                    // Returning false lets the WebView follow the link unchanged.
                    return false;
                }
                // Member center markers switch to the center tab, close stacked pages and hide
                // this page's slide menu.
                if (fm_first == null) {
                    fm_first = new FirstFragment();
                }
                // The center fragment keeps its own URL; the link URL is not loaded.
                showFragment(fm_first, fm_first);
                pyrc_Config.activity_control.closeAll();
                go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
                go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
                go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
                go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
                home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
                mWebView.loadUrl("javascript:slideYincang()");
                return true;
            }
            // mailto、geo、tel 与 apk 交给系统处理
            Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // mailto, geo, tel and .apk links open in another app. NEW_TASK places that app's
            // screen in a separate task.
            viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(viewIntent);
            return true;
        }

        /**
         * Every request passes through unchanged.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Chrome client for the activity's WebView. It reads share text from page titles, passes load
     * progress to the loading dialog and pull-to-refresh, and replaces JS alerts with a native
     * dialog.
     */
    class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {
        /**
         * Titles are split on '_': "A_B_C" gives webTitle "B" and webAbout "C", and "A_B" gives
         * webTitle "B" with webAbout unchanged. A title without '_' is used for both, and titles
         * containing '/' are ignored.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (!title.contains("/")) {
                if (title.contains("_")) {
                    webTitle_arry = title.split("_");
                    // With three or more parts the third becomes the description; the second part
                    // is the title whenever there are at least two.
                    if (webTitle_arry.length > 2) {
                        webTitle = webTitle_arry[1];
                        webAbout = webTitle_arry[2];
                    }
                    if (webTitle_arry.length > 1) {
                        webTitle = webTitle_arry[1];
                    }
                } else {
                    // A plain title fills both share fields.
                    webTitle = title;
                    webAbout = title;
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Stored for the timeout check started in onPageStarted.
            pagejiazai = newProgress;
            if (loading != null) {
                // Shows the percentage in the loading dialog while it exists.
                Loading_view.dushu("" + newProgress);
            }
            Log.i("newProgress", "newProgress：" + newProgress);
            // At 100% the loading dialog closes and the pull-to-refresh spinner stops.
            if (newProgress == 100) {
                if (loading != null && xiaohui == 1) {
                    Log.i("xiaohui_Changed", "222222222");
                    loading.dismiss();
                    loading = null;
                }
                refreshLayout.finishRefresh();
            }
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
        }

        /**
         * Shows the page's alert as a native dialog. Text of the form "message#-1" shows
         * "message", and pressing confirm then calls historygo. Any other text after '#' is
         * ignored.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // The dialog is built on the WebView's own context.
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(view.getContext(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            // 信息格式：内容#-1，-1 表示确认后返回上页
            if (message.contains("#")) {
                // The limit of -1 keeps trailing empty parts, so "Saved#" gives ["Saved", ""] and
                // indexing [1] is safe.
                messagearr = message.split("#", -1);
                Log.i("onJsAlert", "---------" + messagearr[0] + "----------" + messagearr.length + "------" + messagearr[1]);
                messagelist = messagearr[0];
            } else {
                // Without '#' there is one part, so the back check below is false.
                messagearr = new String[]{message};
                messagelist = message;
            }
            builder.setTitle("提示信息");
            builder.setMessage(messagelist);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Only the exact suffix "-1" triggers the back step.
                    if (messagearr.length > 1 && messagearr[1].equals("-1")) {
                        historygo();
                    }
                }
            });
            // 屏蔽按键
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                // Every key is consumed, so back cannot dismiss the alert; with
                // setCancelable(false) only the confirm button closes it.
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    Log.i("onJsAlert", "keyCode==" + keyCode + "event=" + event);
                    return true;
                }
            });
            builder.setCancelable(false);
            builder.create().show();
            // The JS alert is confirmed as soon as the dialog shows, so the page script continues
            // without waiting for the user.
            result.confirm();
            // Returning true tells the WebView the alert was handled and its own dialog is not
            // shown.
            return true;
        }
    }


    /**
     * Switches the visible tab fragment. Nothing happens when fragment is already current;
     * otherwise the current one is hidden and the target is shown, added into web_layout on first
     * use. A non-null fragment1 is the one shown, and the logo header and full-height top bar are
     * also restored; callers pass the same fragment twice.
     */
    public void showFragment(Fragment fragment, Fragment fragment1) {
        if (pyrc_Config.currentFragment != fragment) {
            Log.i("showFragment", "pyrc_Config.currentFragment:"+pyrc_Config.currentFragment+"---fragment:"+fragment);

            // One transaction hides the old fragment and shows the new one, so both change
            // together.
            FragmentTransaction transaction = manager.beginTransaction();
            // 隐藏
            transaction.hide(pyrc_Config.currentFragment);

            // Link routes pass fragment1 so that arriving on a tab from a page also resets the
            // header.
            if (fragment1 != null) {

                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);

                layout.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams lay = layout.getLayoutParams();
                lay.height = pyrc_Config.rlStatusHeight;
                layout.setLayoutParams(lay);

                // currentFragment is updated before the commit, so the next call compares against
                // the target.
                pyrc_Config.currentFragment = fragment1;
                // A fragment is added once and afterwards only shown or hidden, which keeps its
                // WebView and history.
                if (!fragment1.isAdded()) {
                    transaction.add(R.id.web_layout, fragment1).show(fragment1)
                            .commitAllowingStateLoss();
                } else {
                    transaction.show(fragment1).commitAllowingStateLoss();
                }
            } else {
                // Tab button and home path: only the fragment changes; the header is left as it
                // is.
                pyrc_Config.currentFragment = fragment;
                if (!fragment.isAdded()) {
                    transaction.add(R.id.web_layout, fragment).show(fragment)
                            .commitAllowingStateLoss();
                } else {
                    transaction.show(fragment).commitAllowingStateLoss();
                }
            }

        }

    }

    /**
     * Resets the bottom icons to the home-highlighted state; callOnJs_exit posts it to the main
     * thread after logout.
     */
    Runnable updateUIRunnable = new Runnable(){
        @Override
        public void run()
        {
            Log.i("fanhuishouye", "66666666666666666");
            go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
            go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
            go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
            go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));

            home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
        }
    };
    /**
     * Leaves login-title mode unconditionally: menu and logo show again, back arrow and title
     * hide. The tab buttons call it on touch.
     */
    public void login_root_toubujiance() {
        if (logintoubu == 1) {
            meau_ico.setVisibility(View.VISIBLE);
            logo_top.setVisibility(View.VISIBLE);
            fanhui_but.setVisibility(View.GONE);
            title_n.setVisibility(View.GONE);
            logintoubu = 0;

        }

    }

    /**
     * Leaves login-title mode after a back step, except while the center fragment still has
     * WebView history, so the titled header stays during the login or registration flow.
     */
    public void login_toubujiance() {

        Log.d("login_toubujiance", ".......pyrc_Config.web_url_on.size()...." + pyrc_Config.web_url_on.size() + "........logintoubu......." + logintoubu + "........root_id......." + root_id);
        // Nothing changes unless login-title mode is on.
        if (logintoubu == 1  ) {
            if (fm_first != null && FirstFragment.mWebView.canGoBack() == true) {

                Log.d("login_toubujiance", "......canGoBack....");
            } else {
                Log.d("login_toubujiance", "......web_url_list...." + web_url_list + "....mWebView.canGoBack()....." + (fm_first != null && FirstFragment.mWebView.canGoBack()));
                meau_ico.setVisibility(View.VISIBLE);
                logo_top.setVisibility(View.VISIBLE);
                fanhui_but.setVisibility(View.GONE);
                title_n.setVisibility(View.GONE);

                logintoubu = 0;
            }
        }
    }

    /**
     * Enters login-title mode with the given title. It does nothing if the mode is already on, so
     * the first title set is kept until the mode ends.
     */
    public void login_toubushow(String str) {
        if (logintoubu == 0) {
            logintoubu = 1;

            meau_ico.setVisibility(View.GONE);
            logo_top.setVisibility(View.GONE);
            fanhui_but.setVisibility(View.VISIBLE);
            title_n.setVisibility(View.VISIBLE);
            title_n.setText(str);

        }

    }
}
