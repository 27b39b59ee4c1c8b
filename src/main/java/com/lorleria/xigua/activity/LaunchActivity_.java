/*
 * Attaches the launch screen's layout to LaunchActivity and fills its view fields once that layout
 * exists. onCreate makes this activity's own notifier the current one, registers the activity as
 * its listener, runs the parent's onCreate, restores the previous notifier, and only then sets the
 * layout. Each setContentView variant fires the notifier, which calls onViewChanged to look up the
 * views and wire the skip click before initCommon runs.
 */
package com.lorleria.xigua.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorleria.xigua.R;
import com.lorleria.xigua.ui.PageIndicator;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LaunchActivity_
        extends LaunchActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds the one listener registered in init_ and is fired after every setContentView overload,
     * so the view fields are looked up again whenever the content changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping this notifier in before init_ makes registerOnViewChangedListener attach to
        // this instance's notifier instead of whichever was current. The old notifier is put back
        // right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_launch);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is assigned before initCommon is called, so code it triggers sees the bound
        // views. A lookup gives null when the id is absent from the layout.
        pageIndicator = ((PageIndicator) hasViews.findViewById(R.id.page_indicator));
        splashImage = ((ImageView) hasViews.findViewById(R.id.channel_logo));
        guidePager = ((ViewPager) hasViews.findViewById(R.id.guide_viewpager));
        guideFooter = hasViews.findViewById(R.id.tv_pass);
        scaleImage = ((ImageView) hasViews.findViewById(R.id.launch_img));
        fadeImage = ((ImageView) hasViews.findViewById(R.id.blur_img));
        guideLayout = ((RelativeLayout) hasViews.findViewById(R.id.guide_layout));
        if (guideFooter != null) {
            guideFooter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LaunchActivity_.this.onSkipClick();
                }
            });
        }
        initCommon();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Devices below API 5 do not dispatch the back key to onBackPressed themselves
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }
}
