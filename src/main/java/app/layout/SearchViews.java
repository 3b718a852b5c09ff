/*
 * Holds a LinearLayout root, an EditText, an ImageView, a ProgressBar and a RecyclerView, each
 * assigned once by the constructor to a public final field.
 */
package app.layout;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

public final class SearchViews {
  public final ImageView icon;

  public final EditText input;

  public final RecyclerView list;

  public final ProgressBar progress;

  public final LinearLayout root;

  /**
   * Arguments are stored by reference without null checks, so a null view only shows up when a
   * caller uses the field.
   */
  public SearchViews(final LinearLayout root, final EditText input, final LinearLayout input_layout, final ImageView icon, final ProgressBar progress, final RecyclerView list) {
    this.root = root;
    this.input = input;
    this.icon = icon;
    this.progress = progress;
    this.list = list;
  }
}
