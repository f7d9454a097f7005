/*
 * Robolectric tests drive FoxVideoDialog as its web page would, by calling the JavaScript
 * interface it registers as "TAHandler". Before each test, setUp starts a local HTTP server that
 * slowly serves the build's resource APK, with byte-range support, and opens the dialog on an ad
 * URL. The tests read the dialog's replies from the WebView shadow's last loaded URL, where
 * `javascript:` callbacks land. They also check the notifications it posts, the activities it
 * starts and whether it is still shown.
 */
package com.selbevia.midunovel.view;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.EncryptUtils;
import com.lanrenia.unitylibrary.TestSupport;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.selbevia.midunovel.base.util.FoxBaseCommonUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import static com.lanrenia.unitylibrary.TestSupport.idle;
import static com.lanrenia.unitylibrary.TestSupport.installLaunchable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FoxVideoDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Collects each message the dialog passes to its message listener; only the close test reads
     * it.
     */
    private final List<String> messages = new ArrayList<>();
    private ActivityController<FragmentActivity> controller;
    private FoxVideoDialog dialog;
    private WebView webView;
    private FoxVideoDialog.TAHandler handler;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        FoxSDK.init(app);
        // Creates the okdownload provider by hand, so the download library has its context before
        // a test calls `handler.download`.
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        // `setup()` takes the activity through create, start and resume, so its fragment manager
        // can show the dialog.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Port 0 lets the OS choose a free port; `apkUrl` reads the chosen port back.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // The build's resource APK: a real package archive, named com.lanrenia.unitylibrary.
        byte[] apk = Files.readAllBytes(Paths.get("target/app.ap_"));
        // Splits the file into at most eight writes: a 1000-byte file gives a chunk of 126,
        // written at offsets 0, 126, … 882, the last being 118 bytes. The +1 keeps the chunk above
        // zero for files under eight bytes.
        int chunk = apk.length / 8 + 1;
        // Only this path is served; `/missing.apk` matches no context, so HttpServer answers 404,
        // which the failed-download test relies on.
        server.createContext("/app.apk", exchange -> {
            int total = apk.length;
            int from = 0;
            int to = total - 1;
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range != null) {
                // An open range such as "bytes=500-" splits to just ["500"], since `split` drops
                // trailing empty strings. `to` then stays at total - 1.
                String[] bounds = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(bounds[0]);
                to = bounds.length > 1 ? Integer.parseInt(bounds[1]) : to;
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + total);
            }
            // Answers 206 with the range's length for ranged requests and 200 with the whole file
            // otherwise. For a 1000-byte file, "bytes=500-" sends 500 bytes.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            // Slow enough for the progress callbacks, which come at most every 300 ms.
            try (OutputStream out = exchange.getResponseBody()) {
                for (int sent = from; sent <= to; sent += chunk) {
                    // `Math.min` trims the last chunk so the write never goes past `to`.
                    out.write(apk, sent, Math.min(chunk, to - sent + 1));
                    out.flush();
                    Thread.sleep(100);
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag, which catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        });
        // Handlers sleep between chunks; a pool lets other requests run during that time instead
        // of queueing behind one transfer.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Each test starts with the dialog open on this URL, which some tests compare `lastJs()`
        // against.
        open("https://example.com/ad");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void open(String url) {
        Bundle args = new Bundle();
        args.putString(FoxVideoDialog.KEY_URL, url);
        // `setOnMessageListener` returns the dialog itself, so it can be chained onto
        // `newInstance`.
        dialog = FoxVideoDialog.newInstance(args).setOnMessageListener(messages::add);
        // The fragment transaction behind `showAllowingStateLoss` commits asynchronously, so the
        // view is only looked up after idling.
        dialog.showAllowingStateLoss(controller.get().getSupportFragmentManager(), "fox");
        idle(10);
        webView = dialog.getView().findViewById(R.id.webView);
        handler = (FoxVideoDialog.TAHandler) shadowOf(webView).getJavascriptInterface("TAHandler");
    }

    private String apkUrl(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    private String lastJs() {
        // The WebView shadow records every `loadUrl` argument, including the `javascript:` calls
        // the dialog makes into the page. The latest of these is the dialog's last reply.
        return shadowOf(webView).getLastLoadedUrl();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private void waitForJs(String js) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about five seconds or more. On timeout it
        // returns silently, and the caller's `assertEquals` reports the failure.
        for (int i = 0; i < 500 && !js.equals(lastJs()); i++) {
            Thread.sleep(10);
            idle(10);
        }
    }

    @Test
    public void opensFullScreenNotCancelableOnItsUrlOrEmptyWithout() {
        assertTrue(dialog.getDialog().isShowing());
        assertFalse(dialog.isCancelable());
        // -1 is MATCH_PARENT: the window fills the screen's height.
        assertEquals(-1, dialog.getDialog().getWindow().getAttributes().height);
        assertEquals("https://example.com/ad", lastJs());
        dialog.dismiss();
        // With no URL in the arguments, nothing is loaded, so no URL has been recorded.
        open(null);
        assertNull(lastJs());
    }

    @Test
    public void downloadShowsProgressThenRenamesAndInstallsTheApkWhosePackageResumeFinds() throws Exception {
        String url = apkUrl("/app.apk");
        // Makes the stats query for the download folder report 1000 total, free and available
        // blocks.
        ShadowStatFs.registerStats(FoxBaseCommonUtils.getDownLoadPath("tm"), 1000, 1000, 1000);
        handler.download("{\"url\":\"" + url + "\",\"applicationName\":\"Ad App\"}");
        waitForJs("javascript:downloadSuccess()");
        assertEquals("javascript:downloadSuccess()", lastJs());
        assertEquals("1", notifications().get(0).getChannelId());
        // The finished file is named by the MD5 of its URL plus "tm.apk", in the "tm" download
        // folder.
        assertTrue(new File(FoxBaseCommonUtils.getDownLoadPath("tm"), EncryptUtils.encryptMD5ToString(url) + "tm.apk").exists());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
        // A pause/resume cycle is what leads the dialog to send `installSuccess` in this test.
        controller.pause().resume();
        assertEquals("javascript:installSuccess()", lastJs());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndTellsThePage() throws Exception {
        String url = apkUrl("/missing.apk");
        handler.download("{\"url\":\"" + url + "\"}");
        waitForJs("javascript:downloadFail()");
        assertEquals("javascript:downloadFail()", lastJs());
        // Checks the name MD5 + ".apk" in the "tm" folder, which must not exist after the 404.
        assertNull(FoxBaseCommonUtils.checkFileExit("tm", EncryptUtils.encryptMD5ToString(url) + ".apk"));
    }

    @Test
    public void emptyJsonDoesNothing() {
        // An empty argument sends no callback to the page and posts no notification.
        handler.download("");
        assertEquals("https://example.com/ad", lastJs());
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void anApkAlreadyDownloadedIsInstalledAtOnce() throws Exception {
        String url = apkUrl("/app.apk");
        // An empty file under the download name makes the dialog treat the APK as present. It
        // answers synchronously, so this test has no wait.
        assertTrue(new File(FoxBaseCommonUtils.getDownLoadPath("tm"), EncryptUtils.encryptMD5ToString(url) + "tm.apk").createNewFile());
        handler.download("{\"url\":\"" + url + "\"}");
        assertEquals("javascript:downloadSuccess()", lastJs());
        assertEquals("0", notifications().get(0).getChannelId());
        assertEquals("application/vnd.android.package-archive", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void anInstalledPackageIsOpenedAndResumeTellsThePage() throws Exception {
        installLaunchable("com.ad.app");
        // With `packageName` already installed, the dialog launches that package at once instead
        // of downloading.
        handler.download("{\"url\":\"" + apkUrl("/app.apk") + "\",\"packageName\":\"com.ad.app\"}");
        assertEquals("javascript:installSuccess()", lastJs());
        assertEquals("com.ad.app", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Loading another URL first means the `installSuccess` asserted next can only come from
        // the resume.
        webView.loadUrl("https://example.com/next");
        controller.pause().resume();
        assertEquals("javascript:installSuccess()", lastJs());
    }

    @Test
    public void closeAndCloseWebViewDismissWithTheMessageAndLandingPageOpens() {
        handler.toLandingPage("https://example.com/land");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LandActivity.class.getName(), intent.getComponent().getClassName());
        // The captured intent is turned into a real LandActivity, to check which URL its WebView
        // loads.
        LandActivity land = Robolectric.buildActivity(LandActivity.class, intent).setup().get();
        WebView landView = (WebView) ((ViewGroup) land.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/land", shadowOf(landView).getLastLoadedUrl());

        // `closeWebView` passes its text to the message listener and dismisses the dialog; idling
        // lets the dismissal complete before `isAdded` is checked.
        handler.closeWebView("bye");
        idle(10);
        assertEquals("[bye]", messages.toString());
        assertFalse(dialog.isAdded());
        // The first dialog is gone, so a new one is opened to test `close()` on its own.
        open("https://example.com/ad");
        handler.close();
        idle(10);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void backGoesBackInThePageWhileItCan() {
        // A back key-up with history makes the dialog call `goBack` and consume the event.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        shadowOf(webView).setCanGoBack(true);
        assertTrue(dialog.getDialog().dispatchKeyEvent(back));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        shadowOf(webView).setCanGoBack(false);
        // Without history, `goBack` is not called again, and the non-cancelable dialog stays
        // shown.
        dialog.getDialog().dispatchKeyEvent(back);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(dialog.getDialog().isShowing());
    }
}
