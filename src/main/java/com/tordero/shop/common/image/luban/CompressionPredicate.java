/*
 * Decides, from an image's list index and path, whether Luban compresses it.
 */
package com.tordero.shop.common.image.luban;

/**
 * 哪些图片要压缩
 */
public interface CompressionPredicate {

    boolean apply(int index, String path);
}
