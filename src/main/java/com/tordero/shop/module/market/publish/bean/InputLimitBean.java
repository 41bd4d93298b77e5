/*
 * Holds the maximum description length, title length and image count for the edit form, and can
 * travel between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same field order (description, title, then image count) because a Parcel is read back
 * by position, not by name.
 */
package com.tordero.shop.module.market.publish.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 输入长度限制
 */
public class InputLimitBean implements Parcelable {
    private int descMaxLength;
    private int titleMaxLength;
    private int imageMaxCount;

    public InputLimitBean() {
    }

    public InputLimitBean(Parcel in) {
        descMaxLength = in.readInt();
        titleMaxLength = in.readInt();
        imageMaxCount = in.readInt();
    }

    public int getDescMaxLength() {
        return descMaxLength;
    }

    public void setDescMaxLength(int descMaxLength) {
        this.descMaxLength = descMaxLength;
    }

    public int getTitleMaxLength() {
        return titleMaxLength;
    }

    public void setTitleMaxLength(int titleMaxLength) {
        this.titleMaxLength = titleMaxLength;
    }

    public int getImageMaxCount() {
        return imageMaxCount;
    }

    public void setImageMaxCount(int imageMaxCount) {
        this.imageMaxCount = imageMaxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(descMaxLength);
        out.writeInt(titleMaxLength);
        out.writeInt(imageMaxCount);
    }

    /**
     * CREATOR is the static field the Parcelable contract looks up to rebuild instances. Each
     * element is built through the Parcel constructor, so it reads fields in the order
     * writeToParcel wrote them.
     */
    public static final Creator<InputLimitBean> CREATOR = new Creator<InputLimitBean>() {
        public InputLimitBean createFromParcel(Parcel in) {
            InputLimitBean data = new InputLimitBean(in);
            return data;
        }

        public InputLimitBean[] newArray(int size) {
            return new InputLimitBean[size];
        }
    };
}
