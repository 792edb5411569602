/*
 * Gives typed, final references to the views of the activity_print_adv layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up each required child,
 * casts the root to CoordinatorLayout and wraps everything in one holder. bind also works on a
 * tree inflated elsewhere. Construction fails on the first absent view, so every public field is
 * non-null once an instance exists.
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

public final class ActivityPrintAdvBinding implements ViewBinding {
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

  private ActivityPrintAdvBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnPrintPDF,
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
  public static ActivityPrintAdvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrintAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater derive layout params for the root. inflate itself never
    // attaches; the addView below does, so attachToParent true with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.activity_print_adv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrintAdvBinding bind(@NonNull View rootView) {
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

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout, even
      // after all five children were found.
      return new ActivityPrintAdvBinding((CoordinatorLayout) rootView, btnPrintPDF, lblIntro,
          lblPreview, myWebView, toolbar);
    }
    // Control reaches here only through a break, so id still holds the lookup that failed. If
    // btnPrintPDF and lblIntro resolve but lblPreview does not, the message names lblPreview's
    // resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
