/*
 * Links ChangePasswordActivity's fields to their views and sends clicks on the back icon and the
 * save text to the activity's onViewClicked. The unbinder keeps its own references to those two
 * clickable views. The save view has no field on the activity, so these references let unbind
 * still detach both listeners.
 */
package com.pridatec.sanhebaoshi.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.sanhebaoshi.R;

public class ChangePasswordActivity$$ViewBinder<T extends ChangePasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = finder.<ImageView>castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    // Clicks go through a debouncing listener, which ignores rapid repeat taps before they reach
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.titleName = finder.<TextView>castView(view, R.id.title_name, "field 'titleName'");
    view = finder.findRequiredView(source, R.id.tv_account, "field 'tvAccount'");
    target.tvAccount = finder.<TextView>castView(view, R.id.tv_account, "field 'tvAccount'");
    view = finder.findRequiredView(source, R.id.et_old_password, "field 'etOldPassword'");
    target.etOldPassword = finder.<EditText>castView(view, R.id.et_old_password, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'");
    target.etNewPassword = finder.<EditText>castView(view, R.id.et_new_password, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'etConfirmPassword'");
    target.etConfirmPassword = finder.<EditText>castView(view, R.id.et_confirm_password, "field 'etConfirmPassword'");
    // The save view is looked up only for its click handler; the activity has no field for it.
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    unbinder.tvSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends ChangePasswordActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View tvSaveView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * May run only once. The target is checked for null, the hook clears the bindings, and then
     * the target is dropped, so a second call throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Removes both click listeners and nulls every bound field, leaving the activity with no view
     * references.
     */
    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      target.titleName = null;
      target.tvAccount = null;
      target.etOldPassword = null;
      target.etNewPassword = null;
      target.etConfirmPassword = null;
      tvSaveView.setOnClickListener(null);
    }
  }
}
