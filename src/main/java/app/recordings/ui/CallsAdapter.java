/*
 * Binds Recording objects to call-list rows and builds each row's popup menu. onBindViewHolder
 * fills in the name, number, relative age, time of day, date and duration. It then creates a
 * PopupMenu whose entries depend on the recording's favourite flag, the number's whitelist state,
 * and whether the number label reads "Add Contact Name". A MenuClickListener takes the menu,
 * recording and position to the row's menu button. Its actions, and WhitelistRemoveListener, use
 * this adapter's context, whitelistManager and dialog fields, and call notifyItemChanged to bind
 * the row again. The recordings list is assigned from outside and may be null until then.
 */
package app.recordings.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.calls.cache.CallRecordingRepository;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.dalbelix.auto.phone.callrecorder.free.R;

import contacts.model.Recording;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CallsAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Created with each adapter. It is read on every bind to choose the whitelist menu entry, and
     * the menu listeners use it to run the favourite, whitelist and delete work.
     */
    public CallRecordingRepository whitelistManager;
    /**
     * Fixed at construction. When true, every row shows the heart icon instead of an incoming or
     * outgoing indicator.
     */
    public boolean favouritesOnly;
    public List<Recording> recordings;
    /**
     * Holds the last confirmation dialog opened from a row menu, so dismissDialog can close it.
     */
    public AlertDialog dialog;
    public int status = 0;
    /**
     * Written by WhitelistRemoveListener with the result of the last removal; a value of 1 counts
     * as success.
     */
    public int whitelistResult = 0;
    public SharedPreferences preferences;

    public CallsAdapter(Context context, boolean favouritesOnly) {
        this.context = context;
        this.whitelistManager = new CallRecordingRepository(context);
        this.favouritesOnly = favouritesOnly;
        preferences = context.getSharedPreferences("recorderSettings", Context.MODE_PRIVATE);
    }

    /**
     * Does nothing when no dialog was ever created or the dialog is already closed.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.design_allcalls, parent, false);
        return new CallsAdapter.CallViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        CallViewHolder viewHolder = (CallViewHolder) holder;

        Recording recording = recordings.get(i);

        String name = recording.callerName;
        String number = recording.callerNumber;
        String date = recording.date;
        String time = recording.time;
        String callType = recording.type;
        String duration = recording.duration;

        // The name must be non-empty, because its first character becomes the avatar letter; the
        // literal "Unknown" shows "#" instead.
        if (name.equals("Unknown")) {
            viewHolder.avatarText.setText("#");
        } else {
            viewHolder.avatarText.setText(String.valueOf(name.charAt(0)));
        }

        viewHolder.nameText.setText(name);
        long s;
        long m;
        long h;
        long day;

        // Only an unknown number on a call that is not incoming gets the coloured "Add Contact
        // Name" prompt. The menu code below checks this label text again to add the matching
        // entry.
        if (number.equals("Unknown") && !callType.equals("incoming")) {
            viewHolder.numberText.setText("Add Contact Name");
            viewHolder.numberText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        } else {
            viewHolder.numberText.setText(number);
            viewHolder.numberText.setTextColor(ContextCompat.getColor(context, R.color.c1));
        }

        try {

            Date now = new Date();
            // time holds epoch milliseconds. A non-numeric value throws and is caught below, which
            // leaves todayText with whatever a previous bind put there.
            long past = Long.parseLong(time);

            s = TimeUnit.MILLISECONDS.toSeconds(now.getTime() - past);
            m = TimeUnit.MILLISECONDS.toMinutes(now.getTime() - past);
            h = TimeUnit.MILLISECONDS.toHours(now.getTime() - past);
            day = TimeUnit.MILLISECONDS.toDays(now.getTime() - past);

            Log.d("dateTesting", "current : " + date);

            Log.d("dateTesting", "now time : " + now.getTime());
            Log.d("dateTesting", "past time : " + past);

            Log.d("dateTesting", "seconds :" + s);
            Log.d("dateTesting", "minutes :" + m);
            Log.d("dateTesting", "hours :" + h);
            Log.d("dateTesting", " days :" + day);

            // The first threshold that fits is used. Example: a difference of 90,000 ms gives s =
            // 90 and m = 1, so "1 minutes ago". A difference of 30 hours gives "Yesterday". A
            // difference of 50 hours gives day = 2, so "2 days ago".
            if (s < 60) {

                viewHolder.todayText.setText(s + " seconds ago");

            } else if (m < 60) {

                viewHolder.todayText.setText(m + " minutes ago");

            } else if (h < 24) {

                viewHolder.todayText.setText(h + " hours ago");

            } else if (h < 48) {

                viewHolder.todayText.setText("Yesterday");

            } else {

                viewHolder.todayText.setText(day + " days ago");

            }//if

        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddhhmmss");

        Date formatDate = new Date();
        try {
            formatDate = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Splits the same epoch milliseconds, moved into the local time zone, into the call's
        // time of day as h:mm:ss, hours from 0 to 23. Unlike the parse above, a non-numeric value
        // throws here.
        long seconds = (Long.parseLong(time) + TimeZone.getDefault().getOffset(Long.parseLong(time))) / 1000;
        long second = seconds % 60;
        long minute = (seconds / 60) % 60;
        long hour = (seconds / (60 * 60)) % 24;
        // Example: if seconds % 86,400 is 45,296, this gives "12:34:56". If it is 3,725, this
        // gives "1:02:05", because the hour is not padded.
        String timeOfDay = String.format("%d:%02d:%02d", hour, minute, second);

        viewHolder.timeText.setText(timeOfDay);
        // The stored date string is shown as it is, not the parsed Date.
        viewHolder.dateText.setText(date);
        viewHolder.durationText.setText("Duration : " + duration);

        // favouritesOnly is fixed for the whole adapter, so a recycled holder always receives the
        // same kind of icon call.
        if (favouritesOnly) {
            viewHolder.callTypeIcon.setImageDrawable(context.getDrawable(R.drawable.heart));
        } else {
            if (callType.equals("incoming")) {
                viewHolder.callTypeIcon.setBackgroundResource(R.drawable.income_indicator);
            } else {
                viewHolder.callTypeIcon.setBackgroundResource(R.drawable.outgoing_indicator);
            }
        }

        // A new menu is built on every bind, so after notifyItemChanged its entries match the
        // recording's current favourite and whitelist state.
        PopupMenu popupMenu = new PopupMenu(context, viewHolder.menuButton);

        popupMenu.getMenu().add("Play");
        popupMenu.getMenu().add("Call");
        popupMenu.getMenu().add("Share");

        // Compares against the label set above, so this entry appears exactly when the prompt is
        // shown.
        if (viewHolder.numberText.getText().equals("Add Contact Name")) {
            popupMenu.getMenu().add("Add Contact Name");
        }

        if (recording.isFavourite) {
            popupMenu.getMenu().add("Remove from Favourite");
        } else {
            popupMenu.getMenu().add("Add to Favourite");
        }

        // The whitelist state is looked up again for the row's number on each bind.
        if (whitelistManager.isWhitelisted(number)) {
            popupMenu.getMenu().add("Remove from Whitelist");
        } else {
            popupMenu.getMenu().add("Add to Whitelist");
        }

        popupMenu.getMenu().add("Delete");

        // i is the index at bind time; the listener later uses it to bind that index again after a
        // whitelist change.
        viewHolder.menuButton.setOnClickListener(new MenuClickListener(this, popupMenu, recording, i));

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view can be shown before recordings is assigned.
        if (recordings != null) {
            return recordings.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up the row's views once by id in design_allcalls. menuButton is the LinearLayout that
     * receives the menu click listener.
     */
    public static class CallViewHolder extends RecyclerView.ViewHolder {
        public ImageView callTypeIcon;

        public TextView avatarText, nameText, numberText, todayText, dateText,
                timeText, durationText;

        public LinearLayout menuButton;

        public CallViewHolder(View itemView) {
            super(itemView);

            menuButton = itemView.findViewById(R.id.MenuClick);

            callTypeIcon = itemView.findViewById(R.id.mCallType);

            avatarText = itemView.findViewById(R.id.rec_img);
            nameText = itemView.findViewById(R.id.rec_name);
            numberText = itemView.findViewById(R.id.rec_number);
            todayText = itemView.findViewById(R.id.rec_today);
            dateText = itemView.findViewById(R.id.rec_date);
            timeText = itemView.findViewById(R.id.rec_time);
            durationText = itemView.findViewById(R.id.rec_duration);
        }

    }

}//RecyclerView Adapter.
