/*
 * Plain mutable holder for one banner entry's four text values. Fields are public, so callers may
 * set them directly or through the setters, and only title and subtitle have getters.
 */
package app.model;

public class BannerItem {
    public String code;
    public String title;
    public String subtitle;
    public String remark;


    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
