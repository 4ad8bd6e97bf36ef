/*
 * Binds one server row: a flag image and a name text under a LinearLayout root. bind looks up only
 * itemFlag and itemName, throwing a NullPointerException naming the first one missing. The root
 * itself is handed out twice, as getRoot() and as item.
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

/** View binding for layout/server_item.xml, as the Android build would generate it. */
public final class ServerItemBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final LinearLayout item;
  public final ImageView itemFlag;
  public final TextView itemName;

  private ServerItemBinding(LinearLayout rootView, LinearLayout item, ImageView itemFlag, TextView itemName) {
    this.rootView = rootView;
    this.item = item;
    this.itemFlag = itemFlag;
    this.itemName = itemName;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ServerItemBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.server_item, null, false));
  }

  public static ServerItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.itemFlag;
      ImageView itemFlag = ViewBindings.findChildViewById(rootView, id);
      if (itemFlag == null) break missingId;
      id = R.id.itemName;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) break missingId;
      // The same rootView fills both rootView and item, so a click listener or property set
      // through item applies to the whole row.
      return new ServerItemBinding((LinearLayout) rootView, (LinearLayout) rootView, itemFlag, itemName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
