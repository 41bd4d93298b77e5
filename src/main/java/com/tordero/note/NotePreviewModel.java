/*
 * The picture list comes in the params under "data", with the starting page under "position".
 * mData is the one list that the pager, the index label, delete and back all read. Every change
 * rebuilds the pager through showImages with a fresh adapter. back() hands whatever remains to the
 * editor as the activity result.
 */
package com.tordero.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BasePresenter;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.note.R;

import java.util.ArrayList;

/**
 * The editor's picture preview: pages through the chosen pictures from the one tapped, removes
 * the shown one, and on back hands the remaining list to the editor (result 2, extra "data").
 */
public class NotePreviewModel extends BaseViewModel<BasePresenter> {
    private ViewPager mPager;
    private TextView mIndex;
    /**
     * Empty until initData, which replaces it with the list found in the params.
     */
    private ArrayList<String> mData = new ArrayList<>();

    public NotePreviewModel(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initView() {
        mPager = findViewById(R.id.note_preview_pager);
        mIndex = findViewById(R.id.note_preview_index);
        findViewById(R.id.note_preview_back).setOnClickListener(v -> back());
        findViewById(R.id.note_preview_delete).setOnClickListener(v -> {
            // Removes the picture on the page now shown, by its index in mData.
            mData.remove(mPager.getCurrentItem());
            // Deleting the last picture leaves the screen at once and returns an empty list.
            if (mData.isEmpty()) {
                back();
            } else {
                // The pager is rebuilt at the same index, which showImages clamps when the deleted
                // picture was the last one.
                showImages(mPager.getCurrentItem());
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The label is 1-based over the current list size: the second of four pages shows
                // "2/4".
                mIndex.setText((position + 1) + "/" + mData.size());
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getParams();
        // Without a "data" list, mData stays empty and the pager never gets an adapter.
        if (bundle != null && bundle.getStringArrayList("data") != null) {
            mData = bundle.getStringArrayList("data");
            showImages(bundle.getInt("position", 0));
        }
    }

    private void showImages(int position) {
        // A new adapter makes the pager drop its old pages and build them again from mData, so a
        // deleted picture doesn't linger on screen.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(activity);
                // Glide loads each picture into its page view asynchronously, so a page may show
                // blank until the load finishes.
                Glide.with(activity).load(mData.get(position)).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Keeps the index inside the list. With three pictures, deleting the one at index 2 leaves
        // two, and min(2, 1) = 1 shows "2/2".
        int current = Math.min(position, mData.size() - 1);
        mPager.setCurrentItem(current);
        // The label is set here because onPageSelected doesn't fire when the chosen page is
        // already the current one, such as page 0 right after setAdapter.
        mIndex.setText((current + 1) + "/" + mData.size());
    }

    public void back() {
        Intent intent = new Intent();
        // The remaining list is put under "data", the key the editor reads back, before the
        // activity finishes with the result.
        intent.putStringArrayListExtra("data", mData);
        activity.setResult(NotePreviewActivity.RESULT_CODE, intent);
        activity.finish();
    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }
}
