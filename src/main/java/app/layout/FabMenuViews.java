/*
 * Holds a RelativeLayout root, two FloatingActionButtons, a FloatingActionsMenu, a RecyclerView
 * and a TextView in public final fields set once by the constructor.
 */
package app.layout;

import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

public final class FabMenuViews {
  public final RecyclerView list;

  public final FloatingActionsMenu fabMenu;

  public final FloatingActionButton addButton;

  public final FloatingActionButton editButton;

  public final TextView title;
  
  /**
   * The two buttons share a type, so passing addButton and editButton in swapped order still
   * compiles but binds each field to the other view; the order is root, add, edit, menu, list,
   * title.
   */
  public FabMenuViews(final RelativeLayout root, final FloatingActionButton addButton, final FloatingActionButton editButton, final FloatingActionsMenu fabMenu, final RecyclerView recyclerView, final TextView title) {
    this.root = root;
    this.addButton = addButton;
    this.editButton = editButton;
    this.fabMenu = fabMenu;
    this.list = recyclerView;
    this.title = title;
  }
  
  public final RelativeLayout root;
}
