/*
 * Shows a splash screen that, on the first launch, first asks the user to agree to the privacy and
 * service terms, then counts down about five seconds before opening the main screen. startgo does
 * the start-up work: it creates the external log folder and starts a timer whose ticks pass
 * through thandler to update a skip label. It also starts two worker threads, one that downloads a
 * replacement logo bitmap and one that sends local log files through uploadFile. It then restores
 * saved login details from shared preferences and, when a user name is stored, logs in on another
 * thread to capture the session cookie and login state. Results go to the rest of the app through
 * static fields of pyrc_Config and of this class rather than return values, and startgo only runs
 * once isFirstEnterApp no longer holds "false".
 */
package com.example.pyrc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.tencent.stat.StatService;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import util.StringUtils;

public class Welcome extends Activity {
    private TextView listtxtView;
    /**
     * Scheduled in startgo and replaced in reStart; cancelled when the countdown reaches zero,
     * when the logo is tapped, or in onDestroy. A cancelled Timer cannot be scheduled again, which
     * is why reStart builds a new one.
     */
    public Timer timer = new Timer();
    /**
     * Written by the logo thread and read on the UI thread by thandler; it stays null when the
     * request fails or the reply is not 200, so the default logo remains.
     */
    private Bitmap bitmap;
    private ImageView imageView;
    /**
     * Address of the remote splash logo that LOGOrunnable fetches with a GET request.
     */
    private String  url="http://app.jobsite.example/logo/logo_app.png";
    public static File LogoImg;//启动页LOGO图片文件
    /**
     * Seconds left on the countdown, lowered by one per tick in MyTask; starting from 5 with one
     * tick per second, the skip label appears at 3 and Start runs when it reaches 0. reStart does
     * not reset it.
     */
    private int recLen = 5;//倒计时
    /**
     * Loop index used by buglogsrunnable, kept as a field rather than a local.
     */
    public int bdi;
    /**
     * Set in onCreate so other code can reach the live splash activity through a static field.
     */
    public static Welcome instance;
    public  DataBaseOpenHelper myHelper;
    private int wl_zt;
    public SharedPreferences mSharedPreferences;
    /**
     * Guest identifier, written only in startgo's branch for users with no saved login.
     */
    public static String user_temp_id;
    /**
     * Millisecond time taken in startgo and reused as the md and DateTime query value and in the
     * guest id.
     */
    public static Long xttime;
    /**
     * Log folder on external storage, computed once when the class loads; startgo and
     * buglogsrunnable both create it if it is missing.
     */
    public static final String FOLDER=Environment.getExternalStorageDirectory().getAbsolutePath()+ "/com.example.pyrc/";
    /**
     * Filled by buglogsrunnable from the folder listing; it is null if the listing fails.
     */
    public File[] bendifiles;//本地文件集合
    private WifiInfo info;
    NetWorkStateReceiver netWorkStateReceiver;
    public ConnectivityManager cwjManager ;
    /**
     * Name of the file being processed, without its ".txt" part; it is the name the server sees.
     */
    public String bendifilename;//本地文件名
    //创建线程
    Thread logothread;
    Thread buglogsthread;

