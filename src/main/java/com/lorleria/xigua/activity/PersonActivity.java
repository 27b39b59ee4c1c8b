/*
 * Shows one user's profile page: a header built from PersonData and a paged list of DynamicItem
 * entries held in a PersonalAdapter. PersonPagePresenter is created and attached in initView.
 * loadData asks it for the first load, the adapter's load-more asks it for further pages, and the
 * follow button goes through its toggleFollow. Results come back through the PersonDynamicView
 * callbacks, which switch the StatefulLayout, append items and complete or end load-more. A follow
 * change updates the header and posts the shared UserFollowHolder on EventBus.
 */
package com.lorleria.xigua.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorleria.xigua.R;
import com.lorleria.xigua.UserManager;
import com.lorleria.xigua.adapter.PersonalAdapter;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.event.UserFollowHolder;
import com.lorleria.xigua.net.data.DynamicItem;
import com.lorleria.xigua.net.data.PersonData;
import com.lorleria.xigua.net.data.PersonDynamicRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.presenter.PersonPagePresenter;
import com.lorleria.xigua.presenter.ProfileContract;
import com.lorleria.xigua.ui.AppBarStateChangeListener;
import com.lorleria.xigua.ui.PersonLoadMoreView;
import com.lorleria.xigua.ui.StatefulLayout;
import com.lorleria.xigua.ui.dialog.ShareDialog;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.PersonDynamicView;

import java.util.List;

import org.androidannotations.annotations.UiThread;
import org.greenrobot.eventbus.EventBus;

public class PersonActivity extends BaseActivity implements PersonDynamicView {

    private ProfileContract presenter;

    /**
     * Package-visible so PersonActivity_.onViewChanged can assign them from the activity_person
     * layout; they stay null until that layout has been set.
     */
    ImageView bgImage;

    RecyclerView dynamicList;

    TextView nameView;

    TextView myNameView;

    AppBarLayout appBar;

    TextView titleText;

    View followLayout;

    TextView dynamicTitleText;

    StatefulLayout stateLayout;


    View emptyLayout;


    TextView followCount;


    TextView followText;

    /**
     * Created in initView; both the first load and later pages are appended to it, and it is
     * unregistered in onDestroy.
     */
    private PersonalAdapter dynamicAdapter;

    /**
     * Created on the first share tap and reused afterwards, so its title is set only once.
     */
    private ShareDialog shareDialog;

    private UserFollowHolder followEvent;


    @Override
    protected void initView() {

        dynamicAdapter=new PersonalAdapter();
        presenter=new PersonPagePresenter(this);
        presenter.attachView(this);
        // One object is reused for every follow change. Its userId holds the target id (0 when
        // the extra is missing), and its followState is set to 1 or 0 in
        // onPersonDynamicFollowChanged.
        followEvent=new UserFollowHolder();
        followEvent.setUserId(getIntent().getIntExtra("target_id",0));
    }

