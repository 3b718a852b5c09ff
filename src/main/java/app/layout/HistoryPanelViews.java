/*
 * Bundles a RelativeLayout root with an EditText, a RecyclerView and a TextView, each stored by
 * the constructor in a public final field that never changes afterwards.
 */
package app.layout;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class HistoryPanelViews {
  public final EditText input;
  
  public final RecyclerView list;
  
  public final TextView title;
  
  public HistoryPanelViews(final RelativeLayout root, final EditText editText, final RecyclerView recyclerView, final TextView textView) {
    this.root = root;
    this.input = editText;
    this.list = recyclerView;
    this.title = textView;
  }
  
  /**
   * Declared after the constructor, but Java still lets the constructor assign it.
   */
  public final RelativeLayout root;
}
