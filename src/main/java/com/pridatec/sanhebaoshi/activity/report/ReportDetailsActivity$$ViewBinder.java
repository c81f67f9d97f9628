/*
 * Binds the report-details screen's views onto the activity's fields and sends clicks from four of
 * them to its onViewClicked. It returns an unbinder that undoes both. bind finds each required
 * view in source and casts it to the field's type. For each clickable view it also keeps the raw
 * view in the unbinder and attaches a debounced click listener. The unbinder can be used only
 * once: unbind removes the listeners and nulls every bound field, then drops its target, so a
 * second call throws.
 */
package com.pridatec.sanhebaoshi.activity.report;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.mclibrary.views.RatingBar;
import com.pridatec.mclibrary.views.shape.ShapeLinearLayout;
import com.pridatec.sanhebaoshi.R;

/**
 * The type bound T lets bind write the activity's package-private view fields and call its
 * onViewClicked directly.
 */
public class ReportDetailsActivity$$ViewBinder<T extends com.pridatec.sanhebaoshi.activity.report.ReportDetailsActivity> implements ViewBinder<T> {

    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The unbinder is created before any lookup so that each clickable view can be recorded in
        // it as soon as it is found.
        InnerUnbinder<T> unbinder = createUnbinder(target);
        // Reused for each clickable view, because the field cast, the unbinder slot and the
        // listener must all refer to the same instance.
        View view;
        // The description names both the field and the click method, so if the id is missing from
        // the layout, the failure from findRequiredView points at both.
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // castView checks that the found view fits the field's declared type, such as ImageView
        // for ivBack, before the assignment.
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // Kept here so that unbind can remove the listener from this view after the activity's own
        // field has already been nulled.
        unbinder.ivBackView = view;
        // A DebouncingOnClickListener ignores rapid repeat taps, so a double tap on back calls
        // finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All four clickable views share this single callback, and the activity tells them
                // apart by view id.
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
        target.tvRight = finder.castView(view, R.id.tv_right, "field 'tvRight'");
        unbinder.tvRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views with no click handler are found and cast in one expression. The unbinder stores
        // nothing for them, because undoing the binding only needs their fields nulled.
        target.titleName = finder.castView(finder.findRequiredView(source, R.id.title_name, "field 'titleName'"), R.id.title_name, "field 'titleName'");
        target.tvFunctional = finder.castView(finder.findRequiredView(source, R.id.tv_functional, "field 'tvFunctional'"), R.id.tv_functional, "field 'tvFunctional'");
        target.tvType = finder.castView(finder.findRequiredView(source, R.id.tv_type, "field 'tvType'"), R.id.tv_type, "field 'tvType'");
        target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
        target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
        target.llTags = finder.castView(finder.findRequiredView(source, R.id.ll_tags, "field 'llTags'"), R.id.ll_tags, "field 'llTags'");
        target.tvKeywords = finder.castView(finder.findRequiredView(source, R.id.tv_keywords, "field 'tvKeywords'"), R.id.tv_keywords, "field 'tvKeywords'");
        target.tvRemark = finder.castView(finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'"), R.id.tv_remark, "field 'tvRemark'");
        target.tvProgressStatus = finder.castView(finder.findRequiredView(source, R.id.tv_progress_status, "field 'tvProgressStatus'"), R.id.tv_progress_status, "field 'tvProgressStatus'");
        target.tvProgressContent = finder.castView(finder.findRequiredView(source, R.id.tv_progress_content, "field 'tvProgressContent'"), R.id.tv_progress_content, "field 'tvProgressContent'");
        target.recyProgress = finder.castView(finder.findRequiredView(source, R.id.recy_progress, "field 'recyProgress'"), R.id.recy_progress, "field 'recyProgress'");
        target.recySolve = finder.castView(finder.findRequiredView(source, R.id.recy_solve, "field 'recySolve'"), R.id.recy_solve, "field 'recySolve'");
        target.ratingbarSpeed = finder.castView(finder.findRequiredView(source, R.id.ratingbar_speed, "field 'ratingbarSpeed'"), R.id.ratingbar_speed, "field 'ratingbarSpeed'");
        target.ratingbarSatis = finder.castView(finder.findRequiredView(source, R.id.ratingbar_satis, "field 'ratingbarSatis'"), R.id.ratingbar_satis, "field 'ratingbarSatis'");
        target.tvAppraiseContent = finder.castView(finder.findRequiredView(source, R.id.tv_appraise_content, "field 'tvAppraiseContent'"), R.id.tv_appraise_content, "field 'tvAppraiseContent'");
        target.llAppraise = finder.castView(finder.findRequiredView(source, R.id.ll_appraise, "field 'llAppraise'"), R.id.ll_appraise, "field 'llAppraise'");
        target.ivOperation = finder.castView(finder.findRequiredView(source, R.id.iv_operation, "field 'ivOperation'"), R.id.iv_operation, "field 'ivOperation'");
        target.tvOperation = finder.castView(finder.findRequiredView(source, R.id.tv_operation, "field 'tvOperation'"), R.id.tv_operation, "field 'tvOperation'");
        // Same pattern as the back button: the operation bar is both a field and a click source,
        // so its view is kept for listener removal.
        view = finder.findRequiredView(source, R.id.ll_operation, "field 'llOperation' and method 'onViewClicked'");
        target.llOperation = finder.castView(view, R.id.ll_operation, "field 'llOperation'");
        unbinder.llOperationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyReportImages = finder.castView(finder.findRequiredView(source, R.id.recy_report_images, "field 'recyReportImages'"), R.id.recy_report_images, "field 'recyReportImages'");
        // The evaluation bar is the fourth and last clickable view, handled like ivBack, tvRight
        // and llOperation.
        view = finder.findRequiredView(source, R.id.ll_evaluation, "field 'llEvaluation' and method 'onViewClicked'");
        target.llEvaluation = finder.castView(view, R.id.ll_evaluation, "field 'llEvaluation'");
        unbinder.llEvaluationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return unbinder;
    }

