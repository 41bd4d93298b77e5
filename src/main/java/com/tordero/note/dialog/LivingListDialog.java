/*
 * Shows a dialog holding a scrollable list of LiveInfo entries and relays a tap on an entry's
 * enter-room view to one OnItemClickListener. The list has to be passed through update before
 * initView runs, since initView reads mLiveInfoList once and a later call to update does not reach
 * the adapter.
 */
package com.tordero.note.dialog;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tordero.android.utils.ViewUtils;
import com.tordero.note.adapter.LivingRVAdapter;
import com.tordero.note.model.LiveInfo;
import com.tordero.shop.common.view.BaseDialogFragment;
import com.tordero.shop.note.R;

import java.util.List;

public class LivingListDialog extends BaseDialogFragment {
    private OnItemClickListener mListener;
    private List<LiveInfo> mLiveInfoList;

    @Override
    public int getContentView() {
        return R.layout.dialog_living_list;
    }

    public interface OnItemClickListener {
        void onItemClick(LiveInfo liveInfo);
    }

    @Override
    public void initView(View view) {
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.living_list_view);
        recyclerView.setBackground(activity.getResources().getDrawable(R.drawable.shape_living_bg));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ViewGroup.LayoutParams vl = recyclerView.getLayoutParams();
        // More than four entries fixes the list at 320 dp so it scrolls; with five entries the
        // height is 320 dp, while four or fewer, or no list at all, let it wrap its content.
        vl.height = (mLiveInfoList != null && mLiveInfoList.size() > 4) ? ViewUtils.dp2px(activity, 320) : ViewGroup.LayoutParams.WRAP_CONTENT;
        recyclerView.setLayoutParams(vl);
        LivingRVAdapter adapter = new LivingRVAdapter();
        // The adapter's listener forwards to mListener at tap time, so setOnItemClickListener may
        // come after initView, and with no listener a tap does nothing.
        adapter.setListener(new LivingRVAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(LiveInfo liveInfo) {
                if(mListener != null) {
                    mListener.onItemClick(liveInfo);
                }
            }
        });
        // A null list leaves the adapter empty instead of failing.
        if(mLiveInfoList != null) adapter.addData(mLiveInfoList);
        recyclerView.setAdapter(adapter);

    }

    public void update(List<LiveInfo> lives) {
        this.mLiveInfoList = lives;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mListener = onItemClickListener;
    }
}
