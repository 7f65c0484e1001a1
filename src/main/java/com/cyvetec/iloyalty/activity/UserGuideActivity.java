package com.cyvetec.iloyalty.activity;

import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import app.account.UserGuidePagerAdapter;

import app.content.ContentExtrasStore;

import base.BaseActivity;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.cyvetec.iloyalty.activity.login.MemberOptionActivity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user guide pages from ContentExtrasStore in a swipeable pager with a circle indicator.
 * It also notes whether the launching intent carried FROM_MAIN_SECTION, so isFromMainSection can
 * report it. With no guide pages it opens MemberOptionActivity and finishes instead.
 */
public class UserGuideActivity extends BaseActivity {
    List guidePages = new ArrayList();
    private boolean fromMainSection;

    private void readExtras() {
        BaseBundle extras = getIntent().getExtras();
        // Only the key's presence matters; its value is ignored, so even a false value sets
        // fromMainSection.
        if (extras != null && extras.containsKey("FROM_MAIN_SECTION")) {
            this.fromMainSection = true;
        }
    }

    private void loadGuidePages() {
        List userGuides = ContentExtrasStore.getInstance().getUserGuides();
        if (userGuides.isEmpty()) {
            startActivity(new Intent(this, MemberOptionActivity.class));
            finish();
            return;
        }
        this.guidePages.addAll(userGuides);
    }

    private void setupPager() {
        ViewPager viewPager = (ViewPager) findViewById(PrimaryResourceIds.userGuidePager);
        // The offscreen limit equals the page count, so every guide page stays created while
        // swiping; with four pages the limit is 4.
        viewPager.setOffscreenPageLimit(this.guidePages.size());
        viewPager.setAdapter(new UserGuidePagerAdapter(getSupportFragmentManager(), this.guidePages, false));
        ((CirclePageIndicator) findViewById(PrimaryResourceIds.userGuideIndicator)).setViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(SecondaryResourceIds.activityUserGuide);
        readExtras();
        // finish() inside loadGuidePages does not end onCreate, so setupPager still runs with an
        // empty list.
        loadGuidePages();
        setupPager();
    }

    public boolean isFromMainSection() {
        return this.fromMainSection;
    }
}
