/*
 * Binds a list of RedEnvelopeItem records to RecyclerView rows, picking colors, background and
 * caption from each item's type, and showing a grab icon only to non-anchor viewers for items
 * whose isOpen flag is set. Callers hand over the list through setData and a click callback
 * through setListener; onBindViewHolder reads the list by position and passes the tapped item's id
 * to the listener.
 */
package com.tordero.livechat.module.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.livechat.module.entities.RedEnvelopeItem;
import com.tordero.shop.livechat.R;

import java.util.List;

/**
 * 红包列表数据适配器
 */
public class RedEnvelopeRVAdapter extends RecyclerView.Adapter<RedEnvelopeRVAdapter.ViewHolder> {

    private List<RedEnvelopeItem> redEnvelopeItems;
    OnItemClickListener listener;
    /**
     * Fixed at construction; when true, no row ever shows the grab icon.
     */
    private boolean isAnchor;

    public RedEnvelopeRVAdapter(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.live_red_envelope_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Row views are recycled, so the icon is hidden first; otherwise a reused row could keep a
        // previous item's icon.
        final RedEnvelopeItem item = redEnvelopeItems.get(position);

        //显示抢红包状态，根据item上的isOpen字段
        holder.redEnvelopeRobIc.setVisibility(View.INVISIBLE);
        holder.redEnvelopeType.setText(item.isNeedFollow() ? "粉丝红包" : "直播间红包");
        // Only type 2 gets the orange #FF9900 style; every other value, unknown ones included,
        // falls to the red #F93450 style.
        if (item.getType() == 2) {
            //拼手气红包
            holder.redEnvelopeType.setTextColor(Color.parseColor("#FF9900"));
            holder.timeAndDesc.setTextColor(Color.parseColor("#FF9900"));
            holder.timeAndDesc.setText(item.getSendTimeStr() + " 主播发送了一个拼手气");
            holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.mipmap.red_envelope_ping_bg));
            // Example: with isAnchor false and isOpen true the icon shows; with isAnchor true it
            // stays hidden whatever isOpen holds.
            if (!isAnchor && item.isOpen()) {
                holder.redEnvelopeRobIc.setVisibility(View.VISIBLE);
                holder.redEnvelopeRobIc.setImageDrawable(holder.itemView.getResources().getDrawable(R.mipmap.red_envelope_ping_rob_ic));
            }
        } else {
            //普通红包
            holder.redEnvelopeType.setTextColor(Color.parseColor("#F93450"));
            holder.timeAndDesc.setTextColor(Color.parseColor("#F93450"));
            holder.timeAndDesc.setText(item.getSendTimeStr() + " 主播发送了一个普通");
            holder.itemView.setBackground(holder.itemView.getResources().getDrawable(R.mipmap.red_envelope_normal_bg));
            if (!isAnchor && item.isOpen()) {
                holder.redEnvelopeRobIc.setVisibility(View.VISIBLE);
                holder.redEnvelopeRobIc.setImageDrawable(holder.itemView.getResources().getDrawable(R.mipmap.red_envelope_normal_rob_ic));
            }
        }
        // A fresh click handler captures this row's item on each bind; the listener field is read
        // only at click time, so a later setListener call still takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData is first called, yields zero rows, so onBindViewHolder
        // never reads it.
        return (null == redEnvelopeItems) ? 0 : redEnvelopeItems.size();
    }

    /**
     * Keeps the caller's list reference without copying or notifying the adapter, so the caller
     * must trigger a refresh.
     */
    public void setData(List<RedEnvelopeItem> redEnvelopeItems) {
        this.redEnvelopeItems = redEnvelopeItems;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up the three child views once per inflated row, so binds reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeAndDesc;
        TextView redEnvelopeType;
        ImageView redEnvelopeRobIc;

        ViewHolder(View view) {
            super(view);
            timeAndDesc = (TextView) view.findViewById(R.id.timestamp_and_desc);
            redEnvelopeType = (TextView) view.findViewById(R.id.red_envelope_type);
            redEnvelopeRobIc = (ImageView) view.findViewById(R.id.red_envelope_rob_ic);
        }
    }

    /**
     * Receives the tapped item's id, not its position.
     */
    public interface OnItemClickListener {
        void onItemClick(String id);
    }

}
