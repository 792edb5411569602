/*
 * Binds the activity_settings layout under a CoordinatorLayout root: a save button, seven labels,
 * six Spinners and a toolbar, all held as final fields. inflate builds the tree, attaches it to a
 * parent only on request and passes the root to bind. bind looks up the fifteen children in
 * alphabetical field order, then constructs the holder. The first id that cannot be found ends the
 * process with a NullPointerException naming it, so a partly filled instance is never returned.
 */
package co.uk.solmerel.solutions.printtextmessagesfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.uk.solmerel.solutions.printtextmessagesfree.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final TextView lblBatchSize;

  @NonNull
  public final TextView lblFontSize;

  @NonNull
  public final TextView lblIncludeMMS;

  @NonNull
  public final TextView lblIntro;

  @NonNull
  public final TextView lblRecColour;

  @NonNull
  public final TextView lblSentColour;

  @NonNull
  public final TextView lblSortingMethod;

  @NonNull
  public final Spinner segBatchSize;

  @NonNull
  public final Spinner segFontSize;

  @NonNull
  public final Spinner segIncludeMMS;

  @NonNull
  public final Spinner segRecColour;

  @NonNull
  public final Spinner segSentColour;

  @NonNull
  public final Spinner segSortingMethod;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this constructor, so the non-null promise of every field rests on bind's
   * checks.
   */
  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnSave,
      @NonNull TextView lblBatchSize, @NonNull TextView lblFontSize,
      @NonNull TextView lblIncludeMMS, @NonNull TextView lblIntro, @NonNull TextView lblRecColour,
      @NonNull TextView lblSentColour, @NonNull TextView lblSortingMethod,
      @NonNull Spinner segBatchSize, @NonNull Spinner segFontSize, @NonNull Spinner segIncludeMMS,
      @NonNull Spinner segRecColour, @NonNull Spinner segSentColour, @NonNull Spinner segSortingMethod,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.lblBatchSize = lblBatchSize;
    this.lblFontSize = lblFontSize;
    this.lblIncludeMMS = lblIncludeMMS;
    this.lblIntro = lblIntro;
    this.lblRecColour = lblRecColour;
    this.lblSentColour = lblSentColour;
    this.lblSortingMethod = lblSortingMethod;
    this.segBatchSize = segBatchSize;
    this.segFontSize = segFontSize;
    this.segIncludeMMS = segIncludeMMS;
    this.segRecColour = segRecColour;
    this.segSentColour = segSentColour;
    this.segSortingMethod = segSortingMethod;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // This leaves the root detached and without parent-derived layout params, so the caller must
    // place getRoot() itself for it to appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the root take layout params from that
    // parent. Attachment waits for the explicit addView below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // This throws NullPointerException when attachToParent is true and parent is null, because
      // the Nullable parent is not checked first.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return. Control therefore reaches the error path only
    // after a failed lookup, never after success.
    missingId: {
      id = R.id.btnSave;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.lblBatchSize;
      TextView lblBatchSize = ViewBindings.findChildViewById(rootView, id);
      if (lblBatchSize == null) {
        break missingId;
      }

      id = R.id.lblFontSize;
      TextView lblFontSize = ViewBindings.findChildViewById(rootView, id);
      if (lblFontSize == null) {
        break missingId;
      }

      id = R.id.lblIncludeMMS;
      TextView lblIncludeMMS = ViewBindings.findChildViewById(rootView, id);
      if (lblIncludeMMS == null) {
        break missingId;
      }

      id = R.id.lblIntro;
      TextView lblIntro = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro == null) {
        break missingId;
      }

      id = R.id.lblRecColour;
      TextView lblRecColour = ViewBindings.findChildViewById(rootView, id);
      if (lblRecColour == null) {
        break missingId;
      }

      id = R.id.lblSentColour;
      TextView lblSentColour = ViewBindings.findChildViewById(rootView, id);
      if (lblSentColour == null) {
        break missingId;
      }

      id = R.id.lblSortingMethod;
      TextView lblSortingMethod = ViewBindings.findChildViewById(rootView, id);
      if (lblSortingMethod == null) {
        break missingId;
      }

      // The six Spinner lookups follow the labels. A layout that kept every label but dropped
      // segFontSize would fail here with id R.id.segFontSize, after nine successful lookups.
      id = R.id.segBatchSize;
      Spinner segBatchSize = ViewBindings.findChildViewById(rootView, id);
      if (segBatchSize == null) {
        break missingId;
      }

      id = R.id.segFontSize;
      Spinner segFontSize = ViewBindings.findChildViewById(rootView, id);
      if (segFontSize == null) {
        break missingId;
      }

      id = R.id.segIncludeMMS;
      Spinner segIncludeMMS = ViewBindings.findChildViewById(rootView, id);
      if (segIncludeMMS == null) {
        break missingId;
      }

      id = R.id.segRecColour;
      Spinner segRecColour = ViewBindings.findChildViewById(rootView, id);
      if (segRecColour == null) {
        break missingId;
      }

      id = R.id.segSentColour;
      Spinner segSentColour = ViewBindings.findChildViewById(rootView, id);
      if (segSentColour == null) {
        break missingId;
      }

      id = R.id.segSortingMethod;
      Spinner segSortingMethod = ViewBindings.findChildViewById(rootView, id);
      if (segSortingMethod == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Seven TextViews and six Spinners sit next to each other in this argument list. Two swapped
      // arguments of the same type would still compile but wire the wrong view into a field, so
      // keep the order identical to the constructor's parameters.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, btnSave, lblBatchSize,
          lblFontSize, lblIncludeMMS, lblIntro, lblRecColour, lblSentColour, lblSortingMethod,
          segBatchSize, segFontSize, segIncludeMMS, segRecColour, segSentColour, segSortingMethod,
          toolbar);
    }
    // getResourceName turns the failed id into package:type/entry text for the message. It would
    // itself throw Resources.NotFoundException if the id were unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
