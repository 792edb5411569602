/*
 * Looks up the three child views of the activity_thread layout once and keeps them in final
 * fields, so an activity can reach the intro label, message list and toolbar without further
 * lookups. Both inflate overloads build the view tree and hand its root to bind. bind checks each
 * child id in turn and throws a NullPointerException naming the first one it cannot find. getRoot
 * returns the CoordinatorLayout that setContentView takes.
 */
package co.uk.solmerel.solutions.printtextmessagesfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.uk.solmerel.solutions.printtextmessagesfree.R;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the views of the activity_thread layout: the batch size note and the conversation list.
 */
public final class ActivityThreadBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final TextView lblIntro;

  @NonNull
  public final ListView listViewMessages;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityThreadBinding(@NonNull CoordinatorLayout rootView, @NonNull TextView lblIntro,
      @NonNull ListView listViewMessages, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.lblIntro = lblIntro;
    this.listViewMessages = listViewMessages;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThreadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false so that the layout's own root is returned rather than the parent,
    // then attaches it by hand. attachToParent set to true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThreadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup breaks out of this block with id still holding that view's id, so the
    // code after the block runs only on failure. For example, if listViewMessages is absent, id is
    // R.id.listViewMessages and the lblIntro already found is discarded.
    missingId: {
      id = R.id.lblIntro;
      TextView lblIntro = ViewBindings.findChildViewById(rootView, id);
      if (lblIntro == null) {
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

      // Reached only when all three lookups succeed. The cast requires the layout's root to be a
      // CoordinatorLayout, or it throws ClassCastException.
      return new ActivityThreadBinding((CoordinatorLayout) rootView, lblIntro, listViewMessages,
          toolbar);
    }
    // getResourceName gives the id in package:type/entry form, so the exception says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
