/*
 * Drives the live section's screen. initView binds a paged vertical list of recommended lives,
 * wrapped so that a header can sit above it, and a horizontal banner strip inside that header.
 * initData then asks the presenter for page 1 of the list and for the banner data. The presenter
 * calls back into updateLiveList, updateBanner, finishLoadMore, joinLiveSuccess and showError. The
 * page field is shared by the load-more listener and updateLiveList, which replaces the list on
 * page 1 and appends otherwise. A tap on a list item, strip item or main image sends a logged-out
 * user to login, and otherwise asks the presenter to join that live.
 */
package com.tordero.note.live;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.tordero.android.utils.PriceUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.note.entities.BannerLive;
import com.tordero.note.entities.JoinLiveEntity;
import com.tordero.note.entities.LiveMultiGoods;
import com.tordero.note.entities.RecommendLive;
import com.tordero.note.helper.RouterHelper;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.image.GlideRoundTransform;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.note.R;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 达人home页里的直播
 */
public class DarenIndexLiveModel extends BaseViewModel<DarenIndexLivePresenter> {

    /**
     * Vertical list of recommended lives; its adapter is the header wrapper, not
     * liveRecyclerAdapter directly.
     */
    RecyclerView liveRecyclerView;

    LiveRecyclerAdapter liveRecyclerAdapter;

    /**
     * Wraps liveRecyclerAdapter so headerLayout can sit above the list items; change notifications
     * go through this wrapper.
     */
    HeaderAndFooterWrapper liveRecyclerWrapper;

    /* 顶部的banner推荐 */
    RecyclerView liveSaleList;

    /**
     * Adapter for the horizontal strip, which receives every banner after the first.
     */
    LiveSaleRecyclerAdapter liveSaleRecyclerAdapter;

    /**
     * Header inflated in initView, but added to the wrapper only when a non-empty banner list
     * arrives.
     */
    View headerLayout;

    /* 两种不同的样式 */
    View liveMainLeft, liveMainRight;

    /**
     * Image of the first banner, center-cropped and then passed through the round transform.
     */
    ImageView liveMainImg;

    /**
     * Status tag of the first banner; updateBanner sets its background, icon and text from the
     * live status.
     */
    View liveMainTag;
    ImageView liveMainTagIcon;
    TextView liveMainTagText;

    ImageView liveMainAvatar;

    TextView liveMainUsername;

    TextView liveMainTitle;

    /**
     * Three product slots of the first banner, filled in order by updateMainGoods; a slot is made
     * visible only when a product exists for it.
     */
    View liveMainGood1;
    ImageView liveMainGoodImg1;
    TextView liveMainGoodPrice1;

    View liveMainGood2;
    ImageView liveMainGoodImg2;
    TextView liveMainGoodPrice2;

    View liveMainGood3;
    ImageView liveMainGoodImg3;
    TextView liveMainGoodPrice3;

    /**
     * Pull-to-refresh is disabled here; only load-more is used, and finishLoadMore ends it.
     */
    SmartRefreshLayout refreshLayout;

    /**
     * Current list page, set to 1 by initData and incremented before each load-more request;
     * updateLiveList reads it to choose between replacing and appending.
     */
    int page;

    public DarenIndexLiveModel(BaseFragment context) {
        super(context);
    }

    @Override
    protected DarenIndexLivePresenter getPresenter() {
        return new DarenIndexLivePresenter(this);
    }

    @Override
    public ActivityTitleBar getTitleBar() {
        return null;
    }


