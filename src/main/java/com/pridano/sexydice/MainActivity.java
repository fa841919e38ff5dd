/*
 * Runs the main menu: it applies any stored language, inflates the menu and wires four buttons.
 * The buttons open the roll, settings and credits screens or an external store page. On the first
 * launch, detected by a missing FIRST_RUN key, it writes default player and game settings into the
 * DICE_SETTINGS preferences and shows the welcome dialog. The stored language is applied again on
 * resume and pause.
 */
package com.pridano.sexydice;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MainActivity extends ActionBarActivity {
    static String ourPageURL = "https://play.google.com/store/apps/developer?id=Example+Studio";

    TextView versionTextView;
    ImageButton mainPlayBtn, mainSettingsBtn, mainCreditsBtn, mainVisitBtn;

    SharedPreferences diceSettings;
    /**
     * One editor is created in onCreate and reused; its changes reach the preferences only at
     * commit.
     */
    SharedPreferences.Editor diceSettingsEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        diceSettings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
        diceSettingsEditor = diceSettings.edit();

        // This runs before setContentView, so the menu layout is inflated after the stored
        // language has been set.
        if(diceSettings.contains("LANGUAGE")) {
            ChiliUtils.setLanguage(getApplicationContext(), diceSettings.getString("LANGUAGE", "en"));
        }

        setContentView(R.layout.activity_main);

        versionTextView = (TextView) findViewById(R.id.versionTextView);
        versionTextView.setText("Version 1.2");
        mainPlayBtn = (ImageButton) findViewById(R.id.mainPlayBtn);
        mainPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent playIntent = new Intent(getBaseContext(), PlayRollActivity.class);
                startActivity(playIntent);
            }
        });

        mainSettingsBtn = (ImageButton) findViewById(R.id.mainSettingsBtn);
        mainSettingsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openSettingsIntent = new Intent(getBaseContext(), SettingsActivity.class);
                startActivity(openSettingsIntent);
            }
        });

        mainCreditsBtn = (ImageButton) findViewById(R.id.mainCreditsBtn);
        mainCreditsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent openCreditsIntent = new Intent(getBaseContext(), CreditsActivity.class);
                startActivity(openCreditsIntent);
            }
        });

        mainVisitBtn = (ImageButton) findViewById(R.id.mainVisitBtn);
        mainVisitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose an app that can open the store page URI.
                Intent visitOurPageIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ourPageURL));
                startActivity(visitOurPageIntent);
            }
        });

        // First launch: store default settings and show the welcome dialog
        if (!diceSettings.contains("FIRST_RUN")) {

            // Only the presence of FIRST_RUN is checked, so its false value is never read.
            // Removing the key, for example by clearing app data, runs this block again.
            diceSettingsEditor.putBoolean("FIRST_RUN", false);
            // The defaults are a male Player1 and a female Player2, 10 lives, 10 turns and 3
            // reroll seconds, with sound, vibration and keep-screen-on enabled.
            diceSettingsEditor.putString("PLAYER1_NAME", "Player1");
            diceSettingsEditor.putInt("PLAYER1_GENDER", DicePlayer.MALE);
            diceSettingsEditor.putString("PLAYER2_NAME", "Player2");
            diceSettingsEditor.putInt("PLAYER2_GENDER", DicePlayer.FEMALE);
            diceSettingsEditor.putInt("PLAYER_LIVES", 10);
            diceSettingsEditor.putInt("MAX_TURNS", 10);
            diceSettingsEditor.putInt("REROLL_SECONDS", 3);
            diceSettingsEditor.putBoolean("SOUND", true);
            diceSettingsEditor.putBoolean("VIBRATION", true);
            diceSettingsEditor.putBoolean("KEEP_SCREEN_ON", true);
            // commit writes synchronously, so the defaults are stored before the welcome dialog
            // appears.
            diceSettingsEditor.commit();

            // Null players are acceptable here because the WELCOME branch of DiceDialog never
            // reads them.
            DiceDialog welcomeDialog = new DiceDialog(this, DiceDialog.WELCOME, null, null);
            welcomeDialog.show();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if(diceSettings.contains("LANGUAGE")) {
            ChiliUtils.setLanguage(getApplicationContext(), diceSettings.getString("LANGUAGE", "en"));
        }

    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if(diceSettings.contains("LANGUAGE")) {
            ChiliUtils.setLanguage(getApplicationContext(), diceSettings.getString("LANGUAGE", "en"));

        }
    }

}
