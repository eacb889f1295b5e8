package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Customer detail with contact fields and two nested lists, follow-up notes and visit records.
 * Everything is read-only, and the nested classes are Serializable too, because Java serialization
 * needs the list elements to be serializable to write the whole bean.
 */
public class AppointCustomerBean implements Serializable {
    private String address;
    /**
     * Null when the data has no such list, so check before iterating.
     */
    private List<Follow> follow;
    private String gender;
    private String nickname;
    private String tel;
    private List<VisitRecord> visit_record;

    public String getAddress() {
        return address;
    }

    public List<Follow> getFollow() {
        return follow;
    }

    public String getGender() {
        return gender;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTel() {
        return tel;
    }

    public List<VisitRecord> getVisit_record() {
        return visit_record;
    }

    /**
     * One follow-up note: its text and creation time.
     */
    public static class Follow implements Serializable {
        private String content;
        private String create_time;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }

    /**
     * One visited item with an int id, name, subname, count, preview image, last visit time and
     * type; num stays a string, so it must be parsed before any arithmetic.
     */
    public static class VisitRecord implements Serializable {
        private int id;
        private String last_time;
        private String name;
        private String num;
        private String preview;
        private String subname;
        private String type;

        public int getId() {
            return id;
        }

        public String getLast_time() {
            return last_time;
        }

        public String getName() {
            return name;
        }

        public String getNum() {
            return num;
        }

        public String getPreview() {
            return preview;
        }

        public String getSubname() {
            return subname;
        }

        public String getType() {
            return type;
        }
    }
}
