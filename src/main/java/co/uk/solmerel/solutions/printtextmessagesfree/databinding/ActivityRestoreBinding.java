/*
 * Collects the ten required views of the activity_restore layout under a CoordinatorLayout root:
 * three buttons, three labels, three LinearLayouts and a toolbar. Callers either use inflate,
 * which builds the tree, optionally adds it to a parent and then calls bind, or call bind on a
 * tree they already hold. bind resolves the ids one after another and stops at the first that is
 * absent. A holder is therefore only built with every field filled.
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

public final class ActivityRestoreBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnResetDefault;

  @NonNull
  public final Button btnSelectBackup;

  @NonNull
  public final Button btnSetDefault;

  @NonNull
  public final TextView lblIntro1;

  @NonNull
  public final TextView lblIntro2;

  @NonNull
  public final TextView lblIntro3;

  @NonNull
  public final LinearLayout linReSetDefault;

  @NonNull
  public final LinearLayout linSelectFile;

  @NonNull
  public final LinearLayout linSetDefault;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The constructor is private, so instances come only from bind, and that is what guarantees the
   * non-null fields.
   */
  private ActivityRestoreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull Button btnResetDefault, @NonNull Button btnSelectBackup,
      @NonNull Button btnSetDefault, @NonNull TextView lblIntro1, @NonNull TextView lblIntro2,
      @NonNull TextView lblIntro3, @NonNull LinearLayout linReSetDefault,
      @NonNull LinearLayout linSelectFile, @NonNull LinearLayout linSetDefault,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnResetDefault = btnResetDefault;
    this.btnSelectBackup = btnSelectBackup;
    this.btnSetDefault = btnSetDefault;
    this.lblIntro1 = lblIntro1;
    this.lblIntro2 = lblIntro2;
    this.lblIntro3 = lblIntro3;
    this.linReSetDefault = linReSetDefault;
    this.linSelectFile = linSelectFile;
    this.linSetDefault = linSetDefault;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent params and no attachment, so the caller
    // must add getRoot() to the window or a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says. With a null parent and attachToParent
    // true, the addView call below throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestoreBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup jump straight past the constructor call to the
    // error code after it, carrying the current id.
    missingId: {
      id = R.id.btnResetDefault;
      Button btnResetDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnResetDefault == null) {
        break missingId;
      }

      id = R.id.btnSelectBackup;
      Button btnSelectBackup = ViewBindings.findChildViewById(rootView, id);
      if (btnSelectBackup == null) {
        break missingId;
      }

      id = R.id.btnSetDefault;
      Button btnSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (btnSetDefault == null) {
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

      id = R.id.linReSetDefault;
      LinearLayout linReSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (linReSetDefault == null) {
        break missingId;
      }

      id = R.id.linSelectFile;
      LinearLayout linSelectFile = ViewBindings.findChildViewById(rootView, id);
      if (linSelectFile == null) {
        break missingId;
      }

      id = R.id.linSetDefault;
      LinearLayout linSetDefault = ViewBindings.findChildViewById(rootView, id);
      if (linSetDefault == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Three Buttons, three TextViews and three LinearLayouts sit next to same-typed neighbours
      // here. A reordered argument would compile but bind the wrong view, so the order must follow
      // the constructor.
      return new ActivityRestoreBinding((CoordinatorLayout) rootView, btnResetDefault,
          btnSelectBackup, btnSetDefault, lblIntro1, lblIntro2, lblIntro3, linReSetDefault,
          linSelectFile, linSetDefault, toolbar);
    }
    // If the three buttons resolve but lblIntro1 does not, id is R.id.lblIntro1 and the exception
    // message ends with that resource's name. getResourceName itself throws
    // Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
