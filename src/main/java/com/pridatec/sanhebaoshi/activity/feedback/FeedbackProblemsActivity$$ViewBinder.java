/*
 * Connects the feedback-problems screen's views to its activity. bind looks up each required view
 * by id and stores the back button, title and list in the target's fields. It routes taps on the
 * back and submit buttons through a debouncing listener to the activity's onViewClicked. The
 * returned unbinder keeps both clickable views so that unbind can detach their listeners and clear
 * the fields.
 */
package com.pridatec.sanhebaoshi.activity.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.sanhebaoshi.R;

public class FeedbackProblemsActivity$$ViewBinder<T extends com.pridatec.sanhebaoshi.activity.feedback.FeedbackProblemsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string names the field and method, so a layout without this id fails with a
    // message saying what needed it.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    // The submit button is only a click source and is not stored on the activity, so the unbinder
    // is the only holder of it and can clear its listener.
    view = finder.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
    unbinder.btSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder(target);
  }

  protected static class InnerUnbinder<T extends com.pridatec.sanhebaoshi.activity.feedback.FeedbackProblemsActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View btSubmitView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after the first unbind, so a second call throws here instead of
      // touching released views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      // The listeners are removed as well as the fields, so the views no longer call back into the
      // activity after unbinding.
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.titleName = null;
      target.recyclerView = null;
      btSubmitView.setOnClickListener(null);
    }
  }
}
