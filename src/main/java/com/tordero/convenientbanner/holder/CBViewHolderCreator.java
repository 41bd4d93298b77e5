/*
 * Factory interface whose one method returns a holder object of the caller-chosen type.
 */
package com.tordero.convenientbanner.holder;

/**
 * 创建Holder对象
 */
public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
