/*
 * Keeps a SQLite table of video downloads in which each row is keyed by vid plus state and flagged
 * finished 0 or 1, so one table serves both the download queue and the finished list. The public
 * methods sit on a few private helpers: insert writes a full row with a chosen flag, count and
 * query read by key or by flag, and keyOf builds the selection arguments that the updates and
 * deletes share. markFinished moves a row from the downloading list to the finished list by
 * flipping the flag in place, and persist updates by key alone, adding a finished row when none
 * matches.
 */
package download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.DownloadInfo;

import java.util.LinkedList;

/**
 * Local store of video downloads, one row per video and bit rate (vid, state). A row is either
 * still downloading or finished.
 */
public class DownloadManager extends SQLiteOpenHelper {

    private static final String TABLE = "downloadlist";

    public DownloadManager(Context context) {
        // The database file is downloadlist.db at schema version 1, and onUpgrade is empty, so a
        // version change keeps the existing table as it is.
        super(context, "downloadlist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (vid TEXT, duration TEXT, filesize INTEGER,"
                + " name TEXT, quality INTEGER, state INTEGER, cover_url TEXT, exercise_json TEXT,"
                + " title TEXT, local_path TEXT, progress INTEGER, finished INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public LinkedList<DownloadInfo> getDownloadingList() {
        return query(0);
    }

    public LinkedList<DownloadInfo> getFinishedList() {
        return query(1);
    }

    /**
     * 加入下载队列
     */
    public void add(DownloadInfo info) {
        // insert does not look for an existing row, so adding the same vid and state twice leaves
        // two rows and count then returns 2; contains is the check for an already queued row.
        insert(info, 0);
    }

    public void addFinished(DownloadInfo info) {
        insert(info, 1);
    }

    /**
     * Whether the video is already queued (still downloading).
     */
    public boolean contains(DownloadInfo info) {
        return count(info, 0) > 0;
    }

    public boolean isDownloaded(DownloadInfo info) {
        return count(info, 1) > 0;
    }

    /**
     * Unlike contains and isDownloaded, this matches on vid only, so a finished row at any state
     * counts.
     */
    public boolean isFinished(String vid) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE vid = ? AND finished = 1", new String[]{vid});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public void updateProgress(DownloadInfo info, long progress, long total) {
        // The in-memory record is updated first so the caller's object matches the row; a record
        // with no stored row changes nothing in the table.
        info.setProgress((int) progress);
        ContentValues values = new ContentValues();
        values.put("progress", (int) progress);
        values.put("filesize", total);
        getWritableDatabase().update(TABLE, values, "vid = ? AND state = ?", keyOf(info));
    }

    public void markFinished(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("finished", 1);
        getWritableDatabase().update(TABLE, values, "vid = ? AND state = ?", keyOf(info));
    }

    /**
     * Writes the record's title, path and progress; a record not stored yet is added as finished.
     */
    public void persist(DownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("title", info.getTitle());
        values.put("local_path", info.getLocalPath());
        values.put("progress", info.getProgress());
        // update returns the number of matched rows, and zero means no row exists for this vid and
        // state in either list.
        int rows = getWritableDatabase().update(TABLE, values, "vid = ? AND state = ?", keyOf(info));
        if (rows == 0) {
            insert(info, 1);
        }
    }

    public void deleteDownloading(DownloadInfo info) {
        // The finished filter keeps a finished row with the same vid and state when a queued one
        // is removed; deleteFinished does the reverse.
        getWritableDatabase().delete(TABLE, "vid = ? AND state = ? AND finished = 0", keyOf(info));
    }

    public void deleteFinished(DownloadInfo info) {
        getWritableDatabase().delete(TABLE, "vid = ? AND state = ? AND finished = 1", keyOf(info));
    }

    private void insert(DownloadInfo info, int finished) {
        ContentValues values = new ContentValues();
        values.put("vid", info.getVid());
        values.put("duration", info.getDuration());
        values.put("filesize", info.getFileSize());
        values.put("name", info.getName());
        values.put("quality", info.getQuality());
        values.put("state", info.getState());
        values.put("cover_url", info.getCoverUrl());
        values.put("exercise_json", info.getExerciseJson());
        values.put("title", info.getTitle());
        values.put("local_path", info.getLocalPath());
        values.put("progress", info.getProgress());
        values.put("finished", finished);
        getWritableDatabase().insert(TABLE, null, values);
    }

    private int count(DownloadInfo info, int finished) {
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + TABLE + " WHERE vid = ? AND state = ? AND finished = ?",
                new String[]{info.getVid(), String.valueOf(info.getState()), String.valueOf(finished)});
        try {
            // COUNT(*) yields one row, and the moveToFirst check only guards against an empty
            // cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private LinkedList<DownloadInfo> query(int finished) {
        LinkedList<DownloadInfo> list = new LinkedList<DownloadInfo>();
        // Columns are selected in the order the constructor and setters below read them by index,
        // so adding a column means changing both places.
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT vid, duration, filesize, name, quality, state, cover_url, exercise_json, title,"
                        + " local_path, progress FROM " + TABLE + " WHERE finished = ?",
                new String[]{String.valueOf(finished)});
        try {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo(cursor.getString(0), cursor.getString(1),
                        cursor.getLong(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5),
                        cursor.getString(6), cursor.getString(7), cursor.getString(8));
                info.setLocalPath(cursor.getString(9));
                info.setProgress(cursor.getInt(10));
                list.add(info);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static String[] keyOf(DownloadInfo info) {
        // Bound in the order of the shared selection "vid = ? AND state = ?", with state passed as
        // decimal text because selection arguments are strings.
        return new String[]{info.getVid(), String.valueOf(info.getState())};
    }
}
