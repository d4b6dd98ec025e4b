/*
 * Runs the launch screen where a user signs in with Google and then enters the app. The background
 * is either a looping raw video or a remote image picked at random, with an animated logo above
 * it. One of two panels is shown: a Google sign-in button when Firebase has no current user, or a
 * greeting, avatar and enter button when it has one; updateUI switches between them after each
 * start and each sign-in or sign-out. Entering chains a Firebase ID token, the messaging token,
 * two blocking server calls on a worker thread and then a Remote Config version check, which
 * either starts MainActivity or shows an update dialog. Dialog fragments report their button
 * presses back through the listener methods, which open the store, let the user continue past an
 * optional update, or run the sign-out chain.
 */
package com.lorrolio.apps.igub2.activities;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.appolica.flubber.Flubber;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.jetradarmobile.snowfall.SnowfallView;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.fragments.FRAG_DIALOG;
import com.lorrolio.apps.igub2.fragments.FRAG_DIALOG_2;
import com.lorrolio.apps.igub2.objects.ArrayPlayModesItems;
import com.lorrolio.apps.igub2.objects.InfoApp;
import com.lorrolio.apps.igub2.objects.NewsLetterLogic;
import com.lorrolio.apps.igub2.objects.ResponseObject;
import com.lorrolio.apps.igub2.objects.Update;
import com.lorrolio.apps.igub2.ui.MyCircleTransform;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.Utils;
import com.lorrolio.apps.igub2.utils.VersionHelper;

import io.paperdb.Paper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements both dialog listener interfaces so FRAG_DIALOG and FRAG_DIALOG_2 can call back into
 * onDialogPositiveClick and the other handlers here. The view listener serves the sign-in, enter
 * and close buttons.
 */
