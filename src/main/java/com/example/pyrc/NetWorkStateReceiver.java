package com.example.pyrc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

/*** 网络状态监听：记录状态，断网时提示设置网络或退出；启动页断网停止倒计时，恢复后重新开始 ***/
public class NetWorkStateReceiver extends BroadcastReceiver {
    private boolean welcomeStopped = false;

    @Override
    public void onReceive(final Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        pyrc_Config.wangluozhuangtai = info != null && info.isConnected() ? 1 : 0;
        Log.i("NetWorkStateReceiver", "wangluozhuangtai:" + pyrc_Config.wangluozhuangtai);

        if (pyrc_Config.wangluozhuangtai == 1) {
            if (welcomeStopped && pyrc_Config.welcome_start == 1 && context instanceof Welcome) {
                welcomeStopped = false;
                ((Welcome) context).reStart();
            }
            return;
        }
        if (pyrc_Config.welcome_start == 1 && context instanceof Welcome && ((Welcome) context).task != null) {
            ((Welcome) context).timer.cancel();
            welcomeStopped = true;
        }
        new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("提示")
                .setMessage("网络连接已断开，请检查网络设置！")
                .setPositiveButton("设置网络", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof Welcome) {
                            ((Welcome) context).openSettingUI();
                        } else if (context instanceof Main) {
                            ((Main) context).openSettingUI();
                        } else if (context instanceof MainShow) {
                            ((MainShow) context).openSettingUI();
                        }
                    }
                })
                .setNeutralButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (context instanceof Welcome) {
                            ((Welcome) context).FinishIt();
                        } else if (context instanceof Main) {
                            ((Main) context).FinishIt();
                        } else if (context instanceof MainShow) {
                            ((MainShow) context).FinishIt();
                        }
                    }
                })
                .show();
    }
}
