/*
 * Shows the image slots of a feedback form. A slot with no file shows an add tile that asks the
 * listener to take a photo. A filled slot shows the picture with a delete button that passes that
 * entry to the listener. The adapter never changes its own list, so any addition or removal goes
 * through the listener.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.mclibrary.views.RoundImageView;
import com.pridatec.mclibrary.views.shape.ShapeLinearLayout;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.bean.ImageDataBean;

import java.util.List;

/**
 * 描述：(意见反馈图片)
 */

public class FeedBackImgAdapter extends BaseQuickAdapter<ImageDataBean, BaseViewHolder> {
    /**
     * Receives the take-photo and delete taps; the click handler calls it without a null check, so
     * it has to be set before any tap.
     */
    public Listener listener;

    public FeedBackImgAdapter(int layoutResId, @Nullable List<ImageDataBean> data, Listener listener) {
        super(layoutResId, data);
        this.listener = listener;
    }

    /**
     * Chooses between a fixed row count and the full list size in getItemCount.
     */
    public Boolean showAll = false;

    /**
     * Does not call notifyDataSetChanged, so the caller refreshes the adapter after changing the
     * flag.
     */
    public void setShowAll(Boolean showAll) {
        this.showAll = showAll;
    }

    @Override
    public int getItemCount() {
        // With showAll false the count stays at three whatever the list size. With showAll true it
        // follows mData, for example five rows for five entries.
        return showAll ? mData.size() : 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImageDataBean item) {
        RoundImageView iv_img = helper.getView(R.id.iv_img);
        ShapeLinearLayout ll_img = helper.getView(R.id.ll_img);
        ImageView iv_del = helper.getView(R.id.iv_del);
        // An entry whose file path is empty counts as the add placeholder: only the add tile
        // shows, and the image and delete icon are hidden.
        if (TextUtils.isEmpty(item.getFile())){
            ll_img.setVisibility(View.VISIBLE);
            iv_img.setVisibility(View.GONE);
            iv_del.setVisibility(View.GONE);
        }else{
            ll_img.setVisibility(View.GONE);
            iv_img.setVisibility(View.VISIBLE);
            iv_del.setVisibility(View.VISIBLE);
        }
        App.setImage(mContext, item.getFile(), iv_img);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single listener serves both views and dispatches on the tapped view's id.
                switch (v.getId()){
                    case R.id.iv_del:
                        listener.deletePhoto(item);
                        break;
                    case R.id.ll_img:
                       listener.takePhoto();
                        break;
                }
            }
        };
        ll_img.setOnClickListener(clickListener);
        iv_del.setOnClickListener(clickListener);
    }

    public interface Listener{
        void takePhoto();
        void deletePhoto(ImageDataBean imageDataBean);
    }

}
