/*
 * Shows one of many server-backed lists in a RecyclerView, with the kind picked by the integer
 * from argument, and turns taps on rows into dialogs, downloads, media playback or test sessions.
 * onCreateView installs the adapter for from, and getData gets a refreshed Firebase ID token and a
 * messaging token before loading rows on a worker thread, from a JSON source or from Firebase
 * Storage. Results are posted back to the main thread, which fills the adapter or shows the empty
 * view. Test flows chain activity result launchers, and fields such as module, topic, test and
 * selected_extradoc carry state from one callback to the next.
 */
package com.lorrolio.apps.igub2.fragments;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.ListResult;
import com.google.firebase.storage.StorageReference;
import com.google.gson.Gson;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.activities.CollapsingTopicsActivity;
import com.lorrolio.apps.igub2.activities.CorrectionsActivity;
import com.lorrolio.apps.igub2.activities.TestActivity;
import com.lorrolio.apps.igub2.activities.TestOptionsFloatingActivity;
import com.lorrolio.apps.igub2.activities.UserInfoActivity;
import com.lorrolio.apps.igub2.objects.ArrayMediaItems;
import com.lorrolio.apps.igub2.objects.ArrayPlayModesItems;
import com.lorrolio.apps.igub2.objects.Classification;
import com.lorrolio.apps.igub2.objects.ExtraCode;
import com.lorrolio.apps.igub2.objects.ExtraDoc;
import com.lorrolio.apps.igub2.objects.ExtraSigla;
import com.lorrolio.apps.igub2.objects.ExtraSize;
import com.lorrolio.apps.igub2.objects.ExtraTerm;
import com.lorrolio.apps.igub2.objects.ExtraWeight;
import com.lorrolio.apps.igub2.objects.MyMedia;
import com.lorrolio.apps.igub2.objects.New;
import com.lorrolio.apps.igub2.objects.NewsLetterLogic;
import com.lorrolio.apps.igub2.objects.PENDING_SETTEST;
import com.lorrolio.apps.igub2.objects.Payment;
import com.lorrolio.apps.igub2.objects.PlayMode;
import com.lorrolio.apps.igub2.objects.Push;
import com.lorrolio.apps.igub2.objects.Results;
import com.lorrolio.apps.igub2.objects.Test;
import com.lorrolio.apps.igub2.objects.TestOptions;
import com.lorrolio.apps.igub2.objects.Topic;
import com.lorrolio.apps.igub2.rvas.RVA_Classification;
import com.lorrolio.apps.igub2.rvas.RVA_Codes;
import com.lorrolio.apps.igub2.rvas.RVA_Documents;
import com.lorrolio.apps.igub2.rvas.RVA_Historico;
import com.lorrolio.apps.igub2.rvas.RVA_Medias;
import com.lorrolio.apps.igub2.rvas.RVA_ModuleMenu;
import com.lorrolio.apps.igub2.rvas.RVA_Modules;
import com.lorrolio.apps.igub2.rvas.RVA_News;
import com.lorrolio.apps.igub2.rvas.RVA_Payments;
import com.lorrolio.apps.igub2.rvas.RVA_Pushs;
import com.lorrolio.apps.igub2.rvas.RVA_Siglas;
import com.lorrolio.apps.igub2.rvas.RVA_Sizes;
import com.lorrolio.apps.igub2.rvas.RVA_Terms;
import com.lorrolio.apps.igub2.rvas.RVA_Topics;
import com.lorrolio.apps.igub2.rvas.RVA_Weights;
import com.lorrolio.apps.igub2.services.MusicService;
import com.lorrolio.apps.igub2.utils.LocaleHelper;
import com.lorrolio.apps.igub2.utils.MarginDecorationList;
import com.lorrolio.apps.igub2.utils.Utils;

import io.paperdb.Paper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import jp.wasabeef.recyclerview.animators.LandingAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the row listener of every adapter it may host plus the dialog listener, so one
 * instance answers all taps and dialog buttons. The adapter, what getData loads, the reload and
 * search menu and the empty text are each chosen by a switch on from. A new list kind therefore
 * needs a matching case in onCreateView, getData, renew, showEmpty and onCreateOptionsMenu, or it
 * gets no adapter, no load and no menu.
 */
