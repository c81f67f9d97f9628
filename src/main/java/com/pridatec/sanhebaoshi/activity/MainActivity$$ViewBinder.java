/*
 * Binds MainActivity's views for ButterKnife. bind looks up each required view by id in source,
 * casts it into the matching activity field, and gives the three tab labels a debounced click
 * listener that forwards to onViewClicked. Those label views are also stored on the returned
 * unbinder, which later detaches their listeners and nulls every bound field; it can run only once
 * and throws on a second call.
 */
package com.pridatec.sanhebaoshi.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.sanhebaoshi.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is made before any lookup so each label view can be recorded on it as soon as
    // it is bound.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every view bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.fl_home_container, "field 'flHomeContainer'");
    target.flHomeContainer = finder.castView(view, R.id.fl_home_container, "field 'flHomeContainer'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome' and method 'onViewClicked'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    unbinder.tvHomeView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // dispatched. All three labels share onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage' and method 'onViewClicked'");
    target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
    unbinder.tvMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine, "field 'tvMine' and method 'onViewClicked'");
    target.tvMine = finder.castView(view, R.id.tv_mine, "field 'tvMine'");
    unbinder.tvMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_message_num, "field 'tvMessageNum'");
    target.tvMessageNum = finder.castView(view, R.id.tv_message_num, "field 'tvMessageNum'");
    view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T target;

    /**
     * Kept so unbind can still reach these views to remove their listeners, even though it nulls
     * the activity fields in the same pass.
     */
    View tvHomeView;

    View tvMessageView;

    View tvMineView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Because target is set to null after the first unbind, a repeat call reaches this check and
      // throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      target.flHomeContainer = null;
      tvHomeView.setOnClickListener(null);
      target.tvHome = null;
      tvMessageView.setOnClickListener(null);
      target.tvMessage = null;
      tvMineView.setOnClickListener(null);
      target.tvMine = null;
      target.tvMessageNum = null;
      target.linearLayout = null;
    }
  }
}
