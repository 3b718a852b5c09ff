/*
 * Groups a LinearLayout root with buttons, an ImageView, rows, TextViews and one SwitchButton in
 * public final fields that only the constructor assigns.
 */
package app.layout;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.suke.widget.SwitchButton;

public final class SettingsViews {
  public final Button firstButton;

  public final ImageView iconView;

  public final TextView labelOne;

  public final TextView labelThree;

  public final TextView labelTwo;

  public final LinearLayout rowFour;

  public final LinearLayout rowOne;

  public final LinearLayout rowThree;

  public final LinearLayout rowTwo;

  public final Button secondButton;

  public final TextView titleView;

  public final SwitchButton toggle;

  public final LinearLayout root;

  /**
   * Many arguments share the types TextView or LinearLayout, so the position decides which field
   * each lands in: titleView is the fourth argument, the rows are the ninth to twelfth, labelOne
   * to labelThree are the thirteenth to fifteenth, and toggle is the last. A swapped order
   * compiles but binds the wrong view.
   */
  public SettingsViews(final LinearLayout root, final TextView textView1, final TextView textView2, final TextView titleView, final TextView textView4, final Button firstButton, final Button secondButton, final ImageView iconView, final LinearLayout rowOne, final LinearLayout rowTwo, final LinearLayout rowThree, final LinearLayout rowFour, final TextView labelOne, final TextView labelTwo, final TextView labelThree, final TextView labelFour, final SwitchButton switchButton) {
    this.root = root;
    this.titleView = titleView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.iconView = iconView;
    this.rowOne = rowOne;
    this.rowTwo = rowTwo;
    this.rowThree = rowThree;
    this.rowFour = rowFour;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.toggle = switchButton;
  }
}
