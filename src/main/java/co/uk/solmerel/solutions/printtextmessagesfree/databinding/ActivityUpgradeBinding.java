/*
 * Binds the four child views of the activity_upgrade layout (two buttons, a text label and the
 * toolbar) into final public fields that an activity uses directly. Either inflate overload
 * creates the tree from R.layout.activity_upgrade and passes its root to bind. bind looks each id
 * up in field order and fails fast with a NullPointerException that names the first id it cannot
 * find. getRoot hands back the CoordinatorLayout for setContentView.
 */
package co.uk.solmerel.solutions.printtextmessagesfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.uk.solmerel.solutions.printtextmessagesfree.R;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of the activity_upgrade layout: the offer text and the Upgrade and Cancel
 * buttons.
 */
public final class ActivityUpgradeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final TextView lblUpgrade;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityUpgradeBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnUpgrade, @NonNull TextView lblUpgrade, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpgrade = btnUpgrade;
    this.lblUpgrade = lblUpgrade;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false so that the layout's own root comes back. When attachToParent
    // is set, the root is added to parent afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups go btnCancel, btnUpgrade, lblUpgrade, then toolbar. If both btnUpgrade and toolbar
    // are absent, the break at btnUpgrade fires first and only btnUpgrade is reported.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.lblUpgrade;
      TextView lblUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (lblUpgrade == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all four views were found. rootView must itself be a CoordinatorLayout,
      // or the cast throws ClassCastException.
      return new ActivityUpgradeBinding((CoordinatorLayout) rootView, btnCancel, btnUpgrade,
          lblUpgrade, toolbar);
    }
    // findChildViewById searches below rootView, so an id carried only by the root does not count.
    // The resource name in package:type/entry form tells which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
