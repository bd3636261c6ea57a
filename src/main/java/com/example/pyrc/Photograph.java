package com.example.pyrc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*** 上传图片：拍照或从相册选择，上传到网站后交给网页 ***/
public class Photograph extends Activity {
    public static final int TAKE_PHOTO = 1;
    public static final int PICK_PHOTO = 2;
    public static final String SITE = "http://app.jobsite.example/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photograph);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.take_photo) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
                } else if (id == R.id.pick_photo) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, PICK_PHOTO);
                } else {
                    finish();
                }
            }
        };
        findViewById(R.id.take_photo).setOnClickListener(onClick);
        findViewById(R.id.pick_photo).setOnClickListener(onClick);
        findViewById(R.id.cancel).setOnClickListener(onClick);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        final Bitmap photo = requestCode == TAKE_PHOTO ? (Bitmap) data.getExtras().get("data") : null;
        final Uri picked = requestCode == PICK_PHOTO ? data.getData() : null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream picture = new ByteArrayOutputStream();
                try {
                    if (photo != null) {
                        photo.compress(Bitmap.CompressFormat.JPEG, 90, picture);
                    } else {
                        NetworkTool.copy(getContentResolver().openInputStream(picked), picture);
                    }
                } catch (IOException e) {
                    Log.e("Photograph", "read failed", e);
                }
                upload(picture.toByteArray());
            }
        }).start();
    }

    /*** 与上传日志一样：图片内容作为请求体，文件名放在地址里 ***/
    private void upload(byte[] picture) {
        String imgname = "pic_" + System.currentTimeMillis();
        String answer = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(SITE + "inc/uppic.asp?imgname=" + imgname).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            OutputStream os = conn.getOutputStream();
            os.write(picture);
            os.close();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                answer = Welcome.parserInputStream(conn.getInputStream()).trim();
            }
            conn.disconnect();
        } catch (IOException e) {
            Log.e("Photograph", "upload failed", e);
        }
        final String lujing = answer;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (lujing == null || lujing.isEmpty()) {
                    Toast.makeText(Photograph.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    pyrc_Config.pic_lujing = lujing;
                    MainShow.instance.Zhaopian_url(SITE + lujing);
                }
                finish();
            }
        });
    }
}
