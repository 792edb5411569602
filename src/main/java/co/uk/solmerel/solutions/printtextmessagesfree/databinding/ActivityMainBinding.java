/*
 * Holds typed references to the activity_main layout: a CoordinatorLayout root, six buttons, three
 * labels and a toolbar. Both inflate overloads build the tree and pass its root to bind. bind
 * checks each child id in a fixed order, builds the binding only when all ten are found, and
 * otherwise throws NullPointerException naming the first missing one.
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

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnAdvanced;

  @NonNull
  public final Button btnBackup;

  @NonNull
  public final Button btnPrint;

  @NonNull
  public final Button btnRemoveAds;

  @NonNull
  public final Button btnRestore;

  @NonNull
  public final Button btnUserGuide;

  @NonNull
  public final TextView lblIntro;

  @NonNull
  public final TextView lblTrialMode;

  @NonNull
  public final TextView lblwebURL;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so every instance comes from bind with all ten views already confirmed non-null.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnAdvanced,
      @NonNull Button btnBackup, @NonNull Button btnPrint, @NonNull Button btnRemoveAds,
      @NonNull Button btnRestore, @NonNull Button btnUserGuide, @NonNull TextView lblIntro,
      @NonNull TextView lblTrialMode, @NonNull TextView lblwebURL,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnAdvanced = btnAdvanced;
    this.btnBackup = btnBackup;
    this.btnPrint = btnPrint;
    this.btnRemoveAds = btnRemoveAds;
    this.btnRestore = btnRestore;
    this.btnUserGuide = btnUserGuide;
    this.lblIntro = lblIntro;
    this.lblTrialMode = lblTrialMode;
    this.lblwebURL = lblwebURL;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching; the caller must place getRoot itself, for
   * example with setContentView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view is added at most once, by the step below.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a view already inflated from this layout. The ten children are looked up in
   * declaration order, and the search reaches only as far as the first one that is absent.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten before each lookup. If, for example, btnRestore and toolbar are both
    // absent, the loop breaks at btnRestore, so only that id is reported.
    missingId: {
      id = R.id.btnAdvanced;
      Button btnAdvanced = ViewBindings.findChildViewById(rootView, id);
      if (btnAdvanced == null) {
        break missingId;
      }

      id = R.id.btnBackup;
      Button btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btnPrint;
      Button btnPrint = ViewBindings.findChildViewById(rootView, id);
      if (btnPrint == null) {
        break missingId;
      }

      id = R.id.btnRemoveAds;
      Button btnRemoveAds = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveAds == null) {
        break missingId;
      }

      id = R.id.btnRestore;
      Button btnRestore = ViewBindings.findChildViewById(rootView, id);
      if (btnRestore == null) {
        break missingId;
      }

      id = R.id.btnUserGuide;
      Button btnUserGuide = ViewBindings.findChildViewById(rootView, id);
      if (btnUserGuide == null) {
        break missingId;
      }

      id = R.id.lblIntro;
      TextView lblIntro = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro == null) {
        break missingId;
      }

      id = R.id.lblTrialMode;
      TextView lblTrialMode = ViewBindings.findChildViewById(rootView, id);
      if (lblTrialMode == null) {
        break missingId;
      }

      id = R.id.lblwebURL;
      TextView lblwebURL = ViewBindings.findChildViewById(rootView, id);
      if (lblwebURL == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new ActivityMainBinding((CoordinatorLayout) rootView, btnAdvanced, btnBackup, btnPrint,
          btnRemoveAds, btnRestore, btnUserGuide, lblIntro, lblTrialMode, lblwebURL, toolbar);
    }
    // Runs only after a break. It turns the last assigned id into its full resource name for the
    // error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
