/*
 * Holds the image, title and timer views of the activity_splash layout. Its root is a
 * ConstraintLayout, unlike the CoordinatorLayout roots of the other bindings. inflate produces the
 * tree and forwards its root to bind, which resolves the three ids in order and builds the holder
 * only if all exist.
 */
package co.uk.solmerel.solutions.printtextmessagesfree.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.uk.solmerel.solutions.printtextmessagesfree.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splashActivityImage;

  @NonNull
  public final TextView splashActivityTitle;

  @NonNull
  public final TextView timer;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView splashActivityImage, @NonNull TextView splashActivityTitle,
      @NonNull TextView timer) {
    this.rootView = rootView;
    this.splashActivityImage = splashActivityImage;
    this.splashActivityTitle = splashActivityTitle;
    this.timer = timer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and the parent only supplies layout params. attachToParent true
    // with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      // The layout id splash_activity_image maps to the field splashActivityImage, so renaming the
      // id in the layout requires this reference to change as well.
      id = R.id.splash_activity_image;
      ImageView splashActivityImage = ViewBindings.findChildViewById(rootView, id);
      if (splashActivityImage == null) {
        break missingId;
      }

      id = R.id.splash_activity_title;
      TextView splashActivityTitle = ViewBindings.findChildViewById(rootView, id);
      if (splashActivityTitle == null) {
        break missingId;
      }

      id = R.id.timer;
      TextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is anything but a
      // ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, splashActivityImage,
          splashActivityTitle, timer);
    }
    // If the image and title resolve but timer is missing, id is R.id.timer and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
