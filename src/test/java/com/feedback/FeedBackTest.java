/*
 * Covers both paths of the send button. An empty box gives a toast and keeps the screen open.
 * Written text goes out in a chooser that wraps a plain send intent carrying the fixed subject and
 * the text, and the screen is then finishing.
 */
package com.feedback;

import static com.garvoto.harekrishna.all.AppTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;

import com.garvoto.harekrishna.all.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    @Test
    public void emptyFeedbackIsAskedForAndWrittenFeedbackIsSent() {
        FeedBack feedback = Robolectric.buildActivity(FeedBack.class).setup().get();
        feedback.findViewById(R.id.send).performClick();
        assertEquals("Please write your feedback", ShadowToast.getTextOfLatestToast());
        // Stays false because the empty case returns before finish is reached.
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_text)).setText("Lovely wallpapers");
        feedback.findViewById(R.id.send).performClick();
        Intent chooser = nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Krishna Wallpaper HD : Feedback", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Lovely wallpapers", send.getStringExtra(Intent.EXTRA_TEXT));
        // finish follows startActivity in the same click, so both effects can be checked together.
        assertTrue(feedback.isFinishing());
    }
}
