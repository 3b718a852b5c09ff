/*
 * Bundles a RelativeLayout root with an EditText, a RecyclerView and a TextView, each stored by
 * the constructor in a public final field that never changes afterwards.
 */
package app.layout;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchPanelViews {
  public final EditText input;

  public final RecyclerView list;

  public final TextView title;
  
  public SearchPanelViews(final RelativeLayout root, final EditText input, final RecyclerView list, final TextView title) {
    this.root = root;
    this.input = input;
    this.list = list;
    this.title = title;
  }

  public final RelativeLayout root;
}
