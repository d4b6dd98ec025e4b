/*
 * Gives typed access to the views of the question_images layout. Callers either call inflate,
 * which inflates that layout and hands its root to bind, or call bind directly on a view they
 * inflated themselves. bind looks up each id in a fixed order and throws as soon as a required one
 * is absent, so every @NonNull field of a returned instance refers to a real view;
 * content_question is the one field that may be null. After construction the object only holds
 * these references and does no further lookups.
 */
package com.lorrolio.apps.igub2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lorrolio.apps.igub2.R;

/**
 * Instances come only from bind, since the constructor is private, and all fields are final, so a
 * binding keeps the views found at bind time for its whole life.
 */
public final class QuestionImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentA;

  @NonNull
  public final LinearLayout contentAnswers;

  @NonNull
  public final RelativeLayout contentB;

  @NonNull
  public final RelativeLayout contentC;

  @NonNull
  public final RelativeLayout contentD;

  /**
   * Holds whatever the lookup returned, so it is null whenever the bound hierarchy has no
   * content_question view; read it only after a null check.
   */
  @Nullable
  public final NestedScrollView contentQuestion;

  @NonNull
  public final TextView l1;

  @NonNull
  public final TextView l2;

  @NonNull
  public final TextView l3;

  @NonNull
  public final TextView l4;

  @NonNull
  public final TextView question;

  @NonNull
  public final View questionI;

  @NonNull
  public final MaterialButton t1;

  @NonNull
  public final MaterialButton t2;

  @NonNull
  public final MaterialButton t3;

  @NonNull
  public final MaterialButton t4;

  @NonNull
  public final View ti1;

  @NonNull
  public final View ti2;

  @NonNull
  public final View ti3;

  @NonNull
  public final View ti4;

  /**
   * Reached only from bind after every checked lookup succeeded, so no argument except
   * contentQuestion can be null here.
   */
  private QuestionImagesBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout contentA,
      @NonNull LinearLayout contentAnswers, @NonNull RelativeLayout contentB,
      @NonNull RelativeLayout contentC, @NonNull RelativeLayout contentD,
      @Nullable NestedScrollView contentQuestion, @NonNull TextView l1, @NonNull TextView l2,
      @NonNull TextView l3, @NonNull TextView l4, @NonNull TextView question,
      @NonNull View questionI, @NonNull MaterialButton t1, @NonNull MaterialButton t2,
      @NonNull MaterialButton t3, @NonNull MaterialButton t4, @NonNull View ti1, @NonNull View ti2,
      @NonNull View ti3, @NonNull View ti4) {
    this.rootView = rootView;
    this.contentA = contentA;
    this.contentAnswers = contentAnswers;
    this.contentB = contentB;
    this.contentC = contentC;
    this.contentD = contentD;
    this.contentQuestion = contentQuestion;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.l4 = l4;
    this.question = question;
    this.questionI = questionI;
    this.t1 = t1;
    this.t2 = t2;
    this.t3 = t3;
    this.t4 = t4;
    this.ti1 = ti1;
    this.ti2 = ti2;
    this.ti3 = ti3;
    this.ti4 = ti4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuestionImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root rather than parent; parent
    // is still used to build matching layout parameters, and attaching is then done by hand.
    View root = inflater.inflate(R.layout.question_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionImagesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any break leaves this block and skips the return, landing on the exception code below it.
    missingId: {
      id = R.id.content_a;
      RelativeLayout contentA = ViewBindings.findChildViewById(rootView, id);
      if (contentA == null) {
        break missingId;
      }

      id = R.id.content_answers;
      LinearLayout contentAnswers = ViewBindings.findChildViewById(rootView, id);
      if (contentAnswers == null) {
        break missingId;
      }

      id = R.id.content_b;
      RelativeLayout contentB = ViewBindings.findChildViewById(rootView, id);
      if (contentB == null) {
        break missingId;
      }

      id = R.id.content_c;
      RelativeLayout contentC = ViewBindings.findChildViewById(rootView, id);
      if (contentC == null) {
        break missingId;
      }

      id = R.id.content_d;
      RelativeLayout contentD = ViewBindings.findChildViewById(rootView, id);
      if (contentD == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant
      id = R.id.content_question;
      // No null check follows, so a missing content_question does not stop the remaining lookups.
      NestedScrollView contentQuestion = ViewBindings.findChildViewById(rootView, id);

      id = R.id.l1;
      TextView l1 = ViewBindings.findChildViewById(rootView, id);
      if (l1 == null) {
        break missingId;
      }

      id = R.id.l2;
      TextView l2 = ViewBindings.findChildViewById(rootView, id);
      if (l2 == null) {
        break missingId;
      }

      id = R.id.l3;
      TextView l3 = ViewBindings.findChildViewById(rootView, id);
      if (l3 == null) {
        break missingId;
      }

      id = R.id.l4;
      TextView l4 = ViewBindings.findChildViewById(rootView, id);
      if (l4 == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.question_i;
      View questionI = ViewBindings.findChildViewById(rootView, id);
      if (questionI == null) {
        break missingId;
      }

      id = R.id.t1;
      MaterialButton t1 = ViewBindings.findChildViewById(rootView, id);
      if (t1 == null) {
        break missingId;
      }

      id = R.id.t2;
      MaterialButton t2 = ViewBindings.findChildViewById(rootView, id);
      if (t2 == null) {
        break missingId;
      }

      id = R.id.t3;
      MaterialButton t3 = ViewBindings.findChildViewById(rootView, id);
      if (t3 == null) {
        break missingId;
      }

      id = R.id.t4;
      MaterialButton t4 = ViewBindings.findChildViewById(rootView, id);
      if (t4 == null) {
        break missingId;
      }

      id = R.id.ti1;
      View ti1 = ViewBindings.findChildViewById(rootView, id);
      if (ti1 == null) {
        break missingId;
      }

      id = R.id.ti2;
      View ti2 = ViewBindings.findChildViewById(rootView, id);
      if (ti2 == null) {
        break missingId;
      }

      id = R.id.ti3;
      View ti3 = ViewBindings.findChildViewById(rootView, id);
      if (ti3 == null) {
        break missingId;
      }

      id = R.id.ti4;
      View ti4 = ViewBindings.findChildViewById(rootView, id);
      if (ti4 == null) {
        break missingId;
      }

      return new QuestionImagesBinding((LinearLayout) rootView, contentA, contentAnswers, contentB,
          contentC, contentD, contentQuestion, l1, l2, l3, l4, question, questionI, t1, t2, t3, t4,
          ti1, ti2, ti3, ti4);
    }
    // Turns the numeric id into its full resource name; for example, a missing l3 gives the
    // message Missing required view with ID: com.lorrolio.apps.igub2:id/l3. Only the first missing
    // id in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
