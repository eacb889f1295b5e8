/*
 * Groups product case styles under a group name, each style being an SlistBean with an id, a
 * numeric case id, a name and an image path. SlistBean is both Serializable and Parcelable, and
 * CREATOR rebuilds instances from a Parcel through the protected Parcel constructor.
 */
package com.daltelin.briefstore.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class ProductCaseStyleBean implements Serializable {
    private String group_name;
    private List<SlistBean> slist;

    public String getGroup_name() {
        return group_name;
    }

    public List<SlistBean> getSlist() {
        return slist;
    }

    public static class SlistBean implements Parcelable, Serializable {
        private int case_id;
        private String case_name;
        private String id;
        private String img_path;

        /**
         * Builds a style without a case name, so case_name stays null and is written to a Parcel
         * as a null string.
         */
        public SlistBean(String id, int case_id, String img_path) {
            this.id = id;
            this.case_id = case_id;
            this.img_path = img_path;
        }

        public int getCase_id() {
            return case_id;
        }

        public String getCase_name() {
            return case_name;
        }

        public String getId() {
            return id;
        }

        public String getImg_path() {
            return img_path;
        }

        /**
         * Reads in exactly the order writeToParcel writes: id, case_id, case_name, img_path.
         * Changing either side alone shifts every later field and corrupts the rebuilt object.
         */
        protected SlistBean(Parcel in) {
            id = in.readString();
            case_id = in.readInt();
            case_name = in.readString();
            img_path = in.readString();
        }

        public static final Creator<SlistBean> CREATOR = new Creator<SlistBean>() {
            @Override
            public SlistBean createFromParcel(Parcel in) {
                return new SlistBean(in);
            }

            @Override
            public SlistBean[] newArray(int size) {
                return new SlistBean[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns zero because no field holds a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeInt(case_id);
            dest.writeString(case_name);
            dest.writeString(img_path);
        }
    }
}
