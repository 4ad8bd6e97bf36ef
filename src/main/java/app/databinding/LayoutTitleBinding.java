/*
 * Binds the title bar layout, a back icon and a title text under a LinearLayout root. It is either
 * inflated alone or bound from an included view's root, as ActivityResultBinding does. bind looks
 * both children up in order and throws a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.v.xmaster.free.R;

/** View binding for layout/layout_title.xml, as the Android build would generate it. */
public final class LayoutTitleBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView backIcon;
  public final TextView title;

  private LayoutTitleBinding(LinearLayout rootView, ImageView backIcon, TextView title) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LayoutTitleBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.layout_title, null, false));
  }

  public static LayoutTitleBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.backIcon;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) break missingId;
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) break missingId;
      // The cast needs the bound view to be a LinearLayout; when bound from an include, that view
      // is the included layout's root.
      return new LayoutTitleBinding((LinearLayout) rootView, backIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
