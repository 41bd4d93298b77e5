/*
 * Binds one BannerLive into a banner page view. createView inflates the layout and caches its
 * children in fields, and onBind then fills them, so createView must run first on the same
 * instance. Placeholder banners hide the avatar, name, title, status and bottom background while
 * keeping their space. The status text, badge background and two Lottie animations follow the live
 * status. The viewer count, avatar, name and title are set for every banner.
 */
package com.tordero.note.live;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.tordero.note.entities.BannerLive;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.shop.common.banner.holder.MZViewHolder;
import com.tordero.shop.note.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveBannerHolder implements MZViewHolder<BannerLive> {

    ImageView mainIv;
    TextView statusTv;
    View statusWrapper;
    LottieAnimationView playingIcLottie;
    TextView viewerNumberTv;

    CircleImageView avatarIv;
    TextView nameTv;
    LottieAnimationView heartLottie;
    View statusView;
    TextView titleTv;

    View bottomBg;

    @Override
    public View createView(Context context) {
        // Inflated with no parent, so the root's layout params from the XML are not applied here.
        View root = LayoutInflater.from(context).inflate(R.layout.banner_daren_live, null);
        mainIv = root.findViewById(R.id.live_banner_main_iv);

        statusTv = root.findViewById(R.id.live_status_tv);
        statusWrapper = root.findViewById(R.id.live_status_wrapper);
        playingIcLottie = root.findViewById(R.id.live_playing_ic);
        viewerNumberTv = root.findViewById(R.id.live_viewer_number);

        avatarIv = root.findViewById(R.id.live_banner_avatar);
        nameTv = root.findViewById(R.id.live_banner_name);
        titleTv = root.findViewById(R.id.live_banner_title);
        heartLottie = root.findViewById(R.id.live_banner_heart);
        statusView = root.findViewById(R.id.live_banner_status);
        bottomBg = root.findViewById(R.id.live_banner_bottom_bg);

        return root;
    }

    @Override
    public void onBind(Context context, int position, BannerLive bannerLive) {
        boolean placeHolder = bannerLive.isPlaceHolder();
        // INVISIBLE rather than GONE keeps a placeholder page the same layout size as a real one.
        avatarIv.setVisibility(placeHolder? View.INVISIBLE : View.VISIBLE);
        nameTv.setVisibility(placeHolder? View.INVISIBLE : View.VISIBLE);
        titleTv.setVisibility(placeHolder ? View.INVISIBLE : View.VISIBLE);
        statusView.setVisibility(placeHolder? View.INVISIBLE : View.VISIBLE);
        bottomBg.setVisibility(placeHolder? View.INVISIBLE : View.VISIBLE);
        // The heart starts hidden on each bind; the status switch below may show it again.
        heartLottie.setVisibility(View.GONE);

        // Loads the first image, so the image list must be non-null and non-empty.
        ImageLoaderHelper.load(context, bannerLive.getImageList().get(0) , mainIv);

        // Status 1 shows the live style with both animations, 3 depends on the replay status, and
        // 0 or any other value shows the ended style.
        switch (bannerLive.getLiveStatus()) {
            case 0:
                statusTv.setText("直播已结束");
                statusWrapper.setBackgroundResource(R.drawable.shape_corner_9_blue_bg);
                playingIcLottie.setVisibility(View.GONE);
                heartLottie.setVisibility(View.INVISIBLE);
                break;
            case 1:
                statusTv.setText("热门直播");
                statusWrapper.setBackgroundResource(R.drawable.shape_corner_9_red_bg);
                playingIcLottie.setVisibility(View.VISIBLE);
                playingIcLottie.setAnimation("playing.json");
                // An animation already running is not restarted when the view is bound again.
                if (!playingIcLottie.isAnimating()) {
                    playingIcLottie.playAnimation();
                }
                heartLottie.setVisibility(View.VISIBLE);
                // The heart animation loads its images from the heartimages assets folder, which
                // Lottie needs set for the JSON's image references.
                heartLottie.setImageAssetsFolder("heartimages");
                heartLottie.setAnimation("heart.json");
                if (!heartLottie.isAnimating()) {
                    heartLottie.playAnimation();
                }
                break;
            case 3:
                //回放
                if (bannerLive.getReplayStatus() == 1) {
                    statusTv.setText("");
                    statusWrapper.setBackgroundResource(R.drawable.shape_corner_9_red_bg);
                    playingIcLottie.setVisibility(View.VISIBLE);
                    playingIcLottie.setAnimation("playing.json");
                    if (!playingIcLottie.isAnimating()) {
                        playingIcLottie.playAnimation();
                    }
                    heartLottie.setVisibility(View.VISIBLE);
                    heartLottie.setImageAssetsFolder("heartimages");
                    heartLottie.setAnimation("heart.json");
                    if (!heartLottie.isAnimating()) {
                        heartLottie.playAnimation();
                    }
                }else{
                    statusTv.setText("精彩回放");
                    statusWrapper.setBackgroundResource(R.drawable.shape_corner_9_blue_bg);
                    playingIcLottie.setVisibility(View.GONE);
                    heartLottie.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                statusTv.setText("直播已结束");
                statusWrapper.setBackgroundResource(R.drawable.shape_corner_9_blue_bg);
                playingIcLottie.setVisibility(View.GONE);
                heartLottie.setVisibility(View.INVISIBLE);
                break;
        }
        // The viewer count is shown as the plain number.
        viewerNumberTv.setText(String.valueOf(bannerLive.getViewers()));

        ImageLoaderHelper.load(context, bannerLive.getHeadImage(), avatarIv);
        nameTv.setText(bannerLive.getUserName());
        titleTv.setText(bannerLive.getContent());

    }

}
