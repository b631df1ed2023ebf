package app.model;

/**
 * One exercise question with the user's answer state; plain holder with public fields.
 */
public class ExerciseItem {
    public int id;
    public String cid;
    public String vid;
    public String title;
    public String question;
    public String optionA;
    public String optionB;
    public String optionC;
    public String optionD;
    /**
     * answer, trueAnswer and userAnswer are three separate strings, each null until set.
     */
    public String answer;
    public String trueAnswer;
    public String userAnswer;
    public String description;
    public String hard;
    public int credits;
    public int rights;
    public int wrongs;
    public String time;
    public String timeLen;
    public int status;
    /**
     * 1 right, 0 not right (read by the number grid).
     */
    public int state;
    public int correct;
    /**
     * selected, tested and answered all start false and are set separately.
     */
    public boolean selected;
    public boolean tested;
    public boolean answered;
}
