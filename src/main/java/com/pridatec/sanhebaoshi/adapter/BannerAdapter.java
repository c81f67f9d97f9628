/*
 * A banner page holder for the home screen carousel. createView builds one center-cropped
 * ImageView, and UpdateUI loads the item's image into it and sets the click action. Clicking a
 * banner that has a URL opens it in WebViewX5Activity with the title "详情"; a banner with no URL
 * does nothing.
 */
package com.pridatec.sanhebaoshi.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.pridatec.sanhebaoshi.activity.WebViewX5Activity;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.bean.HomeInfo;

/**
 * 首页轮播图；有链接的图片点击后在应用内打开。
 */
public class BannerAdapter implements Holder<HomeInfo.BannerBean> {
    /**
     * The holder's single view, made in createView and reused by each UpdateUI call.
     */
    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, int position, final HomeInfo.BannerBean data) {
        // The listener below is replaced on each bind, so a click always acts on the latest data.
        App.setImage(context, data.image, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty URL leaves the banner with no click action.
                if (!TextUtils.isEmpty(data.url)) {
                    context.startActivity(new Intent(context, WebViewX5Activity.class)
                            .setData(Uri.parse(data.url))
                            .putExtra("title", "详情"));
                }
            }
        });
    }
}
