/*
 * Feeds recommended live cards to a RecyclerView. Each card shows the cover, a status badge, the
 * viewer count, the anchor avatar and name, the title, and up to three product thumbnails with a
 * "+N" overflow label. onBindViewHolder chooses badge text, background and Lottie animations from
 * liveStatus and replayStatus, then decides how many thumbnails to show from the goods count and
 * list. setData replaces the backing list, addData appends to it, and clicks on a card are
 * forwarded to an optional OnItemClickListener with the bound RecommendLive.
 */
package com.tordero.note.live;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tordero.note.entities.LiveMultiGoods;
import com.tordero.note.entities.RecommendLive;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.shop.note.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveRecyclerAdapter extends RecyclerView.Adapter<LiveRecyclerAdapter.ViewHolder> {

    /**
     * Starts as an empty list so addData works before any setData call; after setData, this is the
     * caller's list object.
     */
    List<RecommendLive> recommendLives = new ArrayList<>();

    /**
     * This is the Context passed to the constructor, used for every image load in
     * onBindViewHolder.
     */
    Context context;

    /**
     * This listener is optional; while it is null, card clicks do nothing.
     */
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(RecommendLive recommendLive);
    }

    public LiveRecyclerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is declared final so the click listener created at the end of this method can
        // capture it.
        final RecommendLive recommendLive = recommendLives.get(position);

        // The cover is always the first entry of imageList.
        ImageLoaderHelper.load(context, recommendLive.getImageList().get(0), holder.mainIv);
        // Every branch sets the text, background and both animation views, so a recycled holder
        // never keeps the badge state from an earlier item. Status 0 and any unknown value share
        // the blue ended style, and 1 is the red live style.
        switch (recommendLive.getLiveStatus()) {
            case 0:// 0：已结束
                holder.statusTv.setText("直播已结束");
                holder.statusWrapper.setBackgroundResource(R.drawable.shape_corner_8_5_blue_bg);
                holder.playingIcLottie.setVisibility(View.GONE);
                // The playing icon is removed from layout (GONE), while the heart keeps its space
                // (INVISIBLE), so the row layout does not shift.
                holder.heartLottie.setVisibility(View.INVISIBLE);
                break;
            case 1:// 1：直播中
                holder.statusTv.setText("热门直播");
                holder.statusWrapper.setBackgroundResource(R.drawable.shape_corner_8_5_red_bg);
                holder.playingIcLottie.setVisibility(View.VISIBLE);
                holder.playingIcLottie.setAnimation("playing.json");
                // The isAnimating check keeps a holder that is already playing from calling
                // playAnimation again on each rebind.
                if (!holder.playingIcLottie.isAnimating()) {
                    holder.playingIcLottie.playAnimation();
                }
                holder.heartLottie.setVisibility(View.VISIBLE);
                // The assets folder is set before heart.json is loaded, so the animation's image
                // references resolve from heartimages.
                holder.heartLottie.setImageAssetsFolder("heartimages");
                holder.heartLottie.setAnimation("heart.json");
                if (!holder.heartLottie.isAnimating()) {
                    holder.heartLottie.playAnimation();
                }
                break;
            case 3:// 3：直播回放
                // A replay with replayStatus 1 gets the live styling and animations but an empty
                // label; any other replayStatus gets the static blue "精彩回放" badge.
                if(recommendLive.getReplayStatus() == 1){
                    holder.statusTv.setText("");
                    holder.statusWrapper.setBackgroundResource(R.drawable.shape_corner_8_5_red_bg);
                    holder.playingIcLottie.setVisibility(View.VISIBLE);
                    holder.playingIcLottie.setAnimation("playing.json");
                    if (!holder.playingIcLottie.isAnimating()) {
                        holder.playingIcLottie.playAnimation();
                    }
                    holder.heartLottie.setVisibility(View.VISIBLE);
                    holder.heartLottie.setImageAssetsFolder("heartimages");
                    holder.heartLottie.setAnimation("heart.json");
                    if (!holder.heartLottie.isAnimating()) {
                        holder.heartLottie.playAnimation();
                    }
                }else {
                    holder.statusTv.setText("精彩回放");
                    holder.statusWrapper.setBackgroundResource(R.drawable.shape_corner_8_5_blue_bg);
                    holder.playingIcLottie.setVisibility(View.GONE);
                    holder.heartLottie.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                holder.statusTv.setText("直播已结束");
                holder.statusWrapper.setBackgroundResource(R.drawable.shape_corner_8_5_blue_bg);
                holder.playingIcLottie.setVisibility(View.GONE);
                holder.heartLottie.setVisibility(View.INVISIBLE);
                break;
        }
        holder.viewerNumberTv.setText(String.valueOf(recommendLive.getViewers()));
        ImageLoaderHelper.load(context, recommendLive.getHeadImage(), holder.avatarIv);
        holder.nameTv.setText(recommendLive.getUserName());
        holder.titleTv.setText(recommendLive.getContent());

        // The displayed count starts from the reported total. A null goods list forces 0, and a
        // list shorter than 3 caps the count at its size. For example, a total of 7 with 3 listed
        // goods stays 7, while a total of 5 with a 2-item list becomes 2.
        int productCount = recommendLive.getLiveMultiGoodsNum();
        if(recommendLive.getLiveMultiGoods() != null) {
            if(recommendLive.getLiveMultiGoods().size() < 3){
                productCount = recommendLive.getLiveMultiGoods().size();
            }
        }else {
            productCount = 0;
        }
        // The overflow marker is hidden on every bind, and only the more-than-three branch shows
        // it again.
        holder.productMore.setVisibility(View.INVISIBLE);
        if (productCount == 0) {
            holder.firstProductIv.setVisibility(View.INVISIBLE);
            holder.secondProductIv.setVisibility(View.INVISIBLE);
            holder.thirdProductIv.setVisibility(View.INVISIBLE);
        } else if (productCount == 1) {
            holder.firstProductIv.setVisibility(View.VISIBLE);
            holder.secondProductIv.setVisibility(View.INVISIBLE);
            holder.thirdProductIv.setVisibility(View.INVISIBLE);
            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(0).getMainImage(), holder.firstProductIv);
        } else if (productCount == 2) {
            holder.firstProductIv.setVisibility(View.VISIBLE);
            holder.secondProductIv.setVisibility(View.VISIBLE);
            holder.thirdProductIv.setVisibility(View.INVISIBLE);
            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(0).getMainImage(), holder.firstProductIv);
            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(1).getMainImage(), holder.secondProductIv);
        } else if (productCount == 3) {
            holder.firstProductIv.setVisibility(View.VISIBLE);
            holder.secondProductIv.setVisibility(View.VISIBLE);
            holder.thirdProductIv.setVisibility(View.VISIBLE);
            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(0).getMainImage(), holder.firstProductIv);
            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(1).getMainImage(), holder.secondProductIv);
            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(2).getMainImage(), holder.thirdProductIv);
        } else if (productCount > 3) {
            holder.firstProductIv.setVisibility(View.VISIBLE);
            holder.secondProductIv.setVisibility(View.VISIBLE);
            holder.thirdProductIv.setVisibility(View.VISIBLE);
            holder.productMore.setVisibility(View.VISIBLE);

            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(0).getMainImage(), holder.firstProductIv);
            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(1).getMainImage(), holder.secondProductIv);
            ImageLoaderHelper.load(context, recommendLive.getLiveMultiGoods().get(2).getMainImage(), holder.thirdProductIv);
            // The label counts goods beyond the three thumbnails, based on the reported total. A
            // total of 7 shows "+4".
            holder.productCount.setText("+" + (recommendLive.getLiveMultiGoodsNum() - 3));
        }

        // A new listener is attached on every bind. It reads the listener field at click time, so
        // a listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(recommendLive);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list, which setData allows, reports no items instead of failing.
        return recommendLives == null ? 0 : recommendLives.size();
    }


    /**
     * The caller's list replaces the current one by reference, and no notify call is made here.
     */
    public void setData(List<RecommendLive> recommendLives) {
        this.recommendLives = recommendLives;
    }

    /**
     * This appends into the current list object, which may be the caller's list from setData, and
     * makes no notify call.
     */
    public void addData(List<RecommendLive> recommendLives) {
        this.recommendLives.addAll(recommendLives);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mainIv;
        TextView statusTv;
        View statusWrapper;
        LottieAnimationView playingIcLottie;
        TextView viewerNumberTv;
        CircleImageView avatarIv;
        TextView nameTv;
        TextView titleTv;
        LottieAnimationView heartLottie;
        ImageView firstProductIv;
        ImageView secondProductIv;
        ImageView thirdProductIv;
        TextView productCount;
        View productMore;


        /**
         * All child views are looked up once per holder, so binding never calls findViewById.
         */
        public ViewHolder(View view) {
            super(view);
            mainIv = (ImageView) view.findViewById(R.id.item_live_main_iv);
            statusTv = (TextView) view.findViewById(R.id.item_live_status_tv);
            statusWrapper = view.findViewById(R.id.item_live_status_wrapper);
            playingIcLottie = (LottieAnimationView) view.findViewById(R.id.item_live_playing_ic);
            viewerNumberTv = (TextView) view.findViewById(R.id.item_live_viewer_number);
            avatarIv = (CircleImageView) view.findViewById(R.id.item_live_avatar);
            nameTv = (TextView) view.findViewById(R.id.item_live_name);
            titleTv = (TextView) view.findViewById(R.id.item_live_title);
            heartLottie = (LottieAnimationView) view.findViewById(R.id.item_live_heart);
            firstProductIv = (ImageView) view.findViewById(R.id.item_first_product);
            secondProductIv = (ImageView) view.findViewById(R.id.item_second_product);
            thirdProductIv = (ImageView) view.findViewById(R.id.item_third_product);
            productCount = (TextView) view.findViewById(R.id.item_product_count);
            productMore = view.findViewById(R.id.item_product_more);
        }

    }

}
