package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Confirms the last action: shows the text that manuals stored under "capability".
 */
public class wounded extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wounded);
        ((TextView) findViewById(R.id.capability)).setText(
                getSharedPreferences("scientific", Context.MODE_PRIVATE).getString("capability", ""));
    }
}
