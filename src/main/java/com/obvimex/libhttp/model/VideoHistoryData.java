/*
 * Read-only model of one video history entry: ids, title and picture as strings, with position,
 * timelen and end_time as longs.
 */
package com.obvimex.libhttp.model;

/**
 * One entry of myChapter/video_history; times in seconds.
 */
public class VideoHistoryData {

    private String id;
    private String cid;
    private String title;
    private String pic_url;
    /**
     * position and timelen are longs, so a ratio such as 90 / 600 needs a cast to avoid integer
     * division to 0, and a timelen of 0 needs a guard.
     */
    private long position;
    private long timelen;
    private long end_time;

    public String getId() {
        return id;
    }

    public String getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public long getPosition() {
        return position;
    }

    public long getTimelen() {
        return timelen;
    }

    public long getEnd_time() {
        return end_time;
    }
}
