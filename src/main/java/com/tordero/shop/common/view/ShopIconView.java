/*
 * Builds an icon button on a LinearLayout in code: an icon-font glyph, a caption, an optional
 * image and, in vertical orientation, an optional circle background and pointer badge held in a
 * RelativeLayout wrapper. init reads the XML attributes into fields, creates the children, then
 * places them with initVertical or initHorizontal according to the orientation. The glyph, caption
 * and color setters change a field, create a missing child on demand and call update, which
 * detaches the children and runs the same layout method again. dispatchTouchEvent swaps between
 * normal and pressed glyphs, colors and images and calls the stored listener on release.
 */
package com.tordero.shop.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.shop.viewgroup.R;
import com.tordero.view.SHIconFontTextView;
import com.tordero.android.utils.ViewUtils;

public class ShopIconView extends LinearLayout {
    /**
     * Values of backgroundType, matching the shop_icon_background_type attribute: no circle, a
     * filled circle in backgroundColor, or an outlined circle in strokeColor and strokeWidth.
     */
    public static final int BACKGROUND_TYPE_NONE = 0;
    public static final int BACKGROUND_TYPE_BACKGROUND = 1;
    public static final int BACKGROUND_TYPE_STROKE = 2;

    SHIconFontTextView iconFontTextView;
    TextView textView;
    ImageView imageView;
    float iconSize;
    float textSize;
    /**
     * Gap between glyph and caption in horizontal layout. It is the caption's left margin when the
     * glyph comes first and its right margin otherwise.
     */
    float textMarginLeft;
    /**
     * Top margin of the glyph in horizontal layout and of the caption in vertical layout. A value
     * of zero counts as unset and is replaced by 2 dp or 5 dp on the first layout pass.
     */
    float textMarginTop;
    Drawable imageNormal;
    Drawable imagePressed;
    String iconNormal;
    String iconPressed;
    int iconNormalColor;
    int iconPressedColor;
    int textColor;
    /**
     * Decides, in horizontal orientation only, whether the glyph comes before the caption. The
     * vertical layout always adds the caption last, below the rest.
     */
    boolean iconFirst = false;
    String text;
    /**
     * Kept here instead of in View, because clicks are raised by dispatchTouchEvent rather than by
     * the framework's click handling.
     */
    OnClickListener onClickListener;
    /**
     * Wrapper that stacks the circle background, the centred glyph and the pointer badge. It is
     * created only when attributes are present and is used only by the vertical layout.
     */
    RelativeLayout relativeLayout;
    CircleView circleView;
    int backgroundType = BACKGROUND_TYPE_NONE;
    float radius;
    int backgroundColor;
    int strokeColor;
    float strokeWidth;
    boolean hasPointer = false;
    TextView viewPointerText;

    public ShopIconView(Context context) {
        super(context);
        init(context, null);
    }

