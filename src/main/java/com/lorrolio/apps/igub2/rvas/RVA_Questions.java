/*
 * Shows quiz Questions in a RecyclerView after they have been answered. Each row has the question
 * number and title, its answers, the correct answer marked green, a wrong selected answer marked
 * red, and an optional justification. getItemViewType sorts each question into one of four types
 * based on its type string and which image URLs are empty. onCreateViewHolder turns the type into
 * a layout and holder class, and onBindViewHolder branches on the holder's type to fill in text or
 * to load five images with Glide. Both holder kinds forward taps to
 * OnListFragmentInteractionListener with the item and the position it was bound at.
 */
package com.lorrolio.apps.igub2.rvas;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorrolio.apps.igub2.App;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Question;

import java.util.ArrayList;

public class RVA_Questions extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids. getItemViewType returns them, onCreateViewHolder uses them to choose the
     * layout and holder, and onBindViewHolder uses them to choose how to fill the row. They must
     * stay distinct.
     */
    private static final int TYPE_ALL_TEXT = 0;
    private static final int TYPE_ALL_IMAGES = 1;
    private static final int TYPE_ONLY_IMAGES_ON_QUESTION = 2;
    private static final int TYPE_ONLY_IMAGES_ON_ANSWERS = 3;




    /**
     * The holder for text rows, which is also used for the two layouts where only the question or
     * only the answers have images. It holds the number label, the title, four answer views, and
     * the justification label and text.
     */
    public static class ViewHolderAllText extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mLetterView,
                mNameView,
                mObsView,mObsView2,mObsView3,mObsView4,mObsView5,just;
        public Question mItem;

        public ViewHolderAllText(View view) {
            super(view);
            mView = view;

            mLetterView = view.findViewById(R.id.content_icon);
            mNameView =  view.findViewById(R.id.name);

            mObsView = view.findViewById(R.id.obs);
            mObsView2 = view.findViewById(R.id.obs2);
            mObsView3 = view.findViewById(R.id.obs3);
            mObsView4 = view.findViewById(R.id.obs4);
            just = view.findViewById(R.id.just);
            mObsView5 = view.findViewById(R.id.obs5);

            mView.setMinimumHeight(App.getRowHeight());
        }
    }


    /**
     * The holder for rows with images throughout: one question image, four answer images in ai1 to
     * ai4, and the justification label and text.
     */
    public static class ViewHolderAllImages extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mLetterView,mQuestionText,just,just_text;
        public final ImageView mQuestionImage,ai1,ai2,ai3,ai4;
        public Question mItem;

        public ViewHolderAllImages(View view) {
            super(view);
            mView = view;

            mLetterView = view.findViewById(R.id.content_icon);
            mQuestionText = view.findViewById(R.id.question_text);

            mQuestionImage = view.findViewById(R.id.question_image);

            ai1 = view.findViewById(R.id.ti1);
            ai2 = view.findViewById(R.id.ti2);
            ai3 = view.findViewById(R.id.ti3);
            ai4 = view.findViewById(R.id.ti4);

            just = view.findViewById(R.id.just);
            just_text = view.findViewById(R.id.just_text);

            mView.setMinimumHeight(App.getRowHeight());

        }
    }

    private final ArrayList<Question> mValues;
    private final OnListFragmentInteractionListener mListener;

    public RVA_Questions(ArrayList<Question> items, OnListFragmentInteractionListener listener) {
        mValues = items;
        mListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only TYPE_ALL_IMAGES gets ViewHolderAllImages. The two partly-image types get
        // ViewHolderAllText with their own layouts.
        switch (viewType){
            case TYPE_ALL_IMAGES: return new ViewHolderAllImages(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_question_images, parent, false));
            case TYPE_ONLY_IMAGES_ON_QUESTION: return new ViewHolderAllText(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_question_image_only_on_question, parent, false));
            case TYPE_ONLY_IMAGES_ON_ANSWERS: return new ViewHolderAllText(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_question_image_only_on_answers, parent, false));
        }

            // TYPE_ALL_TEXT, and any type not listed above, falls through to the plain
            // row_question layout.
            return new ViewHolderAllText(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_question, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // getType() must not return null. Only the type "images" is checked further, and any other
        // value gives TYPE_ALL_TEXT.
        Question q = mValues.get(position);
        int type = TYPE_ALL_TEXT;
        if(q.getType().equals("images")){
            // An empty image0 gives the answers-only-images type. Otherwise an empty image1 gives
            // the question-only-image type, and if neither is empty the row shows all images. For
            // example, image0 "q.png" with image1 "" gives TYPE_ONLY_IMAGES_ON_QUESTION.
            if(TextUtils.isEmpty(q.getImage0())){
                type = TYPE_ONLY_IMAGES_ON_ANSWERS;
            }else if(TextUtils.isEmpty(q.getImage1())){
                type = TYPE_ONLY_IMAGES_ON_QUESTION;
            }else
                type = TYPE_ALL_IMAGES;
        }
        Log.e("COM ES????",type+"_");
        return type;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        // This is the type the holder was created with, so each cast below matches the class
        // onCreateViewHolder built for it.
        int type = h.getItemViewType();
        switch (type){
            // The two partly-image layouts use the text holder, and are bound as text rows.
            case TYPE_ONLY_IMAGES_ON_QUESTION:
            case TYPE_ONLY_IMAGES_ON_ANSWERS:
            case TYPE_ALL_TEXT:
                final ViewHolderAllText holder = (ViewHolderAllText) h;
                // Bound from the holder's binding adapter position, while the background parity
                // and click position use the position argument.
                holder.mItem = mValues.get(holder.getBindingAdapterPosition());

                holder.mLetterView.setText(String.valueOf(holder.mItem.n));
                holder.mNameView.setText( holder.mItem.title );

                // Rows are recycled, so each answer view is first made visible again, set back to
                // the neutral colour and emptied. Otherwise a GONE view or a green or red colour
                // from an earlier question would carry over.
                TextView[] obs = {holder.mObsView,holder.mObsView2,holder.mObsView3,holder.mObsView4};
                for (TextView o : obs){
                    o.setVisibility(View.VISIBLE);
                    o.setTextColor(ContextCompat.getColor(o.getContext(),R.color.colorTextTerciary));
                    o.setText(null);
                }

                // Answers 0 and 1 are always read, so a question shown here needs at least two
                // answers.
                holder.mObsView.setText( holder.mItem.getAnswer(0).getTitle() );
                holder.mObsView2.setText( holder.mItem.getAnswer(1).getTitle() );
                // With three answers obs4 is hidden. With only two answers obs3 is hidden and obs4
                // keeps the visible, empty state from the reset above.
                if(holder.mItem.getAnswersSize()>=3){
                    holder.mObsView3.setText( holder.mItem.getAnswer(2).getTitle() );
                    if(holder.mItem.getAnswersSize()>=4){
                        holder.mObsView4.setText( holder.mItem.getAnswer(3).getTitle() );
                    }else{
                        holder.mObsView4.setVisibility(View.GONE);
                    }
                }else{
                    holder.mObsView3.setVisibility(View.GONE);
                }


                // getCorrectAnswer() is 1-based and must be 1 to 4 to index the array. For
                // example, a correct answer of 3 colours obs[2], which is mObsView3, green.
                obs[holder.mItem.getCorrectAnswer()-1].setTextColor(
                        ContextCompat.getColor(
                                obs[(holder.mItem.getCorrectAnswer()-1)].getContext(), R.color.green));

                // getSelected() 0 means nothing was chosen. A choice that differs from the correct
                // one is coloured red. For example, correct 2 and selected 4 makes obs[1] green
                // and obs[3] red. A correct choice stays green only.
                if(holder.mItem.getSelected()!=0 && holder.mItem.getSelected()!=holder.mItem.getCorrectAnswer())
                    obs[holder.mItem.getSelected()-1].setTextColor(
                            ContextCompat.getColor(
                                    obs[(holder.mItem.getSelected()-1)].getContext(), R.color.red));


                // The justification label and text are shown together only when the justification
                // is non-empty, and otherwise both are set GONE, so a recycled row never keeps an
                // earlier question's text.
                if(!TextUtils.isEmpty(holder.mItem.justification)){
                    holder.mObsView5.setText( holder.mItem.justification );
                    holder.mObsView5.setTextColor(
                            ContextCompat.getColor(
                                    holder.mObsView5.getContext(), R.color.black));
                    holder.just.setVisibility(View.VISIBLE);
                    holder.mObsView5.setVisibility(View.VISIBLE);
                }else{
                    holder.mObsView5.setVisibility(View.GONE);
                    holder.just.setVisibility(View.GONE);

                }


                // Alternating backgrounds by position: bg_row_1 on even rows and bg_row_2 on odd
                // rows.
                if(position%2 == 0){
                    holder.mView.setBackgroundColor(
                            ContextCompat.getColor(
                                    holder.mView.getContext(), R.color.bg_row_1));
                }else{
                    holder.mView.setBackgroundColor(
                            ContextCompat.getColor(
                                    holder.mView.getContext(), R.color.bg_row_2));
                }


                holder.mView.setOnClickListener(view -> {
                    if (null != mListener) {
                        // Passes the position captured at bind time, not the holder's current
                        // adapter position.
                        mListener.onListFragmentInteraction(holder.mItem, position);
                    }
                });
                break;
            case TYPE_ALL_IMAGES:

                final ViewHolderAllImages holderImages = (ViewHolderAllImages) h;
                holderImages.mItem = mValues.get(h.getBindingAdapterPosition());

                holderImages.mLetterView.setText(String.valueOf(holderImages.mItem.n));
                holderImages.mQuestionText.setText( holderImages.mItem.title );

                // One centerInside option set is shared by all five loads, so each image fits
                // inside its view without cropping.
                RequestOptions options = new RequestOptions().centerInside();
                //CargarImagen Question
                    Glide.with( holderImages.mQuestionImage.getContext() )
                            .load(holderImages.mItem.getImage0())
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(options)
                            .into(holderImages.mQuestionImage);

                //CargarImagenes Answers
                    Glide.with( holderImages.ai1.getContext() )
                            .load(holderImages.mItem.getImage1())
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(options).into(holderImages.ai1);
                    Glide.with( holderImages.ai2.getContext() )
                            .load(holderImages.mItem.getImage2())
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(options)
                            .into(holderImages.ai2);
                    Glide.with( holderImages.ai3.getContext() )
                            .load(holderImages.mItem.getImage3())
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(options)
                            .into(holderImages.ai3);
                    Glide.with( holderImages.ai4.getContext() )
                            .load(holderImages.mItem.getImage4())
                            .transition(DrawableTransitionOptions.withCrossFade(500))
                            .apply(options)
                            .into(holderImages.ai4);


                // All four answer images first get the disabled background, which clears green or
                // red from a recycled row. Then the same 1-based rules as the text rows mark the
                // correct answer green and a wrong choice red.
                ImageView[] imgs = {holderImages.ai1,holderImages.ai2,holderImages.ai3,holderImages.ai4};
                for (ImageView t : imgs){
                    t.setBackgroundColor(ContextCompat.getColor(t.getContext(),R.color.answer_disabled_g1));
                }

                // For example, a correct answer of 1 colours ai1 green. The value must be 1 to 4.
                imgs[holderImages.mItem.getCorrectAnswer()-1].setBackgroundColor(
                        ContextCompat.getColor(
                                imgs[(holderImages.mItem.getCorrectAnswer()-1)].getContext(), R.color.green));

                if(holderImages.mItem.getSelected()!=0 && holderImages.mItem.getSelected()!=holderImages.mItem.getCorrectAnswer())
                    imgs[holderImages.mItem.getSelected()-1].setBackgroundColor(
                            ContextCompat.getColor(
                                    imgs[(holderImages.mItem.getSelected()-1)].getContext(), R.color.red));




                // The justification text and its label are shown or hidden together, the same way
                // as in the text rows.
                if(!TextUtils.isEmpty(holderImages.mItem.justification)){
                    holderImages.just_text.setText( holderImages.mItem.justification );
                    holderImages.just_text.setTextColor(
                            ContextCompat.getColor(
                                    holderImages.just_text.getContext(), R.color.black));
                    holderImages.just.setVisibility(View.VISIBLE);
                    holderImages.just_text.setVisibility(View.VISIBLE);
                }else{
                    holderImages.just_text.setVisibility(View.GONE);
                    holderImages.just.setVisibility(View.GONE);

                }


                // The same even/odd background alternation as the text rows.
                if(position%2 == 0){
                    holderImages.mView.setBackgroundColor(
                            ContextCompat.getColor(
                                    holderImages.mView.getContext(), R.color.bg_row_1));
                }else{
                    holderImages.mView.setBackgroundColor(
                            ContextCompat.getColor(
                                    holderImages.mView.getContext(), R.color.bg_row_2));
                }


                holderImages.mView.setOnClickListener(view -> {
                    if (null != mListener) {
                        mListener.onListFragmentInteraction(holderImages.mItem, position);
                    }
                });
                break;
        }


    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters here, mValues must not be null.
        return mValues.size();
    }


    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(Question item, int pos);
    }
}
