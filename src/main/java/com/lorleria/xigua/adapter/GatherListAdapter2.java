/*
 * Fills each collection row with its icon, HTML-formatted name and video count, and opens that
 * collection's detail screen on tap. Each bind and each tap also records tracking events. Their
 * "from" label is "collection_list_page" when the hosting context is NewGatherAllActivity and
 * "collection_collected_page" otherwise.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.GatherDetailActivity_;
import com.lorleria.xigua.activity.NewGatherAllActivity;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.GatherListInfo;
import com.lorleria.xigua.utils.TrackManager;

import java.util.ArrayList;

public class GatherListAdapter2 extends BaseQuickAdapter<GatherListInfo, BaseViewHolder> {

    private Context context;

    public GatherListAdapter2(Context context){
        super(R.layout.item_choiceness_gather);
        this.context = context;
        // The backing list starts empty rather than null.
        this.mData = new ArrayList<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, final GatherListInfo item) {
        ImageView pictureView = helper.getView(R.id.iv_picture);
        TextView titleView = helper.getView(R.id.tv_title);
        TextView videoNumView = helper.getView(R.id.tv_videoNum);
        ImageLoader.getInstance().loadUrlWithPlaceholder(context, item.getGathericon(), pictureView, R.drawable.placeholder_figure);
        // Html.fromHtml turns tags and entities in the name into styled text.
        titleView.setText(Html.fromHtml(item.getGathername()));
        // Count and label are joined with no separator, e.g. 12 directly followed by the video_num
        // string.
        videoNumView.setText(item.getVideonum() + context.getString(R.string.video_num));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGatherDetail(item);
            }
        });
        // Fires on every bind, so a row scrolled back into view logs another show event.
        TrackManager.traceTwoParam(context, "collection_show", "param_collectionid", String.valueOf(item.getGatherid()), "param_from", context instanceof NewGatherAllActivity ? "collection_list_page" : "collection_collected_page");
    }

    private void openGatherDetail(GatherListInfo item) {
        // A tap sends two events: one keyed only by the page label, and one with the collection id
        // and label.
        TrackManager.traceMap(context, TrackManager.COLLECTION_DETAIL_JOIN, TrackManager.KEY_COLLECTION_TYPE, context instanceof NewGatherAllActivity ? "collection_list_page" : "collection_collected_page");
        TrackManager.traceTwoParam(context, "collection_detail_join", "param_collectionid", String.valueOf(item.getGatherid()), "param_from", context instanceof NewGatherAllActivity ? "collection_list_page" : "collection_collected_page");
        // The adapter's context starts the detail screen, and gather_id carries the collection id
        // to it.
        Intent intent = GatherDetailActivity_.intentBuilder(context).get();
        intent.putExtra("gather_id", item.getGatherid());
        context.startActivity(intent);
    }
}
