/*
 * Holds one item's fields as received, with plain accessors and no checks or conversions. It
 * implements Serializable, and every field is a String or an int, so the whole object can be
 * written to a stream.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field makes earlier serialized instances fail to read with InvalidClassException.
 */
public class IndexItemBean implements Serializable {

    private String pl_id;
    private String img;
    /**
     * favourable and islearning are ints that read 0 when never set, so an unset value looks the
     * same as a real 0.
     */
    private int favourable;
    private int islearning;

    private String id;
    private String sid;
    private String pic_url;
    private String title;
    /**
     * price and yprice are Strings, so compare or add them only after parsing; compared as text,
     * "9" sorts after "10".
     */
    private String price;
    private String yprice;
    /**
     * videos, total_videos and q_num are Strings while posts and buyers are ints, so the String
     * counts need parsing before arithmetic.
     */
    private String videos;
    private String total_videos;
    private int posts;
    private int buyers;
    private String q_num;

    public String getPl_id() {
        return pl_id;
    }

    public void setPl_id(String pl_id) {
        this.pl_id = pl_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getFavourable() {
        return favourable;
    }

    public void setFavourable(int favourable) {
        this.favourable = favourable;
    }

    public int getIslearning() {
        return islearning;
    }

    public void setIslearning(int islearning) {
        this.islearning = islearning;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getYprice() {
        return yprice;
    }

    public void setYprice(String yprice) {
        this.yprice = yprice;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    public String getTotal_videos() {
        return total_videos;
    }

    public void setTotal_videos(String total_videos) {
        this.total_videos = total_videos;
    }

    public int getPosts() {
        return posts;
    }

    public void setPosts(int posts) {
        this.posts = posts;
    }

    public int getBuyers() {
        return buyers;
    }

    public void setBuyers(int buyers) {
        this.buyers = buyers;
    }

    public String getQ_num() {
        return q_num;
    }

    public void setQ_num(String q_num) {
        this.q_num = q_num;
    }
}
