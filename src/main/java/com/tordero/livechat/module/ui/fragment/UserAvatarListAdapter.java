/*
 * Keeps an in-memory list of a room's viewers and shows each as a 32dp square avatar with a 4dp
 * gap on its right. addItem and removeItem change the list and report the exact position to the
 * RecyclerView, so only that row animates. Binding loads the avatar image of the viewer at that
 * position.
 */
package com.tordero.livechat.module.ui.fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordero.android.utils.ViewUtils;
import com.tordero.livechat.liveroom.roomutil.commondef.AudienceInfo;
import com.tordero.livechat.module.helper.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The avatars of a room's viewers, newest first; the pusher and a viewer already shown are
 * left out.
 */
public class UserAvatarListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    private final String mPusherId;
    /**
     * Index 0 holds the viewer added last. The userIDs in it are unique, and none equals
     * mPusherId.
     */
    private final List<AudienceInfo> mAudiences = new ArrayList<>();

    public UserAvatarListAdapter(Context context, String pusherId) {
        mContext = context;
        mPusherId = pusherId;
    }

    /**
     * Null input, the pusher's own id and an id already in the list are all ignored, and the
     * duplicate check is a linear scan. A new viewer goes to the front, so adding A and then B
     * shows B, A.
     */
    public void addItem(AudienceInfo audienceInfo) {
        if (audienceInfo == null || TextUtils.equals(audienceInfo.userID, mPusherId)) {
            return;
        }
        for (AudienceInfo shown : mAudiences) {
            if (TextUtils.equals(shown.userID, audienceInfo.userID)) {
                return;
            }
        }
        mAudiences.add(0, audienceInfo);
        notifyItemInserted(0);
    }

    /**
     * Removes only the first entry with this id and stops there. An id that is not in the list
     * changes nothing.
     */
    public void removeItem(String userId) {
        for (int i = 0; i < mAudiences.size(); i++) {
            if (TextUtils.equals(mAudiences.get(i).userID, userId)) {
                mAudiences.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView avatar = new ImageView(mContext);
        int size = ViewUtils.dp2px(mContext, 32);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.rightMargin = ViewUtils.dp2px(mContext, 4);
        avatar.setLayoutParams(params);
        // This light grey background sits behind the avatar and shows until the image loads.
        avatar.setBackgroundColor(0xFFDDDDDD);
        return new RecyclerView.ViewHolder(avatar) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageLoaderHelper.load(mContext, mAudiences.get(position).userAvatar, (ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return mAudiences.size();
    }
}
