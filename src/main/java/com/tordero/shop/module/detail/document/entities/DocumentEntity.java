/*
 * Data model for one document response: a title plus info entries, each carrying intro text, a
 * subtitle, image strings and selection flags.
 */
package com.tordero.shop.module.detail.document.entities;

import java.util.List;

public class DocumentEntity {
    public String title;
    public List<InfoBean> info;

    public static class InfoBean {
        public String introduce;
        public String subtitle;
        public List<String> images;
        /*
          用于本地是否被选中得存储
         */
        public List<Boolean> selectStatus;
    }

}
