/*
 * Read-only model of one package listing: id, title, image, two prices and four counts, all kept
 * as strings. Nothing converts them, so callers must parse price and yprice before doing
 * arithmetic. Missing keys come back null.
 */
package com.obvimex.libhttp.model;

/**
 * One package of the package list.
 */
public class PagckageBean {

    private String id;
    private String title;
    private String img;
    private String price;
    private String yprice;
    private String course_num;
    private String video_num;
    private String question_num;
    private String buyer_num;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getPrice() {
        return price;
    }

    public String getYprice() {
        return yprice;
    }

    public String getCourse_num() {
        return course_num;
    }

    public String getVideo_num() {
        return video_num;
    }

    public String getQuestion_num() {
        return question_num;
    }

    public String getBuyer_num() {
        return buyer_num;
    }
}
