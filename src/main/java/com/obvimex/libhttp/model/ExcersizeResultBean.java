/*
 * Holds an exercise result as received: scalar fields at the top, plus one nested VuBean and one
 * nested VideoBean, each a flat set of fields with plain getters and setters. Nothing here
 * validates, converts or copies, so a setter stores exactly what it is given and the getter
 * returns that same value or reference. Most numeric-looking values in the two nested classes are
 * Strings, while the top level mixes Strings and ints, so callers decide where parsing happens.
 */
package com.obvimex.libhttp.model;

/**
 * No constructor is declared, so the implicit no-argument one creates every instance; each String
 * and object field starts as null and each int as 0.
 */
public class ExcersizeResultBean {

    /**
     * credits is a String here, unlike the int tallies in MyCreditsBean. Integer.parseInt on it
     * throws NumberFormatException when it is null or not plain digits, for example "12.5".
     */
    private String credits;
    private String tip;
    private String tip_img;
    /**
     * The int fields from correct_rate to notanswered, and islottery, read 0 when never set, so an
     * unset value cannot be told apart from a real 0.
     */
    private int correct_rate;
    private int defeat;
    private int ex;
    private int complete;
    private int notanswered;
    /**
     * vu and video stay null until set; a chained call such as getVideo().getTitle() throws
     * NullPointerException on a result that lacks them.
     */
    private VuBean vu;
    private VideoBean video;
    /**
     * islottery is an int here but a String in VuBean; moving the value between them needs
     * String.valueOf one way and Integer.parseInt the other.
     */
    private int islottery;

    public String getCredits() {
        return credits;
    }

