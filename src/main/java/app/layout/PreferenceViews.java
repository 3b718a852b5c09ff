package app.layout;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.suke.widget.SwitchButton;

/**
 * Holds the preference screen views, with scrollView as the root.
 */
public final class PreferenceViews {
  public final LinearLayout container;

  public final CardView bottomCard;

  public final FrameLayout frame;

  public final ImageView icon;

  public final ScrollView scrollView;

  public final TextView summary;

  public final SwitchButton toggleFive;

  public final SwitchButton toggleFour;

  public final SwitchButton toggleOne;

  public final SwitchButton toggleSeven;

  public final SwitchButton toggleSix;

  public final SwitchButton toggleThree;

  public final SwitchButton toggleTwo;

  public final CardView topCard;

  /**
   * Seven SwitchButtons are passed in a row and stored by position. Swapping two at a call site
   * compiles but wires the wrong toggle to each field.
   */
  public PreferenceViews(final ScrollView scrollView, final CardView topCard, final FrameLayout frame, final ImageView icon, final LinearLayout container, final CardView bottomCard, final SwitchButton toggleOne, final SwitchButton toggleTwo, final SwitchButton toggleThree, final SwitchButton toggleFour, final SwitchButton toggleFive, final SwitchButton toggleSix, final SwitchButton toggleSeven, final TextView summary) {
    this.scrollView = scrollView;
    this.topCard = topCard;
    this.frame = frame;
    this.icon = icon;
    this.container = container;
    this.bottomCard = bottomCard;
    this.toggleOne = toggleOne;
    this.toggleTwo = toggleTwo;
    this.toggleThree = toggleThree;
    this.toggleFour = toggleFour;
    this.toggleFive = toggleFive;
    this.toggleSix = toggleSix;
    this.toggleSeven = toggleSeven;
    this.summary = summary;
  }
}
