/*
 * Binds one row per message group: an icon, the group name, its last message and an unread counter
 * badge. A group with no icon URL gets a built-in drawable instead of a loaded image.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.bean.MessageGroupBean;

import java.util.List;

public class MessageGroupAdapter extends BaseQuickAdapter<MessageGroupBean, BaseViewHolder> {
    public MessageGroupAdapter(int layoutResId, @Nullable List<MessageGroupBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageGroupBean item) {
        // An empty or null icon uses the local drawable, so App.setImage is only called with a
        // non-empty value.
        if (TextUtils.isEmpty(item.getIcon())) {
            holder.setImageResource(R.id.iv_pic2, R.drawable.icon_030);
        } else {
            App.setImage(mContext, item.getIcon(), (ImageView) holder.getView(R.id.iv_pic2));
        }
        holder.setText(R.id.tv_title2, item.getGroup_name())
                .setText(R.id.tv_content2, item.getLast_msg())
                .setGone(R.id.tv_message_number2, item.getUnread_num() > 0)
                .setText(R.id.tv_message_number2, item.getUnread_num() + "");
    }
}
