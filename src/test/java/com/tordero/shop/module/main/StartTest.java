/*
 * Checks the start flow. With nothing stored, launch stops on the guide; skipping it reaches main
 * with one tab per entry in the config's tab array, and a relaunch then goes straight to main.
 * Deep links choose the main tab, and a logoutVersion range in the config forces a stored user
 * out.
 */
package com.tordero.shop.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.tordero.android.storage.SHStorageManager;
import com.tordero.shop.common.config.ConfigManager;
import com.tordero.shop.common.user.UserDataManager;
import com.tordero.shop.module.guide.GuideActivity;
import com.tordero.shop.module.web.WebActivity;
import com.tordero.shop.run.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * App start: splash, guide on the first start, main tabs from the config.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheGuideThenMainTabsFromTheConfigAndTheNextStartGoesStraightToMain() {
        Phone phone = Phone.quiet().launch();
        assertTrue(phone.current() instanceof GuideActivity);

        phone.tap("guide_skip");
        assertTrue(phone.current() instanceof MainActivity);
        // The expected count is the length of the JSON array under tabBuyerHomeBar-v500, so the
        // check follows whatever that config lists.
        int tabs = JSON.parseArray(ConfigManager.getString("tabBuyerHomeBar-v500")).size();
        assertEquals(tabs, ((ViewGroup) phone.find("main_bar_container")).getChildCount());

        phone.relaunch();
        assertTrue(phone.current() instanceof MainActivity);
    }

    @Test
    public void aLinkWithATabOpensMainOnThatTab() {
        SHStorageManager.putToDisk("APP", "FIRST_INSTALL_3", false);
        // t=1 selects the second page of the main pager, counted from zero.
        Phone phone = Phone.quiet().open("showjoyshop://page.sh/main?t=1");
        assertEquals(1, ((ViewPager) phone.find("main_viewpager")).getCurrentItem());
    }

    @Test
    public void aForcedLogoutForThisVersionEndsOnLoginAndOpensNothingElse() {
        UserDataManager.setUserId(1001);
        // The value is read as a range of app versions; the running version must fall in it, so
        // launch logs out and resets the user id to 0.
        ConfigManager.putData(Collections.singletonMap("logoutVersion", "5.0.0,5.11.1"));
        Phone phone = Phone.quiet().launch();
        assertTrue(phone.current() instanceof WebActivity);
        assertTrue(phone.current().getIntent().getStringExtra("link").endsWith("shop/login/loginPage"));
        assertEquals(0, UserDataManager.getUserId());
    }
}
