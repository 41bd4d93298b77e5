/*
 * Holds six public arrays of Param, each pairing an integer type code with a tab title. The order
 * of entries within an array is the order in which its pairs appear.
 */
package com.tordero.note.model;

public class DarenConstant {
    public static class Param {
        /**
         * The constructor is package-private, so outside com.tordero.note.model code can read
         * these pairs but cannot create new ones.
         */
        Param(int type, String title) {
            this.type = type;
            this.title = title;
        }

        public int type;
        public String title;
    }


    public static Param[] collectParams = new Param[]{new Param(2, "收藏")};
    public static Param[] indexParams = new Param[]{new Param(8, "直播"), new Param(0, "关注")};
    public static Param[] sellerParams = new Param[]{new Param(3, "生活"), new Param(7, "橱窗")};
    public static Param[] officialParams = new Param[]{new Param(4, "生活")};
    public static Param[] courseParams = new Param[]{new Param(4, "生活"), new Param(7, "橱窗")};
    public static Param[] buyerParams = new Param[]{new Param(5, "关注")};

}
