/*
 * Wraps one integer lifecycle status in a data field.
 */
package com.tordero.weex.entities;

public class LifeCycleStatus {

    public int data;
}
