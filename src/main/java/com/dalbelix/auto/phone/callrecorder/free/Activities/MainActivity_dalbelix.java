/*
 * Runs the app's main screen: a five-tab pager of call-recording lists, a recorder on/off switch,
 * a navigation drawer and several dialogs. onCreate wires the views, preference files and the
 * CallRecordingViewModel. Each pager page change swaps which LiveData list decides whether the
 * delete button is visible. SharedPreferences hold what carries across launches: the recorder
 * flag, a launch counter for the rating prompt, a first-run flag for the device guides, and the
 * call-screening flag set from the default-dialer result. Dialogs are kept in public fields so the
 * listener classes built with this activity, and onDestroy, can reach and dismiss them.
 */
package com.dalbelix.auto.phone.callrecorder.free.Activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telecom.TelecomManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.navigation.NavigationView;
import com.suke.widget.SwitchButton;
import com.dalbelix.auto.phone.callrecorder.free.R;

import app.listeners.AlwaysDisplayListener;
import app.listeners.CallAnnounceListener;
import app.listeners.ColorCallingListener;
import app.listeners.DeleteRecordingsListener;
import app.listeners.DisableRecordingListener;
import app.listeners.DismissAlertListener;
import app.listeners.DismissDialogClickListener;
import app.listeners.EnableSwitchDialogListener;
import app.listeners.EnableSwitchListener;
import app.listeners.ExitAppListener;
import app.listeners.MainInterstitialCallback;
import app.listeners.SmartAppListener;

import app.recordings.ui.SetupPagerAdapter;
import app.recordings.ui.SlidePagerAdapter;
import app.calls.cache.CallRecordingViewModel;
import contacts.model.OnboardingSlide;
import app.privacy.DismissListener;
import app.privacy.PrivacyLoader;

import devlight.io.library.ntb.NavigationTabBar;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.relex.circleindicator.CircleIndicator;
import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Registered as the drawer's item listener in onCreate. The listener classes from app.listeners
 * are all constructed with this activity and can work on its public fields.
 */
