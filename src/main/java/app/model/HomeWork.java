/*
 * Public-field holder for one homework assignment: ids, name, subject, a start and end time kept
 * as strings, teacher details, and integer expire, completed and type values. toString is its only
 * behaviour.
 */
package app.model;

public class HomeWork {
    public String id;
    public String homeworkId;
    public String name;
    public int subjectId;
    public String startTime;
    public String endTime;
    public String teacherId;
    public String teacherName;
    public String avatar;
    public String subject;
    public int expire;
    public int completed;
    public int type;

    @Override
    public String toString() {
        // Labels use snake_case such as homework_id and starttime even though the fields are
        // camelCase; strings are single-quoted, integers bare.
        return "HomeWork{" +
                "id='" + id + '\'' +
                ", homework_id='" + homeworkId + '\'' +
                ", name='" + name + '\'' +
                ", subject_id=" + subjectId +
                ", starttime='" + startTime + '\'' +
                ", endtime='" + endTime + '\'' +
                ", teacher_id='" + teacherId + '\'' +
                ", teacher_name='" + teacherName + '\'' +
                ", avatar='" + avatar + '\'' +
                ", subject='" + subject + '\'' +
                ", expire=" + expire +
                ", completed=" + completed +
                ", type=" + type +
                '}';
    }
}
