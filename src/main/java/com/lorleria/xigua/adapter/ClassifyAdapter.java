/*
 * A RecyclerView adapter that shows category cards from the list given to the constructor. Each
 * row is inflated from item_classify, its cover is sized from the screen width, and it is filled
 * with the category's icon, name and description. Tapping a cover logs the category id and opens
 * ClassifyVideoListActivity with the class_id and class_name extras. The list is kept by
 * reference, so later changes to it show only after a notify call.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.activity.ClassifyVideoListActivity_;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.GetClassListRes;
import com.lorleria.xigua.utils.ScreenUtils;
import com.lorleria.xigua.utils.TrackManager;

import java.util.List;

public class ClassifyAdapter extends RecyclerView.Adapter {

    private List<GetClassListRes.ClassInfo> classes;
    private Context context;
    /**
     * Reassigned on every bind to the current holder's cover params, so it carries nothing from
     * one row to the next.
     */
    private FrameLayout.LayoutParams layoutParams;

    public ClassifyAdapter(Context context, List<GetClassListRes.ClassInfo> classes) {
        this.classes = classes;
        this.context = context;
    }

    /**
     * Logs the id as a string under CAT_DETAIL_JOIN, then starts the list screen; that screen
     * reads the class_id and class_name extras.
     */
    private void openClassList(int classId, String name) {
        TrackManager.traceMap(context, TrackManager.CAT_DETAIL_JOIN, TrackManager.KEY_CAT_ID, classId + "");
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
        bindHolder((ClassifyHolder) holder, position);
    }

    /**
     * The view type is ignored, so every row uses the same layout; attachToRoot is false because
     * RecyclerView attaches the view itself.
     */
    public ClassifyHolder createHolder(ViewGroup parent, int type) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classify, parent, false);
        return new ClassifyHolder(itemView);
    }

    public void bindHolder(ClassifyHolder holder, final int position) {
        // The cast requires the cover's parent in item_classify to be a FrameLayout. The params
        // are changed in place and set back so that a new layout pass happens.
        layoutParams = (FrameLayout.LayoutParams) holder.cover.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth(context);
        // With a 1080 px wide screen the cover is 486 x 486; at position 1 the height becomes 349
        // (1080 * 0.324 = 349.92, truncated).
        layoutParams.width = (int) (screenWidth * 0.45);
        layoutParams.height = (int) (screenWidth * 0.45);
        // the second cover is shorter than the others
        if (position == 1) {
            layoutParams.height = (int) (screenWidth * 0.324);
        }
        holder.cover.setLayoutParams(layoutParams);
        // Final so that the click listener opens the category bound at this moment, not whatever
        // the row shows later.
        final GetClassListRes.ClassInfo classInfo = classes.get(position);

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
     * Caches the three child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public static class ClassifyHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView title;
        TextView describe;

        public ClassifyHolder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_cover);
            title = (TextView) view.findViewById(R.id.tv_title);
            describe = (TextView) view.findViewById(R.id.tv_describe);
        }

    }
}