public class SignInActivity extends AppCompatActivity implements
        View.OnClickListener,
        FRAG_DIALOG_2.OnFragmentDialogInteractionListener,
        FRAG_DIALOG.OnFragmentDialogInteractionListener {

    private static final String TAG = "SignInActivity";

    public boolean isVisible = false; //control del si se esta en visible o no el activity para evitar crash al mostrar diálogos

    private FirebaseAuth mAuth;
    private boolean can_access;
    private GoogleSignInClient mGoogleSignInClient;

    private Update update;

    private SurfaceView video_bg;
    private ImageView image_bg;
    /**
     * Created only when the video presentation mode is on. It stays null otherwise, which is why
     * onDestroy checks it before releasing.
     */
    private MediaPlayer player;
    private SignInButton button_signin;
    private MaterialButton button_enter;
    private RelativeLayout login_container;
    private RelativeLayout access_container;

    private TextView status;
    private ImageView avatar;
    private ImageView close;
    private ImageView title;
    private MaterialTextView subtitle;

    /**
     * Blocks a second avatar flip from starting while one is running. It is cleared only when the
     * second half of the flip ends.
     */
    private boolean can_animation_avatar = true;
    /**
     * logo_counter counts taps on the logo and wraps at 12. avatar_counter counts finished avatar
     * flips and cycles 0, 1, 2, 0.
     */
    private int logo_counter = 0, avatar_counter = 0;

    public void setUpdate(Update update) {
        this.update = update;
    }

    public Update getUpdate() {
        return update;
    }

    // Configuramos el EventBus para poder recibir datos
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(InfoApp info_app) {
        // Events of this type with a null payload are ignored, so loadBg never receives null from
        // here.
        if (info_app != null) {
            loadBg(info_app);
        }
    }

    // Configuramos el contexto con el idioma que hayamos elegido
    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context carries the locale chosen through LocaleHelper, so resources and
        // getString calls in this screen use that language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called here, again in onResume and at the start of every dialog callback, so the bar
        // mode chosen in the preferences is put back after each of those events.
        FullScreenCall();

        // Registered once per instance and unregistered in onDestroy. EventBus rejects registering
        // the same subscriber twice, so this must not move into onStart or onResume without also
        // moving the unregister.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_sign_in);

        mAuth = FirebaseAuth.getInstance();

        // Hacemos una referencia al metodo estatico GoogleSigninClient.getClinet
        // pasandole una GoogleSignInOptions para pedir autenticación con google
        // de modo que la configuración sea del tipo que mas nos interesa para este caso
        //
        // DEFAULT SIGN IN
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // The same client launches the sign-in intent in signIn and signs out in the SIGN_OUT
        // dialog path.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Background elements definition
        video_bg = findViewById(R.id.video_bg);
        image_bg = findViewById(R.id.image_bg);

        TextView copyright = findViewById(R.id.copyright);
        TextView version = findViewById(R.id.version);

        login_container = findViewById(R.id.login_container);
        access_container = findViewById(R.id.access_container);

        // Both panels start hidden because showAccesContainer and showLoginContainer only act when
        // their own panel is INVISIBLE. That lets the first updateUI in onStart reveal exactly one
        // panel with its slide animation.
        login_container.setVisibility(View.INVISIBLE);
        access_container.setVisibility(View.INVISIBLE);

        title = findViewById(R.id.logo_image);
        subtitle = findViewById(R.id.subtitle);
        status = access_container.findViewById(R.id.status);
        avatar = access_container.findViewById(R.id.avatar);
        button_enter = access_container.findViewById(R.id.enter);

        button_signin = login_container.findViewById(R.id.sign_in_button);
        // Both buttons stay disabled until updateUI enables the one that belongs to the visible
        // panel.
        button_enter.setEnabled(false);
        button_signin.setEnabled(false);
        can_access = false;
        final int color_button = ContextCompat.getColor(this, R.color.colorAccent);
        int[] colors = new int[]{color_button, color_button, color_button, color_button};
        // All four colours are the same, so the ripple keeps the accent colour whatever the button
        // state. The states table is declared near the end of the class.
        button_enter.setRippleColor(new ColorStateList(states, colors));

        subtitle.setText(R.string.app_subtitle);

        // Hidden entry to the debug dialog. The 1st through 11th taps only count; the 12th tap
        // resets the counter to 0 and opens showDebugURL. The count lives only as long as this
        // activity instance.
        title.setOnClickListener(view -> {
            logo_counter = logo_counter + 1;
            if (logo_counter == 12) {
                logo_counter = 0;
                showDebugURL();
            }
        });

        Glide.with(this).load(R.drawable.logo).into(title);

        version = findViewById(R.id.version);
        // This literal must match the version compared against Remote Config in
        // checkVersionFromFirebase, or the update dialogs will be based on the wrong number.
        version.setText("1.1.6");
        button_signin.setOnClickListener(this);
        button_enter.setOnClickListener(this);

        button_signin.setSize(SignInButton.SIZE_WIDE);
        button_signin.setColorScheme(SignInButton.COLOR_LIGHT);

        // A cached InfoApp in Paper lets the background load at once. When nothing is cached,
        // Utils.GetApp is started instead, and onMessageEvent is the other path that calls loadBg.
        InfoApp info_app = Paper.book().read("InfoApp", null);
        if (info_app == null) {
            Utils.GetApp async = new Utils.GetApp(this, true);
            async.execute();
        } else {
            loadBg(info_app);
        }

        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        if (getResources().getInteger(R.integer.mode_snapshots) == 1) {
            copyright.setVisibility(View.INVISIBLE);
            version.setVisibility(View.INVISIBLE);
            close.setVisibility(View.INVISIBLE);
        }

        // Snow is decided once per creation from the current week, not on every start.
        showSnow();
        starVideoOrImage();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Arrancamos las animaciones
        startAnimations();
        // Comprobamos si hay usuario conectado
        FirebaseUser currentUser = mAuth.getCurrentUser();
        // Runs on every start, so returning to this screen re-reads the Firebase user and shows
        // the matching panel.
        updateUI(currentUser);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisible = true; //actualizamos el control de que estamos visibles
        // Clears an overlay that may still be showing when the user comes back, for example after
        // the store was opened from an update dialog.
        hideProgressDialog(); //hide progressbar in case of
        FullScreenCall();
        // Rechecked on every resume, so the user can install or update Play services elsewhere and
        // come back.
        checkPlayServices();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false; //actualizamos el control de que estamos ocultos
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no InfoApp event can reach a destroyed activity.
        // The player is released and nulled so its native resources are freed.
        EventBus.getDefault().unregister(this); // Don't forget to unregister EventBus
        // The looping background video goes with the screen.
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    // [START signIn]
    // Metodo que lanza el Intent asociado a la autenticación
    private void signIn() {
        // Get from GoogleSignInClient the requested intent (Sign in Intent)
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Launch result intent (Sign in Intent)
        googleSigninResultLauncher.launch(signInIntent);
    }
    // [END signIn]

    private void enter() {
        // The connectivity check comes first: without a network, only the NO_NET dialog is shown
        // and the overlay is never raised. Every failure branch below hides the overlay before
        // showing ERROR_USER, so the screen never stays blocked.
        if (Utils.checkInternetConnection(SignInActivity.this)) {
            // Recuperamos el usuario de firebase para obtener un token. Con el podremos pedir los datos del servidor
            showProgressDialog(R.string.loading_user);
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                // getIdToken(true) forces a fresh token from Firebase instead of a cached one. The
                // messaging token is requested only after it succeeds, and both tokens are
                // captured by the worker task below.
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(result -> FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                    // A partir del token de acceso hacemos peticiones al servidor para obtener los datos
                    // Creamos otra referencia a las preferencias
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    // The server calls block, so they run on a single worker thread. This handler
                    // posts every UI change back to the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());

                    // The preferences are fetched on the main thread and captured by the task,
                    // which writes the play modes to them from the worker.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SignInActivity.this);
                    executor.execute(() -> {
                        // Play modes are requested first; the user request below runs only if this
                        // call reports no error. Each call blocks the worker until the server
                        // answers.
                        ResponseObject playmodes_response = App.getXML().getPlayModes(result.getToken(), fcm_token, LocaleHelper.getLanguage(this));
                        if (playmodes_response.isError()) { // Error getting playmodes
                            handler.post(() -> {
                                hideProgressDialog();
                                showMyDialog(Utils.DIALOG.ERROR_USER, null);
                            });
                        } else {
                            // Guardamos los playmodes
                            Gson g = new Gson();
                            // If the response is not an ArrayPlayModesItems, the field stays null
                            // and Gson serialises it as the text "null". That text is what gets
                            // stored under id_playModes.
                            ArrayPlayModesItems json_play_modes = null;

                            if (playmodes_response.getResponse() instanceof ArrayPlayModesItems) {
                                json_play_modes = (ArrayPlayModesItems) (playmodes_response.getResponse());
                            }
                            // apply writes the preference in the background, so the write is not
                            // delayed by the call that follows.
                            prefs.edit().putString("id_playModes", g.toJson(json_play_modes)).apply();

                            // Parameters Ok. Start getUser on background
                            ResponseObject user_response = App.getXML().getUser(result.getToken(), fcm_token, LocaleHelper.getLanguage(this));
                            // Only when both server calls succeed does control return to the main
                            // thread, in checkVersionFromFirebase, which hides the overlay itself.
                            if (user_response.isError()) { // Error getting user
                                handler.post(() -> {
                                    hideProgressDialog();
                                    showMyDialog(Utils.DIALOG.ERROR_USER, null);
                                });
                            } else { // User Ok. Continue
                                // check version
                                handler.post(this::checkVersionFromFirebase);
                            }
                        }
                    });
                    // shutdown still lets the one submitted task run to its end, then lets the
                    // thread stop. A new executor is made on each press of enter.
                    executor.shutdown();
                }).addOnFailureListener(onFailure -> {
                    hideProgressDialog();
                    // Problems with getting FCMToken
                    showMyDialog(Utils.DIALOG.ERROR_USER, null);
                })).addOnFailureListener(onFailure -> {
                    hideProgressDialog();
                    // Problems with getting Token
                    showMyDialog(Utils.DIALOG.ERROR_USER, null);
                });
            } else {
                hideProgressDialog();
                // No Firebase user at this point gives the authentication error text instead of
                // the generic user error.
                showMyDialog(Utils.DIALOG.ERROR_USER, getString(R.string.error_authentication));
            }
        } else {
            // The one-argument overload carries no extra text and is likewise skipped while the
            // activity is not visible.
            showMyDialog(Utils.DIALOG.NO_NET);
        }
    }

    /**
     * Decides what happens after a successful enter. An empty version, a failed fetch or a remote
     * version that is not newer starts the app; a newer remote version shows NEW_VERSION_EXPRESS
     * when the express flag is true, or NEW_VERSION otherwise.
     */
    public void checkVersionFromFirebase() {
        final FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // A one-second minimum interval makes fetchAndActivate go back to the server on almost
        // every entry instead of reusing values cached earlier.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1)
                .build();

        config.setConfigSettingsAsync(configSettings);

        config.fetchAndActivate().addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                // Remote Config returns an empty string or false for keys it has no value for.
                // That is why an empty version is read below as config that did not load.
                String version_from_firebase = config.getString("android_imossos_version");
                boolean express = config.getBoolean("android_imossos_express");
                String reviewing_version = config.getString("android_imossos_reviewing");
                String p_mode = config.getString("android_imossos_p_mode");
                String p_url = config.getString("android_imossos_p_url");

                Log.e(TAG, "android_imossos_version " + version_from_firebase);
                Log.e(TAG, "android_imossos_express " + express);
                Log.e(TAG, "android_imossos_reviewing " + reviewing_version);
                Log.e(TAG, "android_imossos_p_mode " + p_mode);
                Log.e(TAG, "android_imossos_p_url " + p_url);

                // These three values are written to Paper so they outlive this activity, which
                // finishes in startApp.
                Paper.book().write("reviewing_version", reviewing_version);
                Paper.book().write("p_mode", p_mode);
                Paper.book().write("p_url", p_url);

                hideProgressDialog();

                // Example: if VersionHelper.compare("1.1.6", "1.2.0") returns -1 and express is
                // true, the express dialog opens and the user cannot continue. With express false,
                // the NEW_VERSION dialog opens and its negative button still leads to startApp.
                // Any other result starts the app.
                if (TextUtils.isEmpty(version_from_firebase)) { // the config is not loaded
                    startApp();
                } else if (VersionHelper.compare("1.1.6", version_from_firebase) == -1 && express) {
                    // OBLIGATORY exit
                    showMyDialog(Utils.DIALOG.NEW_VERSION_EXPRESS, version_from_firebase);
                } else if (VersionHelper.compare("1.1.6", version_from_firebase) == -1 && !express) {
                    // OBLIGATORY advertising
                    showMyDialog(Utils.DIALOG.NEW_VERSION, version_from_firebase);
                } else {
                    // all ok
                    startApp();
                }

            } else { // Failed to get version
                // A failed fetch does not block the user; the app starts with whatever values
                // Paper already holds.
                startApp();
            }
        }).addOnFailureListener(failure -> startApp());
    }

    /**
     * finish removes this screen from the back stack, so Back from MainActivity does not return to
     * sign-in.
     */
    public void startApp() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void showDebugURL() {
        // The dialog is built only when the input method service is available, since the keyboard
        // is toggled on show and on both buttons.
        final InputMethodManager imm = ((InputMethodManager) this.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE));

        if (imm != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SignInActivity.this, R.style.MyAlertDialogStyle);
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.dialog_testing, null);
            final EditText input_url = dialogView.findViewById(R.id.url_debug);
            final EditText input_impersonate = dialogView.findViewById(R.id.impersonate_debug);
            builder.setView(dialogView);
            builder.setCancelable(false);
            builder.setTitle(getString(R.string.debug_title));

            // The fields are prefilled with the values saved earlier, or empty the first time. OK
            // saves both fields back to Paper under the same keys.
            input_url.setText(Paper.book().read("url_debug", ""));
            input_impersonate.setText(Paper.book().read("impersonate_debug", ""));

            // Set up the buttons
            builder.setPositiveButton(getString(R.string.ok), (dialog, id) -> {
                String url = input_url.getText().toString();
                String impersonate = input_impersonate.getText().toString();
                Paper.book().write("url_debug", url);
                Paper.book().write("impersonate_debug", impersonate);
                // toggleSoftInput flips the keyboard state. The call made after show opens it, and
                // the call on each button closes it again.
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            });

            builder.setNegativeButton(getString(R.string.ko), (dialog, id) -> imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0));

            // Focus and cursor placement come after show so the keyboard opens on the URL field
            // with the cursor after any saved text.
            builder.create().show();

            input_url.requestFocus();
            input_url.setSelection(input_url.getText().length());
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /**
     * Acts only when the access panel is hidden, so repeated updateUI calls with a signed-in user
     * do not replay the slide. It enables enter and disables sign-in to match the visible panel.
     */
    private void showAccesContainer() {
        if (access_container.getVisibility() == View.INVISIBLE) {
            login_container.setVisibility(View.INVISIBLE);
            access_container.setVisibility(View.VISIBLE);
            close.setVisibility(View.VISIBLE);
            button_enter.setEnabled(true);
            button_signin.setEnabled(false);
            Animation slide_in_from_bottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
            access_container.startAnimation(slide_in_from_bottom);
            Animation slide_out_to_top = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
            login_container.startAnimation(slide_out_to_top);

            // Shows close with the panel, then hides it again in snapshot mode so screenshots show
            // no sign-out control.
            if (getResources().getInteger(R.integer.mode_snapshots) == 1) {
                close.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Mirror of showAccesContainer. Acts only when the login panel is hidden, hides close and
     * swaps which button is enabled.
     */
    private void showLoginContainer() {
        if (login_container.getVisibility() == View.INVISIBLE) {
            login_container.setVisibility(View.VISIBLE);
            access_container.setVisibility(View.INVISIBLE);
            close.setVisibility(View.INVISIBLE);
            button_enter.setEnabled(false);
            button_signin.setEnabled(true);
            Animation slide_in_from_bottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
            login_container.startAnimation(slide_in_from_bottom);
            Animation slide_out_to_top = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
            access_container.startAnimation(slide_out_to_top);
        }
    }

    /**
     * The greeting is chosen from HOUR_OF_DAY (0–23): 0–5 night, 6–15 morning, 16–20 afternoon,
     * 21–23 night. Example: at 15:40 the hour is 15, so the morning text is used; at 21:00 the
     * night text is used.
     */
    private void setWelcomeAvatar(final FirebaseUser user) {
        // Establecemos mensaje de bienvenida según la hora y el nombre del usuario obtenido a través del SignIn de google
        int time_of_day = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

        // Both branches share this transform, so the avatar is drawn cropped to a circle.
        RequestOptions options = new RequestOptions()
                .transform(new MyCircleTransform());

        // Snapshot mode ignores the real account and shows a fixed name and photo URL from
        // resources.
        if (getResources().getInteger(R.integer.mode_snapshots) == 1) {
            status.setText(getString(R.string.app_welcome_morning, getString(R.string.name_ex)));
            Glide.with(SignInActivity.this)
                    .load(Uri.parse(getString(R.string.photo_ex)))
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(options)
                    .into(avatar);
        } else {
            if (time_of_day <= 5) {
                status.setText(getString(R.string.app_welcome_night, user.getDisplayName()));
            } else if (time_of_day <= 15) {
                status.setText(getString(R.string.app_welcome_morning, user.getDisplayName()));
            } else if (time_of_day <= 20) {
                status.setText(getString(R.string.app_welcome_afternon, user.getDisplayName()));
            } else {
                status.setText(getString(R.string.app_welcome_night, user.getDisplayName()));
            }
            Glide.with(SignInActivity.this)
                    .load(user.getPhotoUrl())
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(options)
                    .into(avatar);
        }

        // Each press runs two half-flips in a row, ease-in then ease-out, each 500 ms long.
        // Presses during the flip are ignored through can_animation_avatar.
        avatar.setOnClickListener(v -> {
            if (can_animation_avatar) {
                can_animation_avatar = false;

                Flubber.with()
                        .animation(Flubber.AnimationPreset.FLIP_X)
                        .interpolator(Flubber.Curve.BZR_EASE_IN_QUAD)
                        .duration(500)
                        .autoStart(true)
                        .listener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The second half starts from the first one's end callback, so the
                                // two halves never overlap.
                                Flubber.with()
                                        .animation(Flubber.AnimationPreset.FLIP_X)
                                        .interpolator(Flubber.Curve.BZR_EASE_OUT_QUAD)
                                        .duration(500)
                                        .autoStart(true)
                                        .listener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                // Re-enabling here, and not in the first half's
                                                // callback, keeps a press from starting a new flip
                                                // mid-turn.
                                                can_animation_avatar = true;
                                                avatar_counter = avatar_counter + 1;
                                                if (avatar_counter == 3) {
                                                    avatar_counter = 0;
                                                }
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animation) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animation) {
                                            }
                                        })
                                        .createFor(v);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        }).createFor(v);
            }
        });
    }

    /**
     * The single place where the panel, the enter permission and the greeting follow the Firebase
     * user. It is called from onStart, after sign-in results and after sign-out.
     */
    private void updateUI(FirebaseUser user) {
        if (user != null) {
            // Set before the panel is shown, so a press of enter is accepted only while a
            // signed-in user is displayed.
            can_touch_enter = true;
            setWelcomeAvatar(user);
            showAccesContainer();
        } else {
            can_touch_enter = false;
            showLoginContainer();
        }
    }

    /**
     * Declared down here but starts false like any field, so enter is ignored until updateUI sees
     * a user.
     */
    private boolean can_touch_enter = false;

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, since one listener serves the sign-in, enter and close
        // buttons.
        int id = v.getId();

        if (id == R.id.sign_in_button) {
            signIn();
        } else if (id == R.id.enter) {
            if (can_touch_enter) {
                enter();
            }
        } else if (id == R.id.close) {
            // The sign-out confirmation uses FRAG_DIALOG with this activity as listener, so
            // onDialogPositiveClick receives SIGN_OUT. Unlike the FRAG_DIALOG_2 overloads, it does
            // not check isVisible.
            showMyDialog(
                    Utils.DIALOG.SIGN_OUT,
                    getText(R.string.logout_title).toString(),
                    getText(R.string.logout_text).toString(),
                    false,
                    null,
                    getText(R.string.logout_ok).toString(),
                    getText(R.string.logout_ko).toString());
        }
    }

    public void showProgressDialog(int string_id) {
        // The overlay fades in over the screen and stays visible until a hideProgressDialog call
        // takes it away.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(App.getContext(), R.anim.fade_in);
        findViewById(R.id.progress_overlay).setVisibility(View.VISIBLE);
        findViewById(R.id.progress_overlay).startAnimation(fadeInAnimation);
    }

    public void hideProgressDialog() {
        // GONE removes the overlay from layout entirely, so touches reach the panels again.
        findViewById(R.id.progress_overlay).setVisibility(View.GONE);
    }

    /**
     * Skipped while paused, because showing a fragment after the state is saved makes
     * FragmentManager throw IllegalStateException. The dialog id doubles as the fragment tag.
     */
    public void showMyDialog(int id_message) {
        if (isVisible) {
            FRAG_DIALOG_2 dialog = FRAG_DIALOG_2.newInstance(id_message);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), String.valueOf(id_message));
        }
    }

    public void showMyDialog(int id_message, String text) {
        if (isVisible) {
            // The text goes with the dialog id, for example the remote version for the update
            // dialogs or null for the default message.
            FRAG_DIALOG_2 dialog = FRAG_DIALOG_2.newInstance(id_message, text);
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), String.valueOf(id_message));
        }
    }

    public void showMyDialog(int id_fragment, String title, String message, boolean list, ArrayList<String> items_list, String positive, String negative) {
        FRAG_DIALOG dialog = FRAG_DIALOG.newInstance(id_fragment, title, message, list, items_list, positive, negative);
        dialog.setCancelable(false);
        // setListener routes the dialog's button presses back to this activity's onDialog*
        // methods.
        dialog.setListener(this);
        dialog.show(getSupportFragmentManager(), String.valueOf(id_fragment));
    }

    @Override
    public void onDialogPositiveClick(int id_fragment) {
        Log.e("User Positive", id_fragment + ".");
        FullScreenCall();

        // AUTH_ERROR and NEW_VERSION open the store page through the market scheme, pinned to the
        // Play Store package. When no app can handle it, ActivityNotFoundException falls back to
        // the web page.
        if (id_fragment == Utils.DIALOG.AUTH_ERROR || id_fragment == Utils.DIALOG.NEW_VERSION) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorrolio.apps.iopos.imossos"));
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorrolio.apps.iopos.imossos")));
            }
        } else if (id_fragment == Utils.DIALOG.NEW_VERSION_EXPRESS) {
            // Same store opening for the express case, but this screen does not move on; with no
            // negative path, the user can only update.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.lorrolio.apps.iopos.imossos"));
                intent.setPackage("com.android.vending");
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.lorrolio.apps.iopos.imossos")));
            }
        } else if (id_fragment == Utils.DIALOG.SIGN_OUT) {
            // Enter is disabled for the whole sign-out chain and re-enabled only if deleting the
            // token fails.
            button_enter.setEnabled(false);
            // The FCM token is deleted first, and the rest of the logout runs only if that
            // succeeds; if it fails, enter is enabled again and dialog 1000 says so. Firebase is
            // signed out before the Google client, so the account picker appears on the next
            // sign-in. The login container is shown only after the Google sign-out completes.
            FirebaseMessaging.getInstance().deleteToken().addOnSuccessListener(unused -> {
                // The EventBus event is posted after the token is gone and before the Firebase
                // sign-out.
                EventBus.getDefault().post(new Utils.SendKillService());
                mAuth.signOut();
                mGoogleSignInClient.signOut().addOnCompleteListener(SignInActivity.this, task -> {
                    // The shared newsletter state is torn down only after the Google sign-out
                    // completes; updateUI(null) then slides the login panel in.
                    NewsLetterLogic.getInstance().destroy();
                    updateUI(null);
                }).addOnFailureListener(Throwable::printStackTrace);

            }).addOnFailureListener(e -> {
                button_enter.setEnabled(true);
                // After a failed token deletion the user is still signed in, so the access panel
                // stays and enter works again.
                showMyDialog(Utils.DIALOG.ERROR_USER, null);
            });
        }
    }

    @Override
    public void onDialogNegativeClick(int id_fragment) {
        Log.e("Negative", id_fragment + ".");
        FullScreenCall();

        // Only NEW_VERSION lets the user decline and continue into the app. Other dialogs do
        // nothing on negative beyond restoring full screen.
        if (id_fragment == Utils.DIALOG.NEW_VERSION) {
            startApp();
        }
    }

    @Override
    public void onDialogNeutralClick(int id_fragment) {
        // These dialog callbacks only restore the bar mode, since no dialog on this screen uses
        // them.
        FullScreenCall();
    }

    @Override
    public void onDialogItemClick(int id_fragment, int index) {
        FullScreenCall();
    }

    @Override
    public void onDialogInputClick(int id_fragment, String input, String tag) {
        FullScreenCall();
    }

    /**
     * getBgs() must hold at least one entry, because Random.nextInt(0) throws
     * IllegalArgumentException. Example: with three URLs, nextInt(3) yields 0, 1 or 2 and that
     * image fades in over 750 ms, centre-cropped.
     */
    private void loadBg(InfoApp info_app) {
        Glide.with(this)
                .load(info_app.getBgs().get(new Random().nextInt(info_app.getBgs().size())))
                .transition(DrawableTransitionOptions.withCrossFade(750))
                .apply(RequestOptions.centerCropTransform())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal handling of the
                        // target in both cases.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(image_bg);
    }

    // Background
    private void starVideoOrImage() {
        // mode presentation
        int video_presentation = getResources().getInteger(R.integer.video_presentation);
        // The resource integer picks the mode: 0 shows the static image view, any other value
        // hides it and plays the raw video on the surface.
        if (video_presentation == 0) {
            image_bg.setVisibility(View.VISIBLE);
        } else {
            image_bg.setVisibility(View.INVISIBLE);
            player = new MediaPlayer();
            try {
                // The URI is built from a package name and the raw resource id, so the video is
                // read from that package's resources.
                player.setDataSource(this, Uri.parse("android.resource://com.lorrolio.apps.iopos.imossos/raw/" + R.raw.sign_in_bg));
                // The display is attached when the surface exists, through MyCallBack, since the
                // player needs a holder before frames can be drawn.
                video_bg.getHolder().addCallback(new MyCallBack());
                player.prepare();
                player.setOnPreparedListener(mp -> {

                    // The surface is scaled so the video fills it and the overflow is cropped.
                    // Example: a 1920×1080 video (1.78) on a 1080×1920 view (0.5625) gives scale
                    // 3.16, so scaleX is 3.16; the reverse case gives 0.316, so scaleY becomes
                    // 1/0.316 = 3.16.
                    float videoProportion = ((float) player.getVideoWidth()) / (float) player.getVideoHeight();
                    float screenProportion = ((float) video_bg.getWidth()) / (float) video_bg.getHeight();
                    float scale = videoProportion / screenProportion;

                    if (scale >= 1.0f) {
                        video_bg.setScaleX(scale);
                    } else {
                        try {
                            video_bg.setScaleY(1.0f / scale);
                        } catch (Exception ex) {
                            Log.e(TAG, ex.getLocalizedMessage());
                        }
                    }
                    player.start();
                    // Looping keeps the video playing for as long as the screen is open; the
                    // player is released only in onDestroy.
                    player.setLooping(true);
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only surface creation matters here: it hands the new holder to the player. Resizing and
     * destruction need no action.
     */
    private class MyCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            player.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }
    }

    // Snow
    private void showSnow() {
        // Week numbers come from the default Calendar, so where week 1 starts depends on the
        // locale. Example: week 1 or week 52 shows the snow view, while week 30 sets it to GONE so
        // it takes no layout space.
        SnowfallView snow = findViewById(R.id.snow);
        Calendar calendar = Calendar.getInstance();
        // Display between 52nd and 2nd week. Christmas
        if (calendar.get(Calendar.WEEK_OF_YEAR) >= 52 || calendar.get(Calendar.WEEK_OF_YEAR) <= 2) {
            snow.setVisibility(View.VISIBLE);
        } else {
            snow.setVisibility(View.GONE);
        }
    }

    /**
     * ColorStateList uses the first state set that matches the view's state. Since every colour in
     * the paired array is the same, the order does not change the colour drawn.
     */
    private static final int[][] states = new int[][]{
            new int[]{android.R.attr.state_enabled}, //enabled
            new int[]{-android.R.attr.state_enabled}, //disabled
            new int[]{-android.R.attr.state_checked}, //unchecked
            new int[]{android.R.attr.state_pressed}  //pressed
    };

    // [START auth_with_google]
    ActivityResultLauncher<Intent> googleSigninResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A result other than RESULT_OK, such as a cancelled picker, leaves the screen
                    // untouched with no overlay shown.
                    if (result.getResultCode() == RESULT_OK) {
                        showProgressDialog(R.string.loading);
                        // The Google account's ID token, available because requestIdToken was set
                        // in onCreate, is turned into a Firebase credential. Only a Firebase
                        // sign-in with it switches the panel.
                        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
                        task.addOnSuccessListener(googleSignInAccount -> {
                            AuthCredential credential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
                            mAuth.signInWithCredential(credential)
                                    .addOnSuccessListener(authResult -> {
                                        FirebaseUser user = authResult.getUser();
                                        // On success the access panel slides in with the greeting;
                                        // on any failure updateUI(null) keeps the login panel.
                                        // Each branch hides the overlay.
                                        updateUI(user);
                                        hideProgressDialog();
                                    })
                                    .addOnFailureListener(e -> {
                                        updateUI(null);
                                        hideProgressDialog();
                                    });
                        }).addOnFailureListener(e -> {
                            // Google Sign In failed, update UI appropriately
                            updateUI(null);
                            hideProgressDialog();
                        });
                    }
                }
            }
    );

    // [START check_for_playservices]
    public void checkPlayServices() {
        // Any result other than SUCCESS is logged. Errors the user can resolve get the Play
        // services dialog with request code 9000; others only log that the device is unsupported.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            Log.e(TAG, "checkPlayServices resultCode: " + resultCode);
            if (googleAPI.isUserResolvableError(resultCode)) {
                googleAPI.getErrorDialog(this, resultCode, 9000).show();
            } else {
                Log.e(TAG, "This device is not supported.");
            }
            can_access = false;
        } else {
            can_access = true;
        }
    }
    // [END check_for_playservices]

    // [START memory_managment]
    public void clearGlide() {
        // Glide needs clearMemory on the main thread and clearDiskCache off it, hence the separate
        // thread for the disk cache.
        Glide.get(SignInActivity.this).clearMemory();
        new Thread(() -> Glide.get(SignInActivity.this).clearDiskCache()).start();
    }

    // [END memory_managment]
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Cached images are cleared on each configuration change this activity receives, before
        // the orientation toast.
        clearGlide();
        // Checks the orientation of the screen
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

            Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();

        }
    }

    // [START animations]
    private void startAnimations() {
        // Runs on every onStart, so the logo and subtitle zoom in again each time the screen
        // returns. The subtitle's animation is half as long.
        title.setVisibility(View.VISIBLE);
        Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_IN)
                .interpolator(Flubber.Curve.BZR_EASE_IN_OUT)
                .duration(500)
                .autoStart(true)
                .listener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).createFor(title);

        subtitle.setVisibility(View.VISIBLE);
        Flubber.with()
                .animation(Flubber.AnimationPreset.ZOOM_IN)
                .interpolator(Flubber.Curve.BZR_EASE_IN)
                .duration(250)
                .autoStart(true)
                .listener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).createFor(subtitle);
    }
    // [END animations]

    // Applies immersive full screen when enabled in the preferences
    public void FullScreenCall() {
        // id_immersive defaults to false, so without that preference only the fullscreen layout
        // flag is applied.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean full_screen_immersiu_interactive = prefs.getBoolean("id_immersive", false);
        if (full_screen_immersiu_interactive) {
            View v = this.getWindow().getDecorView();
            // Sticky immersive mode hides both the status and navigation bars. A swipe shows them
            // briefly, and they hide again on their own.
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            View v = this.getWindow().getDecorView();
            // setSystemUiVisibility replaces the whole flag set, so this branch also clears any
            // immersive flags set earlier.
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

}
