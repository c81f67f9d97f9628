/*
 * Shows image URLs, each image's height set to a third of the screen width less fixed spacing. A
 * tapped image opens full screen in BigImgActivity as a one-item list. On Lollipop and later the
 * image is the shared element of a scene transition; earlier releases use a plain fade.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pridatec.mclibrary.utils.currency.Utils;
import com.pridatec.mclibrary.views.RoundImageView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.activity.BigImgActivity;
import com.pridatec.sanhebaoshi.app.App;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final String item) {
        RoundImageView iv = helper.getView(R.id.iv);
        LinearLayout ll_view = helper.getView(R.id.ll_view);
        // Tag "0" in the layout marks a row view not yet sized. Once the height is set the tag
        // becomes "1", so recycled views skip the calculation. For a 1080 px wide screen where
        // dp2Px(96) gives 288, the height is (1080 - 288) / 3 = 264 px.
        if ("0".equals(ll_view.getTag())) {
            int height = (mContext.getResources().getDisplayMetrics().widthPixels - Utils.dp2Px(mContext, 32 * 3)) / 3;
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.height = height;
            iv.setLayoutParams(layoutParams);
            ll_view.setTag("1");
        }
        App.setImage(mContext, item, iv);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openImages(item, view);
            }
        });
    }

    /**
     * Sends one url as both the thumbnail and full list, with position 0 and TRANSITION true.
     * mContext must be an Activity, because both launch paths cast it.
     */
    public void openImages(String url, View view) {
        Intent intent = new Intent(mContext, BigImgActivity.class);
        intent.putExtra("TRANSITION", true);
        ArrayList<String> thumbUrls = new ArrayList<>();
        thumbUrls.add(url);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url);
        int position = 0;
        intent.putExtra("thumurl", thumbUrls);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("list", urls);
        // The tapped view is the shared element under the name "IMG_TRANSITION", so the target
        // screen's image must use the same transition name to animate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String> pair = new Pair<>(view, "IMG_TRANSITION");
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat
                    .makeSceneTransitionAnimation((Activity) mContext, pair);
            ActivityCompat.startActivity(mContext, intent, optionsCompat.toBundle());
        } else {
            // Below Lollipop there is no shared element, so a fade-in and fade-out stand in for
            // it.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }
}
