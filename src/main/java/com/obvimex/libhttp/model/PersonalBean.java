/*
 * Model of the profile reply: account fields as strings, two int counters, and nested level and
 * task objects. It implements Serializable without declaring a serialVersionUID. The default one
 * is computed from the class shape, so changing fields can make copies serialized earlier fail to
 * read.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

/**
 * Reply of profile; kept in prefs USER_DATA and passed as extra UserData.
 */
public class PersonalBean implements Serializable {

    private String uid;
    private String nick;
    private String avatar;
    private String phone;
    private String coins;
    private String credits;
    private String medals;
    private String class_id;
    /**
     * unread and waitpay_count default to 0 when missing, while the string counts above default to
     * null.
     */
    private int unread;
    private int waitpay_count;
    private LevelBean level;
    private TaskBean task;

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    public String getCoins() {
        return coins;
    }

    public String getCredits() {
        return credits;
    }

    public String getMedals() {
        return medals;
    }

    public String getClass_id() {
        return class_id;
    }

    public int getUnread() {
        return unread;
    }

    public int getWaitpay_count() {
        return waitpay_count;
    }

    public LevelBean getLevel() {
        return level;
    }

    public TaskBean getTask() {
        return task;
    }

    /**
     * Must stay Serializable because PersonalBean holds it. A field here whose type is not
     * serializable would make writing the outer bean throw NotSerializableException.
     */
    public static class LevelBean implements Serializable {

        private String id;

        public String getId() {
            return id;
        }
    }

    /**
     * count and credits are strings even though they read as numbers, so parse them before
     * comparing.
     */
    public static class TaskBean implements Serializable {

        private String count;
        private String credits;

        public String getCount() {
            return count;
        }

        public String getCredits() {
            return credits;
        }
    }
}
