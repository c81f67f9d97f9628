/*
 * Attaches MessageFragment's views from a view source and sends taps on the refresh view to the
 * fragment's onViewClicked. bind looks up each required view by id through the Finder, casts it to
 * the field's type and assigns it. It then returns an InnerUnbinder that keeps the refresh view so
 * its listener can be removed later. Calling unbind on that object nulls the same fields and
 * detaches the listener, and a second call throws.
 */
package com.pridatec.sanhebaoshi.fragment.message;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.mclibrary.views.RoundImageView;
import com.pridatec.sanhebaoshi.R;

/**
 * Every lookup uses findRequiredView, so a layout missing any of these ids fails inside bind
 * instead of leaving a field null.
 */
public class MessageFragment$$ViewBinder<T extends MessageFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		// The unbinder is created first so the refresh view can be stored on it before it is
		// returned.
		InnerUnbinder<T> unbinder = createUnbinder(target);
		target.ivPic1 = finder.castView(finder.<View>findRequiredView(source, R.id.iv_pic1, "field 'ivPic1'"), R.id.iv_pic1, "field 'ivPic1'");
		target.tvMessageNumber1 = finder.castView(finder.<View>findRequiredView(source, R.id.tv_message_number1, "field 'tvMessageNumber1'"), R.id.tv_message_number1, "field 'tvMessageNumber1'");
		target.tvTitle1 = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title1, "field 'tvTitle1'"), R.id.tv_title1, "field 'tvTitle1'");
		target.tvContent1 = finder.castView(finder.<View>findRequiredView(source, R.id.tv_content1, "field 'tvContent1'"), R.id.tv_content1, "field 'tvContent1'");
		target.clMessage1 = finder.castView(finder.<View>findRequiredView(source, R.id.cl_message1, "field 'clMessage1'"), R.id.cl_message1, "field 'clMessage1'");
		target.ivPic2 = finder.castView(finder.<View>findRequiredView(source, R.id.iv_pic2, "field 'ivPic2'"), R.id.iv_pic2, "field 'ivPic2'");
		target.tvMessageNumber2 = finder.castView(finder.<View>findRequiredView(source, R.id.tv_message_number2, "field 'tvMessageNumber2'"), R.id.tv_message_number2, "field 'tvMessageNumber2'");
		target.tvTitle2 = finder.castView(finder.<View>findRequiredView(source, R.id.tv_title2, "field 'tvTitle2'"), R.id.tv_title2, "field 'tvTitle2'");
		target.tvContent2 = finder.castView(finder.<View>findRequiredView(source, R.id.tv_content2, "field 'tvContent2'"), R.id.tv_content2, "field 'tvContent2'");
		target.clMessage2 = finder.castView(finder.<View>findRequiredView(source, R.id.cl_message2, "field 'clMessage2'"), R.id.cl_message2, "field 'clMessage2'");
		target.recyclerView = finder.castView(finder.<View>findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
		// This view is held on the unbinder rather than on the fragment, because unbind needs it
		// to clear the click listener.
		unbinder.tvRefresh = finder.<View>findRequiredView(source, R.id.tv_refresh, "method 'onViewClicked'");
		// The debouncing wrapper passes the tapped view on to onViewClicked, which switches on its
		// id.
		unbinder.tvRefresh.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		return unbinder;
	}

	/**
	 * This method can be overridden, so a subclass binder can supply an unbinder that clears extra
	 * fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	protected static class InnerUnbinder<T extends MessageFragment> implements Unbinder {
		private T target;

		View tvRefresh;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// target is set to null after the first unbind, so a repeated call ends up here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.ivPic1 = null;
			target.tvMessageNumber1 = null;
			target.tvTitle1 = null;
			target.tvContent1 = null;
			target.clMessage1 = null;
			target.ivPic2 = null;
			target.tvMessageNumber2 = null;
			target.tvTitle2 = null;
			target.tvContent2 = null;
			target.clMessage2 = null;
			target.recyclerView = null;
			// Removing the listener drops the reference from the refresh view to the fragment that
			// the anonymous listener holds.
			tvRefresh.setOnClickListener(null);
		}
	}
}
