/*
 * Shows suggested users as selectable tiles with a nickname and an avatar, and draws a mask and
 * check mark over the selected ones. Selection is a list of user ids read from each item's
 * userinfo, so convert redraws recycled tiles from it. A tap updates the list and the overlay at
 * once, and the setter and getter share the list with the owning screen by reference.
 */
package com.lorleria.xigua.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorleria.xigua.R;
import com.lorleria.xigua.cache.ImageLoader;
import com.lorleria.xigua.net.data.UserListInfo;

import java.util.ArrayList;

public class InterestedUserAdapter extends BaseQuickAdapter<UserListInfo, BaseViewHolder> {

    /**
     * 保存选中的用户ID
     */
    private ArrayList<Integer> selectedUserIds = new ArrayList<>();

    public InterestedUserAdapter() {
        super(R.layout.item_intetested_user, new ArrayList<UserListInfo>());
    }

    @Override
    protected void convert(final BaseViewHolder helper, final UserListInfo item) {
        // The user layout reuses the channel tile ids, so the nickname goes into tv_channel_name
        // and the avatar into iv_channel_icon. Each item needs a non-null userinfo.
        final TextView nameView = helper.getView(R.id.tv_channel_name);
        final ImageView mask = helper.getView(R.id.iv_shadow);
        final ImageView selected = helper.getView(R.id.iv_selected);


        // 用户昵称
        String nickname = item.getUserinfo().getNickname();
        nameView.setText(nickname);
        // Membership decides the overlay on every bind, which resets overlays left on recycled
        // tiles.
        if (selectedUserIds.contains(item.getUserinfo().getUserid())) {
            mask.setVisibility(View.VISIBLE);
            selected.setVisibility(View.VISIBLE);
        } else {
            mask.setVisibility(View.GONE);
            selected.setVisibility(View.GONE);
        }

        // 用户头像
        ImageView icon = helper.getView(R.id.iv_channel_icon);
        ImageLoader.getInstance().loadUrlWithPlaceholder(mContext, item
                .getUserinfo().getUser_icon(), icon, R.drawable.comments_68);

        helper.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelected = selectedUserIds
                        .contains(item.getUserinfo().getUserid());
                // 更新选中状态
                if (isSelected) {
                    // Integer.valueOf removes the user id by value; an int argument would remove
                    // by index, e.g. id 5 would remove the sixth entry.
                    selectedUserIds.remove(Integer.valueOf(item
                            .getUserinfo().getUserid()));
                } else {
                    selectedUserIds.add(item.getUserinfo().getUserid());
                }
                // isSelected is the state before the tap, so a user who was not selected now shows
                // the overlay.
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
     * @param selectedUserIds
     */
    public void setSelectedUserIds(ArrayList<Integer>
                                              selectedUserIds) {
        // Only the reference changes; visible tiles show the new selection after they are bound
        // again.
        this.selectedUserIds = selectedUserIds;
    }

    /**
     * 提供给Activity选中的数据
     *
     * @return
     */
    public ArrayList<Integer> getSelectedUserIds() {
        // The caller gets the same list the tap handler edits, not a snapshot.
        return selectedUserIds;
    }
}
