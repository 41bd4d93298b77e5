/*
 * Builds a horizontal row of action items inside a caller-supplied container and keeps it in step
 * with a list of actions. The a(ViewGroup) call must come first: it stores the container and
 * context and creates the row, and a(List) does nothing until then. Each new action list is
 * compared item by item with the last one, and the row is rebuilt only on a difference. Three or
 * more actions collapse into the first item plus a "more" icon that opens a popup holding the
 * rest. Clicks dismiss any open popup and go to the listener set through a(a_2).
 */
package com.qiyukf.unicorn.ui.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qiyukf.basesdk.c.d.d;
import com.qiyukf.unicorn.R;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.h.f;
import com.qiyukf.unicorn.ui.evaluate.c;

import java.util.List;

public final class a {

    /**
     * Context taken from the container in a(ViewGroup); used for inflating views, resources and
     * the window dimming.
     */
    Context a_4;
    private ViewGroup d_3;
    /**
     * The row that holds the inline items and the "more" icon, and the anchor the popup drops down
     * from.
     */
    LinearLayout e;

    private c c;
    a_2 g;
    /**
     * Popup holding the folded actions; it is replaced on each rebuild with three or more actions.
     */
    PopupWindow f_3;
    /**
     * Last list that was rendered; a(List) compares against it to skip rebuilds.
     */
    private List<b> h;
    private UICustomization b_3;

    public interface a_2 {
        void a(b action);
    }

    public a(UICustomization uiCustomization) {
        this.b_3 = uiCustomization;
    }

    public final void a(ViewGroup container) {
        if (container == null) {
            return;
        }

        this.d_3 = container;
        this.a_4 = container.getContext();

        e = new LinearLayout(a_4);
        e.setOrientation(LinearLayout.HORIZONTAL);
        e.setGravity(Gravity.CENTER_VERTICAL);
        // Horizontal padding of d.a(10) on each side, no vertical padding.
        e.setPadding(d.a(10), 0, d.a(10), 0);

        // The container is cleared so the row becomes its only child.
        this.d_3.removeAllViews();
        this.d_3.addView(e);
    }

    public final void a(a_2 actionListener) {
        this.g = actionListener;
    }

    public final void a(c evaluationHandler) {
        this.c = evaluationHandler;
    }

