// Stand-in for the KF5 customer-service SDK (com.chosen.kf5sdk): the chat screen; without the KF5 service it shows its title and that the chat is not available.
package com.chosen.kf5sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class KF5ChatActivity extends Activity {
    /** The title that the app sets before opening the chat. */
    public static String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(title + "\nCustomer service chat is not available.");
        setContentView(text);
    }
}
