/*
 * Shows a list of strings as a full-width dropdown popup built with RecyclerView. Construction
 * inflates the layout and wires the handlers. setListener supplies the callback, and
 * showAsdropDown anchors the popup to a view. Tapping a row reports its position and text and then
 * closes the popup, and tapping the backdrop view closes it too.
 */
package com.pridatec.sanhebaoshi.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pridatec.sanhebaoshi.R;
import com.pridatec.sanhebaoshi.adapter.OptionSelectAdapter;

import java.util.List;

public class SelectPopupWindow extends PopupWindow {

    /**
     * Receives the tapped row's index and the string at that index in the constructor's list.
     */
    public interface onDataSelectListener {
        void onDataSelected(int position, String value);
    }

    View mContentView;
    Context mContext;
    RecyclerView recyclerView;
    View bg;
    List<String> list;
    OptionSelectAdapter adapter;
    onDataSelectListener listener;

    /**
     * The list is kept by reference and shared with the adapter, so the same instance backs both
     * display and lookup.
     */
    public SelectPopupWindow(Context context, List<String> list) {
        super(context);
        mContext = context;
        this.list = list;
        initView();
    }

    private void initView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.popup_select, null);
        recyclerView = mContentView.findViewById(R.id.recy_select);
        bg = mContentView.findViewById(R.id.bg);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OptionSelectAdapter(list);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With no listener set, a tap does nothing and the popup stays open.
                if (listener != null) {
                    // list.get(position) reads the list the adapter was built from, so position
                    // and value refer to the same row.
                    listener.onDataSelected(position,list.get(position));
                    dismiss();
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // The bg view fills the area outside the list, so tapping it dismisses without a
        // selection.
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Only the width is set here, so the height stays at PopupWindow's default.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(mContentView);
        // Focusable plus a non-null background and outside-touchable lets touches outside the
        // window or the back key dismiss it.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setTouchable(true);
        this.setOutsideTouchable(true);
    }

    /**
     * The click handler reads this field at tap time, so it may be set before or after the popup
     * is shown.
     */
    public void setListener(onDataSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Thin wrapper that passes the offsets and gravity straight through to
     * PopupWindow.showAsDropDown.
     */
    public void showAsdropDown(View parent, int xoff, int yoff, int gravity) {
        showAsDropDown(parent, xoff, yoff, gravity);
    }
}
