/*
 * Runs the signed-in user's settings screen. It builds the preferences from an XML resource and
 * shows the Firebase user's alias and email. It handles the avatar picker, language, cache
 * clearing and the stealth and in-touch toggles. While the fragment is resumed, each
 * shared-preference write reaches onSharedPreferenceChanged. That method refreshes the Firebase ID
 * token and the messaging token, sends the new value to the server off the main thread, and flips
 * the preference back through the reinit methods when a step fails. Avatar changes go from the
 * click, through a permission check, the EasyImage chooser, onActivityResult and the crop
 * launcher, to uploadAvatar. Other screens learn of each outcome through EventBus posts.
 */
package com.lorrolio.apps.igub2.fragments;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageMetadata;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.NewsLetterLogic;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.PreferenceAvatar;
import com.lorrolio.apps.igub2.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.EventBus;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

/**
 * Implements OnSharedPreferenceChangeListener itself, so the same instance is registered in
 * onResume, dropped in onPause, and briefly dropped by the reinit and change methods around their
 * own writes.
 */
public class FRAG_SETTINGS extends PreferenceFragmentCompat implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private final static String TAG = "FRAG_SETTINGS";

    /**
     * Duration in milliseconds for the hold-still exit animation when the parent's next animation
     * cannot be read.
     */
    private final static int DEFAULT_CHILD_ANIMATION_DURATION = 500;
    /**
     * From Android 13 storage write can no longer be granted, and the chooser keeps its images in
     * the app's own folders, so only the camera is asked for there.
     */
    private final static String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{
            Manifest.permission.CAMERA
    } : new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Built in onCreatePreferences and used by the avatar click, the permission callback and
     * onActivityResult, so all three depend on onCreatePreferences having run first.
     */
    private EasyImage easyImage;

    /**
     * Captured once when the preferences are created. It is null when nobody is signed in: the
     * alias and email summaries then keep their defaults, and every alias, stealth or in-touch
     * change is reverted instead of sent.
     */
    private FirebaseUser currentUser;

    /**
     * registerForActivityResult must run before the fragment is created, which is why this is a
     * field initializer. Only a successful crop is uploaded; a cancelled or failed crop does
     * nothing.
     */
    ActivityResultLauncher<CropImageContractOptions> CropImageResultLauncher = registerForActivityResult(new CropImageContract(),
            result -> {
                if (result.isSuccessful()) {
                    uploadAvatar(result.getUriContent());
                }
            });

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey){
        setPreferencesFromResource(R.xml.pref, rootKey);

        // Photos stay out of the public gallery. allowMultiple(false) means the picker returns one
        // file, which is why onPhotosReturned reads only index 0.
        easyImage = new EasyImage.Builder(App.getContext())
                .setCopyImagesToPublicGalleryFolder(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setFolderName("imossos")
                .allowMultiple(false)
                .build();

        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        EditTextPreference idAlias = getPreferenceManager().findPreference("id_alias");
        if(idAlias != null && currentUser != null) {
            // The summary shows the Firebase display name, not the stored preference string.
            idAlias.setSummary(String.format(Locale.getDefault(), getString(R.string.settings_alias_text), currentUser.getDisplayName()));
            // Runs each time the edit dialog opens. It refills the field with the current Firebase
            // name, selects it so typing replaces it, and caps input at 24 characters.
            idAlias.setOnBindEditTextListener(editText -> {
                editText.setText(currentUser.getDisplayName());
                editText.selectAll();
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(24)});   // Max length
            });
        }

        EditTextPreference idEmail = getPreferenceManager().findPreference("id_email");
        if(idEmail != null && currentUser != null) {
            idEmail.setSummary(String.format(Locale.getDefault(), getString(R.string.settings_email_text), currentUser.getEmail()));
            // Email is shown for information only; the preference is disabled, so it never fires a
            // change.
            idEmail.setEnabled(false);
        }

        PreferenceAvatar idAvatar = getPreferenceManager().findPreference("id_avatar");
        if(idAvatar != null) {
            idAvatar.setOnPreferenceClickListener(preference -> {
                if(getActivity() != null) {
                    // Without the permissions, the chooser opens only from the permission
                    // callback once every one is granted.
                    if(hasPermissions()) {
                        easyImage.openChooser(this);
                    } else {
                        RequestPermissionResultLauncher.launch(PERMISSIONS);
                    }
                }
                // Returning false tells the preference framework the click was not consumed, so
                // its default click handling still runs.
                return false;
            });
        }

        ListPreference idLanguage = getPreferenceManager().findPreference("id_language");
        if(idLanguage != null) {
            // Shows entry 0 of the languages array unless the stored language is "ca", which shows
            // entry 1.
            String language = getResources().getStringArray(R.array.languages)[0];
            if(LocaleHelper.getLanguage(App.getContext()).equals("ca")) {
                language = getResources().getStringArray(R.array.languages)[1];
            }
            idLanguage.setSummary(String.format(Locale.getDefault(), getString(R.string.settings_language_text),language));
            // Returning false rejects the ListPreference write, so no shared-preference change
            // fires for id_language. LocaleHelper stores the choice instead, and listeners of
            // MessageEventLanguage rebuild their text.
            idLanguage.setOnPreferenceChangeListener((preference, o) -> {
                LocaleHelper.setLocale(App.getContext(), o.toString());
                EventBus.getDefault().post(new Utils.MessageEventLanguage());
                return false;
            });
        }

        Preference idCache = getPreferenceManager().findPreference("id_cache");
        if(idCache != null) {
            idCache.setOnPreferenceClickListener((preference) -> {
                // Glide requires clearMemory on the main thread and clearDiskCache off it, hence
                // the extra thread for the disk cache.
                Glide.get(App.getContext()).clearMemory();
                new Thread(() -> Glide.get(App.getContext()).clearDiskCache()).start();
                // Falls back to the application context when the fragment is already detached.
                File dir = (getContext() != null ? getContext() : App.getContext()).getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
                if(dir != null && dir.exists()) {
                    try {
                        // Removes the documents folder together with everything in it. A failure
                        // is only printed and the click still returns normally.
                        FileUtils.deleteDirectory(dir);
                        Log.e(TAG, "DIR CLEARED");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            });
        }
    }

    // Request Multiple permissions
    ActivityResultLauncher<String[]> RequestPermissionResultLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
            result -> {
                // A one-element array lets the lambdas below flip the flag, since a captured local
                // must be effectively final. Any single denial sets it to false.
                final boolean[] granted = {true};

                // Map.forEach exists only from API 24, so older devices walk the entry set
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    result.forEach((key, value) -> {
                        if (!value)
                            granted[0] = false;
                    });
                } else {
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (!entry.getValue())
                            granted[0] = false;
                    }
                }

                if (granted[0]) {
                    // The chooser opens only when no requested permission was refused; otherwise
                    // the click simply ends.
                    easyImage.openChooser(this);
                }
            });

    // Checking if ALL permissions contained in PERMISSIONS array are granted
    private boolean hasPermissions() {
        // Every permission of PERMISSIONS is required. One missing permission is enough to ask for
        // the whole array again.
        for (String permission : PERMISSIONS) {
            // Uses the application context, so the check works even after the fragment has been
            // detached.
            if (PermissionChecker.checkSelfPermission(App.getApplication(), permission) != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences preferences, final String key) {
        // Posted for every key, before any token work, so the immersive state is re-applied on
        // each settings write.
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
        if(currentUser != null) {
            // getIdToken(true) forces a fresh token from the network. The server calls below need
            // both this token and the messaging token. If either fetch fails, only alias, stealth
            // and in-touch are rolled back; other keys keep their new value.
            currentUser.getIdToken(true)
                    .addOnFailureListener(e -> {
                        switch (key) {
                            case "id_alias":
                                reinitAlias(preferences);
                                break;
                            case "id_stealth":
                                reinitStealth(preferences);
                                break;
                            case "id_inTouch":
                                reinitInTouch(preferences);
                                break;
                        }
                    })
                    .addOnSuccessListener(googleIdToken -> FirebaseMessaging.getInstance().getToken()
                            .addOnFailureListener(e -> {
                                switch (key) {
                                    case "id_alias":
                                        reinitAlias(preferences);
                                        break;
                                    case "id_stealth":
                                        reinitStealth(preferences);
                                        break;
                                    case "id_inTouch":
                                        reinitInTouch(preferences);
                                        break;
                                }
                            })
                            .addOnSuccessListener(firebaseToken -> {
                                switch (key) {
                                    case "id_alias":
                                        // Hands the new alias to uploadAlias, which updates
                                        // Firebase and then the server and rolls back on any
                                        // failure there.
                                        uploadAlias(preferences.getString(key, null), preferences);
                                        break;

                                    case "id_avatar":
                                        break;

                                    case "id_sound":
                                        break;

                                    case "id_stealth":
                                        // The server takes the flag as the string "true" or
                                        // "false", so a checked box becomes "true".
                                        String stealthMode = "false";
                                        if(preferences.getBoolean(key, false)) {
                                            stealthMode = "true";
                                        }

                                        Log.e(TAG, "CHANGED TO " + stealthMode);

                                        // Each change gets its own single-thread executor for the
                                        // blocking server call. The Handler on the main looper
                                        // brings the result back to the UI thread. A false return
                                        // reverts the checkbox; true announces
                                        // MessageEventStealth.
                                        ExecutorService executorStealth = Executors.newSingleThreadExecutor();
                                        Handler handlerStealth = new Handler(Looper.getMainLooper());
                                        String finalStealthMode = stealthMode;
                                        executorStealth.execute(() -> {
                                            if (App.getXML().setStealthMode(finalStealthMode, googleIdToken.getToken(), firebaseToken, LocaleHelper.getLanguage(App.getApplication()))) {
                                                handlerStealth.post(() -> EventBus.getDefault().post(new Utils.MessageEventStealth()));
                                            } else {
                                                handlerStealth.post(() -> reinitStealth(preferences));
                                            }
                                        });
                                        break;

                                    case "id_inTouch":
                                        String inTouchMode = "false";
                                        if(preferences.getBoolean(key, false)) {
                                            inTouchMode = "true";
                                        }

                                        ExecutorService executor = Executors.newSingleThreadExecutor();
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        String finalInTouchMode = inTouchMode;
                                        executor.execute(() -> {
                                            // Same pattern as stealth. On success, renewDelay on
                                            // NewsLetterLogic runs only when the user has switched
                                            // in-touch off.
                                            if (App.getXML().setMailingMode(finalInTouchMode, googleIdToken.getToken(), firebaseToken, LocaleHelper.getLanguage(App.getApplication()))) {
                                                handler.post(() -> {
                                                    if(finalInTouchMode.equals("false")) {
                                                        NewsLetterLogic.getInstance().renewDelay();
                                                    }
                                                });
                                            } else {
                                                // A false return from setMailingMode flips the
                                                // in-touch box back on the main thread.
                                                handler.post(() -> reinitInTouch(preferences));
                                            }
                                        });
                                        break;
                                    case "id_immersive":
                                        EventBus.getDefault().post(new Utils.MessageEventImmersive());
                                        break;
                                }
                            }));
        } else {
            // With no signed-in user nothing is sent, so the three server-backed keys are flipped
            // back at once.
            switch (key) {
                case "id_alias":
                    reinitAlias(preferences);
                    break;
                case "id_stealth":
                    reinitStealth(preferences);
                    break;
                case "id_inTouch":
                    reinitInTouch(preferences);
                    break;
            }
        }
    }

    public void reinitStealth(SharedPreferences preferences) {
        Log.e(TAG, "reinitStealth");
        // Unregister before toggling so that the reverting write is not seen as a new user change.
        // Otherwise it would start another server call and could roll back forever. setChecked
        // flips the box back to the value it had before the failed change. The listener comes back
        // only while resumed; a paused screen gets it back from onResume.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        CheckBoxPreference idStealth = getPreferenceManager().findPreference("id_stealth");
        if(idStealth != null) {
            idStealth.setChecked(!idStealth.isChecked());
        }
        if (isResumed())
            preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Same rollback as reinitStealth, applied to the id_inTouch checkbox.
     */
    public void reinitInTouch(SharedPreferences preferences) {
        Log.e(TAG, "reinitInTouch");
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        CheckBoxPreference idInTouch = getPreferenceManager().findPreference("id_inTouch");
        if(idInTouch != null) {
            idInTouch.setChecked(!idInTouch.isChecked());
        }
        if (isResumed())
            preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Rewrites the alias summary from the Firebase display name. The stored preference string
     * itself is left as it is; the listener is dropped only so that no write made here loops back.
     */
    public void reinitAlias(SharedPreferences preferences) {
        Log.e(TAG, "reinitAlias");
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        EditTextPreference idAlias = getPreferenceManager().findPreference("id_alias");
        if(idAlias != null && currentUser != null) {
            idAlias.setSummary(String.format(Locale.getDefault(), App.getContext().getString(R.string.settings_alias_text), currentUser.getDisplayName()));
        }
        if (isResumed())
            preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Called only after updateProfile and the server call have both succeeded, so the summary is
     * rebuilt from the user's display name at that point.
     */
    public void changeAlias(SharedPreferences preferences) {
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        EditTextPreference idAlias = getPreferenceManager().findPreference("id_alias");
        if(idAlias != null) {
            idAlias.setSummary(String.format(Locale.getDefault(), App.getContext().getString(R.string.settings_alias_text), currentUser.getDisplayName()));
        }
        if (isResumed())
            preferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Shows the local cropped file rather than the storage download URL, so the new picture
     * appears without another download.
     */
    public void changeAvatar(Uri uri) {
        PreferenceAvatar idAvatar = getPreferenceManager().findPreference("id_avatar");
        if(idAvatar != null) {
            idAvatar.load(App.getContext(), uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // EasyImage checks the request code itself and ignores results that are not its own.
        // requireActivity throws if the fragment is detached when the result arrives.
        easyImage.handleActivityResult(requestCode, resultCode, data, requireActivity(), new EasyImage.Callbacks() {
            @Override
            public void onCanceled(MediaSource source) {
            }

            @Override
            public void onImagePickerError(@NonNull Throwable error, @NonNull MediaSource source) {
                error.printStackTrace();
            }

            @Override
            public void onMediaFilesPicked(@NonNull MediaFile[] imageFiles, @NonNull MediaSource source) {
                // A picked photo goes straight to cropping; cancellation and picker errors end the
                // flow without any upload.
                onPhotosReturned(imageFiles);
            }
        });
    }

    private void onPhotosReturned(MediaFile[] imageFiles) {
        // Requests a 500 by 500 output with a locked aspect ratio and compression quality 90,
        // which is the file later uploaded as the profile picture.
        CropImageOptions options = new CropImageOptions();
        options.scaleType = CropImageView.ScaleType.CENTER_CROP;
        options.centerMoveEnabled = true;
        options.cropMenuCropButtonTitle = getString(R.string.crop);
        options.outputRequestHeight = 500;
        options.outputRequestWidth = 500;
        options.outputCompressQuality = 90;
        options.autoZoomEnabled = true;
        options.fixAspectRatio = true;
        options.guidelines = CropImageView.Guidelines.ON;
        // Only the first picked file is cropped; with allowMultiple(false) it is the only one.
        CropImageContractOptions cropImageContractOptions = new CropImageContractOptions(Uri.fromFile(imageFiles[0].getFile()), options);
        CropImageResultLauncher.launch(cropImageContractOptions);
    }

    /**
     * Chains a forced ID-token refresh, the messaging token, the Firebase displayName update, and
     * then the server setAlias call on a background thread. Each failure at any stage calls
     * reinitAlias. Only full success calls changeAlias, posts MessageEventAlias and shows the OK
     * toast.
     */
    private void uploadAlias(String alias, SharedPreferences preferences) {
        UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                .setDisplayName(alias)
                .build();

        if(currentUser != null) {
            currentUser.getIdToken(true)
                    .addOnSuccessListener(googleIdToken -> FirebaseMessaging.getInstance().getToken()
                            .addOnSuccessListener(firebaseToken -> currentUser.updateProfile(profileUpdates)
                                    .addOnSuccessListener(aVoid -> {
                                        ExecutorService executor = Executors.newSingleThreadExecutor();
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        executor.execute(() -> {
                                            // setAlias blocks, so it runs on the executor. Its
                                            // boolean picks the main-thread success path or
                                            // rollback path.
                                            if (App.getXML().setAlias(alias, googleIdToken.getToken(), firebaseToken, LocaleHelper.getLanguage(App.getApplication()))) {
                                                handler.post(() -> {
                                                    changeAlias(preferences);
                                                    EventBus.getDefault().post(new Utils.MessageEventAlias());
                                                    Toast.makeText(App.getContext(), R.string.changes_ok, Toast.LENGTH_SHORT).show();
                                                });
                                            } else {
                                                handler.post(() -> {
                                                    reinitAlias(preferences);
                                                    Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                                                });
                                            }
                                        });
                                    }).addOnFailureListener(e ->
                                            reinitAlias(preferences)))
                            .addOnFailureListener(e ->
                                    reinitAlias(preferences)))
                    .addOnFailureListener(e ->
                            reinitAlias(preferences));
        } else {
            reinitAlias(preferences);
        }
    }

    /**
     * Uploads the cropped image to users/<uid>/profile.jpg, replacing any earlier upload at that
     * path. It then fetches the download URL, sets it as the Firebase photo, and sends it to the
     * server. The preference was never written here, so failures only show the generic error toast
     * and roll nothing back.
     */
    private void uploadAvatar(Uri fileUri) {
        if(currentUser != null) {
            FirebaseStorage storage = FirebaseStorage.getInstance();
            StorageReference storageRef;

            storageRef = storage.getReference();

            StorageReference avatarReferencesRef = storageRef.child("users/" + currentUser.getUid() + "/profile.jpg");

            StorageMetadata metadata = new StorageMetadata.Builder().setContentType("image/jpg").build();

            UploadTask uploadTask = avatarReferencesRef.putFile(fileUri, metadata);

            uploadTask.addOnProgressListener(taskSnapshot -> {
                        // Progress is logged only. For example, 250 of 1000 bytes gives 100.0 ×
                        // 250 / 1000 = 25.0.
                        double progress = (100.0 * taskSnapshot.getBytesTransferred()) / taskSnapshot.getTotalByteCount();
                        Log.e(TAG, "Upload is " + progress + "% done");
                    }).addOnSuccessListener(taskSnapshot -> taskSnapshot.getStorage().getDownloadUrl()
                            .addOnSuccessListener(uri -> {
                                UserProfileChangeRequest profileUpdates = new UserProfileChangeRequest.Builder()
                                        .setPhotoUri(uri)
                                        .build();

                                // Checks the user again because this runs later, inside an
                                // asynchronous callback.
                                if(currentUser != null) {
                                    currentUser.getIdToken(true)
                                            .addOnSuccessListener(googleIdToken -> FirebaseMessaging.getInstance().getToken()
                                                    .addOnSuccessListener(firebaseToken -> currentUser.updateProfile(profileUpdates)
                                                            .addOnCompleteListener(task -> {
                                                                // updateProfile is checked through its completion
                                                                // listener. A failed task shows the error toast and
                                                                // skips the server call.
                                                                if (task.isSuccessful()) {
                                                                    ExecutorService executor = Executors.newSingleThreadExecutor();
                                                                    Handler handler = new Handler(Looper.getMainLooper());
                                                                    executor.execute(() -> {
                                                                        // The server receives the storage download URL. The
                                                                        // preference row, in contrast, is given the local
                                                                        // file URI.
                                                                        if (App.getXML().setAvatar(uri, googleIdToken.getToken(), firebaseToken, LocaleHelper.getLanguage(App.getApplication()))) {
                                                                            handler.post(() -> {
                                                                                Log.e("SetAvatar", "true");
                                                                                changeAvatar(fileUri);
                                                                                EventBus.getDefault().post(new Utils.MessageEventAvatar());
                                                                                Toast.makeText(App.getContext(), R.string.changes_ok, Toast.LENGTH_SHORT).show();
                                                                            });
                                                                        } else {
                                                                            handler.post(() -> {
                                                                                Log.e("SetAvatar_error", "false");
                                                                                Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                                                                            });
                                                                        }
                                                                    });

                                                                } else {
                                                                    Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                                                                }
                                                            })).addOnFailureListener(e ->
                                                            Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show()))
                                            .addOnFailureListener(e ->
                                                    Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show());
                                } else {
                                    Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
                                }
                            }).addOnFailureListener(e ->
                                    Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show()))
                    .addOnFailureListener(exception ->
                            Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show());
        } else {
            Toast.makeText(App.getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registration here pairs with removal in onPause, so preference writes reach this fragment
     * only while it is resumed. The reinit methods rely on this through isResumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause so no change callback arrives while the fragment is
        // pausing.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Nullable
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Fragment parentFragment = this.getParentFragment();

        // Applies only to an exit while the parent fragment is being removed; every other
        // transition keeps the normal animation.
        if (!enter && parentFragment != null && parentFragment.isRemoving()) {
            // Ensure that this child fragment isn't animated out since the parent is being removed.
            Animation doNothing = new AlphaAnimation(1, 1);
            // An alpha of 1 to 1 keeps the child fully visible for as long as the parent's exit
            // runs.
            doNothing.setDuration(getNextAnimationDuration(parentFragment, DEFAULT_CHILD_ANIMATION_DURATION));
            return doNothing;
        }

        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            // Attempt to get the resource ID of the next animation that
            // will be applied to the given fragment.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            // The field is not public, so it must be made accessible before it can be read.
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(fragment);
            // If the field holds no valid animation id, loading throws
            // Resources.NotFoundException. The catch below then returns the default.
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);

            // ...and if it can be loaded, return that animation's duration
            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        } catch (NoSuchFieldException | IllegalAccessException | Resources.NotFoundException ex) {
            // A missing field, blocked access or unknown resource all fall back to defValue, so
            // the child still holds for 500 ms by default.
            Log.w(TAG, "Unable to load next animation from parent.", ex);
            return defValue;
        }
    }
}
