/*
 * A navigation request holding a target url and whether to animate the transition.
 */
package com.tordero.weex.entities;

public class NavParams {
    public boolean animated;
    public String url;
}
