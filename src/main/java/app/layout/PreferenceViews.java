/*
 * Gathers the views of one screen, namely a ScrollView, two CardViews, a FrameLayout, an
 * ImageView, a LinearLayout, a TextView and seven SwitchButtons, into public final fields that the
 * constructor fills once and that no code here touches again.
 */
package app.layout;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.suke.widget.SwitchButton;

public final class PreferenceViews {
  public final LinearLayout dialerRow;

  public final CardView pathCard;

  public final FrameLayout adPlaceholder;

  public final ImageView backButton;

  public final ScrollView scrollView;

  public final TextView pathLabel;

  public final SwitchButton incomingNotificationSwitch;

  public final SwitchButton outgoingSwitch;

  public final SwitchButton deleteSwitch;

  public final SwitchButton speakerSwitch;

  public final SwitchButton outgoingNotificationSwitch;

  public final SwitchButton incomingSwitch;

  public final SwitchButton dialerSwitch;

  public final CardView delayCard;

  /**
   * Arguments follow a different order from the field declarations: scrollView first, then
   * delayCard, adPlaceholder, backButton, dialerRow, pathCard, the seven switches from
   * deleteSwitch to speakerSwitch, and pathLabel last. Because the switches share one type,
   * swapping two of them still compiles but binds the wrong view to a field.
   */
  public PreferenceViews(final ScrollView scrollView, final CardView delayCard, final FrameLayout adPlaceholder, final ImageView backButton, final LinearLayout dialerRow, final CardView pathCard, final SwitchButton deleteSwitch, final SwitchButton dialerSwitch, final SwitchButton incomingSwitch, final SwitchButton outgoingSwitch, final SwitchButton incomingNotificationSwitch, final SwitchButton outgoingNotificationSwitch, final SwitchButton speakerSwitch, final TextView pathLabel) {
    this.scrollView = scrollView;
    this.delayCard = delayCard;
    this.adPlaceholder = adPlaceholder;
    this.backButton = backButton;
    this.dialerRow = dialerRow;
    this.pathCard = pathCard;
    this.deleteSwitch = deleteSwitch;
    this.dialerSwitch = dialerSwitch;
    this.incomingSwitch = incomingSwitch;
    this.outgoingSwitch = outgoingSwitch;
    this.incomingNotificationSwitch = incomingNotificationSwitch;
    this.outgoingNotificationSwitch = outgoingNotificationSwitch;
    this.speakerSwitch = speakerSwitch;
    this.pathLabel = pathLabel;
  }
}
