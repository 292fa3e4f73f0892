/*
 * Hosts the home screen: two tabbed radio lists, a navigation drawer, a sort menu and a quick
 * player bar that follows whatever the media service is playing. In onCreate the views and a
 * MediaBrowserCompat are set up, and onStart connects that browser to MediaService. Once
 * connected, a MediaControllerCompat is built and its callback gets playback changes. For each
 * change the callback looks up the active radio on the io scheduler and redraws the quick player
 * on the main thread. The quick player's buttons then send commands back through a service intent
 * or the controller's transport controls.
 */
package com.cylavel.coreradio.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavel.coreradio.App;
import com.cylavel.coreradio.Constants;
import com.cylavel.coreradio.R;
import com.cylavel.coreradio.domain.Radio;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.ui.fragment.FavoriteRadiosFragment;
import com.cylavel.coreradio.ui.fragment.RadiosFragment;
import com.cylavel.coreradio.util.CacheUtil;
import com.cylavel.coreradio.util.ColorUtil;
import com.cylavel.coreradio.util.IntentUtil;
import com.cylavel.coreradio.util.RateTrackingUtil;
import com.cylavel.coreradio.util.TamperingUtil;
import com.cylavel.coreradio.util.UserPreferencesUtil;
import com.cylavel.coreradio.util.Util;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.InterstitialAd;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableMaybeObserver;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class HomeActivity extends BaseActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    private LinearLayout quickRadioPlayer;
    private ImageView quickRadioImage;
    private TextView quickRadioTextImage;
    private TextView quickRadioTitle;
    private TextView quickRadioMetadata;
    private ImageView playButton;
    private ImageView stopButton;
    private ProgressBar progressBar;

    private RadiosFragment radiosFragment;
    private FavoriteRadiosFragment favoriteRadiosFragment;
    private AlertDialog ratingDialog;

    /**
     * Radio shown in the quick player, or null when it is hidden; the click listeners and
     * startRadioPlayerActivity read it, and only updateRadioView writes it.
     */
    private Radio currentRadio;
    /**
     * Holds the most recent radio lookup so that a newer playback state or onDestroy can cancel it
     * before it draws.
     */
    private Disposable radioDisposable;
    /**
     * Reloaded on every onResume; a click on the quick player shows it only once it reports itself
     * loaded.
     */
    private InterstitialAd interstitialAd;

    private MediaBrowserCompat mediaBrowser;
    private MediaControllerCompat mediaController;
    /**
     * Stays null until the browser connects, so the stop button has no effect before then.
     */
    private MediaControllerCompat.TransportControls transportControls;

    @Inject
    FirebaseManager firebaseManager;

    @Inject
    AnalyticsManager analyticsManager;

    @Inject
    RadioService radioService;

    @Inject
    PlayerStateManager playerStateManager;

    @Inject
    AdManager adManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ((App) getApplication()).getAppComponent().inject(this);

        // To avoid tampering
        if (!TamperingUtil.checkValidity(this.getApplicationContext())) {
            finish();
        }

        // Show the rating dialog
        ratingDialog = RateTrackingUtil.showRating(this);

        analyticsManager.sendScreenView(AnalyticsManager.SCREEN_HOME_ACTIVITY);

        // Order matters: setupMediaBrowser must run before onStart calls connect(), and
        // setupQuickPlayer must find the views before any playback callback can draw into them.
        handleNotificationIntent();
        setupViews();
        setupMediaBrowser();
        setupQuickPlayer();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Establish connection with the media browser service
        try {
            if (mediaBrowser != null) {
                // The result arrives later, in connectionCallback.onConnected, which builds the
                // controller.
                mediaBrowser.connect();
            }
        } catch (Exception e) {
            Log.e(TAG, "Connect to MediaBrowser failed");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // startRadioPlayerActivity is passed to the ad manager as a callback, so opening the
        // player can wait until the ad is done with.
        interstitialAd = adManager.loadInterstitialAd(AdManager.INTERSTITIAL_QUICK_RADIO, this::startRadioPlayerActivity);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Unregister media controller callback and disconnect from media library
        if (MediaControllerCompat.getMediaController(this) != null) {
            // Pairs with the registerCallback in onConnected, which runs again after every new
            // connect in onStart, so a callback is never left registered twice.
            MediaControllerCompat.getMediaController(this).unregisterCallback(mediaControllerCallback);
        }

        if (mediaBrowser != null) {
            // Reconnected in the next onStart, and a new controller is built there.
            mediaBrowser.disconnect();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops a lookup that is still pending from writing into views after the activity is gone.
        if (radioDisposable != null && !radioDisposable.isDisposed()) {
            radioDisposable.dispose();
        }

        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (ratingDialog != null && ratingDialog.isShowing()) {
            ratingDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK and CANCELED results are handled. REQUEST_CODE_RADIO_SELECTED is the request
        // code that startRadioPlayerActivity uses.
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case Constants.REQUEST_CODE_RADIO_SELECTED:
                    if (favoriteRadiosFragment != null) {
                        favoriteRadiosFragment.refreshRadios();
                    }
                    break;
                default:
                    Log.w(TAG, "Unknown request code " + requestCode);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens a single-choice dialog; rows 0, 1 and 2 map to popularity, A to Z and Z to A, and
        // each choice is logged to both analytics managers before it is saved.
        if (item.getItemId() == R.id.action_order_list) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.order_select_option))
                    .setSingleChoiceItems(R.array.sort_entries, UserPreferencesUtil.getOrderListPreference(getApplicationContext()), (dialog, which) -> {
                        if (which == 0) {
                            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_SORT_RADIOS_BY_POPULARITY);
                            firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_HOME, FirebaseManager.EVENT_TOOLBAR_SORT_BY_POPULARITY);
                            UserPreferencesUtil.setOrderListPreference(getApplicationContext(), Constants.ORDER_POPULARITY);
                        } else if (which == 1) {
                            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_SORT_RADIOS_ALPHABETICALLY_A_Z);
                            firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_HOME, FirebaseManager.EVENT_TOOLBAR_SORT_BY_ALPHABETICALLY_A_Z);
                            UserPreferencesUtil.setOrderListPreference(getApplicationContext(), Constants.ORDER_ALPHABETICALLY_A_Z);
                        } else if (which == 2) {
                            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_SORT_RADIOS_ALPHABETICALLY_Z_A);
                            firebaseManager.logEventToolbar(FirebaseManager.EVENT_SOURCE_TOOLBAR_HOME, FirebaseManager.EVENT_TOOLBAR_SORT_BY_ALPHABETICALLY_Z_A);
                            UserPreferencesUtil.setOrderListPreference(getApplicationContext(), Constants.ORDER_ALPHABETICALLY_Z_A);
                        }

                        // Both lists are refreshed after any choice, including a tap on the row
                        // that was already checked, so each list re-reads the saved order.
                        if (radiosFragment != null) {
                            radiosFragment.refreshRadios();
                        }

                        if (favoriteRadiosFragment != null) {
                            favoriteRadiosFragment.refreshRadios();
                        }

                        dialog.dismiss();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            builder.show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs after mediaBrowser.connect() succeeds. It turns the session token into a controller,
     * stores it on the activity for later getMediaController calls and keeps its transport
     * controls for the stop button.
     */
    private MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public void onConnected() {
            super.onConnected();

            try {
                // Get the token for the MediaSession
                MediaSessionCompat.Token token = mediaBrowser.getSessionToken();

                // Create a MediaControllerCompat
                mediaController = new MediaControllerCompat(HomeActivity.this, token);
                mediaController.registerCallback(mediaControllerCallback);

                // Save the controller
                MediaControllerCompat.setMediaController(HomeActivity.this, mediaController);

                // Keep the transport controls
                transportControls = mediaController.getTransportControls();

                PlaybackStateCompat playbackState = mediaController.getPlaybackState();
                // Feeds the current state through the same callback once, so the quick player is
                // drawn right away instead of waiting for the next playback change.
                mediaControllerCallback.onPlaybackStateChanged(playbackState);
            } catch (Exception e) {
                Log.e(TAG, "Error onConnect the MediaBrowserCompact");
            }
        }
    };

    /**
     * Keeps the quick player in step with the session: metadata changes update the subtitle, and
     * state changes trigger a fresh radio lookup and a full redraw.
     */
    private MediaControllerCompat.Callback mediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);

            // Only a non-empty artist string is shown; a null or empty one leaves whatever text
            // the subtitle already has.
            if (metadata != null) {
                String metadataTitle = metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
                if (metadataTitle != null && !metadataTitle.equals("")) {
                    quickRadioMetadata.setVisibility(View.VISIBLE);
                    quickRadioMetadata.setText(metadataTitle);
                }
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);

            // A null state is treated as STATE_NONE, which ends in the default branch below: play
            // button shown, stop and progress hidden.
            int stateInt = state == null ? PlaybackStateCompat.STATE_NONE : state.getState();

            // The stored active radio id drives the lookup, not the session metadata.
            Long stationId = playerStateManager.getActiveRadio();
            // The radio is looked up on the io scheduler. Results are handled on the main thread,
            // because they touch views. A lookup still pending from an earlier state is disposed,
            // so only the newest state is drawn.
            if (radioDisposable != null) {
                radioDisposable.dispose();
            }
            radioDisposable = radioService.getById(stationId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableMaybeObserver<Radio>() {
                        @Override
                        public void onSuccess(Radio radio) {
                            updateRadioView(radio);
                        }

                        // A failed lookup, like an id with no radio, hides the quick player
                        // instead of leaving a stale radio in it.
                        @Override
                        public void onError(Throwable e) {
                            updateRadioView(null);
                        }

                        @Override
                        public void onComplete() {
                            updateRadioView(null);
                        }

                        // Draws the whole bar from one radio and the stateInt captured above. With
                        // a null radio it only hides the bar. Otherwise it fills in the title,
                        // subtitle and image and picks the buttons for the state.
                        public void updateRadioView(final Radio radio) {
                            currentRadio = radio;
                            if (currentRadio == null) {
                                quickRadioPlayer.setVisibility(View.GONE);
                                return;
                            } else {
                                quickRadioPlayer.setVisibility(View.VISIBLE);
                            }

                            String radioTitle = currentRadio.getName();
                            quickRadioTitle.setText(radioTitle);

                            // Subtitle priority: artist metadata from the controller if it is
                            // non-empty, else the cached radio description, else the subtitle is
                            // hidden.
                            String metadataTitle = null;
                            MediaMetadataCompat metadataCompat = mediaController != null ? mediaController.getMetadata() : null;
                            if (metadataCompat != null) {
                                metadataTitle = metadataCompat.getString(MediaMetadataCompat.METADATA_KEY_ARTIST);
                            }

                            if (metadataTitle != null && !metadataTitle.equals("")) {
                                quickRadioMetadata.setVisibility(View.VISIBLE);
                                quickRadioMetadata.setText(metadataTitle);
                            } else {
                                String radioDescription = CacheUtil.getRadioDescription(radio);
                                if (radioDescription.equals("")) {
                                    quickRadioMetadata.setVisibility(View.GONE);
                                } else {
                                    quickRadioMetadata.setVisibility(View.VISIBLE);
                                    quickRadioMetadata.setText(radioDescription);
                                }
                            }

                            int drawable = CacheUtil.getRadioIdentifierDrawable(getApplicationContext(), radio);
                            // A drawable id of 0 means no bundled image, so a letter avatar is
                            // shown in its place.
                            if (drawable != 0) {
                                quickRadioImage.setVisibility(View.VISIBLE);
                                quickRadioTextImage.setVisibility(View.GONE);
                                Glide.with(getApplicationContext()).load(drawable).into(quickRadioImage);
                            } else {
                                quickRadioImage.setVisibility(View.GONE);
                                quickRadioTextImage.setVisibility(View.VISIBLE);
                                // Shows one character from index 0, so a radio named "Rock FM"
                                // shows "R", and its background colour is picked from that same
                                // character.
                                quickRadioTextImage.setText(radioTitle.toCharArray(), 0, 1 );

                                int colorDrawable = ColorUtil.getColor(getApplicationContext(), radioTitle.toCharArray()[0]);
                                quickRadioTextImage.setBackgroundColor(colorDrawable);
                            }

                            // PLAYING shows stop, BUFFERING shows only the spinner, and every
                            // other state, NONE and PAUSED included, shows play.
                            switch (stateInt) {
                                case PlaybackStateCompat.STATE_PLAYING:
                                    playButton.setVisibility(View.GONE);
                                    stopButton.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    break;
                                case PlaybackStateCompat.STATE_BUFFERING:
                                    playButton.setVisibility(View.GONE);
                                    stopButton.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.VISIBLE);
                                    break;
                                // After the toast this case falls through into default, so an
                                // error also leaves the play button showing.
                                case PlaybackStateCompat.STATE_ERROR:
                                    Toast.makeText(HomeActivity.this, getString(R.string.message_error_loading_radio), Toast.LENGTH_SHORT).show();
                                default:
                                    playButton.setVisibility(View.VISIBLE);
                                    stopButton.setVisibility(View.GONE);
                                    progressBar.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    });
        }
    };

    private void startRadioPlayerActivity() {
        // REQUEST_CODE_RADIO_SELECTED is matched in onActivityResult to refresh the favorites list when the
        // player returns.
        startActivityForResult(IntentUtil.getRadioPlayerActivityIntent(getApplicationContext(), currentRadio), Constants.REQUEST_CODE_RADIO_SELECTED);
    }

    private void handleNotificationIntent() {
        Intent intent = getIntent();
        // Runs only when the notification flag is true and a radio parcel is present; if either is
        // missing, the home screen opens without starting the player.
        if (intent.getBooleanExtra(Constants.INTENT_NOTIFICATION, false) && intent.getParcelableExtra(Constants.INTENT_DOMAIN_RADIO) != null) {
            // Clears the flag on this activity's intent, so a later read of the same intent does
            // not start the player a second time.
            intent.putExtra(Constants.INTENT_NOTIFICATION, false);
            Radio radio = intent.getParcelableExtra(Constants.INTENT_DOMAIN_RADIO);
            startActivity(IntentUtil.getRadioPlayerActivityIntent(getApplicationContext(), radio));
        }
    }

    private void setupViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The adapter records the fragment instances in radiosFragment and favoriteRadiosFragment
        // as the pager builds them.
        HomeViewPagerAdapter adapter = new HomeViewPagerAdapter(getSupportFragmentManager());

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        int activeStartupScreen = UserPreferencesUtil.getActiveStartupScreen(getApplicationContext());
        // The saved preference is used as a page index: 0 is the radio list and 1 is favorites;
        // ViewPager clamps an index past the last page.
        viewPager.setCurrentItem(activeStartupScreen);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.navigation_view);

        // Boolean.valueOf yields true only for the text "true", ignoring case, so any other
        // resource value picks the full menu.
        boolean navigationDrawerWithoutSearchOptions = Boolean.valueOf(getString(R.string.navigation_drawer_without_search_options));
        if (navigationDrawerWithoutSearchOptions) {
            // In this case inflate a menu without the filter options
            navigationView.inflateMenu(R.menu.menu_navigation_drawer_without_search_options);
        } else {
            // Otherwise inflate the full menu
            navigationView.inflateMenu(R.menu.menu_navigation_drawer);
        }

        navigationView.setNavigationItemSelectedListener(item -> {
            drawerLayout.closeDrawers();

            int itemId = item.getItemId();
            if (itemId == R.id.navigation_home) {
                // Already home, no activity to start
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_NAVIGATION_DRAWER, AnalyticsManager.EVENT_HOME_SELECTED);
                firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_HOME);
            } else if (itemId == R.id.navigation_genre) {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_NAVIGATION_DRAWER, AnalyticsManager.EVENT_SEARCH_BY_GENRE_SELECTED);
                firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_SEARCH_BY_GENRE);
                startActivity(IntentUtil.getFilterGenreActivityIntent(getApplicationContext()));
            } else if (itemId == R.id.navigation_city) {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_NAVIGATION_DRAWER, AnalyticsManager.EVENT_SEARCH_BY_CITY_SELECTED);
                firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_SEARCH_BY_CITY);
                startActivity(IntentUtil.getFilterCityActivityIntent(getApplicationContext()));
            } else if (itemId == R.id.navigation_alarm_clock) {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_NAVIGATION_DRAWER, AnalyticsManager.EVENT_ALARM_CLOCK_SELECTED);
                firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_ALARM_CLOCK);
                handleAlarmClock();
            } else if (itemId == R.id.navigation_sleep_timer) {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_NAVIGATION_DRAWER, AnalyticsManager.EVENT_SLEEP_TIMER_SELECTED);
                firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_SLEEP_TIMER);
                startActivity(IntentUtil.getSleepTimerActivityIntent(getApplicationContext()));
            } else if (itemId == R.id.navigation_switch_theme) {
                CharSequence options[] = new CharSequence[]{getString(R.string.light_theme), getString(R.string.dark_theme)};
                // Row 0 is light and row 1 is dark, and the current mode decides which row starts
                // checked.
                int selectedOption = UserPreferencesUtil.isNightModeActive(this) ? 1 : 0;
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.menu_select_theme))
                        .setSingleChoiceItems(options, selectedOption, (dialog, which) -> {
                            dialog.dismiss();
                            // Picking the row that is already active only closes the dialog;
                            // nothing is logged or saved.
                            if (which != selectedOption) {
                                if (which == 0) {
                                    analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_LIGHT_THEME_SELECTED);
                                    firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_LIGHT_THEME);
                                } else {
                                    analyticsManager.sendEvent(AnalyticsManager.CATEGORY_SETTINGS, AnalyticsManager.EVENT_DARK_THEME_SELECTED);
                                    firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_DARK_THEME);
                                }

                                UserPreferencesUtil.setTheme(this, which);
                                // recreate() rebuilds the activity so that the newly saved theme
                                // is applied to it.
                                recreate();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .create().show();
            } else if (itemId == R.id.navigation_settings) {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_NAVIGATION_DRAWER, AnalyticsManager.EVENT_SETTINGS_SELECTED);
                firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_SETTINGS);
                startActivity(IntentUtil.getSettingActivityIntent(getApplicationContext()));
            } else if (itemId == R.id.navigation_close_application) {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_NAVIGATION_DRAWER, AnalyticsManager.EVENT_CLOSE_APPLICATION_SELECTED);
                firebaseManager.logEventNavigationDrawer(FirebaseManager.EVENT_NAVIGATION_DRAWER_CLOSE_APPLICATION);
                // finish() closes this screen, then System.exit(0) ends the whole process, the
                // media service included if it runs in this process.
                finish();
                System.exit(0);
            }

            return true;
        });
    }

    private void setupMediaBrowser() {
        ComponentName componentName = new ComponentName(this, MediaService.class);
        // Only builds the browser, with no root hints; connecting is left to onStart and
        // disconnecting to onStop.
        mediaBrowser = new MediaBrowserCompat(this, componentName, connectionCallback, null);
    }

    private void setupQuickPlayer() {
        quickRadioPlayer = findViewById(R.id.quick_radio_player);
        quickRadioPlayer.setOnClickListener(v -> {
            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_QUICK_RADIO_SELECTED, currentRadio.getName());
            firebaseManager.logEventViewRadio(FirebaseManager.EVENT_SOURCE_QUICK_RADIO, currentRadio.getName());

            // If the ad is loaded, showing it replaces opening the player here; the callback given
            // in onResume is what opens it. Otherwise the ad count is bumped and the player opens
            // at once.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                adManager.incrementInterstitialAdCount(AdManager.INTERSTITIAL_QUICK_RADIO);
                startRadioPlayerActivity();
            }
        });

        quickRadioImage = findViewById(R.id.quick_radio_player_image);
        quickRadioTextImage = findViewById(R.id.quick_radio_radio_text_image);
        quickRadioTitle = findViewById(R.id.quick_radio_player_title);
        quickRadioMetadata = findViewById(R.id.quick_radio_player_metadata);
        // Selecting the subtitle is what lets a TextView with marquee ellipsizing scroll long
        // metadata.
        quickRadioMetadata.setSelected(true);
        playButton = findViewById(R.id.quick_radio_player_play_button);
        playButton.setOnClickListener(v -> {
            // With no network, or with the Wi-Fi-only preference set while Wi-Fi is down, a toast
            // is shown and nothing is started.
            if (!Util.isNetworkAvailable(getApplicationContext())) {
                Toast.makeText(HomeActivity.this, getString(R.string.message_error_loading_radio_no_internet), Toast.LENGTH_SHORT).show();
            } else if (UserPreferencesUtil.getWifiPreference(getApplicationContext())
                    && !Util.isNetworkWifiAvailable(getApplicationContext())) {
                Toast.makeText(HomeActivity.this, getString(R.string.message_error_loading_radio_no_wifi), Toast.LENGTH_SHORT).show();
            } else {
                analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_PLAY_RADIO_FROM_QUICK_PLAYER, currentRadio.getName());
                firebaseManager.logEventPlay(FirebaseManager.EVENT_SOURCE_QUICK_RADIO, currentRadio.getName());

                // Playback starts through a service intent rather than the transport controls, so
                // it works even before the browser has connected.
                startService(IntentUtil.getStartPlayIntent(getApplicationContext(), currentRadio));
            }
        });
        stopButton = findViewById(R.id.quick_radio_player_stop_button);
        stopButton.setOnClickListener(v -> {
            analyticsManager.sendEvent(AnalyticsManager.CATEGORY_VIEW, AnalyticsManager.EVENT_PAUSE_RADIO_FROM_QUICK_PLAYER, currentRadio.getName());
            firebaseManager.logEventStop(FirebaseManager.EVENT_SOURCE_QUICK_RADIO, currentRadio.getName());

            // Stopping goes through the session, and the resulting state change redraws the bar
            // with the play button.
            if (transportControls != null) {
                transportControls.stop();
            }
        });
        progressBar = findViewById(R.id.quick_radio_player_progress_bar);
    }

    /**
     * Inner class, so it can write the activity's fragment fields directly; page 0 is the full
     * radio list and page 1 is favorites.
     */
    public class HomeViewPagerAdapter extends FragmentPagerAdapter {

        public HomeViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two pages, so the default branches below are never reached through the
            // pager.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.view_pager_radios);
                case 1:
                    return getString(R.string.view_pager_favorite_radios);
                default:
                    return getString(R.string.view_pager_radios);
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return RadiosFragment.newInstance();
                case 1:
                    return FavoriteRadiosFragment.newInstance();
                default:
                    return RadiosFragment.newInstance();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment the FragmentManager already holds, for
            // example after recreation, without calling getItem. Capturing it here keeps the
            // fields pointing at the fragments actually on screen.
            Fragment createdFragment = (Fragment) super.instantiateItem(container, position);

            switch (position) {
                case 1:
                    favoriteRadiosFragment = (FavoriteRadiosFragment) createdFragment;
                    break;
                default:
                    radiosFragment = (RadiosFragment) createdFragment;
                    break;
            }

            return createdFragment;
        }
    }
}
