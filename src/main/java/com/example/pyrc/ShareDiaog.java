package com.example.pyrc;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/*** 分享选项框：微信好友、朋友圈、QQ、微博 ***/
public class ShareDiaog {
    private final Context context;
    private Dialog dialog;
    private ShareClickListener shareClickListener;

    public interface ShareClickListener {
        void shareWechat();

        void sharePyq();

        void shareQQ();

        void ll_share_weibo();
    }

    public ShareDiaog(Context context) {
        this.context = context;
    }

    public ShareDiaog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (shareClickListener == null) {
                    return;
                }
                int id = v.getId();
                if (id == R.id.share_wechat) {
                    shareClickListener.shareWechat();
                } else if (id == R.id.share_pyq) {
                    shareClickListener.sharePyq();
                } else if (id == R.id.share_qq) {
                    shareClickListener.shareQQ();
                } else if (id == R.id.share_weibo) {
                    shareClickListener.ll_share_weibo();
                }
            }
        };
        view.findViewById(R.id.share_wechat).setOnClickListener(onClick);
        view.findViewById(R.id.share_pyq).setOnClickListener(onClick);
        view.findViewById(R.id.share_qq).setOnClickListener(onClick);
        view.findViewById(R.id.share_weibo).setOnClickListener(onClick);
        view.findViewById(R.id.share_cancel).setOnClickListener(onClick);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void setShareClickListener(ShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }
}
