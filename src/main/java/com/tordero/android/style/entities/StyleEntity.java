/*
 * Plain public-field holders that mirror a nested JSON style description: a version string and a
 * list of per-page entries, each with page-level properties and a list of views. The tree
 * recurses, because a view's ViewProperties can point to a ParentBean and to ChildBean entries,
 * and these again carry properties and nested views, so only the data sets the depth. No class
 * here has logic, and every field stays null or zero until something fills it.
 */
package com.tordero.android.style.entities;

import java.util.List;

public class StyleEntity {

    /**
     * page : home
     * properties : {"background":"#f00"}
     * views : [{"id":"view-1","properties":{"type":"view","image":"","url":"","parent":{"properties":{"background":"#01f016"},"views":[{"id":"parent-11","properties":{"textSize":14,"type":"text","background":"#444444","parent":{"properties":{"textSize":14,"visibility":2,"textColor":"#555555"},"views":[]},"visibility":2,"textColor":"#333333"}}]},"visibility":0,"children":[{"index":1,"views":[{"id":"child-11","properties":{"type":"text","text":"child","visibility":2}}],"properties":{"type":"image","image":"","visibility":2,"url":""}}]}}]
     */
    public List<StyleBean> style;
    /**
     * Version label of the whole description, kept as a plain string.
     */
    public String version;

    /**
     * One page's style: the page key, properties for the page itself, and the views styled on that
     * page.
     */
    public static class StyleBean {
        public String page;
        public ViewProperties properties;
        public List<ViewBean> views;
    }

    /**
     * One styled view, identified by its id string; all of its settings live in properties.
     */
    public static class ViewBean {
        /**
         * id : view-1
         * properties : {"type":"view","image":"","url":"","parent":{"properties":{"background":"#01f016"},"views":[{"id":"parent-11","properties":{"textSize":14,"type":"text","background":"#444444","parent":{"properties":{"textSize":14,"visibility":2,"textColor":"#555555"},"views":[]},"visibility":2,"textColor":"#333333"}}]},"visibility":0,"children":[{"index":1,"views":[{"id":"child-11","properties":{"type":"text","text":"child","visibility":2}}],"properties":{"type":"image","image":"","visibility":2,"url":""}}]}
         */

        public String id;
        public ViewProperties properties;
    }

    /**
     * One property bag shared by pages, views, parents and children, so for any given level most
     * fields can be unset.
     */
    public static class ViewProperties {
        /**
         * background : #f00
         */

        public String background;
        /**
         * Kind of view; the sample values match the ViewType constants view, text and image.
         */
        public String type;
        /**
         * type : view
         * image :
         * url :
         * parent : {"properties":{"background":"#01f016"},"views":[{"id":"parent-11","properties":{"textSize":14,"type":"text","background":"#444444","parent":{"properties":{"textSize":14,"visibility":2,"textColor":"#555555"},"views":[]},"visibility":2,"textColor":"#333333"}}]}
         * visibility : 0
         * children : [{"index":1,"views":[{"id":"child-11","properties":{"type":"text","text":"child","visibility":2}}],"properties":{"type":"image","image":"","visibility":2,"url":""}}]
         */

        public String image;
        public String url;
        public ParentBean parent;
        /**
         * Raw int with no range check in this class; the samples carry 0 and 2.
         */
        public int visibility;
        public List<ChildBean> children;
        /**
         * Primitive int, so a missing value and an explicit 0 look the same.
         */
        public int textSize;
        /**
         * type : text
         * text : child
         * visibility : 2
         */

        public String text;
        /**
         * textSize : 14
         * type : text
         * background : #444444
         * parent : {"properties":{"textSize":14,"visibility":2,"textColor":"#555555"},"views":[]}
         * visibility : 2
         * textColor : #333333
         */

        public String textColor;
    }

    /**
     * Wrapping level with its own properties plus nested views; those properties can hold a
     * further parent, as the sample shows two levels deep.
     */
    public static class ParentBean {
        /**
         * properties : {"textSize":14,"type":"text","background":"#444444","parent":{"properties":{"textSize":14,"visibility":2,"textColor":"#555555"},"views":[]},"visibility":2,"textColor":"#333333"}
         * views : [{"id":"parent-11","properties":{"textSize":14,"type":"text","background":"#444444","parent":{"properties":{"textSize":14,"visibility":2,"textColor":"#555555"},"views":[]},"visibility":2,"textColor":"#333333"}}]
         */

        public ViewProperties properties;
        public List<ViewBean> views;

    }

    /**
     * A child entry with a plain int index (1 in the sample), its own properties and nested views.
     */
    public static class ChildBean {
        /**
         * index : 1
         * views : [{"id":"child-11","properties":{"type":"text","text":"child","visibility":2}}]
         * properties : {"type":"image","image":"","visibility":2,"url":""}
         */

        public int index;
        public ViewProperties properties;
        public List<ViewBean> views;
    }
}
