/*
 * Drives the page's picture bridge from call to result: a MainShow page calls into Java through
 * bridge(show), a Photograph activity opens, and the picked or captured image is posted to the
 * site. The stored path then comes back to the page as an imgload script. Each picture test starts
 * from page(), which saves a logged-in user in prefs before opening the profile edit page.
 * pyrc_Config.pic_lujing is the shared state checked after each step: it holds the stored relative
 * path after an upload and stays empty after a cancel or a refused upload. The other tests cover
 * handing an avatar to FirstFragment's web view and saving a page image to the gallery folder.
 */
package com.example.pyrc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class PictureTest extends AppTestBase {
    /**
     * Bytes of a PNG from the site's files, read once when the class loads; the picker test writes
     * them to a cache file and later compares the stored upload against them byte for byte.
     */
    private static final byte[] PICTURE = read("stubs/site/www/logo/logo_app.png");

    private static byte[] read(String path) {
        try {
            // Wrapping the checked IOException lets read serve a static field initializer; a
            // missing file fails class initialization and with it every test in the class.
            return Files.readAllBytes(Paths.get(path));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private MainShow page() {
        // The user id saved here comes back as imgload's first argument after the camera upload
        // ("8"), so changing it breaks that assertion.
        prefs().edit().putString("user_name", "zhangsan").putString("user_id", "8").commit();
        startMain();
        return startMainShow("http://app.jobsite.example/manage/jianli_edit_userinfo.asp");
    }

    private Photograph photograph() throws InterruptedException {
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda keep the Intent that made the condition true;
        // calling nextActivity again afterwards would return a later Intent or null.
        waitUntil("Photograph", () -> (opened[0] = nextActivity()) != null);
        return start(Photograph.class, opened[0]);
    }

    /*** the page's last script: imgload('<first>','<address>') with the address of the stored picture ***/
    private static void assertImgload(MainShow show, String first, byte[] picture) throws Exception {
        String path = pyrc_Config.pic_lujing;
        assertTrue(path.startsWith("uppic/pic_"));
        // The path is resolved against the site's store, so this checks that the bytes the app
        // sent are the bytes the site wrote.
        assertArrayEquals(picture, Files.readAllBytes(site.store().resolve(path)));
        assertEquals("javascript: imgload ('" + first + "','http://app.jobsite.example/" + path + "')",
                shadowOf(show.mWebView).getLastLoadedUrl());
    }

    @Test
    public void licencePickedAndUserPhotoTakenReachTheSiteAndThePage() throws Exception {
        MainShow show = page();
        // With "yyzz" the first imgload argument is the stored path itself; the call with no
        // argument further down gets the user id there instead.
        bridge(show).callOnJs2("yyzz");
        Photograph pick = photograph();
        pick.findViewById(R.id.pick_photo).performClick();
        Intent picker = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), PICTURE);
        shadowOf(pick).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waiting for Photograph to finish orders the path and script checks after the upload has
        // been answered.
        waitUntil("the upload", pick::isFinishing);
        assertImgload(show, pyrc_Config.pic_lujing, PICTURE);

        bridge(show).callOnJs2();
        Photograph camera = photograph();
        camera.findViewById(R.id.take_photo).performClick();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // A 40x30 red bitmap is returned in the "data" extra, the same way a camera thumbnail
        // comes back.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        waitUntil("the upload", camera::isFinishing);
        byte[] jpeg = Files.readAllBytes(site.store().resolve(pyrc_Config.pic_lujing));
        // The stored bytes are decoded and must still be 40 pixels wide, and those same bytes are
        // then the expected content for assertImgload.
        assertEquals(40, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
        assertImgload(show, "8", jpeg);
    }

    @Test
    public void cancelSendsNothingAndARefusedUploadLeavesThePage() throws Exception {
        MainShow show = page();
        bridge(show).callOnJs2("yyzz");
        Photograph cancelled = photograph();
        cancelled.findViewById(R.id.cancel).performClick();
        assertTrue(cancelled.isFinishing());
        // An empty path after cancel shows that no upload took place.
        assertEquals("", pyrc_Config.pic_lujing);

        bridge(show).callOnJs2("yyzz");
        Photograph refused = photograph();
        refused.findViewById(R.id.pick_photo).performClick();
        Intent picker = shadowOf(refused).getNextStartedActivityForResult().intent;
        // A text file returned as the picked picture makes the upload fail. The failure toast, the
        // still-empty path and the last URL still being the edit page show that no imgload was
        // sent.
        File notPicture = new File(app.getCacheDir(), "notes.txt");
        Files.write(notPicture.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        shadowOf(refused).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notPicture)));
        waitUntil("the refusal", refused::isFinishing);
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
        assertEquals("", pyrc_Config.pic_lujing);
        assertEquals("http://app.jobsite.example/manage/jianli_edit_userinfo.asp", shadowOf(show.mWebView).getLastLoadedUrl());
    }

    @Test
    public void newAvatarGoesToTheMemberCentre() {
        Main main = startMain();
        tap(main.findViewById(R.id.go_center));
        MainShow show = startMainShow("http://app.jobsite.example/manage/touxiang.asp");
        // callOnJs3 hands over an avatar address; the page finishes and the member-centre
        // fragment's static web view receives tx_imgload with the same address.
        bridge(show).callOnJs3("http://app.jobsite.example/uppic/pic_1.png");
        idle();
        assertTrue(show.isFinishing());
        assertEquals("javascript: tx_imgload ('http://app.jobsite.example/uppic/pic_1.png')",
                shadowOf(FirstFragment.mWebView).getLastLoadedUrl());
    }

    @Test
    public void pageImageIsSavedToTheGallery() throws Exception {
        MainShow show = page();
        bridge(show).jsInvokeJava("http://app.jobsite.example/logo/logo_app.png");
        ShadowAlertDialog choice = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("保存图片", choice.getItems()[0].toString());
        File folder = new File(Environment.getExternalStorageDirectory(), "pyrc");
        // Counting files first allows the gallery folder to hold images from earlier runs; exactly
        // one new file must appear after choosing the first item.
        int before = folder.exists() ? folder.list().length : 0;
        choice.clickOnItem(0);
        idle();
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, folder.list().length);
        assertFalse(show.isFinishing());
    }
}
