/*
 * Holds typed references to the views in the activity_ad layout: a RelativeLayout root and the
 * app_title TextView. Both inflate overloads build the view tree and pass its root to bind. bind
 * looks up the child by id and either returns the binding or throws NullPointerException naming
 * the missing id.
 */
package co.uk.solmerel.solutions.printtextmessagesfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.uk.solmerel.solutions.printtextmessagesfree.R;

public final class ActivityAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView appTitle;

  private ActivityAdBinding(@NonNull RelativeLayout rootView, @NonNull TextView appTitle) {
    this.rootView = rootView;
    this.appTitle = appTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it, while attaching is left to the
    // next step. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.app_title;
      TextView appTitle = ViewBindings.findChildViewById(rootView, id);
      if (appTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new ActivityAdBinding((RelativeLayout) rootView, appTitle);
    }
    // The message holds the full resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
