/*
 * Connects HandleTasksActivity's view fields and click handler to its layout, and later
 * disconnects them. bind looks up each required view by id and casts it into the matching activity
 * field. For the six clickable views it also keeps the view in an InnerUnbinder and attaches a
 * debouncing listener that forwards to onViewClicked. The returned unbinder must be called once to
 * remove those listeners and null the fields; a second call throws.
 */
package com.pridatec.sanhebaoshi.activity.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.mclibrary.views.shape.ShapeTextView;
import com.pridatec.sanhebaoshi.R;

/**
 * The type bound lets one binder serve HandleTasksActivity and any subclass, since every
 * assignment goes through fields declared on HandleTasksActivity.
 */
public class HandleTasksActivity$$ViewBinder<T extends HandleTasksActivity> implements ViewBinder<T> {
  /**
   * Binding order does not matter to the activity, but each clickable view must be stored in the
   * unbinder before bind returns, or unbind would fail on a null view.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView throws when the id is absent from source and puts the description text in
    // its message, so a layout lacking any of these ids cannot be bound at all.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // The view is kept here, not only in the activity field, because unbind removes the listener
    // through this reference after the field is already null.
    unbinder.ivBackView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession. Every clickable
    // view forwards to the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only cast and assigned, so the unbinder keeps no reference
    // to them and only nulls the field.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
    target.tvCode = finder.castView(finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'"), R.id.tv_code, "field 'tvCode'");
    target.tvFunctional = finder.castView(finder.findRequiredView(source, R.id.tv_functional, "field 'tvFunctional'"), R.id.tv_functional, "field 'tvFunctional'");
    target.tvFeedbackTime = finder.castView(finder.findRequiredView(source, R.id.tv_feedback_time, "field 'tvFeedbackTime'"), R.id.tv_feedback_time, "field 'tvFeedbackTime'");
    target.tvFeedbackUsername = finder.castView(finder.findRequiredView(source, R.id.tv_feedback_username, "field 'tvFeedbackUsername'"), R.id.tv_feedback_username, "field 'tvFeedbackUsername'");
    target.llTags = finder.castView(finder.findRequiredView(source, R.id.ll_tags, "field 'llTags'"), R.id.ll_tags, "field 'llTags'");
    target.tvStatusInfo = finder.castView(finder.findRequiredView(source, R.id.tv_status_info, "field 'tvStatusInfo'"), R.id.tv_status_info, "field 'tvStatusInfo'");
    target.tvStatusUsername = finder.castView(finder.findRequiredView(source, R.id.tv_status_username, "field 'tvStatusUsername'"), R.id.tv_status_username, "field 'tvStatusUsername'");
    target.tvStatusTime = finder.castView(finder.findRequiredView(source, R.id.tv_status_time, "field 'tvStatusTime'"), R.id.tv_status_time, "field 'tvStatusTime'");
    target.tvKeywords = finder.castView(finder.findRequiredView(source, R.id.tv_keywords, "field 'tvKeywords'"), R.id.tv_keywords, "field 'tvKeywords'");
    target.tvMsg = finder.castView(finder.findRequiredView(source, R.id.tv_msg, "field 'tvMsg'"), R.id.tv_msg, "field 'tvMsg'");
    target.llProgress = finder.castView(finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'"), R.id.ll_progress, "field 'llProgress'");
    target.tvProgressStatus = finder.castView(finder.findRequiredView(source, R.id.tv_progress_status, "field 'tvProgressStatus'"), R.id.tv_progress_status, "field 'tvProgressStatus'");
    target.tvProgressContent = finder.castView(finder.findRequiredView(source, R.id.tv_progress_content, "field 'tvProgressContent'"), R.id.tv_progress_content, "field 'tvProgressContent'");
    target.recySolve = finder.castView(finder.findRequiredView(source, R.id.recy_solve, "field 'recySolve'"), R.id.recy_solve, "field 'recySolve'");
    target.etContent = finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'etContent'"), R.id.et_content, "field 'etContent'");
    target.tvRemark = finder.castView(finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
    target.recyReportImages = finder.castView(finder.findRequiredView(source, R.id.recy_report_images, "field 'recyReportImages'"), R.id.recy_report_images, "field 'recyReportImages'");
    target.recyImg = finder.castView(finder.findRequiredView(source, R.id.recy_img, "field 'recyImg'"), R.id.recy_img, "field 'recyImg'");
    view = finder.findRequiredView(source, R.id.tv_assign, "field 'tvAssign' and method 'onViewClicked'");
    target.tvAssign = finder.castView(view, R.id.tv_assign, "field 'tvAssign'");
    unbinder.assignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_start_handle, "field 'tvStartHandle' and method 'onViewClicked'");
    target.tvStartHandle = finder.castView(view, R.id.tv_start_handle, "field 'tvStartHandle'");
    unbinder.startHandleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_handle_details, "field 'tvHandleDetails' and method 'onViewClicked'");
    target.tvHandleDetails = finder.castView(view, R.id.tv_handle_details, "field 'tvHandleDetails'");
    unbinder.handleDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_solve_success has no activity field; this unbinder reference is the only one kept, and it
    // is used solely to remove the listener.
    view = finder.findRequiredView(source, R.id.tv_solve_success, "method 'onViewClicked'");
    unbinder.solveSuccessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_solve_fail, "method 'onViewClicked'");
    unbinder.solveFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The unbinder holds this target until unbind is called.
    return unbinder;
  }

  /**
   * Protected so a subclass binder can return an unbinder that also clears bindings of its own.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Holds the bound activity and the clickable views whose listeners must be removed when bindings
   * are cleared.
   */
  protected static class InnerUnbinder<T extends HandleTasksActivity> implements Unbinder {
    /**
     * Set to null once unbind has run, which marks the bindings as cleared.
     */
    private T target;

    View ivBackView;

    View assignView;

    View startHandleView;

    View handleDetailsView;

    View solveSuccessView;

    View solveFailView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Guards against clearing twice; the second and every later call fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      // Nulled only after the clearing succeeds, so an exception in unbind(T) leaves the guard
      // armed for a retry.
      target = null;
    }

    /**
     * For each clickable view the listener is removed before its field is nulled; the two solve
     * views have no field, so only their listeners are removed.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.titleName = null;
      target.tvAddress = null;
      target.tvCode = null;
      target.tvFunctional = null;
      target.tvFeedbackTime = null;
      target.tvFeedbackUsername = null;
      target.llTags = null;
      target.tvStatusInfo = null;
      target.tvStatusUsername = null;
      target.tvStatusTime = null;
      target.tvKeywords = null;
      target.tvMsg = null;
      target.llProgress = null;
      target.tvProgressStatus = null;
      target.tvProgressContent = null;
      target.recySolve = null;
      target.etContent = null;
      target.tvRemark = null;
      target.recyReportImages = null;
      target.recyImg = null;
      assignView.setOnClickListener(null);
      target.tvAssign = null;
      startHandleView.setOnClickListener(null);
      target.tvStartHandle = null;
      handleDetailsView.setOnClickListener(null);
      target.tvHandleDetails = null;
      solveSuccessView.setOnClickListener(null);
      solveFailView.setOnClickListener(null);
    }
  }
}
