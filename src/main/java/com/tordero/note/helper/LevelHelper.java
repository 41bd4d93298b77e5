/*
 * Shows the badge for a user's type and level in one ImageView. Types 3 and 2 get fixed badges,
 * type 1 picks one of four level badges, and any other type hides the view.
 */
package com.tordero.note.helper;

import android.view.View;
import android.widget.ImageView;

import com.tordero.shop.note.R;

public class LevelHelper {

    public static void handleLevel(int type, int level, ImageView imageView) {
        if(type == 3){  //新手
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_level_new);
        }else if (type == 2) {      //官方
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.mipmap.ic_level_official);
        } else if (type == 1) {
            imageView.setVisibility(View.VISIBLE);
            // Levels map onto four images: zero or negative gives the first, 1 the second, 2 the
            // third, and 3 or more the fourth.
            if (level <= 0){
                imageView.setImageResource(R.mipmap.ic_level_1);
            } else if (level == 1){
                imageView.setImageResource(R.mipmap.ic_level_2);
            } else  if (level == 2){
                imageView.setImageResource(R.mipmap.ic_level_3);
            }else {
                imageView.setImageResource(R.mipmap.ic_level_4);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
