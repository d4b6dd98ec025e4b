/*
 * Shows a list of questions passed in through the fragment arguments and lets the user challenge
 * one by email. newInstance stores the list under "questions", onCreate reads it back, and
 * onCreateView binds it to an RVA_Questions adapter, switching to an empty-state panel when the
 * list is null or empty. A row click remembers the question in a field and opens a FRAG_DIALOG,
 * whose answers come back to the callbacks here; a positive answer to the IMPUGN dialog builds the
 * email from that question and then clears it. Every dialog outcome also posts a
 * MessageEventImmersive event.
 */
package com.lorrolio.apps.igub2.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Question;
import com.lorrolio.apps.igub2.rvas.RVA_Questions;
import com.lorrolio.apps.igub2.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class FRAG_C_QUESTIONS extends Fragment implements RVA_Questions.OnListFragmentInteractionListener, FRAG_DIALOG.OnFragmentDialogInteractionListener {

    private ArrayList<Question> questions;
    private RecyclerView recyclerView;
    private RelativeLayout empty_content;
    private TextView empty_text;
    /**
     * Question picked from the list, kept from the row click until the dialog is answered because
     * the dialog callbacks carry only the dialog id; null when no challenge is pending.
     */
    private Question item;

    public FRAG_C_QUESTIONS() { }

    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    @Override
    public void onDetach() { super.onDetach(); }

    public static FRAG_C_QUESTIONS newInstance(ArrayList<Question> questions) {
        FRAG_C_QUESTIONS fragment = new FRAG_C_QUESTIONS();
        Bundle args = new Bundle();
        args.putSerializable("questions", questions);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            questions = (ArrayList<Question>) getArguments().getSerializable("questions");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_correction_questions, container, false);
        recyclerView = view.findViewById(R.id.list);
        // The adapter is built even when questions is null; the empty-state check below decides
        // what the user sees.
        recyclerView.setAdapter(new RVA_Questions(questions, FRAG_C_QUESTIONS.this));

        empty_content = view.findViewById(R.id.empty_content);
        empty_text = empty_content.findViewById(R.id.empty_text);

        // A missing list and an empty one are treated the same: both show the no-questions text.
        if (questions != null && questions.size() != 0) {
            empty_content.setVisibility(View.GONE);
        } else {
            empty_text.setText(getString(R.string.no_questions));
            empty_content.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onListFragmentInteraction(Question item, int position) {
        this.item = item;
        showMyDialog(Utils.DIALOG.IMPUGN, getText(R.string.impugn_title).toString(), getText(R.string.impugn_text).toString(), false, null, getText(R.string.impugn_ok).toString(), getText(R.string.impugn_ko).toString());
    }

    /**
     * The tag given to show is the id as a decimal string, and FRAG_DIALOG parses it back with
     * Integer.parseInt to report which dialog was answered, so the tag must stay numeric. With
     * setCancelable(false) the buttons are the only way to close it.
     */
    public void showMyDialog(int id, String title, String text, boolean positive_only, ArrayList<String> options, String ok, String ko) {
        FRAG_DIALOG myDialog = FRAG_DIALOG.newInstance(id, title, text, positive_only, options, ok, ko);
        myDialog.setCancelable(false);
        myDialog.setListener(FRAG_C_QUESTIONS.this);
        myDialog.show(FRAG_C_QUESTIONS.this.getChildFragmentManager(), String.valueOf(id));
    }

    @Override
    public void onDialogPositiveClick(int id) {
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
        if (id == Utils.DIALOG.IMPUGN) {
            // The subject joins the app name, the question id and its title; item is read here, so
            // onListFragmentInteraction must have set it before the dialog was answered.
            Utils.email(getActivity(), getText(R.string.contact_impugn).toString(), String.format(Locale.getDefault(), "%s | Impugnar pregunta: %s - %s", getText(R.string.app_name).toString(), item.id, item.title), "");
            item = null;
        }
    }

    @Override
    public void onDialogNegativeClick(int id) {
        EventBus.getDefault().post(new Utils.MessageEventImmersive());
        if (id == Utils.DIALOG.IMPUGN) {
            item = null;
        }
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
