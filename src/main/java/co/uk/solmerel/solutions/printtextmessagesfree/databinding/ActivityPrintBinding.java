/*
 * Wraps the activity_print layout's views in one object of non-null, final fields, with the same
 * five children and lookup order as the advanced print binding. Inflation goes through the
 * three-argument inflate, which always hands the new root to bind. bind finds btnPrintPDF,
 * lblIntro, lblPreview, myWebView and toolbar in turn and builds the holder only when all five
 * exist.
 */
package co.uk.solmerel.solutions.printtextmessagesfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.uk.solmerel.solutions.printtextmessagesfree.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityPrintBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnPrintPDF;

  @NonNull
  public final TextView lblIntro;

  @NonNull
  public final TextView lblPreview;

  @NonNull
  public final WebView myWebView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityPrintBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnPrintPDF,
      @NonNull TextView lblIntro, @NonNull TextView lblPreview, @NonNull WebView myWebView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnPrintPDF = btnPrintPDF;
    this.lblIntro = lblIntro;
    this.lblPreview = lblPreview;
    this.myWebView = myWebView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is attached nowhere, so
    // the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_print, parent, false);
    if (attachToParent) {
      // The inflate call above never attaches, so this addView is the only attachment. parent must
      // be non-null whenever attachToParent is true, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btnPrintPDF;
      Button btnPrintPDF = ViewBindings.findChildViewById(rootView, id);
      if (btnPrintPDF == null) {
        break missingId;
      }

      id = R.id.lblIntro;
      TextView lblIntro = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro == null) {
        break missingId;
      }

      id = R.id.lblPreview;
      TextView lblPreview = ViewBindings.findChildViewById(rootView, id);
      if (lblPreview == null) {
        break missingId;
      }

      id = R.id.myWebView;
      WebView myWebView = ViewBindings.findChildViewById(rootView, id);
      if (myWebView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // lblIntro and lblPreview share the TextView type, so swapping them in this call would
      // compile and silently cross the fields. Keep the argument order matching the constructor.
      return new ActivityPrintBinding((CoordinatorLayout) rootView, btnPrintPDF, lblIntro,
          lblPreview, myWebView, toolbar);
    }
    // For example, a layout lacking myWebView breaks out after four successful lookups with id
    // equal to R.id.myWebView. getResourceName then turns that id into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
