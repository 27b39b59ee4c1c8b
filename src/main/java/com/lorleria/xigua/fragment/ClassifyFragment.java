/*
 * Shows a hot-category row and a hot-collection row in two horizontal RecyclerViews, filled from
 * one ClassListPresenter response. The presenter is made in onCreate and asked for data each time
 * onCreateView builds the layout. The retry button on the network layout asks again.
 * onClassListLoaded switches to the UI thread and builds or refreshes both adapters. Both failure
 * callbacks show either the full-page error layout or a toast, based on classifyList alone. The
 * two header buttons log a TrackManager event and open the full category or collection screen.
 */
package com.lorleria.xigua.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.ClassifyActivity_;
import com.lorleria.xigua.activity.NewGatherAllActivity_;
import com.lorleria.xigua.adapter.GatherAdapter;
import com.lorleria.xigua.adapter.HotClassifyAdapter;
import com.lorleria.xigua.net.data.GatherInfo;
import com.lorleria.xigua.net.data.GetClassListRes;
import com.lorleria.xigua.presenter.ClassListPresenter;
import com.lorleria.xigua.presenter.RefreshContract;
import com.lorleria.xigua.ui.NetworkInvalidLayout;
import com.lorleria.xigua.utils.ToastUtil;
import com.lorleria.xigua.utils.TrackManager;
import com.lorleria.xigua.view.ClassListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别页Fragment
 */

public class ClassifyFragment extends Fragment implements View.OnClickListener, ClassListView {
    private Context context;
    private View rootView;
    private RecyclerView classifyRecyclerView;
    private RecyclerView gatherRecyclerView;
    private TextView classifyButton;
    private TextView gatherButton;
    private HotClassifyAdapter classifyAdapter;
    private GatherAdapter gatherAdapter;
    /**
     * Starts as an empty list, but the first response replaces it with the response's own list,
     * which the adapter then wraps. Later clear and addAll calls change that shared list.
     */
    private List<GetClassListRes.ClassInfo> classifyList = new ArrayList<>();
    private List<GatherInfo> gatherList = new ArrayList<>();
    private RefreshContract presenter;
    private NetworkInvalidLayout networkInvalidLayout;
    /**
     * Bound to the looper of the thread that creates the fragment. The failure callbacks post
     * through it to reach the views.
     */
    private Handler handler = new Handler();

    /**
     * Takes no arguments and sets no bundle, so the instance is the same as one from the public
     * constructor.
     */
    public static ClassifyFragment newInstance() {
        ClassifyFragment fragment = new ClassifyFragment();
        return fragment;
    }

    public ClassifyFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onCreateView, because onCreateView calls
        // presenter.loadClassList.
        context = getContext();
        presenter = new ClassListPresenter(context);
        presenter.setView(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view. The container's layout parameters are not applied to the
        // root.
        rootView = inflater.inflate(R.layout.fragment_classify, null);
        networkInvalidLayout = (NetworkInvalidLayout) rootView.findViewById(R.id.network_invalid);
        // Retry asks for data again and hides the error layout at once, before any response
        // arrives.
        networkInvalidLayout.setOnNetworkLayoutListener(new NetworkInvalidLayout.OnNetworkLayoutListener() {
            @Override
            public void onRefresh() {
                presenter.loadClassList();
                networkInvalidLayout.setVisibility(View.GONE);
            }
        });
        classifyButton = (TextView) rootView.findViewById(R.id.tv_hotClassify);
        gatherButton = (TextView) rootView.findViewById(R.id.tv_hotGather);
        classifyButton.setOnClickListener(this);
        gatherButton.setOnClickListener(this);
        // Each RecyclerView gets its own LinearLayoutManager, since one manager cannot serve two
        // RecyclerViews.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        classifyRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_classify);
        classifyRecyclerView.setLayoutManager(manager);
        LinearLayoutManager manager1 = new LinearLayoutManager(context);
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        gatherRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_gather);
        gatherRecyclerView.setLayoutManager(manager1);
        // Runs on every onCreateView. A view that is recreated reloads, and the adapters it
        // already has are refilled instead of rebuilt.
        presenter.loadClassList();
        return rootView;
    }

    @Override
    public void onClassListLoaded(final GetClassListRes classListRes) {
        // Responses that arrive after the fragment has left its activity are dropped, because
        // getActivity is null then.
        if (classListRes != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Adapters are built only from the first response. Later responses copy their
                    // data into the lists already held and redraw them.
                    if (classifyAdapter == null) {
                        // If getData returns null, classifyList becomes null, and the failure
                        // handlers below treat that as empty.
                        classifyList = classListRes.getData();
                        classifyAdapter = new HotClassifyAdapter(context, classifyList);
                        classifyRecyclerView.setAdapter(classifyAdapter);
                    } else {
                        classifyList.clear();
                        classifyList.addAll(classListRes.getData());
                        // The adapter is attached again because a recreated view gives
                        // classifyRecyclerView a fresh RecyclerView without it.
                        classifyRecyclerView.setAdapter(classifyAdapter);
                        classifyAdapter.notifyDataSetChanged();
                    }
                    if (gatherAdapter == null) {
                        gatherList = classListRes.getGatherlist();
                        gatherAdapter = new GatherAdapter(context, gatherList);
                        gatherRecyclerView.setAdapter(gatherAdapter);
                    } else {
                        gatherList.clear();
                        gatherList.addAll(classListRes.getGatherlist());
                        gatherRecyclerView.setAdapter(gatherAdapter);
                        gatherAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onLoadFailed() {
        // The same handling appears in onNetworkError. With nothing shown yet, the full-page
        // error layout appears. Otherwise a toast keeps the current content visible.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The choice depends on classifyList only. Collections already shown do not
                // prevent the full-page error.
                if (classifyList == null || classifyList.size() == 0) {
                    networkInvalidLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToastText(context, context.getString(R.string.str_err_network));
                }
            }
        });
    }

    @Override
    public void onNetworkError() {
        // Posted so the view change runs on the handler's looper whichever thread the presenter
        // calls from.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (classifyList == null || classifyList.size() == 0) {
                    networkInvalidLayout.setVisibility(View.VISIBLE);
                } else {
                    ToastUtil.showToastText(context, context.getString(R.string.str_err_network));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons start activities through the fragment's context after recording a tracking
        // event; other ids are ignored.
        switch (v.getId()) {
            case R.id.tv_hotClassify:
                TrackManager.trace(context, TrackManager.CATLIST_PAGE);
                Intent classifyIntent = ClassifyActivity_.intent(context).get();
                context.startActivity(classifyIntent);
                break;
            case R.id.tv_hotGather:
                TrackManager.trace(context, TrackManager.COLLECTION_LIST_JOIN);
                Intent gatherActivity = NewGatherAllActivity_.intent(context).get();
                context.startActivity(gatherActivity);
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
