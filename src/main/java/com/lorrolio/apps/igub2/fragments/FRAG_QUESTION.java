/*
 * Shows one multiple-choice question with up to four answers, each side as text or image, and
 * handles answer taps according to the test mode. newInstance packs the arguments. onCreate
 * unpacks them and picks one of four layouts. onCreateView inflates that layout, fills the
 * question and answers after the first layout pass, restores any earlier choice and wires the tap
 * handlers. The Question object is shared state: onCreateView reads its selected index and the
 * taps rewrite it. The host context must implement OnQuestionFragmentInteractionListener, which
 * receives choice and question-tap callbacks, and answer sounds are requested through EventBus
 * messages.
 */
package com.lorrolio.apps.igub2.fragments;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Answer;
import com.lorrolio.apps.igub2.objects.Question;
import com.lorrolio.apps.igub2.objects.Test;
import com.lorrolio.apps.igub2.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class FRAG_QUESTION extends Fragment {
    private static final String TAG = "FRAG_QUESTION";
    /**
     * Layout kinds: onCreate picks one from the question's type and image fields, and onCreateView
     * maps each to its own layout resource. Any other value falls back to the text layout.
     */
    private static final int TYPE_ALL_TEXT = 0;
    private static final int TYPE_ALL_IMAGES= 1;
    private static final int TYPE_ONLY_IMAGES_ON_QUESTION = 2;
    private static final int TYPE_ONLY_IMAGES_ON_ANSWERS = 3;
    /**
     * Module id from the arguments; only the value 96 has an effect here, switching question and
     * answer text to the nexa_bold font.
     */
    private int module_id;
    private int type_question;
    /**
     * Test.MODE value from the arguments. TRAINING, DIFFICULT, RECENTS, LESS_VIEW, CRIPTO and
     * NO_TIME score the first tap and lock the answers. NORMAL and SIMULACRE let the user toggle a
     * single choice on and off.
     */
    private int mode;
    /**
     * Passed unchanged, through isLastQuestion, as the second argument of every
     * onQuestionFragmentInteraction call.
     */
    private boolean last;
    /**
     * Question read from the arguments in onCreate. Its selected index (0 after a cleared choice,
     * 1 to 4 for a button) is read by onCreateView to restore state and overwritten by the tap
     * handlers. The TYPE_ALL_IMAGES fill may also append placeholder answers to it.
     */
    private Question question;
    /**
     * Kept as fields so disableAllAnswers can reach them; they are assigned in onCreateView, so
     * nothing may touch them before that runs.
     */
    private MaterialButton answerButton1, answerButton2, answerButton3, answerButton4;
    private ImageView answerImage1, answerImage2, answerImage3, answerImage4;

    /**
     * Set in onAttach and cleared in onDetach; the tap handlers call it directly, so they rely on
     * the fragment being attached.
     */
    private OnQuestionFragmentInteractionListener mListener;

    /**
     * Builds the fragment with its state in the arguments Bundle, which onCreate reads back. The
     * question goes in through putSerializable, so Question must be Serializable. A fragment
     * created any other way has null arguments and fails in onCreate.
     */
    public static FRAG_QUESTION newInstance(int module_id, Question q, int position, boolean last, int mode) {
        FRAG_QUESTION fragment = new FRAG_QUESTION();
        Bundle args = new Bundle();
        args.putInt("module_id", module_id);
        args.putSerializable("question", q);
        args.putInt("position", position);
        args.putBoolean("last", last);
        args.putInt("mode", mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments and classifies the question. With type "images", image0 and image1 set
     * gives TYPE_ALL_IMAGES, image0 set but image1 empty gives TYPE_ONLY_IMAGES_ON_QUESTION, and
     * image0 empty gives TYPE_ONLY_IMAGES_ON_ANSWERS whatever image1 holds. Any other type gives
     * TYPE_ALL_TEXT. getType() must not return null, since equals is called on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        module_id = getArguments().getInt("module_id");
        question = (Question) getArguments().getSerializable("question");
        mode = getArguments().getInt("mode");
        last = getArguments().getBoolean("last");
        if (question.getType().equals("images")) {
            if (!TextUtils.isEmpty(question.getImage0())) {
                type_question = TYPE_ONLY_IMAGES_ON_QUESTION;
                if (!TextUtils.isEmpty(question.getImage1())) {
                    type_question = TYPE_ALL_IMAGES;
                }
            } else {
                type_question = TYPE_ONLY_IMAGES_ON_ANSWERS;
            }
        } else {
            type_question = TYPE_ALL_TEXT;
        }
    }

    /**
     * Fills a plain text question and makes taps on it call the listener's onQuestionClick; the
     * text is also written to the log at error level.
     */
    private void setQuestion(String text, TextView Q) {
        if (module_id == 96) {
            Q.setTypeface(ResourcesCompat.getFont(Q.getContext(), R.font.nexa_bold));
        }
        Q.setText(text);
        Q.setOnClickListener(v -> mListener.onQuestionClick());
        Log.e(TAG, text);
    }

    /**
     * Like setQuestion, but also loads the question image into IV with Glide. When the view tree
     * observer is alive, loading waits for the next layout pass so the decode size can match the
     * ImageView's laid-out width and height. Otherwise the image is requested at its original
     * size.
     */
    private void setImageQuestion(String text, TextView Q, final String image, final ImageView IV) {

        if (module_id == 96) {
            Q.setTypeface(ResourcesCompat.getFont(Q.getContext(), R.font.nexa_bold));
        }
        Q.setText(text);
        final ViewTreeObserver observer = IV.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed before loading so that later layout passes, which fire this callback
                    // again, do not start a second load.
                    IV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // fitCenter scales the image to fit inside the view keeping its aspect ratio.
                    // The override asks Glide to decode at the view's own size, for example
                    // 600x400 pixels for a 600x400 view, rather than at the full bitmap size.
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .override(IV.getWidth(), IV.getHeight());
                    Log.e(TAG, "IMATGE QUESTION A " + IV.getWidth() + "x" + IV.getHeight());
                    // Glide.with(FRAG_QUESTION.this) ties the request to this fragment's
                    // lifecycle; the new image cross-fades in over 500 ms.
                    Glide.with(FRAG_QUESTION.this)
                            .load(image)
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(options)
                            .into(IV);
                }
            });
        } else {
            // With no live observer there is no measured size to wait for, so the image is decoded
            // at its original size.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL);
            Glide.with(this)
                    .load(image)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(options)
                    .into(IV);
        }
        // Taps on the question text forward to the listener's onQuestionClick, as in setQuestion.
        Q.setOnClickListener(v -> mListener.onQuestionClick());
        // Clicks on the question image are consumed without any action
        IV.setOnClickListener(v -> {
        });
    }

    /**
     * Sets one text answer. Every caller passes a sixth of the answers container's measured height
     * as the minimum, for example 150 px for a 900 px container, so all answer buttons share the
     * same minimum height however short their text.
     */
    private void setAnswer(String text, MaterialButton T, int height) {
        if (module_id == 96) {
            T.setTypeface(ResourcesCompat.getFont(T.getContext(), R.font.nexa_bold));
        }
        T.setText(text);
        T.setMinHeight(height);
    }

    /**
     * Loads one answer image with the same deferred-size rule as setImageQuestion; unlike it, this
     * sets no text and no tap handler.
     */
    private void setImageAnswer(final String image, final ImageView IV) {
        final ViewTreeObserver observer = IV.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    IV.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RequestOptions options = new RequestOptions()
                            .fitCenter()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .override(IV.getWidth(), IV.getHeight());
                    Log.e(TAG, "IMATGE ANSWER A " + IV.getWidth() + "x" + IV.getHeight());
                    Glide.with(FRAG_QUESTION.this)
                            .load(image)
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(options)
                            .into(IV);
                }
            });
        } else {
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .override(Target.SIZE_ORIGINAL);
            Glide.with(this)
                    .load(image)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .apply(options)
                    .into(IV);
        }
    }

    /**
     * Returns the last flag from the arguments; every choice reported to the listener carries it.
     */
    private boolean isLastQuestion() {
        return last;
    }

    /**
     * Inflates the layout for type_question, builds the answer tint lists and defers filling the
     * question and answers to the first layout pass. It then restores any earlier choice from
     * question.getSelected() and installs the four answer tap handlers. The restore and handler
     * steps run right away, before the deferred fill.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView;
        switch(type_question) {
            case TYPE_ALL_TEXT:
            default:
                rootView = inflater.inflate(R.layout.question, container, false);
                break;
            case TYPE_ALL_IMAGES:
                rootView = inflater.inflate(R.layout.question_images, container, false);
                break;
            case TYPE_ONLY_IMAGES_ON_QUESTION:
                rootView = inflater.inflate(R.layout.question_image_only_on_question, container, false);
                break;
            case TYPE_ONLY_IMAGES_ON_ANSWERS:
                rootView = inflater.inflate(R.layout.question_images_only_on_answers, container, false);
                break;
        }

        // Every layout must contain content_answers holding buttons t1 to t4 and labels l1 to l4,
        // because they are used without checks. The answer ImageViews are only used by the
        // branches for image layouts.
        final TextView tvquestion = rootView.findViewById(R.id.question);
        final ImageView imagequestion = rootView.findViewById(R.id.question_i);
        final LinearLayout content_answers = rootView.findViewById(R.id.content_answers);

        answerButton1 = content_answers.findViewById(R.id.t1);
        answerButton2 = content_answers.findViewById(R.id.t2);
        answerButton3 = content_answers.findViewById(R.id.t3);
        answerButton4 = content_answers.findViewById(R.id.t4);
        final TextView l1 = content_answers.findViewById(R.id.l1);
        final TextView l2 = content_answers.findViewById(R.id.l2);
        final TextView l3 = content_answers.findViewById(R.id.l3);
        final TextView l4 = content_answers.findViewById(R.id.l4);

        answerImage1 = content_answers.findViewById(R.id.ti1);
        answerImage2 = content_answers.findViewById(R.id.ti2);
        answerImage3 = content_answers.findViewById(R.id.ti3);
        answerImage4 = content_answers.findViewById(R.id.ti4);

        // Each color is resolved from the fragment's context, or from App.getContext() when
        // getContext() returns null.
        int ANSWER_NORMAL = ContextCompat.getColor(getContext() != null ? getContext() : App.getContext(), R.color.answer_normal);
        int ANSWER_DISABLED = ContextCompat.getColor(getContext() != null ? getContext() : App.getContext(), R.color.answer_disabled_g2);
        int ANSWER_SELECTED = ContextCompat.getColor(getContext() != null ? getContext() : App.getContext(), R.color.answer_selected);
        int ANSWER_CORRECT = ContextCompat.getColor(getContext() != null ? getContext() : App.getContext(), R.color.answer_correct);
        int ANSWER_INCORRECT = ContextCompat.getColor(getContext() != null ? getContext() : App.getContext(), R.color.answer_incorrect);
        // Specs for the correct and incorrect tints. Every view is either enabled or disabled, so
        // the first two specs cover every state. Both lists use one color for all five specs, so
        // those tints keep their color after disableAllAnswers disables the button.
        int[][] states = new int[][]{new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed
        };
        // A ColorStateList uses the first spec that matches, so order matters. An enabled,
        // selected and pressed button fails the first two specs, which require not pressed, and
        // takes the third. A disabled button matches only the fourth.
        int[][] states_answers = new int[][]{new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, -android.R.attr.state_selected}, // normal
                new int[]{android.R.attr.state_enabled, -android.R.attr.state_pressed, android.R.attr.state_selected}, // selected
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, // pressed
                new int[]{-android.R.attr.state_enabled}// disabled
        };

        // Default tint: normal color, selected color while the button is selected, normal color
        // while pressed, disabled color once disabled. The selected state alone gives the selected
        // color, so SIMULACRE can highlight a choice with setSelected without changing the tint
        // list.
        int[] normal = new int[]{ANSWER_NORMAL, ANSWER_SELECTED, ANSWER_NORMAL, ANSWER_DISABLED};
        ColorStateList colorStateList = new ColorStateList(states_answers,normal);

        // Tint for the chosen button in NORMAL mode: selected color in every enabled state,
        // including pressed, and disabled color when disabled.
        int[] selected = new int[]{ANSWER_SELECTED, ANSWER_SELECTED, ANSWER_SELECTED, ANSWER_DISABLED};
        final ColorStateList colorStateListSelected = new ColorStateList(states_answers,selected);

        int[] correct = new int[]{ANSWER_CORRECT, ANSWER_CORRECT, ANSWER_CORRECT, ANSWER_CORRECT, ANSWER_CORRECT};
        final ColorStateList colorStateListCorrect = new ColorStateList(states,correct);

        int[] incorrect = new int[]{ANSWER_INCORRECT, ANSWER_INCORRECT, ANSWER_INCORRECT, ANSWER_INCORRECT, ANSWER_INCORRECT};
        final ColorStateList colorStateListIncorrect = new ColorStateList(states,incorrect);

        // Every button starts with the default tint; the restore step and the tap handlers swap
        // lists per button.
        answerButton1.setBackgroundTintList(colorStateList);
        answerButton2.setBackgroundTintList(colorStateList);
        answerButton3.setBackgroundTintList(colorStateList);
        answerButton4.setBackgroundTintList(colorStateList);

        // Fixed letters in button order; the snapshot step below may recolor one of them.
        l1.setText("A");
        l2.setText("B");
        l3.setText("C");
        l4.setText("D");

        // Question and answers are filled in once the answers container has been measured
        ViewTreeObserver observer = content_answers.getViewTreeObserver();
        // If the observer is no longer alive, no listener is added and the question and answers
        // are never filled in.
        if (observer.isAlive()) {
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the fill runs once for this view; each view built by
                    // onCreateView registers its own listener.
                    content_answers.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // In the text case, answers 0 and 1 are always read, so a text question needs
                    // at least two. With three answers the fourth button and label are hidden;
                    // with two, the third and fourth are hidden.
                    switch (type_question) {
                        case TYPE_ALL_TEXT:
                            setQuestion(question.title, tvquestion);
                            setAnswer(question.getAnswer(0).getTitle(), answerButton1,(content_answers.getMeasuredHeight()/6));
                            setAnswer(question.getAnswer(1).getTitle(), answerButton2,(content_answers.getMeasuredHeight()/6));
                            if (question.getAnswersSize() > 2) {
                                setAnswer(question.getAnswer(2).getTitle(), answerButton3,(content_answers.getMeasuredHeight()/6));
                                if (question.getAnswersSize() > 3) {
                                    setAnswer(question.getAnswer(3).getTitle(), answerButton4,(content_answers.getMeasuredHeight()/6));
                                } else {
                                    l4.setVisibility(View.GONE);
                                    answerButton4.setVisibility(View.GONE);
                                }
                            } else {
                                l3.setVisibility(View.GONE);
                                answerButton3.setVisibility(View.GONE);
                                l4.setVisibility(View.GONE);
                                answerButton4.setVisibility(View.GONE);
                            }
                            break;
                        case TYPE_ALL_IMAGES:
                            // Image-only questions get four empty placeholder answers. One that
                            // already holds four, as a rebuilt view finds it, gets no more.
                            if (question.getAnswersSize() < 4) {
                                question.addAnswer(new Answer(""));
                                question.addAnswer(new Answer(""));
                                question.addAnswer(new Answer(""));
                                question.addAnswer(new Answer(""));
                            }
                            // String.valueOf shows a null title as the text "null". Images 1 and 2
                            // are always loaded. An empty image3 hides the third and fourth rows
                            // (label, button and image) even if image4 is set. An empty image4
                            // with image3 set hides only the fourth row.
                            setImageQuestion(String.valueOf(question.title), tvquestion, question.getImage0(), imagequestion);
                            setImageAnswer(question.getImage1(), answerImage1);
                            setImageAnswer(question.getImage2(), answerImage2);
                            if (!TextUtils.isEmpty(question.getImage3())) {
                                setImageAnswer(question.getImage3(), answerImage3);
                                if (!TextUtils.isEmpty(question.getImage4())) {
                                    setImageAnswer(question.getImage4(), answerImage4);
                                } else {
                                    l4.setVisibility(View.GONE);
                                    answerButton4.setVisibility(View.GONE);
                                    answerImage4.setVisibility(View.GONE);
                                }
                            } else {
                                l3.setVisibility(View.GONE);
                                answerButton3.setVisibility(View.GONE);
                                answerImage3.setVisibility(View.GONE);
                                l4.setVisibility(View.GONE);
                                answerButton4.setVisibility(View.GONE);
                                answerImage4.setVisibility(View.GONE);
                            }
                            break;
                        // Image question with text answers; the answer rows follow the same count
                        // rules as the text case.
                        case TYPE_ONLY_IMAGES_ON_QUESTION:
                            setImageQuestion(String.valueOf(question.title), tvquestion, question.getImage0(), imagequestion);
                            setAnswer(question.getAnswer(0).getTitle(), answerButton1,(content_answers.getMeasuredHeight()/6));
                            setAnswer(question.getAnswer(1).getTitle(), answerButton2,(content_answers.getMeasuredHeight()/6));
                            if (question.getAnswersSize() > 2) {
                                setAnswer(question.getAnswer(2).getTitle(), answerButton3,(content_answers.getMeasuredHeight()/6));
                                if (question.getAnswersSize() > 3) {
                                    setAnswer(question.getAnswer(3).getTitle(), answerButton4,(content_answers.getMeasuredHeight()/6));
                                } else {
                                    l4.setVisibility(View.GONE);
                                    answerButton4.setVisibility(View.GONE);
                                }
                            } else {
                                l3.setVisibility(View.GONE);
                                answerButton3.setVisibility(View.GONE);
                                l4.setVisibility(View.GONE);
                                answerButton4.setVisibility(View.GONE);
                            }
                            break;
                        // Text question with image answers. The image rows are hidden by the same
                        // rules as TYPE_ALL_IMAGES, but no placeholder answers are added here.
                        case TYPE_ONLY_IMAGES_ON_ANSWERS:
                            setQuestion(question.title, tvquestion);
                            setImageAnswer(question.getImage1(), answerImage1);
                            setImageAnswer(question.getImage2(), answerImage2);
                            if (!TextUtils.isEmpty(question.getImage3())) {
                                setImageAnswer(question.getImage3(), answerImage3);
                                if (!TextUtils.isEmpty(question.getImage4())) {
                                    setImageAnswer(question.getImage4(), answerImage4);
                                } else {
                                    l4.setVisibility(View.GONE);
                                    answerButton4.setVisibility(View.GONE);
                                    answerImage4.setVisibility(View.GONE);
                                }
                            } else {
                                l3.setVisibility(View.GONE);
                                answerButton3.setVisibility(View.GONE);
                                answerImage3.setVisibility(View.GONE);
                                l4.setVisibility(View.GONE);
                                answerButton4.setVisibility(View.GONE);
                                answerImage4.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
            });
        }

        // When the integer resource mode_snapshots is 1, the letter of the correct answer gets
        // colorTextSecret. correct_answer is a 1-based string, so "3" colors l3. A non-numeric
        // value throws NumberFormatException, and a number outside 1 to 4 falls outside the array.
        if (getResources().getInteger(R.integer.mode_snapshots) == 1) {
            int respostaCorrecta = Integer.parseInt(question.correct_answer);
            TextView[] SECRET_TEXTS = {l1, l2, l3, l4};
            SECRET_TEXTS[respostaCorrecta-1].setTextColor(ContextCompat.getColor(l1.getContext(), R.color.colorTextSecret));
        }

        // Restores an earlier choice when the view is rebuilt; 0 or any value above 4 leaves all
        // buttons on the default tint. In NORMAL the chosen button gets the selected tint. In the
        // scoring modes it turns correct or incorrect, the right answer also turns correct, and
        // all buttons are locked. SIMULACRE only sets the selected state, which the default tint
        // already shows in the selected color.
        switch (question.getSelected()) {
            case 1:
                switch(mode) {
                    case Test.MODE.NORMAL:
                        answerButton1.setBackgroundTintList(colorStateListSelected);
                        answerButton1.setSelected(true);
                        // Left clickable so that tapping the restored choice can clear it again.
                        answerButton1.setClickable(true);
                        break;
                    case Test.MODE.TRAINING:
                    case Test.MODE.DIFFICULT:
                    case Test.MODE.RECENTS:
                    case Test.MODE.LESS_VIEW:
                    case Test.MODE.CRIPTO:
                    case Test.MODE.NO_TIME:
                        // getCorrectAnswer() is 1-based; subtracting 1 picks the matching button
                        // from the array, so a value of 3 tints answerButton3.
                        if (question.getCorrectAnswer() == 1) {
                            answerButton1.setBackgroundTintList(colorStateListCorrect);
                        } else {
                            answerButton1.setBackgroundTintList(colorStateListIncorrect);
                            MaterialButton[] MATERIALBUTTONS = {answerButton1, answerButton2, answerButton3, answerButton4};
                            MATERIALBUTTONS[question.getCorrectAnswer() - 1].setBackgroundTintList(colorStateListCorrect);
                        }
                        // Locks every button. The correct and incorrect tints keep their color
                        // when disabled, while buttons still on the default tint fall to its
                        // disabled color.
                        disableAllAnswers();
                        break;
                    case Test.MODE.SIMULACRE:
                        answerButton1.setSelected(true);
                        answerButton1.setClickable(true);
                    default:
                        break;
                }
                break;
            // Same handling as case 1, for the second button.
            case 2:
                switch(mode) {
                    case Test.MODE.NORMAL:
                        answerButton2.setBackgroundTintList(colorStateListSelected);
                        answerButton2.setSelected(true);
                        answerButton2.setClickable(true);
                        break;
                    case Test.MODE.TRAINING:
                    case Test.MODE.DIFFICULT:
                    case Test.MODE.RECENTS:
                    case Test.MODE.LESS_VIEW:
                    case Test.MODE.CRIPTO:
                    case Test.MODE.NO_TIME:
                        if (question.getCorrectAnswer() == 2) {
                            answerButton2.setBackgroundTintList(colorStateListCorrect);
                        } else {
                            answerButton2.setBackgroundTintList(colorStateListIncorrect);
                            MaterialButton[] MATERIALBUTTONS = {answerButton1, answerButton2, answerButton3, answerButton4};
                            MATERIALBUTTONS[question.getCorrectAnswer() - 1].setBackgroundTintList(colorStateListCorrect);
                        }
                        disableAllAnswers();
                        break;
                    case Test.MODE.SIMULACRE:
                        answerButton2.setSelected(true);
                        answerButton2.setClickable(true);
                    default:
                        break;
                }
                break;
            // Same handling as case 1, for the third button.
            case 3:
                switch(mode) {
                    case Test.MODE.NORMAL:
                        answerButton3.setBackgroundTintList(colorStateListSelected);
                        answerButton3.setSelected(true);
                        answerButton3.setClickable(true);
                        break;
                    case Test.MODE.TRAINING:
                    case Test.MODE.DIFFICULT:
                    case Test.MODE.RECENTS:
                    case Test.MODE.LESS_VIEW:
                    case Test.MODE.CRIPTO:
                    case Test.MODE.NO_TIME:
                        if (question.getCorrectAnswer() == 3) {
                            answerButton3.setBackgroundTintList(colorStateListCorrect);
                        } else {
                            answerButton3.setBackgroundTintList(colorStateListIncorrect);
                            MaterialButton[] MATERIALBUTTONS = {answerButton1, answerButton2, answerButton3, answerButton4};
                            MATERIALBUTTONS[question.getCorrectAnswer() - 1].setBackgroundTintList(colorStateListCorrect);
                        }
                        disableAllAnswers();
                        break;
                    case Test.MODE.SIMULACRE:
                        answerButton3.setSelected(true);
                        answerButton3.setClickable(true);
                    default:
                        break;
                }
                break;
            // Same handling as case 1, for the fourth button.
            case 4:
                switch(mode) {
                    case Test.MODE.NORMAL:
                        answerButton4.setBackgroundTintList(colorStateListSelected);
                        answerButton4.setSelected(true);
                        answerButton4.setClickable(true);
                        break;
                    case Test.MODE.TRAINING:
                    case Test.MODE.DIFFICULT:
                    case Test.MODE.RECENTS:
                    case Test.MODE.LESS_VIEW:
                    case Test.MODE.CRIPTO:
                    case Test.MODE.NO_TIME:
                        if (question.getCorrectAnswer() == 4) {
                            answerButton4.setBackgroundTintList(colorStateListCorrect);
                        } else {
                            answerButton4.setBackgroundTintList(colorStateListIncorrect);
                            MaterialButton[] MATERIALBUTTONS = {answerButton1, answerButton2, answerButton3, answerButton4};
                            MATERIALBUTTONS[question.getCorrectAnswer() - 1].setBackgroundTintList(colorStateListCorrect);
                        }
                        disableAllAnswers();
                        break;
                    case Test.MODE.SIMULACRE:
                        answerButton4.setSelected(true);
                        answerButton4.setClickable(true);
                    default:
                        break;
                }
                break;
            default:
                break;
        }

        // Tap on the first answer. In the scoring modes the choice is stored, compared with
        // getCorrectAnswer(), announced with a correct or wrong sound message and then locked.
        // NORMAL and SIMULACRE toggle it as the single choice.
        answerButton1.setOnClickListener(v -> {
            switch(mode) {
                case Test.MODE.TRAINING:
                case Test.MODE.DIFFICULT:
                case Test.MODE.RECENTS:
                case Test.MODE.LESS_VIEW:
                case Test.MODE.CRIPTO:
                case Test.MODE.NO_TIME:
                    question.setSelected(1);
                    if (question.getCorrectAnswer() == 1) {
                        answerButton1.setBackgroundTintList(colorStateListCorrect);
                        EventBus.getDefault().post(new Utils.MessagePlayCorrect());
                    } else {
                        EventBus.getDefault().post(new Utils.MessagePlayWrong());
                        answerButton1.setBackgroundTintList(colorStateListIncorrect);
                        MaterialButton[] MATERIALBUTTONS = {answerButton1, answerButton2, answerButton3, answerButton4};
                        MATERIALBUTTONS[question.getCorrectAnswer() - 1].setBackgroundTintList(colorStateListCorrect);
                    }
                    // The listener hears of the tap only when the myId of the answer at index
                    // selected-1 equals getCorrectAnswer(); otherwise it is not called. The answer
                    // list must have an entry at that index.
                    if (question.getAnswer(question.getSelected()-1).getMyId() == question.getCorrectAnswer())
                        mListener.onQuestionFragmentInteraction(true, isLastQuestion());
                    // Runs after scoring so that a second tap cannot change the answer: every
                    // button becomes disabled and unclickable.
                    disableAllAnswers();
                    break;
                case Test.MODE.NORMAL:
                case Test.MODE.SIMULACRE:
                    // Tapping the chosen button again resets the choice to 0 without calling the
                    // listener. Tapping while another or no button is chosen selects this one,
                    // posts MessagePlaySelected and calls the listener. Example: with 2 selected,
                    // a tap here sets 1, and button 2 is reset below.
                    if (question.getSelected() == 1) {
                        answerButton1.setBackgroundTintList(colorStateList);
                        answerButton1.setSelected(false);
                        question.setSelected(0);
                    } else {
                        EventBus.getDefault().post(new Utils.MessagePlaySelected());
                        answerButton1.setBackgroundTintList(colorStateListSelected);
                        answerButton1.setSelected(true);
                        question.setSelected(1);
                        // A choice is made, whether or not another answer was selected before.
                        mListener.onQuestionFragmentInteraction(true, isLastQuestion());
                    }
                    // The other three buttons go back to the default tint and lose the selected
                    // state whether the choice was set or cleared, so at most one stays
                    // highlighted.
                    answerButton2.setBackgroundTintList(colorStateList);
                    answerButton2.setSelected(false);
                    answerButton3.setBackgroundTintList(colorStateList);
                    answerButton3.setSelected(false);
                    answerButton4.setBackgroundTintList(colorStateList);
                    answerButton4.setSelected(false);
                default:
                    break;
            }
        });
        // Same as the first button's handler, with index 2.
        answerButton2.setOnClickListener(v -> {
            switch(mode) {
                case Test.MODE.TRAINING:
                case Test.MODE.DIFFICULT:
                case Test.MODE.RECENTS:
                case Test.MODE.LESS_VIEW:
                case Test.MODE.CRIPTO:
                case Test.MODE.NO_TIME:
                    question.setSelected(2);
                    if (question.getCorrectAnswer() == 2) {
                        answerButton2.setBackgroundTintList(colorStateListCorrect);
                        EventBus.getDefault().post(new Utils.MessagePlayCorrect());
                    } else {
                        EventBus.getDefault().post(new Utils.MessagePlayWrong());
                        answerButton2.setBackgroundTintList(colorStateListIncorrect);
                        MaterialButton[] MATERIALBUTTONS = {answerButton1, answerButton2, answerButton3, answerButton4};
                        MATERIALBUTTONS[question.getCorrectAnswer() - 1].setBackgroundTintList(colorStateListCorrect);
                    }
                    if (question.getAnswer(question.getSelected()-1).getMyId() == question.getCorrectAnswer())
                        mListener.onQuestionFragmentInteraction(true, isLastQuestion());
                    disableAllAnswers();
                    break;
                case Test.MODE.NORMAL:
                case Test.MODE.SIMULACRE:
                    if (question.getSelected() == 2) {
                        answerButton2.setBackgroundTintList(colorStateList);
                        answerButton2.setSelected(false);
                        question.setSelected(0);
                    } else {
                        EventBus.getDefault().post(new Utils.MessagePlaySelected());
                        answerButton2.setBackgroundTintList(colorStateListSelected);
                        answerButton2.setSelected(true);
                        question.setSelected(2);
                        mListener.onQuestionFragmentInteraction(true, isLastQuestion());
                    }
                    answerButton1.setBackgroundTintList(colorStateList);
                    answerButton1.setSelected(false);
                    answerButton3.setBackgroundTintList(colorStateList);
                    answerButton3.setSelected(false);
                    answerButton4.setBackgroundTintList(colorStateList);
                    answerButton4.setSelected(false);
                default:
                    break;
            }
        });
         // Same as the first button's handler, with index 3.
         answerButton3.setOnClickListener(v -> {
            switch(mode) {
                case Test.MODE.TRAINING:
                case Test.MODE.DIFFICULT:
                case Test.MODE.RECENTS:
                case Test.MODE.LESS_VIEW:
                case Test.MODE.CRIPTO:
                case Test.MODE.NO_TIME:
                    question.setSelected(3);
                    if (question.getCorrectAnswer() == 3) {
                        answerButton3.setBackgroundTintList(colorStateListCorrect);
                        EventBus.getDefault().post(new Utils.MessagePlayCorrect());
                    } else {
                        EventBus.getDefault().post(new Utils.MessagePlayWrong());
                        answerButton3.setBackgroundTintList(colorStateListIncorrect);
                        MaterialButton[] MATERIALBUTTONS = {answerButton1, answerButton2, answerButton3, answerButton4};
                        MATERIALBUTTONS[question.getCorrectAnswer() - 1].setBackgroundTintList(colorStateListCorrect);
                    }
                    if (question.getAnswer(question.getSelected()-1).getMyId() == question.getCorrectAnswer())
                        mListener.onQuestionFragmentInteraction(true,  isLastQuestion());
                    disableAllAnswers();
                    break;
                case Test.MODE.NORMAL:
                case Test.MODE.SIMULACRE:
                    if (question.getSelected() == 3) {
                        answerButton3.setBackgroundTintList(colorStateList);
                        answerButton3.setSelected(false);
                        question.setSelected(0);
                    } else {
                        EventBus.getDefault().post(new Utils.MessagePlaySelected());
                        answerButton3.setBackgroundTintList(colorStateListSelected);
                        answerButton3.setSelected(true);
                        question.setSelected(3);
                        mListener.onQuestionFragmentInteraction(true, isLastQuestion());
                    }
                    answerButton1.setBackgroundTintList(colorStateList);
                    answerButton1.setSelected(false);
                    answerButton2.setBackgroundTintList(colorStateList);
                    answerButton2.setSelected(false);
                    answerButton4.setBackgroundTintList(colorStateList);
                    answerButton4.setSelected(false);
                default:
                    break;
            }
        });
        // Same as the first button's handler, with index 4.
        answerButton4.setOnClickListener(v -> {
            switch(mode) {
                case Test.MODE.TRAINING:
                case Test.MODE.DIFFICULT:
                case Test.MODE.RECENTS:
                case Test.MODE.LESS_VIEW:
                case Test.MODE.CRIPTO:
                case Test.MODE.NO_TIME:
                    question.setSelected(4);
                    if (question.getCorrectAnswer() == 4) {
                        answerButton4.setBackgroundTintList(colorStateListCorrect);
                        EventBus.getDefault().post(new Utils.MessagePlayCorrect());
                    } else {
                        EventBus.getDefault().post(new Utils.MessagePlayWrong());
                        answerButton4.setBackgroundTintList(colorStateListIncorrect);
                        MaterialButton[] MATERIALBUTTONS = {answerButton1, answerButton2, answerButton3, answerButton4};
                        MATERIALBUTTONS[question.getCorrectAnswer() - 1].setBackgroundTintList(colorStateListCorrect);
                    }
                    if (question.getAnswer(question.getSelected()-1).getMyId() == question.getCorrectAnswer())
                        mListener.onQuestionFragmentInteraction(true, isLastQuestion());
                    disableAllAnswers();
                    break;
                case Test.MODE.NORMAL:
                case Test.MODE.SIMULACRE:
                    if (question.getSelected() == 4) {
                        answerButton4.setBackgroundTintList(colorStateList);
                        answerButton4.setSelected(false);
                        question.setSelected(0);
                    } else {
                        EventBus.getDefault().post(new Utils.MessagePlaySelected());
                        answerButton4.setBackgroundTintList(colorStateListSelected);
                        answerButton4.setSelected(true);
                        question.setSelected(4);
                        mListener.onQuestionFragmentInteraction(true, isLastQuestion());
                    }
                    answerButton1.setBackgroundTintList(colorStateList);
                    answerButton1.setSelected(false);
                    answerButton2.setBackgroundTintList(colorStateList);
                    answerButton2.setSelected(false);
                    answerButton3.setBackgroundTintList(colorStateList);
                    answerButton3.setSelected(false);
                default:
                    break;
            }
        });
        return rootView;
    }

    /**
     * Makes all four answer buttons unclickable, unselected and disabled. Disabled buttons match
     * only the last spec of the default tint, so any button not given the correct or incorrect
     * tint shows the disabled color.
     */
    private void disableAllAnswers() {
        answerButton1.setClickable(false);
        answerButton2.setClickable(false);
        answerButton3.setClickable(false);
        answerButton4.setClickable(false);
        answerButton1.setSelected(false);
        answerButton2.setSelected(false);
        answerButton3.setSelected(false);
        answerButton4.setSelected(false);
        answerButton1.setEnabled(false);
        answerButton2.setEnabled(false);
        answerButton3.setEnabled(false);
        answerButton4.setEnabled(false);
    }

    /**
     * The hosting context must implement OnQuestionFragmentInteractionListener; any other context
     * makes attaching throw a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnQuestionFragmentInteractionListener) {
            mListener = (OnQuestionFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    /**
     * Drops the listener so the fragment keeps no reference to its host after detaching.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callbacks to the host. In every call from this class the first argument is true and the
     * second is the last flag from the arguments. onQuestionClick fires on taps on the question
     * text.
     */
    public interface OnQuestionFragmentInteractionListener {
        void onQuestionFragmentInteraction(boolean draggable, boolean last);
        void onQuestionClick();
    }
}
