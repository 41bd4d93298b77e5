/*
 * Receives a bus value; on a type mismatch it gets null plus the exception message instead.
 */
package com.tordero.android.bus;

public interface ISHEventBusCallback<T> {
    void handle(T t, String message);
}
