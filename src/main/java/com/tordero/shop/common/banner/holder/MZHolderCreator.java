/*
 * Single-method factory interface that supplies an MZViewHolder instance each time it is asked.
 */
package com.tordero.shop.common.banner.holder;

public interface MZHolderCreator<VH extends MZViewHolder> {
    VH createViewHolder();
}
