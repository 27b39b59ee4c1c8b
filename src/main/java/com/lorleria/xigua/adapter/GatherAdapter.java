/*
 * Shows a list of gathers as cards with cover, title and video count, and opens the gather detail
 * page on a tap. onCreateViewHolder and onBindViewHolder delegate to createGatherViewHolder and
 * bindItem. bindItem sizes each card's side margins by its place in the list and logs a show event
 * on every bind. The list passed to the constructor is kept by reference, so the owner's changes
 * appear after a notify call.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.GatherDetailActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.GatherInfo;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

public class GatherAdapter extends RecyclerView.Adapter {


    private List<GatherInfo> gathers;
    private Context context;
    /**
     * Holds the params of the card bound most recently. It is reassigned on each bind and carries
     * no state between rows.
     */
    private LinearLayout.LayoutParams layoutParams;

    public GatherAdapter(Context context, List<GatherInfo> gathers) {
        this.gathers = gathers;
        this.context = context;
    }


    public static class GatherViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView titleView;
        TextView videoNumView;
        CardView cardView;

        public GatherViewHolder(View itemView) {
            super(itemView);
            // Looks up the child views once per holder, so binds do not search the view tree
            // again.
            coverImage = (ImageView) itemView.findViewById(R.id.iv_picture);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            videoNumView = (TextView) itemView.findViewById(R.id.tv_videoNum);
            cardView = (CardView) itemView.findViewById(R.id.custom_player);
        }
    }

    private void openGatherDetail(int gatherId) {
        //trace 合集详情页跳转
        TrackManager.traceTwoParam(context, "collection_detail_join", "param_collectionid", String.valueOf(gatherId), "param_from", "catpage");
        TrackManager.traceMap(context, TrackManager.COLLECTION_DETAIL_JOIN, TrackManager.KEY_COLLECTION_TYPE, "cat_page");

        // After both events are logged, the detail screen receives the id as the "gather_id"
        // extra.
        Intent intent = GatherDetailActivity_.intentBuilder(context).get();
        intent.putExtra("gather_id", gatherId);
        context.startActivity(intent);

    }

    public GatherViewHolder createGatherViewHolder(ViewGroup parent, int viewType) {
        return new GatherViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify_hot_gather, parent, false));
    }


    public void bindItem(final GatherViewHolder holder, int position) {
        final GatherInfo gather = gathers.get(position);
        // The card's parent must be a LinearLayout for this cast. The params object is changed in
        // place and reapplied below, so the layout picks up the new margins.
        layoutParams = (LinearLayout.LayoutParams) holder.cardView.getLayoutParams();

        // Margins scale with card height. A height of 376 px gives a margin of 10, so the first
        // card gets 25 left and 10 right, the last card 10 left and 20 right, and the others 10 on
        // each side. A one-item list takes the first-card values because position 0 is tested
        // first.
        int margin = (int) (layoutParams.height / 37.6);

        if (position == 0) {
            layoutParams.leftMargin = (int) (margin * 2.5);
            layoutParams.rightMargin = margin;
        } else if (position == gathers.size() - 1) {
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin * 2;
        } else {
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;
        }

        holder.cardView.setLayoutParams(layoutParams);

        ImageLoader.getInstance().loadUrlWithPlaceholder(context, gather.getGathericon(), holder.coverImage, R.drawable.banner_default);
        holder.titleView.setText(gather.getGathername());
        holder.videoNumView.setText(gather.getVideonum() + context.getString(R.string.video_num));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGatherDetail(gather.getGatherid());
            }
        });
        // Fires on every bind, so a card scrolled back into view is logged again.
        TrackManager.traceTwoParam(context, "collection_show", "param_collectionid", String.valueOf(gather.getGatherid()), "param_from", "catpage");
    }

    @Override
    public int getItemCount() {
        return gathers.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((GatherViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGatherViewHolder(parent, viewType);
    }
}
