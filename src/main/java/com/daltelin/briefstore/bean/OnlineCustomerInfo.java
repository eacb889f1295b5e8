/*
 * Aggregate profile of one customer: contact and personal details, visit and consultation
 * counters, status flags, times, and the names and id of a second user recorded with the customer.
 * Case visits and product visits both use VisitRecordBean, follow-ups use FollowRecord,
 * introductions use the nested Introduce type, and like_attr uses the empty LikeAttr type. No
 * field has a setter, so the whole object is read-only once it is filled.
 */
package com.daltelin.briefstore.bean;

import java.io.Serializable;
import java.util.List;

public class OnlineCustomerInfo implements Serializable {
    private String address;
    /**
     * The only int in this class; it defaults to 0 when no value was given, so 0 cannot be told
     * apart from a missing age.
     */
    private int age;
    /**
     * The case and product visit lists share VisitRecordBean, so code that renders one list can
     * take the other.
     */
    private List<VisitRecordBean> case_visit_list;
    /**
     * Counters here are strings, so totals need parsing before any arithmetic.
     */
    private String counsel_num;
    private String customer_id;
    private List<FollowRecord> follow_list;
    private String gender;
    private String headimg;
    private String im_id;
    private List<Introduce> introduce_list;
    private String is_counsel;
    private String is_customer;
    private String is_join;
    private String is_star;
    private String is_verite;
    private String job;
    private String last_time;
    private List<LikeAttr> like_attr;
    private String nickname;
    /**
     * The three p_ fields are separate values and nothing keeps them consistent, so any of them
     * may be null while the others are set.
     */
    private String p_nickname;
    private String p_realname;
    private String p_user_id;
    private List<VisitRecordBean> product_visit_list;
    private String see_page;
    private String source;
    private String start_time;
    private String tel;
    private String visit_num;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public List<VisitRecordBean> getCase_visit_list() {
        return case_visit_list;
    }

    public String getCounsel_num() {
        return counsel_num;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public List<FollowRecord> getFollow_list() {
        return follow_list;
    }

    public String getGender() {
        return gender;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getIm_id() {
        return im_id;
    }

    public List<Introduce> getIntroduce_list() {
        return introduce_list;
    }

    public String getIs_counsel() {
        return is_counsel;
    }

    public String getIs_customer() {
        return is_customer;
    }

    public String getIs_join() {
        return is_join;
    }

    public String getIs_star() {
        return is_star;
    }

    public String getIs_verite() {
        return is_verite;
    }

    public String getJob() {
        return job;
    }

    public String getLast_time() {
        return last_time;
    }

    public List<LikeAttr> getLike_attr() {
        return like_attr;
    }

    public String getNickname() {
        return nickname;
    }

    public String getP_nickname() {
        return p_nickname;
    }

    public String getP_realname() {
        return p_realname;
    }

    public String getP_user_id() {
        return p_user_id;
    }

    public List<VisitRecordBean> getProduct_visit_list() {
        return product_visit_list;
    }

    public String getSee_page() {
        return see_page;
    }

    public String getSource() {
        return source;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getTel() {
        return tel;
    }

    public String getVisit_num() {
        return visit_num;
    }

    /**
     * Serializable so that each introduction in introduce_list is written with the outer object.
     */
    public static class Introduce implements Serializable {
        private String create_time;
        private String headimg;
        private String id;
        private String nickname;

        public String getCreate_time() {
            return create_time;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * Has no fields, so each element of like_attr carries no data beyond its presence, and only
     * the list size holds information.
     */
    public static class LikeAttr implements Serializable {
    }
}
