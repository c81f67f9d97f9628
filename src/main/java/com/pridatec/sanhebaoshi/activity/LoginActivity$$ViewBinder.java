/*
 * Links LoginActivity's inputs, clear icons, checkbox and login button to their views. Clicks from
 * six of them go to the single onViewClicked method, which tells them apart by view id. The
 * unbinder holds its own references to the six clickable views so unbind can remove their
 * listeners, including the user-agreement text, which has no field on the activity.
 */
package com.pridatec.sanhebaoshi.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.sanhebaoshi.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  /**
   * Each required lookup fails through the finder if its view is absent. So once bind returns,
   * every assigned field is non-null and every registered click reaches target.onViewClicked with
   * the clicked view.
   */
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.<EditText>castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_business, "field 'etBusiness'");
    target.etBusiness = finder.<EditText>castView(view, R.id.et_business, "field 'etBusiness'");
    view = finder.findRequiredView(source, R.id.iv_phone, "field 'ivPhone' and method 'onViewClicked'");
    target.ivPhone = finder.<ImageView>castView(view, R.id.iv_phone, "field 'ivPhone'");
    unbinder.ivPhoneView = view;
    // Clicks use a debouncing listener, so rapid repeat taps on the same control are filtered
    // before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_business, "field 'ivBusiness' and method 'onViewClicked'");
    target.ivBusiness = finder.<ImageView>castView(view, R.id.iv_business, "field 'ivBusiness'");
    unbinder.ivBusinessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.<EditText>castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.iv_password, "field 'ivPassword' and method 'onViewClicked'");
    target.ivPassword = finder.<ImageView>castView(view, R.id.iv_password, "field 'ivPassword'");
    unbinder.ivPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_private, "field 'tvPrivate' and method 'onViewClicked'");
    target.tvPrivate = finder.<TextView>castView(view, R.id.tv_private, "field 'tvPrivate'");
    unbinder.tvPrivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The checkbox is bound as a field only; the activity sets its change listener itself.
    view = finder.findRequiredView(source, R.id.permission_check, "field 'mCheckBox'");
    target.mCheckBox = finder.<CheckBox>castView(view, R.id.permission_check, "field 'mCheckBox'");
    view = finder.findRequiredView(source, R.id.bt_login, "field 'mLoginBtn' and method 'onViewClicked'");
    target.mLoginBtn = finder.<Button>castView(view, R.id.bt_login, "field 'mLoginBtn'");
    unbinder.btLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The user-agreement text is looked up only for its click, so its view is kept on the unbinder
    // alone.
    view = finder.findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
    unbinder.tvUserAgreementView = view;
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

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    private T target;

    /**
     * References to the clickable views, kept so unbind can clear their listeners after the
     * activity's fields are nulled.
     */
    View ivPhoneView;

    View ivBusinessView;

    View ivPasswordView;

    View tvPrivateView;

    View btLoginView;

    View tvUserAgreementView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    /**
     * May run only once; a second call finds target null and throws IllegalStateException.
     */
    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    /**
     * Nulls all nine activity fields and removes the six click listeners. It leaves alone the
     * checkbox's change listener, which the activity set.
     */
    protected void unbind(T target) {
      target.etPhone = null;
      target.etBusiness = null;
      ivPhoneView.setOnClickListener(null);
      target.ivPhone = null;
      ivBusinessView.setOnClickListener(null);
      target.ivBusiness = null;
      target.etPassword = null;
      ivPasswordView.setOnClickListener(null);
      target.ivPassword = null;
      tvPrivateView.setOnClickListener(null);
      target.tvPrivate = null;
      target.mCheckBox = null;
      btLoginView.setOnClickListener(null);
      target.mLoginBtn = null;
      tvUserAgreementView.setOnClickListener(null);
    }
  }
}
