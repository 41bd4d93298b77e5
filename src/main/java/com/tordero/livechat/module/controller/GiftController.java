/*
 * Queues incoming red-reward gifts and romantic effects, then shows them on three slider views and
 * one Lottie view. Red rewards wait in a priority queue. Each consume pass peeks at the head and
 * gives it to a busy slider already showing the same userId, or else to the first free slider, so
 * one sender's repeated gifts stack on one slider. The int bitmask flag records which sliders are
 * busy: execute sets a slider's bit, and onReady clears it and retries the queue. Romantic effects
 * play one at a time, and the end of each animation starts the next.
 */
package com.tordero.livechat.module.controller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;

import com.airbnb.lottie.LottieAnimationView;
import com.tordero.livechat.module.view.RedRewardSliderView;

import java.util.PriorityQueue;

public class GiftController implements RedRewardSliderView.OnListener {

    private PriorityQueue<RedRewardViewModel> redRewardQueue;
    private PriorityQueue<RomanticViewModel> romanticQueue;
    private SparseArray<RedRewardSliderView> views;
    /**
     * Bitmask of busy sliders. Its bit values equal the SparseArray keys, so a slider's key
     * doubles as its mask; for example, 0b101 means the first and third sliders are showing.
     */
    private int flag;
    private static final int FLAG_FIRST = 1;
    private static final int FLAG_SECOND = 1 << 1;
    private static final int FLAG_THIRD = 1 << 2;

    private LottieAnimationView mRomanticView;

    public GiftController(RedRewardSliderView first, RedRewardSliderView second, RedRewardSliderView third,
            LottieAnimationView romanticView) {
        // Both queues are ordered by their comparators rather than by arrival. The 8 and 3 are
        // only initial capacities, and the queues grow past them.
        redRewardQueue = new PriorityQueue<>(8, new RedRewardComparator());
        romanticQueue = new PriorityQueue<>(3, new RomanticComparator());
        views = new SparseArray<>();

        // Registering this controller as each slider's listener lets their onReady and onShow
        // callbacks drive further consumption.
        first.setListener(this);
        second.setListener(this);
        third.setListener(this);

        // The keys are the single-bit flags, so execute can OR a key straight into flag.
        views.put(FLAG_FIRST, first);
        views.put(FLAG_SECOND, second);
        views.put(FLAG_THIRD, third);

        mRomanticView = romanticView;
    }

    public void addRedRewardItem(int userId,
            String senderName,
            String senderAvatar,
            int count,
            int priority) {
        RedRewardViewModel redRewardViewModel = new RedRewardViewModel();
        redRewardViewModel.setUserId(userId);
        redRewardViewModel.setSenderName(senderName);
        redRewardViewModel.setSenderAvatar(senderAvatar);
        redRewardViewModel.setCount(count);
        redRewardViewModel.setPriority(priority);
        redRewardQueue.offer(redRewardViewModel);

        // Tries to display the queue head at once. If no slider matches or is free, it stays queued
        // until onReady or onShow retries.
        consumeRedReward(null);
    }

    public void addRomanticItem(int type, int priority) {
        RomanticViewModel romanticViewModel = new RomanticViewModel();
        romanticViewModel.setType(type);
        romanticViewModel.setPriority(priority);
        romanticQueue.offer(romanticViewModel);

        consumeRomantic();
    }

    /**
     * Handles at most one queued item per call; the rest wait for a later add, onReady or onShow.
     * Matching a busy slider is tried first, so a repeat gift from a sender updates the slider
     * already showing them instead of taking a second one.
     */
    private void consumeRedReward(RedRewardViewModel item) {
        int position;

        if (item == null) {
            item = redRewardQueue.peek();
        }

        if (item != null) {
            // 如果有相等的userId,优先对其增加数值
            position = getMatchPosition(item);
            // Positions are 1, 2 or 4, so 0 means none and any positive value is a slider key.
            if (position > 0) {
                execute(position);
            } else {
                // 否则取空闲的view
                position = getFreePosition();
                if (position > 0) {
                    execute(position);
                }
            }
        }
    }

