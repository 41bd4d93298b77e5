/*
 * Restyles views from the JSON stored under config/style, parsed into StyleEntity on every call.
 * For an Activity it runs twice against the decor view, first with the last path segment of the
 * intent's data URI and then with the simple class name; a Fragment uses only its class name. Each
 * matching page entry styles the root and then views found by tag. Properties can recurse to a
 * view's parent or to children picked by index. Image and URL properties take effect only once
 * their adapters are set.
 */
package com.tordero.android.style;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tordero.android.storage.SHStorageManager;
import com.tordero.android.style.adapter.IOpenUrlAdapter;
import com.tordero.android.style.adapter.IStyleImageAdapter;
import com.tordero.android.style.entities.StyleEntity;
import com.tordero.android.utils.JsonUtils;
import com.tordero.android.utils.LogUtils;

import java.util.List;

/**
 * 页面样式：按配置 "style"（StyleEntity 的 JSON）给页面里的视图改背景、显隐、文字、图片和链接。
 * 页面按名称对应：页面链接的最后一段（如 "main"）或类名；视图按 tag 对应 id。
 * 显隐：0 显示，1 不可见，2 隐藏。
 */
public class StyleManager {

    private static final StyleManager instance = new StyleManager();

    private IStyleImageAdapter imageAdapter;
    private IOpenUrlAdapter openUrlAdapter;

    public static StyleManager getInstance() {
        return instance;
    }

    public void setImageAdapter(IStyleImageAdapter imageAdapter) {
        this.imageAdapter = imageAdapter;
    }

    public void setOpenUrlAdapter(IOpenUrlAdapter openUrlAdapter) {
        this.openUrlAdapter = openUrlAdapter;
    }

    public void doStyle(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        String page = activity.getIntent() != null && activity.getIntent().getData() != null
                ? activity.getIntent().getData().getLastPathSegment() : null;
        View root = activity.getWindow().getDecorView();
        // Both names are tried in turn, so where entries overlap the class-name entry is applied
        // last.
        doStyle(page, root);
        doStyle(activity.getClass().getSimpleName(), root);
    }

    public void doStyle(Fragment fragment) {
        if (fragment != null && fragment.getView() != null) {
            doStyle(fragment.getClass().getSimpleName(), fragment.getView());
        }
    }

    private void doStyle(String page, View root) {
        if (TextUtils.isEmpty(page)) {
            return;
        }
        // Read fresh on each call, so a changed config shows on the next doStyle.
        String json = SHStorageManager.get("config", "style", "");
        StyleEntity entity = TextUtils.isEmpty(json) ? null : JsonUtils.parseObject(json, StyleEntity.class);
        if (entity == null || entity.style == null) {
            return;
        }
        for (StyleEntity.StyleBean bean : entity.style) {
            // Every entry with this page name applies, not just the first.
            if (bean != null && page.equals(bean.page)) {
                apply(root, bean.properties);
                applyViews(root, bean.views);
            }
        }
    }

    private void applyViews(View root, List<StyleEntity.ViewBean> views) {
        if (views == null) {
            return;
        }
        for (StyleEntity.ViewBean bean : views) {
            // Tag lookup compares the id string with equals, searching the root and its
            // descendants.
            View view = bean == null || bean.id == null ? null : root.findViewWithTag(bean.id);
            if (view != null) {
                apply(view, bean.properties);
            }
        }
    }

    private void apply(View view, StyleEntity.ViewProperties properties) {
        if (properties == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(properties.background)) {
                view.setBackgroundColor(Color.parseColor(properties.background));
            }
            // Visibility is always set: any value other than 1 or 2 makes the view VISIBLE.
            view.setVisibility(properties.visibility == 1 ? View.INVISIBLE
                    : properties.visibility == 2 ? View.GONE : View.VISIBLE);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (properties.text != null) {
                    textView.setText(properties.text);
                }
                // Zero or below leaves the text size unchanged; positive values are in sp.
                if (properties.textSize > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, properties.textSize);
                }
                if (!TextUtils.isEmpty(properties.textColor)) {
                    textView.setTextColor(Color.parseColor(properties.textColor));
                }
            }
            if (!TextUtils.isEmpty(properties.image) && imageAdapter != null) {
                imageAdapter.setImageUrl(view, properties.image);
            }
            final String url = properties.url;
            if (!TextUtils.isEmpty(url) && openUrlAdapter != null) {
                // Replaces any click listener the view already had.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUrlAdapter.openUrl(url);
                    }
                });
            }
            // The parent entry styles the direct parent and searches its subtree by tag; a nested
            // parent entry climbs one level further.
            if (properties.parent != null && view.getParent() instanceof View) {
                View parent = (View) view.getParent();
                apply(parent, properties.parent.properties);
                applyViews(parent, properties.parent.views);
            }
            if (properties.children != null && view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (StyleEntity.ChildBean child : properties.children) {
                    // An index outside the group's range makes getChildAt return null, so that
                    // child is skipped.
                    View childView = child == null ? null : group.getChildAt(child.index);
                    if (childView != null) {
                        apply(childView, child.properties);
                        applyViews(childView, child.views);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
        }
    }
}
