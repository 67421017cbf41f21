/*
 * Shows one text box and a send button. The button trims the text and refuses an empty entry with
 * a toast; otherwise it opens a chooser of apps that accept a plain-text send, then closes the
 * screen.
 */
package com.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garvoto.harekrishna.all.R;

/**
 * Takes the user's feedback and hands it to a mail or messaging app.
 */
public class FeedBack extends Activity {

	EditText feedbackText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		feedbackText = (EditText) findViewById(R.id.feedback_text);

		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimming first means a box holding only spaces counts as empty.
				String text = feedbackText.getText().toString().trim();
				if (text.length() == 0) {
					Toast.makeText(getApplicationContext(), "Please write your feedback",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Krishna Wallpaper HD : Feedback");
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(sendIntent, "Send Feedback"));
				// Runs right after the chooser starts, so returning from the chosen app lands on
				// the screen before this one.
				finish();
			}
		});
	}
}
