/*
 * Abstract fragment base whose onCreateView stores the inflater and container, then runs initView,
 * ButterKnife binding, setListener and setOthers. It returns whatever view initView put in
 * layoutView. Binding is undone in onDestroyView, and openActivity and dp mirror the activity
 * base.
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
import com.pridatec.mclibrary.utils.currency.Utils;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends com.pridatec.mclibrary.basic.BaseFragment implements BaseUI {
    protected static final String TAG = BaseFragment.class.getSimpleName();

    protected final int LOGIN_CODE = 10086;

    /**
     * Subclasses must assign this in initView. If it is left null, nothing is bound and
     * onCreateView returns null, so the fragment has no view.
     */
    public View layoutView;
    public LayoutInflater inflater;
    public ViewGroup container;
    Unbinder unbinder;
    protected InputMethodManager inputMethodManager;
    private LoadingDialog loading = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity must be non-null here, which holds while the fragment is attached during
        // view creation.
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
        return layoutView;
    }

    /**
     * 打开新的activity
     *
     * @param activity 当前的activity
     * @param clazz    要跳转去的activity
     */
    public void openActivity(Context activity, Class<?> clazz) {
        startActivity(new Intent(activity, clazz));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when layoutView was never set, so there is no binding to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    public int dp(int dp) {
        // Needs an attached activity to get the display density.
        return Utils.dp2Px(getActivity(), dp);
    }
}
