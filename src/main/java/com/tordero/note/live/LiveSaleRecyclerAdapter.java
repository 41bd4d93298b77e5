/*
 * Shows BannerLive items as cards inflated from item_live_sale. Each card shows the first image,
 * the content as its title, and a status tag whose background, icon and text depend on the live
 * and replay status. The host fills the list through setData or addData and registers an
 * OnItemClickListener. Tapping a card passes that card's BannerLive to the listener. For status 4,
 * getFormattedTime turns the start time into the tag text.
 */
package com.tordero.note.live;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.tordero.note.entities.BannerLive;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.shop.common.image.GlideRoundTransform;
import com.tordero.shop.note.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveSaleRecyclerAdapter extends RecyclerView.Adapter<LiveSaleRecyclerAdapter.ViewHolder> {
    Context context;
    /**
     * Starts as an empty list, so getItemCount is 0 before any data arrives. setData replaces this
     * reference, and addData appends to whichever list is current at the time.
     */
    List<BannerLive> bannerLives = new ArrayList<>();
    OnItemClickListener listener;
    public LiveSaleRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the returned item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_sale, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click listener below can capture this position's item.
        final BannerLive bannerLive = bannerLives.get(position);
        // Reads image index 0, so every item must carry a non-empty image list or this throws
        // IndexOutOfBoundsException.
        ImageLoaderHelper.load(context, bannerLive.getImageList().get(0), holder.mainIv);
        Drawable mainTagBg;
        // Status 1, and status 3 with replayStatus 1, both get the red background, the animated
        // playing icon and the same label. Status 4 gets yellow, the animated clock and its start
        // time. Every other combination falls to blue with a still replay icon.
        if (bannerLive.getLiveStatus() == 1) {
            mainTagBg = context.getResources().getDrawable(R.drawable.shape_live_item_tag_red_bg);
            Glide.with(context).load(R.mipmap.playing).asGif().into(holder.tagIcon);
            holder.tagTv.setText("正在热卖");
        } else if (bannerLive.getLiveStatus() == 3 && bannerLive.getReplayStatus() == 1) {
            mainTagBg = context.getResources().getDrawable(R.drawable.shape_live_item_tag_red_bg);
            Glide.with(context).load(R.mipmap.playing).asGif().into(holder.tagIcon);
            holder.tagTv.setText("正在热卖");
        } else if (bannerLive.getLiveStatus() == 4) {
            mainTagBg = context.getResources().getDrawable(R.drawable.shape_live_item_tag_yellow_bg);
            Glide.with(context).load(R.mipmap.clock).asGif().into(holder.tagIcon);
            holder.tagTv.setText(getFormattedTime(bannerLive.getStartTime()));
        } else {
            mainTagBg = context.getResources().getDrawable(R.drawable.shape_live_item_tag_blue_bg);
            Glide.with(context).load(R.mipmap.replay).into(holder.tagIcon);
            holder.tagTv.setText("往期特卖");
        }
        // Set after the branch so every path, including the fallback, assigns a background, and a
        // recycled holder never keeps the previous item's colour.
        holder.tagWrapper.setBackgroundDrawable(mainTagBg);
        // Loads the same first image into mainIv, center-cropping before rounding the corners with
        // radius 9, so the rounding is applied to the cropped bitmap.
        Glide.with(context).load(bannerLive.getImageList().get(0))
                .transform(new CenterCrop(context), new GlideRoundTransform(context, 9))
                .crossFade().into(holder.mainIv);
        holder.titleTv.setText(bannerLive.getContent());
        // A fresh listener is set on each bind, so a recycled view reports its current item.
        // listener is read at click time, so one registered after binding still gets clicks, and
        // while it is null a click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(bannerLive);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports 0 if setData was given null.
        return bannerLives == null ? 0 : bannerLives.size();
    }

    /**
     * Looks up the five views once per inflated card, so binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View tagWrapper;
        ImageView mainIv, tagIcon;
        TextView titleTv, tagTv;
        public ViewHolder(View view) {
            super(view);
            tagWrapper = view.findViewById(R.id.item_live_sale_tag);
            mainIv = (ImageView) view.findViewById(R.id.item_live_sale_img);
            titleTv = (TextView) view.findViewById(R.id.item_live_sale_title);
            tagIcon = (ImageView) view.findViewById(R.id.item_live_sale_tag_icon);
            tagTv = (TextView) view.findViewById(R.id.item_live_sale_tag_text);
        }
    }

    public void setData(List<BannerLive> bannerLives) {
        // Stores the caller's list itself rather than a copy, so later addData calls and outside
        // changes act on that same list.
        this.bannerLives = bannerLives;
    }

    public void addData(List<BannerLive> bannerLives) {
        this.bannerLives.addAll(bannerLives);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 展示时间
     */
    private String getFormattedTime(long time) {
        // Compares the year, month and day of the epoch-millisecond time, in the default time
        // zone, with now and with now plus 86,400,000 ms (24*3600*1000, which fits in int). For
        // example, 14:05 on today's date gives the today prefix plus "14:05", and the next date
        // gives the tomorrow prefix. Any other day, past or future, gives a two-digit month and
        // day, then "14:05", with no year.
        Date timeDate=new Date(time);
        Date dateNow = new Date(System.currentTimeMillis());
        Date dateTomorrow = new Date(System.currentTimeMillis() + 24 * 3600 * 1000);
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd HH:mm");
        if (timeDate.getYear() == dateNow.getYear() && timeDate.getMonth() == dateNow.getMonth() && timeDate.getDate() == dateNow.getDate()) {
            return "今日 " + sdf1.format(timeDate);
        } else {
            if (timeDate.getYear() == dateTomorrow.getYear() && timeDate.getMonth() == dateTomorrow.getMonth() && timeDate.getDate() == dateTomorrow.getDate()) {
                return "明日 " + sdf1.format(timeDate);
            } else {
                return sdf2.format(timeDate);
            }
        }
    }

    /**
     * Receives the BannerLive bound to the tapped card.
     */
    public interface OnItemClickListener {
        void onItemClick(BannerLive bannerLive);
    }
}
