/*
 * Starts the package's main-action activity through BradariaState and finishes at once, so this
 * screen never shows.
 */
package com.bradaria.thirdsdk;

import android.app.Activity;
import android.os.Bundle;

public class SplashActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BradariaState.callMainActivity(this);
        finish();
    }
}
