/*
 * Binds the main screen's layout. inflate builds the view tree and bind looks up the four required
 * children, returning a binding that exposes them alongside the root LinearLayout. Any missing
 * child makes bind throw a NullPointerException naming that view's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.v.xmaster.free.R;

/** View binding for layout/activity_main.xml, as the Android build would generate it. */
public final class ActivityMainBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView conTime;
  public final Button connectBtn;
  public final Button serverBtn;
  public final FrameLayout adContainer;

  private ActivityMainBinding(LinearLayout rootView, TextView conTime, Button connectBtn, Button serverBtn, FrameLayout adContainer) {
    this.rootView = rootView;
    this.conTime = conTime;
    this.connectBtn = connectBtn;
    this.serverBtn = serverBtn;
    this.adContainer = adContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached, so the caller must attach getRoot(), as
    // setContentView does in BaseActivity.
    return bind(inflater.inflate(R.layout.activity_main, null, false));
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding the missing view's
    // id, so the single throw after the block serves every lookup.
    missingId: {
      id = R.id.conTime;
      TextView conTime = ViewBindings.findChildViewById(rootView, id);
      if (conTime == null) break missingId;
      id = R.id.connectBtn;
      Button connectBtn = ViewBindings.findChildViewById(rootView, id);
      if (connectBtn == null) break missingId;
      id = R.id.serverBtn;
      Button serverBtn = ViewBindings.findChildViewById(rootView, id);
      if (serverBtn == null) break missingId;
      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) break missingId;
      // The cast requires the layout's top view to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMainBinding((LinearLayout) rootView, conTime, connectBtn, serverBtn, adContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