    public void setCredits(String credits) {
        this.credits = credits;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getTip_img() {
        return tip_img;
    }

    public void setTip_img(String tip_img) {
        this.tip_img = tip_img;
    }

    public int getCorrect_rate() {
        return correct_rate;
    }

    public void setCorrect_rate(int correct_rate) {
        this.correct_rate = correct_rate;
    }

    public int getDefeat() {
        return defeat;
    }

    public void setDefeat(int defeat) {
        this.defeat = defeat;
    }

    public int getEx() {
        return ex;
    }

    public void setEx(int ex) {
        this.ex = ex;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public int getNotanswered() {
        return notanswered;
    }

    public void setNotanswered(int notanswered) {
        this.notanswered = notanswered;
    }

    /**
     * Returns the held VuBean itself, not a copy, so changes made through it are seen by every
     * holder of this result.
     */
    public VuBean getVu() {
        return vu;
    }

    public void setVu(VuBean vu) {
        this.vu = vu;
    }

    /**
     * Returns the held VideoBean or null; the object is shared, not copied.
     */
    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public int getIslottery() {
        return islottery;
    }

    public void setIslottery(int islottery) {
        this.islottery = islottery;
    }

    /**
     * VuBean is a static nested class, so it can be created without an ExcersizeResultBean
     * instance, as new ExcersizeResultBean.VuBean(). Every field is a String except examid.
     */
    public static class VuBean {

        private String id;
        private String uid;
        private String sid;
        private String mid;
        private String cid;
        private String video_id;
        /**
         * This credits is separate from the outer credits and from VideoBean.credits; setting one
         * leaves the others as they were.
         */
        private String credits;
        /**
         * wrong, rights and skips are Strings, so + joins them as text: "3" + "4" gives "34", not
         * 7. Parse each with Integer.parseInt before adding.
         */
        private String wrong;
        private String rights;
        private String skips;
        /**
         * iscomplete, islottery and islastlottery are Strings rather than booleans. Test them with
         * equals against the expected text, since == compares references and can be false for
         * equal text.
         */
        private String iscomplete;
        private String series;
        private String lotterygid;
        private String islottery;
        private String lotid;
        private String islastlottery;
        private String lastlotid;
        /**
         * create_time and update_time are kept as the raw text received; nothing here parses them
         * into a date or time type.
         */
        private String create_time;
        private String update_time;
        /**
         * examid is typed Object, so its runtime type depends on whatever was stored. Check it
         * with instanceof before casting, or a wrong cast throws ClassCastException.
         */
        private Object examid;
        /**
         * learn_timelen and question_timelen are Strings with no unit given here; arithmetic on
         * them needs parsing first.
         */
        private String learn_timelen;
        private String question_timelen;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getWrong() {
            return wrong;
        }

        public void setWrong(String wrong) {
            this.wrong = wrong;
        }

        public String getRights() {
            return rights;
        }

        public void setRights(String rights) {
            this.rights = rights;
        }

        public String getSkips() {
            return skips;
        }

        public void setSkips(String skips) {
            this.skips = skips;
        }

        public String getIscomplete() {
            return iscomplete;
        }

        public void setIscomplete(String iscomplete) {
            this.iscomplete = iscomplete;
        }

        public String getSeries() {
            return series;
        }

        public void setSeries(String series) {
            this.series = series;
        }

        public String getLotterygid() {
            return lotterygid;
        }

        public void setLotterygid(String lotterygid) {
            this.lotterygid = lotterygid;
        }

        public String getIslottery() {
            return islottery;
        }

        public void setIslottery(String islottery) {
            this.islottery = islottery;
        }

        public String getLotid() {
            return lotid;
        }

        public void setLotid(String lotid) {
            this.lotid = lotid;
        }

        public String getIslastlottery() {
            return islastlottery;
        }

        public void setIslastlottery(String islastlottery) {
            this.islastlottery = islastlottery;
        }

        public String getLastlotid() {
            return lastlotid;
        }

        public void setLastlotid(String lastlotid) {
            this.lastlotid = lastlotid;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public Object getExamid() {
            return examid;
        }

        /**
         * Accepts any object, including null, with no type check.
         */
        public void setExamid(Object examid) {
            this.examid = examid;
        }

        public String getLearn_timelen() {
            return learn_timelen;
        }

        public void setLearn_timelen(String learn_timelen) {
            this.learn_timelen = learn_timelen;
        }

        public String getQuestion_timelen() {
            return question_timelen;
        }

        public void setQuestion_timelen(String question_timelen) {
            this.question_timelen = question_timelen;
        }
    }

    public static class VideoBean {

        /**
         * id, sid, mid and cid repeat the names of VuBean's fields but are separate fields;
         * setting one side leaves the other unchanged.
         */
        private String id;
        private String sid;
        private String mid;
        private String cid;
        private String cc_id;
        private String title;
        private String cc_category;
        /**
         * videourl, pic_url and file are stored as plain text; nothing here checks that they form
         * a valid URL or path.
         */
        private String videourl;
        private String timelen;
        private Object copyright;
        private String description;
        private String keywords;
        /**
         * credits, lock_credits and ques_credits are three independent Strings; nothing keeps them
         * in any relation to each other.
         */
        private String credits;
        private String lock_credits;
        private String ques_credits;
        private String pic_url;
        private String plays;
        private String disorder;
        /**
         * q_num and questions are both Strings set separately; nothing checks that they agree.
         */
        private String q_num;
        private String questions;
        /**
         * isdel, istry, isexercise, status and isfree are Strings, not booleans or ints, so
         * compare them with equals.
         */
        private String isdel;
        private String istry;
        private String isexercise;
        private String status;
        private Object last_playtime;
        private String create_time;
        private String update_time;
        /**
         * pl_id is a String here as in IndexItemBean, so the two can be compared directly with
         * equals.
         */
        private String pl_id;
        private String isfree;
        /**
         * img is Object here but String in IndexItemBean, so a value moved from this field to that
         * one needs a type check before casting.
         */
        private Object img;
        private String file;
        private Object freeorder;
        /**
         * The field named like gives the accessors getLike and setLike.
         */
        private String like;
        private Object difficulty;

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

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getCc_id() {
            return cc_id;
        }

        public void setCc_id(String cc_id) {
            this.cc_id = cc_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCc_category() {
            return cc_category;
        }

        public void setCc_category(String cc_category) {
            this.cc_category = cc_category;
        }

        public String getVideourl() {
            return videourl;
        }

        public void setVideourl(String videourl) {
            this.videourl = videourl;
        }

        public String getTimelen() {
            return timelen;
        }

        public void setTimelen(String timelen) {
            this.timelen = timelen;
        }

        public Object getCopyright() {
            return copyright;
        }

        public void setCopyright(Object copyright) {
            this.copyright = copyright;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public String getLock_credits() {
            return lock_credits;
        }

        public void setLock_credits(String lock_credits) {
            this.lock_credits = lock_credits;
        }

        public String getQues_credits() {
            return ques_credits;
        }

        public void setQues_credits(String ques_credits) {
            this.ques_credits = ques_credits;
        }

        public String getPic_url() {
            return pic_url;
        }

        public void setPic_url(String pic_url) {
            this.pic_url = pic_url;
        }

        public String getPlays() {
            return plays;
        }

        public void setPlays(String plays) {
            this.plays = plays;
        }

        public String getDisorder() {
            return disorder;
        }

        public void setDisorder(String disorder) {
            this.disorder = disorder;
        }

        public String getQ_num() {
            return q_num;
        }

        public void setQ_num(String q_num) {
            this.q_num = q_num;
        }

        public String getQuestions() {
            return questions;
        }

        public void setQuestions(String questions) {
            this.questions = questions;
        }

        public String getIsdel() {
            return isdel;
        }

        public void setIsdel(String isdel) {
            this.isdel = isdel;
        }

        public String getIstry() {
            return istry;
        }

        public void setIstry(String istry) {
            this.istry = istry;
        }

        public String getIsexercise() {
            return isexercise;
        }

        public void setIsexercise(String isexercise) {
            this.isexercise = isexercise;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public Object getLast_playtime() {
            return last_playtime;
        }

        public void setLast_playtime(Object last_playtime) {
            this.last_playtime = last_playtime;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getPl_id() {
            return pl_id;
        }

        public void setPl_id(String pl_id) {
            this.pl_id = pl_id;
        }

        public String getIsfree() {
            return isfree;
        }

        public void setIsfree(String isfree) {
            this.isfree = isfree;
        }

        public Object getImg() {
            return img;
        }

        public void setImg(Object img) {
            this.img = img;
        }

        public String getFile() {
            return file;
        }

        public void setFile(String file) {
            this.file = file;
        }

        public Object getFreeorder() {
            return freeorder;
        }

        public void setFreeorder(Object freeorder) {
            this.freeorder = freeorder;
        }

        public String getLike() {
            return like;
        }

        public void setLike(String like) {
            this.like = like;
        }

        /**
         * Returns whatever object was stored, or null; callers need an instanceof check before
         * using it as a number or a String.
         */
        public Object getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(Object difficulty) {
            this.difficulty = difficulty;
        }
    }
}
