/*
 * Each entry from songs() is filled in by field() with defaults (the file name without its
 * extension, "<unknown>", the parent folder's name, null) and given a length by durationOf()
 * before the activity starts. idle() waits a fixed time by handing idleUntil() a clock condition,
 * so the main looper keeps running posted work while the loaders finish on their own threads.
 */
package com.selmetix.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetix.R;
import com.selmetix.activities.MusicLibrary;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The start run, not a test (surefire runs it only when named):
 * {@code mvn -o -q test -Dtest=StartApp -Dsongs=<folder | list file | path,path,...>}.
 * It puts the songs into the media library stand-in, binds the music service, runs the launcher
 * activity MusicLibrary through its lifecycle under Robolectric, prints what each page of the
 * screen shows and writes a screenshot of the first page (-Dshot, default target/start-app.png).
 * A list file holds one song a line: {@code path[|title|artist|album|genre]}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MediaLibrary.install();
        for (String[] song : songs(System.getProperty("songs", ""))) {
            File file = new File(song[0]);
            String name = file.getName().replaceFirst("\\.[^.]*$", "");
            String folder = file.getAbsoluteFile().getParentFile().getName();
            MediaLibrary.addSong(file.getAbsolutePath(), field(song, 1, name),
                    field(song, 2, "<unknown>"), field(song, 3, folder), field(song, 4, null),
                    durationOf(file), 0);
        }
        MediaLibrary.startMusicService();
        ActivityController<MusicLibrary> controller = Robolectric.buildActivity(MusicLibrary.class).setup();
        MusicLibrary library = controller.get();
        idle(1000);
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null && prompt.isShowing()) {
            System.out.println("== dialog");
            print(prompt.getWindow().getDecorView(), "  ");
        }
        ViewPager pager = (ViewPager) library.findViewById(R.id.fragment_pager);
        View decor = library.getWindow().getDecorView();
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            idle(300);
            System.out.println("== page " + (page + 1) + " of " + pager.getAdapter().getCount());
            print(decor, "  ");
            if (page == 0) {
                screenshot(decor, new File(System.getProperty("shot", "target/start-app.png")));
            }
        }
        controller.pause().stop().destroy();
        System.out.println("== MusicLibrary paused, stopped and destroyed");
    }

    /**
     * Runs the main looper until the condition holds (the cursor loaders work on their own
     * threads), at most 5 s.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() >= end);
    }

    private static List<String[]> songs(String arg) throws Exception {
        List<String[]> songs = new ArrayList<>();
        File given = new File(arg);
        if (given.isDirectory()) {
            File[] files = given.listFiles();
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && f.getName().matches("(?i).*\\.(mp3|wav|ogg|m4a|flac|wma)")) {
                    songs.add(new String[] {f.getPath()});
                }
            }
        } else if (given.isFile()) {
            try (BufferedReader in = new BufferedReader(new FileReader(given))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        songs.add(line.trim().split("\\|"));
                    }
                }
            }
        } else if (!arg.isEmpty()) {
            for (String path : arg.split(",")) {
                songs.add(new String[] {path.trim()});
            }
        }
        return songs;
    }

    private static String field(String[] song, int i, String otherwise) {
        return song.length > i && !song[i].isEmpty() ? song[i] : otherwise;
    }

    /**
     * A WAV file's length from its header; any other file counts as 128 kbit/s.
     */
    private static long durationOf(File file) throws Exception {
        if (file.getName().toLowerCase().endsWith(".wav") && file.length() > 44) {
            try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                byte[] header = new byte[44];
                in.readFully(header);
                // The byte rate is the little-endian 32-bit value at header offset 28. For
                // example, 176400 bytes/s and a 1,764,044-byte file give (1,764,000 × 1000) /
                // 176400 = 10000 ms.
                long byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8
                        | (header[30] & 0xff) << 16 | (long) (header[31] & 0xff) << 24;
                if (byteRate > 0) {
                    return (file.length() - 44) * 1000 / byteRate;
                }
            }
        }
        // 128 kbit/s is 16 bytes per millisecond, so a 1,600,000-byte file counts as 100000 ms.
        return file.length() / 16;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getGlobalVisibleRect(new android.graphics.Rect())) {
                    print(child, indent);
                }
            }
        }
    }

    private static void screenshot(View decor, File out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot " + out.getAbsolutePath());
    }
}