   /**
    * Gets the logo thread's message on the thread that built this handler; arg1 of 100 means the
    * download attempt ended without an exception, and welcome_click in pyrc_Config is then reset
    * to 0.
    */
   Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 100)
            {
                //在这可以利用msg传回的消息值进行对界面的更新,比如加载图片、或者显示dialog等
                Log.i("handler","获取新的LOGO图片开始");
                pyrc_Config.welcome_click = 0;
            }
            return false;
        }
    });
    //
    Runnable LOGOrunnable=new Runnable()
    {
        @Override
        public void run() {
            try {
                Log.i("LOGOrunnable","建立检查封面线程");
                // The message is obtained before the request so it is still sent, with arg1 left
                // at 0, when the inner try fails.
                Message msg = handler.obtainMessage();
                try {
                    //创建URL对象
                    URL tempUrl=new URL(url);
                    //打开URL连接
                    HttpURLConnection huc=(HttpURLConnection)tempUrl.openConnection();
                    //设置使用GET的方式发送
                    huc.setRequestMethod("GET");
                    //建立连接
                    huc.connect();
                    //获取响应码
                    int rest=huc.getResponseCode();
                    Log.i("LOGOrunnable", "result====" + rest+"=========200");
                    // Only a 200 reply is decoded; any other code leaves bitmap unchanged but
                    // still reports arg1 100 below.
                    if(rest==HttpURLConnection.HTTP_OK){
                        //读出所有的数据
                        InputStream is=huc.getInputStream();
                        // decodeStream returns null for data it cannot decode, and thandler then
                        // keeps the default logo.
                        bitmap = BitmapFactory.decodeStream(is);
                        is.close();
                        Log.i("LOGOrunnable", "result=============");
                    }
                    msg.arg1 = 100;//消息（一个整型值）
                    huc.disconnect();//断开连接
                } catch (Exception e) {}
                // Errors in the request are swallowed above, so this send happens even with no
                // network; the handler then sees arg1 0 and does nothing.
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    //bug日志上传
    Handler buglogshandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 == 100)
            {
                Log.i("buglogshandler","检测bug日志成功");
            }
            return false;
        }
    });
    //bug日志上传
    Runnable buglogsrunnable=new Runnable()
    {
        @Override
        public void run() {
            try {
                Log.i("buglogsrunnable","建立检查封面线程");
                Message msg = buglogshandler.obtainMessage();
                try {
                    // mkdir creates only the last folder level. listFiles returns null when the
                    // path is not a readable directory, and reading length then throws into the
                    // empty catch, which skips every upload.
                    File file=new File(FOLDER);
                    if (!new File(FOLDER).exists()) file.mkdir();
                    bendifiles =file.listFiles();

                    for (bdi = 0; bdi < bendifiles.length; bdi++)
                    {
                        // Strips ".txt" for the server name, e.g. "crash1.txt" becomes "crash1",
                        // while the full path is still passed for reading.
                        bendifilename=bendifiles[bdi].getName().replace(".txt","");
                        Log.i("本地文件列表：", "..........."+ bendifilename);
                        // Uploads run one after another on this worker thread, since uploadFile
                        // blocks on its network calls.
                        uploadFile(FOLDER +bendifiles[bdi].getName(),bendifilename);
                    }
                    msg.arg1 = 100;//消息（一个整型值）
                } catch (Exception e) {}
                // Sent whether or not the scan worked; buglogshandler only logs when arg1 is 100.
                buglogshandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);//
        //判断是否是第一次开启应用程序
        instance=this;
        //初始化VIEW
        listtxtView = findViewById(R.id.home_text);
        imageView = findViewById(R.id.home_logo);
        // Both threads are built here but started only in startgo, so nothing is fetched or
        // uploaded before consent is given.
        logothread = new Thread(LOGOrunnable);
        buglogsthread = new Thread(buglogsrunnable);
        //
         mSharedPreferences = getSharedPreferences(
                "loginSharedPreferences", Activity.MODE_PRIVATE);
        // Stored as a string; the default "false" means consent has not been given yet, so
        // startDialog is shown and startgo waits for its agree button. Any other stored value goes
        // straight to startgo.
        pyrc_Config.isFirstEnterApp=mSharedPreferences.getString("isFirstEnterApp", "false");
        Log.i("isFirstEnterApp","------------1----------"+ pyrc_Config.isFirstEnterApp);
        if (pyrc_Config.isFirstEnterApp.equals("false"))
        {
            Log.i("isFirstEnterApp","-----------2------------"+ pyrc_Config.isFirstEnterApp);
            startDialog();
        } else startgo();
    }
    protected void startgo() {
        //创建文件夹
        try { //创建目录
            // A failure to create the folder is only logged; later file access there then fails on
            // its own.
            File file=new File(FOLDER);
            //检测目录是否已经存在，如果存在此步骤就不运行
            if (!new File(FOLDER).exists()) {
                file.mkdir();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only builds the path object; nothing is read or written here.
        LogoImg = new File(FOLDER, "welcome_logo.jpg");
        // Built before xttime is refreshed below, so it carries whatever xttime held before this
        // call; the guest, rc and qy branches replace it.
        pyrc_Config.web_url_center="http://app.jobsite.example/unlogin.asp?md="+ xttime;;
        task=new MyTask();//创建定时调度对象
        // First tick after one second, then one per second; each tick runs MyTask on the timer's
        // thread.
        timer.schedule(task, 1000, 1000);
        //显示默认logo
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.logo));
        // A Thread object can be started only once, which is why reStart creates a new logo thread
        // instead of restarting this one.
        logothread.start();
        buglogsthread.start();
        //读取保存的登录信息
        pyrc_Config.user_name=mSharedPreferences.getString("user_name", "没有保存数据");
        pyrc_Config.user_pass=mSharedPreferences.getString("user_pass", "没有保存数据");
        pyrc_Config.user_leibie=mSharedPreferences.getString("user_leibie", "没有保存数据");
        pyrc_Config.user_id=mSharedPreferences.getString("user_id", "没有保存数据");

        //判断用户是否登录，并获取登录会话ID
        xttime=System.currentTimeMillis();
        Log.i("denglu_username", pyrc_Config.user_name+"----"+pyrc_Config.user_leibie+"------------"+pyrc_Config.xiaomi_regid+"------------"+pyrc_Config.isFirstEnterApp);
        // Only user_name is tested; the other restored fields may still hold the placeholder.
        if (pyrc_Config.user_name.equals("没有保存数据"))//没有保存会员登录
        {
            SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE).edit();
            // The guest id is "Userid_" plus the timestamp, e.g. xttime 1234 gives "Userid_1234";
            // it goes into preferences and both static fields.
            editor.putString("user_temp_id","Userid_"+xttime);
            pyrc_Config.user_temp_id=user_temp_id="Userid_"+xttime;
            pyrc_Config.login_zhuangtai=0;
            // commit writes synchronously and returns only after the value is stored.
            editor.commit();
            pyrc_Config.web_url_center="http://app.jobsite.example/unlogin.asp?md="+ xttime;
        }
        else {//如果是保存的取地址
            //会话登录
            if (pyrc_Config.user_leibie.equals("rc")) pyrc_Config.web_url_center="http://app.jobsite.example/manage/index.asp?md="+xttime;
            if (pyrc_Config.user_leibie.equals("qy")) pyrc_Config.web_url_center="http://app.jobsite.example/company/index.asp?md="+ xttime;
            // The login does network I/O, so it runs off the UI thread; its results land only in
            // pyrc_Config fields, and the countdown does not wait for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Name and password are UTF-8 encoded into the query; user_leibie and the
                        // push registration id are appended unencoded.
                        String path="http://app.jobsite.example/ajax/rc_app_userlogin.asp?user_name="+StringUtils.utf8Encode(pyrc_Config.user_name)+"&user_pass="+StringUtils.utf8Encode(pyrc_Config.user_pass)+"&user_leibie="+pyrc_Config.user_leibie+"&mipush_regid="+pyrc_Config.xiaomi_regid+"&sj_lb=android&DateTime="+xttime;
                        //只记录地址，不记录带密码的参数
                        Log.i("denglu_path", ""+path.substring(0, path.indexOf("?")));
                        URL url=new URL(path);
                        HttpURLConnection conn=(HttpURLConnection)url.openConnection();
                        conn.setDoOutput(true);
                        conn.connect();
                        //从连接中读取出Cookie
                        List<String> cookielist=conn.getHeaderFields().get("Set-Cookie");
                        // With no Set-Cookie header the reply body is never read, and
                        // login_zhuangtai keeps its earlier value.
                        if(cookielist!=null && !cookielist.isEmpty()){
                            Log.i("denglu_path", "Set-Cookie------yes-----");
                            StringBuilder sb=new StringBuilder();
                            for(String cookie:cookielist){
                                sb.append(cookie);
                                // Assigned on each pass, so after the loop sessionId holds every
                                // cookie header joined with no separator, e.g. "a=1; path=/" and
                                // "b=2" give "a=1; path=/b=2".
                                pyrc_Config.sessionId=sb.toString();

                            }
                            int rescode=conn.getResponseCode();
                            if(rescode==HttpURLConnection.HTTP_OK){
                                BufferedReader bd=new BufferedReader(new InputStreamReader(conn.getInputStream()));
                                String line;
                                StringBuffer buffer=new StringBuffer();
                                while((line=bd.readLine())!=null){
                                    Log.i("denglu_path_3", ""+line);
                                    buffer.append(line);
                                }
                                bd.close();
                                Log.i("denglu", "result:" + buffer.toString());
                                // readLine drops line breaks, so a body of "true" followed by a
                                // newline still matches; any other reply leaves the login state
                                // unchanged.
                                if (buffer.toString().equals("true"))
                                {
                                    pyrc_Config.login_zhuangtai=1;//登录成功
                                    pyrc_Config.user_temp_id="";
                                    // The push alias is the account kind followed by the user id,
                                    // e.g. "rc" and "42" give "rc42".
                                    MiPushClient.setAlias(Welcome.this, pyrc_Config.user_leibie + pyrc_Config.user_id, null);
                                }
                                Log.i("denglu_login_zhuangtai", "result:" + pyrc_Config.login_zhuangtai + "---" + pyrc_Config.user_leibie+ "--"+pyrc_Config.user_leibie+"--"+pyrc_Config.user_id+"--"+pyrc_Config.isFirstEnterApp);
                            }
                        }else{
                            Log.i("denglu_path", "Set-Cookie------no-----");
                        }
                        // Reached only when no exception is thrown above.
                        conn.disconnect();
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
        // Prints null when the saved-login branch ran and no guest id was set earlier in this
        // process.
        Log.i("user_temp_id",user_temp_id+"");
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("imageView", pyrc_Config.welcome_click + "");

                //设置跳转的时间距离
                if (recLen < 4) {
                    Intent intent = new Intent(Welcome.this, Main.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://app.jobsite.example/index.asp");
                    intent.putExtra("bundle", bundle);
                    Welcome.this.startActivity(intent);
                    Welcome.this.finish();
                    // Stops further ticks so the countdown cannot also reach Start.
                    timer.cancel();
                }
            }
        });

            // Registers statistics tracking for the activities of the whole application.
            StatService.registerActivityLifecycleCallbacks(getApplication());

        //判断通知权限
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            dialog();
        }
    }
    //通知提示框
    protected void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("提示");
        builder.setMessage("请在“通知”中打开通知权限,否则您将收不到简历或面试通知！");
        builder.setPositiveButton("去设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //跳到通知栏设置界面
                        Intent intent = new Intent();
                        //判断手机系统的版本  即API大于等于 26 或 大于等于21  才能打开
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE,getPackageName());
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(),
                                    null));
                        }
                        startActivity(intent);
                    }
                });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    //跳转到主页面
    public void Start(){
        // Called by thandler when the countdown hits 0. Opens the main screen with the guest id in
        // the page address; after a successful login user_temp_id is "", so uid is empty. It then
        // clears welcome_start and finishes this activity.
        new Thread() {
            @Override
            public void run() {
                Log.i("Start", "-------1-------" + pyrc_Config.welcome_click);
                Intent intent = new Intent(Welcome.this, Main.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://app.jobsite.example/index.asp?uid="+pyrc_Config.user_temp_id);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                pyrc_Config.welcome_start = 0;
                Welcome.this.finish();
            }
        }.start();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Set to 1 each time the activity becomes visible; Start puts it back to 0.
        pyrc_Config.welcome_start = 1;
    }
    //判断网络变化的方法
    @Override
    public void onResume() {
        super.onResume();
        // The receiver is created once and reused on later resumes.
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered on every resume and unregistered in onPause, so the two calls must stay
        // paired.
        registerReceiver(netWorkStateReceiver, filter);

        Log.i("welcome_netWorkState","-------网络状态监听注册-------"+pyrc_Config.wangluozhuangtai);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops MyTask so the countdown cannot call Start after the activity is gone.
        timer.cancel();//离开启动页后不再倒计时进入主页
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration from onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(netWorkStateReceiver);
        Log.i("welcome_netWorkState","-------网络状态监听注销-------"+pyrc_Config.wangluozhuangtai);
    }
    //测试获取随机字符串
    public static String getRandomString(int length) { //length表示生成字符串的长度

        // Each character is drawn uniformly from these 36 symbols, e.g. length 4 gives something
        // like "a7k0"; a length of 0 or below returns "".
        String base = "abcdefghijklmnopqrstuvwxyz0123456789";

        Random random = new Random();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < length; i++) {

            int number = random.nextInt(base.length());

            sb.append(base.charAt(number));

        }
        return sb.toString();

    }
    public TimerTask task;
    /**
     * Built on the UI thread during construction, so handleMessage runs there and may touch views
     * even though MyTask posts from the timer thread.
     */
    final Handler thandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case 1:
                    // Ticks bring recLen to 4, 3, 2, 1, 0: nothing shows at 4, then the label
                    // reads 3, 2, 1, 0 and the downloaded logo replaces the default.
                    if(recLen < 4) {
                        if (bitmap != null) imageView.setImageBitmap(bitmap);//LOGO 没取到时保留默认 logo
                        listtxtView.setVisibility(View.VISIBLE);
                        listtxtView.setText("跳过：" + recLen + "秒");
                        // Timer and task are both cancelled before Start so no later tick can call
                        // Start a second time.
                        if (recLen <= 0) {
                            timer.cancel();
                            task.cancel();
                            listtxtView.setVisibility(View.GONE);
                            Start();
                        } }
            }
        }};
    /**
     * Runs on the timer's own thread and only counts down and posts; all view work is left to
     * thandler.
     */
    class MyTask extends TimerTask
    {
        @Override
        public void run()
        {
            recLen--;
            Log.i("MyTask", ".........." + recLen);
            // A new Message with what 1 on each tick; thandler ignores any other value.
            Message message = new Message();
            message.what = 1;
            thandler.sendMessage(message);
        }
    }
    public void reStart(){
        // New Thread and Timer objects are needed because a started thread cannot be started again
        // and a cancelled Timer cannot be scheduled again. recLen is not reset, so the countdown
        // resumes from its current value.
        Welcome.this.logothread = new Thread(LOGOrunnable);
        Welcome.this.logothread.start();
        Welcome.this.timer = new Timer();
        Welcome.this.task=new MyTask();//创建定时调度对象
        Welcome.this.timer.schedule(Welcome.this.task, 1000, 1000);
        // The new timer is cancelled at once only when recLen is already below 0; at exactly 0 it
        // keeps ticking.
        if (recLen < 0) {
            Log.i("recLen", ".........." + recLen);
            Welcome.this.timer.cancel();
        }
    }
    //结束当前页面
    public void FinishIt(){
       this.finish();
    }
    //启动系统设置
    public void openSettingUI(){ Intent intent= new Intent(Settings.ACTION_SETTINGS); startActivity(intent);}
    /**
     * 个人信息,服务协议弹窗
     */
    private void startDialog() {
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).create();
        dialog.show();
        // Not cancelable, so the back key cannot close it; only the two buttons do.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // The custom layout is set on the window after show, replacing the default dialog
            // content.
            window.setContentView(R.layout.dialog_initmate);
            window.setGravity(Gravity.CENTER);
            TextView content = window.findViewById(R.id.tv_content);
            TextView cancel = window.findViewById(R.id.tv_cancel);
            TextView confirm = window.findViewById(R.id.tv_agree);

            SpannableStringBuilder textSpan = new SpannableStringBuilder();
            textSpan.append("请您务必审慎阅读、充分理解“服务协议”和“隐私政策”各项条款，包括但不限于：为了向你提供招聘、应聘等服务，我们需要收集你的设备信息、操作日志等个人信息。你可以在“我”中查看、变更、删除个人信息并管理你的授权。\n你可阅读《隐私政策》和《服务协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。");

            // Spans use fixed character offsets into the text above, end exclusive: 109 to 115
            // opens the privacy page and 116 to 122 the service agreement. Editing the text means
            // moving these offsets too.
            textSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Adds the page to the shared web_url_on list before opening MainShow.
                    pyrc_Config.web_url_on.add("http://app.jobsite.example/About/PrivacyStatement.asp");
                    Intent intent =new Intent(Welcome.this,MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://app.jobsite.example/About/PrivacyStatement.asp");
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.gaoqing));/*for color*/
                    ds.setUnderlineText(false);/*for underline*/
                }
            },109, 115, 0);

            textSpan.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    pyrc_Config.web_url_on.add("http://app.jobsite.example/About/ServiceAgreement.asp");
                    Intent intent =new Intent(Welcome.this,MainShow.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "http://app.jobsite.example/ABOUT/ServiceAgreement.asp");
                    intent.putExtra("bundle",bundle);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.gaoqing));/*for color*/
                    ds.setUnderlineText(false);/*for underline*/
                }
            },116, 122, 0);

            // LinkMovementMethod is needed for clicks on ClickableSpan text to be delivered.
            content.setMovementMethod(LinkMovementMethod.getInstance());
            content.setText(textSpan, TextView.BufferType.SPANNABLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining saves nothing and closes the activity, so the dialog appears again
                    // on the next launch.
                    dialog.cancel();
                    Welcome.this.finish();
                }
            });
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPreferences.Editor editor = getSharedPreferences("loginSharedPreferences", MODE_PRIVATE).edit();
                    // Stored as "true" so onCreate skips this dialog on later launches.
                    editor.putString("isFirstEnterApp","true");//已同意协议
                    editor.commit();
                    // startgo runs before the dialog is dismissed.
                    Welcome.this.startgo();
                    dialog.cancel();
                }
            });
        }
    }
    //上传日志文件
    /**
     * 上传文件至Server的方法
     *
     * @param uploadFile
     */
    public void uploadFile( String uploadFile,String imgname) {
        String boundary = "*****";
        String TAG = "kwwl";
        //
        String uploadFileStr="http://app.jobsite.example/inc/uplogtest.asp?imgname="+imgname;
        Log.i("uploadFileStr", "----------"+uploadFileStr);
        try {
            //创建URL对象
            URL url = new URL(uploadFileStr);
            //打开URL连接
            HttpURLConnection huc=(HttpURLConnection)url.openConnection();
            //设置使用GET的方式发送
            huc.setRequestMethod("GET");
            //建立连接
            huc.connect();
            //获取响应码
            int rest=huc.getResponseCode();
            // Any reply other than 200 ends the work here and keeps the local file.
            if(rest==HttpURLConnection.HTTP_OK){
                //读出所有的数据
                InputStream is=huc.getInputStream();
                String ss = parserInputStream(is);
                Log.d(TAG, "result=============" + ss);
                // A "true" reply to the check means the server already has this log, so the local
                // copy is deleted without sending it; any other reply triggers the upload.
                if (ss.equals("true"))
                {
                    Log.d(TAG, "result=====del========" + uploadFile);
                    new File(uploadFile).delete();
                }else {
                    //正式从这里上传文件
                    try {
                        Log.d(TAG, "result=====OK========" + ss);
                        String uploadFileStr1="http://app.jobsite.example/inc/uplog.asp?imgname="+imgname;
                        //建立连接
                        URL url1 = new URL(uploadFileStr1);
                        HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                        // 允许Input、Output，不使用Cache
                        conn.setDoInput(true);
                        conn.setDoOutput(true);
                        conn.setUseCaches(false);
                        conn.setRequestMethod("GET");

                        conn.setRequestProperty("Connection", "Keep-Alive");
                        conn.setRequestProperty("Charset", "UTF-8");


                        conn.setRequestProperty("enctype", "multipart/form-data;" + "boundary=" + boundary);
                        DataOutputStream dos = new DataOutputStream(conn.getOutputStream());


                        Log.i("取得文件的FileInputStream", "----------" +uploadFile);
                        // The raw file bytes are copied in chunks of up to 1024 bytes;
                        // try-with-resources closes the file even if a write fails.
                        try (FileInputStream fis = new FileInputStream(uploadFile)) {
                            byte[] buffer = new byte[1024];
                            int count = 0;
                            while ((count = fis.read(buffer)) != -1) {
                                dos.write(buffer, 0, count);
                            }
                        }

                        dos.flush();

                        InputStream is1 = conn.getInputStream();

                        StringBuffer b = new StringBuffer();
                        int ch;
                        // Reads one byte at a time and turns each byte into one char.
                        while((ch=is1.read()) !=-1){
                            b.append((char)ch);
                        }
                        // The trimmed server reply is kept in pic_lujing for other code to read.
                        pyrc_Config.pic_lujing = b.toString().trim();//结果放回
                        Log.i("pyrc_Config.pic_lujing", "----------" + pyrc_Config.pic_lujing);
                        dos.close();
                        conn.disconnect();
                    }catch (SocketTimeoutException e)
                    {
                        // SocketTimeoutException is an IOException, so the rethrow lands in the
                        // outer IOException catch and huc.disconnect is skipped.
                        throw e;
                    }catch (MalformedURLException e) {
                        e.printStackTrace();
                    }catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }

            // Reached only when neither request threw.
            huc.disconnect();//断开连接
        }catch (MalformedURLException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        }
    }
    //读取输入流为字符串
    public static String parserInputStream(InputStream is) throws IOException {
        // Uses the platform default charset and joins lines without separators, so "a\nb" becomes
        // "ab" and an empty stream gives ""; closing the reader also closes is.
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        StringWriter writer = new StringWriter();
        String line = null;
        while ((line = reader.readLine()) != null) {
            writer.write(line);
        }
        reader.close();
        writer.close();
        return writer.toString();
    }
}
