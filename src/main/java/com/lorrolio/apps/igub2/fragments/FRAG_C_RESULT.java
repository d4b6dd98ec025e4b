/*
 * Shows the outcome of a finished test passed in through the arguments: the grade, the counts of
 * correct, wrong and blank answers, the time, the points, a module banner and a horizontal list.
 * onCreateView parses the test's string fields, colors the grade by band and posts a matching
 * event on the EventBus (MessagePlaySuspendido through MessagePlayMaximo). onViewCreated then
 * reveals the banner, overlay and card with animations after a 350 ms delay. The repeat button
 * opens a FRAG_DIALOG whose positive answer posts a RepeatTest event carrying this test, and a
 * list click opens PreviewFloatingActivity for the chosen course.
 */
package com.lorrolio.apps.igub2.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.activities.PreviewFloatingActivity;
import com.lorrolio.apps.igub2.objects.Course;
import com.lorrolio.apps.igub2.objects.Test;
import com.lorrolio.apps.igub2.rvas.RVA_Menu_Vertical;
import com.lorrolio.apps.igub2.ui.MarginDecorationCourses;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FRAG_C_RESULT extends Fragment implements RVA_Menu_Vertical.OnListFragmentInteractionListener, FRAG_DIALOG.OnFragmentDialogInteractionListener{

    /**
     * Set only from the "test" argument; when it is null the view is inflated but left unfilled,
     * and the delayed reveal still runs.
     */
    private Test test;
    private RecyclerView recyclerView;
    private MaterialCardView card_content_3;
    private TextView topic_grade, module_title, topic_title, questions_number, questions_correct, questions_incorrect, questions_blank, minutes_text, points_text, mode;
    private ImageView banner;
    private View alpha;
    private static final String TAG = "FRAG_C_RESULT";
    private RelativeLayout title_recom;
    private MaterialButton repeat_button;

    public FRAG_C_RESULT() { }

    public static FRAG_C_RESULT newInstance(Test test) {
        FRAG_C_RESULT fragment = new FRAG_C_RESULT();
        Bundle args = new Bundle();
        args.putSerializable("test", test);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            test = (Test) getArguments().getSerializable("test");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_correction_results, container, false);
        recyclerView = view.findViewById(R.id.list);
        card_content_3 = view.findViewById(R.id.card_content_3);
        topic_grade = view.findViewById(R.id.topic_grade); repeat_button = view.findViewById(R.id.repeat_button);
        module_title = view.findViewById(R.id.module_title); topic_title = view.findViewById(R.id.topic_title); questions_number = view.findViewById(R.id.questions_number);
        questions_correct = view.findViewById(R.id.questions_correct); questions_incorrect = view.findViewById(R.id.questions_incorrect); questions_blank = view.findViewById(R.id.questions_blank);
        minutes_text = view.findViewById(R.id.minutes_text); points_text = view.findViewById(R.id.points_text); mode = view.findViewById(R.id.mode); banner = view.findViewById(R.id.banner);
        alpha = view.findViewById(R.id.alpha);
        title_recom = view.findViewById(R.id.title_recom);

        if (test != null) {

            // Float.parseFloat throws on a null or non-numeric grade string, so test.grade must
            // hold a number. A whole grade prints without decimals (7.0 shows "7"), a fractional
            // one goes through Utils.RoundDecimal to one place, and any negative grade shows "0".
            float grade = Float.parseFloat(test.grade);
            if (grade == Math.round(grade)) {
                if (grade < 0) {
                    topic_grade.setText("0");
                } else {
                    topic_grade.setText(String.valueOf((int) grade));
                }
            } else {
                if (grade < 0) {
                    topic_grade.setText("0");
                } else {
                    topic_grade.setText(String.valueOf(Utils.RoundDecimal(grade, 1)));
                }
            }

            // The bands test the parsed grade, not the text shown, so a negative grade shows "0"
            // in red. Example: 8.5 fails grade < 7 and passes grade < 9, so it turns orange and
            // posts MessagePlayNotable; 10 or more reaches the last branch and posts
            // MessagePlayMaximo.
            if (grade < 5) {
                String text = getString(R.string.less_than_5);
                topic_grade.setTextColor(ContextCompat.getColor(App.getContext(), R.color.red));
                EventBus.getDefault().post(new Utils.MessagePlaySuspendido());
            } else if (grade < 7) {
                String text = getString(R.string.less_than_8);
                topic_grade.setTextColor(ContextCompat.getColor(App.getContext(), R.color.orange));
                EventBus.getDefault().post(new Utils.MessagePlayAprobado());
            } else if (grade < 9) {
                String text = getString(R.string.less_than_8);
                topic_grade.setTextColor(ContextCompat.getColor(App.getContext(), R.color.orange));
                EventBus.getDefault().post(new Utils.MessagePlayNotable());
            } else if (grade < 10) {
                String text = getString(R.string.less_than_10);
                topic_grade.setTextColor(ContextCompat.getColor(App.getContext(), R.color.green_light));
                EventBus.getDefault().post(new Utils.MessagePlayExcelente());
            } else {
                EventBus.getDefault().post(new Utils.MessagePlayMaximo());
                String text = getString(R.string.equals_10);
                topic_grade.setTextColor(ContextCompat.getColor(App.getContext(), R.color.green_light));
            }

            // A purged test ("1") or a disabled one ("0") hides the repeat button, and a view set
            // to GONE receives no clicks. Both fields are compared with equals, so they must be
            // non-null.
            if (test.purged.equals("1") || test.enabled.equals("0")) {
                repeat_button.setVisibility(View.GONE);
            }

            repeat_button.setOnClickListener(v -> showMyDialog(Utils.DIALOG.REPEAT_TEST, getText(R.string.repeat_test_title).toString(), getText(R.string.repeat_test_text).toString(), false, null, getText(R.string.repeat_test_ok).toString(), getText(R.string.repeat_test_ko).toString()));

            final ArrayList<Course> courses = new ArrayList<>();
            test.module_id.equals("96");
            Glide.with(this).load(test.module_image).transform(new CenterCrop()).into(banner);
            // The adapter receives the courses list created just above.
            recyclerView.setAdapter(new RVA_Menu_Vertical(courses, FRAG_C_RESULT.this));
            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                // Keeps move gestures inside the list while it can still scroll, then hands them back to the parent
                @Override
                public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                    int action = e.getAction();
                    // canScrollHorizontally with a positive value asks whether the list can still
                    // move toward its end. Once it cannot, the listener removes itself and returns
                    // true, so the rest of that gesture goes to the empty onTouchEvent and later
                    // gestures are no longer filtered.
                    if (recyclerView.canScrollHorizontally(2)) {
                        if (action == MotionEvent.ACTION_MOVE)
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return false;
                    } else {
                        if (action == MotionEvent.ACTION_MOVE)
                            rv.getParent().requestDisallowInterceptTouchEvent(false);
                        recyclerView.removeOnItemTouchListener(this);
                        return true;
                    }
                }

                @Override
                public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) { }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) { }
            });
            // getDimension already returns pixels and COMPLEX_UNIT_PX hands the value back
            // unchanged, so the int cast only truncates the fab_margin_24 and fab_margin_12
            // dimensions to whole pixels.
            recyclerView.addItemDecoration(new MarginDecorationCourses((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, recyclerView.getContext().getResources().getDimension(R.dimen.fab_margin_24), recyclerView.getContext().getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, recyclerView.getContext().getResources().getDimension(R.dimen.fab_margin_12), recyclerView.getContext().getResources().getDisplayMetrics())));

            module_title.setText(test.module_title);
            topic_title.setText(test.topic_title);
            mode.setText(test.playmode_text);
            questions_number.setText(test.number_of_questions);
            questions_correct.setText(test.corrects);
            questions_incorrect.setText(test.wrongs);
            questions_blank.setText(test.blanks);
            // Both times go through Integer.parseInt and an integer division by 60, which drops
            // the remainder: a used time of 125 and a total of 600 give 2 and 10. A non-integer
            // string throws.
            minutes_text.setText(String.format(Locale.getDefault(), getString(R.string.test_minutes), String.valueOf(Integer.parseInt(test.used_time) / 60), String.valueOf(Integer.parseInt(test.total_time) / 60)));

            // A zero score shows as it is, in the secondary text color. A positive one gets a "+"
            // prefix and green ("15" becomes "+15"), and a negative one keeps its own minus sign
            // and turns red.
            if (Integer.parseInt(test.points) == 0) {
                points_text.setText(test.points);
                points_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorTextSecondary));
            } else if (Integer.parseInt(test.points) > 0) {
                points_text.setText("+" + test.points);
                points_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.green_light));
            } else {
                points_text.setText(test.points);
                points_text.setTextColor(ContextCompat.getColor(requireContext(), R.color.red));
            }

        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Animation zoomin_animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_from_left_fade_with_rotation);
        Animation bottom_in_animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_from_bottom_fade);
        Animation tilt_animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_from_left_fade_with_scale);
        Animation top_in_animation = AnimationUtils.loadAnimation(App.getContext(), R.anim.enter_from_top_fade);
        // new Handler() binds to the calling thread's looper, here the main thread, so the reveal
        // runs on the UI thread 350 ms after the view is created. banner and alpha share one
        // Animation object and play the same top-in animation together.
        new Handler().postDelayed(() -> {
            banner.setVisibility(View.VISIBLE);
            alpha.setVisibility(View.VISIBLE);
            card_content_3.setVisibility(View.VISIBLE);
            // Shown without a test, the fragment has no id to log.
            if (test != null)
                Log.e(TAG, "-------------- " + test.id + " --------------");
            zoomin_animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }

                @Override
                public void onAnimationEnd(Animation animation) { }

                @Override
                public void onAnimationRepeat(Animation animation) { }
            });
            banner.startAnimation(top_in_animation); alpha.startAnimation(top_in_animation); card_content_3.startAnimation(bottom_in_animation);
        }, 350);
    }

    /**
     * The course travels to PreviewFloatingActivity as a serializable extra under "course". The
     * getActivity check skips the launch when the fragment is detached, where requireContext would
     * throw.
     */
    @Override
    public void onListFragmentInteraction(Course item, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", item);
        if (getActivity() != null) {
            Intent intent = new Intent(requireContext(), PreviewFloatingActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Answers come back to this fragment's callbacks, and FRAG_DIALOG parses the numeric tag
     * String.valueOf(id) back into the id it reports.
     */
    public void showMyDialog(int id, String title, String text, boolean positive_only, ArrayList<String> options, String ok, String ko) {
        FRAG_DIALOG myDialog = FRAG_DIALOG.newInstance(id, title, text, positive_only, options, ok, ko);
        myDialog.setCancelable(false);
        myDialog.setListener(FRAG_C_RESULT.this);
        myDialog.show(FRAG_C_RESULT.this.getChildFragmentManager(), String.valueOf(id));
    }

    @Override
    public void onDialogPositiveClick(int id) {
        // This immersive event is posted first on every dialog outcome here, before any other
        // handling.
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
        // RepeatTest is posted for any dialog id without checking it; REPEAT_TEST is the only
        // dialog this fragment opens.
        EventBus.getDefault().post(new Utils.RepeatTest(test));
    }

    @Override
    public void onDialogNegativeClick(int id) {
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
    }

    @Override
    public void onDialogNeutralClick(int id) {
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
    }

    @Override
    public void onDialogItemClick(int id, int which) {
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
    }

    @Override
    public void onDialogInputClick(int id, String input, String previous_input) {
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
    }
}