public class MainActivity_dalbelix extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
   public Toolbar toolbar;
   public DrawerLayout drawerLayout;
   public NavigationView navigationView;
   public NavigationTabBar navigationTabBar;
   public ViewPager viewPager;
   public ImageView deleteButton, privacyButton,helpButton;
   /**
    * Five preference files. callRecorderPrefs holds the recorder switch state, callScreeningPrefs
    * the flag set when the default-dialer request succeeds, ratingPrefs the launch counter and the
    * rate-prompt flag, dialogPrefs the first-run guide flag, and recorderSettingsPrefs the
    * auto-delete option.
    */
   public SharedPreferences callRecorderPrefs, recorderSettingsPrefs, callScreeningPrefs,ratingPrefs,dialogPrefs;
   public SwitchButton switchButton;
   public Dialog offDialog, exitDialog, privacyDialog;
   public androidx.appcompat.app.AlertDialog deleteDialog,ratingDialog,guideDialog;
   public InterstitialAd interstitialAd;
   /**
    * True means the next back press shows the exit dialog instead of finishing. That press sets it
    * false, and any pager scroll sets it true again, so after a swipe the dialog appears once
    * more.
    */
   public boolean exitDialogPending = true;
   /**
    * Set once onResume has asked to become the default dialer, so a refusal isn't asked again.
    */
   public boolean dialerRequested;
   /**
    * Used both as index 0 and as the default value for preference reads.
    */
   public static final int ZERO=0;
   public CallRecordingViewModel viewModel;

   /**
    * One colour per tab, in tab order; all five are the same translucent white, parsed with
    * Color.parseColor in onCreate.
    */
   public String[] tabColors = {"#83FFFFFF","#83FFFFFF","#83FFFFFF","#83FFFFFF","#83FFFFFF"};

   @Override
   public void onBackPressed() {
       // On the first press the exit dialog is built and shown. A second back press with no pager
       // scroll in between finishes the activity directly.
       if (exitDialogPending) {
           exitDialogPending = false;
           AlertDialog.Builder mBuilder = new AlertDialog.Builder(this, R.style.CustomDialog);
           final AlertDialog mDialog = mBuilder.create();
           exitDialog = mDialog;
           mDialog.show();
           Window window = mDialog.getWindow();
           // The custom layout replaces the window content only after show(), so the buttons below
           // are looked up in the window rather than in a builder view.
           window.setContentView(R.layout.exitcustomdialog);
           TextView exit = window.findViewById(R.id.cancelText);
           TextView ok = window.findViewById(R.id.okText);
           exit.setOnClickListener(new DismissAlertListener(this,mDialog));
           ok.setOnClickListener(new ExitAppListener(this,mDialog));
           // The four promotion rows each get the same store-link prefix for their listeners.
           window.findViewById(R.id.callAnnounce).setOnClickListener(new CallAnnounceListener(this,"market://details?id="));
           window.findViewById(R.id.alwaysDisplay).setOnClickListener(new AlwaysDisplayListener(this,"market://details?id="));
           window.findViewById(R.id.smartApp).setOnClickListener(new SmartAppListener(this,"market://details?id="));
           window.findViewById(R.id.colorCalling).setOnClickListener(new ColorCallingListener(this,"market://details?id="));
       } else {
           finish();
       }
   }

   @SuppressLint("UseCompatLoadingForDrawables")
   @Override
   public void onCreate(Bundle savedInstanceState) {
       // Read once here and reused by the help-button checks at the end of onCreate.
       int androidVersion = Build.VERSION.SDK_INT;
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_main);
       navigationView = findViewById(R.id.nav_view);
       drawerLayout = findViewById(R.id.drawer_layout);
       navigationTabBar = findViewById(R.id.tabs);
       viewPager = findViewById(R.id.viewpager);
       deleteButton = findViewById(R.id.btn_delete);
       privacyButton = findViewById(R.id.btnprivacy);
       helpButton = findViewById(R.id.btnHelp);
       switchButton = findViewById(R.id.switch_button);
       loadInterstitialAd();

       navigationView.setNavigationItemSelectedListener(this);
       // Scoped to this activity, so the same view model instance is returned across configuration
       // changes.
       viewModel = new ViewModelProvider(this).get(CallRecordingViewModel.class);
       callRecorderPrefs = this.getSharedPreferences("prefCallRecorder", Context.MODE_PRIVATE);
       callScreeningPrefs = this.getSharedPreferences("callscreening", Context.MODE_PRIVATE);
       ratingPrefs = this.getSharedPreferences("rating", Context.MODE_PRIVATE);
       dialogPrefs = this.getSharedPreferences("dialog", Context.MODE_PRIVATE);

       // The launch counter rises by one per onCreate until it reaches 3, then stays there. The
       // prompt shows only when the count has just become 2: the first run goes 0 to 1, the second
       // goes 1 to 2 and shows it, the third goes 2 to 3, and later runs stay at 3. Once
       // rateUsClicked is set, it never shows.
       if(ratingPrefs.getInt("firstTimeRateUs",ZERO)<3) {
           ratingPrefs.edit().putInt("firstTimeRateUs", ratingPrefs.getInt("firstTimeRateUs",ZERO) + 1).apply();
       }
       if(ratingPrefs.getInt("firstTimeRateUs",ZERO)==2&&!ratingPrefs.getBoolean("rateUsClicked",false)){
           showRatingDialog();
       }
       // The tab order must match the pager's page order, because onPageSelected treats index 3 as
       // the whitelist and index 4 as favourites.
       ArrayList<NavigationTabBar.Model> tabModels = new ArrayList<>();
       //ALL Recordings
       tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.all_calls), Color.parseColor(tabColors[ZERO])).title("ALL CALLS").badgeTitle("NTB").build());
       //incoming
       tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.incoming_calls), Color.parseColor(tabColors[1])).title("INCOMING").badgeTitle("with").build());
       //outgoing
       tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.outgoing_calls), Color.parseColor(tabColors[2])).title("OUTGOING").badgeTitle("state").build());
       //whitelist

       tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.white_listed_calls), Color.parseColor(tabColors[3])).title("WHITELIST").badgeTitle("icon").build());
       //Favourite

            tabModels.add(new NavigationTabBar.Model.Builder(getResources().getDrawable(R.drawable.favourite_calls), Color.parseColor(tabColors[4])).title("FAVOURITE").badgeTitle("777").build());

       final SetupPagerAdapter pagerAdapter = new SetupPagerAdapter(getSupportFragmentManager());
       viewPager.setAdapter(pagerAdapter);

       // A limit of 5 keeps up to five pages on each side of the current one alive, so with five
       // tabs no page is destroyed when switching.
       viewPager.setOffscreenPageLimit(5);

       navigationTabBar.setModels(tabModels);
       // Linking the tab bar to the pager lets swipes move the tab selection; tab taps are handled
       // by the listener further down.
       navigationTabBar.setViewPager(viewPager);
       // This is set before the change listener is attached below, so restoring the saved state
       // shows no toast and opens no dialog.
       switchButton.setChecked(callRecorderPrefs.getBoolean("isEnabled", false));

       recorderSettingsPrefs = this.getSharedPreferences("recorderSettings", Context.MODE_PRIVATE);
       if (recorderSettingsPrefs != null) {
           // Auto-delete defaults to on when the setting was never saved. Today's date goes to the
           // task as a day/month/four-digit-year string in the device locale.
           if (recorderSettingsPrefs.getBoolean("Delete", true)) {
               String currentDateandTime = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
               try {
                   // The task runs off the UI thread and onCreate goes on without waiting. Any
                   // failure to start it is printed and startup goes on.
                   new CallRecordingViewModel.DeleteExpiredRecordingsTask(new WeakReference<>(viewModel.dao)).execute(currentDateandTime);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       }

       // This is the initial observer for the first page: the delete button is visible only while
       // the all-recordings list is non-empty. The cast assumes the LiveData delivers a List. The
       // first page change removes this observer and attaches one for the page then shown.
       viewModel.recordings.observe(this,  new Observer() {
           @Override
           public void onChanged(Object o) {
               final List callRecordings = (List) o;
               if(callRecordings.size()>0){
                   deleteButton.setVisibility(View.VISIBLE);
               }
               else
                   deleteButton.setVisibility(View.GONE);
           }
       });

       navigationTabBar.setOnTabBarSelectedIndexListener(new NavigationTabBar.OnTabBarSelectedIndexListener() {
           @Override
           public void onStartTabSelected(NavigationTabBar.Model model, int index) {

               // Passing false jumps straight to the page without the smooth-scroll animation.
               viewPager.setCurrentItem(index,false);

           }

           @Override
           public void onEndTabSelected(NavigationTabBar.Model model, int index) {

           }
       });



       viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
           @Override
           public void onPageScrolled(int i, float v, int i1) {
               // Any pager movement re-arms the exit dialog for the next back press.
               exitDialogPending = true;
           }

           @Override
           public void onPageSelected(int i) {
               Log.d("ViewPagerTesting", "Position : " + i);
               // The observers added for the page shown before go, so only the current page's
               // list drives the delete button.
               viewModel.recordings.removeObservers(MainActivity_dalbelix.this);
               viewModel.whitelistNumbers.removeObservers(MainActivity_dalbelix.this);
               if (viewModel.favouriteRecordings != null) viewModel.favouriteRecordings.removeObservers(MainActivity_dalbelix.this);

               LiveData liveData;
               // Index 3 watches the whitelist. Index 4 builds a fresh favourites query. Every
               // other index, 0 to 2, goes back to the all-recordings list.
               if (i==3){
                   liveData =viewModel.whitelistNumbers;

                   liveData.observe(MainActivity_dalbelix.this, new Observer() {
                       @Override
                       public void onChanged(Object o) {
                           final List callRecordings = (List) o;
                           if (callRecordings.size() > 0) {
                               deleteButton.setVisibility(View.VISIBLE);
                           } else
                               deleteButton.setVisibility(View.GONE);

                       }
                   });

               }
               else if(i==4){
                   // A new LiveData is requested from the dao on each visit to this page. Storing
                   // it in favouriteRecordings is what lets the removal above reach it on the next
                   // page change; the null check there covers the time before the first visit.
                   LiveData listLiveData =viewModel.dao.getFavouriteRecordings(true);
                   viewModel.favouriteRecordings =listLiveData;
                   listLiveData.observe(MainActivity_dalbelix.this, new Observer() {
                       @Override
                       public void onChanged(Object o) {
                           final List callRecordings = (List) o;
                           if (callRecordings.size() > 0) {
                               deleteButton.setVisibility(View.VISIBLE);
                           } else
                               deleteButton.setVisibility(View.GONE);

                       }
                   });
               }
               else {
                   liveData=viewModel.recordings;
                   liveData.observe(MainActivity_dalbelix.this, new Observer() {
                       @Override
                       public void onChanged(Object o) {
                           final List callRecordings = (List) o;
                           if (callRecordings.size() > 0) {
                               deleteButton.setVisibility(View.VISIBLE);
                           } else
                               deleteButton.setVisibility(View.GONE);

                       }
                   });
               }

           }

           @Override
           public void onPageScrollStateChanged(int i) {

           }
       });


       // Checking only writes the flag. Unchecking writes nothing here: it opens a dialog and
       // leaves the outcome to its three listeners, which receive this activity.
       switchButton.setOnCheckedChangeListener((button, isChecked) -> {
           if (isChecked) {
               Toast.makeText(MainActivity_dalbelix.this, "Recorder Enabled", Toast.LENGTH_SHORT).show();
               callRecorderPrefs.edit().putBoolean("isEnabled", true).apply();
           } else {
               //Alert Dialog
               offDialog = new Dialog(this,R.style.CustomDialog);
               // Not cancelable, so back and outside taps don't close it; one of the three buttons
               // must be used.
               offDialog.setCancelable(false);
               offDialog.setContentView(R.layout.off_amoled_dialog);
               offDialog.findViewById(R.id.allowOff).setOnClickListener(new DisableRecordingListener(this));
               offDialog.findViewById(R.id.dismissOff).setOnClickListener(new EnableSwitchListener(this));
               offDialog.findViewById(R.id.crossOff).setOnClickListener(new EnableSwitchDialogListener(this));
               offDialog.show();

           }
       });

       //Navigation Drawer
       toolbar = findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);

       // The toggle puts the drawer icon on the toolbar and opens and closes the drawer. syncState
       // matches the icon to the drawer's current state.
       ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
       drawerLayout.addDrawerListener(toggle);
       toggle.syncState();


       // This handler only builds and shows the confirmation. The deletion itself is left to
       // DeleteRecordingsListener, and the dialog is kept in deleteDialog so onDestroy can dismiss
       // it.
       deleteButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {


                Log.d("ViewPagerTesting",""+viewPager.getCurrentItem());

                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity_dalbelix.this);
                builder.setTitle("Delete Recordings");
                builder.setMessage("Are you sure you want to Delete Recordings ?");
                builder.setIcon(R.drawable.ic_baseline_block_24);
                builder.setPositiveButton("Delete", new DeleteRecordingsListener(MainActivity_dalbelix.this));
                builder.setNegativeButton("Cancel", new DismissDialogClickListener(MainActivity_dalbelix.this));
                deleteDialog = builder.create();
                deleteDialog.show();

           }
       });

       privacyButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity_dalbelix.this);
               LayoutInflater inflater = getLayoutInflater();
               View dialogLayout = inflater.inflate(R.layout.privacy_dialog, null);
               builder.setView(dialogLayout);
               TextView privacyTextView = dialogLayout.findViewById(R.id.privacyData);
               StringBuilder privacyText = new StringBuilder();
               // PrivacyLoader runs on its own thread and receives the text view and an empty
               // StringBuilder. The dialog is shown right away without waiting for the load.
               Thread thread = new Thread(new PrivacyLoader(MainActivity_dalbelix.this, privacyText, privacyTextView));
               thread.start();

               AlertDialog dialog = null;
               try {
                   dialog = builder.create();
                   privacyDialog = dialog;
                   dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

               } catch (Exception e) {
                   e.printStackTrace();
               }
               TextView cancelTextView = dialogLayout.findViewById(R.id.privacyButton);


               // A dialog built moments ago is not yet showing, so this branch shows it.
               if (dialog != null && dialog.isShowing()) {
                   dialog.dismiss();
               } else {
                   dialog.show();
               }
               // The close text gets its listener after show(), with the same dialog instance.
               cancelTextView.setOnClickListener(new DismissListener(dialog));
           }
       });






        //help button


            String manufacturer = Build.MANUFACTURER;
            // The help button appears on one manufacturer's devices from API 26 up, and on another
            // manufacturer's devices at any API level. The manufacturer string is compared
            // ignoring case.
            if("INFINIX MOBILITY LIMITED".equalsIgnoreCase(manufacturer)&&androidVersion>=Build.VERSION_CODES.O) {
                helpButton.setVisibility(View.VISIBLE);
            }
            if ("samsung".equalsIgnoreCase(manufacturer)) {
                helpButton.setVisibility(View.VISIBLE);


            }

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int androidVersion = Build.VERSION.SDK_INT;
                String manufacturer = Build.MANUFACTURER;
                // A click can open both dialogs: the protected-apps guide for the first
                // manufacturer on API 26 and up, and the generic guide on any device below API 28.
                // Both methods write guideDialog, so the field ends up holding the later one.
                if("INFINIX MOBILITY LIMITED".equalsIgnoreCase(manufacturer)&&androidVersion>=Build.VERSION_CODES.O) {
                    showProtectedAppsDialog();

                }
                if(androidVersion<Build.VERSION_CODES.P){
                    showGuideDialog();
                }

            }
        });
        // These are the same checks as the help button, run only while isShownFirstTime is unset.
        // Each dialog method sets that flag, so a device matching either check sees the dialogs on
        // one onCreate only. A device matching neither check never sets it and repeats the check
        // each time.
        if(!dialogPrefs.getBoolean("isShownFirstTime",false)) {
            if ("INFINIX MOBILITY LIMITED".equalsIgnoreCase(manufacturer) && androidVersion >= Build.VERSION_CODES.O) {
                showProtectedAppsDialog();
            }
            if (androidVersion < Build.VERSION_CODES.P) {
                showGuideDialog();
            }
        }



   }



    @Override
    public void onResume() {
        super.onResume();
        int androidVersion = Build.VERSION.SDK_INT;
        // This runs only on API 28 exactly, so the M check inside always passes there.
        if(androidVersion== Build.VERSION_CODES.P){
            boolean isDefaultDialer = false;
            if (androidVersion >= Build.VERSION_CODES.M) {
                TelecomManager tm = (TelecomManager) getSystemService(TELECOM_SERVICE);
                // The app counts as the default dialer when the telecom service reports this
                // package's name.
                if(tm!=null)
                    isDefaultDialer = getPackageName().equals(tm.getDefaultDialerPackage());
            }
            // Until this app is the default dialer, the first resume on API 28 asks the user to
            // make it one, using request code 101; a refusal is not asked again by this activity.
            if(!isDefaultDialer&&!dialerRequested) {
                dialerRequested = true;
                startActivityForResult(new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                        .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, getPackageName()), 101);
            }
        }
    }

    /**
     * Requests an interstitial with the ad unit id from resources. The result arrives later on
     * MainAdLoader, so interstitialAd stays null until a load succeeds.
     */
    public void loadInterstitialAd(){

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getResources().getString(R.string.interstital_id), adRequest, new MainAdLoader());

    }

    /**
     * Takes the result of loadInterstitialAd's request for this activity.
     */
    public class MainAdLoader extends InterstitialAdLoadCallback {
        /**
         * The outer activity reference is exposed because MainInterstitialCallback receives this
         * loader, not the activity.
         */
        public final MainActivity_dalbelix activity = MainActivity_dalbelix.this;

        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            Log.d("InterAdTesting", loadAdError.getMessage());
            // Clearing the field makes the Settings item open Settings directly.
            interstitialAd = null;
        }

        @Override
        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            MainActivity_dalbelix.this.interstitialAd = interstitialAd;
            Log.d("InterAdTesting", "onAdLoaded");
            // The callback gets this loader and can reach the activity through its activity field.
            interstitialAd.setFullScreenContentCallback(new MainInterstitialCallback(this));
        }

    }

   @Override
   public boolean onNavigationItemSelected(@NonNull MenuItem menuItem)
   {
       // Returning false leaves the tapped item unmarked in the drawer. The drawer closes either
       // way, and items other than Settings and FAQs only close it.
       if (menuItem.getItemId() == R.id.nav_settings) {
           // A loaded interstitial opens Settings through MainInterstitialCallback once dismissed.
           if (interstitialAd != null) {
               interstitialAd.show(this);
           } else {
               startActivity(new Intent(this, ActivitySettings_dalbelix.class));
           }
       } else if (menuItem.getItemId() == R.id.nav_faqs) {
           startActivity(new Intent(this, ActivityFaqs_dalbelix.class));
       }
       drawerLayout.closeDrawer(GravityCompat.START);
       return false;
   }


   /**
    * Builds the prompt as a non-cancelable dialog, so only its own buttons close it. Either button
    * sets rateUsClicked, which stops onCreate from showing it again. A null inflater leaves the
    * view null, and then nothing is shown; any exception is printed and ignored.
    */
   public final void showRatingDialog(){

           try{

               LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
               View ratingUsDialogView =null;
               if(layoutInflater!=null) {
                   ratingUsDialogView = layoutInflater.inflate(R.layout.dialog_rating, null);
               }
               androidx.appcompat.app.AlertDialog.Builder alert = new androidx.appcompat.app.AlertDialog.Builder(MainActivity_dalbelix.this);
               alert.setCancelable(false);
               alert.setView(ratingUsDialogView);
               if(ratingUsDialogView!=null)
               {
                   try{
                       ratingDialog = alert.create();
                       if(ratingDialog.getWindow()!=null)
                           ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                       final TextView rateUsAllow = ratingUsDialogView.findViewById(R.id.rateUsAllow);
                       final ImageView noThanksButton = ratingUsDialogView.findViewById(R.id.noThanks);
                       final MaterialRatingBar ratingBar = ratingUsDialogView.findViewById(R.id.rateStars);
                       noThanksButton.setOnClickListener(new View.OnClickListener()
                       {
                           @Override
                           public void onClick(View view)
                           {
                               ratingPrefs.edit()
                                       .putBoolean("rateUsClicked", true).apply();
                               ratingDialog.dismiss();
                           }
                       });

                       // The bar's value is read only when the submit text is clicked, so this
                       // listener has no work to do.
                       ratingBar.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
                           @Override
                           public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                           }
                       });
                       rateUsAllow.setOnClickListener(new View.OnClickListener()
                       {
                           @Override
                           public void onClick(View view)
                           {
                               ratingPrefs.edit()
                                       .putBoolean("rateUsClicked", true).apply();
                               // A button whose text reads "no thanks", in any case, only
                               // dismisses. Otherwise a rating above 4.0, such as 4.5 or 5.0,
                               // opens this package's store page, while 4.0 or less opens an email
                               // draft with an encoded subject and body.
                               if (!(rateUsAllow.getText().toString()
                                       .equalsIgnoreCase("no thanks")))
                               {
                                   if (ratingBar.getRating() > 4.0)
                                   {
                                       try
                                       {
                                           Intent intent = new Intent(Intent.ACTION_VIEW,
                                                   Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                                           startActivity(intent);
                                       }
                                       catch (Exception e)
                                       {
                                           e.printStackTrace();
                                       }
                                   }
                                   else
                                   {
                                       String url = "mailto:support@app.example?&subject=" + Uri.encode("Auto Call Recorder")
                                               + "&body=" + Uri.encode("Enter here");
                                       Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                                       startActivity(emailIntent);
                                   }
                               }
                               // The dialog closes whichever branch ran, including after the store
                               // page or email draft is launched.
                               ratingDialog.dismiss();
                           }
                       });

                       ratingDialog.show();
                   }

                   catch (Exception e){
                       e.printStackTrace();
                   }

               }

           }catch (Exception e){
               e.printStackTrace();
           }
      
   }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
         // Only request 101, the default-dialer request from onResume, is handled. On success it
         // turns call screening on in callScreeningPrefs; any other result leaves that flag
         // unchanged.
         if (resultCode == RESULT_OK)
            if (requestCode == 101) callScreeningPrefs.edit().putBoolean("isEnabled", true).apply();
    }

    @Override
    public void onDestroy() {
        // Dialogs still showing are dismissed before the window goes away, so none held in these
        // fields outlives the activity.
        if(offDialog!=null&&offDialog.isShowing())offDialog.dismiss();
        if(deleteDialog!=null&&deleteDialog.isShowing())
            deleteDialog.dismiss();
        if(ratingDialog!=null&&ratingDialog.isShowing())ratingDialog.dismiss();
        if(guideDialog!=null&&guideDialog.isShowing())guideDialog.dismiss();
        if(exitDialog!=null&&exitDialog.isShowing())exitDialog.dismiss();
        if(privacyDialog!=null&&privacyDialog.isShowing())privacyDialog.dismiss();
        // Clearing the full-screen callback drops the ad's link to the loader and, through it, to
        // this activity.
        if(interstitialAd!=null){
            interstitialAd.setFullScreenContentCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the generic guide with its button row hidden; the close icon and the turn-off button
     * both only dismiss it. The first-run flag is written before anything is built, so it is set
     * even if building fails.
     */
    public final void showGuideDialog()
    {
        dialogPrefs.edit().putBoolean("isShownFirstTime",true).apply();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.dialog_guide, null);
        builder.setView(dialogLayout);
        ImageView closeDialog = dialogLayout.findViewById(R.id.dialog_exit);
        Button btnTurnOff = dialogLayout.findViewById(R.id.btnTurnOff);
        LinearLayout buttonRow = dialogLayout.findViewById(R.id.layoutBtn);
        buttonRow.setVisibility(View.GONE);

        try {
            guideDialog = builder.create();
            if(guideDialog.getWindow() != null)
                guideDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }catch (Exception ex){
            ex.printStackTrace();
        }
        // A newly created dialog is not showing, so this shows it.
        if((guideDialog!=null)&&(guideDialog.isShowing())){
            guideDialog.dismiss();
        }else {
            if(guideDialog!=null)
                guideDialog.show();
        }

        ColorDrawable back;
        back = new ColorDrawable(Color.TRANSPARENT);
        // After showing, the background becomes a transparent inset of 50 pixels on every side,
        // keeping the content away from the screen edges.
        InsetDrawable inset = new InsetDrawable(back, 50);
        guideDialog.getWindow().setBackgroundDrawable(inset);



        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((guideDialog!=null)&&(guideDialog.isShowing())){
                    guideDialog.dismiss();
                }
                return;
            }
        });

        btnTurnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((guideDialog!=null)&&(guideDialog.isShowing())){
                    guideDialog.dismiss();
                }
                return;
            }
        });


    }


    /**
     * A four-slide guide for another app's protected-apps list, held in guideDialog, with an Open
     * Settings button visible only on the last slide. currentPage is a one-element array so the
     * timer runnable and the page listener, both anonymous classes, can share and change it.
     */
    public final void showProtectedAppsDialog() {
        int currentPage[] = new int[1];
        currentPage[ZERO]=ZERO;
        // The first-run flag is set here as well, so onCreate's first-run block won't repeat this
        // dialog.
        dialogPrefs.edit().putBoolean("isShownFirstTime",true).apply();
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.design_protectedapp, null);
        builder.setView(dialogLayout);

        ArrayList<OnboardingSlide> onboardingSlideList = new ArrayList<>();
        TextView openSettingsButton = dialogLayout.findViewById(R.id.btnOpenSettings);

        try {
            guideDialog= builder.create();
            if (guideDialog.getWindow() != null) {
                ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
                // Same transparent background as the generic guide, but with an inset of 20
                // pixels.
                InsetDrawable inset = new InsetDrawable(back, 20);
                guideDialog.getWindow().setBackgroundDrawable(inset);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
        if ((guideDialog!=null)&&(guideDialog.isShowing())) {
            guideDialog.dismiss();
        }
        else {
            if(guideDialog!=null)
                guideDialog.show();
        }

        //Dismiss Current dialog
        openSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first. The vendor package is launched only if the package
                // manager knows it: getPackageInfo throws NameNotFoundException when it is absent,
                // which leaves isInstalled false and does nothing more. A failed launch is logged,
                // not rethrown.
                if((guideDialog!=null)&&(guideDialog.isShowing())){
                    guideDialog.dismiss();
                }

                // Opens the Phone Master app if it is installed

                PackageManager pm = getPackageManager();
                boolean isInstalled = false;
                try {
                    pm.getPackageInfo("com.transsion.phonemaster", 0);
                    isInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if(isInstalled){
                    Log.d("infinixTesting","isInstalled");

                    try
                    {
                        final Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.transsion.phonemaster");
                        startActivity(launchIntent);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        Log.d("infinixTesting","Error : "+e.getMessage());

                    }

                }
                return;
            }
        });


        // The X and Close both dismiss this dialog.
        View.OnClickListener dismissGuide = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideDialog.dismiss();
            }
        };
        dialogLayout.findViewById(R.id.dialog_exit).setOnClickListener(dismissGuide);
        dialogLayout.findViewById(R.id.btnTurnOff).setOnClickListener(dismissGuide);

        // Four slides, indices 0 to 3; the last one has an empty description. The count of 4 is
        // also written into the timer and the page listener.
        onboardingSlideList.add(new OnboardingSlide(R.drawable.guide_img1, "Click on \n Me", "Select 'Me' to open settings of Phone Master Cleaner App"));
        onboardingSlideList.add(new OnboardingSlide(R.drawable.guide_img2, "Select \n Settings", "Select settings to open protected apps."));
        onboardingSlideList.add(new OnboardingSlide(R.drawable.guide_img3, "Select \n Protected Apps", "Select Protected apps to enable Auto Call Recorder"));
        onboardingSlideList.add(new OnboardingSlide(R.drawable.guide_img4, "Allow \n Auto Call Recorder", ""));
        // This local pager belongs to the dialog layout and shadows the activity's viewPager field
        // inside this method.
        ViewPager viewPager = dialogLayout.findViewById(R.id.pager);
        viewPager.setAdapter(new SlidePagerAdapter(this, onboardingSlideList));
        CircleIndicator indicator = dialogLayout.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        // Move to the next page once, after three seconds
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (currentPage[ZERO] == 4) {
                    currentPage[ZERO] = 0;
                }
                // This increments currentPage[0] first, so the item passed is the page after the
                // one the user is on (1 if untouched); from the last page it wraps to 0.
                viewPager.setCurrentItem(++currentPage[0] % 4, true);

            }
        };
        // Handler() binds to this thread's looper, the main thread here. The runnable is posted
        // once and not posted again, so there is a single auto-advance even if the dialog has been
        // closed by then.
        new Handler().postDelayed(runnable, 3000);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.d("viewPagerTesting", "IndicatorScrolled :" + i + "1");
                // onPageScrolled's first argument is the page on the left of the scroll, so i + 1
                // == 4 holds only at index 3. While swiping from slide 2 to 3, the button stays
                // hidden until slide 3 is reached. The log appends a literal "1" after the index.
                if (i + 1 == 4) openSettingsButton.setVisibility(View.VISIBLE);
                else openSettingsButton.setVisibility(View.GONE);

            }

            @Override
            public void onPageSelected(int i) {

                // Storing the selected page lets the timer's single advance start from where the
                // user is.
                currentPage[ZERO] = i;
                // Index 3, the last of the four slides, shows the button, as in onPageScrolled.
                if (i == 3) {
                    openSettingsButton.setVisibility(View.VISIBLE);
                } else {
                    openSettingsButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
}
