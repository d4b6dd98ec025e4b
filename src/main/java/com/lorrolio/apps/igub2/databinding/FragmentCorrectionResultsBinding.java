/*
 * Gives typed access to the views of the fragment_correction_results layout. Callers get an
 * instance from one of the inflate methods, which build the view tree and pass its root to bind,
 * or they call bind directly on a tree inflated elsewhere. bind looks up each required child by ID
 * in a fixed order. Only when every lookup succeeds does it call the private constructor, which
 * stores the root and each view in final fields. A missing view makes bind throw a
 * NullPointerException naming the first absent ID, so a partly filled binding is never returned.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.lorrolio.apps.igub2.R;

/**
 * Every field is final and set once, so an instance reflects only the tree it was bound to; to
 * point at a newly inflated tree, create a new binding through inflate or bind.
 */
public final class FragmentCorrectionResultsBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; it is the same object bind received, narrowed to
   * RelativeLayout by the cast in bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as plain View, so code using it needs a cast for anything beyond View methods, and
   * bind accepts any view type carrying this ID.
   */
  @NonNull
  public final View alpha;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final TextView c1;

  @NonNull
  public final TextView c1Grade;

  @NonNull
  public final TextView c2;

  @NonNull
  public final TextView c2Grade;

  @NonNull
  public final TextView c3;

  @NonNull
  public final TextView c3Grade;

  @NonNull
  public final MaterialCardView cardContent3;

  @NonNull
  public final RelativeLayout cont;

  @NonNull
  public final LinearLayout content3;

  @NonNull
  public final RelativeLayout contentBanner;

  @NonNull
  public final RelativeLayout contentBannerHack;

  @NonNull
  public final RelativeLayout contentMinutes;

  @NonNull
  public final RelativeLayout contentMode;

  @NonNull
  public final RelativeLayout contentModuleTitle;

  @NonNull
  public final RelativeLayout contentPoints;

  @NonNull
  public final RelativeLayout contentPuntos;

  @NonNull
  public final RelativeLayout contentQuestionsBlank;

  @NonNull
  public final RelativeLayout contentQuestionsCorrect;

  @NonNull
  public final RelativeLayout contentQuestionsIncorrect;

  @NonNull
  public final RelativeLayout contentQuestionsNumber;

  @NonNull
  public final RelativeLayout contentTimer;

  @NonNull
  public final RelativeLayout contentTopicTitle;

  /**
   * Handed over without an adapter or layout manager; nothing in this class configures it, so the
   * caller must set both before any items are laid out.
   */
  @NonNull
  public final RecyclerView list;

  @NonNull
  public final RelativeLayout minutesContent;

  @NonNull
  public final TextView minutesText;

  @NonNull
  public final TextView mode;

  @NonNull
  public final RelativeLayout modeContent;

  @NonNull
  public final TextView moduleTitle;

  @NonNull
  public final RelativeLayout pointsContent;

  @NonNull
  public final TextView pointsText;

  @NonNull
  public final TextView puntosTitle;

  @NonNull
  public final TextView questionsBlank;

  @NonNull
  public final RelativeLayout questionsBlankContent;

  @NonNull
  public final TextView questionsCorrect;

  @NonNull
  public final RelativeLayout questionsCorrectContent;

  @NonNull
  public final TextView questionsIncorrect;

  @NonNull
  public final RelativeLayout questionsIncorrectContent;

  @NonNull
  public final TextView questionsNumber;

  @NonNull
  public final RelativeLayout questionsNumberContent;

  /**
   * No click listener is attached here; handling taps is left to whoever holds the binding.
   */
  @NonNull
  public final MaterialButton repeatButton;

  /**
   * bind only finds this indicator; its progress and visibility stay as the layout defines them
   * until a caller changes them.
   */
  @NonNull
  public final CircularProgressIndicator timerResult;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout titleRecom;

  @NonNull
  public final TextView topicGrade;

  @NonNull
  public final TextView topicTitle;

  /**
   * Private, so bind is the only way to create an instance. Arguments are positional and many
   * share a type (TextView, RelativeLayout), so swapping two in the call from bind would still
   * compile but wire fields to the wrong views; keep this parameter list and that call in step.
   */
  private FragmentCorrectionResultsBinding(@NonNull RelativeLayout rootView, @NonNull View alpha,
      @NonNull ImageView banner, @NonNull TextView c1, @NonNull TextView c1Grade,
      @NonNull TextView c2, @NonNull TextView c2Grade, @NonNull TextView c3,
      @NonNull TextView c3Grade, @NonNull MaterialCardView cardContent3, @NonNull RelativeLayout cont,
      @NonNull LinearLayout content3, @NonNull RelativeLayout contentBanner,
      @NonNull RelativeLayout contentBannerHack, @NonNull RelativeLayout contentMinutes,
      @NonNull RelativeLayout contentMode, @NonNull RelativeLayout contentModuleTitle,
      @NonNull RelativeLayout contentPoints, @NonNull RelativeLayout contentPuntos,
      @NonNull RelativeLayout contentQuestionsBlank,
      @NonNull RelativeLayout contentQuestionsCorrect,
      @NonNull RelativeLayout contentQuestionsIncorrect,
      @NonNull RelativeLayout contentQuestionsNumber, @NonNull RelativeLayout contentTimer,
      @NonNull RelativeLayout contentTopicTitle, @NonNull RecyclerView list,
      @NonNull RelativeLayout minutesContent, @NonNull TextView minutesText, @NonNull TextView mode,
      @NonNull RelativeLayout modeContent, @NonNull TextView moduleTitle,
      @NonNull RelativeLayout pointsContent, @NonNull TextView pointsText,
      @NonNull TextView puntosTitle, @NonNull TextView questionsBlank,
      @NonNull RelativeLayout questionsBlankContent, @NonNull TextView questionsCorrect,
      @NonNull RelativeLayout questionsCorrectContent, @NonNull TextView questionsIncorrect,
      @NonNull RelativeLayout questionsIncorrectContent, @NonNull TextView questionsNumber,
      @NonNull RelativeLayout questionsNumberContent, @NonNull MaterialButton repeatButton,
      @NonNull CircularProgressIndicator timerResult, @NonNull TextView title,
      @NonNull RelativeLayout titleRecom, @NonNull TextView topicGrade,
      @NonNull TextView topicTitle) {
    // Assignments only; no view is checked or changed here because bind has already done every
    // lookup.
    this.rootView = rootView;
    this.alpha = alpha;
    this.banner = banner;
    this.c1 = c1;
    this.c1Grade = c1Grade;
    this.c2 = c2;
    this.c2Grade = c2Grade;
    this.c3 = c3;
    this.c3Grade = c3Grade;
    this.cardContent3 = cardContent3;
    this.cont = cont;
    this.content3 = content3;
    this.contentBanner = contentBanner;
    this.contentBannerHack = contentBannerHack;
    this.contentMinutes = contentMinutes;
    this.contentMode = contentMode;
    this.contentModuleTitle = contentModuleTitle;
    this.contentPoints = contentPoints;
    this.contentPuntos = contentPuntos;
    this.contentQuestionsBlank = contentQuestionsBlank;
    this.contentQuestionsCorrect = contentQuestionsCorrect;
    this.contentQuestionsIncorrect = contentQuestionsIncorrect;
    this.contentQuestionsNumber = contentQuestionsNumber;
    this.contentTimer = contentTimer;
    this.contentTopicTitle = contentTopicTitle;
    this.list = list;
    this.minutesContent = minutesContent;
    this.minutesText = minutesText;
    this.mode = mode;
    this.modeContent = modeContent;
    this.moduleTitle = moduleTitle;
    this.pointsContent = pointsContent;
    this.pointsText = pointsText;
    this.puntosTitle = puntosTitle;
    this.questionsBlank = questionsBlank;
    this.questionsBlankContent = questionsBlankContent;
    this.questionsCorrect = questionsCorrect;
    this.questionsCorrectContent = questionsCorrectContent;
    this.questionsIncorrect = questionsIncorrect;
    this.questionsIncorrectContent = questionsIncorrectContent;
    this.questionsNumber = questionsNumber;
    this.questionsNumberContent = questionsNumberContent;
    this.repeatButton = repeatButton;
    this.timerResult = timerResult;
    this.title = title;
    this.titleRecom = titleRecom;
    this.topicGrade = topicGrade;
    this.topicTitle = topicTitle;
  }

  /**
   * Returns RelativeLayout rather than View, a covariant override of ViewBinding.getRoot, so
   * callers can use RelativeLayout methods without a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCorrectionResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot create layout params for the root, so the root's
    // layout_ attributes from the XML are not applied; use the three-argument form with a parent
    // when they matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCorrectionResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout's own root rather than
    // parent, which is what bind needs; parent is still passed so the root gets layout params
    // matching the parent's type.
    View root = inflater.inflate(R.layout.fragment_correction_results, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it. The
    // root is added before bind runs, so if bind throws for a missing view, the root is already in
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated tree whose root holds the expected children. The lookups search
   * the tree under rootView, so an ID name also used in other layouts only ever matches a view in
   * this tree.
   */
  @NonNull
  public static FragmentCorrectionResultsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Lookup order decides which ID is reported when several views are absent: if both banner and
    // title are missing, the exception names banner, because banner is checked second and title
    // near the end.
    missingId: {
      // id is set before each lookup so that, after a break, it still holds the ID whose lookup
      // just failed.
      id = R.id.alpha;
      // findChildViewById returns null when no view under rootView has this ID, which is what
      // triggers the break; a rootView that is not a ViewGroup makes every lookup return null, so
      // alpha, the first one, is reported.
      View alpha = ViewBindings.findChildViewById(rootView, id);
      if (alpha == null) {
        break missingId;
      }

      id = R.id.banner;
      // The result type comes from the variable, so a view with this ID that is not an ImageView
      // fails with ClassCastException here instead of taking the missing-view path.
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.c1;
      TextView c1 = ViewBindings.findChildViewById(rootView, id);
      if (c1 == null) {
        break missingId;
      }

      id = R.id.c1_grade;
      TextView c1Grade = ViewBindings.findChildViewById(rootView, id);
      if (c1Grade == null) {
        break missingId;
      }

      id = R.id.c2;
      TextView c2 = ViewBindings.findChildViewById(rootView, id);
      if (c2 == null) {
        break missingId;
      }

      id = R.id.c2_grade;
      TextView c2Grade = ViewBindings.findChildViewById(rootView, id);
      if (c2Grade == null) {
        break missingId;
      }

      id = R.id.c3;
      TextView c3 = ViewBindings.findChildViewById(rootView, id);
      if (c3 == null) {
        break missingId;
      }

      id = R.id.c3_grade;
      TextView c3Grade = ViewBindings.findChildViewById(rootView, id);
      if (c3Grade == null) {
        break missingId;
      }

      id = R.id.card_content_3;
      MaterialCardView cardContent3 = ViewBindings.findChildViewById(rootView, id);
      if (cardContent3 == null) {
        break missingId;
      }

      id = R.id.cont;
      RelativeLayout cont = ViewBindings.findChildViewById(rootView, id);
      if (cont == null) {
        break missingId;
      }

      id = R.id.content_3;
      // Typed as LinearLayout, unlike the RelativeLayout containers around it, so changing this
      // container's type in the layout would make this assignment throw ClassCastException.
      LinearLayout content3 = ViewBindings.findChildViewById(rootView, id);
      if (content3 == null) {
        break missingId;
      }

      id = R.id.content_banner;
      RelativeLayout contentBanner = ViewBindings.findChildViewById(rootView, id);
      if (contentBanner == null) {
        break missingId;
      }

      id = R.id.content_banner_hack;
      RelativeLayout contentBannerHack = ViewBindings.findChildViewById(rootView, id);
      if (contentBannerHack == null) {
        break missingId;
      }

      id = R.id.content_minutes;
      RelativeLayout contentMinutes = ViewBindings.findChildViewById(rootView, id);
      if (contentMinutes == null) {
        break missingId;
      }

      id = R.id.content_mode;
      RelativeLayout contentMode = ViewBindings.findChildViewById(rootView, id);
      if (contentMode == null) {
        break missingId;
      }

      id = R.id.content_module_title;
      RelativeLayout contentModuleTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentModuleTitle == null) {
        break missingId;
      }

      id = R.id.content_points;
      RelativeLayout contentPoints = ViewBindings.findChildViewById(rootView, id);
      if (contentPoints == null) {
        break missingId;
      }

      id = R.id.content_puntos;
      RelativeLayout contentPuntos = ViewBindings.findChildViewById(rootView, id);
      if (contentPuntos == null) {
        break missingId;
      }

      id = R.id.content_questions_blank;
      RelativeLayout contentQuestionsBlank = ViewBindings.findChildViewById(rootView, id);
      if (contentQuestionsBlank == null) {
        break missingId;
      }

      id = R.id.content_questions_correct;
      RelativeLayout contentQuestionsCorrect = ViewBindings.findChildViewById(rootView, id);
      if (contentQuestionsCorrect == null) {
        break missingId;
      }

      id = R.id.content_questions_incorrect;
      RelativeLayout contentQuestionsIncorrect = ViewBindings.findChildViewById(rootView, id);
      if (contentQuestionsIncorrect == null) {
        break missingId;
      }

      id = R.id.content_questions_number;
      RelativeLayout contentQuestionsNumber = ViewBindings.findChildViewById(rootView, id);
      if (contentQuestionsNumber == null) {
        break missingId;
      }

      id = R.id.content_timer;
      RelativeLayout contentTimer = ViewBindings.findChildViewById(rootView, id);
      if (contentTimer == null) {
        break missingId;
      }

      id = R.id.content_topic_title;
      RelativeLayout contentTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTopicTitle == null) {
        break missingId;
      }

      id = R.id.list;
      // The list ID is also used by FragmentListBinding; because the search is limited to
      // rootView's tree, each binding finds its own RecyclerView.
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.minutes_content;
      RelativeLayout minutesContent = ViewBindings.findChildViewById(rootView, id);
      if (minutesContent == null) {
        break missingId;
      }

      id = R.id.minutes_text;
      TextView minutesText = ViewBindings.findChildViewById(rootView, id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.mode;
      TextView mode = ViewBindings.findChildViewById(rootView, id);
      if (mode == null) {
        break missingId;
      }

      id = R.id.mode_content;
      RelativeLayout modeContent = ViewBindings.findChildViewById(rootView, id);
      if (modeContent == null) {
        break missingId;
      }

      id = R.id.module_title;
      TextView moduleTitle = ViewBindings.findChildViewById(rootView, id);
      if (moduleTitle == null) {
        break missingId;
      }

      id = R.id.points_content;
      RelativeLayout pointsContent = ViewBindings.findChildViewById(rootView, id);
      if (pointsContent == null) {
        break missingId;
      }

      id = R.id.points_text;
      TextView pointsText = ViewBindings.findChildViewById(rootView, id);
      if (pointsText == null) {
        break missingId;
      }

      id = R.id.puntos_title;
      TextView puntosTitle = ViewBindings.findChildViewById(rootView, id);
      if (puntosTitle == null) {
        break missingId;
      }

      id = R.id.questions_blank;
      TextView questionsBlank = ViewBindings.findChildViewById(rootView, id);
      if (questionsBlank == null) {
        break missingId;
      }

      id = R.id.questions_blank_content;
      RelativeLayout questionsBlankContent = ViewBindings.findChildViewById(rootView, id);
      if (questionsBlankContent == null) {
        break missingId;
      }

      id = R.id.questions_correct;
      TextView questionsCorrect = ViewBindings.findChildViewById(rootView, id);
      if (questionsCorrect == null) {
        break missingId;
      }

      id = R.id.questions_correct_content;
      RelativeLayout questionsCorrectContent = ViewBindings.findChildViewById(rootView, id);
      if (questionsCorrectContent == null) {
        break missingId;
      }

      id = R.id.questions_incorrect;
      TextView questionsIncorrect = ViewBindings.findChildViewById(rootView, id);
      if (questionsIncorrect == null) {
        break missingId;
      }

      id = R.id.questions_incorrect_content;
      RelativeLayout questionsIncorrectContent = ViewBindings.findChildViewById(rootView, id);
      if (questionsIncorrectContent == null) {
        break missingId;
      }

      id = R.id.questions_number;
      TextView questionsNumber = ViewBindings.findChildViewById(rootView, id);
      if (questionsNumber == null) {
        break missingId;
      }

      id = R.id.questions_number_content;
      RelativeLayout questionsNumberContent = ViewBindings.findChildViewById(rootView, id);
      if (questionsNumberContent == null) {
        break missingId;
      }

      id = R.id.repeat_button;
      MaterialButton repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.timer_result;
      // A plain ProgressBar carrying this ID would fail the cast to CircularProgressIndicator here
      // rather than bind.
      CircularProgressIndicator timerResult = ViewBindings.findChildViewById(rootView, id);
      if (timerResult == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_recom;
      RelativeLayout titleRecom = ViewBindings.findChildViewById(rootView, id);
      if (titleRecom == null) {
        break missingId;
      }

      id = R.id.topic_grade;
      TextView topicGrade = ViewBindings.findChildViewById(rootView, id);
      if (topicGrade == null) {
        break missingId;
      }

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The cast of rootView to
      // RelativeLayout happens last, so a missing child is reported before a wrong root type, and
      // a root of another type passes all child checks and then fails with ClassCastException.
      return new FragmentCorrectionResultsBinding((RelativeLayout) rootView, alpha, banner, c1,
          c1Grade, c2, c2Grade, c3, c3Grade, cardContent3, cont, content3, contentBanner,
          contentBannerHack, contentMinutes, contentMode, contentModuleTitle, contentPoints,
          contentPuntos, contentQuestionsBlank, contentQuestionsCorrect, contentQuestionsIncorrect,
          contentQuestionsNumber, contentTimer, contentTopicTitle, list, minutesContent,
          minutesText, mode, modeContent, moduleTitle, pointsContent, pointsText, puntosTitle,
          questionsBlank, questionsBlankContent, questionsCorrect, questionsCorrectContent,
          questionsIncorrect, questionsIncorrectContent, questionsNumber, questionsNumberContent,
          repeatButton, timerResult, title, titleRecom, topicGrade, topicTitle);
    }
    // getResourceName gives the "package:type/entry" form. For example, a missing banner is
    // reported as "com.lorrolio.apps.igub2:id/banner".
    String missingId = rootView.getResources().getResourceName(id);
    // Callers catching a failed bind must expect NullPointerException, not a resource exception;
    // its text is the fixed prefix followed by the name computed above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
