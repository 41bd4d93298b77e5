/*
 * Marker event with no fields, so its type alone carries the signal.
 */
package com.tordero.weex.event;

public class WXRefreshEvent {
}
