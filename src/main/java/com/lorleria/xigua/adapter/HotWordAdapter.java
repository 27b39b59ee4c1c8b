/*
 * Shows hot search words in rows, marks the first row with a hot tag, and hands a tapped word to
 * an optional listener. Words come in through setHotWords, which swaps in the whole list and
 * redraws; until then no list is held and the adapter is empty.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleria.xigua.R;
import com.lorleria.xigua.net.data.HotWordInfo;

import java.util.List;

/**
 * 热搜词 adapter
 */

public class HotWordAdapter extends BaseAdapter {


    public HotWordAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private Context                                           context;
    private LayoutInflater                                    inflater;
    private List<HotWordInfo>          hotWords;
    /**
     * Optional; while it is null, tapping a word does nothing.
     */
    private OnHotWordClickListener                            listener;

    /**
     * 热搜词点击事件
     */
    public interface OnHotWordClickListener {
        void onHotWordClick(HotWordInfo info);
    }


    public void setOnHotWordClickListener(OnHotWordClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list is kept by reference, so later edits to it appear only after another call or a
     * notifyDataSetChanged.
     */
    public void setHotWords(List<HotWordInfo> hotWords) {
        this.hotWords = hotWords;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return hotWords == null ? 0 : hotWords.size();
    }

    @Override
    public Object getItem(int i) {
        return hotWords.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private class HotWordViewHolder {
        TextView hotSearchTag;
        TextView hotText;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        View contentView = null;

        if (hotWords != null && !hotWords.isEmpty()) {
            HotWordViewHolder holder;

            // The entry is read before the holder setup so both branches can use it; a null entry
            // is dealt with only after the tag visibility is set.
            final HotWordInfo hotWord = hotWords.get(i);

            if (convertView == null) {
                contentView = inflater.inflate(R.layout.item_hot_word,
                        viewGroup, false);
                holder = new HotWordViewHolder();

                holder.hotSearchTag = (TextView) contentView
                        .findViewById(R.id.hot_search);
                holder.hotText = (TextView) contentView.findViewById(R.id
                        .hot_text);

                contentView.setTag(holder);
            } else {
                contentView = convertView;
                holder = (HotWordViewHolder) contentView
                        .getTag();
            }

            // 热搜图标
            if (i == 0) {
                // Only position 0 shows the tag. The other rows hide it, which also removes it
                // from a recycled view that was once the first row.
                holder.hotSearchTag.setVisibility(View.VISIBLE);
            } else {
                holder.hotSearchTag.setVisibility(View.GONE);
            }

            // A null entry shows an empty row with no click action.
            if (hotWord == null) {
                holder.hotText.setText("");
                holder.hotText.setOnClickListener(null);
                return contentView;
            }

            // 热搜标题
            if (!TextUtils.isEmpty(hotWord.getName())) {
                holder.hotText.setText(hotWord.getName());
            } else {
                holder.hotText.setText("");
            }

            // 热搜事件
            holder.hotText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after the rows were bound still
                    // gets the click.
                    if (listener != null){
                        listener.onHotWordClick(hotWord);
                    }
                }
            });
        }


        return contentView;
    }
}
