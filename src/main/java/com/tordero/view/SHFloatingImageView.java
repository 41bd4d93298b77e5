/*
 * An image that floats in its own window added through WindowManager: setVisibility(VISIBLE) adds
 * it, and other visibilities remove it. onTouchEvent drags the window by rewriting params.x and
 * params.y. The new position is the raw screen point minus the finger's offset inside the view,
 * with the status bar height taken off y. A press that moved less than 15px on both axes counts as
 * a click: the start position is restored and the listener from setOnClickListener runs. setSize
 * and setPosition only change params, which apply at the next add or layout update.
 */
package com.tordero.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.tordero.android.utils.ViewUtils;

/**
 * 悬浮图片控件
 */
public class SHFloatingImageView extends ImageView {

    private float x = 0.0f;
    private float y = 600.0f;
    private float oldx = 0.0f;
    private float oldy = 0.0f;

    /**
     * The top of the visible display frame, measured on the first touch and measured again while
     * it is still 0.
     */
    public int TOOL_BAR_HIGH = 0;

    @DrawableRes
    int normalDrawableRes;

    @DrawableRes
    int pressedDrawableRes;

    private WindowManager wm = null;

    /**
     * The same params object is used to add the window and for every position update, so a change
     * made here shows at the next update.
     */
    public WindowManager.LayoutParams params = new WindowManager.LayoutParams();

    private Rect frame;

    private float mTouchX;
    private float mTouchY;
    private float mStartX;
    private float mStartY;
    private boolean ismove = false;
    boolean visible = false;

    /**
     * 点击操作的监听器
     */
    private OnClickListener mClickListener;

    public SHFloatingImageView(Context context) {
        super(context);
        init(context);
    }

    public SHFloatingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SHFloatingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setPressedImageResource(@DrawableRes int resId) {
        pressedDrawableRes = resId;
    }

    public void setNormalImageResource(@DrawableRes int resId) {
        normalDrawableRes = resId;
    }

    private void init(Context context) {

        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // NOT_FOCUSABLE keeps key input from this window, and NOT_TOUCH_MODAL lets touches outside
        // it reach the windows behind.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.width = ViewUtils.dp2px(context, 55); //图像宽高
        params.height = ViewUtils.dp2px(context, 55);
        params.alpha = 1.0f;
        params.format = 1;
        //默认左上角显示
        params.gravity = Gravity.LEFT | Gravity.TOP;
        //以屏幕左上角为坐标原点 设置x,y 值
        params.x = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
        params.y = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (frame == null || TOOL_BAR_HIGH == 0) {
            frame = new Rect();
            getWindowVisibleDisplayFrame(frame);
            TOOL_BAR_HIGH = frame.top;
        }

        x = event.getRawX();
        // The status bar height is taken off so y matches params.y, which is measured from the
        // window's top edge.
        y = event.getRawY() - TOOL_BAR_HIGH;

        Log.e("tag", "currX" + x + "====currY" + y);
        //此刻的坐标
        Log.e("tag", "mTouchX" + mTouchX + "====mTouchY" + mTouchY);
        // MotionEvent.getAction() 方法获取动作的类型
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: //手指按下时记录必要数据,纵坐标的起始和当前为一个相对变化量
                // These are offsets within the view, kept so that the same point of the image
                // stays under the finger while dragging.
                mTouchX = event.getX();
                mTouchY = event.getY();
                mStartX = x;
                mStartY = y;

                // The window's position at touch-down, restored if the gesture turns out to be a
                // click.
                oldx = params.x;
                oldy = params.y;

                if (pressedDrawableRes != 0) {
                    this.setImageResource(pressedDrawableRes);
                }
                break;
            case MotionEvent.ACTION_UP:

                if (normalDrawableRes != 0) {
                    this.setImageResource(normalDrawableRes);
                }

                //如果是move过的，那么Math.abs(x - mStartX) < 15 && Math.abs(y - mStartY) < 15为false
                //如果没有move过，那么就是点击事件
                if (Math.abs(x - mStartX) < 15 && Math.abs(y - mStartY) < 15 &&
                        ismove == false) {
                    // Click example: down at (500,700) and up at (510,705) differ by 10 and 5,
                    // both under 15 with no drag, so the position is restored and onClick runs.
                    params.x = (int) oldx;
                    params.y = (int) oldy;
                    wm.updateViewLayout(this, params);

                    if (mClickListener != null) {
                        mClickListener.onClick(this);
                    }
                } else {
                    // The end of a drag: the window stays where the finger was lifted.
                    params.x = (int) (x - mTouchX);
                    params.y = (int) (y - mTouchY);
                    wm.updateViewLayout(this, params);
                }
                // Reset for the next gesture; ismove otherwise stays true until the next up.
                ismove = false;
                mTouchY = 0;
                mTouchX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once set, ismove stays true until ACTION_UP, so a drag that returns near its
                // start is not a click.
                if (ismove == false && (Math.abs(x - mStartX) >= 15 || Math.abs(y - mStartY) >= 15)) {
                    ismove = true;
                }
                // The window follows every move, even before the 15px threshold is reached.
                updateViewPosition();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (normalDrawableRes != 0) {
                    this.setImageResource(normalDrawableRes);
                }
                break;
            case MotionEvent.ACTION_OUTSIDE:
                if (normalDrawableRes != 0) {
                    this.setImageResource(normalDrawableRes);
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        mClickListener = l;
    }

    /**
     * The arguments are in dp.
     */
    public void setSize(int width, int height) {
        params.width = ViewUtils.dp2px(getContext(), width);
        params.height = ViewUtils.dp2px(getContext(), height);
    }

    /**
     * The arguments are raw window pixels, with no conversion.
     */
    public void setPosition(int x, int y) {
        this.params.x = x;
        this.params.y = y;
    }

    private void updateViewPosition() {
        params.x = (int) (x - mTouchX);
        params.y = (int) (y - mTouchY);
        wm.updateViewLayout(this, params);
    }

    @Override
    public void setVisibility(int visibility) {
        // The visible flag stops the window from being added twice or removed when it was never
        // added.
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (!visible) {
                visible = true;
                wm.addView(this, params);
            }
        } else {
            if (visible) {
                visible = false;
                wm.removeView(this); //删除悬浮窗口
            }
        }
    }

}
