/*
 * Keeps songs in an in-memory SQLite database and answers MediaStore-style audio URIs from it. An
 * insert on audio/media fills the derived columns through songValues and idFor. A query goes
 * through the UriMatcher to a table or view and adds the id clause from idWhere. Albums, artists,
 * genre members and playlist members are views over the audio table, so they follow its rows. Each
 * insert, update, delete or setAlbumArt that changes a row notifies the fixed list of collection
 * URIs.
 */
package com.selmetix.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Locale;

/**
 * Stand-in for the device's media library (MediaStore, authority "media"): Robolectric has none.
 * An in-memory SQLite database holds the songs; albums, artists, genres and the files view are
 * computed from them, playlists and their members are stored as MediaStore keeps them. Queries
 * apply the projection, selection with its arguments, sort order and "limit" parameter as given,
 * with MediaStore's column names. Registered by tests and the start run through
 * {@link MediaLibrary#install}, never by the app's manifest.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, MEDIA_ART = 3, ALBUMS = 4, ALBUM_ID = 5,
            ARTISTS = 6, ARTIST_ID = 7, GENRES = 8, GENRE_ID = 9, GENRE_MEMBERS = 10,
            PLAYLISTS = 11, PLAYLIST_ID = 12, PLAYLIST_MEMBERS = 13, PLAYLIST_MEMBER_ID = 14,
            FILES = 15, FILE_ID = 16, ALBUM_ART = 17, FS_ID = 18;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String[][] paths = {
                {"audio/media", "1"}, {"audio/media/#", "2"}, {"audio/media/#/albumart", "3"},
                {"audio/albums", "4"}, {"audio/albums/#", "5"}, {"audio/artists", "6"},
                {"audio/artists/#", "7"}, {"audio/genres", "8"}, {"audio/genres/#", "9"},
                {"audio/genres/#/members", "10"}, {"audio/playlists", "11"},
                {"audio/playlists/#", "12"}, {"audio/playlists/#/members", "13"},
                {"audio/playlists/#/members/#", "14"}, {"file", "15"}, {"file/#", "16"},
                {"audio/albumart/#", "17"}, {"fs_id", "18"}};
        for (String[] p : paths) {
            MATCHER.addURI("media", "*/" + p[0], Integer.parseInt(p[1]));
        }
    }

    private static final String[] NOTIFIED = {"audio/media", "audio/albums", "audio/artists",
            "audio/genres", "audio/playlists", "file"};

    /** The song columns besides _id, which a playlist member row has as well. */
    private static final String SONG_COLUMNS = "_data, _display_name, _size, mime_type,"
            + " media_type, parent, title, title_key, artist, artist_id, artist_key, album,"
            + " album_id, album_key, genre, genre_id, duration, track, year, composer, is_music,"
            + " is_ringtone, is_alarm, is_notification, is_podcast, bookmark, date_added,"
            + " date_modified";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " _display_name TEXT, _size INTEGER DEFAULT 0, mime_type TEXT,"
                        + " media_type INTEGER DEFAULT 2, parent TEXT, title TEXT, title_key TEXT,"
                        + " artist TEXT, artist_id INTEGER, artist_key TEXT, album TEXT,"
                        + " album_id INTEGER, album_key TEXT, genre TEXT, genre_id INTEGER,"
                        + " duration INTEGER, track INTEGER, year INTEGER, composer TEXT,"
                        + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0,"
                        + " is_alarm INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0,"
                        + " is_podcast INTEGER DEFAULT 0, bookmark INTEGER,"
                        + " date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE artist_names (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE album_names (_id INTEGER PRIMARY KEY, name TEXT,"
                        + " artist TEXT, UNIQUE (name, artist))");
                db.execSQL("CREATE TABLE album_art (album_id INTEGER PRIMARY KEY, _data TEXT)");
                db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT UNIQUE)");
                db.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " name TEXT, _data TEXT, date_added INTEGER, date_modified INTEGER)");
                db.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album,"
                        + " album_key, artist, artist_id, artist_key,"
                        + " count(*) AS number_of_songs, count(*) AS numsongs,"
                        + " min(year) AS minyear, max(year) AS maxyear, min(year) AS first_year,"
                        + " max(year) AS last_year, (SELECT _data FROM album_art"
                        + " WHERE album_art.album_id = audio.album_id) AS album_art"
                        + " FROM audio WHERE is_music = 1 GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist_id, artist,"
                        + " artist_key, count(DISTINCT album_id) AS number_of_albums,"
                        + " count(*) AS number_of_tracks FROM audio WHERE is_music = 1"
                        + " GROUP BY artist_id");
                db.execSQL("CREATE VIEW genre_members AS SELECT *, _id AS audio_id FROM audio");
                db.execSQL("CREATE VIEW playlist_members AS SELECT " + SONG_COLUMNS
                        + ", playlist_map._id AS _id, audio._id AS audio_id, playlist_id,"
                        + " play_order FROM playlist_map JOIN audio"
                        + " ON audio._id = playlist_map.audio_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        int match = MATCHER.match(uri);
        if (match == FS_ID) {
            MatrixCursor c = new MatrixCursor(new String[] {"fsid"});
            c.addRow(new Object[] {1});
            return c;
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String table = table(match);
        if (table == null) {
            return null;
        }
        qb.setTables(table);
        String where = idWhere(uri, match);
        if (where != null) {
            qb.appendWhere(where);
        }
        Cursor c = qb.query(helper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder, uri.getQueryParameter("limit"));
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    private static String table(int match) {
        switch (match) {
            // File URIs read the audio table, so they see only songs, while MediaStore's files
            // table also holds images, videos and other files.
            case MEDIA: case MEDIA_ID: case FILES: case FILE_ID: return "audio";
            case ALBUMS: case ALBUM_ID: return "albums";
            case ARTISTS: case ARTIST_ID: return "artists";
            case GENRES: case GENRE_ID: return "genres";
            case GENRE_MEMBERS: return "genre_members";
            case PLAYLISTS: case PLAYLIST_ID: return "playlists";
            case PLAYLIST_MEMBERS: case PLAYLIST_MEMBER_ID: return "playlist_members";
            default: return null;
        }
    }

    /** The row or parent that the uri's path names, as a where clause on the match's table. */
    private static String idWhere(Uri uri, int match) {
        java.util.List<String> s = uri.getPathSegments();
        switch (match) {
            case MEDIA_ID: case ALBUM_ID: case ARTIST_ID: case GENRE_ID: case PLAYLIST_ID:
            case FILE_ID:
                return "_id=" + Long.parseLong(uri.getLastPathSegment());
            case GENRE_MEMBERS: return "genre_id=" + Long.parseLong(s.get(3));
            case PLAYLIST_MEMBERS: return "playlist_id=" + Long.parseLong(s.get(3));
            case PLAYLIST_MEMBER_ID:
                return "playlist_id=" + Long.parseLong(s.get(3)) + " AND _id="
                        + Long.parseLong(s.get(5));
            default: return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, unlike MediaStore, which answers MIME types such as
        // vnd.android.cursor.dir/audio for the audio collection.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis() / 1000;
        long id;
        switch (MATCHER.match(uri)) {
            case MEDIA:
                id = db.insert("audio", null, songValues(db, new ContentValues(values)));
                break;
            case PLAYLISTS:
                values = new ContentValues(values);
                values.put("date_added", now);
                values.put("date_modified", now);
                id = db.insert("playlists", null, values);
                break;
            case PLAYLIST_MEMBERS:
                values = new ContentValues(values);
                values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                id = db.insert("playlist_map", null, values);
                break;
            default:
                throw new UnsupportedOperationException("Cannot insert into " + uri);
        }
        notifyAll(id < 0 ? 0 : 1);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    /** Fills the columns MediaStore computes for a song: keys, album, artist and genre ids. */
    private static ContentValues songValues(SQLiteDatabase db, ContentValues v) {
        String path = v.getAsString("_data");
        String title = v.containsKey("title") ? v.getAsString("title")
                : new File(path).getName().replaceFirst("\\.[^.]*$", "");
        String artist = v.containsKey("artist") ? v.getAsString("artist") : "<unknown>";
        String album = v.containsKey("album") ? v.getAsString("album")
                : new File(path).getParentFile().getName();
        v.put("title", title);
        v.put("artist", artist);
        v.put("album", album);
        v.put("_display_name", new File(path).getName());
        v.put("parent", new File(path).getParent());
        v.put("title_key", keyFor(title));
        v.put("artist_key", keyFor(artist));
        v.put("album_key", keyFor(album));
        v.put("artist_id", idFor(db, "artist_names", artist, null));
        v.put("album_id", idFor(db, "album_names", album, artist));
        if (v.getAsString("genre") != null) {
            v.put("genre_id", idFor(db, "genres", v.getAsString("genre"), null));
        }
        long now = System.currentTimeMillis() / 1000;
        v.put("date_added", now);
        v.put("date_modified", now);
        if (!v.containsKey("_size")) {
            // A file that is not on this machine counts as 128 kbit/s for its duration.
            Long ms = v.getAsLong("duration");
            v.put("_size", new File(path).exists() ? new File(path).length()
                    : ms == null ? 0 : ms * 16);
        }
        return v;
    }

    private static long idFor(SQLiteDatabase db, String table, String name, String artist) {
        String where = artist == null ? "name=?" : "name=? AND artist=?";
        String[] args = artist == null ? new String[] {name} : new String[] {name, artist};
        try (Cursor c = db.query(table, new String[] {"_id"}, where, args, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues v = new ContentValues();
        v.put("name", name);
        if (artist != null) {
            v.put("artist", artist);
        }
        return db.insert(table, null, v);
    }

    /** Sort key: lower case, without a leading article, as MediaStore.Audio.keyFor orders. */
    static String keyFor(String name) {
        // Only trims, lower-cases and drops each leading article in turn, so "The A Song" becomes
        // "song"; MediaStore.Audio.keyFor also strips punctuation and turns the result into an
        // encoded collation key, so these keys differ from the platform's.
        String k = name.trim().toLowerCase(Locale.ROOT);
        for (String article : new String[] {"the ", "an ", "a "}) {
            if (k.startsWith(article)) {
                k = k.substring(article.length());
            }
        }
        return k;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        for (ContentValues v : values) {
            insert(uri, v);
        }
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        String table = match == MEDIA || match == MEDIA_ID ? "audio"
                : match == PLAYLISTS || match == PLAYLIST_ID ? "playlists" : null;
        if (table == null) {
            throw new UnsupportedOperationException("Cannot update " + uri);
        }
        int n = helper.getWritableDatabase().update(table, values,
                and(idWhere(uri, match), selection), selectionArgs);
        notifyAll(n);
        return n;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int match = MATCHER.match(uri);
        int n;
        switch (match) {
            case MEDIA: case MEDIA_ID: case FILE_ID:
                n = db.delete("audio", and(idWhere(uri, match), selection), selectionArgs);
                db.execSQL("DELETE FROM playlist_map WHERE audio_id NOT IN (SELECT _id FROM audio)");
                break;
            case PLAYLIST_ID:
                db.delete("playlist_map", "playlist_id=" + Long.parseLong(uri.getLastPathSegment()),
                        null);
                n = db.delete("playlists", and(idWhere(uri, match), selection), selectionArgs);
                break;
            case PLAYLIST_MEMBERS: case PLAYLIST_MEMBER_ID:
                n = db.delete("playlist_map", and(idWhere(uri, match), selection), selectionArgs);
                break;
            default:
                throw new UnsupportedOperationException("Cannot delete " + uri);
        }
        notifyAll(n);
        return n;
    }

    private static String and(String a, String b) {
        if (a == null) {
            return b;
        }
        return b == null || b.isEmpty() ? a : a + " AND (" + b + ")";
    }

    private void notifyAll(int changed) {
        if (changed > 0) {
            for (String path : NOTIFIED) {
                getContext().getContentResolver().notifyChange(
                        Uri.parse("content://media/external/" + path), null);
            }
        }
    }

    /** Album art: the image file set for the album (audio/albumart/#, audio/media/#/albumart). */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        int match = MATCHER.match(uri);
        String sql = match == ALBUM_ART ? "SELECT _data FROM album_art WHERE album_id=?"
                : match == MEDIA_ART ? "SELECT album_art._data FROM album_art JOIN audio"
                        + " ON audio.album_id = album_art.album_id WHERE audio._id=?" : null;
        if (sql == null) {
            throw new FileNotFoundException(uri.toString());
        }
        String id = uri.getPathSegments().get(3);
        try (Cursor c = helper.getReadableDatabase().rawQuery(sql, new String[] {id})) {
            if (c.moveToFirst() && c.getString(0) != null && new File(c.getString(0)).exists()) {
                return ParcelFileDescriptor.open(new File(c.getString(0)),
                        ParcelFileDescriptor.MODE_READ_ONLY);
            }
        }
        throw new FileNotFoundException("No album art for " + uri);
    }

    /** Sets the image file that is the art of an album (MediaStore's album_art table). */
    public void setAlbumArt(long albumId, File image) {
        ContentValues v = new ContentValues();
        v.put("album_id", albumId);
        v.put("_data", image.getAbsolutePath());
        helper.getWritableDatabase().replace("album_art", null, v);
        notifyAll(1);
    }
}
