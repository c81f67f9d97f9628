/*
 * Fragment base with a lazily built LoadingDialog and a short-toast helper. Unlike BaseActivity,
 * it sets no message text on the dialog.
 */
package com.pridatec.mclibrary.basic;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.pridatec.mclibrary.dialog.LoadingDialog;

/**
 * fragment基类：加载框、提示
 */
public class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    public void showLoading() {
        if (loadingDialog == null) {
            // Built from the host activity on first use, so the fragment must be attached at that
            // point.
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void toastMsg(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
