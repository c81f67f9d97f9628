/*
 * Binds the report-history screen's views into the activity's fields by resource id, and sends
 * clicks on the back icon and the right-hand title text to the activity's onViewClicked through
 * debouncing listeners. bind finds each required view in source, casts it into the matching field,
 * and stores the two clickable views on an InnerUnbinder that it returns. Calling unbind on that
 * object removes both listeners and nulls every bound field. Because it clears its target
 * reference afterwards, a second call throws.
 */
package com.pridatec.sanhebaoshi.activity.report;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.sanhebaoshi.R;

public class ReportHistoryActivity$$ViewBinder<T extends ReportHistoryActivity> implements ViewBinder<T> {
  /**
   * The two clickable views are stored on the unbinder before their listeners are attached, so
   * unbind can later remove those listeners. The other six views are only found, cast and
   * assigned, and findRequiredView is expected to fail on any missing id.
   */
  @Override public Unbinder bind(Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    // Both listeners forward to the same onViewClicked, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    unbinder.tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.tvNumTotal = finder.castView(finder.findRequiredView(source, R.id.tv_num_total, "field 'tvNumTotal'"), R.id.tv_num_total, "field 'tvNumTotal'");
    target.tvScoreSpeed = finder.castView(finder.findRequiredView(source, R.id.tv_score_speed, "field 'tvScoreSpeed'"), R.id.tv_score_speed, "field 'tvScoreSpeed'");
    target.tvScoreSatis = finder.castView(finder.findRequiredView(source, R.id.tv_score_satis, "field 'tvScoreSatis'"), R.id.tv_score_satis, "field 'tvScoreSatis'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    target.swipeRefresh = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'"), R.id.swipe_refresh, "field 'swipeRefresh'");
    return unbinder;
  }

  /**
   * Only builds the unbinder around the target; bind fills in the stored view references
   * afterwards.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ReportHistoryActivity> implements Unbinder {
    private T target;

    /**
     * Kept only so unbind can remove this view's click listener; the target's ivBack field is
     * nulled separately.
     */
    View ivBackView;

    View tvRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // target acts as the bound flag: null means unbind has already run, so a repeated call fails
      // instead of touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Relies on bind having set ivBackView and tvRightView; listeners are removed before the
     * fields are cleared.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      tvRightView.setOnClickListener(null);
      target.tvRight = null;
      target.titleName = null;
      target.tvNumTotal = null;
      target.tvScoreSpeed = null;
      target.tvScoreSatis = null;
      target.recyclerView = null;
      target.swipeRefresh = null;
    }
  }
}
