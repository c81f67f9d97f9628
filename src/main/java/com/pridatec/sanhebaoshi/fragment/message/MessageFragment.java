/*
 * Shows the signed-in user's message groups in a list and reports over EventBus whether any group
 * has unread messages. initView inflates the layout and creates an empty adapter. setListener
 * attaches that adapter to the RecyclerView, with an item click that opens the tapped group's
 * messages. getData runs from setOthers, from onResume once views exist, when the fragment is
 * shown again, and on a refresh tap. Each reply reaches httpResponse under request code 1, which
 * fills the adapter and posts the unread flag.
 */
package com.pridatec.sanhebaoshi.fragment.message;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatec.mclibrary.views.RoundImageView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.activity.message.MessageListActivity;
import com.pridatec.sanhebaoshi.adapter.MessageGroupAdapter;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseFragment;
import com.pridatec.sanhebaoshi.bean.BaseListModel;
import com.pridatec.sanhebaoshi.bean.BaseModel;
import com.pridatec.sanhebaoshi.bean.MessageGroupBean;
import com.pridatec.sanhebaoshi.event.MessageEvent;
import com.pridatec.sanhebaoshi.http.HttpRxListener;
import com.pridatec.sanhebaoshi.http.RtRxOkHttp;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;

import java.util.List;

public class MessageFragment extends BaseFragment implements HttpRxListener {

    @BindView(R.id.iv_pic1)
    RoundImageView ivPic1;
    @BindView(R.id.tv_message_number1)
    TextView tvMessageNumber1;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_content1)
    TextView tvContent1;
    @BindView(R.id.cl_message1)
    ConstraintLayout clMessage1;
    @BindView(R.id.iv_pic2)
    RoundImageView ivPic2;
    @BindView(R.id.tv_message_number2)
    TextView tvMessageNumber2;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.cl_message2)
    ConstraintLayout clMessage2;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in initView with no data, and replaced as a whole by setNewData on each successful
     * load.
     */
    private MessageGroupAdapter mAdapter;


    @Override
    public void initView() {
        layoutView = View.inflate(getActivity(), R.layout.fragment_message, null);

        // The null list leaves the adapter empty until the first response arrives.
        mAdapter = new MessageGroupAdapter(R.layout.item_list_message_group, null);
    }

    @Override
    public void setListener() {
        // recyclerView must already be bound when setListener runs, or this call throws.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes the adapter's current data, so the group read here is the row
                // from the last setNewData call.
                MessageGroupBean bean = mAdapter.getData().get(position);
                // The group's id and name go to MessageListActivity as the "id" and "name" extras.
                startActivity(new Intent(getActivity(), MessageListActivity.class).putExtra("id", bean.getId())
                        .putExtra("name", bean.getGroup_name()));
            }
        });

        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();

        // recyclerView is null until the views are bound, so onResume loads nothing before that
        // point.
        if (recyclerView != null) {
            getData();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment that is only shown or hidden does not get onResume, so this callback reloads
        // when it becomes visible again.
        if (!hidden) {
            getData();
        }
    }

    @Override
    public void setOthers() {
        getData();
    }


    private void getData() {

        // httpResponse dismisses this spinner whatever the result.
        showLoading();

        Observable<BaseModel<BaseListModel<MessageGroupBean>>> observable =
                RtRxOkHttp.getApiService().getMessageGroupData(App.getInstance().getToken(), RtRxOkHttp.requestBaseModel(null));
        // Code 1 is the tag httpResponse switches on to recognise this request's reply.
        RtRxOkHttp.getInstance().createRtRx(observable, this, 1);
    }


    @OnClick({R.id.tv_refresh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_refresh:
                getData();
                break;
        }
    }

    @Override
    public void httpResponse(Object response, boolean isSuccess, int code) {
        // This runs before the success check, so a failed request still hides the spinner.
        dismissLoading();

        if (!isSuccess) {
            return;
        }

        switch (code) {
            case 1:
                BaseModel<BaseListModel<MessageGroupBean>> model = (BaseModel<BaseListModel<MessageGroupBean>>) response;
                // Only errcode 0 updates the list. Any other errcode leaves the old rows and the
                // last posted unread flag as they were.
                if (model.errcode == 0) {
                    mAdapter.setNewData(model.data.getRows());

                    solveMessageStatus(model.data.getRows());
                }
                break;
        }
    }


    /**
     * Posts "1" once if any group has unread_num above zero, else "0". For example, three groups
     * with two of them unread post "1". An empty list posts "0".
     */
    private void solveMessageStatus(List<MessageGroupBean> data) {
        for (MessageGroupBean bean : data) {
            if (bean.getUnread_num() > 0) {
                EventBus.getDefault().post(new MessageEvent("1"));
                return;
            }
        }

        EventBus.getDefault().post(new MessageEvent("0"));
    }
}
