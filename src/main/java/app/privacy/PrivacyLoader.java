/*
 * Reads the privacy.txt asset line by line into a caller-supplied StringBuilder, then posts a task
 * to the main thread that parses the collected text as HTML and shows it in the TextView. The
 * reading runs on whatever thread calls run().
 */
package app.privacy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public final class PrivacyLoader implements Runnable {
  public final Activity activity;

  public final StringBuilder textBuilder;

  public final TextView textView;

  public PrivacyLoader(final Activity activity, final StringBuilder stringBuilder, final TextView textView) {
    this.activity = activity;
    this.textBuilder = stringBuilder;
    this.textView = textView;
  }

  @Override
  public void run() {
    try {
      String line;
      // The builder is never cleared, so a second run, or a builder that already holds text,
      // appends the file after the existing content.
      final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(this.activity.getAssets().open("privacy.txt")));
      while ((line = bufferedReader.readLine()) != null) this.textBuilder.append(line);
      bufferedReader.close();
    }
    catch (final IOException exception) {
      // On a read failure the stack trace is printed and the code still goes on to post, showing
      // whatever was appended, possibly nothing.
      exception.printStackTrace();
    }
    // The TextView update is posted to the main Looper because Android views may only be changed
    // on the UI thread.
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        Log.i("lengthL", "run: asdaca".concat(String.valueOf(PrivacyLoader.this.textBuilder.length())));
        PrivacyLoader.this.textView.setText(Html.fromHtml(PrivacyLoader.this.textBuilder.toString().trim()));
      }
    });
  }
}
