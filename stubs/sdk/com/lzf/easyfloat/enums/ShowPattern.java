/*
 * Stand-in for EasyFloat (com.lzf.easyfloat), which no registry serves: when a float shows.
 */
package com.lzf.easyfloat.enums;

public enum ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
