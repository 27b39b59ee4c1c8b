/*
 * Builds a list header that shows either one static banner image or an auto-playing carousel,
 * depending on how many banner entries setData receives. The constructor inflates the layout
 * detached, sizes the banner to three quarters of the screen width and adds the layout as its
 * child. setData stores the list and calls updateBannerView, which picks the display mode.
 * updateBannerView also installs click handlers that log tracking events and open each entry's
 * scheme, and it logs each carousel page as it is shown.
 */
package com.lorleria.xigua.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.BannerInfo;
import com.lorleria.xigua.net.data.GetVideoListRes;
import com.lorleria.xigua.utils.PrefsUtil;
import com.lorleria.xigua.utils.ScreenUtils;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.utils.UrlRouter;

import java.util.List;

public class ChosenHeadView extends LinearLayout{
    private Context mContext;
    private LinearLayout mRoot;
    private HomePageBanner mBannerView;     //banner
    private ImageView mBannerDefault;       //默认banner
    private GetVideoListRes mRes;           //头部banner数据
    /**
     * Last carousel index reported in a banner_show event, so the same banner is not logged twice
     * in a row. The value -1 means nothing has been logged yet.
     */
    private int mLastPosition = -1;
    /**
     * Counter that is consumed whenever the carousel reports position 0; see OnBannerShow.
     */
    private int mBannerStartPosition = -1;

    private List<BannerInfo> mBannerList;

    public int getVisibleHeight() {
        return mRoot.getHeight();
    }

    public ChosenHeadView(Context context) {
        this(context, null);
    }

    public ChosenHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChosenHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with no parent, so initView can add it with explicit MATCH_PARENT width and
        // WRAP_CONTENT height instead of the layout root's own params.
        mRoot = (LinearLayout) mInflater.inflate(R.layout.chosen_head_view_sec, null);
        initView();
    }

    private void initView(){
        mBannerView = (HomePageBanner) mRoot.findViewById(R.id.banner_view);
        mBannerView.setBannerStyle(HomePageBanner.CIRCLE_INDICATOR);
        mBannerView.setIndicatorGravity(HomePageBanner.CENTER);
        mBannerView.isAutoPlay(true);

        //修正banner的长宽比例为4:3
        int width = ScreenUtils.getScreenWidth(mContext);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mBannerView.getLayoutParams();
        // The height is 75% of the screen width, so a 1080-pixel-wide screen gives 810 pixels. The
        // cast requires the banner's parent in the layout to be a FrameLayout.
        params.height = (int) (width * 0.75);
        mBannerView.setLayoutParams(params);

        //默认banner
        mBannerDefault = (ImageView) mRoot.findViewById(R.id.banner_default);
        FrameLayout.LayoutParams paramsDefault = (FrameLayout.LayoutParams)mBannerView.getLayoutParams();
        paramsDefault.height = (int) (width * 0.75);
        mBannerDefault.setLayoutParams(paramsDefault);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mRoot, layoutParams);
    }

    public void setBannerAutoPlay(boolean isAutoPlay){
        mBannerView.isAutoPlay(isAutoPlay);
    }

    public void setData(List<BannerInfo> data){
        mBannerList = data;
        mBannerView.setmBannerList(mBannerList);
        // Autoplay is switched back on whenever new data arrives, which overrides an earlier
        // setBannerAutoPlay(false).
        mBannerView.isAutoPlay(true);

        updateBannerView();
    }

    /**
     * UrlRouter receives the context cast to Activity, so this view must be created with an
     * Activity. Afterwards, banner is recorded as the source for the video-detail and video-view
     * keys.
     */
    private void goToScheme(String scheme){
        UrlRouter.openUrl((Activity) mContext, scheme);
        PrefsUtil.putValue(mContext, "key_video_detail_join", "banner");
        PrefsUtil.putValue(mContext, "key_video_view", "banner");
    }

    private void updateBannerView(){
        if(mBannerView != null){
            // Null or empty data shows the default image with its click action removed.
            if(mBannerList == null || mBannerList.isEmpty()){
                //没有banner
                mBannerView.setVisibility(View.GONE);
                mBannerDefault.setVisibility(View.VISIBLE);
                mBannerDefault.setOnClickListener(null);
            }else if(mBannerList.size() == 1){
                //只有一个banner
                mBannerView.setVisibility(View.GONE);
                mBannerDefault.setVisibility(View.VISIBLE);
                mBannerDefault.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BannerInfo info = mBannerList.get(0);
                        TrackManager.traceMap(getContext(),
                                TrackManager.BANNER_CLICK,
                                TrackManager.KEY_BANNER_TYPE,
                                info.getReccontentid());
                        goToScheme(info.getScheme());
                    }
                });

                ImageLoader.getInstance().loadUrlImage(mContext, mBannerList.get(0).getIconurl(), mBannerDefault);
            }else{
                //有多个banner
                mBannerView.setVisibility(View.VISIBLE);
                mBannerDefault.setVisibility(View.GONE);

                mBannerView.setImages(mBannerList, null);
                if(mBannerView != null){
                    mBannerView.setOnBannerClickListener(new HomePageBanner.OnBannerClickListener() {
                        @Override
                        public void OnBannerClick(View view, int position) {
                            // Click positions are treated as one-based: position 1 maps to the
                            // first entry of mBannerList.
                            BannerInfo info = mBannerList.get(position - 1);
                            TrackManager.traceMap(getContext(),
                                    TrackManager.BANNER_CLICK,
                                    TrackManager.KEY_BANNER_TYPE,
                                    info.getReccontentid());
                            // Logs the same click a second time through traceOneParam, with the
                            // banner's content id as a string.
                            TrackManager.traceOneParam("banner_click",
                                    "param_bannerid",
                                    String.valueOf(info.getReccontentid()));
                            goToScheme(info.getScheme());
                        }

                        @Override
                        public void OnBannerShow(int position) {
                            // Position 0 is replaced by the current mBannerStartPosition, which is
                            // then incremented from its start value of -1. The first report of 0
                            // becomes -1 and is clamped to 0. The second becomes 0, and the third
                            // becomes 1.
                            if(position == 0){
                                position = mBannerStartPosition++;
                            }
                            // Any index outside the list falls back to the first banner, so the
                            // lookup below stays within range.
                            if(position >= mBannerList.size() || position < 0){
                                position = 0;
                            }
                            // Only a change of position logs banner_show, so repeated reports of
                            // the same page are counted once.
                            if(mLastPosition != position){
                                mLastPosition = position;
                                TrackManager.traceOneParam("banner_show",
                                        "param_bannerid",
                                        String.valueOf(mBannerList.get(position).getReccontentid()));
                            }
                        }
                    });
                }
            }
        }
    }
}
