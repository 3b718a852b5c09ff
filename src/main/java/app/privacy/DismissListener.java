/*
 * Click listener that dismisses the AlertDialog given to its constructor whenever any view it is
 * attached to is clicked.
 */
package app.privacy;

import android.app.AlertDialog;
import android.view.View;

public final class DismissListener implements View.OnClickListener {
  public final AlertDialog dialog;

  public DismissListener(final AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(final View view) {
    this.dialog.dismiss();
  }
}
