/*
 * Full-screen pager that shows image URLs passed in the launching intent and opens at a chosen
 * page. initView reads the list, the page index and an optional single image from the intent.
 * setListener then gives the list to the banner, whose holders load each URL into a zoomable view.
 * Tapping an image or pressing back closes the screen with a fade.
 */
package com.pridatec.sanhebaoshi.activity;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.pridatec.mclibrary.views.PinchImageView;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.app.App;
import com.pridatec.sanhebaoshi.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BigImgActivity extends BaseActivity {

    private List<String> list;
    private List<String> thumbList;
    private int position;

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;

    /**
     * A missing "list" extra becomes an empty list, and a non-empty "image" extra is added as the
     * last page. For example, two URLs plus an image give three pages, and an image alone gives
     * one. The position extra defaults to 0.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_bigimg);
        list = getIntent().getStringArrayListExtra("list");
        thumbList = getIntent().getStringArrayListExtra("thumurl");
        position = getIntent().getIntExtra("position", 0);
        String image = getIntent().getStringExtra("image");
        if (list == null) {
            list = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(image)) {
            list.add(image);
        }
    }

    /**
     * Relies on initView having filled list and on convenientBanner being bound. Looping is off,
     * so the first and last pages are real ends.
     */
    @Override
    public void setListener() {
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        convenientBanner.setCanLoop(false);
        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView();
            }
        }, list);

        convenientBanner.setcurrentitem(position);
        initTransition();
    }

    /**
     * On API 21 and above, gives the banner the shared-element name "IMG_TRANSITION" between
     * postponing and resuming the enter transition. Older versions skip this step.
     */
    private void initTransition() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(convenientBanner, "IMG_TRANSITION");
            startPostponedEnterTransition();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void setOthers() {

    }

    /**
     * Each page holder builds one PinchImageView in createView and reuses it in UpdateUI, so
     * UpdateUI relies on createView having run first.
     */
    class NetworkImageHolderView implements Holder<String> {
        private PinchImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new PinchImageView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            App.setImage(context, data, imageView);
        }
    }
}
