package com.garvoto.harekrishna.all;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShlokaActivityTest {

    private ShlokaActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShlokaActivity.class)
                .putExtra("shloka", "Karmanye vadhikaraste").putExtra("bhav", "Do your duty").putExtra("type", type);
        return Robolectric.buildActivity(ShlokaActivity.class, intent).setup().get();
    }

    private static int image(ShlokaActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void verseAndMeaningAreTypedOutUnderEnglishHeaders() {
        ShlokaActivity shloka = open("English");
        TextView verse = (TextView) shloka.findViewById(R.id.sh_desc);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(verse.getText().length() > 0 && verse.getText().length() < "Karmanye vadhikaraste".length());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Karmanye vadhikaraste", verse.getText().toString());
        assertEquals("Do your duty", ((TextView) shloka.findViewById(R.id.bh_desc)).getText().toString());
        assertEquals(R.drawable.shloka_text_eng, image(shloka, R.id.head_shloka));
        assertEquals(R.drawable.source_text_view, image(shloka, R.id.text_shloka));
    }

    @Test
    public void onlyLowercaseHindiGetsTheHindiHeaders() {
        ShlokaActivity hindi = open("hindi");
        assertEquals(R.drawable.shloka_text_view, image(hindi, R.id.head_shloka));
        assertEquals(R.drawable.bhawarth_text_view, image(hindi, R.id.text_shloka));
        assertEquals(R.drawable.shloka_text_eng, image(open("Hindi"), R.id.head_shloka));
    }
}
