/*
 * Shows device images, and videos when mode is 1, in a three-column grid built in code, lets the
 * user select some, and hands the selection to the Gallery service. onCreateView reads the
 * arguments, loads every media row into items up front on the calling thread, then builds the done
 * label and the grid. items and dates are parallel lists kept newest first. selected holds the
 * chosen entries and drives both the highlight in getView and the done counter. Image loading, the
 * preview container and the final hand-off all go through Gallery.getGalleryService(), so a
 * service must be set before this fragment creates its view.
 */
package com.tordero.shop.module.photo.gallery.list;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.shop.module.photo.R;
import com.tordero.shop.module.photo.gallery.Gallery;
import com.tordero.shop.module.photo.gallery.model.GalleryImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：系统相册里的图片（mode 1 时还有视频），新的在前。点选至多 maxCount 张，
 * 单选时点一下即选好；长按预览，返回键关闭预览；“完成”把选中的交给 Gallery 的 service。
 */
public class GalleryListFragment extends Fragment {

    private static final String MAX_COUNT = "maxCount";
    private static final String MODE = "mode";

    private final List<GalleryImageInfo> items = new ArrayList<>();
    private final List<GalleryImageInfo> selected = new ArrayList<>();
    /**
     * dates.get(i) is the DATE_ADDED of items.get(i), and the list exists only to find insertion
     * points while merging query results.
     */
    private final List<Long> dates = new ArrayList<>();
    /**
     * At least 1 once onCreateView has run, and a value of 1 makes toggle select and deliver on
     * the first tap.
     */
    private int maxCount;
    private int mode;
    private TextView doneView;
    /**
     * Non-null only while a preview is showing, which is how onBackPressed knows whether there is
     * one to close.
     */
    private ImageView previewView;
    private BaseAdapter adapter;

