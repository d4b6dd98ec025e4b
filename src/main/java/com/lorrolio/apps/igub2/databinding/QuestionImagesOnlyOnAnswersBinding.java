/*
 * Gives typed access to the views of the question_images_only_on_answers layout. inflate inflates
 * that layout and hands its root to bind, while bind can also wrap a view inflated elsewhere. bind
 * checks all 21 ids in a fixed order, with a null check after each one, and throws on the first
 * that is absent, so every public field of a returned instance refers to a real view. The object
 * keeps those references and does no later lookups.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.lorrolio.apps.igub2.R;

/**
 * The constructor is private, so bind is the only way to obtain an instance, and every field is
 * final and set exactly once.
 */
public final class QuestionImagesOnlyOnAnswersBinding implements ViewBinding {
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

  @NonNull
  public final RelativeLayout contentProfe;

  @NonNull
  public final TextView expli;

  @NonNull
  public final TextView l1;

  @NonNull
  public final TextView l2;

  @NonNull
  public final TextView l3;

  @NonNull
  public final TextView l4;

  @NonNull
  public final ImageView profe;

  @NonNull
  public final TextView question;

  @NonNull
  public final MaterialButton t1;

  @NonNull
  public final MaterialButton t2;

  @NonNull
  public final MaterialButton t3;

  @NonNull
  public final MaterialButton t4;

  @NonNull
  public final ImageView ti1;

  @NonNull
  public final ImageView ti2;

  @NonNull
  public final ImageView ti3;

  @NonNull
  public final ImageView ti4;

  private QuestionImagesOnlyOnAnswersBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentA, @NonNull LinearLayout contentAnswers,
      @NonNull RelativeLayout contentB, @NonNull RelativeLayout contentC,
      @NonNull RelativeLayout contentD, @NonNull RelativeLayout contentProfe,
      @NonNull TextView expli, @NonNull TextView l1, @NonNull TextView l2, @NonNull TextView l3,
      @NonNull TextView l4, @NonNull ImageView profe, @NonNull TextView question,
      @NonNull MaterialButton t1, @NonNull MaterialButton t2, @NonNull MaterialButton t3,
      @NonNull MaterialButton t4, @NonNull ImageView ti1, @NonNull ImageView ti2,
      @NonNull ImageView ti3, @NonNull ImageView ti4) {
    this.rootView = rootView;
    this.contentA = contentA;
    this.contentAnswers = contentAnswers;
    this.contentB = contentB;
    this.contentC = contentC;
    this.contentD = contentD;
    this.contentProfe = contentProfe;
    this.expli = expli;
    this.l1 = l1;
    this.l2 = l2;
    this.l3 = l3;
    this.l4 = l4;
    this.profe = profe;
    this.question = question;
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
  public static QuestionImagesOnlyOnAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuestionImagesOnlyOnAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater returns the layout's root instead of parent; parent only
    // supplies layout parameters here, and the manual addView below does the attaching.
    View root = inflater.inflate(R.layout.question_images_only_on_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuestionImagesOnlyOnAnswersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each break jumps past the return straight to the exception code that follows the block.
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

      id = R.id.content_profe;
      RelativeLayout contentProfe = ViewBindings.findChildViewById(rootView, id);
      if (contentProfe == null) {
        break missingId;
      }

      id = R.id.expli;
      TextView expli = ViewBindings.findChildViewById(rootView, id);
      if (expli == null) {
        break missingId;
      }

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

      id = R.id.profe;
      ImageView profe = ViewBindings.findChildViewById(rootView, id);
      if (profe == null) {
        break missingId;
      }

      id = R.id.question;
      TextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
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
      ImageView ti1 = ViewBindings.findChildViewById(rootView, id);
      if (ti1 == null) {
        break missingId;
      }

      id = R.id.ti2;
      ImageView ti2 = ViewBindings.findChildViewById(rootView, id);
      if (ti2 == null) {
        break missingId;
      }

      id = R.id.ti3;
      ImageView ti3 = ViewBindings.findChildViewById(rootView, id);
      if (ti3 == null) {
        break missingId;
      }

      id = R.id.ti4;
      ImageView ti4 = ViewBindings.findChildViewById(rootView, id);
      if (ti4 == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order; many share a type, such as the
      // TextViews expli, l1 to l4 and question, so a swapped pair would still compile and bind the
      // wrong views.
      return new QuestionImagesOnlyOnAnswersBinding((LinearLayout) rootView, contentA, contentAnswers, contentB, contentC, contentD, contentProfe, expli, l1, l2, l3, l4, profe, question, t1, t2, t3, t4, ti1, ti2, ti3, ti4);
    }
    // Resolves the failed id to its resource name; with both expli and profe absent, expli is
    // checked first, so the message reads Missing required view with ID:
    // com.lorrolio.apps.igub2:id/expli.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means no caller ever gets a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
