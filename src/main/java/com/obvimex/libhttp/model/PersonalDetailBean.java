/*
 * Read-only model of the detailed profile reply: one user object and a list of subjects. The user
 * nests school, province, city and area objects, each with a name; only area also carries an int
 * id. Ints such as sex, the birthday parts and the openid fields default to 0 when a key is
 * missing. Nested objects default to null.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of profile/detail.
 */
public class PersonalDetailBean {

    private UserBean user;
    /**
     * null if the reply omits subjects; each entry pairs a name string with an int chose.
     */
    private List<SubjectsBeanX> subjects;

    public UserBean getUser() {
        return user;
    }

    public List<SubjectsBeanX> getSubjects() {
        return subjects;
    }

    public static class UserBean {

        private String username;
        private String nick;
        private String avatar;
        private String email;
        /**
         * sex is a bare int, and an absent key reads the same as a sent 0.
         */
        private int sex;
        private String grade;
        private String classes;
        /**
         * The birthday arrives as three separate ints, not one date. A missing part reads 0, which
         * cannot be told apart from a sent 0, so check the parts before building a date from them.
         */
        private int birthday_year;
        private int birthday_month;
        private int birthday_day;
        /**
         * The three openid fields are ints, so an absent key and a sent 0 look identical to
         * callers.
         */
        private int openid_qq;
        private int openid_weixin;
        private int openid_weibo;
        /**
         * Each of these four may be null when the reply omits it, so guard before calling getName.
         */
        private SchoolBean school;
        private ProvinceBean province;
        private CityBean city;
        private AreaBean area;

        public String getUsername() {
            return username;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getEmail() {
            return email;
        }

        public int getSex() {
            return sex;
        }

        public String getGrade() {
            return grade;
        }

        public String getClasses() {
            return classes;
        }

        public int getBirthday_year() {
            return birthday_year;
        }

        public int getBirthday_month() {
            return birthday_month;
        }

        public int getBirthday_day() {
            return birthday_day;
        }

        public int getOpenid_qq() {
            return openid_qq;
        }

        public int getOpenid_weixin() {
            return openid_weixin;
        }

        public int getOpenid_weibo() {
            return openid_weibo;
        }

        public SchoolBean getSchool() {
            return school;
        }

        public ProvinceBean getProvince() {
            return province;
        }

        public CityBean getCity() {
            return city;
        }

        public AreaBean getArea() {
            return area;
        }

        public static class SchoolBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class ProvinceBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        public static class CityBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * The only nested location type with an id, an int that is 0 when missing.
         */
        public static class AreaBean {

            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    public static class SubjectsBeanX {

        private String name;
        /**
         * An int that is 0 when the key is missing.
         */
        private int chose;

        public String getName() {
            return name;
        }

        public int getChose() {
            return chose;
        }
    }
}
