/*
 * Stand-in for EasyFloat (com.lzf.easyfloat), which no registry serves: which edge a float keeps to.
 */
package com.lzf.easyfloat.enums;

public enum SidePattern {
    DEFAULT, LEFT, RIGHT, TOP, BOTTOM
}