    /**
     * Looks up every view and wires the adapters and listeners; updateBanner and updateLiveList
     * depend on the fields set here.
     */
    @Override
    public void initView() {
        liveRecyclerView = findViewById(R.id.live_list);
        liveRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        liveRecyclerAdapter = new LiveRecyclerAdapter(context);
        liveRecyclerAdapter.setOnItemClickListener(new LiveRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecommendLive recommendLive) {
                // Joining requires a logged-in user, so a logged-out user is sent to the login
                // screen instead.
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    //参加直播.
                    presenter.requestJoinLive(recommendLive.getNoteId());
                }

            }
        });
        // Inflated with the list as parent so layout params resolve, but not attached (false); the
        // wrapper attaches it later in updateBanner.
        headerLayout = LayoutInflater.from(context).inflate(R.layout.daren_live_header,
                liveRecyclerView, false);
        TextView liveSpecTitle = headerLayout.findViewById(R.id.live_spec_title);
        // setCompoundDrawables draws the drawable at its own bounds, so the title icon is first
        // bounded to 16 by 16 dp.
        Drawable liveSpecTitleDrawable = activity.getResources().getDrawable(R.mipmap.live_spec_title_icon);
        liveSpecTitleDrawable.setBounds(0, 0, ViewUtils.dp2px(activity, 16), ViewUtils.dp2px(activity, 16));
        liveSpecTitle.setCompoundDrawables(liveSpecTitleDrawable, null, null, null);

        liveMainLeft = headerLayout.findViewById(R.id.live_main_left);
        liveMainRight = headerLayout.findViewById(R.id.live_main_right);

        liveMainImg = headerLayout.findViewById(R.id.live_main_img);

        liveMainTag = headerLayout.findViewById(R.id.live_main_tag);
        liveMainTagIcon = headerLayout.findViewById(R.id.live_main_tag_icon);
        liveMainTagText = headerLayout.findViewById(R.id.live_main_tag_text);

        liveMainAvatar = headerLayout.findViewById(R.id.live_main_avatar);

        liveMainUsername = headerLayout.findViewById(R.id.live_main_username);

        liveMainGood1 = headerLayout.findViewById(R.id.live_main_good_1);
        liveMainGoodImg1 = headerLayout.findViewById(R.id.live_main_good_img_1);
        liveMainGoodPrice1 = headerLayout.findViewById(R.id.live_main_good_price_1);

        liveMainGood2 = headerLayout.findViewById(R.id.live_main_good_2);
        liveMainGoodImg2 = headerLayout.findViewById(R.id.live_main_good_img_2);
        liveMainGoodPrice2 = headerLayout.findViewById(R.id.live_main_good_price_2);

        liveMainGood3 = headerLayout.findViewById(R.id.live_main_good_3);
        liveMainGoodImg3 = headerLayout.findViewById(R.id.live_main_good_img_3);
        liveMainGoodPrice3 = headerLayout.findViewById(R.id.live_main_good_price_3);

        liveMainTitle = headerLayout.findViewById(R.id.live_main_title);

        liveSaleList = headerLayout.findViewById(R.id.live_sale_list);
        // Horizontal, non-reversed layout for the banner strip.
        liveSaleList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        liveSaleRecyclerAdapter = new LiveSaleRecyclerAdapter(context);
        liveSaleRecyclerAdapter.setOnItemClickListener(new LiveSaleRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BannerLive bannerLive) {
                if (!UserDataManager.isLogin()) {
                    RouterHelper.openLogin(activity);
                } else {
                    //参加直播.
                    presenter.requestJoinLive(bannerLive.getNoteId());
                }
            }
        });
        liveSaleList.setAdapter(liveSaleRecyclerAdapter);

        // The list shows the wrapper, so headers added to it appear above the recommended lives.
        liveRecyclerWrapper = new HeaderAndFooterWrapper<BannerLive>(liveRecyclerAdapter);
        liveRecyclerView.setAdapter(liveRecyclerWrapper);

        refreshLayout = findViewById(R.id.live_list_refresh);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pre-increments page so that updateLiveList sees a value above 1 and appends;
                // e.g. after initData page is 1, so the first load-more requests page 2 with 10
                // items.
                int nextPage = ++page;

                presenter.fetchLiveList(nextPage, 10);
            }
        });
    }

    @Override
    protected void initData() {
        page = 1;
        // Page size is 10 here and in load-more.
        presenter.fetchLiveList(page, 10);

        //获取顶部直播banner.
        presenter.fetchSpecSaleList();
    }

    /**
     * Fills the header from the banner list: the first banner becomes the main card, and any
     * others go to the horizontal strip. A null or empty list changes nothing, so the header is
     * never attached and the list shows without it.
     */
    public void updateBanner(List<BannerLive> bannerLives) {
        if (bannerLives != null && bannerLives.size() > 0) {
            // The header is attached only here, so it appears only once banner data exists.
            liveRecyclerWrapper.addHeaderView(headerLayout);
            liveRecyclerWrapper.notifyDataSetChanged();

            final BannerLive mainBanner = bannerLives.get(0);

            // Loads the first image of the main banner, applying CenterCrop before the round
            // transform.
            Glide.with(activity)
                    .load(mainBanner.getImageList()
                            .get(0))
                    .transform(new CenterCrop(activity), new GlideRoundTransform(activity, 9))
                    .crossFade()
                    .into(liveMainImg);
            // The listener captures the final mainBanner, so a tap joins this banner's note.
            liveMainImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!UserDataManager.isLogin()) {
                        RouterHelper.openLogin(activity);
                    } else {
                        //参加直播.
                        presenter.requestJoinLive(mainBanner.getNoteId());
                    }
                }
            });


            Drawable mainTagBg;
            // Tag style by live status: 1 gets the red background, playing GIF and hot-sale text;
            // 3 with replay status 1 gets red and the GIF but sets no text; 4 gets yellow, the
            // clock GIF and the formatted start time; every other status gets blue, the static
            // replay icon and fixed text.
            if (mainBanner.getLiveStatus() == 1) {
                mainTagBg = activity.getResources().getDrawable(R.drawable.shape_live_main_tag_red_bg);
                Glide.with(activity).load(R.mipmap.playing).asGif().into(liveMainTagIcon);
                liveMainTagText.setText("正在热卖");
            } else if (mainBanner.getLiveStatus() == 3 && mainBanner.getReplayStatus() == 1) {
                mainTagBg = activity.getResources().getDrawable(R.drawable.shape_live_main_tag_red_bg);
                Glide.with(activity).load(R.mipmap.playing).asGif().into(liveMainTagIcon);
            } else if (mainBanner.getLiveStatus() == 4) {
                mainTagBg = activity.getResources().getDrawable(R.drawable.shape_live_main_tag_yellow_bg);
                Glide.with(activity).load(R.mipmap.clock).asGif().into(liveMainTagIcon);
                // The start time is passed as epoch milliseconds to getFormattedTime.
                liveMainTagText.setText("特卖预告 | " + getFormattedTime(mainBanner.getStartTime().longValue()));
            } else {
                mainTagBg = activity.getResources().getDrawable(R.drawable.shape_live_main_tag_blue_bg);
                Glide.with(activity).load(R.mipmap.replay).into(liveMainTagIcon);
                liveMainTagText.setText("往期特卖");
            }

            liveMainTag.setBackgroundDrawable(mainTagBg);


            Glide.with(activity).load(mainBanner.getHeadImage()).into(liveMainAvatar);
            liveMainUsername.setText(mainBanner.getUserName());

            List<LiveMultiGoods> liveMultiGoods = mainBanner.getLiveMultiGoods();
            // At most three products are shown; e.g. five products fill slots 1 to 3 and the last
            // two are ignored.
            if (liveMultiGoods != null && liveMultiGoods.size() > 0) {
                int size = liveMultiGoods.size();
                if (size == 1) {
                    updateMainGoods(liveMultiGoods.get(0), liveMainGood1, liveMainGoodImg1, liveMainGoodPrice1);
                } else if (size == 2) {
                    updateMainGoods(liveMultiGoods.get(0), liveMainGood1, liveMainGoodImg1, liveMainGoodPrice1);
                    updateMainGoods(liveMultiGoods.get(1), liveMainGood2, liveMainGoodImg2, liveMainGoodPrice2);
                } else if (size >= 3) {
                    updateMainGoods(liveMultiGoods.get(0), liveMainGood1, liveMainGoodImg1, liveMainGoodPrice1);
                    updateMainGoods(liveMultiGoods.get(1), liveMainGood2, liveMainGoodImg2, liveMainGoodPrice2);
                    updateMainGoods(liveMultiGoods.get(2), liveMainGood3, liveMainGoodImg3, liveMainGoodPrice3);
                }
            } else {
                // With no products, the left part's layout params are switched to MATCH_PARENT
                // width and its percent value is overwritten, so the left part can span the
                // header.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) liveMainLeft.getLayoutParams();
                layoutParams.matchConstraintPercentWidth = -1.0f;
                layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            }

            liveMainTitle.setText(mainBanner.getContent());

            // The strip is made visible only when banners remain after the first; e.g. 4 banners
            // give the strip a subList view of items 1 to 3.
            if (bannerLives.size() > 1) {
                liveSaleList.setVisibility(View.VISIBLE);
                liveSaleRecyclerAdapter.setData(bannerLives.subList(1, bannerLives.size()));
                liveSaleRecyclerAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Shows one product slot: the image is cropped and rounded, and a price label is set. The
     * activity min price is used when activity info exists and that price is above zero, otherwise
     * the product's own min price; e.g. activity price 0 and product price 19.9 shows 19.9,
     * formatted with the pattern #.#.
     */
    private void updateMainGoods(LiveMultiGoods multiGoods, View liveGoodView, ImageView imageView, TextView priceTv) {
        liveGoodView.setVisibility(View.VISIBLE);

        Glide.with(activity)
                .load(multiGoods.getMainImage())
                .transform(new CenterCrop(activity), new GlideRoundTransform(activity, 5))
                .crossFade()
                .into(imageView);

        float price;
        if (multiGoods.getActivityInfo() != null && multiGoods.getActivityInfo().getMinPrice() > 0) {
            price = multiGoods.getActivityInfo().getMinPrice();
        } else {
            price = multiGoods.getMinPrice();
        }
        priceTv.setText("专享价:¥" + PriceUtils.formatPrice(price, "#.#"));
    }

    /**
     * Called for each successful list response: page 1 replaces the adapter data and later pages
     * append to it. The wrapper is notified rather than the inner adapter, so the header offset
     * stays in step.
     */
    public void updateLiveList(List<RecommendLive> recommendLives) {
        if (page == 1) {
            liveRecyclerAdapter.setData(recommendLives);
        } else {
            liveRecyclerAdapter.addData(recommendLives);
        }

        liveRecyclerWrapper.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Passes the join result and the requested noteId to LiveHelper.
     */
    public void joinLiveSuccess(JoinLiveEntity liveInfo, String noteId) {
        LiveHelper.joinLiveSuccess(activity, liveInfo, noteId);
    }



    public void showError(String message) {
        ToastUtils.toast(message);
    }

    /**
     * The presenter calls this after every list response, success or error, to end the load-more
     * state.
     */
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    /**
     * Formats an epoch-millis time as a today or tomorrow prefix plus HH:mm, and otherwise as
     * MM.dd HH:mm. The day is compared through Date's year, month and day getters in the default
     * time zone, and tomorrow means the calendar day of now plus 24 hours; e.g. a live at 20:00 on
     * the next day gives the tomorrow prefix with 20:00.
     */
    private String getFormattedTime(long todayTime) {
        final Date liveDate = new Date(todayTime);
        final Date currentDate = new Date(System.currentTimeMillis());
        // 24 * 3600 * 1000 is 86,400,000 ms, which fits in an int before it is added to the long.
        final Date tomorrowDate = new Date(System.currentTimeMillis() + 24 * 3600 * 1000);

        final SimpleDateFormat timeIntraDayFormat = new SimpleDateFormat("HH:mm");
        final SimpleDateFormat timeWithDateFormat = new SimpleDateFormat("MM.dd HH:mm");
        if (liveDate.getYear() == currentDate.getYear() && liveDate.getMonth() == currentDate.getMonth() && liveDate.getDate() == currentDate.getDate()) {
            return "今日 " + timeIntraDayFormat.format(liveDate);
        } else if (liveDate.getYear() == tomorrowDate.getYear() && liveDate.getMonth() == tomorrowDate.getMonth() && liveDate.getDate() == tomorrowDate.getDate()) {
            return "明日 " + timeIntraDayFormat.format(liveDate);
        } else {
            return timeWithDateFormat.format(liveDate);
        }
    }
}
