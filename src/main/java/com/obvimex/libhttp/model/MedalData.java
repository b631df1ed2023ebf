/*
 * Holds a count String and the user's medals in two lists, basic and special, that share the
 * BaseMedalBean shape.
 */
package com.obvimex.libhttp.model;

import java.util.List;

/**
 * Reply of medal.
 */
public class MedalData {

    private String counts;
    private MedalBean medal;

    public String getCounts() {
        return counts;
    }

    public MedalBean getMedal() {
        return medal;
    }

    public static class MedalBean {

        /**
         * Both lists are null until set, so check them before iterating.
         */
        private List<BaseMedalBean> basic;
        private List<BaseMedalBean> special;

        public List<BaseMedalBean> getBasic() {
            return basic;
        }

        public List<BaseMedalBean> getSpecial() {
            return special;
        }

        public static class BaseMedalBean {

            private int id;
            private String name;
            private String desc;
            /**
             * isown is an int flag rather than a boolean, so compare it to a number.
             */
            private int isown;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public int getIsown() {
                return isown;
            }
        }
    }
}
