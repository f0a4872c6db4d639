package com.oblenia.wallpaperhd.rosepicturebackgrounds;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * The wait screen before an interstitial. Shows "federation" for "whilst" seconds, then finishes
 * with RESULT_OK; leaving earlier with Back keeps RESULT_CANCELED.
 */
public class darlington extends Activity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable done = new Runnable() {
        @Override
        public void run() {
            setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.darlington);
        ((TextView) findViewById(R.id.federation)).setText(getIntent().getStringExtra("federation"));
        handler.postDelayed(done, getIntent().getLongExtra("whilst", 0) * 1000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(done);
        super.onDestroy();
    }
}
