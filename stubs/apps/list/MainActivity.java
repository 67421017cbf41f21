package apps.list;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the maker's more-apps screen, which home opens after Back: it closes at once, so
 * Back on home leaves the app.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
