package com.tordero.shop.module.market;

/**
 * The two answers of a pop view.
 */
public interface IPopViewCallback {
    void onCancel();

    void onConfirm();
}