    /**
     * This is an overridable factory, so a subclass of this binder can return its own
     * InnerUnbinder with extra cleanup.
     */
    protected InnerUnbinder<T> createUnbinder(T target) {
        return new InnerUnbinder<T>(target);
    }

    /**
     * Holds the target plus the four views that carry click listeners, which are the only state
     * unbind needs beyond the target's fields.
     */
    protected static class InnerUnbinder<T extends com.pridatec.sanhebaoshi.activity.report.ReportDetailsActivity> implements Unbinder {
        /**
         * A null target means the bindings are already cleared, and unbind() checks for exactly
         * this.
         */
        private T target;

        /**
         * The four views below are the ones given listeners in bind, one slot per clickable id.
         */
        View ivBackView;

        View tvRightView;

        View llOperationView;

        View llEvaluationView;

        protected InnerUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // A second unbind call fails fast instead of dereferencing the cleared target.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            // The hook runs while target is still set, and the field is nulled only afterwards.
            // Reversing the order would pass null into unbind(T).
            unbind(target);
            target = null;
        }

        /**
         * Undoes bind in the same order: each clickable view has its listener removed before its
         * field is nulled, and every other field is simply set to null.
         */
        protected void unbind(T target) {
            ivBackView.setOnClickListener(null);
            target.ivBack = null;
            tvRightView.setOnClickListener(null);
            target.tvRight = null;
            target.titleName = null;
            target.tvFunctional = null;
            target.tvType = null;
            target.tvUserName = null;
            target.tvTime = null;
            target.llTags = null;
            target.tvKeywords = null;
            target.tvRemark = null;
            target.tvProgressStatus = null;
            target.tvProgressContent = null;
            target.recyProgress = null;
            target.recySolve = null;
            target.ratingbarSpeed = null;
            target.ratingbarSatis = null;
            target.tvAppraiseContent = null;
            target.llAppraise = null;
            target.ivOperation = null;
            target.tvOperation = null;
            llOperationView.setOnClickListener(null);
            target.llOperation = null;
            target.recyReportImages = null;
            llEvaluationView.setOnClickListener(null);
            target.llEvaluation = null;
        }
    }
}
