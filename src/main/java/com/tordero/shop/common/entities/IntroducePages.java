/*
 * Public-field holder for a page, its URL, start and end time strings and an interval.
 */
package com.tordero.shop.common.entities;

public class IntroducePages {
    public String page;
    public String endTime;
    public String url;
    public String startTime;
    public int interval;
}
