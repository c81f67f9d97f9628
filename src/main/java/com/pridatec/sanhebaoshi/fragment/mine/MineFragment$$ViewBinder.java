/*
 * Attaches MineFragment's four display views and hooks seven tappable views to the fragment's
 * onViewClicked. bind finds each required view by id through the Finder. Display views are
 * assigned to the fragment's fields, while the tappable ones are kept only on the returned
 * InnerUnbinder. Each tappable view gets its own debouncing listener that forwards the tapped
 * view, so onViewClicked tells them apart by id. unbind nulls the display fields and detaches all
 * seven listeners, and it throws if called a second time.
 */
package com.pridatec.sanhebaoshi.fragment.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.pridatec.mclibrary.views.RoundImageView;
import com.pridatec.sanhebaoshi.R;

/**
 * findRequiredView fails during bind if any id is missing, so the layout must contain all eleven
 * of these views.
 */
public class MineFragment$$ViewBinder<T extends MineFragment> implements ViewBinder<T> {
	@Override
	public Unbinder bind(Finder finder, final T target, Object source) {
		InnerUnbinder<T> unbinder = createUnbinder(target);
		target.ivHeader = finder.castView(finder.<View>findRequiredView(source, R.id.iv_header, "field 'ivHeader'"), R.id.iv_header, "field 'ivHeader'");
		target.tvName = finder.castView(finder.<View>findRequiredView(source, R.id.tv_name, "field 'tvName'"), R.id.tv_name, "field 'tvName'");
		target.tvPhone = finder.castView(finder.<View>findRequiredView(source, R.id.tv_phone, "field 'tvPhone'"), R.id.tv_phone, "field 'tvPhone'");
		target.tvVersion = finder.castView(finder.<View>findRequiredView(source, R.id.tv_version, "field 'tvVersion'"), R.id.tv_version, "field 'tvVersion'");
		// The description names the method rather than a field, because this view is looked up
		// only to receive a click listener.
		unbinder.tvChangePassword = finder.<View>findRequiredView(source, R.id.tv_change_password, "method 'onViewClicked'");
		unbinder.tvChangePassword.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		// Same pattern as above. The order of these blocks does not matter, since each view gets
		// its own listener.
		unbinder.tvClearCache = finder.<View>findRequiredView(source, R.id.tv_clear_cache, "method 'onViewClicked'");
		unbinder.tvClearCache.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		unbinder.llUpdate = finder.<View>findRequiredView(source, R.id.ll_update, "method 'onViewClicked'");
		unbinder.llUpdate.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		unbinder.tvAbout = finder.<View>findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
		unbinder.tvAbout.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		unbinder.tvOutLogin = finder.<View>findRequiredView(source, R.id.tv_out_login, "method 'onViewClicked'");
		unbinder.tvOutLogin.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		unbinder.tvUserAgreement = finder.<View>findRequiredView(source, R.id.tv_user_agreement, "method 'onViewClicked'");
		unbinder.tvUserAgreement.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		unbinder.tvUserPrivacy = finder.<View>findRequiredView(source, R.id.tv_user_privacy, "method 'onViewClicked'");
		unbinder.tvUserPrivacy.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
		return unbinder;
	}

	/**
	 * This method can be overridden, so a subclass binder can return an unbinder that clears more
	 * fields.
	 */
	protected InnerUnbinder<T> createUnbinder(T target) {
		return new InnerUnbinder<>(target);
	}

	/**
	 * Holds the fragment until unbind runs; clearing it afterwards is how a second unbind is
	 * detected.
	 */
	protected static class InnerUnbinder<T extends MineFragment> implements Unbinder {
		private T target;

		/**
		 * These seven views are needed at unbind time to remove their listeners.
		 */
		View tvChangePassword;
		View tvClearCache;
		View llUpdate;
		View tvAbout;
		View tvOutLogin;
		View tvUserAgreement;
		View tvUserPrivacy;

		protected InnerUnbinder(T target) {
			this.target = target;
		}

		@Override
		public final void unbind() {
			// target is cleared after the first unbind, so calling it again throws here.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			unbind(target);
			target = null;
		}

		protected void unbind(T target) {
			target.ivHeader = null;
			target.tvName = null;
			target.tvPhone = null;
			target.tvVersion = null;
			// Detaching the listeners drops the reference to the fragment that each anonymous
			// listener holds.
			tvChangePassword.setOnClickListener(null);
			tvClearCache.setOnClickListener(null);
			llUpdate.setOnClickListener(null);
			tvAbout.setOnClickListener(null);
			tvOutLogin.setOnClickListener(null);
			tvUserAgreement.setOnClickListener(null);
			tvUserPrivacy.setOnClickListener(null);
		}
	}
}
