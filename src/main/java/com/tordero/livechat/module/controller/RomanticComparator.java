package com.tordero.livechat.module.controller;

import java.util.Comparator;

/**
 * Orders the waiting gift animations: the higher priority plays first.
 */
public class RomanticComparator implements Comparator<RomanticViewModel> {
    @Override
    public int compare(RomanticViewModel a, RomanticViewModel b) {
        return Integer.compare(b.priority, a.priority);
    }
}
