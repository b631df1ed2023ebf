/*
 * Holds a video title, position and ids with plain accessors. It is Serializable with no declared
 * serialVersionUID, so changing the fields breaks reading older serialized copies.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

public class LastVideoSeeData implements Serializable {

    /**
     * have and position are ints that read 0 when unset, so an unset value and a real 0 look the
     * same.
     */
    private int have;
    private String video_title;
    private int position;
    private String chapter_id;
    private String video_id;

    public int getHave() {
        return have;
    }

    public void setHave(int have) {
        this.have = have;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
