package com.example.pyrc;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

/*** 全局配置与状态 ***/
public class pyrc_Config {
    /*** 登录信息 ***/
    public static String user_name = "";
    public static String user_pass = "";
    public static String user_leibie = "";
    public static String user_id = "";
    public static String user_cookie = "";
    public static String user_temp_id = "";
    public static String sessionId = "";
    public static String xiaomi_regid = "";
    public static String isFirstEnterApp = "false";
    public static int login_zhuangtai = 0; // 0 未登录，1 登录
    public static int exitnum = 0;

    /*** 页面 ***/
    public static String web_url_center = "";
    public static List<String> web_url_on = new ArrayList<>(); // 打开过的地址
    public static String openstarturl = "";
    public static long lastClickTime = 0;
    public static final int MIN_CLICK_DELAY_TIME = 1000; // 同一地址再次打开的最短间隔（毫秒）
    public static Fragment currentFragment = new Fragment(); // 当前显示的 tab
    public static String activity_String;
    public static int openactivity = 0;
    public static int cengnum = 0; // 打开的内页层数
    public static int caidan = 1; // 当前 tab：1 首页 2 会员中心 3 找工作 4 招聘会 5 聘人才
    public static int open_first = 0;
    public static int rlStatusHeight = 0; // 底部导航高度
    public static int onKeyDown_lb = 0;
    public static int xialashuaxin_on = 1; // 下拉刷新开关
    public static int shuaxin_start = 0;

    /*** 启动页与网络 ***/
    public static int welcome_start = 0;
    public static int welcome_click = 0;
    public static int wangluozhuangtai = 1; // 1 有网络，0 无网络

    /*** 定位 ***/
    public static int dingwei_start = 0;
    public static double jingdu = 0;
    public static double weidu = 0;

    /*** 图片上传 ***/
    public static String pic_fenlei = "";
    public static String pic_lujing = "";

    /*** 版本升级 ***/
    public static String UPDATE_APKNAME = "";

    public static ActivityControl activity_control = new ActivityControl();

    public static int getVerCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    public static String getVerhao(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /*** 打开的页面 ***/
    public static class ActivityControl {
        private final List<Activity> activities = new CopyOnWriteArrayList<>();

        public void add(Activity activity, String url) {
            activities.add(activity);
        }

        /*** 关闭该页面 ***/
        public void close(Activity activity) {
            activities.remove(activity);
            activity.finish();
        }

        /*** 关闭所有内页，回到 Main ***/
        public void closeAll() {
            for (Activity activity : activities) {
                if (!(activity instanceof Main)) {
                    close(activity);
                }
            }
        }
    }
}
