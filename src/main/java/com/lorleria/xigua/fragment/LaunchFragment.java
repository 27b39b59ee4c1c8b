/*
 * Draws the launch pages. A single layout has its background image and two text lines swapped by
 * showPage for pages 0 and 1, and any higher page number reveals the welcome layout. onCreateView
 * finds the views, places the text and the bottom layout in proportion to the screen height, and
 * wires the login-watch view to open the home screen. The context captured in onCreate is used for
 * the margin math, the resource lookups and the tracking call.
 */
package com.lorleria.xigua.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.HomeActivity_;
import com.lorleria.xigua.utils.TrackManager;

/**
 * 绘制启动页
 */

public class LaunchFragment extends Fragment {


    private ImageView bgImage;
    private TextView firstText;
    private TextView secondText;
    private TextView readyText;
    private RelativeLayout welcomeLayout;
    private View loginWatchView;
    private LinearLayout logLayout;

    private Context context;
    private View rootView;

    /**
     * Margins scale with screen height. For example, a height of 1920 gives a top margin of
     * (int)(1920 / 1.45) = 1324 and a bottom margin of 1920 / 6 = 320. This requires the context
     * to be an Activity and both views to have RelativeLayout parameters.
     */
    private void adjustMargins(){
        //动态获取屏幕的高
        WindowManager wm = ((Activity)context).getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) firstText.getLayoutParams();
        params.topMargin = (int)( height / 1.45 );
        firstText.setLayoutParams(params);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) logLayout.getLayoutParams();
        params2.bottomMargin = (int)( height / 6.0 );
        logLayout.setLayoutParams(params2);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       context = getContext();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflating with a null parent drops the layout parameters of the root view itself. The
        // child views keep theirs, which adjustMargins then casts.
        rootView = inflater.inflate(R.layout.fragment_launch_page, null);
        bgImage = (ImageView) rootView.findViewById(R.id.default_bg);
        firstText = (TextView) rootView.findViewById(R.id.first_txt);
        secondText = (TextView) rootView.findViewById(R.id.second_txt);
        readyText = (TextView) rootView.findViewById(R.id.txt_ready);
        welcomeLayout = (RelativeLayout) rootView.findViewById(R.id.welcome_login_page);
        loginWatchView = rootView.findViewById(R.id.tv_login_watch);
        logLayout = (LinearLayout) rootView.findViewById(R.id.log_layout);
        loginWatchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHome(true);
            }
        });
        // Must run after the view lookups above, since it changes firstText and logLayout.
        adjustMargins();

        return rootView;
    }

   private void startHome(boolean isDirectLogin){
       TrackManager.trace(context, TrackManager.LOGIN_CLICK);
       Intent intent = HomeActivity_.intentBuilder(context).get();
       // The boolean travels under "extra_is_direct_login". FLAG_ACTIVITY_CLEAR_TOP means that, if
       // the home activity is already in the task, the activities above it are closed.
       intent.putExtra("extra_is_direct_login", isDirectLogin);
       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       startActivity(intent);
   }

    /**
     * 绘制主页面的默认背景
     * @param pageNumber 当前是第几个子页面
     */
    public void showPage(int pageNumber){
        // Each launch_res entry is a drawable name, resolved by name in the app's package.
        // launch_txt holds two strings per page: page 0 uses entries 0 and 1, and page 1 uses
        // entries 2 and 3. Page 2 or higher only shows the welcome layout and leaves the last
        // image and texts in place.
        if(pageNumber < 2) {
            Resources r = context.getResources();
            String packName = r.getResourcePackageName(R.array.launch_res);
            String[] launchRes = r.getStringArray(R.array.launch_res);
            int resId = r.getIdentifier(launchRes[pageNumber], "drawable", packName);
            bgImage.setImageResource(resId);
            String[] launchTxt = r.getStringArray(R.array.launch_txt);
            firstText.setText(launchTxt[pageNumber * 2]);
            secondText.setText(launchTxt[pageNumber * 2 + 1]);
        }else{
            welcomeLayout.setVisibility(View.VISIBLE);
        } }





}
