/*
 * Shows a four-page walkthrough in a dialog as soon as the screen opens, and again each time
 * btn_show_guide is tapped. showProtectedAppsGuide inflates a fresh dialog on each call, stores it
 * in dialog, and wires the pager, its CircleIndicator and the listener classes, which all receive
 * this activity. An auto-slide task and a page listener share one counter, so both see the current
 * page.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.dalbelix.auto.phone.callrecorder.free.R;

import app.listeners.AutoSlideTask;
import app.listeners.DismissDialogListener;
import app.listeners.DismissFaqDialogListener;
import app.listeners.PageIndicatorListener;
import app.listeners.PhoneMasterLauncher;
import app.recordings.ui.SlidePagerAdapter;
import contacts.model.OnboardingSlide;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * FAQs: shows the protected-apps guide in dialog when opened and again from its button.
 */
public class ActivityFaqs_dalbelix extends AppCompatActivity {
    /**
     * Newest guide dialog; FaqsTest reads it to find the pager and the buttons.
     */
    public AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faqs);
        findViewById(R.id.btn_show_guide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProtectedAppsGuide();
            }
        });
        showProtectedAppsGuide();
    }

    public void showProtectedAppsGuide() {
        View dialogLayout = getLayoutInflater().inflate(R.layout.design_protectedapp, null);
        dialog = new AlertDialog.Builder(this).setView(dialogLayout).create();
        dialog.show();

        // Four slides, so the pages run from 0 to 3; FaqsTest expects btnOpenSettings to be
        // visible on page 3.
        ArrayList<OnboardingSlide> onboardingSlideList = new ArrayList<>();
        onboardingSlideList.add(new OnboardingSlide(R.drawable.guide_img1, "Click on \n Me", "Select 'Me' to open settings of Phone Master Cleaner App"));
        onboardingSlideList.add(new OnboardingSlide(R.drawable.guide_img2, "Select \n Settings", "Select settings to open protected apps."));
        onboardingSlideList.add(new OnboardingSlide(R.drawable.guide_img3, "Select \n Protected Apps", "Select Protected apps to enable Auto Call Recorder"));
        onboardingSlideList.add(new OnboardingSlide(R.drawable.guide_img4, "Allow \n Auto Call Recorder", ""));
        ViewPager viewPager = dialogLayout.findViewById(R.id.pager);
        viewPager.setAdapter(new SlidePagerAdapter(this, onboardingSlideList));
        ((CircleIndicator) dialogLayout.findViewById(R.id.indicator)).setViewPager(viewPager);
        TextView openSettingsButton = dialogLayout.findViewById(R.id.btnOpenSettings);

        // A one-element array lets AutoSlideTask and PageIndicatorListener read and write the same
        // page number, which a plain int local could not do across objects.
        int[] currentPage = new int[1];
        // Moves to the next page once, after three seconds
        new Handler().postDelayed(new AutoSlideTask(this, currentPage, onboardingSlideList.size(), viewPager), 3000);
        // The listener is registered right after the post, and the task only fires three seconds
        // later, so the listener is always in place first.
        viewPager.addOnPageChangeListener(new PageIndicatorListener(this, currentPage, openSettingsButton));
        openSettingsButton.setOnClickListener(new PhoneMasterLauncher(this));
        // dialog_exit and btnTurnOff both close the dialog in FaqsTest, through different listener
        // classes.
        dialogLayout.findViewById(R.id.dialog_exit).setOnClickListener(new DismissDialogListener(this));
        dialogLayout.findViewById(R.id.btnTurnOff).setOnClickListener(new DismissFaqDialogListener(this));
    }
}
