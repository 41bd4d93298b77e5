/*
 * Drives a user profile screen: it binds the header, tab strip and pager, asks the presenter for
 * profile data, and rebuilds the screen when the data returns. initView wires views and listeners
 * and reads the starting tab from the "type" extra. initData subscribes to login and refresh
 * events and calls presenter.requestPersonInfo. The presenter answers through showPersonData,
 * which picks a layout variant from own and userType, sizes the header and calls handleFragments
 * to build one page and one title-plus-count tab per DarenConstant.Param. Selecting a page asks
 * for fresh numbers, which showPersonDataByNum writes into the same count views, so it only has an
 * effect after handleFragments has filled mPersonFragments and mCountViews.
 */
package com.tordero.note;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.tordero.android.rxbus.RxBus;
import com.tordero.android.utils.LogUtils;
import com.tordero.android.utils.ViewUtils;
import com.tordero.note.entities.PersonEntity;
import com.tordero.note.entities.UnreadMsgEntity;
import com.tordero.note.fragment.DarenFollowFragment;
import com.tordero.note.fragment.DarenIndexInfoFragment;
import com.tordero.note.helper.ImageLoaderHelper;
import com.tordero.note.helper.LevelHelper;
import com.tordero.note.helper.RouterHelper;
import com.tordero.note.model.DarenConstant;
import com.tordero.shop.common.InjectionManager;
import com.tordero.shop.common.SHHost;
import com.tordero.shop.common.base.BaseActivity;
import com.tordero.shop.common.base.BaseFragment;
import com.tordero.shop.common.base.BaseViewModel;
import com.tordero.shop.common.event.LoginEvent;
import com.tordero.shop.common.event.OffsetEvent;
import com.tordero.shop.common.event.RefreshEvent;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.common.util.ClipboardUtils;
import com.tordero.shop.common.util.ToastUtils;
import com.tordero.shop.common.view.ActivityTitleBar;
import com.tordero.shop.note.R;
import com.tordero.view.SHIconFontTextView;
import com.tordero.weex.event.IMChatEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * View model bound to DarenPersonPresenter; the presenter's results come back through the public
 * show* methods.
 */
public class DarenPersonModel extends BaseViewModel<DarenPersonPresenter> {

  /**
   * Profile variants that showPersonData stores in the type field; values run from 0 to 4.
   */
  public static final int TYPE_SELLER_OWN = 0;
  public static final int TYPE_SELLER_OTHER = 1;
  public static final int TYPE_OFFICIAL = 2;
  public static final int TYPE_BUYER = 3;
  public static final int TYPE_COURSE = 4;

  /**
   * Header background heights in dp, passed to adjustHeadHeight. The other-seller variant reuses
   * the own-seller height, so there is no separate constant for it.
   */
  private static final int TYPE_SELLER_OWN_HEIGHT = 170;
  private static final int TYPE_OFFICIAL_HEIGHT = 255;
  private static final int TYPE_BUYER_HEIGHT = 155;
  private static final int TYPE_COURSE_HEIGHT = 220;

  /**
   * Event bus subscription created in initView; its error handler unsubscribes it and sets it to
   * null so a later initView can subscribe again.
   */
  private Subscription offsetSubscription;

  public DarenPersonModel(BaseActivity activityCallback) {
    super(activityCallback);
  }

  private AppBarLayout mAppBar;
  private CoordinatorLayout mCl;
  private CollapsingToolbarLayout mCollapsingToolbarLayout;
  private XTabLayout mTab;
  private ViewPager mPager;
  private ImageView mAvatar;
  private TextView mName;
  private ImageView mUserLevel;
  private View mInviteCodeLayout;
  private TextView mInviteCode;
  private TextView mInviteCodeCopy;
  private View mPersonNum;
  private TextView mFollowBtn;
  private View mHeadBg;
  private SHIconFontTextView mMsg;
  private Subscription loginSubscription;
  private Subscription refreshSubscription;
  private LinearLayout mFollowLayout;
  private TextView mFollowNum;
  private LinearLayout mFansLayout;
  private TextView mFansNum;
  private LinearLayout mStarCollectLayout;
  private TextView mStarCollectNum;
  private TextView mSign;
  private View mLine;
  private SHIconFontTextView mBack;
  private TextView mShare;
  private TextView mEdit;
  private LinearLayout mTipsLayout;
  private TextView mTips;
  private TextView mSendMsgBtn;
  /**
   * Variant chosen by the last showPersonData call, one of the TYPE_* constants.
   */
  private int type = 0;
  private SwipeRefreshLayout mRefresh;
  /**
   * Index of the current tab. It starts from the "type" extra, changes on each page selection,
   * picks the tab highlighted after handleFragments, and goes into the share URL and the choice of
   * share text.
   */
  private int tabPosition = 0;

