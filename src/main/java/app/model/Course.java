/*
 * Holds one course's listing and progress values in public fields that callers read and write
 * directly, with no checks. Counts come both as ints (videos, qNum, completeVideoNum) and as
 * Strings (totalVideos, exerciseCount), so the String ones need parsing before arithmetic.
 */
package app.model;

/**
 * One course of a package; plain holder with public fields.
 */
public class Course {
    public String id;
    public String sid;
    public String title;
    public String description;
    public String img;
    public String coverUrl;
    public String price;
    public String yprice;
    public String buyers;
    public String posts;
    public int videos;
    public String totalVideos;
    public String videoCount;
    public int qNum;
    public String exerciseCount;
    public int isBuy;
    public String creditsNum;
    public String rightRate;
    public int completeVideoNum;
    public int completeQuestionNum;
}