    public ShopIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShopIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Everything here runs only for views inflated from XML. A view made with just a Context has
     * no wrapper, glyph or caption until a setter creates them. The getDimension defaults 25, 9,
     * 14 and 1 are raw pixels, while the radius default is 30 dp converted with dp2px.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ShopIconView);
            iconFirst = typeArray.getBoolean(R.styleable.ShopIconView_shop_icon_first, false);
            textMarginTop = typeArray.getDimension(R.styleable.ShopIconView_shop_icon_text_margin_top, 0);
            backgroundType = typeArray.getInt(R.styleable.ShopIconView_shop_icon_background_type, BACKGROUND_TYPE_NONE);
            hasPointer = typeArray.getBoolean(R.styleable.ShopIconView_shop_icon_has_pointer, false);
            backgroundColor = typeArray.getColor(R.styleable.ShopIconView_shop_icon_background_color, Color.BLACK);
            strokeColor = typeArray.getColor(R.styleable.ShopIconView_shop_icon_stroke_color, Color.BLACK);
            strokeWidth = typeArray.getDimension(R.styleable.ShopIconView_shop_icon_stroke_width, 1);
            radius = typeArray.getDimension(R.styleable.ShopIconView_shop_icon_radius, ViewUtils.dp2px(context,
                    30));
            // The wrapper is always created here, but it gets a fixed square size of twice the
            // radius, and a CircleView, only for the two background types. The cast binds before
            // the multiplication, so a radius of 30.6 px gives (int) 30.6 * 2 = 60 px.
            if (relativeLayout == null) {
                relativeLayout = new RelativeLayout(context);
                if (backgroundType == BACKGROUND_TYPE_BACKGROUND) {
                    relativeLayout.setLayoutParams(new LayoutParams((int) radius * 2, (int) radius * 2));
                    circleView = new CircleView(context, attrs);
                    circleView.setCanvasSolid(true);
                    circleView.setRadius((int) radius);
                    circleView.setBackgroundColor(backgroundColor);
                    relativeLayout.addView(circleView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
                if (backgroundType == BACKGROUND_TYPE_STROKE) {
                    relativeLayout.setLayoutParams(new LayoutParams((int) radius * 2, (int) radius * 2));
                    circleView = new CircleView(context, attrs);
                    circleView.setCanvasSolid(false);
                    circleView.setRadius((int) radius);
                    circleView.setStrokeColor(strokeColor);
                    circleView.setStrokeWidth((int) strokeWidth);
                    relativeLayout.addView(circleView, new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                }
            }
            iconNormal = typeArray.getString(R.styleable.ShopIconView_shop_icon_normal);
            iconSize = typeArray.getDimension(R.styleable.ShopIconView_shop_icon_size, 25);
            iconPressed = typeArray.getString(R.styleable.ShopIconView_shop_icon_pressed);
            textMarginLeft = typeArray.getDimension(R.styleable.ShopIconView_shop_icon_text_margin_left, 9);
            iconNormalColor = typeArray.getColor(R.styleable.ShopIconView_shop_icon_normal_color, context.getResources().getColor(R.color.black));
            iconPressedColor = typeArray.getColor(R.styleable.ShopIconView_shop_icon_pressed_color, Color.WHITE);
            // The glyph view copies iconNormal, iconSize and iconNormalColor only when it is first
            // built, so those fields must be read before this call.
            initIconTextView();

            text = typeArray.getString(R.styleable.ShopIconView_shop_icon_text);
            textSize = typeArray.getDimension(R.styleable.ShopIconView_shop_icon_text_size, 14);
            textColor = typeArray.getColor(R.styleable.ShopIconView_shop_icon_text_color, context.getResources().getColor(R.color.black));
            // Likewise, the caption view takes text, textSize and textColor only at creation, so
            // these reads must come first.
            initTextView();

            imageNormal = typeArray.getDrawable(R.styleable.ShopIconView_shop_icon_image_normal);
            // The image view, fixed at 46 dp square, exists only when a normal drawable is given.
            // A pressed drawable is therefore used only together with a normal one.
            if (imageNormal != null) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LayoutParams(ViewUtils.dp2px(context, 46),
                        ViewUtils.dp2px(context, 46)));
                imageView.setImageDrawable(imageNormal);
            }
            imagePressed = typeArray.getDrawable(R.styleable.ShopIconView_shop_icon_image_pressed);

            // 0 = left, 1 = center, 2 = right
            int gravity = typeArray.getInt(R.styleable.ShopIconView_shop_icon_gravity, 1);
            // The default of 1 centres the children. Values outside 0 to 2 keep the gravity the
            // LinearLayout already has.
            if (gravity == 0) {
                setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            } else if (gravity == 1) {
                setGravity(Gravity.CENTER);
            } else if (gravity == 2) {
                setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            }

            typeArray.recycle();
        }
        // The LinearLayout constructor has already read the orientation from XML, so the layout
        // method chosen here matches android:orientation. Views built from code use the horizontal
        // default.
        if (VERTICAL == getOrientation()) {
            initVertical(context);
        } else {
            initHorizontal(context);
        }
    }


    /**
     * Adds the image first, then the glyph and caption in the order set by iconFirst. The image
     * takes MATCH_PARENT in both directions, while the glyph and caption wrap their content.
     */
    private void initHorizontal(Context context) {
        if (textMarginTop == 0) {
            textMarginTop = ViewUtils.dp2px(context, 2);
        }
        if (imageView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(imageView, layoutParams);
        }
        if (iconFirst) {
            if (iconFontTextView != null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int) textMarginTop;
                addView(iconFontTextView, layoutParams);
            }

            if (textView != null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = (int) textMarginLeft;
                addView(textView, layoutParams);
            }
        } else {
            if (textView != null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.rightMargin = (int) textMarginLeft;
                addView(textView, layoutParams);
            }
            if (iconFontTextView != null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = (int) textMarginTop;
                addView(iconFontTextView, layoutParams);
            }
        }
    }


    /**
     * The wrapper path is taken only when the wrapper and glyph exist and either a background
     * circle or a pointer is wanted. In that path the image view is never added. Otherwise the
     * image and glyph go straight into this layout.
     */
    private void initVertical(final Context context) {
        if (textMarginTop == 0) {
            textMarginTop = ViewUtils.dp2px(context, 5);
        }
        if (relativeLayout != null && iconFontTextView != null && ((BACKGROUND_TYPE_NONE != backgroundType) || hasPointer)) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Centring in both directions puts the glyph in the middle of the circle drawn by the
            // CircleView.
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            relativeLayout.addView(iconFontTextView, layoutParams);
            if (hasPointer) {
                // With a pointer, the wrapper drops its radius-based size and wraps its content,
                // so it can grow to include the badge.
                relativeLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                // the pointer is placed right of the icon once the icon has been measured
                iconFontTextView.post(new Runnable() {
                    @Override
                    public void run() {

                        // Inflated with no parent so it can be added with its own RelativeLayout
                        // params. Its label starts GONE, and viewPointerText is assigned only
                        // here, so setPointerText has no effect until this runnable has run.
                        View pointerView = View.inflate(context, R.layout.view_pointer, null);
                        viewPointerText = (TextView) pointerView.findViewById(R.id.view_pointer_text);
                        viewPointerText.setVisibility(View.GONE);
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        layoutParams1.leftMargin = iconFontTextView.getWidth();
                        relativeLayout.addView(pointerView, layoutParams1);
                    }
                });
            }
            addView(relativeLayout);
        } else {
            if (imageView != null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(imageView, layoutParams);
            }
            if (iconFontTextView != null) {
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                addView(iconFontTextView, layoutParams);
            }
        }

        if (textView != null) {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) textMarginTop;
            addView(textView, layoutParams);
        }
    }


    /**
     * Null or empty text hides the badge label, and any other text shows it. Nothing happens when
     * the view has no pointer or the pointer is not inflated yet.
     */
    public void setPointerText(String str) {
        if (viewPointerText != null) {
            if (TextUtils.isEmpty(str)) {
                viewPointerText.setVisibility(GONE);

            } else {
                viewPointerText.setText(str);
                viewPointerText.setVisibility(VISIBLE);

            }
        }

    }


    /**
     * Returning true for DOWN makes this view the target of the rest of the gesture. DOWN, UP,
     * CANCEL and OUTSIDE are not passed to super, so children never see them, while other actions
     * such as MOVE take the normal dispatch. DOWN shows the pressed state and the other three
     * restore the normal one. Only UP calls the listener, with this view as its argument.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = true;
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                setPressedStatus();
                break;

            case MotionEvent.ACTION_UP:
                setNormalStatus();
                if (onClickListener != null) {
                    onClickListener.onClick(this);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                setNormalStatus();
                break;

            case MotionEvent.ACTION_OUTSIDE:
                setNormalStatus();
                break;

            default:
                result = super.dispatchTouchEvent(ev);
                break;
        }

        return result;

    }

    /**
     * Stores the listener without calling super, so the framework never calls it. It is fired only
     * from dispatchTouchEvent on ACTION_UP.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.onClickListener = l;
    }

    /**
     * Restores the normal glyph only when one is set and leaves the current text otherwise. The
     * color is reset to iconNormalColor in every case.
     */
    private void setNormalStatus() {
        if (iconFontTextView != null) {
            if (!TextUtils.isEmpty(iconNormal)) {
                iconFontTextView.setIconText(iconNormal);
            }
            iconFontTextView.setTextColor(iconNormalColor);
        }

        if (imageView != null && imageNormal != null) {
            imageView.setImageDrawable(imageNormal);
        }
    }


    private void setPressedStatus() {
        if (iconFontTextView != null) {
            if (!TextUtils.isEmpty(iconPressed)) {
                iconFontTextView.setIconText(iconPressed);
            }
            // -1 is the int value of Color.WHITE, which init also uses as the default pressed
            // color. With no pressed color configured, or with white chosen, the glyph keeps its
            // current color while pressed.
            if (iconPressedColor != -1) {
                iconFontTextView.setTextColor(iconPressedColor);
            }
        }
        if (imageView != null && imagePressed != null) {
            imageView.setImageDrawable(imagePressed);
        }
    }


    /**
     * The argument is applied as pixels. If initIconTextView creates the glyph view here, it picks
     * up the new iconSize at creation as well, and update then re-adds the view.
     */
    public void setIconTextSize(int sp) {
        this.iconSize = sp;
        initIconTextView();
        iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sp);
        update();

    }

    /**
     * initIconTextView must run before the glyph is set, because a view built from code may not
     * have a glyph view yet.
     */
    public void setNormalIconText(String icontext) {
        this.iconNormal = icontext;
        initIconTextView();
        iconFontTextView.setIconText(iconNormal);
        update();

    }

    /**
     * Only stores the glyph, which appears on the next ACTION_DOWN through setPressedStatus. The
     * glyph view is still created if missing, and the layout is rebuilt.
     */
    public void setPressedIconText(String icontext) {
        this.iconPressed = icontext;
        initIconTextView();
        update();

    }

    public void setNormalIconColor(int whichColor) {
        this.iconNormalColor = whichColor;
        initIconTextView();
        iconFontTextView.setTextColor(whichColor);
        update();

    }


    /**
     * The new color is stored for setPressedStatus and takes effect on the next press. It is
     * skipped there when it equals -1.
     */
    public void setPressedIconColor(int whichColor) {
        this.iconPressedColor = whichColor;
        initIconTextView();
        update();

    }

    /**
     * Creates the caption on demand, so a caption can be added to a view that had none, and then
     * rebuilds the layout to place it.
     */
    public void setText(String text) {
        this.text = text;
        initTextView();
        textView.setText(text);
        update();

    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        initTextView();
        textView.setTextColor(textColor);

        update();

    }

    /**
     * Only this layout's direct children and the icon are removed and rebuilt from the current
     * fields. Other views nested in the wrapper stay attached to it.
     */
    public void update() {
        //remove the old add the new
        removeAllViews();
        // removeAllViews detaches the wrapper from this layout but not the glyph from the wrapper.
        // The glyph must leave the wrapper before it is added again, because a view that already
        // has a parent cannot be added to another. The CircleView stays in the wrapper and is
        // reused.
        if (relativeLayout != null && iconFontTextView != null) {
            relativeLayout.removeView(iconFontTextView);
        }
        if (VERTICAL == getOrientation()) {
            initVertical(getContext());
        } else {
            initHorizontal(getContext());
        }

    }

    /**
     * Builds the glyph view once, from iconNormal, iconNormalColor and iconSize as they are at
     * that moment. Later calls do nothing, so a later change must also be set on the view
     * directly, as the public setters do.
     */
    public void initIconTextView() {
        if (iconFontTextView == null) {
            iconFontTextView = new SHIconFontTextView(getContext());
            if (!TextUtils.isEmpty(iconNormal)) {
                iconFontTextView.setIconText(iconNormal);
            }
            iconFontTextView.setTextColor(iconNormalColor);
            iconFontTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
            iconFontTextView.setGravity(Gravity.CENTER);
        }
    }

    /**
     * Builds the caption view only once, taking text, textSize and textColor as they are at that
     * moment.
     */
    public void initTextView() {
        if (textView == null) {
            textView = new TextView(getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            if (!TextUtils.isEmpty(text)) {
                textView.setText(text);
            }
            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);
        }

    }

    /**
     * Only stores the type, which decides the initVertical branch on the next update. No
     * CircleView is created or changed here.
     */
    public void setBackgroundType(int backgroundType) {
        this.backgroundType = backgroundType;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setBackGroundColor(int color) {
        this.backgroundColor = color;

    }
}