  /**
   * Rebuilt together by handleFragments; entry i of mCountViews and mTitleViews belongs to tab i,
   * and all three stay null until the first profile arrives.
   */
  private List<Fragment> mPersonFragments;
  private List<TextView> mCountViews;
  private List<TextView> mTitleViews;

  @Override
  public void initView() {
    // Reads the platform status bar height by resource name and stays 0 if the resource is
    // missing. The toolbar's top margin is set to it so the toolbar sits below the status bar.
    int statusBarHeight = 0;
    int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
    }
    Toolbar toolbar = (Toolbar) findViewById(R.id.person_toolbar);
    mRefresh = (SwipeRefreshLayout) findViewById(R.id.person_refresh);
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
    lp.topMargin = statusBarHeight;
    toolbar.setLayoutParams(lp);

    mAppBar = (AppBarLayout) findViewById(R.id.person_appbar);
    mCl = (CoordinatorLayout) findViewById(R.id.person_cl);
    mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.person_ctl);
    mTab = (XTabLayout) findViewById(R.id.person_tab);
    mPager = (ViewPager) findViewById(R.id.person_pager);
    mAvatar = (ImageView) findViewById(R.id.person_avatar);
    mUserLevel = (ImageView) findViewById(R.id.person_user_level);
    mName = (TextView) findViewById(R.id.person_name);
    mInviteCodeLayout = findViewById(R.id.person_invite_code_layout);
    mInviteCode = (TextView) findViewById(R.id.person_invite_code);
    mInviteCodeCopy = (TextView) findViewById(R.id.person_invite_code_copy);
    mPersonNum = findViewById(R.id.person_num);
    mFollowBtn = (TextView) findViewById(R.id.person_follow_btn);
    mSendMsgBtn = (TextView) findViewById(R.id.send_message_btn);
    mHeadBg = findViewById(R.id.person_head_bg);
    mMsg = (SHIconFontTextView) findViewById(R.id.person_msg);
    mFollowLayout = (LinearLayout) findViewById(R.id.person_follow_layout);
    mFollowNum = (TextView) findViewById(R.id.person_follow_num);
    mFansLayout = (LinearLayout) findViewById(R.id.person_fans_layout);
    mFansNum = (TextView) findViewById(R.id.person_fans_num);
    mStarCollectLayout = (LinearLayout) findViewById(R.id.person_star_collect_layout);
    mStarCollectNum = (TextView) findViewById(R.id.person_star_collect_num);
    mSign = (TextView) findViewById(R.id.person_sign);
    mTipsLayout = (LinearLayout) findViewById(R.id.person_follow_tips_layout);
    mTips = (TextView) findViewById(R.id.person_follow_tips);
    mEdit = (TextView) findViewById(R.id.person_edit);
    mShare = (TextView) findViewById(R.id.person_share);
    mLine = findViewById(R.id.person_line);
    mBack = (SHIconFontTextView) findViewById(R.id.person_back);

    mBack.setOnClickListener(v -> finishActivity());

    // Copies whatever invite code is currently shown, which is the value showPersonData last set.
    mInviteCodeCopy.setOnClickListener(v -> {
      String inviteCode = mInviteCode.getText().toString();
      ClipboardUtils.copy(activity, inviteCode);
      ToastUtils.toast("已复制到剪切板");
    });

    // A pull-to-refresh runs initData again, which re-subscribes and re-requests the profile; the
    // spinner stops when a RefreshEvent with action 0 arrives for page "darenquan".
    mRefresh.setOnRefreshListener(this::initData);
    // pull-to-refresh only when the app bar is fully expanded
    mAppBar.addOnOffsetChangedListener((appBarLayout, offset) -> mRefresh.setEnabled(offset == 0));

    mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        tabPosition = position;
        Bundle bundle = getParams();
        int userId = UserDataManager.getUserId();
        if (bundle != null) {
          userId = bundle.getInt("userId", userId);
        }
        presenter.requestPersonInfoByNum(String.valueOf(userId));
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });

    // Only records the wanted starting tab; handleFragments applies it later, and only if that
    // index exists.
    Bundle bundle = getParams();
    if (bundle != null) {
      tabPosition = bundle.getInt("type", 0);
    }

    // The guard keeps a repeated initView from adding a second listener while the first is still
    // active.
    if (offsetSubscription == null || offsetSubscription.isUnsubscribed()) {
      offsetSubscription = RxBus.getDefault().subscribe(OffsetEvent.class, offsetEvent -> {
        // Only offset events for page "darenquan" with action 5 are handled, and those are only
        // logged.
        if ("darenquan".equals(offsetEvent.page) && offsetEvent.action == 5) {
          LogUtils.e("dev", "offset=" + offsetEvent.offset);
        }
      }, throwable -> {
        if (offsetSubscription != null && !offsetSubscription.isUnsubscribed()) {
          offsetSubscription.unsubscribe();
          offsetSubscription = null;
        }
      });
    }
  }

  /**
   * Converts dp to pixels for the current display before resizing the header background, so 170
   * becomes about 340 px on a 2x screen.
   */
  private void adjustHeadHeight(int height) {
    FrameLayout.LayoutParams headLp = (FrameLayout.LayoutParams) mHeadBg.getLayoutParams();
    headLp.height = ViewUtils.dp2px(activity, height);
    mHeadBg.setLayoutParams(headLp);
  }

  /**
   * Caches the user id and portrait in UserDataManager. The portrait is stored only when it is
   * non-empty, so an empty headImage keeps the old one.
   */
  public void showUnreadMsgData(UnreadMsgEntity unreadMsgEntity) {
    String userId = String.valueOf(unreadMsgEntity.userId);
    if (!TextUtils.isEmpty(userId)) {
      UserDataManager.setUserId(unreadMsgEntity.userId);
    }
    String headImage = unreadMsgEntity.headImage;
    if (!TextUtils.isEmpty(headImage)) {
      UserDataManager.setPortrait(headImage);
    }
  }

  /**
   * Refreshes only the numbers under the tabs. Which number goes in which slot is fixed by the
   * page count: 2 pages show collection and follow; 3 show publish, collection and follow; 4 add
   * fans. Any other size, or a call made before handleFragments, leaves the counts unchanged.
   */
  public void showPersonDataByNum(PersonEntity personEntity) {
    mMsg.setVisibility(View.VISIBLE);
    if (mPersonFragments != null) {
      int size = mPersonFragments.size();
      if (size == 2) {
        mCountViews.get(0).setText(String.valueOf(personEntity.collectionNoteNum));
        mCountViews.get(1).setText(String.valueOf(personEntity.followNum));
      } else if (size == 3) {
        mCountViews.get(0).setText(String.valueOf(personEntity.publishNoteNum));
        mCountViews.get(1).setText(String.valueOf(personEntity.collectionNoteNum));
        mCountViews.get(2).setText(String.valueOf(personEntity.followNum));
      } else if (size == 4) {
        mCountViews.get(0).setText(String.valueOf(personEntity.publishNoteNum));
        mCountViews.get(1).setText(String.valueOf(personEntity.collectionNoteNum));
        mCountViews.get(2).setText(String.valueOf(personEntity.followNum));
        mCountViews.get(3).setText(String.valueOf(personEntity.fansNum));
      }
    }
  }

  /**
   * Picks one of five variants. Own profile with userType 1 is own seller; another user's userType
   * 1 is other seller; userType 2 is official; userType 3 is course; every other userType,
   * including 0, is buyer. Each variant sets header height, button and section visibility and its
   * Param list, then rebuilds the pages.
   */
  public void showPersonData(PersonEntity personEntity) {
    mMsg.setVisibility(View.VISIBLE);
    ImageLoaderHelper.load(activity, personEntity.headImage, mAvatar);
    mName.setText(personEntity.userName);
    LevelHelper.handleLevel(personEntity.userType, personEntity.position, mUserLevel);
    if (personEntity.own && personEntity.userType == 1) {
      type = TYPE_SELLER_OWN;
      adjustHeadHeight(TYPE_SELLER_OWN_HEIGHT);
      mFollowBtn.setVisibility(View.GONE);
      mSendMsgBtn.setVisibility(View.GONE);
      mEdit.setVisibility(View.VISIBLE);

      mSign.setVisibility(View.GONE);

      mInviteCodeLayout.setVisibility(View.VISIBLE);
      mInviteCode.setText(personEntity.inviteCode);
      mPersonNum.setVisibility(View.VISIBLE);
      mFollowLayout.setVisibility(View.VISIBLE);
      mFansLayout.setVisibility(View.VISIBLE);
      mStarCollectLayout.setVisibility(View.VISIBLE);
      mFollowNum.setText(String.valueOf(personEntity.followNum));
      mFansNum.setText(String.valueOf(personEntity.fansNum));
      // The star/collect figure is the sum of two counters; for example 12 collected and 30 liked
      // shows 42.
      mStarCollectNum.setText(String.valueOf(personEntity.collectedNum + personEntity.likedNum));
      mShare.setVisibility(View.GONE);
      mTipsLayout.setVisibility(View.GONE);
      mLine.setVisibility(View.VISIBLE);
      DarenConstant.Param[] params = DarenConstant.sellerParams;
      handleFragments(params, personEntity);
    } else if (!personEntity.own && personEntity.userType == 1) {
      type = TYPE_SELLER_OTHER;
      adjustHeadHeight(TYPE_SELLER_OWN_HEIGHT);
      mFollowBtn.setVisibility(View.VISIBLE);
      mSendMsgBtn.setVisibility(View.VISIBLE);
      mEdit.setVisibility(View.GONE);
      // Only profiles of other users get a follow button styled from followStatus.
      handleFollowStatus(personEntity.followStatus, mFollowBtn);

      mSign.setVisibility(View.GONE);

      mInviteCodeLayout.setVisibility(View.VISIBLE);
      mInviteCode.setText(personEntity.inviteCode);
      mPersonNum.setVisibility(View.VISIBLE);
      mFollowLayout.setVisibility(View.VISIBLE);
      mFansLayout.setVisibility(View.VISIBLE);
      mStarCollectLayout.setVisibility(View.VISIBLE);
      mFollowNum.setText(String.valueOf(personEntity.followNum));
      mFansNum.setText(String.valueOf(personEntity.fansNum));
      mStarCollectNum.setText(String.valueOf(personEntity.collectedNum + personEntity.likedNum));
      mShare.setVisibility(View.GONE);
      mTipsLayout.setVisibility(View.GONE);
      mLine.setVisibility(View.VISIBLE);
      DarenConstant.Param[] params = DarenConstant.sellerParams;
      handleFragments(params, personEntity);
    } else if (personEntity.userType == 2) {
      type = TYPE_OFFICIAL;
      adjustHeadHeight(TYPE_OFFICIAL_HEIGHT);
      if (personEntity.own) {
        mFollowBtn.setVisibility(View.GONE);
        mEdit.setVisibility(View.VISIBLE);
      } else {
        mFollowBtn.setVisibility(View.VISIBLE);
        mEdit.setVisibility(View.GONE);
        handleFollowStatus(personEntity.followStatus, mFollowBtn);
      }

      mSign.setVisibility(View.VISIBLE);
      handleSignText(personEntity.shopId, mSign);

      mInviteCodeLayout.setVisibility(View.GONE);
      mPersonNum.setVisibility(View.VISIBLE);
      mFollowLayout.setVisibility(View.VISIBLE);
      mFansLayout.setVisibility(View.GONE);
      mStarCollectLayout.setVisibility(View.VISIBLE);
      mFollowNum.setText(String.valueOf(personEntity.followNum));
      mStarCollectNum.setText(String.valueOf(personEntity.collectedNum + personEntity.likedNum));
      mShare.setVisibility(View.GONE);
      mTipsLayout.setVisibility(View.VISIBLE);
      mTips.setText("达人店精彩日常记录");
      mLine.setVisibility(View.GONE);
      mTab.setVisibility(View.GONE);
      DarenConstant.Param[] params = DarenConstant.officialParams;
      handleFragments(params, personEntity);
    } else if (personEntity.userType == 3) {
      type = TYPE_COURSE;
      adjustHeadHeight(TYPE_COURSE_HEIGHT);
      if (personEntity.own) {
        mFollowBtn.setVisibility(View.GONE);
        mEdit.setVisibility(View.VISIBLE);
      } else {
        mFollowBtn.setVisibility(View.VISIBLE);
        mEdit.setVisibility(View.GONE);
        handleFollowStatus(personEntity.followStatus, mFollowBtn);
      }

      mInviteCodeLayout.setVisibility(View.GONE);
      mSign.setVisibility(View.VISIBLE);
      handleSignText(personEntity.shopId, mSign);

      mPersonNum.setVisibility(View.VISIBLE);
      mFollowLayout.setVisibility(View.VISIBLE);
      mFansLayout.setVisibility(View.VISIBLE);
      mStarCollectLayout.setVisibility(View.VISIBLE);
      mFollowNum.setText(String.valueOf(personEntity.followNum));
      mFansNum.setText(String.valueOf(personEntity.fansNum));
      mStarCollectNum.setText(String.valueOf(personEntity.collectedNum + personEntity.likedNum));
      mShare.setVisibility(View.GONE);
      mTipsLayout.setVisibility(View.GONE);
      mLine.setVisibility(View.VISIBLE);
      DarenConstant.Param[] params = DarenConstant.courseParams;
      handleFragments(params, personEntity);
    } else {
      type = TYPE_BUYER;
      adjustHeadHeight(TYPE_BUYER_HEIGHT);
      mFollowBtn.setVisibility(View.GONE);
      mEdit.setVisibility(View.GONE);

      mInviteCodeLayout.setVisibility(View.GONE);
      mSign.setVisibility(View.GONE);
      mPersonNum.setVisibility(View.GONE);
      mShare.setVisibility(View.VISIBLE);
      mShare.setText("分享省钱妙招，开通达人会员～");
      mTipsLayout.setVisibility(View.VISIBLE);
      mTips.setText("这些店主有个性，好喜欢");
      mLine.setVisibility(View.GONE);
      mTab.setVisibility(View.GONE);
      DarenConstant.Param[] params = DarenConstant.buyerParams;
      handleFragments(params, personEntity);
    }

    // Listeners are set again on every call and capture this personEntity, so clicks always act on
    // the most recently shown profile.
    mFollowBtn.setOnClickListener(v -> presenter.requestFollow(String.valueOf(personEntity.userId)));
    mSendMsgBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        RxBus.getDefault().post(new IMChatEvent(activity, String.valueOf(personEntity.userId), null, null, null, null));
      }
    });
    mEdit.setOnClickListener(v -> RouterHelper.openSettingPage(activity));
    // The share text depends on userType. Type 0 gets a generic invitation. Types 1 and 3 get one
    // text on tab 0 and another on any other tab. Type 2 gets a URL with no shareShopId. Any other
    // type does nothing on click.
    mMsg.setOnClickListener(v -> {
      if (personEntity.userType == 0) {
        RouterHelper.openPersonShare(activity, "达人圈里这些店主好有才，速来围观！", "达人圈里吃喝玩乐啥都有，快快来加入吧！", SHHost.getShopMobileHost() + "weexCommon/talent-community-user-center-weex.html?userId=" + personEntity.userId + "&type=" + tabPosition + "&shareShopId=" + personEntity.currentShopId);
      } else if (personEntity.userType == 1 || personEntity.userType == 3) {
        if (tabPosition == 0) {
          RouterHelper.openPersonShare(activity, "这里有@" + personEntity.userName + "的真实生活记录，速来围观！", "哇，原来TA在达人圈这么受欢迎呢！", SHHost.getShopMobileHost() + "weexCommon/talent-community-user-center-weex.html?userId=" + personEntity.userId + "&type=" + tabPosition + "&shareShopId=" + personEntity.currentShopId);
        } else {
          RouterHelper.openPersonShare(activity, "原来@" + personEntity.userName + "的橱窗里都这么多好东西！", "店铺街让你省时省钱省力淘到超棒的宝贝！", SHHost.getShopMobileHost() + "weexCommon/talent-community-user-center-weex.html?userId=" + personEntity.userId + "&type=" + tabPosition + "&shareShopId=" + personEntity.currentShopId);
        }
      } else if (personEntity.userType == 2) {
        RouterHelper.openPersonShare(activity, "这里有@" + personEntity.userName + "的真实生活记录，速来围观！", "哇，原来TA在达人圈这么受欢迎呢！", SHHost.getShopMobileHost() + "weexCommon/talent-community-user-center-weex.html?userId=" + personEntity.userId + "&type=" + tabPosition);
      }
    });
    mFollowLayout.setOnClickListener(v -> RouterHelper.openFollowFans(activity, "follow", personEntity.userId));
    mFansLayout.setOnClickListener(v -> RouterHelper.openFollowFans(activity, "fans", personEntity.userId));
    // Only the owner's own profile opens the message center from this counter; for other profiles
    // the click does nothing.
    mStarCollectLayout.setOnClickListener(v -> {
      if (personEntity.own) {
        RouterHelper.openMessageCenter(activity, 1);
      }
    });
  }

  /**
   * Status 1 means following and 2 means mutual follow; both use the grey outlined style. Any
   * other value, including 0, shows the solid "follow" style with white text.
   */
  private void handleFollowStatus(int status, TextView btn) {
    if (status == 1) {
      btn.setText("已关注");
      btn.setBackgroundResource(R.drawable.shape_stroke_cared);
      btn.setTextColor(Color.parseColor("#808080"));
    } else if (status == 2) {
      btn.setText("相互关注");
      btn.setBackgroundResource(R.drawable.shape_stroke_cared);
      btn.setTextColor(Color.parseColor("#808080"));
    } else {
      btn.setText("+ 关注");
      btn.setBackgroundResource(R.drawable.shape_solid_uncare);
      btn.setTextColor(Color.parseColor("#ffffff"));
    }
  }

  /**
   * A few fixed shop ids get preset signature lines; every other shopId falls through to the
   * default line.
   */
  private void handleSignText(int shopId, TextView signTv) {
    if (shopId == 51295) {
      signTv.setText("「Northwind Atelier」品牌创始人，在美生活八年，爱吃爱玩爱美，不定期分享走心穿搭好物");
    } else if (shopId == 789300) {
      signTv.setText("著名心理咨询专家，中科院研究生院兼职教授。长期专注于亲子教育、家庭婚恋等领域。");
    } else if (shopId == 789323) {
      signTv.setText("多多关注我，就不会错过任何一个活动，各种奖励通知等第一时间了解哦！");
    } else if (shopId == 4366) {
      signTv.setText("社交电商达人店创始人、CEO");
    } else if (shopId == 611730) {
      signTv.setText("每天和我互动，打卡可是有超多免费礼品拿的哦，小心礼品拿到手软哇！");
    } else if (shopId == 789411) {
      signTv.setText("为你推荐店铺街百变好货，快来看看这条街上最亮的崽吧！");
    } else if (shopId == 2643912) {
      signTv.setText("凝心聚力，成己达人。建立自我，追求无我。");
    } else {//默认
      signTv.setText("帮每一种才华赢得赞赏");
    }
  }

  /**
   * Maps each Param type to a page. Types 0 to 4 become DarenIndexInfoFragment, 5 and 6 become
   * DarenFollowFragment, and anything above 6 becomes a web-page fragment for the shop. Negative
   * types add no page. The three lists are replaced here, which drops any views from an earlier
   * profile.
   */
  private void handleFragments(DarenConstant.Param[] params, PersonEntity personEntity) {
    mPersonFragments = new ArrayList<>();
    mCountViews = new ArrayList<>();
    mTitleViews = new ArrayList<>();
    int userId = personEntity.userId;
    for (DarenConstant.Param param : params) {
      int type = param.type;
      if (type >= 0 && type <= 4) {
        mPersonFragments.add(DarenIndexInfoFragment.get(type, userId));
      } else if (type >= 5 && type <= 6) {
        mPersonFragments.add(DarenFollowFragment.get(type, userId));
      } else if (type > 6) {
        // The web fragment is created by class name through reflection, and its arguments are the
        // extras of the intent built for the shop URL. If any step throws, the stack trace is
        // printed and that page is left out.
        try {
          String url = SHHost.getMobileHost() + "weexCommon/talent-community-window-weex.html?shopId=" + personEntity.shopId;
          Intent weexIntent = InjectionManager.getInjectionData().getWeexIntentByUrl(url);
          Class<?> weexClass = Class.forName("com.tordero.weex.fragment.WeexFragment");
          BaseFragment instance = (BaseFragment) weexClass.newInstance();
          Bundle extras = weexIntent.getExtras();
          if (extras == null) {
            extras = new Bundle();
          }
          // These two flags are added on top of whatever extras the intent carried; a fresh Bundle
          // is used when it carried none.
          extras.putBoolean("left_menu", false);
          extras.putBoolean("noStatusColor", true);
          instance.setArguments(extras);
          mPersonFragments.add(instance);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    // A new adapter replaces the previous pages. setupWithViewPager then creates one tab per
    // fragment, using getCount from the adapter.
    mPager.setAdapter(new IndexPagerAdapter(activity.getSupportFragmentManager()));
    mTab.setupWithViewPager(mPager);
    int len = params.length;
    // The loop runs over params, not tabs. An index with no tab, for example when a page was
    // skipped above, gets no custom view, and the count and title lists then have fewer entries
    // than params.
    for (int i = 0; i < len; i++) {
      XTabLayout.Tab tab = mTab.getTabAt(i);
      if (tab != null) {
        LinearLayout customView = new LinearLayout(activity);
        customView.setOrientation(LinearLayout.VERTICAL);
        customView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams countLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView countView = new TextView(activity);
        countView.setLayoutParams(countLp);
        TextView titleView = new TextView(activity);
        titleView.setLayoutParams(titleLp);
        // The number under each tab depends on its Param type: 3 and 4 show published notes, 2
        // shows collected notes, 5 shows follows and 6 shows fans. Any other type shows "0".
        String count = "0";
        int type = params[i].type;
        if (type == 3 || type == 4) {
          count = String.valueOf(personEntity.publishNoteNum);
        } else if (type == 2) {
          count = String.valueOf(personEntity.collectionNoteNum);
        } else if (type == 5) {
          count = String.valueOf(personEntity.followNum);
        } else if (type == 6) {
          count = String.valueOf(personEntity.fansNum);
        }
        countView.setText(count);
        countView.setGravity(Gravity.CENTER);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(params[i].title);
        countView.setTextSize(14);
        countView.setTextColor(Color.parseColor("#4C4C4C"));
        titleView.setTextSize(16);
        titleView.setTextColor(Color.parseColor("#4C4C4C"));
        mCountViews.add(countView);
        mTitleViews.add(titleView);
        customView.addView(titleView);
        customView.addView(countView);
        tab.setCustomView(customView);
      }
    }

    // The selected tab's title and count turn red and the previous tab's turn back to grey.
    // Selecting a tab also moves the pager, which in turn triggers onPageSelected and a count
    // refresh.
    XTabLayout.OnTabSelectedListener onTabSelectedListener = new XTabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(XTabLayout.Tab tab) {
        int position = tab.getPosition();
        if (mCountViews != null && !mCountViews.isEmpty()) {
          mCountViews.get(position).setTextColor(Color.parseColor("#F93450"));
        }
        if (mTitleViews != null && !mTitleViews.isEmpty()) {
          mTitleViews.get(position).setTextColor(Color.parseColor("#F93450"));
        }
        mPager.setCurrentItem(position);
      }

      @Override
      public void onTabUnselected(XTabLayout.Tab tab) {
        int position = tab.getPosition();
        if (mCountViews != null && !mCountViews.isEmpty()) {
          mCountViews.get(position).setTextColor(Color.parseColor("#4C4C4C"));
        }
        if (mTitleViews != null && !mTitleViews.isEmpty()) {
          mTitleViews.get(position).setTextColor(Color.parseColor("#4C4C4C"));
        }
      }

      @Override
      public void onTabReselected(XTabLayout.Tab tab) {

      }
    };
    mTab.setOnTabSelectedListener(onTabSelectedListener);
    // Called by hand so the starting tab is highlighted and shown. It is skipped when tabPosition
    // is out of range; for example, the "type" extra 3 with only two tabs leaves no tab
    // highlighted.
    if (tabPosition < mTab.getTabCount()) {
      onTabSelectedListener.onTabSelected(mTab.getTabAt(tabPosition));
    }
  }

  @Override
  protected void initData() {
    RxBus.getDefault().post(new RefreshEvent("darenquan", 1));

    Bundle bundle = getParams();
    int userId = UserDataManager.getUserId();
    if (bundle != null) {
      userId = bundle.getInt("userId", userId);
    }
    destroySubscription(loginSubscription);
    loginSubscription = RxBus.getDefault().subscribe(LoginEvent.class, loginEvent -> presenter.requestUnreadMsg(), throwable -> {

    });
    destroySubscription(refreshSubscription);
    refreshSubscription = RxBus.getDefault().subscribe(RefreshEvent.class, refreshEvent -> {
      if ("darenquan".equals(refreshEvent.page) && refreshEvent.action == 0) {
        if (mRefresh.isRefreshing()) {
          mRefresh.setRefreshing(false);
        }
      }
    }, throwable -> {

    });
    // The profile answer arrives later through showPersonData or showPersonError.
    presenter.requestPersonInfo(String.valueOf(userId));
  }

  @Override
  protected DarenPersonPresenter getPresenter() {
    return new DarenPersonPresenter(this);
  }

  @Override
  public ActivityTitleBar getTitleBar() {
    return null;
  }

  public void showPersonError(String msg) {
    ToastUtils.toast(msg);
  }

  public void showFollowError(String msg) {
    ToastUtils.toast(msg);
  }

  /**
   * Restyles the follow button with the status from the follow request; 1 or 2 give the followed
   * look, and anything else the unfollowed look.
   */
  public void showFollowSuccess(int followStatus) {
    handleFollowStatus(followStatus, mFollowBtn);
  }

  /**
   * Runs after layout via post and narrows each tab to its title width plus padding on both sides.
   * For example, a 200 px tab with an 80 px title and padding 10 gets w = 60 and margins of 50. It
   * needs an mTitleViews entry for every tab child; any exception is only printed.
   */
  private void setTabWidth(final TabLayout tabLayout, final int padding) {
    tabLayout.post(() -> {
      try {
        LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
          View tabView = mTabStrip.getChildAt(i);
          TextView textView = mTitleViews.get(i);
          int contentWidth = textView.getMeasuredWidth();
          // A title not yet laid out reports width 0, so it is measured with no limits to get its
          // natural width.
          if (contentWidth == 0) {
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            contentWidth = textView.getMeasuredWidth();
          }

          LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabView.getLayoutParams();
          int w = (tabView.getMeasuredWidth() - contentWidth) / 2;
          layoutParams.leftMargin = w - padding;
          layoutParams.rightMargin = w - padding;

          tabView.setLayoutParams(layoutParams);
          tabView.invalidate();
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    });
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  /**
   * Pages come straight from mPersonFragments, so the pager shows no pages until handleFragments
   * has run. A new adapter is created on each rebuild instead of notifying this one.
   */
  private class IndexPagerAdapter extends FragmentPagerAdapter {
    private IndexPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int i) {
      return mPersonFragments.get(i);
    }

    @Override
    public int getCount() {
      return mPersonFragments == null ? 0 : mPersonFragments.size();
    }
  }

}
