package app.model;

/**
 * One answer or reply; plain holder with public fields.
 */
public class CommentBean {
    public String id;
    public String userId;
    public String nick;
    /**
     * toNick and replyNick are separate fields, and either stays null when not set.
     */
    public String toNick;
    public String replyNick;
    public String avatar;
    public String avatarUrl;
    public String content;
    public String createTime;
    public String time;
}
