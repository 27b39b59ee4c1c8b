/*
 * Lists past search keywords, shows a header above the first row and a clear-history control on
 * the last row, and sends keyword taps and clear taps to a listener. setHistory replaces the list
 * by reference and redraws it. getView reuses rows through a tag holder and sets the header and
 * clear visibility on every bind.
 */
package com.lorleria.xigua.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorleria.xigua.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseAdapter {
    private Context context;
    private List<String> history;
    private LayoutInflater inflater;
    private HistoryListener listener;

    /**
     * Callbacks for the view: one receives the tapped keyword, the other is fired by the clear
     * control on the last row.
     */
    public interface HistoryListener {
        void onHistoryClick(String keyword);

        void onClearHistory();
    }

    public SearchHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setListener(HistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Kept by reference, not copied. Passing null shows an empty list, because getCount then
     * returns zero.
     */
    public void setHistory(List<String> history) {
        this.history = history;

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return history == null ? 0 : history.size();
    }

    @Override
    public Object getItem(int position) {
        return history.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null for an empty list. getCount is zero in that case, so the ListView does not
        // call this method.
        if (history != null && !history.isEmpty()) {
            View view = null;
            HistoryViewHolder holder;
            final String item = history.get(position);
            if (convertView == null) {
                view = inflater.inflate(R.layout.item_search_history, parent, false);
                holder = new HistoryViewHolder();
                holder.lastSearchView = (TextView) view.findViewById(R.id.last_search);
                holder.textView = (TextView) view.findViewById(R.id.search_text);
                holder.clearView = (TextView) view.findViewById(R.id.clear_history);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (HistoryViewHolder)view.getTag();
            }

            // Both visibilities are set on every bind, because a recycled row keeps the state it
            // last had. With a single keyword, row 0 is also the last row, so it shows both the
            // header and the clear control.
            if(position == 0){
                holder.lastSearchView.setVisibility(View.VISIBLE);
            }else{
                holder.lastSearchView.setVisibility(View.GONE);
            }

            if(position == (history.size() - 1)){
                holder.clearView.setVisibility(View.VISIBLE);
            }else{
                holder.clearView.setVisibility(View.GONE);
            }

            holder.textView.setText(item);
            // The listeners are replaced on each bind so that a recycled row reports its current
            // keyword. The listener field is read at tap time, and a tap does nothing while it is
            // null.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onHistoryClick(item);
                    }
                }
            });
            holder.clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onClearHistory();
                    }
                }
            });
            return view;
        }

        return null;
    }

    private class HistoryViewHolder {
        TextView lastSearchView;
        TextView textView;
        TextView clearView;
    }
}
