/*
 * Holds the subject list and the study entries of the index reply, each entry with icon2x and
 * icon3x Strings. The outer class and both nested classes are Serializable, so the whole reply can
 * be written out. With no serialVersionUID declared, changing any field makes older stored copies
 * unreadable.
 */
package com.obvimex.libhttp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of mobile/index/subject.
 */
public class IndexSubjectStudyData implements Serializable {

    /**
     * Both lists are null until set.
     */
    private List<SubjectBean> subject;
    private List<StudyBean> study;

    public List<SubjectBean> getSubject() {
        return subject;
    }

    public List<StudyBean> getStudy() {
        return study;
    }

    public static class SubjectBean implements Serializable {

        private String id;
        private String subject;
        private String icon2x;
        private String icon3x;

        public String getId() {
            return id;
        }

        public String getSubject() {
            return subject;
        }

        public String getIcon2x() {
            return icon2x;
        }

        public String getIcon3x() {
            return icon3x;
        }
    }

    public static class StudyBean implements Serializable {

        private String name;
        private String url;
        /**
         * color is kept as text; convert it before using it as a colour value.
         */
        private String color;
        private String icon2x;
        private String icon3x;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getColor() {
            return color;
        }

        public String getIcon2x() {
            return icon2x;
        }

        public String getIcon3x() {
            return icon3x;
        }
    }
}