    private void consumeRomantic() {
        String assert_name = "";
        // While an effect is playing nothing is polled. The item waits until the running
        // animation's end handler calls back in.
        if (!mRomanticView.isAnimating()) {
            RomanticViewModel romanticViewModel = romanticQueue.poll();
            if (romanticViewModel != null) {
                // Types other than 2, 3 and 4 leave the name empty, so that item has already been
                // polled and is dropped without playing anything.
                switch (romanticViewModel.getType()) {
                    case 2:
                        assert_name = "talent_live_small_heart.json";
                        break;
                    case 3:
                        assert_name = "talent_live_rainbow_bridge.json";
                        break;
                    case 4:
                        assert_name = "talent_live_meteor_shower.json";
                        break;
                }
                if (!TextUtils.isEmpty(assert_name)) {
                    mRomanticView.setAnimation(assert_name);
                    mRomanticView.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Each play adds a fresh listener, so clearing them first keeps a
                            // single end handler per run. The recursive call then plays the next
                            // queued effect.
                            mRomanticView.removeAllAnimatorListeners();
                            consumeRomantic();
                        }
                    });
                    mRomanticView.playAnimation();
                }

            }
        }
    }

    private void execute(int position) {
        // Polls instead of using the argument. Every caller reaches here right after peeking, so
        // the polled head is the item that was just matched.
        RedRewardViewModel itemModel = redRewardQueue.poll();
        if (itemModel != null) {
            RedRewardSliderView view = views.get(position);
            view.update(itemModel);
            // 标记view有消费
            this.flag |= position;
        }
    }

    /**
     * @return 匹配的位置, 0:无匹配的位置
     */
    private int getMatchPosition(RedRewardViewModel itemModel) {
        int result = 0;
        if (itemModel == null) {
            return result;
        }

        int userId = itemModel.getUserId();
        // Only busy sliders take part; a free slider is skipped even if it last showed this
        // userId.
        boolean isFirst = (this.flag & FLAG_FIRST) == FLAG_FIRST;
        boolean isSecond = (this.flag & FLAG_SECOND) == FLAG_SECOND;
        boolean isThird = (this.flag & FLAG_THIRD) == FLAG_THIRD;

        // Checked in the order first, second, third, and the first busy match wins.
        if (isFirst && userId == views.get(FLAG_FIRST).getViewModel().getUserId()) {
            result = FLAG_FIRST;
        } else if (isSecond && userId == views.get(FLAG_SECOND).getViewModel().getUserId()) {
            result = FLAG_SECOND;
        } else if (isThird && userId == views.get(FLAG_THIRD).getViewModel().getUserId()) {
            result = FLAG_THIRD;
        }
        return result;
    }

    /**
     * @return 空闲的位置, 0:无空闲的位置
     */
    private int getFreePosition() {
        int result = 0;

        // Returns the lowest clear bit. With flag 0b011 the result is FLAG_THIRD (4); with 0b111
        // it is 0.
        if ((this.flag & FLAG_FIRST) == 0) {
            result = FLAG_FIRST;
        } else if ((this.flag & FLAG_SECOND) == 0) {
            result = FLAG_SECOND;
        } else if ((this.flag & FLAG_THIRD) == 0) {
            result = FLAG_THIRD;
        }

        return result;
    }

    @Override
    public void onReady(RedRewardSliderView redRewardSliderView) {
        // Finds the slider's key by identity in the SparseArray. For the second slider the key is
        // 2, so flag 0b011 becomes 0b001.
        int position = views.keyAt(views.indexOfValue(redRewardSliderView));
        this.flag &= (~position);

        consumeRedReward(null);
    }

    @Override
    public void onShow() {
        // Retries the queue head without changing any busy bit.
        consumeRedReward(null);
    }
}
