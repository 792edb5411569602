/*
 * Holds typed references to the activity_missing layout: a CoordinatorLayout root, a back button,
 * an intro label and a toolbar. The inflate overloads build the tree and hand its root to bind.
 * bind looks up the three children in order and either returns the binding or throws
 * NullPointerException naming the first one missing.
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

public final class ActivityMissingBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView lblIntro;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so every instance comes from bind after all three views have been found.
   */
  private ActivityMissingBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnBack,
      @NonNull TextView lblIntro, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.lblIntro = lblIntro;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMissingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMissingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The view is added below only when requested, and that
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_missing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMissingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run btnBack, lblIntro, toolbar. If lblIntro is absent, id equals R.id.lblIntro at
    // the break, and the toolbar is never searched for.
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.lblIntro;
      TextView lblIntro = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new ActivityMissingBinding((CoordinatorLayout) rootView, btnBack, lblIntro, toolbar);
    }
    // Runs only after a break. The message carries the full resource name of the id held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
