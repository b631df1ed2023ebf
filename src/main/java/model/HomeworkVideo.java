package model;

/**
 * One video of a video homework, filled field by field from member/homework/learn.
 */
public class HomeworkVideo {
    public String classVideoId;
    public String title;
    public String videoId;
    public String videoUrl;
    /**
     * Counts and flags are stored as read, with no range check.
     */
    public int learnTimelen;
    public int questionTested;
    public int videoCompleted;
    public int questions;
    public int questionCompleted;
    public int expire;
}
