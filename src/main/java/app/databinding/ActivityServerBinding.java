/*
 * Binds the server list screen, whose whole layout is one ListView. bind looks up no children and
 * uses the root itself as serverList, so rootView and serverList are the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import androidx.viewbinding.ViewBinding;
import com.v.xmaster.free.R;

/** View binding for layout/activity_server.xml, as the Android build would generate it. */
public final class ActivityServerBinding implements ViewBinding {
  private final ListView rootView;
  public final ListView serverList;

  private ActivityServerBinding(ListView rootView, ListView serverList) {
    this.rootView = rootView;
    this.serverList = serverList;
  }

  @Override
  public ListView getRoot() {
    return rootView;
  }

  public static ActivityServerBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_server, null, false));
  }

  public static ActivityServerBinding bind(View rootView) {
    // A null root throws at once; a root that is not a ListView throws ClassCastException at the
    // cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    ListView serverList = (ListView) rootView;
    return new ActivityServerBinding(serverList, serverList);
  }
}
