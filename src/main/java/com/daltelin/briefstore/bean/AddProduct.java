/*
 * Product entry with a selectable check flag, sent as a Parcelable; id, name, model number,
 * preview and the flag go through the parcel in one fixed order shared by the constructor and
 * writeToParcel.
 */
package com.daltelin.briefstore.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A product picked for a case image.
 */
public class AddProduct implements Parcelable {
    private int id;
    private String product_name;
    private String model_number;
    private String preview;
    private boolean check;

    protected AddProduct(Parcel in) {
        id = in.readInt();
        product_name = in.readString();
        model_number = in.readString();
        preview = in.readString();
        // The boolean travels as one byte, written as 1 or 0; any nonzero byte reads back as true.
        check = in.readByte() != 0;
    }

    public static final Creator<AddProduct> CREATOR = new Creator<AddProduct>() {
        @Override
        public AddProduct createFromParcel(Parcel in) {
            return new AddProduct(in);
        }

        @Override
        public AddProduct[] newArray(int size) {
            return new AddProduct[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getModel_number() {
        return model_number;
    }

    public String getPreview() {
        return preview;
    }

    public boolean isCheck() {
        return check;
    }

    /**
     * The only setter, so check is the one field that can change after construction or
     * unparceling.
     */
    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(product_name);
        dest.writeString(model_number);
        dest.writeString(preview);
        dest.writeByte((byte) (check ? 1 : 0));
    }
}
