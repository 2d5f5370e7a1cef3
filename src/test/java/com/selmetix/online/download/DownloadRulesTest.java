/*
 * Calls MusicApplication.download directly against a local HttpServer to check the download rules
 * without any player screen. The server's handler reads the response size from the request path
 * and cuts the body to half for paths containing "cut". One test checks that a cut response leaves
 * neither a file nor a musicfile row and that a complete one is recorded exactly once. The other
 * runs two downloads at once and checks that each DownloadBean in MusicApplication.getMap keeps
 * its own progress, including a download given no progress bar. The helpers poll with the main
 * looper idled or not, as each condition requires.
 */
package com.selmetix.online.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.selmetix.MusicApplication;
import com.selmetix.util.RoundProgressBar;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    private HttpServer server;
    private String base;

    @BeforeClass
    public static void bindRealServices() {
        System.setProperty("robolectric.bindRealServices", "true");
    }

    @AfterClass
    public static void unbindRealServices() {
        System.clearProperty("robolectric.bindRealServices");
    }

    @Before
    public void serve() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every non-digit is dropped, so "/cut/20500" gives 20500.
            int size = Integer.parseInt(path.replaceAll("\\D", ""));
            boolean cut = path.contains("cut");
            // The full length is declared even for cut paths, so the connection closes early and
            // the client sees a short body.
            exchange.sendResponseHeaders(200, size);
            OutputStream out = exchange.getResponseBody();
            // Small flushed pieces, so that several reads fall within the last thousand bytes.
            for (int sent = 0; sent < (cut ? size / 2 : size); sent += 250) {
                out.write(new byte[250]);
                out.flush();
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aCutDownloadLeavesNoFileNoRecordAndTheNextOneIsRecordedOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "KKMusic/Download");
        RoundProgressBar bar = new RoundProgressBar(app);
        // waitUntilIdle waits for this flag to go false. It is set here as a tap would set it, and
        // the download is expected to clear it when it ends.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isDownloading", true).commit();
        MusicApplication.download(base + "cut/20500", dir, "Cut", bar, 0);
        waitUntilIdle(app);
        assertFalse(new File(dir, "Cut.mp3").exists());
        assertEquals(0, rows("Cut"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isDownloading", true).commit();
        MusicApplication.download(base + "whole/20500", dir, "Whole", bar, 1);
        waitUntilIdle(app);
        assertEquals(20500, new File(dir, "Whole.mp3").length());
        assertEquals(1, rows("Whole"));
        // The bar's maximum for 20500 bytes is 20, matching 20500 / 1000 in integer division.
        assertEquals(20, bar.getMax());
    }

    @Test
    public void twoDownloadsAtOnceKeepTheirOwnProgressAndOneWithoutABarIsSavedToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(Environment.getExternalStorageDirectory(), "KKMusic/Download");
        MusicApplication.download(base + "whole/20500", dir, "Big", new RoundProgressBar(app), 0);
        MusicApplication.download(base + "whole/5500", dir, "Small", null, 1);
        // Both finish on their threads before the main looper handles any of their messages.
        waitUntil(() -> new File(dir, "Big.mp3").length() == 20500 && new File(dir, "Small.mp3").length() == 5500, false);
        // The musicfile rows appear only once the main looper handles the downloads' messages, so
        // this wait idles it.
        waitUntil(() -> rows("Big") == 1 && rows("Small") == 1, true);
        // Each DownloadBean is looked up by the name the download was given, so both kept separate
        // progress even though they ran at once.
        DownloadBean big = (DownloadBean) MusicApplication.getMap().get("Big");
        DownloadBean small = (DownloadBean) MusicApplication.getMap().get("Small");
        assertEquals(20, big.getMaxProgress());
        assertEquals(20, big.getProgress());
        // 5500 bytes gives a maximum of 5, and the finished download reached it without any bar to
        // update.
        assertEquals(5, small.getMaxProgress());
        assertEquals(5, small.getProgress());
    }

    private static void waitUntilIdle(Application app) throws InterruptedException {
        waitUntil(() -> done(app), true);
    }

    private static void waitUntil(BooleanSupplier condition, boolean idleMainLooper) throws InterruptedException {
        // Up to 500 polls 10 ms apart, about five seconds. The final check reports failure if the
        // condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            if (idleMainLooper) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        assertTrue("download did not end", condition.getAsBoolean());
    }

    private static boolean done(Application app) {
        return !PreferenceManager.getDefaultSharedPreferences(app).getBoolean("isDownloading", false);
    }

    private static int rows(String name) {
        FileDbOpenHelper helper = new FileDbOpenHelper(RuntimeEnvironment.getApplication());
        // Counts all matching rows, so a duplicate record shows up as 2.
        Cursor c = helper.getReadableDatabase()
                .query("musicfile", null, "filename = ?", new String[] {name}, null, null, null);
        int n = c.getCount();
        c.close();
        helper.close();
        return n;
    }
}
