/*
 * Connects FeedBackActivity's view fields to the views with matching ids in the source, and sends
 * clicks from five views (back icon, address row, problem row, submit and inspection buttons) to
 * the one onViewClicked method. bind fills the target's fields and records each clickable view in
 * an InnerUnbinder. That unbinder's unbind later removes those listeners and nulls the fields.
 * Every lookup is required, so binding must run only after a layout holding all these ids has been
 * set.
 */
package com.pridatec.sanhebaoshi.activity.feedback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.mclibrary.views.FlowGroupView;
import com.pridatec.sanhebaoshi.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {

        // The unbinder is created before any lookup so each clickable view can be stored in it as
        // soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        View view;

        // findRequiredView fails when the id is absent; the description string only names the
        // field or method in that failure message.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        unbinder.ivBackView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before doClick forwards the
        // view, so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name,
                "field 'titleName'"), R.id.title_name, "field 'titleName'");

        target.recyImg = finder.castView(finder.findRequiredView(source, R.id.recy_img,
                "field 'recyImg'"), R.id.recy_img, "field 'recyImg'");

        target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.tv_address,
                "field 'tvAddress'"), R.id.tv_address, "field 'tvAddress'");
        target.flowGroupView = finder.castView(finder.findRequiredView(source, R.id.flow_group_view,
                "field 'flowGroupView'"), R.id.flow_group_view, "field 'flowGroupView'");
        target.llFeedbackContent = finder.castView(finder.findRequiredView(source, R.id.ll_feedback_content,
                "field 'llFeedbackContent'"), R.id.ll_feedback_content, "field 'llFeedbackContent'");
        target.etContent = finder.castView(finder.findRequiredView(source, R.id.et_content,
                "field 'etContent'"), R.id.et_content, "field 'etContent'");
        target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type,
                "field 'tvType'"), R.id.tv_type, "field 'tvType'");


        // These four views only need click listeners, not target fields, so the unbinder keeps the
        // sole references used to detach them later.
        view = finder.findRequiredView(source, R.id.ll_choose_address, "method 'onViewClicked'");
        unbinder.llChooseAddressView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
        unbinder.llFeedbackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.bt_submit, "method 'onViewClicked'");
        unbinder.btSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.bt_inspection, "method 'onViewClicked'");
        unbinder.btInspectionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * Subclasses can override this factory to supply their own unbinder.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<>(target);
    }

    /**
     * Holds the target and every view given a listener in bind, so unbind can reverse exactly what
     * bind did.
     */
    protected static class InnerUnbinder<T extends FeedBackActivity> implements Unbinder {

        private T target;

        View ivBackView;
        View llChooseAddressView;
        View llFeedbackView;
        View btSubmitView;
        View btInspectionView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The target is nulled after the first call, so a second unbind throws instead of
            // running twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            unbind(target);
            target = null;
        }

        /**
         * Detaches the five click listeners and nulls the target's eight view fields; the view
         * references kept in this unbinder are not cleared.
         */
        protected void unbind(T target) {
            ivBackView.setOnClickListener(null);
            target.ivBack = null;
            target.titleName = null;
            target.recyImg = null;
            target.tvAddress = null;
            target.flowGroupView = null;
            target.llFeedbackContent = null;
            target.etContent = null;
            target.tvType = null;
            llChooseAddressView.setOnClickListener(null);
            llFeedbackView.setOnClickListener(null);
            btSubmitView.setOnClickListener(null);
            btInspectionView.setOnClickListener(null);
        }
    }
}