    @Override
    protected void initEvents() {


        dynamicList.setLayoutManager(new LinearLayoutManager(this));
        dynamicAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Loading more pages goes through the presenter's loadMoreDynamics.
                presenter.loadMoreDynamics();
            }
        }, dynamicList);
        dynamicList.setAdapter(dynamicAdapter);


        // The title in the toolbar is only shown while the header is collapsed
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    titleText.setVisibility(View.GONE);
                } else if (state == State.COLLAPSED) {
                    titleText.setVisibility(View.VISIBLE);
                } else {
                    titleText.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void loadData() {
        // Loading stays shown until onPersonDynamicLoaded calls showContent or onNetworkError
        // switches to offline.
        stateLayout.showLoading();
        presenter.loadDynamics();
    }

    void onBackClick(){
        finish();
    }

    void showShareDialog(){
        // Sharing needs the presenter's user info; until it is known the tap does nothing.
        if (presenter.getUserInfo() == null) {
            return;
        }
        if(shareDialog==null){
            shareDialog=new ShareDialog();
            shareDialog.setmTitle(getString(R.string.share_user));
        }
        // The user info is read from the presenter again on each show rather than kept with the
        // dialog.
        shareDialog.show(getSupportFragmentManager(),"share_person",presenter.getUserInfo());
    }

    void toggleFollow(){
        // Nothing in the view changes here; the button, its text and the count are updated in
        // onPersonDynamicFollowChanged.
        presenter.toggleFollow();

    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void onNetworkError() {
        // Replaces the loading state set in loadData with the offline one.
        stateLayout.showOffline();
    }

    void openFans(){
        // The fans screen gets the same target_id this page was opened with, or 0 if that extra
        // was missing.
        Intent intent=FansActivity_.intent(this).get();
        intent.putExtra("target_id",getIntent().getIntExtra("target_id",0));
        startActivity(intent);
    }


    @UiThread
    @Override
    public void onPersonDynamicLoaded(PersonDynamicRes res) {
        // Content is shown even when there are no items; the empty layout is toggled separately
        // below.
        stateLayout.showContent();

        List<DynamicItem> data=res.getData();
        // Null and empty data both show the empty layout; a null list adds nothing to the adapter.
        if(data==null||data.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            emptyLayout.setVisibility(View.GONE);
        }
        if(data!=null){
            dynamicAdapter.addData(data);
        }

        PersonData persondata=res.getPersondata();
        // Without persondata the header is left as it was and loadMoreComplete is not called here.
        if(persondata!=null){
            UserInfo userinfo=persondata.getUserinfo();

            // Official accounts (isofficial 1) get a fixed background; others load their user_icon
            // URL with personal_bg_img as placeholder.
            if(userinfo.getIsofficial()==1){
                ImageLoader.getInstance().loadResImage(this,R.drawable.personal_official_img,bgImage);
            }else{
                ImageLoader.getInstance().loadUrlWithPlaceholder(this,userinfo.getUser_icon(),bgImage,R.drawable.personal_bg_img);
            }

            // Own profile: no follow button, own name layout
            if(persondata.getUserinfo().getUserid()== UserManager.getInstance().getUserId()){
                followLayout.setVisibility(View.GONE);
                myNameView.setVisibility(View.VISIBLE);
                nameView.setVisibility(View.GONE);
                // The load-more footer differs between the two cases: PersonLoadMoreView(1) here
                // and PersonLoadMoreView(0) below.
                dynamicAdapter.setLoadMoreView(new PersonLoadMoreView(1));
                dynamicTitleText.setText(R.string.my_dynamic);
            }else{
                followLayout.setVisibility(View.VISIBLE);
                myNameView.setVisibility(View.GONE);
                nameView.setVisibility(View.VISIBLE);
                dynamicAdapter.setLoadMoreView(new PersonLoadMoreView(0));
                dynamicTitleText.setText(R.string.ta_dynamic);
            }

            // Both name views get the nickname; the branch above decides which one is visible.
            nameView.setText(userinfo.getNickname());
            myNameView.setText(userinfo.getNickname());

            Drawable drawable=null;
            // GENDER_FEMALE gets the female icon and GENDER_MALE the male icon. Any other value
            // leaves the drawable null, which clears an earlier icon.
            if(persondata.getGender()==UserInfo.GENDER_FEMALE){
                drawable=getResources().getDrawable(R.drawable.female_icon);
            }else if(persondata.getGender()==UserInfo.GENDER_MALE){
                drawable=getResources().getDrawable(R.drawable.male_icon);
            }
            if(drawable!=null){
                // setCompoundDrawables draws a drawable at its existing bounds, so without
                // setBounds the icon would not show; it is sized to its minimum width and height.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            nameView.setCompoundDrawables(null, null, drawable, null);
            myNameView.setCompoundDrawables(null, null, drawable, null);
            titleText.setText(userinfo.getNickname());

            // fansnum is shown as plain digits, for example 1520 as "1520".
            followCount.setText(String.valueOf(persondata.getFansnum()));

            // An isfocus of 0 means not followed; any other value selects the button and shows the
            // had_followed text.
            if(persondata.getIsfocus()==0){
                followLayout.setSelected(false);
                followText.setText(R.string.follow);
            }else{
                followLayout.setSelected(true);
                followText.setText(R.string.had_followed);
            }

            // Completes the pending load-more so the adapter can request the next page.
            dynamicAdapter.loadMoreComplete();
        }

    }

    @UiThread
    @Override
    public void onPersonDynamicItems(List<DynamicItem> list) {

        // A null list adds nothing, but loadMoreComplete still runs, so load-more is not left
        // pending.
        if(list!=null){
            dynamicAdapter.addData(list);
        }
        dynamicAdapter.loadMoreComplete();
    }

    @UiThread
    @Override
    public void onPersonDynamicFollowChanged(boolean followed,int count) {
        // Example: followed true with count 12 selects the button, shows had_followed and "12",
        // and posts followState 1.
        followLayout.setSelected(followed);
        followText.setText(followed?R.string.had_followed:R.string.follow);

        followCount.setText(String.valueOf(count));

        if(followed){
            followEvent.setFollowState(1);
            // Following sends two tracking calls; unfollowing sends one.
            TrackManager.traceOneParam("follow_user","param_from","personal_page");
            TrackManager.traceMap(this,TrackManager.FOLLOW_USER_CLICK,TrackManager.KEY_USER_TYPE,"personal_page");
        }else{
            followEvent.setFollowState(0);
            TrackManager.traceMap(this,TrackManager.UNFOLLOW_USER_CLICK,TrackManager.KEY_USER_TYPE,"personal_page");
        }
        // Let other screens update this user's follow state
        EventBus.getDefault().post(followEvent);
    }

    @UiThread
    @Override
    public void onPersonDynamicFailed() {
        // Ends load-more, so the adapter stops requesting further pages.
        dynamicAdapter.loadMoreEnd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Once the share dialog exists it is handed every result, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dynamicAdapter.unregister();
    }
}
