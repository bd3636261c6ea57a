package com.example.pyrc;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/*** 页面加载中的提示框，显示加载进度 ***/
public class Loading_view extends Dialog {
    private static Loading_view showing;
    private final TextView percent;

    public Loading_view(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        percent = findViewById(R.id.loading_text);
    }

    @Override
    public void show() {
        super.show();
        showing = this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (showing == this) {
            showing = null;
        }
    }

    /*** 在正在显示的提示框里显示加载进度 ***/
    public static void dushu(String progress) {
        if (showing != null) {
            showing.percent.setText(progress + "%");
        }
    }
}
