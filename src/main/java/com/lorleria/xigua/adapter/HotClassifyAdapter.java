/*
 * A RecyclerView adapter for a row of category cards built from the list given to the constructor.
 * Each item is inflated from item_hot_classify, its card margins are adjusted by position, and it
 * is filled with the category's icon, name and description. Tapping a cover logs the category id
 * under CAT_DETAIL_JOIN2 and opens ClassifyVideoListActivity with the class_id and class_name
 * extras.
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
import com.lorleria.xigua.activity.ClassifyVideoListActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.GetClassListRes;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

public class HotClassifyAdapter extends RecyclerView.Adapter {

    private List<GetClassListRes.ClassInfo> classes;
    private Context context;
    /**
     * Reassigned on every bind from the current card, so it holds no state between rows.
     */
    private LinearLayout.LayoutParams cardLayoutParams;

    public HotClassifyAdapter(Context context, List<GetClassListRes.ClassInfo> classes) {
        this.classes = classes;
        this.context = context;
    }

    private void openClassList(int classId, String name) {
        TrackManager.traceMap(context, TrackManager.CAT_DETAIL_JOIN2, TrackManager.KEY_CAT_ID, classId + "");
        Intent intent = ClassifyVideoListActivity_.createIntentBuilder(context).build();
        intent.putExtra("class_id", classId);
        intent.putExtra("class_name", name);
        context.startActivity(intent);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((HotClassifyHolder) holder, position);
    }

    public HotClassifyHolder createHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hot_classify, parent, false);
        return new HotClassifyHolder(itemView);
    }

    public void bindHolder(HotClassifyHolder holder, final int position) {
        final GetClassListRes.ClassInfo classInfo = classes.get(position);
        // The cast requires the card's parent in item_hot_classify to be a LinearLayout.
        cardLayoutParams = (LinearLayout.LayoutParams) holder.card.getLayoutParams();
        // The base margin is the card's layout width divided by 32. A 320 px card gives 10: the
        // first card gets left 25 and right 15, the last left 15 and right 20, the others 10 on
        // both sides. For MATCH_PARENT (-1) or WRAP_CONTENT (-2), integer division gives 0, so
        // every margin is 0.
        int margin = cardLayoutParams.width / 32;

        // first and last cards get wider outer margins than the ones in between
        if (position == 0) {
            cardLayoutParams.leftMargin = (int) (margin * 2.5);
            cardLayoutParams.rightMargin = (int) (margin * 1.5);
        } else if (position == classes.size() - 1) {
            cardLayoutParams.leftMargin = (int) (margin * 1.5);
            cardLayoutParams.rightMargin = (int) (margin * 2);
        } else {
            // Middle cards are set explicitly because a recycled holder may still carry first or
            // last margins.
            cardLayoutParams.leftMargin = margin;
            cardLayoutParams.rightMargin = margin;
        }
        // Setting the params back asks for a new layout with the changed margins.
        holder.card.setLayoutParams(cardLayoutParams);

        ImageLoader.getInstance().loadUrlWithPlaceholder(context, classes.get(position).getIconurl(), holder.cover, R.drawable.banner_default);
        holder.title.setText(classes.get(position).getName());
        holder.describe.setText(classes.get(position).getClassdesc());
        holder.cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openClassList(classInfo.getClassid(), classInfo.getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return classes.size();
    }

    /**
     * Caches the cover, texts and card once per inflated item; the card is needed for its margins.
     */
    public static class HotClassifyHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;
        TextView describe;
        CardView card;

        public HotClassifyHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_cover);
            title = (TextView) view.findViewById(R.id.tv_title);
            describe = (TextView) view.findViewById(R.id.tv_describe);
            card = (CardView) view.findViewById(R.id.cardView);
        }
    }

}
