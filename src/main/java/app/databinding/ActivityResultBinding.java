/*
 * Binds the result screen's layout: a LinearLayout root holding an included title bar, two
 * animation images, a type label, two view stubs and a frame for the result ad. bind looks the
 * children up in field order and stops at the first missing one. It then throws a
 * NullPointerException naming that view's resource, so no views after it are looked up.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.v.xmaster.free.R;

/** View binding for layout/activity_result.xml, as the Android build would generate it. */
public final class ActivityResultBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LayoutTitleBinding titleLayout;
  public final ImageView animBg;
  public final ImageView animView;
  public final TextView typeTx;
  public final ViewStub connResultStub;
  public final ViewStub disResultStub;
  public final FrameLayout resultAdvertiseFrameLayout;

  private ActivityResultBinding(LinearLayout rootView, LayoutTitleBinding titleLayout, ImageView animBg, ImageView animView, TextView typeTx, ViewStub connResultStub, ViewStub disResultStub, FrameLayout resultAdvertiseFrameLayout) {
    this.rootView = rootView;
    this.titleLayout = titleLayout;
    this.animBg = animBg;
    this.animView = animView;
    this.typeTx = typeTx;
    this.connResultStub = connResultStub;
    this.disResultStub = disResultStub;
    this.resultAdvertiseFrameLayout = resultAdvertiseFrameLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityResultBinding inflate(LayoutInflater inflater) {
    // Inflated with no parent and not attached; the caller attaches getRoot(), for example through
    // setContentView.
    return bind(inflater.inflate(R.layout.activity_result, null, false));
  }

  public static ActivityResultBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.titleLayout;
      View titleLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (titleLayoutView == null) break missingId;
      // The included title bar is found by the include's id and then bound with
      // LayoutTitleBinding.bind. That call throws on its own if backIcon or title is missing
      // inside it.
      LayoutTitleBinding titleLayout = LayoutTitleBinding.bind(titleLayoutView);
      id = R.id.animBg;
      ImageView animBg = ViewBindings.findChildViewById(rootView, id);
      if (animBg == null) break missingId;
      id = R.id.animView;
      ImageView animView = ViewBindings.findChildViewById(rootView, id);
      if (animView == null) break missingId;
      id = R.id.typeTx;
      TextView typeTx = ViewBindings.findChildViewById(rootView, id);
      if (typeTx == null) break missingId;
      // The stubs are kept unexpanded. A ViewStub removes itself from the hierarchy once inflated,
      // so after that these fields no longer refer to a view in the tree.
      id = R.id.connResultStub;
      ViewStub connResultStub = ViewBindings.findChildViewById(rootView, id);
      if (connResultStub == null) break missingId;
      id = R.id.disResultStub;
      ViewStub disResultStub = ViewBindings.findChildViewById(rootView, id);
      if (disResultStub == null) break missingId;
      id = R.id.resultAdvertiseFrameLayout;
      FrameLayout resultAdvertiseFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (resultAdvertiseFrameLayout == null) break missingId;
      return new ActivityResultBinding((LinearLayout) rootView, titleLayout, animBg, animView, typeTx, connResultStub, disResultStub, resultAdvertiseFrameLayout);
    }
    // Only reached by a break, when id names the view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
