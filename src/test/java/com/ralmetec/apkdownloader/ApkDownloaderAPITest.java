/*
 * Tests ApkDownloaderAPI.download with Robolectric's DownloadManager shadow. The queued request is
 * found through the static manager and id fields. Completion is simulated by setting the request's
 * status and broadcasting ACTION_DOWNLOAD_COMPLETE. A successful download starts one install
 * activity and unregisters the completion receiver, while a failed one only unregisters it.
 */
package com.ralmetec.apkdownloader;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.lanrenia.unitylibrary.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

import static com.lanrenia.unitylibrary.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getStaticField;

@RunWith(RobolectricTestRunner.class)
public class ApkDownloaderAPITest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The expected destination is the title argument game plus .apk, in the app's external
     * Downloads files directory.
     */
    private final File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "game.apk");

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    private ShadowDownloadManager.ShadowRequest request() {
        DownloadManager manager = getStaticField(ApkDownloaderAPI.class, "mDownloadManager");
        long id = getStaticField(ApkDownloaderAPI.class, "mDownloadId");
        return shadowOf(shadowOf(manager).getRequest(id));
    }

    /**
     * The status is set before the broadcast so the receiver reads the final state; idle then lets
     * the broadcast be delivered on the main looper.
     */
    private void complete(int status) {
        request().setStatus(status);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle(10);
    }

    @Test
    public void aSuccessfulDownloadOfTheUrlIsInstalledAndStopsListening() throws Exception {
        ApkDownloaderAPI.download(app, "http://localhost/old.apk", "old", "a game");
        // The second download replaces the first, so the id field now points at the game.apk
        // request.
        ApkDownloaderAPI.download(app, "http://localhost/game.apk", "game", "a game");
        assertEquals(Uri.parse("http://localhost/game.apk"), request().getUri());
        assertEquals("game", request().getTitle().toString());
        assertEquals(Uri.fromFile(apk), request().getDestination());
        // The apk is put on disk before completion, as a finished download would leave it.
        assertTrue(apk.createNewFile());
        complete(DownloadManager.STATUS_SUCCESSFUL);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Only one install intent is started, even though two downloads were queued.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }

    @Test
    public void aFailedDownloadStopsListening() {
        ApkDownloaderAPI.download(app, "http://localhost/game.apk", "game", "a game");
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).size());
        complete(DownloadManager.STATUS_FAILED);
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
