/*
 * Binds the function screen's views from a source into the activity's fields, attaching debounced
 * click listeners on the back icon and the right title text that both forward to onClick. The
 * returned InnerUnbinder keeps those two clicked views so that unbind can detach their listeners
 * and then null every bound field. Unbinding works only once per bind.
 */
package com.pridatec.sanhebaoshi.activity.function;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.sanhebaoshi.R;

public class FunctionManageActivity$$ViewBinder<T extends FunctionManageActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first so each clickable view can be recorded on it as soon as it is found; it is
    // protected so a subclass can return its own unbinder.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The description string only names the field and method for the error raised when the
    // required view is missing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    unbinder.ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onClick'");
    target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
    unbinder.tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without listeners are cast and stored directly; the unbinder keeps no reference to
    // them because it has nothing to detach from them.
    target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
    target.recySelect = finder.castView(finder.findRequiredView(source, R.id.recy_select, "field 'recySelect'"), R.id.recy_select, "field 'recySelect'");
    target.recyFunctionAll = finder.castView(finder.findRequiredView(source, R.id.recy_function_all, "field 'recyFunctionAll'"), R.id.recy_function_all, "field 'recyFunctionAll'");
    target.llSelect = finder.castView(finder.findRequiredView(source, R.id.ll_select, "field 'llSelect'"), R.id.ll_select, "field 'llSelect'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<T>(target);
  }

  protected static class InnerUnbinder<T extends FunctionManageActivity> implements Unbinder {
    private T target;

    View ivBackView;

    View tvRightView;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing target after unbinding makes a second unbind call fail here instead of touching
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbind(target);
      target = null;
    }

    protected void unbind(T target) {
      ivBackView.setOnClickListener(null);
      target.ivBack = null;
      tvRightView.setOnClickListener(null);
      target.tvRight = null;
      target.titleName = null;
      target.recySelect = null;
      target.recyFunctionAll = null;
      target.llSelect = null;
    }
  }
}
