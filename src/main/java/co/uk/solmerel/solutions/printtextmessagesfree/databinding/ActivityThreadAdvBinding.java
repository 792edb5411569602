/*
 * Gives typed access to the nine required views of the activity_thread_adv layout under a
 * CoordinatorLayout root: four intro views, the lblTo label, a ListView, a toolbar and two
 * EditTexts. inflate creates the tree, attaches it to a parent only when asked and hands the root
 * to bind. bind resolves each id in turn and builds the holder once all nine exist. A missing view
 * raises a NullPointerException with that id's name instead of returning a partial holder.
 */
package co.uk.solmerel.solutions.printtextmessagesfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.uk.solmerel.solutions.printtextmessagesfree.R;

import com.google.android.material.appbar.MaterialToolbar;

public final class ActivityThreadAdvBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView lblIntro;

  @NonNull
  public final TextView lblIntro2;

  /**
   * This field is typed LinearLayout, unlike the other lblIntro fields, so TextView methods such
   * as setText are not available on it.
   */
  @NonNull
  public final LinearLayout lblIntro3;

  @NonNull
  public final TextView lblIntro4;

  @NonNull
  public final TextView lblTo;

  @NonNull
  public final ListView listViewMessages;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final EditText txtDateFrom;

  @NonNull
  public final EditText txtDateTo;

  private ActivityThreadAdvBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView lblIntro,
      @NonNull TextView lblIntro2, @NonNull LinearLayout lblIntro3, @NonNull TextView lblIntro4,
      @NonNull TextView lblTo, @NonNull ListView listViewMessages, @NonNull MaterialToolbar toolbar,
      @NonNull EditText txtDateFrom, @NonNull EditText txtDateTo) {
    this.rootView = rootView;
    this.lblIntro = lblIntro;
    this.lblIntro2 = lblIntro2;
    this.lblIntro3 = lblIntro3;
    this.lblIntro4 = lblIntro4;
    this.lblTo = lblTo;
    this.listViewMessages = listViewMessages;
    this.toolbar = toolbar;
    this.txtDateFrom = txtDateFrom;
    this.txtDateTo = txtDateTo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadAdvBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With attachToParent true, the parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_thread_adv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadAdvBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lblIntro;
      TextView lblIntro = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro == null) {
        break missingId;
      }

      id = R.id.lblIntro2;
      TextView lblIntro2 = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro2 == null) {
        break missingId;
      }

      id = R.id.lblIntro3;
      // findChildViewById returns whatever type the assignment asks for. If the layout's lblIntro3
      // were not a LinearLayout, this line would throw ClassCastException rather than report a
      // missing view.
      LinearLayout lblIntro3 = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro3 == null) {
        break missingId;
      }

      id = R.id.lblIntro4;
      TextView lblIntro4 = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro4 == null) {
        break missingId;
      }

      id = R.id.lblTo;
      TextView lblTo = ViewBindings.findChildViewById(rootView, id);
      if (lblTo == null) {
        break missingId;
      }

      id = R.id.listViewMessages;
      ListView listViewMessages = ViewBindings.findChildViewById(rootView, id);
      if (listViewMessages == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The two EditText lookups come last. If only txtDateTo were missing, eight lookups succeed
      // and id is R.id.txtDateTo when the break fires.
      id = R.id.txtDateFrom;
      EditText txtDateFrom = ViewBindings.findChildViewById(rootView, id);
      if (txtDateFrom == null) {
        break missingId;
      }

      id = R.id.txtDateTo;
      EditText txtDateTo = ViewBindings.findChildViewById(rootView, id);
      if (txtDateTo == null) {
        break missingId;
      }

      // lblIntro, lblIntro2, lblIntro4 and lblTo are all TextViews, and txtDateFrom and txtDateTo
      // are both EditTexts. Swapping arguments of one type would compile yet wire the wrong views,
      // so keep the constructor's order.
      return new ActivityThreadAdvBinding((CoordinatorLayout) rootView, lblIntro, lblIntro2,
          lblIntro3, lblIntro4, lblTo, listViewMessages, toolbar, txtDateFrom, txtDateTo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
