/*
 * Holds typed references to the activity_backup layout: a CoordinatorLayout root, two buttons,
 * four intro labels, two LinearLayouts and a toolbar. Both inflate overloads build the tree and
 * pass its root to bind. bind checks each child id in a fixed order, builds the binding only when
 * all nine are found, and otherwise throws NullPointerException naming the first missing one.
 */
package co.uk.solmerel.solutions.printtextmessagesfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.uk.solmerel.solutions.printtextmessagesfree.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityBackupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnBackup;

  @NonNull
  public final Button btnSendBackup;

  @NonNull
  public final TextView lblIntro1;

  @NonNull
  public final TextView lblIntro2;

  @NonNull
  public final TextView lblIntro3;

  @NonNull
  public final TextView lblIntro4;

  @NonNull
  public final LinearLayout linMakeBackup;

  @NonNull
  public final LinearLayout linSendBackup;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private ActivityBackupBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnBackup,
      @NonNull Button btnSendBackup, @NonNull TextView lblIntro1, @NonNull TextView lblIntro2,
      @NonNull TextView lblIntro3, @NonNull TextView lblIntro4,
      @NonNull LinearLayout linMakeBackup, @NonNull LinearLayout linSendBackup,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnBackup = btnBackup;
    this.btnSendBackup = btnSendBackup;
    this.lblIntro1 = lblIntro1;
    this.lblIntro2 = lblIntro2;
    this.lblIntro3 = lblIntro3;
    this.lblIntro4 = lblIntro4;
    this.linMakeBackup = linMakeBackup;
    this.linSendBackup = linSendBackup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the caller must add getRoot to a window or
   * container itself.
   */
  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching happens below only when requested, and it needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.activity_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout, for example one found inside a larger
   * hierarchy. It fails if any of the nine children is absent.
   */
  @NonNull
  public static ActivityBackupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The checks run top to bottom, and id is reassigned before each lookup. If, say, lblIntro3 is
    // absent, id still holds R.id.lblIntro3 at the break, so that name is reported even if later
    // views are also missing.
    missingId: {
      id = R.id.btnBackup;
      Button btnBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnBackup == null) {
        break missingId;
      }

      id = R.id.btnSendBackup;
      Button btnSendBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnSendBackup == null) {
        break missingId;
      }

      id = R.id.lblIntro1;
      TextView lblIntro1 = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro1 == null) {
        break missingId;
      }

      id = R.id.lblIntro2;
      TextView lblIntro2 = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro2 == null) {
        break missingId;
      }

      id = R.id.lblIntro3;
      TextView lblIntro3 = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro3 == null) {
        break missingId;
      }

      id = R.id.lblIntro4;
      TextView lblIntro4 = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro4 == null) {
        break missingId;
      }

      id = R.id.linMakeBackup;
      LinearLayout linMakeBackup = ViewBindings.findChildViewById(rootView, id);
      if (linMakeBackup == null) {
        break missingId;
      }

      id = R.id.linSendBackup;
      LinearLayout linSendBackup = ViewBindings.findChildViewById(rootView, id);
      if (linSendBackup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // root is not a CoordinatorLayout.
      return new ActivityBackupBinding((CoordinatorLayout) rootView, btnBackup, btnSendBackup,
          lblIntro1, lblIntro2, lblIntro3, lblIntro4, linMakeBackup, linSendBackup, toolbar);
    }
    // Runs only after a break. The message carries the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