public class FRAG_LIST extends Fragment implements RVA_Documents.OnListFragmentInteractionListener, RVA_Sizes.OnListFragmentInteractionListener,
        RVA_Weights.OnListFragmentInteractionListener, RVA_Terms.OnListFragmentInteractionListener, RVA_Siglas.OnListFragmentInteractionListener, RVA_Codes.OnListFragmentInteractionListener,
        RVA_ModuleMenu.OnListFragmentInteractionListener, RVA_News.OnListFragmentInteractionListener, RVA_Pushs.OnListFragmentInteractionListener,
        RVA_Topics.OnListFragmentInteractionListener, RVA_Medias.OnListFragmentInteractionListener, RVA_Historico.OnListFragmentInteractionListener,
        RVA_Modules.OnListFragmentInteractionListener, RVA_Payments.OnListFragmentInteractionListener, RVA_Classification.OnListFragmentInteractionListener, FRAG_DIALOG.OnFragmentDialogInteractionListener {

    //region Vars
    private static final int DEFAULT_CHILD_ANIMATION_DURATION = 500;
    private static final int DELAY_0 = 0;
    /**
     * DELAY_100 is the remove animation length and the delay renew passes to getData. DELAY_250 is
     * the add animation length and the delay of the first load. The delay only postpones the JSON
     * and document loads; the server list loads start as soon as both tokens are known.
     */
    private static final int DELAY_100 = 100;
    private static final int DELAY_250 = 250;
    private static final String TAG = "FRAG_LIST";
    /**
     * Used together for module 96 exam topics after a mode is chosen: 100 questions in 25 minutes,
     * sent as "1500" seconds with a 1500000 ms timer.
     */
    static final int MAX_QUESTIONS = 100;
    static final int PSICO_EXAM_TIME_MINUTES = 25;

    /**
     * Static, so every instance shares it, and it is rebuilt in each onCreate. onCreateView adds
     * it to every list except news (from 2).
     */
    private static MarginDecorationList marginDecorationList;
    /**
     * Four drawables; showEmpty picks one at random each time the empty view appears.
     */
    private static final int[] PEOPLE = new int[]{R.drawable.alex, R.drawable.francesc, R.drawable.dario, R.drawable.alberto};
    /**
     * Option tables indexed by the position a dialog or option screen returns: n_questions holds
     * question counts, n_time minutes. n_time[5] is 9999, used only for the NO_TIME mode. A
     * position past the end of a table throws ArrayIndexOutOfBoundsException.
     */
    static final int[] n_questions = new int[]{10, 25, 50, 75};
    static final int[] n_time = new int[]{5, 10, 15, 30, 60, 9999};
    /**
     * A chosen position p becomes n_modes[p], both in the TEST_M dialog and in the games option
     * screen, so the offered play modes are read in this order. Seven entries, so positions 0 to 6
     * are valid.
     */
    static final int[] n_modes = new int[]{Test.MODE.NORMAL, Test.MODE.TRAINING, Test.MODE.DIFFICULT, Test.MODE.RECENTS, Test.MODE.LESS_VIEW, Test.MODE.CRIPTO, Test.MODE.NO_TIME};
    /**
     * Parallel tables: one position picks both a question count and a time in minutes. Position 0
     * gives 10 questions in 1 minute, position 1 gives 25 in 5, position 2 gives 50 in 10.
     */
    static final int[] n_questions_time_q = new int[]{10, 25, 50};
    static final int[] n_questions_time_t = new int[]{1, 5, 10};
    /**
     * Parallel tables for module 96. Position 2 gives 40 questions in 20 minutes, the pair also
     * used directly for that module's simulation topics.
     */
    static final int[] n_questions_time_q_special_psicos = new int[]{10, 25, 40};
    static final int[] n_questions_time_t_special_psicos = new int[]{5, 12, 20};

    /**
     * Registered in createLaunchers, which onCreate calls. Each result callback continues a flow
     * that another method started with launch.
     */
    ActivityResultLauncher<Intent> RepeatTestLauncher;
    ActivityResultLauncher<Intent> WaitingForSendTestLauncher;
    ActivityResultLauncher<Intent> WaitingForFinishTest;
    ActivityResultLauncher<Intent> WaitingForQuestionsTimeOptionsLauncher;
    ActivityResultLauncher<Intent> WaitingForTimeOptionsLauncher;
    ActivityResultLauncher<Intent> WaitingForQuestionsOptionsLauncher;
    ActivityResultLauncher<Intent> WaitingForGamesOptionsLauncher;
    ActivityResultLauncher<Intent> PaymentResultLauncher;
    ActivityResultLauncher<Intent> OpenPaymentResultLauncher;

    /**
     * Set by a tap on a document row and read later by the dialog callbacks, downloadFile and
     * deleteDocument. It stays the last tapped document until another row is tapped.
     */
    private ExtraDoc selected_extradoc = null;

    /**
     * Created in onCreateView; the loaders, event handlers and menu actions all reach the current
     * adapter through this view.
     */
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    /**
     * The empty view: empty_content holds a random picture (people_icon) and a text block
     * (content_text_empty) whose empty_text changes with from.
     */
    private RelativeLayout empty_content;
    private RelativeLayout content_text_empty;
    private TextView empty_text;
    private ImageView people_icon;

    /**
     * Placeholder animation shown by showLoading for every list kind except the module menus,
     * which use progressBar.
     */
    private ShimmerFrameLayout shimmerContainer;

    /**
     * Created lazily by showProgressDialog and set back to null by hideProgressDialog, so each
     * show after a hide builds a new dialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Each of these points at this fragment while it is attached. onCreateView hands them to the
     * adapters it creates.
     */
    private RVA_ModuleMenu.OnListFragmentInteractionListener mListener_menu;
    private RVA_Codes.OnListFragmentInteractionListener mListener_codes;
    private RVA_Siglas.OnListFragmentInteractionListener mListener_siglas;
    private RVA_Terms.OnListFragmentInteractionListener mListener_terms;
    private RVA_Sizes.OnListFragmentInteractionListener mListener_sizes;
    private RVA_Weights.OnListFragmentInteractionListener mListener_weights;
    private RVA_Documents.OnListFragmentInteractionListener mListener_docs;
    private RVA_News.OnListFragmentInteractionListener mListener_news;
    private RVA_Topics.OnListFragmentInteractionListener mListener_topics;
    private RVA_Medias.OnListFragmentInteractionListener mListener_medias;
    private RVA_Pushs.OnListFragmentInteractionListener mListener_pushs;
    private RVA_Modules.OnListFragmentInteractionListener mListener_modules;
    private RVA_Payments.OnListFragmentInteractionListener mListener_payments;
    private RVA_Historico.OnListFragmentInteractionListener mListener_historico;
    private RVA_Classification.OnListFragmentInteractionListener mListener_clasificaciones;

    /**
     * Holds a test waiting for the TEST_10 confirmation. checkBeforeStartTest sets it, the
     * positive button starts it and the negative button clears it.
     */
    private Test test;
    /**
     * Selects the list kind for the whole fragment. It is read from the arguments in onCreate and
     * not assigned anywhere else.
     */
    private int from;
    /**
     * Sent as the first argument of the classification request. It is 0 when the arguments do not
     * contain it, since Bundle.getInt defaults to 0.
     */
    private int position;
    /**
     * Comes from the arguments or from the last tapped module row. Later dialog, launcher and test
     * callbacks read it, so it has to be set before those flows start.
     */
    private com.lorrolio.apps.igub2.objects.Module module;
    /**
     * Comes from the arguments or from the last tapped topic. generateTest and the option
     * launchers read its id, title, description, exam and simulation fields.
     */
    private Topic topic;

    /**
     * Current choices while a test is being set up. They start at 25 questions, 5 minutes, the
     * first mode, and 10 questions with 1 minute. Each option callback overwrites one of them
     * before calling generateTest.
     */
    private int t_q = n_questions[1];
    private int t_t = n_time[0];
    private int t_m = n_modes[0];
    private int t_q_t_q = n_questions_time_q[0];
    private int t_q_t_t = n_questions_time_t[0];

    /**
     * Classification period picked in the FILTER dialog and sent by getClassification. It stays 0
     * until a choice is made.
     */
    private int interval = 0;

    /**
     * True between showLoading and hideLoading. The reload, filter and search actions do nothing
     * while it is set.
     */
    private boolean loading = false;
    //endregion

    public static class DATA {
        public static final String STATE_isPendingShowTimeOutAlert = "kk";
        public static final String STATE_isPendingCloseTimeOutAlert = "ll";
        public static final String STATE_isPendingShowHistoricalFragment = "zz";
        public static final String STATE_isPendingCloseTestFinish = "zz";
        public static final String STATE_isTestGet = "aa";
        public static final String STATE_isTestStarted = "bb";
        public static final String STATE_isTestFinished = "cc";
        public static final String STATE_isPaused = "ww";

        /**
         * Static, so the values are shared by every instance and outlive any one fragment. In this
         * class only isVisible is written, in onResume and onPause, and only pending_alert, in
         * showMyDialog.
         */
        public static boolean isTestGet;
        public static boolean isTestStarted;
        public static boolean isTestFinished;
        public static boolean isVisible;
        public static boolean isPaused;
        public static boolean isPendingShowTimeOutAlert;
        public static boolean isPendingCloseTimeOutAlert;
        public static boolean isPendingCloseTestFinish;
        public static boolean isPendingShowHistoricalFragment;

        /**
         * Id of the last dialog requested while the fragment was not visible. Only the id is kept,
         * not the texts, and a newer request replaces an older one.
         */
        public static int pending_alert;
    }

    //region Override
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below get
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
        // Activity result launchers must be registered before the fragment reaches STARTED, which
        // is why this runs in onCreate and not when a flow begins.
        createLaunchers();

        // The download service and the receiver serve the document list. The receiver gets every
        // ACTION_DOWNLOAD_COMPLETE broadcast, and checkDownloadStatus looks each one up by id.
        downloadManager = (DownloadManager) App.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        requireActivity().registerReceiver(onDownloadComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        // Lets onCreateOptionsMenu add the reload, filter and search actions.
        setHasOptionsMenu(true);

        // from is always read from the arguments. module and topic stay null unless the matching
        // newInstance overload was used, and the topic, media and test flows read them without a
        // null check.
        if (getArguments() != null) {
            from = getArguments().getInt("from");
            position = getArguments().getInt("position");
            module = (com.lorrolio.apps.igub2.objects.Module) getArguments().getSerializable("module");
            topic = (Topic) getArguments().getSerializable("topic");
            Log.e(TAG, "HOLA SOC EL FRAGMENT: " + from);
        }

        // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged. Each margin is
        // therefore the dimension resource's pixel size truncated to int, passed in the order
        // fab_margin_24, 16, 24, 16.
        marginDecorationList = new MarginDecorationList((int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fab_margin_24),
                getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fab_margin_16),
                        getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fab_margin_24),
                        getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.fab_margin_16),
                        getResources().getDisplayMetrics()));
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from onCreate. requireActivity throws if the fragment is no
        // longer attached at this point.
        EventBus.getDefault().unregister(this);
        requireActivity().unregisterReceiver(onDownloadComplete);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Cleared so that showMyDialog stores a dialog id in DATA.pending_alert instead of showing
        // the dialog while paused.
        DATA.isVisible = false;
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The empty-state views come from the same layout; empty_text is looked up inside
        // empty_content.
        recyclerView = view.findViewById(R.id.list);
        progressBar = view.findViewById(R.id.progressBar);
        people_icon = view.findViewById(R.id.empty_icon);
        content_text_empty = view.findViewById(R.id.empty_text_content);
        shimmerContainer = view.findViewById(R.id.shimmer_view_container);
        empty_content = view.findViewById(R.id.empty_content);
        empty_text = empty_content.findViewById(R.id.empty_text);

        // Declares a fixed-size list. Item adds use an overshooting landing animation of 250 ms,
        // and removes take 100 ms.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new LandingAnimator(new OvershootInterpolator(2f)));
        recyclerView.getItemAnimator().setAddDuration(DELAY_250);
        recyclerView.getItemAnimator().setRemoveDuration(DELAY_100);

        // Each case installs an empty adapter of the kind from names, adds the margin decoration
        // except for news, and starts the first load after 250 ms. A from value not listed gets no
        // adapter and no load. The same codes must stay in sync with renew, because renew casts
        // the adapter to the type chosen here.
        switch (from) {

            case 1:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                recyclerView.setAdapter(new RVA_ModuleMenu(new ArrayList<>(), mListener_menu));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 6:
                recyclerView.setAdapter(new RVA_Modules(new ArrayList<>(), mListener_modules));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 7:
                recyclerView.setAdapter(new RVA_Payments(new ArrayList<>(), mListener_payments));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 2:
                recyclerView.setAdapter(new RVA_News(new ArrayList<>(), mListener_news));
                getData(DELAY_250);
                break;
            case 23:
                recyclerView.setAdapter(new RVA_Pushs(new ArrayList<>(), mListener_pushs));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 3:
                recyclerView.setAdapter(new RVA_Historico(new ArrayList<>(), mListener_historico));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 4:
                recyclerView.setAdapter(new RVA_Classification(new ArrayList<>(), mListener_clasificaciones));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 24:
            case 25:
                // The topic, extras and media adapters also receive from; 24 and 25 share
                // RVA_Topics, and 33 and 34 share RVA_Medias.
                recyclerView.setAdapter(new RVA_Topics(new ArrayList<>(), from, mListener_topics));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 26:
                recyclerView.setAdapter(new RVA_Terms(new ArrayList<>(), from, mListener_terms));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 30:
                recyclerView.setAdapter(new RVA_Sizes(new ArrayList<>(), from, mListener_sizes));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 35:
                recyclerView.setAdapter(new RVA_Weights(new ArrayList<>(), from, mListener_weights));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 29:
                recyclerView.setAdapter(new RVA_Siglas(new ArrayList<>(), from, mListener_siglas));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 27:
                recyclerView.setAdapter(new RVA_Codes(new ArrayList<>(), from, mListener_codes));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 28:
                recyclerView.setAdapter(new RVA_Documents(new ArrayList<>(), from, mListener_docs));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
            case 33:
            case 34:
                recyclerView.setAdapter(new RVA_Medias(new ArrayList<>(), from, mListener_medias));
                recyclerView.addItemDecoration(marginDecorationList);
                getData(DELAY_250);
                break;
        }

        return view;
    }

    /**
     * Hides the empty view, shows the loader and then needs a signed-in user. Without one, or when
     * either token request fails, it ends with the empty view. getIdToken(true) forces a fresh ID
     * token, and the messaging token is fetched next, before any case runs, even for the JSON
     * lists that do not use either token.
     */
    private void getData(int delay) {

        hideEmpty();
        showLoading();

        if (FirebaseAuth.getInstance().getCurrentUser() != null) {

            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {

                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {

                    // Dispatches on from. Every branch is written to end with hideLoading plus
                    // either an adapter update or showEmpty.
                    switch (from) {

                        case 1:
                        case 51:
                        case 52:
                        case 53:
                        case 54:
                        case 55:
                            getMenu(tokenResult.getToken(), fcm_token, from);
                            break;
                        case 6:
                            getModules(tokenResult.getToken(), fcm_token, from);
                            break;
                        case 3:
                            getHistorical(tokenResult.getToken(), fcm_token);
                            break;
                        case 7:
                            getPayments(tokenResult.getToken(), fcm_token);
                            break;
                        case 2:
                        case 23:
                            getNewsOrPushs(tokenResult.getToken(), fcm_token);
                            break;
                        case 4:
                            getClassification(tokenResult.getToken(), fcm_token);
                            break;
                        case 24:
                            getTopics(tokenResult.getToken(), fcm_token);
                            break;
                        case 25:
                            getTopicsPre(tokenResult.getToken(), fcm_token);
                            break;
                        case 26:
                            // This Handler is made inside a Task success callback, which runs on
                            // the main thread by default, so the delayed request starts on the
                            // main thread after delay ms.
                            new Handler().postDelayed(() -> App.getJSON().getTerms(recyclerView.getContext(), (success, jSONArray, error_code) -> {

                                ArrayList<ExtraTerm> terms = new ArrayList<>();
                                // A failed request and an empty array both end in the empty view.
                                // A row that fails as a JSON object is logged and skipped, so the
                                // list can be shorter than the array.
                                if (success && jSONArray.length() > 0) {

                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = jSONArray.getJSONObject(i);
                                            terms.add(new Gson().fromJson(jsonObject.toString(), ExtraTerm.class));
                                            Log.e(TAG, jSONArray.get(i).toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    // Skips the update when the installed adapter is of another
                                    // type.
                                    if (recyclerView.getAdapter() instanceof RVA_Terms) {
                                        ((RVA_Terms) recyclerView.getAdapter()).update(terms);
                                    }

                                } else {
                                    showEmpty();
                                }
                                hideLoading();
                            }), delay);
                            break;
                        case 27:
                            // Same steps as the terms case: each row is parsed with Gson into an
                            // ExtraCode, and the list goes to RVA_Codes or the empty view shows.
                            new Handler().postDelayed(() -> App.getJSON().getCodes(recyclerView.getContext(), (success, jSONArray, error_code) -> {

                                ArrayList<ExtraCode> codes = new ArrayList<>();
                                if (success && jSONArray.length() > 0) {

                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = jSONArray.getJSONObject(i);
                                            codes.add(new Gson().fromJson(jsonObject.toString(), ExtraCode.class));
                                            Log.e(TAG, jSONArray.get(i).toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    if (recyclerView.getAdapter() instanceof RVA_Codes) {
                                        ((RVA_Codes) recyclerView.getAdapter()).update(codes);
                                    }

                                } else {
                                    showEmpty();
                                }
                                hideLoading();
                            }), delay);
                            break;
                        case 29:
                            // Same steps, parsing ExtraSigla rows for RVA_Siglas.
                            new Handler().postDelayed(() -> App.getJSON().getSiglas(recyclerView.getContext(), (success, jSONArray, error_code) -> {

                                ArrayList<ExtraSigla> siglas = new ArrayList<>();
                                if (success && jSONArray.length() > 0) {

                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = jSONArray.getJSONObject(i);
                                            siglas.add(new Gson().fromJson(jsonObject.toString(), ExtraSigla.class));
                                            Log.e(TAG, jSONArray.get(i).toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    if (recyclerView.getAdapter() instanceof RVA_Siglas) {
                                        ((RVA_Siglas) recyclerView.getAdapter()).update(siglas);
                                    }

                                } else {
                                    showEmpty();
                                }
                                hideLoading();
                            }), delay);
                            break;
                        case 30:
                            // Same steps, parsing ExtraSize rows for RVA_Sizes.
                            new Handler().postDelayed(() -> App.getJSON().getSizes(recyclerView.getContext(), (success, jSONArray, error_code) -> {

                                ArrayList<ExtraSize> sizes = new ArrayList<>();
                                if (success && jSONArray.length() > 0) {

                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = jSONArray.getJSONObject(i);
                                            sizes.add(new Gson().fromJson(jsonObject.toString(), ExtraSize.class));
                                            Log.e(TAG, jSONArray.get(i).toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    if (recyclerView.getAdapter() instanceof RVA_Sizes) {
                                        ((RVA_Sizes) recyclerView.getAdapter()).update(sizes);
                                    }

                                } else {
                                    showEmpty();
                                }
                                hideLoading();
                            }), delay);
                            break;
                        case 35:
                            // Same steps, parsing ExtraWeight rows for RVA_Weights.
                            new Handler().postDelayed(() -> App.getJSON().getWeights(recyclerView.getContext(), (success, jSONArray, error_code) -> {

                                ArrayList<ExtraWeight> weights = new ArrayList<>();
                                if (success && jSONArray.length() > 0) {

                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = jSONArray.getJSONObject(i);
                                            weights.add(new Gson().fromJson(jsonObject.toString(), ExtraWeight.class));
                                            Log.e(TAG, jSONArray.get(i).toString());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }

                                    if (recyclerView.getAdapter() instanceof RVA_Weights) {
                                        ((RVA_Weights) recyclerView.getAdapter()).update(weights);
                                    }

                                } else {
                                    showEmpty();
                                }
                                hideLoading();
                            }), delay);
                            break;
                        case 33:
                            getMedias(tokenResult.getToken(), fcm_token);
                            break;
                        case 34:
                            getMediasPre(tokenResult.getToken(), fcm_token);
                            break;
                        case 28:
                            new Handler().postDelayed(() -> {

                                // Checks the user again after the delay. It stops without touching
                                // the loader when the fragment has been detached, since onDetach
                                // sets mListener_docs to null.
                                if (FirebaseAuth.getInstance().getCurrentUser() != null) {

                                    if (mListener_docs == null)
                                        return;

                                    FirebaseStorage storage = FirebaseStorage.getInstance();
                                    // Lists every file under apps/<app_id>/documents in Firebase
                                    // Storage, where app_id is an integer resource.
                                    StorageReference listRef = storage.getReference().child("apps/" + getResources().getInteger(R.integer.app_id) + "/documents");
                                    Log.e(TAG, "apps/" + getResources().getInteger(R.integer.app_id) + "/documents");
                                    Task<ListResult> listTask = listRef.listAll();
                                    final ArrayList<ExtraDoc> docs = new ArrayList<>();
                                    // counter_docs is a field, reset here and incremented once for
                                    // each item whose URL and metadata both arrive. It is compared
                                    // with size to know when the last answer came in.
                                    counter_docs = 0;

                                    listTask.addOnSuccessListener(listResult -> {
                                        Log.e(TAG, "size: " + listResult.getItems().size());
                                        // An empty folder shows the empty view straight away.
                                        if (listResult.getItems().size() < 1) {
                                            hideLoading();
                                            showEmpty();
                                        } else {
                                            final int size = listResult.getItems().size();
                                            for (StorageReference item : listResult.getItems()) {
                                                // Each item makes two requests in sequence: the
                                                // download URL, then the metadata. Only the metadata
                                                // success adds the item to docs. Answers can come
                                                // back in any order, which is why the list is sorted
                                                // only at the end.
                                                item.getDownloadUrl().addOnSuccessListener(uri -> item.getMetadata().addOnSuccessListener(metadata -> {
                                                    Log.e(TAG, item.getName() + " -- " + metadata.getContentType());
                                                    Log.e(TAG, Utils.format.format(metadata.getCreationTimeMillis()));
                                                    Log.e(TAG, Utils.format.format(metadata.getUpdatedTimeMillis()));
                                                    Log.e(TAG, metadata.getSizeBytes() + " bytes");
                                                    boolean downloaded;

                                                    // Falls back to the application context when the
                                                    // fragment is detached by the time the answer
                                                    // arrives.
                                                    Context context = getContext() != null ? getContext() : App.getContext();
                                                    // A document counts as downloaded when a file with
                                                    // the same name exists in the app's external
                                                    // Documents folder, the same place downloadFile
                                                    // saves to.
                                                    File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), metadata.getName());
                                                    Log.e(TAG, file.getAbsolutePath());
                                                    if (file.exists()) {
                                                        downloaded = true;
                                                        Log.e(TAG, "LO TENEMOS!!!!");
                                                    } else {
                                                        downloaded = false;
                                                    }

                                                    counter_docs++;
                                                    docs.add(new ExtraDoc(metadata.getName(), metadata.getContentType(), metadata.getCreationTimeMillis(), metadata.getSizeBytes(), uri, downloaded));
                                                    // Once every document has answered, sort by creation date and show the list
                                                    if (counter_docs == size) {
                                                        // Sorts newest first: a document created at 200 ms
                                                        // goes before one created at 100 ms. Equal times
                                                        // keep the order in which the answers arrived, since
                                                        // Collections.sort is stable.
                                                        Collections.sort(docs, (ed1, ed2) -> {
                                                            if (ed1.timestamp_creation > ed2.timestamp_creation)
                                                                return -1;
                                                            else if (ed1.timestamp_creation < ed2.timestamp_creation)
                                                                return 1;
                                                            else
                                                                return 0;
                                                        });
                                                        hideLoading();
                                                        if (recyclerView.getAdapter() instanceof RVA_Documents) {
                                                            ((RVA_Documents) recyclerView.getAdapter()).update(docs);
                                                        }
                                                    }

                                                }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(@NonNull Exception e) {
                                                        // A failure for any single item replaces the list
                                                        // with the empty view. That item never increments
                                                        // counter_docs, so the sort-and-show branch does not
                                                        // run for that load.
                                                        Log.e(TAG, e.getLocalizedMessage() + "_");
                                                        hideLoading();
                                                        showEmpty();
                                                    }
                                                }));
                                            }
                                        }
                                    }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            // The listing itself failed, for example on a network
                                            // error or denied access.
                                            Log.e(TAG, e.getLocalizedMessage() + "_");
                                            hideLoading();
                                            showEmpty();
                                        }
                                    });
                                }
                            }, delay);
                            break;
                    }

                }).addOnFailureListener(e -> {
                    // A failed messaging token leaves the list empty, with the empty view shown.
                    hideLoading();
                    showEmpty();
                });

            }).addOnFailureListener(e -> {
                hideLoading();
                showEmpty();
            });

        } else {
            // Without a signed-in user nothing is requested.
            hideLoading();
            showEmpty();
        }
    }
    //endregion

    private static int compareDocsByName(ExtraDoc one, ExtraDoc other) {
        return one.name.compareToIgnoreCase(other.name);
    }

    //region EventBus Subscribe
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageRenewHistorical event) {
        // MessageRenewHistorical is posted two seconds after a submitted test's results come in;
        // only a historical list reloads.
        if (recyclerView.getAdapter() instanceof RVA_Historico) {
            Log.e(TAG, "MessageRenewHistorical");
            renew();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendNewMediaIsBuffering event) {
        // Passes the player's buffering state to the media list with the item position from the
        // event; other list kinds ignore it.
        if (recyclerView.getAdapter() instanceof RVA_Medias) {
            ((RVA_Medias) recyclerView.getAdapter()).setAllStopAndBuffer(event.position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendNewMediaIsPlaying event) {
        // Same forwarding for the playing state.
        if (recyclerView.getAdapter() instanceof RVA_Medias) {
            ((RVA_Medias) recyclerView.getAdapter()).setAllStopAndPlay(event.position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendNewMediaIsPaused event) {
        // Same forwarding for the paused state.
        if (recyclerView.getAdapter() instanceof RVA_Medias) {
            ((RVA_Medias) recyclerView.getAdapter()).setAllStopAndPause(event.position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.SendAllMediaIsStopped event) {
        // Every media row is set to stopped; no position is involved.
        if (recyclerView.getAdapter() instanceof RVA_Medias) {
            Log.e(TAG, "Modifiquem llistat a tots stop");
            ((RVA_Medias) recyclerView.getAdapter()).setAllStop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Utils.MessageEventPurchase event) {
        Log.e(TAG, "Event Received");

        // A purchase reloads only the module menus (1 and 51 to 55), the modules list (6) and the
        // payments list (7).
        if ((from == 1) || (from == 6) || (from == 7) || (from == 51) || (from == 52) || (from == 53) || (from == 54) || (from == 55)) {
            renew();
        }
    }
    //endregion

    private void renew() {
        // Clears the adapter first, so the old rows disappear at once, then reloads after 100 ms.
        // Each cast expects the adapter type that onCreateView installed for the same from.
        switch (from) {

            case 1:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                if (recyclerView.getAdapter() != null) {
                    Log.e(TAG, "ESBORREM LLISTA DE " + from);
                    ((RVA_ModuleMenu) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 6:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Modules) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 7:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Payments) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 3:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Historico) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 4:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Classification) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 26:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Terms) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 27:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Codes) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 29:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Siglas) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 35:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Weights) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 30:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Sizes) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 28:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Documents) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 24:
            case 25:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Topics) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 33:
            case 34:
                // For media lists the player is told to refresh before the list is cleared.
                EventBus.getDefault().post(new Utils.SendRefreshPlayer());
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Medias) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 2:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_News) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
            case 23:
                if (recyclerView.getAdapter() != null) {
                    ((RVA_Pushs) recyclerView.getAdapter()).clear();
                }
                getData(DELAY_100);
                break;
        }
    }

    //region Alerts
    @Override
    public void onResume() {
        super.onResume();
        // Once visible again, showMyDialog shows dialogs directly instead of storing their id.
        DATA.isVisible = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows a non-cancelable FRAG_DIALOG tagged with its id. Its buttons call back into this
     * fragment's onDialog methods with the same id. A NEWSLETTER_DIALOG is also recorded as shown
     * in NewsLetterLogic. When the fragment is not visible, only the id is saved in
     * DATA.pending_alert and the texts are dropped.
     */
    public void showMyDialog(int id, String title, String text, boolean singlebutton, ArrayList<String> items, String ok, String ko) {
        if (DATA.isVisible) {
            FRAG_DIALOG dialog = FRAG_DIALOG.newInstance(id, title, text, singlebutton, items, ok, ko);
            dialog.setCancelable(false);
            dialog.setListener(this);
            dialog.show(getChildFragmentManager(), String.valueOf(id));
            if (id == Utils.DIALOG.NEWSLETTER_DIALOG) {
                NewsLetterLogic.getInstance().setShown();
            }
        } else {
            DATA.pending_alert = id;
        }
    }
    //endregion

    //region Interface dialog listener
    @Override
    public void onDialogPositiveClick(int id) {
        Log.e(TAG, "dialog:" + id);
        // Every button first posts MessageEventImmersive; the id then picks what the positive
        // button does.
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
        switch (id) {
            // Purchase dialogs: 81 and 86 are the expiring-soon dialogs of the module menu, 12 and
            // 14 the renew dialogs of the modules list, and 3 is handled the same way. Each builds
            // a payment URL and opens it with ACTION_VIEW through OpenPaymentResultLauncher.
            case 3:
            case 12:
            case 14:
            case 81:
            case 86:
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                        String p_url = Paper.book().read("p_url");
                        String p_mode = Paper.book().read("p_mode");
                        String url_comprar;
                        // Uses the url_pagos string, filled with a fixed first argument, the
                        // module id and the user's email. The exception is when p_mode is set to
                        // something other than "0" and p_url is not empty; p_url is then filled
                        // with the app id, module id and fresh ID token. For example, p_mode "1"
                        // with an empty p_url still uses url_pagos.
                        if (TextUtils.isEmpty(p_mode)) {
                            url_comprar = String.format(Locale.getDefault(), getString(R.string.url_pagos), "imossos", module.id, FirebaseAuth.getInstance().getCurrentUser().getEmail());
                        } else {
                            if (p_mode.equals("0")) {
                                url_comprar = String.format(Locale.getDefault(), getString(R.string.url_pagos), "imossos", module.id, FirebaseAuth.getInstance().getCurrentUser().getEmail());
                            } else {
                                if (TextUtils.isEmpty(p_url)) {
                                    url_comprar = String.format(Locale.getDefault(), getString(R.string.url_pagos), "imossos", module.id, FirebaseAuth.getInstance().getCurrentUser().getEmail());
                                } else {
                                    url_comprar = String.format(Locale.getDefault(), p_url, getResources().getInteger(R.integer.app_id), module.id, tokenResult.getToken());
                                }
                            }
                        }
                        Intent pay = new Intent(Intent.ACTION_VIEW, Uri.parse(url_comprar));
                        OpenPaymentResultLauncher.launch(pay);
                    });
                }
                break;
            // Offer dialogs for a disabled module (13 with an offer, 15 without). The positive
            // button opens the topics screen with from 34 for audio or media modules and 25
            // otherwise, and its result comes back through PaymentResultLauncher.
            case 13:
            case 15: {
                boolean audio = module.content.equals("audio") || module.content.equals("media");
                Intent intent = new Intent(getActivity(), CollapsingTopicsActivity.class);
                Bundle params = new Bundle();
                params.putSerializable("module", module);
                params.putInt("from", audio ? 34 : 25);
                intent.putExtras(params);
                PaymentResultLauncher.launch(intent);
                break;
            }
            // Beta-module dialog: opens the topics screen with from 33 for audio or media and 24
            // otherwise. A finished test it returns is submitted by WaitingForSendTestLauncher.
            case 84:
                if (module != null) {
                    boolean audio = module.content.equals("audio") || module.content.equals("media");
                    Intent intent = new Intent(getActivity(), CollapsingTopicsActivity.class);
                    Bundle params = new Bundle();
                    params.putSerializable("module", module);
                    params.putInt("from", audio ? 33 : 24);
                    intent.putExtras(params);
                    WaitingForSendTestLauncher.launch(intent);
                }
                break;
            // Turns mailing on for the user on a worker thread. If the server accepts, id_inTouch
            // is stored as true on the main thread. Failures of either token request are ignored.
            case Utils.DIALOG.NEWSLETTER_DIALOG:
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            Handler handler = new Handler(Looper.getMainLooper());
                            executor.execute(() -> {
                                boolean response = App.getXML().setMailingMode("true", tokenResult.getToken(), fcm_token, LocaleHelper.getLanguage(App.getContext()));
                                if (response) {
                                    handler.post(() -> {
                                        PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putBoolean("id_inTouch", true).apply();
                                    });
                                } else {
                                    handler.post(() -> {
                                        Log.e("SetMailing_error", "false");
                                    });
                                }
                            });
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {

                            }
                        });
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    });
                }
                break;
            // Confirms a test with fewer than ten questions and starts the one kept in the test
            // field.
            case Utils.DIALOG.TEST_10:
                startTest(test);
                break;
            // Opens the downloaded copy of the last tapped document with its stored MIME type.
            case Utils.DIALOG.FILE_DOWNLOADED:
                Context context = getContext() != null ? getContext() : App.getContext();
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), selected_extradoc.name);
                openFile(context, file, selected_extradoc.type);
                break;
            // Starts downloading the last tapped document from its Storage download URL.
            case Utils.DIALOG.FILE_NOT_DOWNLOADED:
                Context context2 = getContext() != null ? getContext() : App.getContext();
                downloadFile(context2, selected_extradoc.name, selected_extradoc.type, selected_extradoc.uri.toString());
                break;
            // Opens the libros_url link directly, without waiting for a result.
            case 87:
                String url_comprar2 = getString(R.string.libros_url);
                Log.e(TAG, url_comprar2);
                Intent pay2 = new Intent(Intent.ACTION_VIEW, Uri.parse(url_comprar2));
                startActivity(pay2);
                break;
        }

    }

    @Override
    public void onDialogNegativeClick(int id) {
        // The negative buttons also post MessageEventImmersive first.
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
        switch (id) {
            // The negative button of the expiring-soon dialogs skips buying and opens the module's
            // topics anyway, with from 33 or 24.
            case 81:
            case 86:
                if (module != null) {
                    boolean audio = module.content.equals("audio") || module.content.equals("media");
                    Intent intent = new Intent(getActivity(), CollapsingTopicsActivity.class);
                    Bundle params = new Bundle();
                    params.putSerializable("module", module);
                    params.putInt("from", audio ? 33 : 24);
                    intent.putExtras(params);
                    WaitingForSendTestLauncher.launch(intent);
                }
                break;
            // Postpones the newsletter dialog through NewsLetterLogic.
            case Utils.DIALOG.NEWSLETTER_DIALOG:
                NewsLetterLogic.getInstance().renewDelay();
                break;
            // Declining a short test drops it, so a later TEST_10 positive cannot start it.
            case Utils.DIALOG.TEST_10:
                test = null;
                break;
            // The negative button of the downloaded-file dialog deletes the local copy.
            case Utils.DIALOG.FILE_DOWNLOADED:
                Context context = getContext() != null ? getContext() : App.getContext();
                File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), selected_extradoc.name);
                deleteDocument(file);
                break;
        }
    }

    @Override
    public void onDialogNeutralClick(int id) {
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
    }

    @Override
    public void onDialogItemClick(int id, int item) {
        // Item picks from list dialogs also post MessageEventImmersive first; item is the index of
        // the chosen row.
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
        switch (id) {
            // New period for the classification list; renew clears the list and reloads it with
            // the new interval.
            case Utils.DIALOG.FILTER:

                interval = item;
                renew();
                break;
            // First step of the dialog chain: store the mode, then ask for the question count. The
            // four labels match the four entries of n_questions, so the picked index reads the
            // right count.
            case Utils.DIALOG.TEST_M:
                t_m = n_modes[item];
                Log.e("mode", t_m + ".");
                Log.e("TOPIC ID", topic.id);

                ArrayList<String> questionItems = new ArrayList<>();
                questionItems.add(String.format(Locale.getDefault(), getString(R.string.questions), "10"));
                questionItems.add(String.format(Locale.getDefault(), getString(R.string.questions), "25"));
                questionItems.add(String.format(Locale.getDefault(), getString(R.string.questions), "50"));
                questionItems.add(String.format(Locale.getDefault(), getString(R.string.questions), "75"));
                showMyDialog(Utils.DIALOG.TEST_Q, getText(R.string.n_questions_title).toString(), null, false, questionItems, null, getText(R.string.cancel).toString());
                break;
            // Second step: store the count, then ask for minutes. The five labels are n_time[0] to
            // n_time[4], so the 9999 entry is never offered here.
            case Utils.DIALOG.TEST_Q:
                t_q = n_questions[item];
                Log.e("questions", t_q + ".");
                ArrayList<String> minuteItems = new ArrayList<>();
                minuteItems.add(String.format(Locale.getDefault(), getString(R.string.minutes), "5"));
                minuteItems.add(String.format(Locale.getDefault(), getString(R.string.minutes), "10"));
                minuteItems.add(String.format(Locale.getDefault(), getString(R.string.minutes), "15"));
                minuteItems.add(String.format(Locale.getDefault(), getString(R.string.minutes), "30"));
                minuteItems.add(String.format(Locale.getDefault(), getString(R.string.minutes), "60"));
                showMyDialog(Utils.DIALOG.TEST_T, getText(R.string.n_minutes_title).toString(), null, false, minuteItems, null, getText(R.string.cancel).toString());
                break;
            // Last step: minutes become seconds for total_time and milliseconds for the timer.
            // Picking 15 minutes gives "900" and 900000.
            case Utils.DIALOG.TEST_T:
                t_t = n_time[item];
                Log.e("time", t_t + ".");
                generateTest(String.valueOf(t_m), String.valueOf(t_q), String.valueOf(t_t * 60), t_t * 60000L);
                break;
        }
    }

    /**
     * Opens TestActivity with the test. A repeated test's result goes to
     * WaitingForSendTestLauncher to be submitted; any other test's result goes to
     * WaitingForFinishTest, which hands it to the host activity.
     */
    private void startTest(Test test) {

        Bundle params = new Bundle();
        params.putSerializable("test", test);
        Intent intent = new Intent(getActivity(), TestActivity.class);
        intent.putExtras(params);
        if (test.wantToRepeat) {
            WaitingForSendTestLauncher.launch(intent);
        } else {
            WaitingForFinishTest.launch(intent);
        }
    }

    /**
     * Zero questions only shows the TEST_0 alert. One to nine questions keeps the test and asks
     * for confirmation with TEST_10, and ten or more start at once. The test field is set before
     * the dialog because the positive callback reads it.
     */
    public void checkBeforeStartTest(Test test) {
        if (test.getQuestions().size() == 0) {
            showMyDialog(Utils.DIALOG.TEST_0, getText(R.string.alert_test_title).toString(), getText(R.string.alert_test_0_text).toString(), true, null, getText(R.string.alert_test_0_ok).toString(), null);
        } else if (test.getQuestions().size() < 10) {
            this.test = test;
            showMyDialog(Utils.DIALOG.TEST_10, getText(R.string.alert_test_title).toString(), getText(R.string.alert_test_10_text).toString(), false, null, getText(R.string.alert_test_10_ok).toString(), getText(R.string.alert_test_10_ko).toString());
        } else {
            this.test = test;
            startTest(test);
        }
    }

    @Override
    public void onDialogInputClick(int id, String input, String observation) {
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
    }
    //endregion

    //region Interface Roots
    @Override
    public void onListFragmentInteraction(com.lorrolio.apps.igub2.objects.Module item, int position, View view) {
        // Tap on a module in a module menu. The module is stored for the dialog callbacks that
        // follow. A fixed value read from the default Paper book opens the topics straight away.
        // Otherwise type 2 needs the id_plus preference, enabled modules near their expiry offer
        // renewal, beta modules may ask first, other enabled modules open their topics, and
        // disabled modules show an offer or purchase dialog.
        Log.e(TAG, "position " + position);
        module = item;
        Log.e(TAG, module.toString());
        //Si el usuario esta en modo Review
        if (Paper.book().read("reviewing_version").equals("1.1.6")) {
            // When that stored value matches, every module opens directly with from 34 or 25, the
            // codes that load getMediasPre and getTopicsPre, with no purchase checks.
            boolean audio = module.content.equals("audio") || module.content.equals("media");
            Intent intent = new Intent(getActivity(), CollapsingTopicsActivity.class);
            Bundle params = new Bundle();
            params.putSerializable("module", module);
            params.putInt("from", audio ? 34 : 25);
            intent.putExtras(params);
            WaitingForSendTestLauncher.launch(intent);
        } else {
            boolean audio = module.content.equals("audio") || module.content.equals("media");
            // Audio and media modules open as media lists (33 or 34); all others open as topic
            // lists (24 or 25).
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
            // Type 2 modules open only when the id_plus preference is true. Otherwise dialog 4
            // appears, which has no positive-button case in onDialogPositiveClick.
            if (module.type == 2) {
                if (prefs.getBoolean("id_plus", false)) {
                    Intent intent = new Intent(getActivity(), CollapsingTopicsActivity.class);
                    Bundle params = new Bundle();
                    params.putInt("from", audio ? 33 : 24);
                    params.putSerializable("module", module);
                    intent.putExtras(params);
                    WaitingForSendTestLauncher.launch(intent);
                } else {
                    showMyDialog(4, getText(R.string.alert_premium_error_title).toString(), getText(R.string.alert_premium_error).toString(), true, null, getText(R.string.alert_premium_error_ok).toString(), null);
                }
            } else {
                if (module.enabled == 1) {
                    //Comprobar si caduca en menos de 4 días
                    long diff = Math.abs(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - module.getExpired_at()));
                    // Math.abs makes the window two-sided: an expiry 3 days ahead or 3 days past
                    // both give diff 3 and show the dialog, while 10 days ahead gives 10 and skips
                    // it. getExpired_at is treated as milliseconds, like currentTimeMillis.
                    if (diff < 4) {
                        // Dialog 86 includes the offer title and 81 is plain. Their positive
                        // button goes to payment, and the negative one opens the topics anyway.
                        if (module.offer == 1) {
                            showMyDialog(86, getText(R.string.exsoon_offer_title).toString(), String.format(Locale.getDefault(), getText(R.string.exsoon_offer_text).toString(), module.getOffer_title()), false, null, getText(R.string.exsoon_offer_ok).toString(), getText(R.string.exsoon_offer_ko).toString());
                        } else {
                            showMyDialog(81, getText(R.string.exsoon_title).toString(), getText(R.string.exsoon_text).toString(), false, null, getText(R.string.exsoon_ok).toString(), getText(R.string.exsoon_ko).toString());
                        }
                    } else {
                        // Beta modules ask first with dialog 84, unless the identifier contains
                        // 500, metodo or book. Those open directly like any other enabled module.
                        if ((module.beta == 1) && (!module.identifier.contains("500") && !module.identifier.contains("metodo") && !module.identifier.contains("book"))) {
                            showMyDialog(84, getText(R.string.experi_can_title).toString(), getText(R.string.experi_can_text).toString(), false, null, getText(R.string.experi_can_ok).toString(), getText(R.string.experi_can_ko).toString());
                        } else {
                            Intent intent = new Intent(getActivity(), CollapsingTopicsActivity.class);
                            Bundle params = new Bundle();
                            params.putInt("from", audio ? 33 : 24);
                            params.putSerializable("module", module);
                            intent.putExtras(params);
                            WaitingForSendTestLauncher.launch(intent);
                        }
                    }
                } else {
                    // Disabled modules: beta ones only show 85. The others show 13 or 15, whose
                    // positive button opens the topics with from 34 or 25.
                    if (module.beta == 1) {
                        showMyDialog(85, getText(R.string.experi_cant_title).toString(), getText(R.string.experi_cant_text).toString(), true, null, getText(R.string.experi_cant_ok).toString(), null);
                    } else {
                        if (module.offer == 1) {
                            showMyDialog(13, getText(R.string.alert_module_error_offer_title).toString(), module.getOffer_title(), false, null, getText(R.string.alert_module_error_offer_ok).toString(), getText(R.string.alert_module_error_offer_ko).toString());
                        } else {
                            showMyDialog(15, getText(R.string.alert_module_error_title).toString(), getText(R.string.alert_module_error).toString(), false, null, getText(R.string.alert_module_error_ok_new).toString(), getText(R.string.alert_module_error_ko).toString());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onListFragmentInteraction(New item, int position) {
        // Opens the news link and records the view on the server, both from a worker thread once
        // the two tokens arrive. A token failure calls hideProgressDialog, which does nothing when
        // no dialog is showing.
        Log.e("NEW", item.title + " " + position);
        try {
            if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                    FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());
                        executor.execute(() -> {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.link)));
                            App.getXML().addViewNews(String.valueOf(item.id), tokenResult.getToken(), fcm_token, LocaleHelper.getLanguage(App.getContext()));
                            handler.post(() -> {

                            });
                        });
                    }).addOnFailureListener(e -> hideProgressDialog());

                }).addOnFailureListener(e -> hideProgressDialog());
            } else {
                hideProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onListFragmentInteraction(Test item, int position) {
        // Tap on a historical test: loads the full test behind a progress dialog, marks it as not
        // new and opens CorrectionsActivity. If that screen returns OK with a test,
        // RepeatTestLauncher repeats it. A null answer only hides the dialog.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                    showProgressDialog(R.string.loading);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(() -> {
                        Test fullTest = App.getXML().getTest(String.valueOf(item.id), tokenResult.getToken(), fcm_token, LocaleHelper.getLanguage(App.getContext()));
                        if (fullTest != null) {
                            handler.post(() -> {
                                hideProgressDialog();
                                Bundle params = new Bundle();
                                fullTest.nou = false;
                                params.putSerializable("test", fullTest);
                                // The fragment may have been detached while the request ran; the
                                // screen is then not opened.
                                if (getActivity() != null) {
                                    Intent intent = new Intent(requireActivity(), CorrectionsActivity.class);
                                    intent.putExtras(params);
                                    RepeatTestLauncher.launch(intent);
                                }
                            });
                        } else {
                            handler.post(this::hideProgressDialog);
                        }
                    });
                }).addOnFailureListener(e -> hideProgressDialog());
            }).addOnFailureListener(e -> hideProgressDialog());
        } else {
            hideProgressDialog();
        }
    }

    @Override
    public void onListFragmentInteraction(com.lorrolio.apps.igub2.objects.Module item, int position) {
        // Tap in the modules list (from 6). Only non-beta modules of type 1 react, with a renew
        // dialog that names the offer title when offer is 1. The positive button of either dialog
        // leads to payment.
        Log.e(TAG, "position " + position);
        module = item;
        Log.e(TAG, module.toString());
        if (module.type == 1 && module.beta == 0) {
            if (module.offer == 1) {
                showMyDialog(14, getText(R.string.alert_module_error_renew_offer_title).toString(), String.format(Locale.getDefault(), getText(R.string.alert_module_error_renew_offer).toString(), module.getOffer_title()), false, null, getText(R.string.alert_module_error_renew_offer_ok).toString(), getText(R.string.alert_module_error_renew_offer_ko).toString());
            } else {
                showMyDialog(12, getText(R.string.alert_module_error_renew_title).toString(), getText(R.string.alert_module_error_renew).toString(), false, null, getText(R.string.alert_module_error_renew_ok).toString(), getText(R.string.alert_module_error_renew_ko).toString());
            }
        }
    }

    @Override
    public void onListFragmentInteraction(Classification item, int position) {
        // Passes the tapped entry to UserInfoActivity as nearest_user.
        Bundle params = new Bundle();
        params.putSerializable("nearest_user", item);
        Intent intent = new Intent(getActivity(), UserInfoActivity.class);
        intent.putExtras(params);
        startActivity(intent);
    }

    @Override
    public void onListFragmentInteraction(Payment item, int position) {

    }

    @Override
    public void onListFragmentInteraction(Push item, int position) {

    }

    @Override
    public void onListFragmentInteraction(Topic item, int position, int listPosition) {

        // Decides how a tapped topic becomes a test. Some paths call generateTest with fixed
        // sizes. The others open TestOptionsFloatingActivity with play modes read from the
        // id_playModes preference, and the chosen position comes back through
        // WaitingForGamesOptionsLauncher.
        Log.e("User TEST", item.title + " " + listPosition);

        // Stored for generateTest and the option launchers that run later.
        topic = item;

        if (Paper.book().read("reviewing_version").equals("1.1.6")) {
            // Uses generateTestG, which requests a fixed topic id instead of topic.id: 75
            // questions in 60 minutes, "3600" seconds and 3600000 ms.
            generateTestG(String.valueOf(Test.MODE.SIMULACRE), String.valueOf(n_questions[3]), String.valueOf(n_time[4] * 60), n_time[4] * 60000L);
        } else {
            // Module 7 and type 0 modules skip every option and get the 75-question, 60-minute
            // simulation.
            if (module.id == 7 || module.type == 0) {
                generateTest(String.valueOf(Test.MODE.SIMULACRE), String.valueOf(n_questions[3]), String.valueOf(n_time[4] * 60), n_time[4] * 60000L);
            } else {
                if (module.id == 14) {
                    // Module 14 offers only the first two stored play modes. subList(0, 2) throws
                    // when fewer than two are stored.
                    TestOptions options = new TestOptions(TestOptions.TYPE.GAMES, getString(R.string.n_mode_title), getString(R.string.n_mode), true);
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                    List<PlayMode> list = new Gson().fromJson(prefs.getString("id_playModes", null), ArrayPlayModesItems.class).getItems();
                    list = list.subList(0, 2);
                    for (PlayMode playMode : list) {
                        options.addOption(new TestOptions.Option(playMode.id, playMode.title, playMode.description, playMode.icon));
                    }
                    openOptions(options);
                } else {
                    if (module.id == 96) {
                        // Module 96 simulation topics get 40 questions in 20 minutes, "1200" and
                        // 1200000. Its other topics offer the first two play modes.
                        if (topic.simulation.equals("1")) {
                            generateTest(String.valueOf(Test.MODE.SIMULACRE), String.valueOf(n_questions_time_q_special_psicos[2]), String.valueOf(n_questions_time_t_special_psicos[2] * 60), n_questions_time_t_special_psicos[2] * 60000L);
                        } else {
                            TestOptions options = new TestOptions(TestOptions.TYPE.GAMES, getString(R.string.n_mode_title), getString(R.string.n_mode), true);
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                            List<PlayMode> list = new Gson().fromJson(prefs.getString("id_playModes", null), ArrayPlayModesItems.class).getItems();
                            list = list.subList(0, 2);
                            for (PlayMode playMode : list) {
                                options.addOption(new TestOptions.Option(playMode.id, playMode.title, playMode.description, playMode.icon));
                            }
                            openOptions(options);
                        }
                    } else {
                        // Modules 13, 43 and 82 offer five play modes on non-simulation topics, so
                        // at least five must be stored; the later result opens the
                        // question-and-time table.
                        if (((module.id == 13) || (module.id == 43) || (module.id == 82)) && !(topic.simulation.equals("1"))) {
                            TestOptions options = new TestOptions(TestOptions.TYPE.GAMES, getString(R.string.n_mode_title), getString(R.string.n_mode), true);
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                            List<PlayMode> list = new Gson().fromJson(prefs.getString("id_playModes", null), ArrayPlayModesItems.class).getItems();
                            list = list.subList(0, 5);
                            for (PlayMode playMode : list) {
                                options.addOption(new TestOptions.Option(playMode.id, playMode.title, playMode.description, playMode.icon));
                            }
                            openOptions(options);
                        } else {
                            // Simulation topics of other modules get fixed sizes. Topic 330 has 50
                            // questions in 60 minutes, topic 391 has 25 questions in 5 minutes
                            // ("300" and 300000), and the rest 75 in 60.
                            if (topic.simulation.equals("1")) {
                                if (topic.id.equals("330")) {
                                    generateTest(String.valueOf(Test.MODE.SIMULACRE), String.valueOf(n_questions[2]), String.valueOf(n_time[4] * 60), n_time[4] * 60000L);
                                } else {
                                    if (topic.id.equals("391")) {
                                        generateTest(String.valueOf(Test.MODE.SIMULACRE), String.valueOf(n_questions_time_q[1]), String.valueOf(n_questions_time_t[1] * 60), n_questions_time_t[1] * 60000L);
                                    } else {
                                        generateTest(String.valueOf(Test.MODE.SIMULACRE), String.valueOf(n_questions[3]), String.valueOf(n_time[4] * 60), n_time[4] * 60000L);
                                    }
                                }
                            } else {
                                // Exam topics offer two play modes; non-exam topics offer every
                                // stored mode.
                                if (topic.exam.equals("1")) {
                                    TestOptions options = new TestOptions(TestOptions.TYPE.GAMES, getString(R.string.n_mode_title), getString(R.string.n_mode), true);
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                                    List<PlayMode> list = new Gson().fromJson(prefs.getString("id_playModes", null), ArrayPlayModesItems.class).getItems();
                                    list = list.subList(0, 2);
                                    for (PlayMode playMode : list) {
                                        options.addOption(new TestOptions.Option(playMode.id, playMode.title, playMode.description, playMode.icon));
                                    }
                                    openOptions(options);
                                } else {
                                    //El modo que quiera
                                    TestOptions options = new TestOptions(TestOptions.TYPE.GAMES, getString(R.string.n_mode_title), getString(R.string.n_mode), false);
                                    // Unlike the other paths, both the TestOptions and each Option
                                    // here are built with a different last flag.
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                                    List<PlayMode> list = new Gson().fromJson(prefs.getString("id_playModes", null), ArrayPlayModesItems.class).getItems();
                                    for (PlayMode playMode : list) {
                                        options.addOption(new TestOptions.Option(playMode.id, playMode.title, playMode.description, playMode.icon, true));
                                    }
                                    openOptions(options);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void openOptions(TestOptions options) {
        // Opens the options screen with the options, from, and the module and topic details;
        // module and topic must already be set.
        Intent intent = new Intent(getActivity(), TestOptionsFloatingActivity.class);
        Bundle params = new Bundle();
        params.putSerializable("test_options", options);
        // The options screen gets from back along with the ids and titles, so it can show the same
        // module and topic.
        params.putInt("from", from);
        params.putString("module_id", String.valueOf(module.id));
        params.putString("module_title", module.title);
        params.putString("module_image", module.getImage());
        params.putString("topic_id", topic.id);
        params.putString("topic_title", topic.title);
        params.putString("topic_description", topic.description);
        intent.putExtras(params);
        WaitingForGamesOptionsLauncher.launch(intent);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the parent fragment is removing, child fragments cannot be animated. However, we
        // can give the appearance of the same animation easy enough since they're about to be
        // removed anyways.
        Fragment parent = getParentFragment();
        // Only an exiting child of a parent that is being removed gets the stand-still animation;
        // every other case uses the default.
        if (!enter && parent != null && parent.isRemoving()) {
            Animation animation = new AlphaAnimation(1.0f, 1.0f);
            animation.setDuration(getNextAnimationDuration(parent, DEFAULT_CHILD_ANIMATION_DURATION));
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    /**
     * Reads Fragment's private mNextAnim field by reflection, loads that animation resource and
     * returns its duration, so the child stays visible exactly as long as the parent animates. A
     * missing field, blocked access or missing resource is logged and returns defValue.
     */
    private static long getNextAnimationDuration(Fragment fragment, long defValue) {
        try {
            // Attempt to get the resource ID of the next animation that
            // will be applied to the given fragment.
            Field nextAnimField = Fragment.class.getDeclaredField("mNextAnim");
            nextAnimField.setAccessible(true);
            int nextAnimResource = nextAnimField.getInt(fragment);
            Animation nextAnim = AnimationUtils.loadAnimation(fragment.getActivity(), nextAnimResource);

            // ...and if it can be loaded, return that animation's duration
            return (nextAnim == null) ? defValue : nextAnim.getDuration();
        } catch (NoSuchFieldException | IllegalAccessException | Resources.NotFoundException ex) {
            Log.w(TAG, "Unable to load next animation from parent.", ex);
            return defValue;
        }
    }
    //endregion

    //region InteraccionListener DOCUMENTS
    public void printFiles(File parentDir) {
        // Logs every file below parentDir, descending into each subfolder depth first.
        File[] files = parentDir.listFiles();

        for (File file : files) {
            if (file.isDirectory()) {
                Log.d(TAG, "Dir: " + file.getAbsoluteFile());
                printFiles(file);
            } else {
                Log.d(TAG, "File: " + file.getAbsoluteFile());
            }
        }
    }

    /**
     * Lets the user pick an app to view the local file, through a FileProvider content URI with
     * read permission granted. The authority has to match a provider declared for the app, or
     * getUriForFile throws IllegalArgumentException.
     */
    private void openFile(Context context, File url, String mimeType) {
        // Create URI
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(context, "com.lorrolio.apps.iopos.imossos.fileprovider", url);
        intent.setDataAndType(uri, mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Intent chooser = Intent.createChooser(intent, null);
        // NEW_TASK is set on the chooser, so it also starts when the context is not an activity,
        // as with the application-context fallback.
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(chooser);
    }

    /**
     * Deletes the local copy. Only if delete succeeds are the selected document and its row marked
     * as not downloaded. It expects file to be the selected document's file.
     */
    private void deleteDocument(File file) {
        if (file != null) {
            String file_name = file.getName();
            if (file.delete()) {
                selected_extradoc.downloaded = false;
                setDocumentDeleted(file_name);
            }
        }
    }

    /**
     * Set in onCreate; getSystemService can return null, in which case downloadFile queues
     * nothing.
     */
    private DownloadManager downloadManager;
    /**
     * Counts metadata answers during one document load; getData resets it before listing.
     */
    private int counter_docs = 0;

    /**
     * Looks up one download by id and moves its row to the matching state. Pending or running
     * means downloading, successful means downloaded, and failed, any other status or no row at
     * all means deleted. Paused downloads only log their reason. It runs right after enqueue and
     * again on each completion broadcast.
     */
    private void checkDownloadStatus(long downloadidreceived) {
        DownloadManager.Query downloadQuery = new DownloadManager.Query();
        downloadQuery.setFilterById(downloadidreceived);
        Cursor cursor = downloadManager.query(downloadQuery);

        // No row means the id is unknown, for example the -1 that onReceive uses when the
        // broadcast has no id.
        if (cursor.moveToFirst()) {

            int downloadStatus = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            int downloadReason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            String downloadStatusText = "";
            String downloadReasonText = "";

            //Check status
            switch (downloadStatus) {

                case DownloadManager.STATUS_PENDING:
                    downloadStatusText = "STATUS_PENDING";
                    // Right after enqueue the status is normally pending or running, so the row
                    // shows as downloading at once.
                    setDocumentDownloading(downloadidreceived);
                    break;

                case DownloadManager.STATUS_PAUSED:
                    downloadStatusText = "STATUS_PAUSED";
                    switch (downloadReason) {
                        case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                            downloadReasonText = "PAUSED_QUEUED_FOR_WIFI";
                            break;
                        case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                            downloadReasonText = "PAUSED_WAITING_FOR_NETWORK";
                            break;
                        case DownloadManager.PAUSED_WAITING_TO_RETRY:
                            downloadReasonText = "PAUSED_WAITING_TO_RETRY";
                            break;
                        case DownloadManager.PAUSED_UNKNOWN:
                            downloadReasonText = "PAUSED_UNKNOWN";
                            break;
                    }
                    break;

                case DownloadManager.STATUS_RUNNING:
                    downloadStatusText = "STATUS_RUNNING";
                    setDocumentDownloading(downloadidreceived);
                    break;

                case DownloadManager.STATUS_SUCCESSFUL:
                    downloadStatusText = "STATUS_SUCCESSFUL";
                    // The file now exists in the Documents folder, so the existence checks in
                    // getData and in the row tap will find it.
                    setDocumentDownloaded(downloadidreceived);
                    break;

                case DownloadManager.STATUS_FAILED:
                    downloadStatusText = "STATUS_FAILED";
                    // A failed download goes back to the not-downloaded state; the reason is only
                    // logged.
                    setDocumentDeleted(downloadidreceived);
                    switch (downloadReason) {
                        case DownloadManager.ERROR_CANNOT_RESUME:
                            downloadReasonText = "ERROR_CANNOT_RESUME";
                            break;
                        case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                            downloadReasonText = "ERROR_DEVICE_NOT_FOUND";
                            break;
                        case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                            downloadReasonText = "ERROR_FILE_ALREADY_EXISTS";
                            break;
                        case DownloadManager.ERROR_FILE_ERROR:
                            downloadReasonText = "ERROR_FILE_ERROR";
                            break;
                        case DownloadManager.ERROR_HTTP_DATA_ERROR:
                            downloadReasonText = "ERROR_HTTP_DATA_ERROR";
                            break;
                        case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                            downloadReasonText = "ERROR_INSUFFICIENT_SPACE";
                            break;
                        case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                            downloadReasonText = "ERROR_TOO_MANY_REDIRECTS";
                            break;
                        case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                            downloadReasonText = "ERROR_UNHANDLED_HTTP_CODE";
                            break;
                        case DownloadManager.ERROR_UNKNOWN:
                            downloadReasonText = "ERROR_UNKNOWN";
                            break;
                    }
                    break;

                default:
                    // Any status not covered above is also shown as not downloaded.
                    setDocumentDeleted(downloadidreceived);
                    downloadStatusText = "DEFAULT CANCELLED";
                    break;

            }
            Log.e(TAG, downloadStatusText + " - " + downloadReasonText);

        } else {
            Log.e(TAG, "NO IA RES");
            setDocumentDeleted(downloadidreceived);
        }
        // Closed on every path, since both branches fall through to here.
        cursor.close();
    }

    /**
     * These helpers pass a download state to the documents adapter, matching rows by download id
     * or, after a delete, by file name. On any other list they do nothing.
     */
    private void setDocumentDownloaded(long downloadidreceived) {
        if (recyclerView.getAdapter() instanceof RVA_Documents) {
            ((RVA_Documents) recyclerView.getAdapter()).searchAndChangeToDownloaded(downloadidreceived);
        }
    }

    private void setDocumentDownloading(long downloadidreceived) {
        if (recyclerView.getAdapter() instanceof RVA_Documents) {
            ((RVA_Documents) recyclerView.getAdapter()).searchAndChangeToDownloading(downloadidreceived);
        }
    }

    private void setDocumentDeleted(String file_name) {
        if (recyclerView.getAdapter() instanceof RVA_Documents) {
            ((RVA_Documents) recyclerView.getAdapter()).searchAndChangeToDeleted(file_name);
        }
    }

    private void setDocumentDeleted(long downloadidreceived) {
        if (recyclerView.getAdapter() instanceof RVA_Documents) {
            ((RVA_Documents) recyclerView.getAdapter()).searchAndChangeToDeleted(downloadidreceived);
        }
    }

    /**
     * Receives every ACTION_DOWNLOAD_COMPLETE broadcast while registered, between onCreate and
     * onDestroy.
     */
    private final BroadcastReceiver onDownloadComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // -1 is used when the broadcast has no download id.
            long downloadidreceived = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            Log.e(TAG, "RECEIVED BROADCAST " + downloadidreceived);
            checkDownloadStatus(downloadidreceived);

        }
    };

    /**
     * Queues a download from the Storage URL into the app's external Documents folder under the
     * document's name, the path that the list checks for existence.
     */
    private void downloadFile(Context context, String file_name, String file_type, String file_url) {
        Uri uri = Uri.parse(file_url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(file_name);
        request.setMimeType(file_type);
        // The system notification stays visible and is also shown when the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOCUMENTS, file_name);
        if (downloadManager != null) {
            // The id returned by enqueue is stored on the selected document, and the status check
            // runs at once so the row shows as downloading.
            selected_extradoc.downloadId = downloadManager.enqueue(request);
            checkDownloadStatus(selected_extradoc.downloadId);
        }
    }

    @Override
    public void onListFragmentInteraction(ExtraDoc item, int position, int listPosition) {
        // Remembers the document for the dialog callbacks. A nonzero downloadId means a download
        // was started from this screen, so only the downloading notice appears. Otherwise, when
        // free_docs is 1 or the user has id_plus, dialog 8500 offers the existing file and 8510
        // offers a download; without either, dialog 4 shows.
        selected_extradoc = item;
        Context context = getContext() != null ? getContext() : App.getContext();
        File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), item.name);
        if (selected_extradoc.downloadId != 0) {
            showMyDialog(Utils.DIALOG.FILE_DOWNLOADING, getString(R.string.alert_file_downloading_title), getString(R.string.alert_file_downloading_text), true, null, getString(R.string.alert_file_downloading_ok), null);
        } else {
            // free_docs is an integer resource; 1 lets every user open documents without the
            // id_plus check.
            if (getResources().getInteger(R.integer.free_docs) == 1) {
                if (file.exists()) {
                    showMyDialog(8500, getString(R.string.alert_file_downloaded_title), getString(R.string.alert_file_downloaded_text), false, null, getString(R.string.alert_file_downloaded_ok), getString(R.string.alert_file_downloaded_ko));
                } else {
                    showMyDialog(8510, getString(R.string.alert_file_not_downloaded_title), getString(R.string.alert_file_not_downloaded_text), false, null, getString(R.string.alert_file_not_downloaded_ok), getString(R.string.alert_file_not_downloaded_ko));
                }
            } else {
                if (PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("id_plus", false)) {
                    if (file.exists()) {
                        showMyDialog(8500, getString(R.string.alert_file_downloaded_title), getString(R.string.alert_file_downloaded_text), false, null, getString(R.string.alert_file_downloaded_ok), getString(R.string.alert_file_downloaded_ko));
                    } else {
                        showMyDialog(8510, getString(R.string.alert_file_not_downloaded_title), getString(R.string.alert_file_not_downloaded_text), false, null, getString(R.string.alert_file_not_downloaded_ok), getString(R.string.alert_file_not_downloaded_ko));
                    }
                } else {
                    showMyDialog(4, getText(R.string.alert_premium_error_title).toString(), getText(R.string.alert_premium_error).toString(), true, null, getText(R.string.alert_premium_error_ok).toString(), null);
                }
            }
        }
    }
    //endregion

    //region InteraccionListener OTHERS
    @Override
    public void onListFragmentInteraction(ExtraTerm item, int position, int listPosition) {
        // Term, size, sigla and weight taps show the item's T as title and D as text, and only for
        // id_plus users; others get dialog 4.
        if (PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("id_plus", false)) {
            showMyDialog(0, item.T, item.D, true, null, getString(R.string.ok), null);
        } else {
            showMyDialog(4, getText(R.string.alert_premium_error_title).toString(), getText(R.string.alert_premium_error).toString(), true, null, getText(R.string.alert_premium_error_ok).toString(), null);
        }
    }

    @Override
    public void onListFragmentInteraction(ExtraSize item, int position, int listPosition) {
        // Same rule as terms, for sizes.
        if (PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("id_plus", false)) {
            showMyDialog(0, item.T, item.D, true, null, getString(R.string.ok), null);
        } else {
            showMyDialog(4, getText(R.string.alert_premium_error_title).toString(), getText(R.string.alert_premium_error).toString(), true, null, getText(R.string.alert_premium_error_ok).toString(), null);
        }
    }

    @Override
    public void onListFragmentInteraction(ExtraCode item, int position, int listPosition) {
        // Code taps show D followed by an arrow and T, again only for id_plus users.
        if (PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("id_plus", false)) {
            showMyDialog(0, item.T, item.D + " -> " + item.T, true, null, getString(R.string.ok), null);
        } else {
            showMyDialog(4, getText(R.string.alert_premium_error_title).toString(), getText(R.string.alert_premium_error).toString(), true, null, getText(R.string.alert_premium_error_ok).toString(), null);
        }
    }

    @Override
    public void onListFragmentInteraction(ExtraSigla item, int position, int listPosition) {
        // Same rule as terms, for siglas.
        if (PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("id_plus", false)) {
            showMyDialog(0, item.T, item.D, true, null, getString(R.string.ok), null);
        } else {
            showMyDialog(4, getText(R.string.alert_premium_error_title).toString(), getText(R.string.alert_premium_error).toString(), true, null, getText(R.string.alert_premium_error_ok).toString(), null);
        }
    }

    @Override
    public void onListFragmentInteraction(ExtraWeight item, int position, int listPosition) {
        // Same rule as terms, for weights.
        if (PreferenceManager.getDefaultSharedPreferences(App.getContext()).getBoolean("id_plus", false)) {
            showMyDialog(0, item.T, item.D, true, null, getString(R.string.ok), null);
        } else {
            showMyDialog(4, getText(R.string.alert_premium_error_title).toString(), getText(R.string.alert_premium_error).toString(), true, null, getText(R.string.alert_premium_error_ok).toString(), null);
        }
    }

    @Override
    public void onListFragmentInteraction(MyMedia item, int position, int listPosition) {
        // Media taps go to the player over EventBus as an audio or a video event carrying the item
        // and its list position; the player decides what to do.
        Log.e(TAG, "post -> SendClicMediaItemPosition(" + listPosition + ")");
        if (item.type.equals("audio")) {
            EventBus.getDefault().post(new Utils.SendClicAudioItemPosition(item, listPosition));
        } else {
            EventBus.getDefault().post(new Utils.SendClicVideoItemPosition(item, listPosition));
        }
    }
    //endregion

    //region Interface entre fragments

    public void showProgressDialog(int strings_id) {
        // Reuses the existing dialog if one is kept and only changes its message.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.setMessage(getString(strings_id));
        mProgressDialog.show();
    }

    public void hideProgressDialog() {
        // Does nothing when no dialog is showing. Otherwise it dismisses the dialog and drops it,
        // so the next show builds a new one.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.hide();
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    public void showLoading() {
        // Module menus use the plain progress bar; every other list shows the shimmer placeholder.
        // loading stays true until hideLoading.
        loading = true;
        switch (from) {
            case 1:
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                progressBar.setVisibility(View.VISIBLE);
                shimmerContainer.setVisibility(View.GONE);
                break;
            default:
                progressBar.setVisibility(View.GONE);
                shimmerContainer.setVisibility(View.VISIBLE);
                shimmerContainer.startShimmer();
                break;
        }
    }

    public void hideLoading() {
        // Hides both indicators whichever one was shown, so it works for every from.
        progressBar.setVisibility(View.GONE);
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
        loading = false;
    }

    /**
     * One-method filter test used by filter below.
     */
    public interface IPredicate<T> {
        boolean apply(T type);
    }

    /**
     * Returns a new list of the elements for which predicate returns true, in their original
     * order; target itself is left unchanged.
     */
    public static <T> Collection<T> filter(ArrayList<T> target, IPredicate<T> predicate) {
        Collection<T> result = new ArrayList<T>();
        for (T element : target) {
            if (predicate.apply(element)) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Fetches all modules on a new single-thread executor and filters them on the main thread by
     * from: 51 keeps non-book modules whose content mentions neither audio nor media, 52 keeps
     * books, 54 audio non-audiobooks, 55 media. Any other code, such as 1 or 53, keeps audiobooks.
     * An empty filtered list shows the empty view after the adapter update. SendModulesReady is
     * posted after both a filled and an empty fetch.
     */
    private void getMenu(String token, String fcmToken, int from) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // The blocking request runs on the executor thread; only the handler posts touch
            // views.
            List<com.lorrolio.apps.igub2.objects.Module> modules = App.getXML().getModules(token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((modules != null) && (modules.size() >= 1)) {
                handler.post(() -> {
                    hideLoading();
                    if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_ModuleMenu)) {
                        if (from == 51) {
                            Predicate<com.lorrolio.apps.igub2.objects.Module> predicate;
                            Collection<com.lorrolio.apps.igub2.objects.Module> collect;
                            ArrayList<com.lorrolio.apps.igub2.objects.Module> mods;
                            // The stream branch and the loop branch apply the same test; streams
                            // are used only from API 24 (N).
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                // Uses contains, so any content string holding audio or media is
                                // left out, whereas the 54 and 55 filters compare the whole string
                                // with equals.
                                predicate = modulo -> (modulo.book == 0) && !modulo.content.contains("audio") && !modulo.content.contains("media");
                                collect = modules.stream().filter(predicate).collect(Collectors.toCollection(ArrayList::new));
                                mods = (ArrayList<com.lorrolio.apps.igub2.objects.Module>) collect;
                            } else {
                                mods = new ArrayList<>();
                                for (com.lorrolio.apps.igub2.objects.Module modulo : modules) {
                                    if (modulo.book == 0 && !modulo.content.contains("audio") && !modulo.content.contains("media")) {
                                        mods.add(modulo);
                                    }
                                }
                            }
                            ((RVA_ModuleMenu) recyclerView.getAdapter()).update(mods);
                            if (mods.size() < 1) {
                                showEmpty();
                            }
                        } else if (from == 52) {
                            Predicate<com.lorrolio.apps.igub2.objects.Module> predicate;
                            Collection<com.lorrolio.apps.igub2.objects.Module> collect;
                            ArrayList<com.lorrolio.apps.igub2.objects.Module> books;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                predicate = modulo -> modulo.book == 1;
                                collect = modules.stream().filter(predicate).collect(Collectors.toCollection(ArrayList::new));
                                books = (ArrayList<com.lorrolio.apps.igub2.objects.Module>) collect;
                            } else {
                                books = new ArrayList<>();
                                for (com.lorrolio.apps.igub2.objects.Module modulo : modules) {
                                    if (modulo.book == 1) {
                                        books.add(modulo);
                                    }
                                }
                            }
                            ((RVA_ModuleMenu) recyclerView.getAdapter()).update(books);
                            if (books.size() < 1) {
                                showEmpty();
                            }
                        } else if (from == 54) {
                            Predicate<com.lorrolio.apps.igub2.objects.Module> predicate;
                            Collection<com.lorrolio.apps.igub2.objects.Module> collect;
                            ArrayList<com.lorrolio.apps.igub2.objects.Module> only;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                predicate = modulo -> modulo.content.equals("audio") && modulo.audiobook == 0;
                                collect = modules.stream().filter(predicate).collect(Collectors.toCollection(ArrayList::new));
                                only = (ArrayList<com.lorrolio.apps.igub2.objects.Module>) collect;
                            } else {
                                only = new ArrayList<>();
                                for (com.lorrolio.apps.igub2.objects.Module modulo : modules) {
                                    if (modulo.content.equals("audio") && modulo.audiobook == 0) {
                                        only.add(modulo);
                                    }
                                }
                            }
                            ((RVA_ModuleMenu) recyclerView.getAdapter()).update(only);
                            if (only.size() < 1) {
                                showEmpty();
                            }
                        } else if (from == 55) {
                            Predicate<com.lorrolio.apps.igub2.objects.Module> predicate;
                            Collection<com.lorrolio.apps.igub2.objects.Module> collect;
                            ArrayList<com.lorrolio.apps.igub2.objects.Module> only;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                predicate = modulo -> modulo.content.equals("media");
                                collect = modules.stream().filter(predicate).collect(Collectors.toCollection(ArrayList::new));
                                only = (ArrayList<com.lorrolio.apps.igub2.objects.Module>) collect;
                            } else {
                                only = new ArrayList<>();
                                for (com.lorrolio.apps.igub2.objects.Module modulo : modules) {
                                    if (modulo.content.equals("media")) {
                                        only.add(modulo);
                                    }
                                }
                            }
                            ((RVA_ModuleMenu) recyclerView.getAdapter()).update(only);
                            if (only.size() < 1) {
                                showEmpty();
                            }
                        } else {
                            Predicate<com.lorrolio.apps.igub2.objects.Module> predicate;
                            Collection<com.lorrolio.apps.igub2.objects.Module> collect;
                            ArrayList<com.lorrolio.apps.igub2.objects.Module> audiobooks;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                predicate = (modulo) -> modulo.audiobook == 1;
                                collect = modules.stream().filter(predicate).collect(Collectors.toCollection(ArrayList::new));
                                audiobooks = (ArrayList<com.lorrolio.apps.igub2.objects.Module>) collect;
                            } else {
                                audiobooks = new ArrayList<>();
                                for (com.lorrolio.apps.igub2.objects.Module modulo : modules) {
                                    if (modulo.audiobook == 1) {
                                        audiobooks.add(modulo);
                                    }
                                }
                            }
                            ((RVA_ModuleMenu) recyclerView.getAdapter()).update(audiobooks);
                            if (audiobooks.size() < 1) {
                                showEmpty();
                            }
                        }
                    }
                    // Posted after the filtered list is shown, whichever filter ran.
                    EventBus.getDefault().post(new Utils.SendModulesReady());
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                    EventBus.getDefault().post(new Utils.SendModulesReady());
                });
            }
        });
    }

    /**
     * Fetches modules for the modules list and drops ids 10, 11 and 12 and any module whose
     * enabled is not 1 before updating the adapter. Unlike getMenu, SendModulesReady is posted
     * only when nothing came back.
     */
    private void getModules(String token, String fcmToken, int from) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ArrayList<com.lorrolio.apps.igub2.objects.Module> modules = App.getXML().getModules(token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((modules != null) && (modules.size() >= 1)) {
                handler.post(() -> {
                    hideLoading();
                    if (modules.size() > 0) {
                        Iterator<com.lorrolio.apps.igub2.objects.Module> it = modules.iterator();
                        while (it.hasNext()) {
                            com.lorrolio.apps.igub2.objects.Module modulito = it.next();
                            Log.e("MODULE", modulito.toString());
                            // Removing through the iterator avoids a
                            // ConcurrentModificationException while walking the list.
                            if ((modulito.id == 10) || (modulito.id == 11) || (modulito.id == 12) || (modulito.enabled != 1)) it.remove();
                        }
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Modules)) {
                            ((RVA_Modules) recyclerView.getAdapter()).update(modules);
                        }
                    } else {
                        hideLoading();
                        showEmpty();
                    }
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                    EventBus.getDefault().post(new Utils.SendModulesReady());
                });
            }
        });
    }

    /**
     * Worker-thread fetch of the user's payments; a null or empty result shows the empty view.
     */
    private void getPayments(String token, String fcmToken) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ArrayList<Payment> payments = App.getXML().getPayments(token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((payments != null) && (payments.size() > 0)) {
                handler.post(() -> {
                    hideLoading();
                    if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Payments)) {
                        ((RVA_Payments) recyclerView.getAdapter()).update(payments);
                    }
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                });
            }
        });
    }

    /**
     * The news (2) or the user's push history (23), whichever from asks for.
     */
    private void getNewsOrPushs(String token, String fcmToken) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Only the request matching from is made; the other list stays null. An empty result,
            // or an adapter of the other type, leads to the empty view.
            ArrayList<New> news = from == 2 ? App.getXML().getNews(token, fcmToken, LocaleHelper.getLanguage(App.getApplication())) : null;
            ArrayList<Push> pushs = from == 23 ? App.getXML().getPushs(token, fcmToken, LocaleHelper.getLanguage(App.getApplication())) : null;
            handler.post(() -> {
                hideLoading();
                if ((news != null) && (news.size() > 0) && (recyclerView.getAdapter() instanceof RVA_News)) {
                    ((RVA_News) recyclerView.getAdapter()).update(news);
                } else if ((pushs != null) && (pushs.size() > 0) && (recyclerView.getAdapter() instanceof RVA_Pushs)) {
                    ((RVA_Pushs) recyclerView.getAdapter()).update(pushs);
                } else {
                    showEmpty();
                }
            });
        });
    }

    /**
     * Fetches the user's saved tests for the historical list. MessageRenewHistorical reloads it
     * after each submission.
     */
    private void getHistorical(String token, String fcmToken) {
        Log.e(TAG, "getHistorical");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        android.os.Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ArrayList<Test> tests = App.getXML().getTests(token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((tests != null) && (tests.size() > 0)) {
                handler.post(() -> {
                    hideLoading();
                    if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Historico)) {
                        ((RVA_Historico) recyclerView.getAdapter()).update(tests);
                    }
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                });
            }
        });
    }

    private void getClassification(String token, String fcmToken) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        android.os.Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // The request is keyed by position, from the arguments, and interval, from the FILTER
            // dialog, both sent as strings.
            ArrayList<Classification> classifications = App.getXML().getClassificationByModuleInterval(String.valueOf(position), String.valueOf(interval), token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((classifications != null) && (classifications.size() > 0)) {
                handler.post(() -> {
                    hideLoading();
                    if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Classification)) {
                        ((RVA_Classification) recyclerView.getAdapter()).update(classifications);
                    }
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                });
            }
        });
    }

    /**
     * Loads topics by module.identifier, so module must have come in the arguments; used for from
     * 24.
     */
    private void getTopics(String token, String fcmToken) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ArrayList<Topic> topics = App.getXML().getTopics(module.identifier, token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((topics != null) && (topics.size() > 0)) {
                handler.post(() -> {
                    hideLoading();
                    if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Topics)) {
                        ((RVA_Topics) recyclerView.getAdapter()).update(topics);
                    }
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                });
            }
        });
    }

    /**
     * Same as getTopics but through the getTopicsPre request; used for from 25.
     */
    private void getTopicsPre(String token, String fcmToken) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        android.os.Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ArrayList<Topic> topics = App.getXML().getTopicsPre(module.identifier, token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((topics != null) && (topics.size() > 0)) {
                handler.post(() -> {
                    hideLoading();
                    if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Topics)) {
                        ((RVA_Topics) recyclerView.getAdapter()).update(topics);
                    }
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                });
            }
        });
    }

    /**
     * Loads media by module id. After filling the list it waits 600 ms and, if still attached,
     * either starts MusicService with the whole list when the first item is audio, or posts every
     * item to the video player. Only the first item's type decides; used for from 33.
     */
    private void getMedias(String token, String fcmToken) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        android.os.Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ArrayList<MyMedia> medias = App.getXML().getMedias(String.valueOf(module.id), token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((medias != null) && (medias.size() > 0)) {
                handler.post(() -> {
                    hideLoading();
                    if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Medias)) {
                        ((RVA_Medias) recyclerView.getAdapter()).update(medias);
                        new Handler().postDelayed(() -> {
                            if (getActivity() != null) {
                                if (medias.size() > 0) {
                                    //Si es audio-library empezamos automaticamente al iniciar.
                                    if (medias.get(0).type.equals("audio")) {
                                        // The service gets the module identifier, its cover image
                                        // and all items, not just the audio ones.
                                        Log.e(TAG, "TRAKS: " + medias.size());
                                        Intent intent = new Intent(getActivity(), MusicService.class);
                                        Bundle params = new Bundle();
                                        params.putString("identifier", module.identifier);
                                        params.putString("cover", module.getImage());
                                        params.putSerializable("items", new ArrayMediaItems(medias));
                                        intent.putExtras(params);
                                        // From Android 8.0 a service started in this way has to go
                                        // through startForegroundService; earlier versions use
                                        // startService.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            getActivity().startForegroundService(intent);
                                        } else {
                                            getActivity().startService(intent);
                                        }
                                    } else {
                                        // Non-audio lists go to the video player in one event with
                                        // the whole list.
                                        EventBus.getDefault().post(new Utils.SendAllVideos(new ArrayMediaItems(medias)));
                                    }
                                }
                            }
                        }, 600);
                    }
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                });
            }
        });
    }

    /**
     * Same as getMedias but through the getMediasPre request; used for from 34.
     */
    private void getMediasPre(String token, String fcmToken) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        android.os.Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            ArrayList<MyMedia> medias = App.getXML().getMediasPre(String.valueOf(module.id), token, fcmToken, LocaleHelper.getLanguage(App.getApplication()));
            if ((medias != null) && (medias.size() > 0)) {
                handler.post(() -> {
                    hideLoading();
                    if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Medias)) {
                        ((RVA_Medias) recyclerView.getAdapter()).update(medias);
                        new Handler().postDelayed(() -> {
                            if (getActivity() != null) {
                                if (medias.size() > 0) {
                                    //Si es audio-library empezamos automaticamente al iniciar.
                                    if (medias.get(0).type.equals("audio")) {
                                        Log.e(TAG, "TRAKS: " + medias.size());
                                        Intent intent = new Intent(getActivity(), MusicService.class);
                                        Bundle params = new Bundle();
                                        params.putString("identifier", module.identifier);
                                        params.putString("cover", module.getImage());
                                        params.putSerializable("items", new ArrayMediaItems(medias));
                                        intent.putExtras(params);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            getActivity().startForegroundService(intent);
                                        } else {
                                            getActivity().startService(intent);
                                        }
                                    } else {
                                        EventBus.getDefault().post(new Utils.SendAllVideos(new ArrayMediaItems(medias)));
                                    }
                                }
                            }
                        }, 600);
                    }
                });
            } else {
                handler.post(() -> {
                    hideLoading();
                    showEmpty();
                });
            }
        });
    }

    /**
     * Loads one of the four PEOPLE images at random with a 500 ms crossfade, raises it above the
     * text, animates both and sets the message for from. A from not listed keeps the previous
     * text. A Glide error is logged and the rest still runs.
     */
    public void showEmpty() {
        Animation slide_to_right = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_from_left_fade);
        Animation slide_to_top = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_from_bottom_fade);

        RequestOptions options = new RequestOptions();

        try {
            Glide.with(this)
                    .load(PEOPLE[new Random().nextInt(PEOPLE.length)])
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(options)
                    .into(people_icon);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        // One unit higher on the Z axis than the text block, so the picture draws over it where
        // they overlap.
        people_icon.setZ(content_text_empty.getZ() + 1f);

        people_icon.startAnimation(slide_to_right);
        content_text_empty.startAnimation(slide_to_top);

        // The module lists, payments and the extras lists all reuse the no_modules text.
        switch (from) {
            case 1:
            case 6:
                empty_text.setText(getText(R.string.no_modules));
                break;
            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
                empty_text.setText(getText(R.string.no_modules));
                break;
            case 7:
                empty_text.setText(getText(R.string.no_modules));
                break;
            case 3:
                empty_text.setText(getText(R.string.no_historical));
                break;
            case 4:
                empty_text.setText(getText(R.string.no_rank));
                break;
            case 24:
            case 25:
                empty_text.setText(getText(R.string.no_topics));
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
            case 35:
                empty_text.setText(getText(R.string.no_modules));
                break;
            case 33:
            case 34:
                empty_text.setText(getText(R.string.no_medias));
                break;
            case 2:
                empty_text.setText(getText(R.string.no_news));
                break;
            case 23:
                empty_text.setText(getText(R.string.no_pushs));
                break;
        }
        // Made visible last, after the image load and animations have been started.
        empty_content.setVisibility(View.VISIBLE);
    }

    private void hideEmpty() {
        empty_content.setVisibility(View.GONE);

    }
    //endregion

    //region Override Roots
    @Override
    public void onAttach(Context context) {
        // Points every adapter listener at this fragment. onCreateView reads these fields, and
        // onAttach runs before it in the fragment lifecycle.
        super.onAttach(context);
        this.mListener_docs = this;
        this.mListener_siglas = this;
        this.mListener_terms = this;
        this.mListener_sizes = this;
        this.mListener_weights = this;
        this.mListener_codes = this;
        this.mListener_menu = this;
        this.mListener_topics = this;
        this.mListener_medias = this;
        this.mListener_news = this;
        this.mListener_pushs = this;
        this.mListener_modules = this;
        this.mListener_payments = this;
        this.mListener_historico = this;
        this.mListener_clasificaciones = this;
    }

    @Override
    public void onDetach() {
        // After this the delayed document load sees a null mListener_docs and stops.
        super.onDetach();
        this.mListener_docs = null;
        this.mListener_siglas = null;
        this.mListener_sizes = null;
        this.mListener_weights = null;
        this.mListener_terms = null;
        this.mListener_codes = null;
        this.mListener_menu = null;
        this.mListener_topics = null;
        this.mListener_medias = null;
        this.mListener_news = null;
        this.mListener_pushs = null;
        this.mListener_modules = null;
        this.mListener_payments = null;
        this.mListener_historico = null;
        this.mListener_clasificaciones = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Builds the menu per list kind. Plain lists get a reload action, the classification list
        // a filter and a reload action, and searchable lists inflate menu_search and wire its
        // reload and search items. Each action is ignored while loading is true, and returns false
        // then.
        switch (from) {

            case 51:
            case 52:
            case 53:
            case 54:
            case 55:
            case 1:
            case 6:
            case 3:
            case 7:
            case 2:
            case 23:
                menu.clear();
                // The item has id 0 and no title; its own click listener handles the tap, so
                // onOptionsItemSelected is not needed.
                MenuItem itemp = menu.add(Menu.NONE, 0, 0, null);
                itemp.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                itemp.setIcon(R.drawable.ic_reload);
                itemp.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                break;
            case 4:
                menu.clear();
                MenuItem itemp4 = menu.add(Menu.NONE, 0, 0, null);
                itemp4.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                itemp4.setIcon(R.drawable.ic_action_filter);
                itemp4.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        // The four periods are offered in this order, and the chosen index becomes
                        // interval.
                        ArrayList<String> items = new ArrayList<>();
                        items.add(getString(R.string.filter_semanal));
                        items.add(getString(R.string.filter_mensual));
                        items.add(getString(R.string.filter_anual));
                        items.add(getString(R.string.filter_origen));
                        showMyDialog(Utils.DIALOG.FILTER, getString(R.string.filter_title), null, false, items, null, getString(R.string.cancel));
                        return true;
                    }
                    return false;
                });
                MenuItem itemp2 = menu.add(Menu.NONE, 0, 0, null);
                itemp2.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                itemp2.setIcon(R.drawable.ic_reload);
                itemp2.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                break;
            case 28:
                menu.clear();
                // Searchable lists use the update and search items of menu_search: update reloads,
                // and search filters the adapter on each text change.
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item3_docs = menu.findItem(R.id.action_update);
                item3_docs.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item3_docs.setIcon(R.drawable.ic_reload);
                item3_docs.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item4_docs = menu.findItem(R.id.action_search);
                // The search view can collapse into the toolbar and is shown there when space
                // allows.
                item4_docs.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView3_docs = (SearchView) item4_docs.getActionView();
                searchView3_docs.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        // Each keystroke filters the documents adapter; submitting the query does
                        // nothing more. While loading, nothing is filtered and the change is not
                        // consumed.
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Documents)) {
                            if (!loading) {
                                ((RVA_Documents) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Documents) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
            case 24:
                menu.clear();
                // Same reload and live search wiring, filtering RVA_Topics; the 25 case below does
                // the same.
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item2 = menu.findItem(R.id.action_update);
                item2.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item2.setIcon(R.drawable.ic_reload);
                item2.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item3 = menu.findItem(R.id.action_search);
                item3.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView2 = (SearchView) item3.getActionView();
                searchView2.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Topics)) {
                            if (!loading) {
                                ((RVA_Topics) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Topics) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
            case 25:
                menu.clear();
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item2_pre = menu.findItem(R.id.action_update);
                item2_pre.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item2_pre.setIcon(R.drawable.ic_reload);
                item2_pre.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item3_pre = menu.findItem(R.id.action_search);
                item3_pre.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView2_pre = (SearchView) item3_pre.getActionView();
                searchView2_pre.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Topics)) {
                            if (!loading) {
                                ((RVA_Topics) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Topics) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
            case 26:
                menu.clear();
                // Same wiring, filtering RVA_Terms.
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item3_terms_audio = menu.findItem(R.id.action_update);
                item3_terms_audio.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item3_terms_audio.setIcon(R.drawable.ic_reload);
                item3_terms_audio.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item4_terms_audio = menu.findItem(R.id.action_search);
                item4_terms_audio.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView3_terms_audio = (SearchView) item4_terms_audio.getActionView();
                searchView3_terms_audio.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Terms)) {
                            if (!loading) {
                                ((RVA_Terms) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Terms) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
            case 27:
                menu.clear();
                // Same wiring, filtering RVA_Codes.
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item3_codes = menu.findItem(R.id.action_update);
                item3_codes.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item3_codes.setIcon(R.drawable.ic_reload);
                item3_codes.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item4_codes = menu.findItem(R.id.action_search);
                item4_codes.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView3_codes = (SearchView) item4_codes.getActionView();
                searchView3_codes.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Codes)) {
                            if (!loading) {
                                ((RVA_Codes) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Codes) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
            case 33:
            case 34:
                menu.clear();
                // Same wiring for both media lists, filtering RVA_Medias.
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item3_medias = menu.findItem(R.id.action_update);
                item3_medias.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item3_medias.setIcon(R.drawable.ic_reload);
                item3_medias.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item4_medias = menu.findItem(R.id.action_search);
                item4_medias.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView3_medias = (SearchView) item4_medias.getActionView();
                searchView3_medias.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Medias)) {
                            if (!loading) {
                                ((RVA_Medias) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Medias) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
            case 30:
                menu.clear();
                // Same wiring, filtering RVA_Sizes.
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item3_sizes = menu.findItem(R.id.action_update);
                item3_sizes.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item3_sizes.setIcon(R.drawable.ic_reload);
                item3_sizes.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item4_sizes = menu.findItem(R.id.action_search);
                item4_sizes.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView3_sizes = (SearchView) item4_sizes.getActionView();
                searchView3_sizes.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Sizes)) {
                            if (!loading) {
                                ((RVA_Sizes) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Sizes) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
            case 29:
                menu.clear();
                // Same wiring, filtering RVA_Siglas.
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item3_siglas = menu.findItem(R.id.action_update);
                item3_siglas.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item3_siglas.setIcon(R.drawable.ic_reload);
                item3_siglas.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item4_siglas = menu.findItem(R.id.action_search);
                item4_siglas.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView3_siglas = (SearchView) item4_siglas.getActionView();
                searchView3_siglas.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Siglas)) {
                            if (!loading) {
                                ((RVA_Siglas) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Siglas) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
            case 35:
                menu.clear();
                // Same wiring, filtering RVA_Weights.
                inflater.inflate(R.menu.menu_search, menu);
                MenuItem item3_weights = menu.findItem(R.id.action_update);
                item3_weights.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item3_weights.setIcon(R.drawable.ic_reload);
                item3_weights.setOnMenuItemClickListener(menuItem -> {
                    if (!loading) {
                        renew();
                        return true;
                    }
                    return false;
                });
                MenuItem item4_weights = menu.findItem(R.id.action_search);
                item4_weights.setShowAsAction(MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW | MenuItem.SHOW_AS_ACTION_IF_ROOM);
                SearchView searchView3_weights = (SearchView) item4_weights.getActionView();
                searchView3_weights.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }

                    @Override
                    public boolean onQueryTextChange(String newText) {
                        if ((recyclerView.getAdapter() != null) && (recyclerView.getAdapter() instanceof RVA_Weights)) {
                            if (!loading) {
                                ((RVA_Weights) recyclerView.getAdapter()).filterList(newText);
                                ((RVA_Weights) recyclerView.getAdapter()).getFilterCount();
                                return true;
                            }
                            return false;
                        }
                        return false;
                    }
                });
                break;
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Builds the fragment with only from; module and topic stay null, so it fits the lists that do
     * not read them.
     */
    public static FRAG_LIST newInstance(int from) {
        FRAG_LIST fragment = new FRAG_LIST();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds position, which the classification request uses as its first key.
     */
    public static FRAG_LIST newInstance(int from, int position) {
        FRAG_LIST fragment = new FRAG_LIST();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the module that topic and media lists read.
     */
    public static FRAG_LIST newInstance(int from, com.lorrolio.apps.igub2.objects.Module module) {
        FRAG_LIST fragment = new FRAG_LIST();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putSerializable("module", module);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds both module and topic.
     */
    public static FRAG_LIST newInstance(int from, com.lorrolio.apps.igub2.objects.Module module, Topic topic) {
        FRAG_LIST fragment = new FRAG_LIST();
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        bundle.putSerializable("module", module);
        bundle.putSerializable("topic", topic);
        fragment.setArguments(bundle);
        return fragment;
    }
    //endregion

    // region Listener de test/preguntas
    private void repeatTest(Test test) {
        // Asks the server for a fresh copy of a finished test and starts it as a repeat. The copy
        // takes the module, topic and play mode of the original, its own question count and the
        // original total_time. wantToRepeat sends its result to WaitingForSendTestLauncher for
        // submission.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                    showProgressDialog(R.string.loading_test);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(() -> {
                        String total_time = test.total_time;
                        String token_temp = tokenResult.getToken();
                        // total_time holds seconds; integer division rounds it down to whole
                        // minutes before converting. "900" gives 15 and 900000 ms, "90" gives 1
                        // and 60000 ms. A non-numeric value throws NumberFormatException on the
                        // worker thread.
                        long total_time_aux = Integer.parseInt(total_time) / 60 * 60000L;
                        String test_id = String.valueOf(test.id);
                        String language = LocaleHelper.getLanguage(App.getContext());
                        Test repeated = App.getXML().repeatTest(test_id, language, token_temp, fcm_token);
                        if (repeated != null) {
                            handler.post(() -> {
                                hideProgressDialog();
                                repeated.wantToRepeat = true;

                                repeated.module_id = test.module_id;
                                repeated.module_title = test.module_title;
                                repeated.module_image = test.module_image;
                                repeated.topic_id = test.topic_id;
                                repeated.topic_title = test.topic_title;
                                repeated.topic_description = test.topic_description;
                                repeated.playmode_text = test.playmode_text;
                                repeated.playmode_id = test.playmode_id;
                                // The count is taken from the questions that came back, not copied
                                // from the original.
                                repeated.number_of_questions = String.valueOf(repeated.getQuestions().size());
                                repeated.total_time = total_time;
                                repeated.setMillisUntilFinished(total_time_aux);

                                // Goes through the same zero and under-ten checks as a new test.
                                checkBeforeStartTest(repeated);
                            });
                        } else {
                            handler.post(this::hideProgressDialog);
                        }
                    });
                }).addOnFailureListener(e -> {
                    hideProgressDialog();
                });
            });
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Requests a new test for topic.id with the given mode and question count. It then fills in
     * module and topic details, the mode id, the play mode title, the actual question count,
     * total_time in seconds and the timer in milliseconds, and hands the test to
     * checkBeforeStartTest. A null answer only hides the progress dialog.
     */
    private void generateTest(String mode, String questions, String total_time, Long millisUntilFinished) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                    showProgressDialog(R.string.loading_test);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(() -> {
                        // mode and questions are sent as strings, as built by the callers, for
                        // example "75" questions.
                        Test generated = App.getXML().generateTest(String.valueOf(topic.id), mode, questions, LocaleHelper.getLanguage(App.getContext()), tokenResult.getToken(), fcm_token);
                        if (generated != null) {
                            handler.post(() -> {
                                hideProgressDialog();
                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                                // playmode_text is the title of the first stored play mode whose
                                // id equals mode; with no match it stays unset.
                                List<PlayMode> list = new Gson().fromJson(prefs.getString("id_playModes", null), ArrayPlayModesItems.class).getItems();
                                for (PlayMode playMode : list) {
                                    if (playMode.id.equals(mode)) {
                                        generated.playmode_text = playMode.title;
                                        break;
                                    }
                                }
                                generated.module_id = String.valueOf(module.id);
                                generated.module_title = module.title;
                                generated.module_image = module.getImage();
                                generated.topic_id = topic.id;
                                generated.topic_title = topic.title;
                                generated.topic_description = topic.description;
                                generated.playmode_id = mode;
                                // Uses the size that came back, not the requested questions
                                // string, so a short test triggers the TEST_10 confirmation.
                                generated.number_of_questions = String.valueOf(generated.getQuestions().size());
                                generated.total_time = total_time;
                                generated.setMillisUntilFinished(millisUntilFinished);

                                checkBeforeStartTest(generated);
                            });
                        } else {
                            handler.post(this::hideProgressDialog);
                        }
                    });
                }).addOnFailureListener(e -> {
                    hideProgressDialog();
                });
            });
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Like generateTest, but it always requests a fixed topic id and leaves playmode_text unset;
     * module and topic details still come from the fields.
     */
    private void generateTestG(String mode, String questions, String total_time, Long millisUntilFinished) {
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                    showProgressDialog(R.string.loading_test);
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(() -> {
                        Test generated = App.getXML().generateTest(String.valueOf(811), mode, questions, LocaleHelper.getLanguage(App.getContext()), tokenResult.getToken(), fcm_token);
                        if (generated != null) {
                            handler.post(() -> {
                                hideProgressDialog();
                                generated.module_id = String.valueOf(module.id);
                                generated.module_title = module.title;
                                generated.module_image = module.getImage();
                                generated.topic_id = topic.id;
                                generated.topic_title = topic.title;
                                generated.topic_description = topic.description;
                                generated.playmode_id = mode;
                                generated.number_of_questions = String.valueOf(generated.getQuestions().size());
                                generated.total_time = total_time;
                                generated.setMillisUntilFinished(millisUntilFinished);

                                checkBeforeStartTest(generated);
                            });
                        } else {
                            handler.post(this::hideProgressDialog);
                        }
                    });
                }).addOnFailureListener(e -> {
                    hideProgressDialog();
                });
            });
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Registers every result launcher. A result is used only when the code is RESULT_OK and extras
     * are present. The option launchers chain: games picks the mode, then a questions, time or
     * questions-and-time screen follows depending on module and topic, and the last screen calls
     * generateTest.
     */
    public void createLaunchers() {
        //Launcher que cuando retorna del repetir un test
        RepeatTestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                // A test returned from CorrectionsActivity is repeated.
                Test item = (Test) result.getData().getExtras().getSerializable("test");
                repeatTest(item);
            }
        });

        //Launcher que se activa cuando test ha finalizado
        WaitingForSendTestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // A finished test is wrapped in a PENDING_SETTEST, then every entry stored in the
            // pending_setTest Paper book is submitted, including older ones. Each success fills in
            // the server's results, adds the points to id_points, opens the corrections and
            // destroys the entry. Each failure increments the entry's attempt count.
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                Test test = (Test) result.getData().getExtras().getSerializable("test");
                if (test != null) {
                    new PENDING_SETTEST(test);
                    Log.e(TAG, test.toString());

                    Log.e(TAG, "READING pending_setTest");
                    // Each key starts its own token requests and worker thread, so several entries
                    // may be sent at the same time.
                    List<String> keys = Paper.book("pending_setTest").getAllKeys();
                    for (String key : keys) {
                        Log.e(TAG, "key: " + key);
                        PENDING_SETTEST pending_setTest = Paper.book("pending_setTest").read(key);
                        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                            FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(fcm_token -> {
                                    showProgressDialog(R.string.loading);
                                    ExecutorService executor = Executors.newSingleThreadExecutor();
                                    Handler handler = new Handler(Looper.getMainLooper());
                                    executor.execute(() -> {
                                        // The answers go as the string from checkAnswers, together
                                        // with the test's ids, question count and times.
                                        Results results = App.getXML().setTest(
                                                pending_setTest.getTest().module_id, pending_setTest.getTest().topic_id,
                                                pending_setTest.getTest().playmode_id, pending_setTest.getTest().number_of_questions,
                                                pending_setTest.getTest().total_time, pending_setTest.getTest().used_time,
                                                pending_setTest.getTest().checkAnswers(),
                                                LocaleHelper.getLanguage(App.getContext()), tokenResult.getToken(), fcm_token);
                                        if (results != null) {
                                            handler.post(() -> {

                                                // These assignments change the object held by the
                                                // stored entry, so the corrections screen shows the
                                                // graded test.
                                                pending_setTest.getTest().enabled = "1";
                                                pending_setTest.getTest().nou = true;
                                                pending_setTest.getTest().id = results.id;
                                                pending_setTest.getTest().purged = "0";
                                                pending_setTest.getTest().grade = results.grade;
                                                pending_setTest.getTest().blanks = results.blanks;
                                                pending_setTest.getTest().corrects = results.corrects;
                                                pending_setTest.getTest().wrongs = results.wrongs;
                                                pending_setTest.getTest().points = results.points;

                                                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
                                                // Points are stored as a string. "120" plus "15"
                                                // stores "135", and a non-numeric value throws
                                                // NumberFormatException.
                                                prefs.edit().putString("id_points", String.valueOf(Integer.parseInt(prefs.getString("id_points", "0")) + Integer.parseInt(pending_setTest.getTest().points))).apply();
                                                EventBus.getDefault().post(new Utils.MessageEventPoints());
                                                // The historical list is renewed two seconds later
                                                // through MessageRenewHistorical.
                                                new Handler().postDelayed(() -> {
                                                    EventBus.getDefault().post(new Utils.MessageRenewHistorical());
                                                }, 2000);

                                                Bundle params = new Bundle();
                                                params.putSerializable("test", pending_setTest.getTest());
                                                Intent intent = new Intent(getContext(), CorrectionsActivity.class);
                                                intent.putExtras(params);
                                                // Each successful entry opens its own corrections
                                                // screen, and returning OK from it repeats that test
                                                // through RepeatTestLauncher.
                                                RepeatTestLauncher.launch(intent);
                                                pending_setTest.destroy();
                                                hideProgressDialog();
                                            });
                                        } else {
                                            handler.post(() -> {
                                                hideProgressDialog();
                                                // The entry stays in the book for the next
                                                // submission round.
                                                pending_setTest.incrementIntents();
                                            });
                                        }
                                    });
                                }).addOnFailureListener(e -> {
                                    hideProgressDialog();
                                });
                            }).addOnFailureListener(e -> {
                                hideProgressDialog();
                            });
                        } else {
                            hideProgressDialog();
                        }
                    }
                }
            }
        });

        //Lanzador que devuelve el test a la actividad y la cierra
        WaitingForFinishTest = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Passes the finished test back to the host activity as its result and closes it; this
            // is skipped when the activity is already finishing.
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                Test test = (Test) result.getData().getExtras().getSerializable("test");
                if (test != null) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Intent intent = new Intent();
                        Bundle params = new Bundle();
                        params.putSerializable("test", test);
                        intent.putExtras(params);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                }
            }
        });

        //Lanzador de la elección de número de preguntas y tiempos
        WaitingForQuestionsTimeOptionsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Both types map the returned position through parallel tables. Psicos position 2
            // gives 40 questions in 20 minutes, "1200" and 1200000; QUESTIONS_TIME position 0
            // gives 10 questions in 1 minute, "60" and 60000.
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                int type = result.getData().getExtras().getInt("type");
                boolean only = result.getData().getExtras().getBoolean("only");
                switch (type) {

                    case TestOptions.TYPE.QUESTIONS_TIME_PSICOS_NEW:
                        Log.e(TAG, "QUESTIONS_TIME_PSICOS_NEW");
                        t_q_t_q = n_questions_time_q_special_psicos[result.getData().getExtras().getInt("position")];
                        t_q_t_t = n_questions_time_t_special_psicos[result.getData().getExtras().getInt("position")];
                        generateTest(String.valueOf(t_m), String.valueOf(t_q_t_q), String.valueOf(t_q_t_t * 60), t_q_t_t * 60000L);
                        break;

                    case TestOptions.TYPE.QUESTIONS_TIME:
                        Log.e(TAG, "QUESTIONS_TIME");
                        t_q_t_q = n_questions_time_q[result.getData().getExtras().getInt("position")];
                        t_q_t_t = n_questions_time_t[result.getData().getExtras().getInt("position")];
                        generateTest(String.valueOf(t_m), String.valueOf(t_q_t_q), String.valueOf(t_q_t_t * 60), t_q_t_t * 60000L);
                        break;
                }
            }
        });

        //Lanzador de la elección del tiempo
        WaitingForTimeOptionsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Time chosen after a question count. Position 3 gives 30 minutes, "1800" and 1800000,
            // combined with the earlier t_q and t_m.
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                int type = result.getData().getExtras().getInt("type");
                boolean only = result.getData().getExtras().getBoolean("only");
                switch (type) {

                    case TestOptions.TYPE.TIME:
                        Log.e(TAG, "TIME");
                        t_t = n_time[result.getData().getExtras().getInt("position")];
                        generateTest(String.valueOf(t_m), String.valueOf(t_q), String.valueOf(t_t * 60), t_t * 60000L);
                        break;
                }
            }
        });

        //Lanzador de la elección de número de preguntas y después del tiempo
        WaitingForQuestionsOptionsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // Stores the count, then either finishes at once for NO_TIME or opens the time options
            // built from the times string array, whose chosen position then indexes n_time.
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                int type = result.getData().getExtras().getInt("type");
                boolean only = result.getData().getExtras().getBoolean("only");
                switch (type) {

                    case TestOptions.TYPE.QUESTIONS:
                        Log.e(TAG, "QUESTIONS");
                        t_q = n_questions[result.getData().getExtras().getInt("position")];

                        //Con el modo 9 no se elige tiempo: se usa 9999 min
                        if (t_m == Test.MODE.NO_TIME) {
                            // 9999 minutes is 599940 seconds and 599940000 ms, which fits because
                            // the multiplication uses a long.
                            t_t = n_time[5];
                            generateTest(String.valueOf(t_m), String.valueOf(t_q), String.valueOf(t_t * 60), t_t * 60000L);
                        } else {
                            Intent intent = new Intent(getActivity(), TestOptionsFloatingActivity.class);
                            Bundle params = new Bundle();
                            params.putInt("from", from);
                            params.putString("module_id", String.valueOf(module.id));
                            params.putString("module_title", module.title);
                            params.putString("module_image", module.getImage());
                            params.putString("topic_id", topic.id);
                            params.putString("topic_title", topic.title);
                            params.putString("topic_description", topic.description);
                            TestOptions options = new TestOptions(TestOptions.TYPE.TIME, getString(R.string.n_minutes_title), getString(R.string.n_minutes), false);
                            // Every entry of the times array becomes one option, and its index is
                            // what WaitingForTimeOptionsLauncher reads back.
                            String[] minutes = getResources().getStringArray(R.array.times);
                            for (String minute : minutes) {
                                options.addOption(new TestOptions.Option("0", minute, null, null));
                            }
                            params.putSerializable("test_options", options);
                            intent.putExtras(params);
                            WaitingForTimeOptionsLauncher.launch(intent);
                        }
                        break;
                }
            }
        });

        //Lanzador que se activa al seleccionar un modo
        WaitingForGamesOptionsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                int type = result.getData().getExtras().getInt("type");
                boolean only = result.getData().getExtras().getBoolean("only");
                switch (type) {

                    case TestOptions.TYPE.GAMES:
                        Log.e(TAG, "GAMES");
                        // The chosen mode is stored first, because every later step passes t_m to
                        // generateTest.
                        t_m = n_modes[result.getData().getExtras().getInt("position")];
                        // The condition is false only when module.id is 48. For 48 the final else
                        // offers just the first three question counts; every other module goes
                        // through the branches inside.
                        if (!((module.id == 48)) || (module.id == 96) || ((module.id == 13) || (module.id == 43) || (module.id == 82))) {
                            // Module 96 exam topics start at once with MAX_QUESTIONS in
                            // PSICO_EXAM_TIME_MINUTES; its other topics open the psicos
                            // question-and-time table.
                            if (module.id == 96) {
                                if (topic.exam.equals("1")) {
                                    generateTest(String.valueOf(t_m), String.valueOf(MAX_QUESTIONS), String.valueOf(PSICO_EXAM_TIME_MINUTES * 60), PSICO_EXAM_TIME_MINUTES * 60000L);
                                } else {
                                    Intent intent = new Intent(getActivity(), TestOptionsFloatingActivity.class);
                                    Bundle params = new Bundle();
                                    params.putInt("from", from);
                                    params.putString("module_id", String.valueOf(module.id));
                                    params.putString("module_title", module.title);
                                    params.putString("module_image", module.getImage());
                                    params.putString("topic_id", topic.id);
                                    params.putString("topic_title", topic.title);
                                    params.putString("topic_description", topic.description);
                                    TestOptions options = new TestOptions(TestOptions.TYPE.QUESTIONS_TIME_PSICOS_NEW, getString(R.string.n_questions_time_title), getString(R.string.n_questions_time), false);
                                    String[] times = getResources().getStringArray(R.array.questions_times_psicos_new);
                                    for (String time : times) {
                                        options.addOption(new TestOptions.Option("0", time, null, null));
                                    }
                                    params.putSerializable("test_options", options);
                                    intent.putExtras(params);
                                    WaitingForQuestionsTimeOptionsLauncher.launch(intent);
                                }
                            } else {
                                // Modules 13, 43 and 82 pick questions and time together from one
                                // table.
                                if (((module.id == 13) || (module.id == 43) || (module.id == 82))) {
                                    Intent intent = new Intent(getActivity(), TestOptionsFloatingActivity.class);
                                    Bundle params = new Bundle();
                                    params.putInt("from", from);
                                    params.putString("module_id", String.valueOf(module.id));
                                    params.putString("module_title", module.title);
                                    params.putString("module_image", module.getImage());
                                    params.putString("topic_id", topic.id);
                                    params.putString("topic_title", topic.title);
                                    params.putString("topic_description", topic.description);
                                    TestOptions options = new TestOptions(TestOptions.TYPE.QUESTIONS_TIME, getString(R.string.n_questions_time_title), getString(R.string.n_questions_time), false);
                                    String[] times = getResources().getStringArray(R.array.questions_times);
                                    for (String time : times) {
                                        options.addOption(new TestOptions.Option("0", time, null, null));
                                    }
                                    params.putSerializable("test_options", options);
                                    intent.putExtras(params);
                                    WaitingForQuestionsTimeOptionsLauncher.launch(intent);
                                } else {
                                    // Module 14 and exam topics get 75 questions in 60 minutes
                                    // with the chosen mode; the rest pick a question count next.
                                    if (module.id == 14) {
                                        generateTest(String.valueOf(t_m), String.valueOf(n_questions[3]), String.valueOf(n_time[4] * 60), n_time[4] * 60000L);
                                    } else {
                                        if (topic.exam.equals("1")) {
                                            generateTest(String.valueOf(t_m), String.valueOf(n_questions[3]), String.valueOf(n_time[4] * 60), n_time[4] * 60000L);
                                        } else {
                                            Intent intent = new Intent(getActivity(), TestOptionsFloatingActivity.class);
                                            Bundle params = new Bundle();
                                            params.putInt("from", from);
                                            params.putString("module_id", String.valueOf(module.id));
                                            params.putString("module_title", module.title);
                                            params.putString("module_image", module.getImage());
                                            params.putString("topic_id", topic.id);
                                            params.putString("topic_title", topic.title);
                                            params.putString("topic_description", topic.description);
                                            TestOptions options = new TestOptions(TestOptions.TYPE.QUESTIONS, getString(R.string.n_questions_title), getString(R.string.n_questions), false);
                                            String[] questions = getResources().getStringArray(R.array.questions);
                                            for (String question : questions) {
                                                options.addOption(new TestOptions.Option("0", question, null, null));
                                            }
                                            params.putSerializable("test_options", options);
                                            intent.putExtras(params);
                                            WaitingForQuestionsOptionsLauncher.launch(intent);
                                        }
                                    }
                                }
                            }
                        } else {
                            Intent intent = new Intent(getActivity(), TestOptionsFloatingActivity.class);
                            Bundle params = new Bundle();
                            params.putInt("from", from);
                            params.putString("module_id", String.valueOf(module.id));
                            params.putString("module_title", module.title);
                            params.putString("module_image", module.getImage());
                            params.putString("topic_id", topic.id);
                            params.putString("topic_title", topic.title);
                            params.putString("topic_description", topic.description);
                            TestOptions options = new TestOptions(TestOptions.TYPE.QUESTIONS, getString(R.string.n_questions_title), getString(R.string.n_questions), false);
                            // Only the first three question counts
                            String[] questions = Arrays.asList(getResources().getStringArray(R.array.questions)).subList(0, 3).toArray(new String[0]);
                            // The three positions map to n_questions 10, 25 and 50 in
                            // WaitingForQuestionsOptionsLauncher.
                            for (String question : questions) {
                                options.addOption(new TestOptions.Option("0", question, null, null));
                            }
                            params.putSerializable("test_options", options);
                            intent.putExtras(params);
                            WaitingForQuestionsOptionsLauncher.launch(intent);
                        }
                        break;
                }
            }
        });

        //Lanzador que abre la pasarela de pago al volver
        PaymentResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            // When the topics screen opened from an offer dialog returns OK with extras, the
            // payment URL is built exactly as in onDialogPositiveClick and opened.
            if (result != null && result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getExtras() != null) {
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).addOnSuccessListener(tokenResult -> {
                        String p_url = Paper.book().read("p_url");
                        String p_mode = Paper.book().read("p_mode");
                        String url_comprar;
                        if (TextUtils.isEmpty(p_mode)) {
                            url_comprar = String.format(Locale.getDefault(), getString(R.string.url_pagos), "imossos", module.id, FirebaseAuth.getInstance().getCurrentUser().getEmail());
                        } else {
                            if (p_mode.equals("0")) {
                                url_comprar = String.format(Locale.getDefault(), getString(R.string.url_pagos), "imossos", module.id, FirebaseAuth.getInstance().getCurrentUser().getEmail());
                            } else {
                                if (TextUtils.isEmpty(p_url)) {
                                    url_comprar = String.format(Locale.getDefault(), getString(R.string.url_pagos), "imossos", module.id, FirebaseAuth.getInstance().getCurrentUser().getEmail());
                                } else {
                                    // The stored template gets the app id, the module id and the
                                    // fresh ID token, so the link carries the user's current
                                    // token.
                                    url_comprar = String.format(Locale.getDefault(), p_url, getResources().getInteger(R.integer.app_id), module.id, tokenResult.getToken());
                                }
                            }
                        }
                        Intent pay = new Intent(Intent.ACTION_VIEW, Uri.parse(url_comprar));
                        OpenPaymentResultLauncher.launch(pay);
                    });
                }
            }
        });

        // The browser's result holds nothing used here; it is only logged.
        OpenPaymentResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Log.e(TAG, result.toString());
        });
    }
    // endregion
}
