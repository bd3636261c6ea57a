/*
 * Covers the update check: siteVersion writes app/ver.json into the site's store with one version
 * code and package name. A page or Main reads it, and for versions 2 and 3 an UpdataService start
 * is recorded, for version 1 none. pageWithSiteVersion waits for pyrc_Config.UPDATE_APKNAME to be
 * filled, then looks through the started services for UpdataService. run builds and starts that
 * service, so the download, the install offer or the failure toast can be checked. UPDATE_APKNAME
 * is static and serves as the sign that the check has finished, so the tests reset it first.
 */
package com.example.pyrc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

public class UpdateTest extends AppTestBase {

    private static void siteVersion(String verCode, String apkname) throws Exception {
        Files.createDirectories(site.store().resolve("app"));
        Files.write(site.store().resolve("app/ver.json"),
                ("[{\"verCode\":\"" + verCode + "\",\"apkname\":\"" + apkname + "\"}]").getBytes(StandardCharsets.UTF_8));
    }

    private Intent updateService() {
        // Started services are taken off the shadow's queue in order and other services are
        // skipped, so a later call only sees services started after this one.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent().getClassName().equals(UpdataService.class.getName())) {
                return started;
            }
        }
        return null;
    }

    /*** the site names this version; a page opens over Main with storage granted; the service it starts, if any ***/
    private Intent pageWithSiteVersion(String verCode, String apkname) throws Exception {
        siteVersion(verCode, apkname);
        startMain();
        // Storage is granted before the page opens; without it the page requests the permission,
        // as the first test checks.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMainShow("http://app.jobsite.example/news.asp");
        // A fixed 3.5 s wait, then up to 40 polls of 50 ms that stop as soon as the name is set,
        // then 200 ms more before posted work on the main looper is run.
        Thread.sleep(3500);
        for (int i = 0; i < 40 && pyrc_Config.UPDATE_APKNAME.isEmpty(); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        idle();
        return updateService();
    }

    @Test
    public void mainChecksTooAndAPageWithoutStorageAsksForIt() throws Exception {
        siteVersion("2", "pyrc_2.apk");
        MainShow page = startMainShow("http://app.jobsite.example/news.asp");
        // With storage not yet granted, opening a page requests WRITE_EXTERNAL_STORAGE.
        assertTrue(Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startMain();
        // Once storage is granted, Main starts UpdataService on its own, with no page open.
        waitUntil("Main's version check", () -> updateService() != null);
    }

    private UpdataService run(Intent service) {
        // startCommand(0, 1) delivers the intent with no flags and start id 1.
        return Robolectric.buildService(UpdataService.class, service).create().startCommand(0, 1).get();
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        pyrc_Config.UPDATE_APKNAME = "";
        UpdataService service = run(pageWithSiteVersion("2", "pyrc_2.apk"));
        assertEquals("pyrc_2.apk", pyrc_Config.UPDATE_APKNAME);
        waitUntil("the download", () -> shadowOf(service).isStoppedBySelf());
        Intent install = nextActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        // The file offered for install must equal the package in the site's files byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/site/www/app/pyrc_2.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void sameVersionStartsNoService() throws Exception {
        pyrc_Config.UPDATE_APKNAME = "";
        assertNull(pageWithSiteVersion("1", "pyrc_1.apk"));
    }

    @Test
    public void missingPackageIsToldAndStops() throws Exception {
        pyrc_Config.UPDATE_APKNAME = "";
        // The site names pyrc_3.apk, which this test expects the download to fail on. The service
        // still stops itself, shows the failure toast, starts no install and leaves the name in
        // UPDATE_APKNAME.
        UpdataService service = run(pageWithSiteVersion("3", "pyrc_3.apk"));
        waitUntil("the failed download", () -> shadowOf(service).isStoppedBySelf());
        assertEquals("新版本下载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertNull(nextActivity());
        assertTrue(pyrc_Config.UPDATE_APKNAME.equals("pyrc_3.apk"));
    }
}
