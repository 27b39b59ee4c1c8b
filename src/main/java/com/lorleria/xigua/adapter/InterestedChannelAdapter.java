/*
 * Shows channels as selectable tiles with a name and an icon, and draws a mask and check mark over
 * the selected ones. Selection is kept as a list of channel ids rather than on views, so convert
 * redraws recycled tiles correctly. A tap toggles the id and the overlay at once, with no full
 * refresh. The owning screen seeds and reads the selection through the setter and getter, which
 * share the list by reference.
 */
package com.lorleria.xigua.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.ChannelInfo;

import java.util.ArrayList;

public class InterestedChannelAdapter extends BaseQuickAdapter<ChannelInfo, BaseViewHolder> {

    /**
     * 保存选中的频道ID
     */
    private ArrayList<Integer> selectedChannelIds = new ArrayList<>();

    public InterestedChannelAdapter() {
        // Starts with an empty data list; items are supplied later through the base adapter.
        super(R.layout.item_intetested_channel, new ArrayList<ChannelInfo>());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ChannelInfo item) {
        final TextView channelName = helper.getView(R.id.tv_channel_name);
        final ImageView mask = helper.getView(R.id.iv_shadow);
        final ImageView selected = helper.getView(R.id.iv_selected);


        // 频道名
        String channelNameString = item.getChannelname();
        channelName.setText(channelNameString);
        // Whether the id is in the list decides the overlay, which also clears an overlay left on
        // a recycled tile.
        if (selectedChannelIds.contains(item.getChannelid())) {
            mask.setVisibility(View.VISIBLE);
            selected.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
            selected.setVisibility(View.GONE);
        }

        // 频道图标
        ImageView icon = helper.getView(R.id.iv_channel_icon);
        ImageLoader.getInstance().loadUrlWithPlaceholder(mContext, item
                .getChannelicon(), icon, R.drawable.comments_68);

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelected = selectedChannelIds
                        .contains(item.getChannelid());
                // 更新选中状态
                if (isSelected) {
                    // Integer.valueOf makes remove drop the id by value; remove with an int would
                    // treat it as an index, so id 3 would remove the fourth entry instead.
                    selectedChannelIds.remove(Integer.valueOf(item
                            .getChannelid()));
                } else {
                    selectedChannelIds.add(item.getChannelid());
                }
                // isSelected still holds the state from before the tap, so the overlay appears
                // when the channel was unselected.
                if (!isSelected) {
                    mask.setVisibility(View.VISIBLE);
                    selected.setVisibility(View.VISIBLE);
                } else {
                    mask.setVisibility(View.GONE);
                    selected.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 初始化选中的数据
     *
     * @param selectedChannelIds
     */
    public void setSelectedChannelIds(ArrayList<Integer>
                                              selectedChannelIds) {
        // Replaces the list reference without redrawing; tiles already bound show the new
        // selection only on their next bind.
        this.selectedChannelIds = selectedChannelIds;
    }

    /**
     * 提供给Activity选中的数据
     *
     * @return
     */
    public ArrayList<Integer> getSelectedChannelIds() {
        // Returns the live list, not a copy, so later taps keep changing what the caller holds.
        return selectedChannelIds;
    }
}
