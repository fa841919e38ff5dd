/*
 * Shows the credits screen, whose only control is a close button that finishes the activity. Each
 * time the activity resumes or pauses, it applies the language stored under LANGUAGE in the
 * DICE_SETTINGS preferences through ChiliUtils.
 */
package com.pridano.sexydice;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

public class CreditsActivity extends ActionBarActivity {
    ImageButton creditsCloseBtn;
    WebView creditsWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);
        creditsCloseBtn = (ImageButton) findViewById(R.id.creditsCloseBtn);
        creditsCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing removes this screen and returns to the activity below it in the back
                // stack, which is MainActivity when the screen is opened from its credits button.
                finish();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Without a stored LANGUAGE key the locale is left untouched, so the "en" default is never
        // used.
        SharedPreferences diceSettings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
        if(diceSettings.contains("LANGUAGE")) {
            ChiliUtils.setLanguage(getApplicationContext(), diceSettings.getString("LANGUAGE", "en"));
        }
    }

    @Override
    protected void onPause()
    {
        // Pausing applies the same stored language as onResume does, behind the same check that
        // the key is present.
        super.onPause();
        SharedPreferences diceSettings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
        if(diceSettings.contains("LANGUAGE")) {
            ChiliUtils.setLanguage(getApplicationContext(), diceSettings.getString("LANGUAGE", "en"));

        }
    }

}
