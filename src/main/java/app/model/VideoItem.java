/*
 * Holds one video, or one row of the course list, in public mutable fields with no behaviour.
 * Several values exist under more than one name and type, such as questionCount and questionNum as
 * ints next to credits and totalCredits as Strings. A reader must use the field the filling code
 * set, since the rest keep Java defaults of 0, false or null.
 */
package app.model;

import java.util.List;

/**
 * One video of a course, or a row of the course list; plain holder with public fields.
 */
public class VideoItem {
    public int type;
    public String vid;
    public String cid;
    public String sid;
    public String plId;
    public String polyvVid;
    public String title;
    public String chapterName;
    public String courseName;
    public String desc;
    public String description;
    public String coverUrl;
    public String imageUrl;
    public String img;
    public int isFree;
    public int bought;
    public int liked;
    public int likeNum;
    public int remarkNum;
    public String credits;
    public String totalCredits;
    public String completeCredits;
    public int questionCount;
    public int questionNum;
    public int completeQuestion;
    public int completeQuestions;
    public int totalQuestions;
    public String totalVideos;
    public String videoNum;
    public String rightRate;
    public String precision;
    public String beat;
    public String beatPercent;
    public String points;
    public int progress;
    public int isComplete;
    public int lastPosition;
    public String dateline;
    /**
     * rankList starts as null rather than empty, so check it before iterating.
     */
    public List<Label> rankList;
    /**
     * expanded and selected keep view state on the item itself and both default to false.
     */
    public boolean expanded;
    public boolean selected;
}
