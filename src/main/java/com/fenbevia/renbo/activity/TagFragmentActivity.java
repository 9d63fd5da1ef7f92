/*
 * Shows one fragment at a time in a container, chosen by tag, as for tabs. Switching detaches the
 * current fragment, which keeps its instance in the fragment manager. It then attaches the
 * existing fragment for the new tag, or adds one from createFragment, so each tag is created at
 * most once.
 */
package com.fenbevia.renbo.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

public abstract class TagFragmentActivity extends LoadingActivity {

  /**
   * The fragment last shown; it can be null before the first call or after a recreation.
   */
  private Fragment currentFragment;

  protected abstract Fragment createFragment(String tag);

  protected void showFragment(int containerId, String tag) {
    // Starts a new transaction each time; showFragmentInTransaction lets a caller pass its own,
    // for example with animations set, and commits it.
    showFragmentInTransaction(containerId, tag, getSupportFragmentManager().beginTransaction());
  }

  /**
   * Detaches the shown fragment and attaches the one with the given tag, creating it if needed.
   */
  protected void showFragmentInTransaction(int containerId, String tag, FragmentTransaction transaction) {
    if (null == currentFragment) {
      // after a recreation the restored fragment is still attached in the container
      currentFragment = getSupportFragmentManager().findFragmentById(containerId);
    }
    // Showing the tag that is already visible is a no-op, and the transaction is then never
    // committed.
    if (null == currentFragment || !tag.equals(currentFragment.getTag())) {
      if (null != currentFragment) {
        transaction.detach(currentFragment);
      }
      Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
      if (null == fragment) {
        currentFragment = createFragment(tag);
      } else {
        currentFragment = fragment;
      }
      // fragment being null means currentFragment came from createFragment and still has to be
      // added.
      if (null == fragment) {
        transaction.add(containerId, currentFragment, tag);
      } else {
        transaction.attach(fragment);
      }
      // a result may arrive after the activity saved its state
      transaction.commitAllowingStateLoss();
    }
  }

  /**
   * Null until a fragment has been shown.
   */
  public Fragment getShownFragment() {
    return currentFragment;
  }
}
