/*
 * Stand-in for EasyFloat (com.lzf.easyfloat), which no registry serves: the enter and exit
 * animations of an app float; by default there are none.
 */
package com.lzf.easyfloat.anim;

import android.animation.Animator;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.SidePattern;

public class AppFloatDefaultAnimator {

    public Animator enterAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager,
                              SidePattern sidePattern) {
        return null;
    }

    public Animator exitAnim(View view, WindowManager.LayoutParams params, WindowManager windowManager,
                             SidePattern sidePattern) {
        return null;
    }
}
