/*
 * Binds each message row and turns a tap on its details control into two effects. First, an unread
 * item is reported to the server as read and is set to read locally. Then the message opens,
 * either as a web page in WebViewX5Activity when open_type is "url", or as one of four native
 * screens chosen by the nativeX key. The unread flag "1" drives the new-dot, the details color and
 * the details icon, so changing the flag and refreshing the list restyles the row.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.activity.feedback.MyFeedBackActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportHistoryActivity;
import com.pridatec.sanhebaoshi.activity.report.ReportListActivity;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.MessageBean;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MessageAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        // unread must be non-null because equals is called on it. setVisible keeps the dot's space
        // when hidden, while tv_content is removed from the layout entirely when the message text
        // is empty.
        helper.setVisible(R.id.ve_new, item.unread.equals("1"))
                .setText(R.id.tv_title, item.title)
                .setText(R.id.tv_content, item.msg)
                .setGone(R.id.tv_content, !TextUtils.isEmpty(item.msg))
                .setTextColor(R.id.tv_details, Color.parseColor(item.unread.equals("1") ? "#CB0000" : "#458E78"))
                .setImageResource(R.id.iv_details, item.unread.equals("1") ? R.drawable.icon_031 : R.drawable.bg_20)
                .setText(R.id.tv_time, item.msg_time)
                .setOnClickListener(R.id.tv_details, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.unread.equals("1")) {
                            // The position is read at click time, not at bind time, so it still
                            // points at this item after earlier rows move. changeRead reads mData
                            // at that index before the local flag changes.
                            changeRead(helper.getAdapterPosition());
                            // The local flag is set without waiting for the server reply, so the
                            // row looks read even before the request completes.
                            item.unread = "0";
                            // Rebinding all rows makes convert pick the read color, the read icon
                            // and the hidden dot for this item.
                            notifyDataSetChanged();
                        }
                        // Any open_type other than "url", including null, goes to the native
                        // branch.
                        if ("url".equals(item.open_type)) {
                            if (TextUtils.isEmpty(item.url)) {
                                Toast.makeText(mContext, "数据为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The url becomes the intent's data, and the title extra is the same
                            // for every message.
                            mContext.startActivity(new Intent(mContext, WebViewX5Activity.class).setData(Uri.parse(item.url)).putExtra("title", "消息详情"));
                        } else {
                            //native
                            switch (item.nativeX) {
                                // Feedback and FeedbackHandle both open ReportListActivity and
                                // differ only in the type extra, 2 versus 1. A nativeX key that
                                // matches none of the four cases opens nothing.
                                case "Feedback"://反馈
                                    mContext.startActivity(new Intent(mContext, ReportListActivity.class).putExtra("type", 2));
                                    break;
                                case "FeedbackHandle"://问题处理
                                    mContext.startActivity(new Intent(mContext, ReportListActivity.class).putExtra("type", 1));
                                    break;
                                case "MyFeedback"://我的反馈
                                    mContext.startActivity(new Intent(mContext, MyFeedBackActivity.class));
                                    break;
                                case "HistoricalFeedback"://历史反馈
                                    mContext.startActivity(new Intent(mContext, ReportHistoryActivity.class));
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 改变阅读状态
     */
    private void changeRead(int position) {
        Map<String, String> map = new HashMap<>();
        // The item id is turned into its string form by appending an empty string, because the map
        // holds only strings.
        map.put("id", mData.get(position).id + "");
        // The request carries the app token and the map wrapped by requestBaseModel.
        Observable<BaseModel> observable = RtRxOkHttp.getApiService().changeReadStatus(
                App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(map));
        // The call is started with null and 2 as its other arguments, and nothing here reads its
        // result.
        RtRxOkHttp.getInstance().createRtRx(observable, null, 2);
    }
}
