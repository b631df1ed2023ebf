package app.model;

import com.valrira.student.adapter.AnswerListAdapter;

import java.util.List;

/**
 * A question asked under a video, with its answers; plain holder with public fields.
 */
public class AnswerBean {
    public String id;
    public String qid;
    public String nick;
    public String avatar;
    public String avatarUrl;
    public String content;
    public String createTime;
    public String time;
    public String level;
    public String levelId;
    public String levelName;
    public int answerCount;
    public int count;
    public String chapterTitle;
    public String videoTitle;
    public List<CommentBean> answers;
    /**
     * Each question holds its own adapter instance in a plain public field, set and read outside
     * this class.
     */
    public AnswerListAdapter answerAdapter;
}
