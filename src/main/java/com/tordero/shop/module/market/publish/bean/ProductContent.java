/*
 * Represents one entry of a product's image-and-text content: a description, an image URL with
 * width and height, its position in the content, and a kind of none, text or image. The kind is
 * transient, so Gson leaves it out of JSON while Parcel copies keep it. The presenter uses the
 * kind to drop unset entries before submitting. equals and hashCode use all six fields, so two
 * entries match only when their kind and position also match.
 */
package com.tordero.shop.module.market.publish.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 商品内容展示
 */
public class ProductContent implements Parcelable {

    /**
     * Values for type. TYPE_NONE marks an entry that filterContentList removes before submission.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;


    /**
     * 商品文字描述
     */
    private String desc;

    /**
     * 商品图片信息
     */
    @SerializedName("imageUrl")
    private String imageUrl;


    /**
     * 商品在内容中的位置
     */
    @SerializedName("imagePosition")
    private int imagePosition;

    /**
     * 图片宽
     */
    private int width;

    /**
     * 图片高
     */
    @SerializedName("high")
    private int high;

    /**
     * 数据类型
     */
    private transient int type;

    public ProductContent() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: position, description, height,
     * width, URL, kind. Changing one order without the other scrambles restored entries.
     */
    public ProductContent(Parcel in) {
        imagePosition = in.readInt();
        desc = in.readString();
        high = in.readInt();
        width = in.readInt();
        imageUrl = in.readString();
        type = in.readInt();
    }

    /**
     * Resets each field to its default. The kind becomes TYPE_NONE, so the entry would be filtered
     * out of a submission.
     */
    public void clear() {
        desc = null;
        imageUrl = null;
        imagePosition = 0;
        width = 0;
        high = 0;
        type = 0;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getHigh() {
        return high;
    }

    public void setHigh(int high) {
        this.high = high;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(imagePosition);
        out.writeString(desc);
        out.writeInt(high);
        out.writeInt(width);
        out.writeString(imageUrl);
        out.writeInt(type);
    }

    public static final Creator<ProductContent> CREATOR = new Creator<ProductContent>() {
        public ProductContent createFromParcel(Parcel in) {
            return new ProductContent(in);
        }

        public ProductContent[] newArray(int size) {
            return new ProductContent[size];
        }
    };

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ProductContent) {
            ProductContent productContent = (ProductContent) obj;
            // TextUtils.equals treats two nulls as equal, so entries lacking a URL or a
            // description can still match.
            if (imagePosition == productContent.imagePosition
                    && type == productContent.type
                    && width == productContent.width
                    && high == productContent.high
                    && TextUtils.equals(imageUrl, productContent.imageUrl)
                    && TextUtils.equals(desc, productContent.desc)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 159 and folds in each field equals compares, multiplying by 53 at every step;
        // int arithmetic wraps on overflow, which still yields a usable hash.
        int result = 159;
        result += (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 53 * result + (desc != null ? desc.hashCode() : 0);
        result = 53 * result + imagePosition;
        result = 53 * result + type;
        result = 53 * result + width;
        result = 53 * result + high;
        return result;
    }
}