    /**
     * The values go into the arguments Bundle so the framework can restore them when it recreates
     * the fragment.
     */
    public static GalleryListFragment newInst(int maxCount, int mode) {
        GalleryListFragment fragment = new GalleryListFragment();
        Bundle args = new Bundle();
        args.putInt(MAX_COUNT, maxCount);
        args.putInt(MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    public void addToContainer(FragmentActivity activity, int containerId) {
        // commitNow replaces whatever is in the container synchronously, so the fragment is
        // attached when this method returns.
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, this).commitNow();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing value or zero becomes 1, which turns on single-pick behaviour.
        maxCount = Math.max(1, getArguments().getInt(MAX_COUNT, 1));
        mode = getArguments().getInt(MODE, 0);
        // Loading before the views exist means items is already full when the adapter is first
        // asked for its count.
        load();
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        doneView = new TextView(getContext());
        doneView.setId(R.id.gallery_done);
        doneView.setGravity(Gravity.END);
        // These paddings are raw pixels, not dp.
        doneView.setPadding(24, 24, 24, 24);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(doneView);
        GridView grid = new GridView(getContext());
        grid.setId(R.id.gallery_grid);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The parent's width is 0 before layout, so a 240-pixel cell is used as a
                // fallback. A 1080-pixel-wide grid gives 360-pixel cells.
                int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
                // Recycled views are reused, and every property is set again below, so nothing
                // from a previous position carries over.
                ImageView image = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                image.setLayoutParams(new GridView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GalleryImageInfo info = items.get(position);
                // With the 6-pixel padding below, the background shows as a colored frame around a
                // selected image.
                image.setBackgroundColor(selected.contains(info) ? Color.parseColor("#f93450") : Color.TRANSPARENT);
                image.setPadding(6, 6, 6, 6);
                Gallery.getGalleryService().loadImg(parent.getContext(), info.getPath(), size, size, image);
                return image;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(items.get(position));
            }
        });
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                preview(items.get(position));
                // Returning true consumes the long press, so it does not also count as a tap that
                // toggles the entry.
                return true;
            }
        });
        // Zero height with weight 1 lets the grid fill all the space under the done label.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Shows the empty count at once. With maxCount 9 this is "完成(0/9)".
        updateDone();
        return root;
    }

    private void load() {
        // Both lists are cleared together so a reload neither duplicates rows nor leaves dates out
        // of step with items.
        items.clear();
        dates.clear();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false);
        if (mode == 1) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true);
        }
    }

    private void query(android.net.Uri uri, boolean video) {
        // The date column is last in both projections, so columns.length - 1 reads it either way.
        // DATA is always column 0, and for videos DURATION is column 1.
        String[] columns = video ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.VideoColumns.DURATION,
                MediaStore.MediaColumns.DATE_ADDED}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_ADDED};
        try (Cursor cursor = getContext().getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor simply yields no rows, and try-with-resources closes a non-null
            // cursor.
            while (cursor != null && cursor.moveToNext()) {
                long date = cursor.getLong(columns.length - 1);
                int i = dates.size();
                // Walks back past older dates to keep newest-first order. Rows of one query arrive
                // descending and land at the end, while videos are merged into the images by date.
                // For example, with dates [30, 20, 10], a video dated 25 goes in at index 1. On
                // equal dates the new entry goes after the existing one, so images come before
                // videos of the same date.
                while (i > 0 && dates.get(i - 1) < date) {
                    i--;
                }
                dates.add(i, date);
                // Images get duration 0, and toggle treats a duration above 0 as marking a video.
                items.add(i, new GalleryImageInfo(cursor.getString(0), video ? cursor.getLong(1) : 0));
            }
        } catch (RuntimeException e) {
            // A failing query, such as a SecurityException when storage permission is missing,
            // shows a toast and keeps any rows already read.
            Toast.makeText(getContext(), "无法读取相册", Toast.LENGTH_SHORT).show();
        }
    }

    private void toggle(GalleryImageInfo info) {
        // A second tap on a chosen entry deselects it.
        if (selected.remove(info)) {
            adapter.notifyDataSetChanged();
            updateDone();
            return;
        }
        // With maxCount 1, a tap on an unselected entry adds it and hands over the selection at
        // once.
        if (maxCount == 1) {
            selected.add(info);
            finish();
            return;
        }
        // A video may not share the selection with anything else. Checking the first chosen entry
        // is enough because no mixed selection is ever built. For example, with one image chosen,
        // tapping a video shows a toast and adds nothing.
        boolean mixed = !selected.isEmpty() && (info.getDuration() > 0 || selected.get(0).getDuration() > 0);
        if (mixed) {
            Toast.makeText(getContext(), "视频只能单独选择", Toast.LENGTH_SHORT).show();
        } else if (selected.size() >= maxCount) {
            Toast.makeText(getContext(), "最多选择" + maxCount + "张", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(info);
        }
        // The refresh runs even when nothing was added, which keeps the highlight and the counter
        // in step.
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        doneView.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void finish() {
        // Hands over a copy, so later changes to selected do not reach the receiver. The fragment
        // itself stays in place.
        Gallery.getGalleryService().onSuccess(new ArrayList<>(selected));
    }

    private void preview(GalleryImageInfo info) {
        // The container comes from the service's id looked up in the activity's views, and if none
        // is found there is no preview.
        ViewGroup container = (ViewGroup) getActivity().findViewById(Gallery.getGalleryService().getPreviewContainerId());
        if (container == null) {
            return;
        }
        previewView = new ImageView(getContext());
        previewView.setBackgroundColor(Color.BLACK);
        previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Clearing the container first means it only ever holds the newest preview.
        container.removeAllViews();
        container.addView(previewView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setVisibility(View.VISIBLE);
        // The image is requested as a square as wide as the screen, and FIT_CENTER scales it
        // inside the full-size container.
        int width = getResources().getDisplayMetrics().widthPixels;
        Gallery.getGalleryService().loadImg(getContext(), info.getPath(), width, width, previewView);
    }

    /**
     * Closes an open preview; false when there is none.
     */
    public boolean onBackPressed() {
        if (previewView == null) {
            return false;
        }
        // The parent is the container the preview was added to, and hiding it brings back the grid
        // view.
        ViewGroup container = (ViewGroup) previewView.getParent();
        container.removeView(previewView);
        container.setVisibility(View.GONE);
        // Cleared so the next back press falls through and returns false.
        previewView = null;
        return true;
    }
}
