/*
 * Fragment base that defers subclass data loading to lazyLoad until the fragment is visible to the
 * user, as reported through setUserVisibleHint, and has built its view. isVisible records the last
 * hint, so whichever of onCreateView and setUserVisibleHint arrives second triggers onVisible. Its
 * onCreateView repeats the parent's setup without calling it.
 */
package com.pridatec.sanhebaoshi.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pridatec.mclibrary.dialog.LoadingDialog;
import com.pridatec.mclibrary.port.BaseUI;

/**
 * 按需加载 base
 */
public abstract class BaseLazyFragment extends BaseFragment implements BaseUI {
    protected static final String TAG = BaseFragment.class.getSimpleName();
    /**
     * These fields hide BaseFragment's fields of the same names. This class's onCreateView fills
     * these, so BaseFragment's copies stay null.
     */
    public View layoutView;
    public LayoutInflater inflater;
    public ViewGroup container;
    /**
     * Holds the latest visibility hint: true after a show, false after a hide.
     */
    protected boolean isVisible;
    protected InputMethodManager inputMethodManager;
    Unbinder unbinder;
    private LoadingDialog loading = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        this.inflater = inflater;
        this.container = container;
        if (null == loading) {
            loading = new LoadingDialog(getActivity());
        }
        initView();
        if (null != layoutView) {
            unbinder = ButterKnife.bind(this, layoutView);
        }
        setListener();
        setOthers();
        // A pager that showed this fragment before its views existed gets lazyLoad now.
        if (isVisible) {
            onVisible();
        }
        return layoutView;
    }

    /**
     * 打开新的activity
     *
     * @param activity 当前的activity
     * @param clazz    要跳转去的activity
     */
    @Override
    public void openActivity(Context activity, Class<?> clazz) {
        startActivity(new Intent(activity, clazz));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers can call this before onCreateView; lazyLoad then waits for onCreateView. It runs
        // again on every show.
        if (getUserVisibleHint()) {
            isVisible = true;
            if (null != layoutView) {
                onVisible();
            }
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 延迟加载
     * 子类必须重写此方法
     */
    protected abstract void lazyLoad();

    /**
     * Hook called on every hide; it is empty by default.
     */
    protected void onInvisible() {
    }

    protected void onVisible() {
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView has already handled BaseFragment's unbinder, which is null here.
        // This call releases the binding made in this class.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
