/*
 * Binds FollowEntity rows to the item_follow layout, showing an avatar, a level badge, a name and
 * a follow-status button whose look depends on a numeric status. Tapping the avatar opens a page
 * through RouterHelper.openDarenIndex with the row's user id. Tapping the status button passes the
 * row's status and id to the registered OnFollowListener. Once the host finishes a follow request,
 * it calls followSuccess. That writes the new status into each matching row and asks for a rebind,
 * so convert redraws the button from the updated entity.
 */
package com.tordero.note.fragment;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.shop.common.base.BaseAdapter;
import com.tordero.shop.common.base.BaseViewHolder;
import com.tordero.note.entities.FollowEntity;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.note.helper.LevelHelper;
import com.tordero.note.helper.RouterHelper;
import com.tordero.shop.note.R;

public class DarenFollowAdapter extends BaseAdapter<FollowEntity, BaseViewHolder> {

    /**
     * Optional. While it is null, taps on the status button do nothing.
     */
    private OnFollowListener followListener;

    public DarenFollowAdapter() {
        super(R.layout.item_follow);
    }

    /**
     * Runs for each bound row. Because views are recycled, every view is set again here, including
     * both click listeners, so no value is left over from a previous row.
     */
    @Override
    protected void convert(BaseViewHolder helper, FollowEntity item) {
        String avatarUrl = item.headImage;
        ImageView avatar = helper.getView(R.id.item_follow_avatar);
        ImageView levelView = helper.getView(R.id.item_follow_level);
        LevelHelper.handleLevel(item.userType, item.position, levelView);
        ImageLoaderHelper.load(mContext, avatarUrl, avatar);
        String name = item.userName;
        TextView nameTxt = helper.getView(R.id.item_follow_name);
        nameTxt.setText(name);
        TextView followStatusTxt = helper.getView(R.id.item_follow_status);
        handleFollowStatus(followStatusTxt, item.followStatus, item.userId);
        avatar.setOnClickListener(v -> {
            RouterHelper.openDarenIndex(mContext, String.valueOf(item.userId));
        });
    }

    /**
     * Statuses 1 and 2 share the grey "cared" stroke and differ only in text. Status 0 uses the
     * red "uncare" stroke. Any other value hides the button. For example, status 2 shows the
     * mutual-follow label in grey, and status 7 sets the button to GONE.
     */
    private void handleFollowStatus(TextView txt, int followStatus, int userId) {
        if (followStatus == 1) {
            txt.setVisibility(View.VISIBLE);
            txt.setBackgroundResource(R.drawable.shape_stroke_cared);
            txt.setText("已关注");
            txt.setTextColor(Color.parseColor("#808080"));
        } else if (followStatus == 2) {
            txt.setVisibility(View.VISIBLE);
            txt.setBackgroundResource(R.drawable.shape_stroke_cared);
            txt.setText("互相关注");
            txt.setTextColor(Color.parseColor("#808080"));
        } else if (followStatus == 0) {
            txt.setVisibility(View.VISIBLE);
            txt.setBackgroundResource(R.drawable.shape_stroke_uncare);
            txt.setText("+ 关注");
            txt.setTextColor(Color.parseColor("#F93450"));
        } else {
            txt.setVisibility(View.GONE);
        }

        // The listener is attached even when the button is hidden. It captures the status drawn at
        // bind time, so the host decides what to do based on what the user saw.
        txt.setOnClickListener(v -> {
            if (followListener != null) {
                followListener.onFollow(followStatus, String.valueOf(userId));
            }
        });
    }

    public void setOnFollowListener(OnFollowListener followListener) {
        this.followListener = followListener;
    }

    public interface OnFollowListener {
        void onFollow(int followStatus, String userId);
    }

    /**
     * Matches by string because the listener hands out ids as strings. For example, userId "42"
     * matches an entity whose int userId is 42. The loop does not stop at the first hit, so
     * duplicate rows are all updated, and null rows are skipped. notifyItemChanged triggers
     * convert, which redraws the button from the new status.
     */
    public void followSuccess(String userId, int followStatus) {
        int len = mData.size();
        for (int i = 0; i < len; i++) {
            FollowEntity data = mData.get(i);
            if (data != null) {
                String id = String.valueOf(data.userId);
                if (id.equals(userId)) {
                    data.followStatus = followStatus;
                    notifyItemChanged(i);
                }
            }
        }
    }
}
