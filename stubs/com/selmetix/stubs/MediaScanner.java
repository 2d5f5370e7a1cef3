package com.selmetix.stubs;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Stand-in for the device's media scanner, which Robolectric lacks: it answers the app's
 * Intent.ACTION_MEDIA_SCANNER_SCAN_FILE broadcasts ("file://" data) by putting the file into the
 * media library stand-in (MediaStoreProvider, see MediaLibrary.install), as the scanner would for
 * a file without tags: the title is the file name, the duration comes from a WAV header (0 for
 * other files). A file already in the library is left as it is.
 */
public class MediaScanner extends BroadcastReceiver {

    /** Registers the scanner on the application; call after MediaLibrary.install(). */
    public static MediaScanner install() {
        MediaScanner scanner = new MediaScanner();
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        RuntimeEnvironment.getApplication().registerReceiver(scanner, filter);
        return scanner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        File file = new File(intent.getData().getPath());
        if (!file.isFile()) {
            return;
        }
        try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id"}, "_data = ?", new String[] {file.getAbsolutePath()}, null)) {
            if (c != null && c.moveToFirst()) {
                return;
            }
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
        v.put(MediaStore.Audio.Media.DURATION, wavDuration(file));
        v.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
        context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
    }

    /** Milliseconds of a RIFF/WAVE file with a canonical 44-byte header; 0 otherwise. */
    private static long wavDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] header = new byte[44];
            in.readFully(header);
            if (!new String(header, 0, 4, "US-ASCII").equals("RIFF")
                    || !new String(header, 8, 4, "US-ASCII").equals("WAVE")) {
                return 0;
            }
            long byteRate = littleEndian(header, 28);
            return byteRate == 0 ? 0 : littleEndian(header, 40) * 1000 / byteRate;
        } catch (Exception e) {
            return 0;
        }
    }

    private static long littleEndian(byte[] b, int at) {
        return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
    }
}
