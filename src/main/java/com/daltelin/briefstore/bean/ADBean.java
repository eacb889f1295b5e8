/*
 * Carries a start-up advert's device type, media type and path as a Parcelable; the parcel
 * constructor and writeToParcel must handle the three strings in one shared order.
 */
package com.daltelin.briefstore.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Start-up advert. equipment_type 2 is Android, type 2 is a video (else an image).
 */
public class ADBean implements Parcelable {
    private String equipment_type;
    private String type;
    private String path;

    /**
     * Reads equipment_type, type and path in exactly the order writeToParcel writes them; changing
     * one side alone would silently swap field values.
     */
    protected ADBean(Parcel in) {
        equipment_type = in.readString();
        type = in.readString();
        path = in.readString();
    }

    public static final Creator<ADBean> CREATOR = new Creator<ADBean>() {
        @Override
        public ADBean createFromParcel(Parcel in) {
            return new ADBean(in);
        }

        @Override
        public ADBean[] newArray(int size) {
            return new ADBean[size];
        }
    };

    public String getEquipment_type() {
        return equipment_type;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(equipment_type);
        dest.writeString(type);
        dest.writeString(path);
    }
}
