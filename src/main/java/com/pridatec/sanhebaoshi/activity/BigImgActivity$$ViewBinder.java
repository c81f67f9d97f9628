/*
 * Connects BigImgActivity's banner field to its view in a layout, and later undoes that link. bind
 * looks the view up, casts it and assigns it, then returns an unbinder that holds the target. That
 * unbinder may run only once, and it nulls the field.
 */
package com.pridatec.sanhebaoshi.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pridatec.sanhebaoshi.R;

public class BigImgActivity$$ViewBinder<T extends BigImgActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.convenientBanner, "field 'convenientBanner'");
    target.convenientBanner = finder.<ConvenientBanner>castView(view, R.id.convenientBanner, "field 'convenientBanner'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends BigImgActivity> implements Unbinder {
    private T target;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      this.target = null;
    }

    protected void unbind(T target) {
      target.convenientBanner = null;
    }
  }
}
