/*
 * Connects a HomeFragment to its layout. Each view is found by resource id, cast into the matching
 * fragment field, and, for the seven clickable views, given a debouncing listener that forwards to
 * target.onClick. bind builds the unbinder through createUnbinder and records each clickable view
 * on it as that view is found. unbind later uses those records to remove the listeners and null
 * every bound field. bind must run before the fragment touches these fields, and unbind may run
 * only once per bind; a second call throws.
 */
package com.pridatec.sanhebaoshi.fragment.home;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pridatec.sanhebaoshi.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be stored on it as soon as it is found.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView refuses a missing id; the description string names the field and method for
    // the error it raises in that case.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onClick'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // The raw view is kept here so unbind can still reach it to clear its listener after the
    // fragment field is nulled.
    unbinder.titleView = view;
    // Each anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind sets the listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera' and method 'onClick'");
    target.ivCamera = finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
    unbinder.cameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are cast straight into their field and are not recorded on the
    // unbinder, because unbind only has to null them.
    target.swipeRefresh = finder.castView(finder.findRequiredView(source, R.id.swipe_refresh, "field 'swipeRefresh'"), R.id.swipe_refresh, "field 'swipeRefresh'");
    view = finder.findRequiredView(source, R.id.iv_scan, "field 'ivScan' and method 'onClick'");
    target.ivScan = finder.castView(view, R.id.iv_scan, "field 'ivScan'");
    unbinder.scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.banner = finder.castView(finder.findRequiredView(source, R.id.banner, "field 'banner'"), R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.tv_function_more, "field 'tvFunctionMore' and method 'onClick'");
    target.tvFunctionMore = finder.castView(view, R.id.tv_function_more, "field 'tvFunctionMore'");
    unbinder.functionMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBaoNum = finder.castView(finder.findRequiredView(source, R.id.tv_bao_num, "field 'tvBaoNum'"), R.id.tv_bao_num, "field 'tvBaoNum'");
    target.llNotice = finder.castView(finder.findRequiredView(source, R.id.ll_notice, "field 'llNotice'"), R.id.ll_notice, "field 'llNotice'");
    target.tvBaoUnsolve = finder.castView(finder.findRequiredView(source, R.id.tv_bao_unsolve, "field 'tvBaoUnsolve'"), R.id.tv_bao_unsolve, "field 'tvBaoUnsolve'");
    view = finder.findRequiredView(source, R.id.ll_task_today, "field 'llTaskToday' and method 'onClick'");
    target.llTaskToday = finder.castView(view, R.id.ll_task_today, "field 'llTaskToday'");
    unbinder.taskTodayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_task_unsolve, "field 'llTaskUnsolve' and method 'onClick'");
    target.llTaskUnsolve = finder.castView(view, R.id.ll_task_unsolve, "field 'llTaskUnsolve'");
    unbinder.taskUnsolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_task_solve, "field 'llTaskSolve' and method 'onClick'");
    target.llTaskSolve = finder.castView(view, R.id.ll_task_solve, "field 'llTaskSolve'");
    unbinder.taskSolveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvBaoSolve = finder.castView(finder.findRequiredView(source, R.id.tv_bao_solve, "field 'tvBaoSolve'"), R.id.tv_bao_solve, "field 'tvBaoSolve'");
    target.recyFunction = finder.castView(finder.findRequiredView(source, R.id.recy_function, "field 'recyFunction'"), R.id.recy_function, "field 'recyFunction'");
    target.recyClean = finder.castView(finder.findRequiredView(source, R.id.recy_clean, "field 'recyClean'"), R.id.recy_clean, "field 'recyClean'");
    target.recyNotice = finder.castView(finder.findRequiredView(source, R.id.recy_notice, "field 'recyNotice'"), R.id.recy_notice, "field 'recyNotice'");
    // The caller keeps this object and must call unbind exactly once to release the fragment.
    return unbinder;
  }

  /**
   * Subclasses of the binder can override this to supply their own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Holds the target and the clickable views between bind and unbind. A null target marks bindings
   * as already cleared.
   */
  protected static class InnerUnbinder<T extends HomeFragment> implements Unbinder {
    private T target;

    View titleView;

    View cameraView;

    View scanView;

    View functionMoreView;

    View taskTodayView;

    View taskUnsolveView;

    View taskSolveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is nulled after the first unbind, so a repeated call lands here instead of
      // touching views again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears the listeners before nulling the fields so the captured target is dropped from each
     * view. It covers the same fields, in the same order, that bind filled.
     */
    protected void unbind(T target) {
      titleView.setOnClickListener(null);
      target.tvTitle = null;

      cameraView.setOnClickListener(null);
      target.ivCamera = null;
      target.swipeRefresh = null;

      scanView.setOnClickListener(null);
      target.ivScan = null;
      target.banner = null;

      functionMoreView.setOnClickListener(null);
      target.tvFunctionMore = null;
      target.tvBaoNum = null;
      target.llNotice = null;
      target.tvBaoUnsolve = null;

      taskTodayView.setOnClickListener(null);
      target.llTaskToday = null;

      taskUnsolveView.setOnClickListener(null);
      target.llTaskUnsolve = null;

      taskSolveView.setOnClickListener(null);
      target.llTaskSolve = null;
      target.tvBaoSolve = null;
      target.recyFunction = null;
      target.recyClean = null;
      target.recyNotice = null;
    }
  }
}
