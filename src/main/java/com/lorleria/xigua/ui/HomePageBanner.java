/*
 * Shows a looping banner of image and video pages in a ViewPager, with dot or number indicators
 * and two title lines. setImages builds count + 2 pages, with a copy of the last banner in front
 * and a copy of the first at the end, and setData installs the adapter on page 1 and starts the
 * timer. When a page settles, its video plays through the video cache proxy and holds the timer
 * off until the video completes; a page without video re-arms the timer instead. When scrolling
 * stops on a copy page, the pager jumps without animation to the real page it copies.
 * setmBannerList must supply the same banners in the same order before pages settle, since titles
 * and video links are read from it.
 */
package com.lorleria.xigua.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.danikula.videocache.HttpProxyCacheServer;
import com.lorleria.xigua.MyApplication;
import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.BannerInfo;
import com.lorleria.xigua.utils.MainThreadHandler;
import com.lorleria.xigua.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限轮播图
 */
public class HomePageBanner extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * 指示器位置：设置显示在中间
     */
    public static final int CENTER = 6;
    /**
     * 指示器位置：设置显示在左面
     */
    public static final int LEFT = 5;
    /**
     * 指示器位置：设置显示在右面
     */
    public static final int RIGHT = 7;
    /**
     * 设置banner样式：圆形指示器
     */
    public static final int CIRCLE_INDICATOR = 1;
    /**
     * 设置banner样式：圆形指示器+标题
     */
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    /**
     * 设置banner样式：数字指示器
     */
    public static final int NUM_INDICATOR = 2;
    /**
     * 设置banner样式：加载数字+标题
     */
    public static final int NUM_INDICATOR_TITLE = 3;
    /**
     * 设置banner样式：不显示指示器和标题
     */
    public static final int NOT_INDICATOR = 0;

    /**
     * LOG
     */
    public String tag = "banner";
    /**
     * 指示器
     */
    private List<ImageView> indicatorImages;
    /**
     * One video view per page, indexed like imageViews, so index i holds page i's video view; a
     * new list is built on each non-empty setImageList.
     */
    private List<BannerVideoView> mBannerVideoView;
    /**
     * The video now playing, or null; while it is non-null the timer task does not advance pages,
     * and the video's completion listener does instead.
     */
    private BannerVideoView mCurrentVideoView;
    /**
     * 指示器之间的距离 默认5px
     */
    private int mIndicatorMargin = 5;
    /**
     * 线性指示器宽度 默认4px
     */
    private int mIndicatorWidth = 4;
    /**
     * 线性指示器高度 默认4px
     */
    private int mIndicatorHeight = 4;
    /**
     * 上一个选中的位置
     */
    private int lastPosition = 1;
    /**
     * 当前位置
     */
    private int mPosition;
    /**
     * 是否循环播放
     */
    private boolean mIsLoop = true;
    /**
     * 线性指示器选中状态的资源id
     */
    private int mIndicatorSelectedResId = R.drawable.white_radius;
    /**
     * 形指示器未选中状态的资源id
     */
    private int mIndicatorUnselectedResId = R.drawable.gray_radius;

    private int mIndicatorAnimatorResId = R.anim.scale_with_alpha;

    @SuppressWarnings("unused")
    private int mIndicatorAnimatorReverseResId = 0;
    private TextView bannerTitle, numIndicator, mBigTitle, mSmallTitle;
    private LinearLayout indicator;
    private ViewPager viewPager;
    /**
     * Number of real banners; the pager holds count + 2 pages, with the real ones at pages
     * 1..count.
     */
    private int count;
    /**
     * 名称
     */
    private String[] titles;
    private int bannerStyle = CIRCLE_INDICATOR;
    /**
     * Read at each startAutoPlay, so a new value from setDelayTime applies from the next posting
     * of the task.
     */
    private int delayTime = 3000;
    /**
     * -1 means no gravity was chosen, and setData then leaves the indicator's own gravity alone.
     */
    private int gravity = -1;
    private boolean isAutoPlay = true;
    private OnPageScrollListener mPageScrollListener;
    private OnBannerClickListener listener;
    private List<View> imageViews;
    /**
     * Page the timer and the video completion listener advance from; it is resynced to the pager's
     * page whenever scrolling goes idle.
     */
    private int currentItem;
    private OnLoadImageListener imageListener;
    private MainThreadHandler handler = new MainThreadHandler();
    private List<BannerInfo> mBannerList;//传进来的数据
    private Context context;
    private HttpProxyCacheServer mProxy;
    /**
     * One-shot step to the next page that does not post itself again; startAutoPlay posts it,
     * which happens when a page without video settles. With count = 3: currentItem 1 becomes 2, 2
     * becomes 3, 3 becomes 4 (the copy of the first banner, reached with animation), and 4 or 0
     * becomes 1, set without animation.
     */
    private final Runnable task = new Runnable() {

        @Override
        public void run() {
            if (isAutoPlay && mCurrentVideoView == null) {//滚动
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                } else {
                    viewPager.setCurrentItem(currentItem);
                }
            }
        }
    };

    public HomePageBanner(Context context) {
        this(context, null);
    }

    public HomePageBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here; the proxy cache server is fetched before the layout is inflated,
     * and styled attributes are read after inflation inside initView.
     */
    public HomePageBanner(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imageViews = new ArrayList<View>();
        indicatorImages = new ArrayList<ImageView>();
        mProxy = MyApplication.getProxyCacheServer();
        initView(context, attrs);
    }

    /**
     * Adds one dot per real banner, the first one selected, which matches lastPosition starting at
     * 1 and mapping to dot 0 in onPageSelected. Old dots are cleared first, so new data does not
     * add to them.
     */
    private void createIndicator() {
        indicatorImages.clear();
        indicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorHeight);
            params.leftMargin = mIndicatorMargin;
            params.rightMargin = mIndicatorMargin;
            if (i == 0) {
                imageView.setImageResource(mIndicatorSelectedResId);
            } else {
                imageView.setImageResource(mIndicatorUnselectedResId);
            }
            indicator.addView(imageView, params);
            indicatorImages.add(imageView);
        }
    }

    /**
     * Attributes are read by their index in R.styleable.Banner, so that styleable's order must
     * stay width, height, margin, selected, unselected, animator, reverse animator. Without attrs
     * the field defaults (4px dots, 5px margin) remain; with attrs, missing sizes default to 8px,
     * 8px and 5px.
     */
    private void handleTypedArray(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Banner);
        mIndicatorWidth = typedArray.getDimensionPixelSize(0, 8);
        mIndicatorHeight = typedArray.getDimensionPixelSize(1, 8);
        mIndicatorMargin = typedArray.getDimensionPixelSize(2, 5);
        mIndicatorSelectedResId = typedArray.getResourceId(3, R.drawable.white_radius);
        mIndicatorUnselectedResId = typedArray.getResourceId(4, R.drawable.gray_radius);
        mIndicatorAnimatorResId = typedArray.getResourceId(5, R.anim.scale_with_alpha);
        mIndicatorAnimatorReverseResId = typedArray.getResourceId(6, 0);
        typedArray.recycle();
    }

    private void initView(Context context, AttributeSet attrs) {
        imageViews.clear();
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and can be found through the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.banner_third, this, true);
        mBigTitle = (TextView) view.findViewById(R.id.tv_bigTitle);
        mSmallTitle = (TextView) view.findViewById(R.id.tv_smallTitle);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        indicator = (LinearLayout) view.findViewById(R.id.indicator);
        bannerTitle = (TextView) view.findViewById(R.id.bannerTitle);
        numIndicator = (TextView) view.findViewById(R.id.numIndicator);
        // 获取自定义的属性
        handleTypedArray(context, attrs);
    }

    /**
     * Installs a fresh adapter over imageViews and, when looping, starts on page 1, the first real
     * banner. The page listener is removed before it is added, so repeated setImages calls do not
     * register it twice.
     */
    private void setData() {
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setFocusable(true);
        if (mIsLoop) {
            viewPager.setCurrentItem(1);
            currentItem = 1;
        } else {
            viewPager.setCurrentItem(0);
            currentItem = 0;
        }
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
        // Gravity chosen by setIndicatorGravity only takes effect here, at the next setData.
        if (gravity != -1)
            indicator.setGravity(gravity);
        if (isAutoPlay)
            startAutoPlay();
    }

    /**
     * Returns true when banners is null or empty and then leaves earlier pages, dots and adapter
     * as they were; otherwise it rebuilds the dots, count + 2 page views and their video views,
     * and returns false.
     */
    private boolean setImageList(List<BannerInfo> banners, OnLoadImageListener listener) {
        boolean isEmptyData = true;
        if (banners != null && banners.size() > 0) {
            mBannerVideoView = new ArrayList<BannerVideoView>();
            isEmptyData = false;
            count = banners.size();
            createIndicator();
            imageViews.clear();
            // i runs from 0 to count + 1; page 0 shows the last banner and page count + 1 the
            // first, so with three banners the pages show banners 2, 0, 1, 2, 0.
            for (int i = 0; i <= count + 1; i++) {
                // Inflated with attachToRoot false; the adapter adds each view to the pager
                // itself.
                View imageView = LayoutInflater.from(context).inflate(R.layout.item_banner_third, this, false);
                final ImageView iv = (ImageView) imageView.findViewById(R.id.iv);
                final BannerVideoView videoView = (BannerVideoView) imageView.findViewById(R.id.videoView);

                // Uses the same advance as the timer task, so when a video ends the next page
                // comes at once instead of after delayTime.
                videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        currentItem = currentItem % (count + 1) + 1;
                        if (currentItem == 1) {
                            viewPager.setCurrentItem(currentItem, false);
                        } else {
                            viewPager.setCurrentItem(currentItem);
                        }
                    }
                });

                // The info listener goes on the MediaPlayer handed over at preparation; the video
                // view keeps its background until the first frame renders, then clears it so the
                // frame shows through.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                                    videoView.setBackgroundColor(Color.TRANSPARENT);
                                }
                                return true;
                            }
                        });
                    }
                });

                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                int width = ScreenUtils.getScreenWidth(context);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
                // Image height is three quarters of the screen width, e.g. 810px on a 1080px-wide
                // screen.
                params.height = (int) (width * 0.75);
                iv.setLayoutParams(params);
                String url;
                String videoPixs;
                if (i == 0) {
                    url = banners.get(count - 1).getIconurl();
                    videoPixs = banners.get(count - 1).getVideopix();
                } else if (i == count + 1) {
                    url = banners.get(0).getIconurl();
                    videoPixs = banners.get(0).getVideopix();
                } else {
                    url = banners.get(i - 1).getIconurl();
                    videoPixs = banners.get(i - 1).getVideopix();
                }
                // videopix is read as width, "x", height: "1280x720" gives the video view a ratio
                // of 720 / 1280 = 0.5625. A value not in that form throws while parsing or
                // indexing.
                if (!TextUtils.isEmpty(videoPixs)) {
                    String[] split = videoPixs.split("x");
                    int videoWidth = Integer.parseInt(split[0]);
                    int videoHeight = Integer.parseInt(split[1]);
                    videoView.setRatio(videoHeight / (float) videoWidth);
                }
                // An empty URL shows the placeholder directly instead of going through the image
                // loader.
                if (!TextUtils.isEmpty(url))
                    ImageLoader.getInstance().loadUrlWithPlaceholder(context, url, iv, R.drawable.placeholder_figure);
                else
                    iv.setImageResource(R.drawable.placeholder_figure);

                mBannerVideoView.add(videoView);
                imageViews.add(imageView);
            }
        }
        return isEmptyData;
    }

    /**
     * Sets isAutoPlay back to true, so a settled page without video re-enables the timer even
     * after a video turned it off; the pending task is removed before the new post.
     */
    private void startAutoPlay() {
        isAutoPlay = true;
        handler.remove(task);
        handler.postDelayed(task, delayTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes only once setData has installed an adapter, which happens only after non-empty
        // data.
        if (viewPager.getAdapter() != null) {
            isAutoPlay(isAutoPlay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the pending step and pauses the video while off screen; onAttachedToWindow resumes
        // them.
        handler.remove(task);
        if (mCurrentVideoView != null) {
            mCurrentVideoView.pause();
        }
        super.onDetachedFromWindow();
    }

    public List<BannerInfo> getmBannerList() {
        return mBannerList;
    }

    /**
     * 设置是否自动播放
     *
     * @param isAutoPlay
     */
    public void isAutoPlay(boolean isAutoPlay) {
        // A current video takes priority: it is started and the timer is left alone. Passing false
        // only clears the flag, so an already posted task finds it false and does nothing.
        this.isAutoPlay = isAutoPlay;
        if (mCurrentVideoView != null) {
            mCurrentVideoView.start();
        } else if (isAutoPlay) {
            startAutoPlay();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        /**
         * 滑动切换视频
         */
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            // Runs when a swipe or smooth scroll heads for its target page, which is already the
            // pager's current item. The index maps the page to its banner: with three banners page
            // 0 maps to 2, page 2 to 1 and page 4 to 0. mBannerList must be non-empty here.
            int index = viewPager.getCurrentItem() - 1;
            if (index >= mBannerList.size())
                index = 0;
            if (index < 0)
                index = mBannerList.size() - 1;
            mBigTitle.setText(mBannerList.get(index).getTitle());
            mSmallTitle.setText(mBannerList.get(index).getTitle_second());
            String videourl = mBannerList.get(index).getVideourl();
            BannerVideoView videoView;
            // Copy pages use the video view of the real page they copy (page count + 1 uses 1,
            // page 0 uses count), because the idle handling below jumps to that real page.
            if (viewPager.getCurrentItem() > mBannerList.size())
                videoView = mBannerVideoView.get(1);
            else if (viewPager.getCurrentItem() == 0)
                videoView = mBannerVideoView.get(mBannerList.size());
            else
                videoView = mBannerVideoView.get(viewPager.getCurrentItem());

            // The previous video is stopped only when it lives in a different view than the one
            // chosen for this page.
            if (mCurrentVideoView != null && mCurrentVideoView != videoView) {
                mCurrentVideoView.stopPlayback();
            }

            if (!TextUtils.isEmpty(videourl)) {
                // The link is played through the cache proxy's local URL. isAutoPlay goes false so
                // the timer stays off until the completion listener advances the page.
                Uri uri = Uri.parse(mProxy.getProxyUrl(videourl));
                isAutoPlay = false;
                videoView.setVisibility(View.VISIBLE);
                mCurrentVideoView = videoView;
                videoView.setVideoURI(uri);
                videoView.start();
            } else {
                // Without a video the view is hidden and the timer re-armed; this is what carries
                // auto play from one page to the next.
                mCurrentVideoView = null;
                videoView.setVisibility(View.GONE);
                startAutoPlay();
            }
        }
        if (mIsLoop) {
            switch (state) {
                // Landing on a copy page snaps to the matching real page without animation, which
                // keeps the loop seamless. currentItem is then resynced for the task.
                case ViewPager.SCROLL_STATE_IDLE:
                    if (viewPager.getCurrentItem() == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (viewPager.getCurrentItem() == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                    currentItem = viewPager.getCurrentItem();
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
        // Dots are indexed by (page - 1 + count) % count: with three banners page 0 gives dot 2,
        // page 1 gives dot 0 and page 4 gives dot 0. The previous dot is cleared before the new
        // one is set, so when both map to the same dot it stays selected.
        indicatorImages.get((lastPosition - 1 + count) % count).setImageResource(mIndicatorUnselectedResId);
        indicatorImages.get((position - 1 + count) % count).setImageResource(mIndicatorSelectedResId);
        lastPosition = position;
        // Page 0 is counted as page 1 and page count + 1 is clamped to count in each branch, so
        // with three banners page 0 shows "1/3" and page 4 shows "3/3".
        if (position == 0) {
            position = 1;
        }
        switch (bannerStyle) {
            case CIRCLE_INDICATOR:
                break;
            case CIRCLE_INDICATOR_TITLE:
                if (titles != null && titles.length > 0) {
                    // With fewer titles than pages, the remaining pages repeat the last title.
                    position = position > titles.length ? titles.length : position;
                    bannerTitle.setText(titles[position - 1]);
                }
                break;
            case NUM_INDICATOR:
                position = position > count ? count : position;
                numIndicator.setText(position + "/" + count);
                break;
            case NUM_INDICATOR_TITLE:
                position = position > count ? count : position;
                numIndicator.setText(position + "/" + count);
                if (titles != null && titles.length > 0) {
                    position = position > titles.length ? titles.length : position;
                    bannerTitle.setText(titles[position - 1]);
                }
                break;
        }
    }

    /**
     * 设置banner样式
     *
     * @param bannerStyle
     */
    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        // Only visibility is set here; the indicator text is filled in by onPageSelected.
        switch (bannerStyle) {
            case CIRCLE_INDICATOR_TITLE:
                indicator.setVisibility(View.VISIBLE);
                break;
            case CIRCLE_INDICATOR:
                indicator.setVisibility(View.VISIBLE);
                break;
            case NUM_INDICATOR:
                numIndicator.setVisibility(View.VISIBLE);
                numIndicator.setBackgroundResource(R.drawable.black_background);
                // NUM_INDICATOR replaces numIndicator's layout params with RelativeLayout ones:
                // horizontally centred, with 10px right and bottom margins.
                RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                indicatorParams.setMargins(0, 0, 10, 10);
                indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                numIndicator.setLayoutParams(indicatorParams);
                numIndicator.setPadding(5, 6, 5, 6);
                break;
            case NUM_INDICATOR_TITLE:
                numIndicator.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 设置轮播图片间隔时间（单位毫秒，默认为3000）
     *
     * @param time
     */
    public void setDelayTime(int time) {
        delayTime = time;
    }

    /**
     * 设置图片网址
     */
    public void setImages(List<BannerInfo> banners, OnLoadImageListener loadImageListener) {
        if (banners != null && banners.size() == 1) {
        }
        // setData runs only for non-empty data, since setImageList returns true when there is
        // nothing to show.
        if (!setImageList(banners, loadImageListener)) {
            setData();
        }
    }

    /**
     * 设置指示器的位置（CENTER，LEFT，RIGHT）
     *
     * @param align
     */
    public void setIndicatorGravity(int align) {
        // Other values leave gravity unchanged; the choice is applied by the next setData.
        switch (align) {
            case CENTER:
                gravity = Gravity.CENTER;
                break;
            case LEFT:
                gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                break;
            case RIGHT:
                gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                break;
        }
    }

    /**
     * 设置点击监听
     */
    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置加载图片的回调
     */
    public void setOnBannerImageListener(
            OnLoadImageListener listener) {
        this.imageListener = listener;
    }

    /**
     * 设置页面滚动事件监听
     *
     * @param pageScrollListener
     */
    public void setOnPageScrollListener(
            OnPageScrollListener pageScrollListener) {
        this.mPageScrollListener = pageScrollListener;
    }


    public void setmBannerList(List<BannerInfo> mBannerList) {
        this.mBannerList = mBannerList;
    }

    /**
     * Serves the prebuilt views in imageViews instead of creating pages, and destroyItem removes
     * that same view so it can be added again when the page returns.
     */
    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            // When page 0 is built, the first banner's titles are shown and its video is started
            // in page 1's view; any exception here is printed and the page is still added.
            if (position == 0) {
                mBigTitle.setText(mBannerList.get(position).getTitle());
                mSmallTitle.setText(mBannerList.get(position).getTitle_second());
                try {
                    String videourl = mBannerList.get(position).getVideourl();
                    BannerVideoView videoView = mBannerVideoView.get(1);
                    if (!TextUtils.isEmpty(videourl)) {
                        isAutoPlay = false;
                        Uri uri = Uri.parse(mProxy.getProxyUrl(videourl));
                        videoView.setVisibility(View.VISIBLE);
                        mCurrentVideoView = videoView;
                        videoView.setVideoURI(uri);
                        videoView.start();
                    } else {
                        videoView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            viewGroup.addView(imageViews.get(position));
            View imageView = imageViews.get(position);
            // OnBannerShow receives mPosition, the page last selected, which can differ from the
            // page being built.
            if (listener != null) {
                listener.OnBannerShow(mPosition);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The click position is the page index from 0 to count + 1, copies
                        // included, not the banner index.
                        listener.OnBannerClick(view, position);
                    }
                }
            });
            return imageView;
        }
    }

    public interface OnLoadImageListener {
        /**
         * 加载图片回调接口
         *
         * @param imageView
         */
        public void OnLoadImage(ImageView imageView, Object imageFile);
    }

    public interface OnPageScrollListener {

        /**
         * 页面滚动事件监听,对应ViewPager的api
         *
         * @param position
         */
        public void onPageScroll(int position);

    }

    public interface OnBannerClickListener {

        /**
         * banner点击事件
         *
         * @param position
         */
        public void OnBannerClick(View v, int position);

        /**
         * banner展示事件
         *
         * @param position
         */
        public void OnBannerShow(int position);

    }

}
