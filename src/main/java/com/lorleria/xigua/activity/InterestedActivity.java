/*
 * Onboarding screen that shows recommended channels and users and follows the ones the user picks.
 * loadData fetches the recommendations, and populateRecommendations fills both adapters,
 * preselecting the first five channels and the first three users. Pressing choose shows a loading
 * overlay and sends two requests in sequence, first channels and then users. The user request's
 * callback hides the overlay and closes the screen.
 */
package com.lorleria.xigua.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorleria.xigua.R;
import com.lorleria.xigua.adapter.InterestedChannelAdapter;
import com.lorleria.xigua.adapter.InterestedUserAdapter;
import com.lorleria.xigua.net.ApiClient;
import com.lorleria.xigua.net.RequestCallback;
import com.lorleria.xigua.net.data.BatchOperParam;
import com.lorleria.xigua.net.data.BatchOperUserParam;
import com.lorleria.xigua.net.data.ChannelInfo;
import com.lorleria.xigua.net.data.CommonParam;
import com.lorleria.xigua.net.data.InterestedChannelRes;
import com.lorleria.xigua.net.data.UserInfo;
import com.lorleria.xigua.net.data.UserListInfo;
import com.lorleria.xigua.utils.TrackManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.UiThread;

public class InterestedActivity extends BaseActivity
{

	RecyclerView userList;

	RecyclerView channelList;

	View loadingLayout;

	private InterestedChannelAdapter channelAdapter;
	private InterestedUserAdapter userAdapter;

	/**
	 * The channel request is sent before the overlay is requested. Because the subclass posts
	 * setLoading, the overlay appears only after this click handler returns.
	 */
	void onChooseClick()
	{
		followSelectedChannels();
		setLoading(true);
	}

	private void followSelectedChannels()
	{
		List<Integer> selectedIds = channelAdapter.getSelectedChannelIds();
		// Logs one pair of tracking events for each selected channel, so five selections send five
		// pairs.
		for (int i = 0; i < selectedIds.size(); i++)
		{
			TrackManager.traceMap(this, TrackManager.FOLLOW_FRONT, TrackManager.KEY_FOLLOW_TYPE, "channel");
			TrackManager.traceOneParam("follow_channel", "param_from", "register_channel_list");
		}

		BatchOperParam batchOperParam = new BatchOperParam(this);
		// Requests the follow operation (oper 1) for all selected channel ids in a single batch
		// call.
		batchOperParam.setOper(1);
		batchOperParam.setChannelidlist(selectedIds);
		ApiClient.getInstance().batchOperChannel(batchOperParam, new RequestCallback()
		{
			@Override
			protected void onRequest(int resultCode, int requestCode, int unused, Object data)
			{
				// Both branches continue with the user follow, so a failed channel request does
				// not stop the user request.
				if (resultCode == 1)
				{
					followSelectedUsers();
				}
				else
				{
					followSelectedUsers();
				}
			}
		});

	}

	private void followSelectedUsers()
	{
		// Same pattern as the channel follow, but sent as a user batch with focus_useridlist.
		List<Integer> selectedIds = userAdapter.getSelectedUserIds();
		for (int i = 0; i < selectedIds.size(); i++)
		{
			TrackManager.traceMap(this, TrackManager.FOLLOW_FRONT, TrackManager.KEY_FOLLOW_TYPE, "user");
			TrackManager.traceOneParam("follow_user", "param_from", "register_user_list");
		}

		BatchOperUserParam batchOperUserParam = new BatchOperUserParam(this);
		batchOperUserParam.setOper(1);
		batchOperUserParam.setFocus_useridlist(selectedIds);
		ApiClient.getInstance().batchOperUser(batchOperUserParam, new RequestCallback()
		{

			@Override
			protected void onRequest(int resultCode, int requestCode, int unused, Object data)
			{
				// Whatever the result, the overlay is hidden and the screen closes. This is where
				// the whole choose flow ends.
				if (resultCode == 1)
				{
					setLoading(false);
					finish();
				}
				else
				{
					setLoading(false);
					finish();
				}
			}
		});
	}

	@Override
	protected void initView()
	{
		setSwipeBackEnable(false);
		// The adapters are created here because initEvents attaches them to the lists and
		// populateRecommendations fills them.
		channelAdapter = new InterestedChannelAdapter();
		userAdapter = new InterestedUserAdapter();
	}

	@Override
	protected void initEvents()
	{
		// Channels scroll horizontally in two rows. Users use a single horizontal row.
		GridLayoutManager channelLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.HORIZONTAL, false);
		channelList.setLayoutManager(channelLayoutManager);
		channelList.setAdapter(channelAdapter);
		GridLayoutManager userLayoutManager = new GridLayoutManager(this, 1, GridLayoutManager.HORIZONTAL, false);
		userList.setLayoutManager(userLayoutManager);
		userList.setAdapter(userAdapter);
	}

	@Override
	protected void loadData()
	{

		ApiClient.getInstance().getInterestedChannels(new CommonParam(this), new RequestCallback()
		{

			@Override
			protected void onRequest(int resultCode, int requestCode, int unused, Object data)
			{
				// On any other resultCode nothing is populated.
				if (resultCode == 1)
				{
					populateRecommendations((InterestedChannelRes) data);
				}
			}
		});

	}

	@UiThread
	void populateRecommendations(InterestedChannelRes data)
	{
		List<ChannelInfo> channels = data.getData();
		ArrayList<Integer> selectedChannelIds = new ArrayList<>();

		int channelCount = channels.size();// 只选前五个
		// Channels are preselected only when at least five exist. For example, four channels leave
		// nothing selected, and seven select the first five by their channelid.
		if (channelCount >= 5)
		{
			for (int j = 0; j < 5; j++)
			{
				selectedChannelIds.add(channels.get(j).getChannelid());
			}
			channelAdapter.setSelectedChannelIds(selectedChannelIds);
		}
		channelAdapter.setNewData(channels);

		List<UserListInfo> users = data.getUserlist();// 把3个设成选中
		ArrayList<Integer> selectedUserIds = new ArrayList<>();

		// Users are preselected only when the list is non-null and has at least three entries. The
		// selection uses the userid from each entry's embedded UserInfo.
		if (users != null && users.size() >= 3)
		{
			for (int k = 0; k < 3; k++)
			{
				UserInfo userInfo = users.get(k).getUserinfo();
				selectedUserIds.add(userInfo.getUserid());
			}
			userAdapter.setSelectedUserIds(selectedUserIds);
		}
		userAdapter.setNewData(data.getUserlist());
	}

	@UiThread
	public void setLoading(Boolean isLoading)
	{
		// While visible, the overlay is clickable, so it takes taps that would otherwise reach the
		// buttons under it.
		if (isLoading)
		{
			loadingLayout.setVisibility(View.VISIBLE);
			loadingLayout.setClickable(true);
			loadingLayout.setBackgroundResource(R.color.gray); // 遮罩层
			loadingLayout.setAlpha(0.8f);
		}
		else
		{
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.setClickable(false);
		}
	}
}
