/*
 * Fills the twelve fields of MyFeedBackActivity.ViewHolder from the filter header view passed in
 * as source. Each field is looked up by id with findRequiredView and cast to the field's type. No
 * listeners are attached here, because the activity sets them itself in addClickListener. As a
 * result, the returned InnerUnbinder only has to null the fields, and it may run once per binding.
 */
package com.pridatec.sanhebaoshi.activity.feedback;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.sanhebaoshi.R;

public class MyFeedBackActivity$ViewHolder$$ViewBinder<T extends MyFeedBackActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Created before the lookups so bind can return it at the end. A missing id makes
    // findRequiredView throw, with a message naming the field, before any later field is filled.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // The ViewHolder constructor binds against the inflated header view, so these ids are searched
    // only inside that header.
    target.etSearch = finder.castView(finder.findRequiredView(source, R.id.et_search, "field 'etSearch'"), R.id.et_search, "field 'etSearch'");
    target.ivSearch = finder.castView(finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch'"), R.id.iv_search, "field 'ivSearch'");
    target.tvTimeStart = finder.castView(finder.findRequiredView(source, R.id.tv_time_start, "field 'tvTimeStart'"), R.id.tv_time_start, "field 'tvTimeStart'");
    target.ivTimeSelectEnd = finder.castView(finder.findRequiredView(source, R.id.iv_time_select_end, "field 'ivTimeSelectEnd'"), R.id.iv_time_select_end, "field 'ivTimeSelectEnd'");
    target.tvTimeEnd = finder.castView(finder.findRequiredView(source, R.id.tv_time_end, "field 'tvTimeEnd'"), R.id.tv_time_end, "field 'tvTimeEnd'");
    target.ivTimeSelect = finder.castView(finder.findRequiredView(source, R.id.iv_time_select, "field 'ivTimeSelect'"), R.id.iv_time_select, "field 'ivTimeSelect'");
    target.llKeyword = finder.castView(finder.findRequiredView(source, R.id.ll_keyword, "field 'llKeyword'"), R.id.ll_keyword, "field 'llKeyword'");
    target.tvUrgency = finder.castView(finder.findRequiredView(source, R.id.tv_urgency, "field 'tvUrgency'"), R.id.tv_urgency, "field 'tvUrgency'");
    target.tvHandleStatus = finder.castView(finder.findRequiredView(source, R.id.tv_handle_status, "field 'tvHandleStatus'"), R.id.tv_handle_status, "field 'tvHandleStatus'");
    target.tvAllocationStatus = finder.castView(finder.findRequiredView(source, R.id.tv_allocation_status, "field 'tvAllocationStatus'"), R.id.tv_allocation_status, "field 'tvAllocationStatus'");
    target.tvFeedbackType = finder.castView(finder.findRequiredView(source, R.id.tv_feedback_type, "field 'tvFeedbackType'"), R.id.tv_feedback_type, "field 'tvFeedbackType'");
    target.tvSelf = finder.castView(finder.findRequiredView(source, R.id.tv_self, "field 'tvSelf'"), R.id.tv_self, "field 'tvSelf'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  /**
   * Keeps the holder only until unbind. Unlike the activity's unbinder it stores no views, because
   * none of these fields got a listener during bind.
   */
  protected static class InnerUnbinder<T extends MyFeedBackActivity.ViewHolder> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the first unbind makes a repeated call throw rather than clear the
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    /**
     * Clears every field that bind assigned, in the same order, so the holder no longer references
     * the header's views.
     */
    protected void unbind(T target) {
      target.etSearch = null;
      target.ivSearch = null;
      target.tvTimeStart = null;
      target.ivTimeSelectEnd = null;
      target.tvTimeEnd = null;
      target.ivTimeSelect = null;
      target.llKeyword = null;
      target.tvUrgency = null;
      target.tvHandleStatus = null;
      target.tvAllocationStatus = null;
      target.tvFeedbackType = null;
      target.tvSelf = null;
    }
  }
}
