/*
 * Shows a floating panel for a test and returns the user's pick to the calling activity as a
 * result. The panel holds either the answer options of one question or a map of the test's
 * questions. onCreate reads everything from the intent extras, and the "from" value picks the
 * branch. Values 24 and 25 use the separate module and topic extras plus a TestOptions object, and
 * 36 uses the fields of a Test object. Both branches fill the same header views and give one
 * RecyclerView a different adapter, with this activity as its listener. A tap comes back through
 * one of the two onListFragmentInteraction overloads, which sets RESULT_OK with the position and
 * finishes.
 */
package com.lorrolio.apps.igub2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorrolio.apps.igub2.R;
import com.lorrolio.apps.igub2.objects.Question;
import com.lorrolio.apps.igub2.objects.Test;
import com.lorrolio.apps.igub2.objects.TestOptions;
import com.lorrolio.apps.igub2.rvas.RVA_TestMap;
import com.lorrolio.apps.igub2.rvas.RVA_TestOptions;
import com.lorrolio.apps.igub2.utils.DividerDecoration;
import com.lorrolio.apps.igub2.utils.LocaleHelper;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * Both listener interfaces are implemented, but only the one whose adapter onCreate created ever
 * receives taps.
 */
public class TestOptionsFloatingActivity extends AppCompatActivity implements RVA_TestOptions.OnListFragmentInteractionListener, RVA_TestMap.OnListFragmentInteractionListener {

    private static final String TAG = "TestOptsFloatActivity";

    private NestedScrollView nested;

    private RelativeLayout circle;

    private ImageView image;

    private RecyclerView recyclerView_1;
    private TestOptions testOptions;
    private Test test;
    /**
     * Row index handed to RVA_TestMap in the 36 branch; Bundle.getInt gives 0 when the extra is
     * missing.
     */
    private int my_position;

    /**
     * Chooses the onCreate branch; a missing "from" extra reads as 0, which matches no case, so no
     * list is bound.
     */
    private int from;

    private String topic_id;
    private String topic_title;
    private String topic_description;

    private String module_id;
    private String module_title;
    private String module_image;

    @Override
    protected void onResume() {
        super.onResume();
        FullScreenCall();
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Gives the superclass the context returned by LocaleHelper.onAttach rather than the raw
        // base, so the activity is built on that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    public void FullScreenCall() {
        // Reads the "id_immersive" preference, default false; it runs again on every resume, so
        // the flags follow the current setting when the user comes back.
        if (PreferenceManager.getDefaultSharedPreferences(TestOptionsFloatingActivity.this).getBoolean("id_immersive", false)) {
            final View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            // Without immersive mode, only the layout is extended under the status bar; the bars
            // stay visible.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FullScreenCall();
        setContentView(R.layout.activity_floating_options);

        nested = findViewById(R.id.nested);

        Bundle extras = getIntent().getExtras();

        circle = findViewById(R.id.circle);
        circle.setBackgroundResource(R.drawable.rounded_1);
        // Gets its rounded background now but starts invisible, keeping its place in the layout.
        circle.setVisibility(View.INVISIBLE);

        // When extras are null, finish() only schedules the close and onCreate keeps running; from
        // stays 0, so the switch below does nothing.
        if (extras != null) {
            from = extras.getInt("from");

            module_id = extras.getString("module_id");
            module_title = extras.getString("module_title");
            module_image = extras.getString("module_image");

            topic_id = extras.getString("topic_id");
            topic_title = extras.getString("topic_title");
            topic_description = extras.getString("topic_description");

            // Each branch needs its own object: 24 and 25 dereference testOptions, 36 dereferences
            // test.
            testOptions = (TestOptions) extras.getSerializable("test_options");
            test = (Test) extras.getSerializable("test");

            my_position = extras.getInt("my_position");
        } else {
            finish();
        }

        image = findViewById(R.id.image);

        switch (from) {
            case 24:
            case 25:
                // CenterCrop runs before RoundedCorners(10), so the corners are cut on the already
                // cropped bitmap.
                RequestOptions roundedRequest_2 = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(10));

                // After the image request, the header shows the topic title, and line_2 shows the
                // description, or the title again when the description is null or empty.
                Glide.with(this)
                        .load(module_image)
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .apply(roundedRequest_2)
                        .into(image);

                ((TextView) findViewById(R.id.line_1)).setText(topic_title);
                ((TextView) findViewById(R.id.line_2)).setText(!TextUtils.isEmpty(topic_description) ? topic_description : topic_title);

                recyclerView_1 = findViewById(R.id.list_1);
                // Tells the RecyclerView its size does not depend on adapter contents, which saves
                // layout passes on item changes.
                recyclerView_1.setHasFixedSize(true);
                recyclerView_1.addItemDecoration(new DividerDecoration(this));

                // Inserted rows slide up with an overshoot of tension 1.
                recyclerView_1.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

                ((TextView) findViewById(R.id.list_1_top)).setText(testOptions.getTitle());

                // The option type from testOptions goes into the adapter, and the adapter hands it
                // back in the callback, which puts it in the result.
                recyclerView_1.setAdapter(new RVA_TestOptions(testOptions.getOptions(), this, testOptions.getType()));

                break;
            // Same header layout, but every value comes from the Test object, and the list title
            // is the fixed test_map string.
            case 36:

                RequestOptions roundedRequest = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(10));

                Glide.with(this)
                        .load(test.module_image)
                        .transition(DrawableTransitionOptions.withCrossFade(500))
                        .apply(roundedRequest)
                        .into(image);

                ((TextView) findViewById(R.id.line_1)).setText(test.topic_title);
                ((TextView) findViewById(R.id.line_2)).setText(!TextUtils.isEmpty(test.topic_description) ? test.topic_description : test.topic_title);

                recyclerView_1 = findViewById(R.id.list_1);
                recyclerView_1.setHasFixedSize(true);
                recyclerView_1.addItemDecoration(new DividerDecoration(this));

                recyclerView_1.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));

                ((TextView) findViewById(R.id.list_1_top)).setText(getString(R.string.test_map));

                // playmode_id must be an integer string; anything else, null included, makes
                // Integer.parseInt throw NumberFormatException.
                recyclerView_1.setAdapter(new RVA_TestMap(test.getQuestions(), my_position, Integer.parseInt(test.playmode_id), this));

                break;
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void onListFragmentInteraction(TestOptions.Option item, int position, int type) {

        // Logged before the toggle below, so the line shows the selection state as it was at the
        // moment of the tap.
        Log.e(TAG, "type: " + type + " => " + item.getText() + " " + item.isSelected() + " in position " + position);

        // Flips the tapped option's selected flag, so a selected option becomes unselected and the
        // reverse.
        item.setSelected(!item.isSelected());

        Bundle bundle = new Bundle();
        Intent i = new Intent();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        // Adds the testOptions "only" flag so the caller gets position, type and flag in one
        // result.
        bundle.putBoolean("only", testOptions.isOnly());
        i.putExtras(bundle);
        // setResult must come before finish(), or the caller would not get this result.
        setResult(RESULT_OK, i);
        finish();

    }

    @SuppressWarnings("unused")
    @Override
    public void onListFragmentInteraction(Question item, int position) {

        // A tap on the question map returns only the question's position.
        Bundle bundle = new Bundle();
        Intent i = new Intent();
        bundle.putInt("position", position);
        i.putExtras(bundle);
        setResult(RESULT_OK, i);
        finish();

    }
}
