/*
 * Holds a success code and a list of Data items, each carrying its own list of Answer items, which
 * forms a three-level tree with plain accessors. Data is a non-static inner class of MyAskData and
 * Answer a non-static inner class of Data. As a result each Data instance is tied to a MyAskData
 * instance and each Answer to a Data instance. Setters store lists as given, and getters return
 * those same lists.
 */
package com.obvimex.libhttp.model;

import java.util.List;

public class MyAskData {
    /**
     * success is an int that reads 0 until set; nothing here ties its value to whether data is
     * filled.
     */
    private int success;
    private List<Data> data;

    public void setSuccess(int success) {
        this.success = success;
    }
    public int getSuccess() {
        return success;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }
    public List<Data> getData() {
        return data;
    }

     /**
      * Data is a non-static inner class, so code outside needs an enclosing instance to create
      * one, as in myAskData.new Data(), and each Data keeps a reference to that instance.
      */
     public class Data {
        /**
         * Data.id is an int while Answer.id is a String, so comparing ids across the two levels
         * needs a conversion such as String.valueOf.
         */
        private int id;
        private String vid;
        private String uid;
        private String fid;
        private String question;
        /**
         * answernum and more_answer are ints held apart from the answer list; nothing checks that
         * answernum equals getAnswers().size().
         */
        private int answernum;
        private String jingxuan;
        private String create_time;
        private String isdel;
        private String nick;
        private String credits;
        private String avatar;
         private int more_answer;
         private String dengji;//等级图片
         private String dengjiname;//等级名
         private String video_title;//所属章视频名
         private String chapter_title;//所属章小节名



         /**
          * The field and setter use the name answer but the getter is getAnswers, so read the list
          * through getAnswers; Data has no getAnswer. Answer.answer, one level down, is a String,
          * not a list.
          */
         private List<Answer> answer;

         public void setAnswer(List<Answer>answer) {
             this.answer = answer;
         }
         /**
          * Returns the stored list itself, or null if setAnswer was never called, so callers that
          * iterate it should check for null.
          */
         public List<Answer> getAnswers() {
             return answer;
         }

        public void setId(int id) {
            this.id = id;
        }
        public int getId() {
            return id;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
        public String getVid() {
            return vid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
        public String getUid() {
            return uid;
        }

        public void setFid(String fid) {
            this.fid = fid;
        }
        public String getFid() {
            return fid;
        }

        public void setQuestion(String question) {
            this.question = question;
        }
        public String getQuestion() {
            return question;
        }

        public void setAnswernum(int answernum) {
            this.answernum = answernum;
        }
        public int getAnswernum() {
            return answernum;
        }

        public void setJingxuan(String jingxuan) {
            this.jingxuan = jingxuan;
        }
        public String getJingxuan() {
            return jingxuan;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
        public String getCreate_time() {
            return create_time;
        }

        public void setIsdel(String isdel) {
            this.isdel = isdel;
        }
        public String getIsdel() {
            return isdel;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }
        public String getNick() {
            return nick;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }
        public String getCredits() {
            return credits;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
        public String getAvatar() {
            return avatar;
        }

         public void setMore_answer(int more_answer) {
             this.more_answer = more_answer;
         }
         public int getMore_answer() {
             return more_answer;
         }

         public void setDengji(String dengji) {
             this.dengji = dengji;
         }
         public String getDengji() {
             return dengji;
         }

         public void setDengjiname(String dengjiname) {
             this.dengjiname = dengjiname;
         }
         public String getDengjiname() {
             return dengjiname;
         }
         public void setVideo_title(String video_title) {
             this.video_title = video_title;
         }
         public String getVideo_title() {
             return video_title;
         }
         public void setChapter_title(String chapter_title) {
             this.chapter_title = chapter_title;
         }
         public String getChapter_title() {
             return chapter_title;
         }
           /**
            * Answer is a non-static inner class of Data, so creating one needs a Data instance, as
            * in data.new Answer(), and each Answer keeps a reference to it.
            */
           public class Answer {
               private String id;
               private String qid;
               private String uid;
               private String tid;
               /**
                * isteacher and isdel are Strings, so test them with equals against the expected
                * text; == compares references and can be false for equal text.
                */
               private String isteacher;
               private String answer;
               /**
                * commentnum is the only int in Answer and reads 0 when unset; every other Answer
                * field is a String that reads null.
                */
               private int commentnum;
               private String create_time;
               private String isdel;
               private String nick;


               public void setId(String id) {
                   this.id = id;
               }
               public String getId() {
                   return id;
               }

               public void setQid(String qid) {
                   this.qid = qid;
               }
               public String getQid() {
                   return qid;
               }

               public void setUid(String uid) {
                   this.uid = uid;
               }
               public String getUid() {
                   return uid;
               }

               public void setTid(String tid) {
                   this.tid = tid;
               }
               public String getTid() {
                   return tid;
               }

               public void setIsteacher(String isteacher) {
                   this.isteacher = isteacher;
               }
               public String getIsteacher() {
                   return isteacher;
               }

               public void setAnswer(String answer) {
                   this.answer = answer;
               }
               public String getAnswer() {
                   return answer;
               }

               public void setCommentnum(int commentnum) {
                   this.commentnum = commentnum;
               }
               public int getCommentnum() {
                   return commentnum;
               }

               public void setCreate_time(String create_time) {
                   this.create_time = create_time;
               }
               public String getCreate_time() {
                   return create_time;
               }

               public void setIsdel(String isdel) {
                   this.isdel = isdel;
               }
               public String getIsdel() {
                   return isdel;
               }

               public void setNick(String nick) {
                   this.nick = nick;
               }
               public String getNick() {
                   return nick;
               }

           }
    }

}
