/*
 * Binds each LiveInfo row of a RecyclerView list to the layout_living_item layout, showing its
 * head image and user name, and forwards taps on the row's enter-room view to a single
 * OnItemClickListener set through setListener.
 */
package com.tordero.note.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.shop.common.base.BaseAdapter;
import com.tordero.shop.common.base.BaseViewHolder;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.note.model.LiveInfo;
import com.tordero.shop.note.R;

public class LivingRVAdapter extends BaseAdapter<LiveInfo, BaseViewHolder> {
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(LiveInfo liveInfo);
    }

    public LivingRVAdapter() {
        super(R.layout.layout_living_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveInfo item) {
        ImageView imageView = (ImageView) helper.getImageView(R.id.living_item_avatar);
        ImageLoaderHelper.load(mContext, item.getHeadImage(), imageView);
        TextView name = (TextView) helper.getTextView(R.id.living_item_name);
        name.setText(item.getUserName());
        // A fresh click listener is attached on every bind so it captures that row's item; the
        // listener field is read at click time, so setListener may come after binding, and with no
        // listener a tap does nothing.
        helper.getView(R.id.enter_living_room).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(item);
                }
            }
        });
    }

    public void setListener(OnItemClickListener l) {
        this.listener = l;
    }
}
