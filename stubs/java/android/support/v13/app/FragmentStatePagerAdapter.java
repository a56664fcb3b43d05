// Stands in for android.support.v13.app.FragmentStatePagerAdapter (support-v13), which no registry
// serves: a PagerAdapter whose pages are android.app.Fragment instances, added to and removed from
// the pager through the FragmentManager. The page fragments' state is not saved here (saveState
// returns null): the activity keeps its fragments itself.
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

	private final FragmentManager mFragmentManager;

	/**
	 * Fragments to add (to mContainerId) and to remove when the current update finishes. A page
	 * that is destroyed and instantiated again in the same update (getItem may hand out the same
	 * instance again) simply stays where it is.
	 */
	private ArrayList<Fragment> mPendingAdds = new ArrayList<Fragment>();

	private ArrayList<Fragment> mPendingRemovals = new ArrayList<Fragment>();

	private int mContainerId;

	private Fragment mCurrentPrimaryItem = null;

	public FragmentStatePagerAdapter(FragmentManager fm) {
		mFragmentManager = fm;
	}

	/**
	 * Returns the fragment for the page at position.
	 */
	public abstract Fragment getItem(int position);

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = getItem(position);
		mContainerId = container.getId();
		if (mPendingRemovals.contains(fragment)) {
			// destroyed and instantiated again within this update: keep it
			mPendingRemovals.remove(fragment);
		} else if (!fragment.isAdded() && !mPendingAdds.contains(fragment)) {
			mPendingAdds.add(fragment);
		}
		if (fragment != mCurrentPrimaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (mPendingAdds.contains(fragment)) {
			// not added yet: just drop the add
			mPendingAdds.remove(fragment);
		} else if (!mPendingRemovals.contains(fragment)) {
			mPendingRemovals.add(fragment);
		}
		if (fragment == mCurrentPrimaryItem) {
			mCurrentPrimaryItem = null;
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != mCurrentPrimaryItem) {
			if (mCurrentPrimaryItem != null) {
				mCurrentPrimaryItem.setMenuVisibility(false);
				mCurrentPrimaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			mCurrentPrimaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (mPendingAdds.isEmpty() && mPendingRemovals.isEmpty()) {
			return;
		}
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		for (Fragment fragment : mPendingRemovals) {
			if (fragment.isAdded()) {
				transaction.remove(fragment);
			}
		}
		for (Fragment fragment : mPendingAdds) {
			transaction.add(mContainerId, fragment);
		}
		mPendingRemovals.clear();
		mPendingAdds.clear();
		transaction.commitAllowingStateLoss();
		mFragmentManager.executePendingTransactions();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}
}
