package com.tordero.livechat.module.controller;

import java.util.Comparator;

/**
 * Orders the waiting red rewards: the higher priority comes out of the queue first.
 */
public class RedRewardComparator implements Comparator<RedRewardViewModel> {
    @Override
    public int compare(RedRewardViewModel a, RedRewardViewModel b) {
        return Integer.compare(b.priority, a.priority);
    }
}
