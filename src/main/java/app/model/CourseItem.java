/*
 * Mutable holder for one course entry: public strings for the link, display text, cover, teacher,
 * price, date, status and summary, plus category and subject tags, a remark and an integer count.
 * Each setter only assigns its own field, so a write through a setter and a direct field write are
 * interchangeable, and nothing is checked or converted.
 */
package app.model;

public class CourseItem {
    public String url;
    public String title;
    public String subtitle;
    public String coverUrl;
    public String teacherName;
    /**
     * Price and date are kept as plain strings, so nothing here parses or formats them.
     */
    public String price;
    public String date;
    public String status;
    public String summary;

    public String category;
    public String subject;

    public String remark;
    /**
     * Primitive int, so an item whose count is never set holds 0 rather than null.
     */
    public int count;


    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
