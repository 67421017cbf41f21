/*
 * Shows a full-screen about page. It hides the title bar and system bars, underlines the two
 * action labels and applies two asset fonts to the text views. Tapping the feedback label opens
 * FeedBack, and touching the back image leaves with a slide transition.
 */
package com.example.krishanupdate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.feedback.FeedBack;
import com.garvoto.harekrishna.all.R;

public class About extends Activity {

    TextView versionView, appNameView, tellUsView, letUsView, headerView, sendFeedView, reportProblemView;
    ImageView backButton;
    Typeface typefaceNb, typefaceNl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature and the fullscreen flag are set before setContentView, since window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about);
        // Immersive flags hide the navigation and status bars; LAYOUT_STABLE keeps the layout from
        // resizing as the bars appear and disappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE);
        sendFeedView = (TextView) findViewById(R.id.send_feed);
        reportProblemView = (TextView) findViewById(R.id.repot);

        headerView = (TextView) findViewById(R.id.header);
        versionView = (TextView) findViewById(R.id.ver);

        appNameView = (TextView) findViewById(R.id.a_name);
        tellUsView = (TextView) findViewById(R.id.tell_us);
        letUsView = (TextView) findViewById(R.id.let_us);
        backButton = (ImageView) findViewById(R.id.back);
        // An UnderlineSpan over the whole string, 0 to text.length(), makes the label look like a
        // link.
        String text="Send Feedback";
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, text.length(), 0);
        sendFeedView.setText(content);

        String text2="Report a problem";
        SpannableString content2 = new SpannableString(text2);
        content2.setSpan(new UnderlineSpan(), 0, text2.length(), 0);
        reportProblemView.setText(content2);
        typefaceNb = Typeface.createFromAsset(getAssets(), "fonts/nb.otf");
        typefaceNl = Typeface.createFromAsset(getAssets(), "fonts/nl.otf");

        // The nb font goes to the two action labels and the app name; nl goes to the header, the
        // version and the two body text views.
        sendFeedView.setTypeface(typefaceNb);
        reportProblemView.setTypeface(typefaceNb);

        headerView.setTypeface(typefaceNl);
        versionView.setTypeface(typefaceNl);

        appNameView.setTypeface(typefaceNb);
        tellUsView.setTypeface(typefaceNl);
        letUsView.setTypeface(typefaceNl);
        sendFeedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(About.this, FeedBack.class);
               startActivity(intent);
            }
        });
        // A touch listener rather than a click listener, so the back action and transition run on
        // the first touch event; returning false lets the event continue to the view's own
        // handling.
        backButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onBackPressed();
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                return false;
            }
        });
        reportProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
