/*
 * Callback interface that receives the position of a clicked item.
 */
package com.tordero.convenientbanner.listener;

/**
 * item点击回调
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
