package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Groups message skill texts under a type name: slist holds Slist entries, each wrapping one
 * skill_txt string, and both levels are read-only.
 */
public class VisitorMsgSkill implements Serializable {
    private List<Slist> slist;
    private String type_name;

    public List<Slist> getSlist() {
        return slist;
    }

    public String getType_name() {
        return type_name;
    }

    public static class Slist implements Serializable {
        private String skill_txt;

        public String getSkill_txt() {
            return skill_txt;
        }
    }
}