    public final void a(List<b> actions) {
        if (d_3 == null) {
            return;
        }

        boolean changed = true;

        // A null previous list or a different size leaves changed true; equal sizes fall back to
        // an equals check on each position.
        if (this.h != null && this.h.size() == actions.size()) {
            changed = false;

            for (int i = 0; i < this.h.size(); i++) {
                if (!this.h.get(i).equals(actions.get(i))) {
                    changed = true;
                    break;
                }
            }
        }

        if (changed) {
            this.h = actions;

            // Any popup still showing is dismissed before the popup reference can be replaced
            // below.
            a();

            // Each action gets a(a_4) before any view is built from it.
            for (final b action : this.h) {
                action.a(a_4);
            }

            e.removeAllViews();

            // up to two actions are shown directly, otherwise the rest goes into a popup
            if (this.h.size() < 3) {
                for (int i = 0; i < this.h.size(); i++) {
                    View v = a(this.h.get(i), false);

                    // Every item but the first gets a left margin of d.a(10), spacing the items
                    // apart.
                    if (i > 0) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = d.a(10);
                        v.setLayoutParams(params);
                    }

                    e.addView(v);
                }
            } else {
                // Example with four actions: action 0 is shown inline and actions 1 to 3 go into
                // the popup built by b(List).
                View view = a(this.h.get(0), false);
                e.addView(view);

                ImageView imageView = new ImageView(a_4);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(b() ? R.drawable.ysf_ic_menu_more_light : R.drawable.ysf_ic_menu_more_dark);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (f_3 != null) {
                            // The popup drops below the row, shifted left by d.a(30) and down by
                            // d.a(10); the window is then dimmed to half alpha, which the popup's
                            // dismiss listener undoes.
                            f_3.showAsDropDown(e, -d.a(30), d.a(10));

                            if (a_4 instanceof Activity) {
                                Window window = ((Activity) a_4).getWindow();
                                WindowManager.LayoutParams params = window.getAttributes();
                                params.alpha = 0.5f;
                                window.setAttributes(params);
                            }
                        }

                        if (g != null) {
                            // The listener hears about the "more" tap as its own action, after the
                            // popup has been shown.
                            g.a(new b(b.a.a));
                        }
                    }
                });

                int iconSize = (int) a_4.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconSize, iconSize);
                params.leftMargin = d.a(10);

                e.addView(imageView, params);

                b(this.h);
            }
        }
    }

    private View a(final b action, boolean inPopup) {
        // Popup items use the folded layout and always take the dark style; inline items follow
        // the title-bar style.
        int layoutId = inPopup ? R.layout.ysf_service_action_menu_item_folded : R.layout.ysf_service_action_menu_item;

        View itemView = LayoutInflater.from(a_4).inflate(layoutId, null);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.ysf_action_menu_icon);
        TextView titleView = (TextView) itemView.findViewById(R.id.ysf_action_menu_title);

        titleView.setText(action.b());

        if (!inPopup && b()) {
            iconView.setImageResource(action.e());
            titleView.setTextColor(a_4.getResources().getColorStateList(R.color.ysf_title_bar_text_color_light_selector));
        } else {
            iconView.setImageResource(action.d());
            titleView.setTextColor(a_4.getResources().getColorStateList(R.color.ysf_title_bar_text_color_dark_selector));
        }

        // A non-empty c() is passed to a_2.a with the icon view and the title-bar icon size for
        // both width and height, after the resource icon was set.
        if (!TextUtils.isEmpty(action.c())) {
            int iconSize = (int) a_4.getResources().getDimension(R.dimen.ysf_title_bar_icon_size);
            com.qiyukf.nim.uikit.a_2.a(action.c(), iconView, iconSize, iconSize);
        }

        // Titles of this action type are capped at three ems and cut with an ellipsis at the end.
        if (action.a() == b.a.b) {
            titleView.setMaxEms(3);
            titleView.setEllipsize(TextUtils.TruncateAt.END);
        }

        f.a(itemView, action.f());

        // Actions of this type also go to the evaluation handler set through a(c), when one is
        // set.
        if (action.a() == b.a.d) {
            f.a(itemView, false);

            if (c != null) {
                c.a(itemView);
            }
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so a tap on a folded item
                // closes the menu.
                a();

                if (g != null) {
                    g.a(action);
                }
            }
        });

        return itemView;
    }

    private void b(List<b> actions) {
        LinearLayout menuContainer = new LinearLayout(a_4);
        menuContainer.setOrientation(LinearLayout.VERTICAL);
        menuContainer.setBackgroundResource(R.drawable.ysf_menu_panel_background);

        // Starts at index 1 because action 0 is already inline; a divider goes before every item
        // after the first, so four actions give two dividers.
        for (int i = 1; i < actions.size(); i++) {
            final b action = actions.get(i);

            if (i > 1) {
                View divider = LayoutInflater.from(a_4).inflate(R.layout.ysf_include_divider, menuContainer, false);
                menuContainer.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, d.a(0.5f));
            }

            View itemView = a(action, true);
            menuContainer.addView(itemView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        f_3 = new PopupWindow(a_4);
        f_3.setWidth(d.a(100));
        f_3.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        f_3.setContentView(menuContainer);
        // ColorDrawable(0) is a fully transparent background, so only the panel drawable shows.
        f_3.setBackgroundDrawable(new ColorDrawable(0));
        f_3.setOutsideTouchable(false);
        f_3.setFocusable(true);

        // Restores full window alpha, matching the dimming done when the popup is shown; only an
        // Activity context has a window to restore.
        f_3.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (a_4 instanceof Activity) {
                    Window window = ((Activity) a_4).getWindow();
                    WindowManager.LayoutParams params = window.getAttributes();
                    params.alpha = 1.0f;
                    window.setAttributes(params);
                }
            }
        });
    }

    private void a() {
        if (f_3 != null && f_3.isShowing()) {
            f_3.dismiss();
        }
    }

    private boolean b() {
        // Light style only when a customization exists and its titleBarStyle is 1; a null
        // customization means dark.
        return b_3 != null && b_3.titleBarStyle == 1;
    }
}
