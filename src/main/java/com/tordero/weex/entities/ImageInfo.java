/*
 * Holds a list of picture URLs and an index into it.
 */
package com.tordero.weex.entities;

import java.util.List;

/**
 * 图片信息实体
 */
public class ImageInfo {

    public List<String> picUrls;
    public int picIndex;
}
