/*
 * Binds the launch screen's layout, a FrameLayout root holding the progress bar launchPro. bind
 * looks up launchPro and, when it is absent, throws a NullPointerException naming its resource.
 */
package app.shared.common.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.v.xmaster.free.R;

/** View binding for layout/activity_launch.xml, as the Android build would generate it. */
public final class ActivityLaunchBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final ProgressBar launchPro;

  private ActivityLaunchBinding(FrameLayout rootView, ProgressBar launchPro) {
    this.rootView = rootView;
    this.launchPro = launchPro;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityLaunchBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_launch, null, false));
  }

  public static ActivityLaunchBinding bind(View rootView) {
    int id;
    // Even with a single lookup, the labelled block sends a failure to the shared throw below,
    // where id names the missing view.
    missingId: {
      id = R.id.launchPro;
      ProgressBar launchPro = ViewBindings.findChildViewById(rootView, id);
      if (launchPro == null) break missingId;
      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityLaunchBinding((FrameLayout) rootView, launchPro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
