/*
 * Launches the About screen, checks the label of the feedback link and that it has a custom
 * typeface, then clicks the link and expects the feedback screen to start.
 */
package com.example.krishanupdate;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.widget.TextView;

import com.feedback.FeedBack;
import com.garvoto.harekrishna.all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void sendFeedbackOpensTheFeedbackScreen() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        TextView sendFeedback = (TextView) about.findViewById(R.id.send_feed);
        assertEquals("Send Feedback", sendFeedback.getText().toString());
        // This only shows that some face other than the default was set, not which one.
        assertNotEquals(Typeface.DEFAULT, sendFeedback.getTypeface());

        sendFeedback.performClick();
        assertEquals(FeedBack.class.getName(), className(nextStartedActivity()));
    }
}
