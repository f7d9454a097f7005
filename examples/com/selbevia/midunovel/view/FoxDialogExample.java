/*
 * Runs FoxVideoDialog inside a Robolectric test started from main. The command-line URL reaches
 * the test through a system property. The test starts a FragmentActivity, shows the dialog in it
 * and advances the main looper. It then prints whether the dialog shows, whether it is cancelable,
 * the web view's last loaded page and the log at INFO and above. The exit code is 0 only when the
 * test passes.
 */
package com.selbevia.midunovel.view;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.liulishuo.okdownload.OkDownloadProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * A host program of FoxVideoDialog, run under Robolectric: a FragmentActivity shows the dialog with
 * the URL given on the command line, and the dialog's state and log are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class FoxDialogExample {

    public static void main(String[] args) {
        // A system property carries the URL because JUnitCore creates the test class itself and
        // hands it no arguments; with no argument the URL is the empty string.
        System.setProperty("fox.url", args.length > 0 ? args[0] : "");
        Result result = JUnitCore.runClasses(FoxDialogExample.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() {
        // The host's part: its context for the dialog, and okdownload's provider, which Android
        // would create at start.
        FoxSDK.init(RuntimeEnvironment.getApplication());
        Robolectric.setupContentProvider(OkDownloadProvider.class);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString(FoxVideoDialog.KEY_URL, System.getProperty("fox.url"));
        FoxVideoDialog dialog = FoxVideoDialog.newInstance(args)
                .setOnMessageListener(message -> System.out.println("closeMessage: " + message));
        dialog.showAllowingStateLoss(activity.getSupportFragmentManager(), "fox");
        // Showing the dialog only commits a fragment transaction, so the looper is idled for one
        // second to run it and the tasks posted in that time before the dialog's view and web view
        // are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        WebView webView = dialog.getView().findViewById(R.id.webView);
        System.out.println("dialog showing: " + dialog.getDialog().isShowing()
                + ", cancelable: " + dialog.isCancelable()
                + ", page: " + shadowOf(webView).getLastLoadedUrl());
        // ShadowLog holds every log call of the run, so this prints all of it, not only the
        // dialog's part.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type >= Log.INFO) {
                System.out.println("   " + item.tag + ": " + item.msg);
            }
        }
    }
}
