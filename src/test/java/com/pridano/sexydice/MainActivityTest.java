/*
 * Tests the start screen under Robolectric. A first launch writes default settings and shows a
 * four-page welcome dialog, while a stored FIRST_RUN of false skips both. The menu buttons must
 * start their screens, the credits screen must close, and a stored language must reach both the
 * welcome dialog and the play screen. Each test starts from empty settings, which is why the first
 * test sees a first launch.
 */
package com.pridano.sexydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same preferences file the app's screens read and write; the key names used in these
     * tests must match theirs.
     */
    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchStoresDefaultsAndWelcomePagesThrough() {
        // setupActivity creates, starts and resumes the screen, so the defaults are already stored
        // when it returns.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        SharedPreferences settings = settings();
        assertEquals("Player1", settings.getString("PLAYER1_NAME", null));
        assertEquals("Player2", settings.getString("PLAYER2_NAME", null));
        // Gender 1 is the male button's value and 2 the female's, as SettingsActivityTest shows,
        // so the defaults pair a male player with a female one.
        assertEquals(1, settings.getInt("PLAYER1_GENDER", 0));
        assertEquals(2, settings.getInt("PLAYER2_GENDER", 0));
        assertEquals(10, settings.getInt("PLAYER_LIVES", 0));
        assertEquals(10, settings.getInt("MAX_TURNS", 0));
        assertEquals(3, settings.getInt("REROLL_SECONDS", 0));
        assertTrue(settings.getBoolean("SOUND", false));
        assertTrue(settings.getBoolean("VIBRATION", false));
        assertTrue(settings.getBoolean("KEEP_SCREEN_ON", false));
        assertEquals("Version 1.2", ((TextView) activity.findViewById(R.id.versionTextView)).getText().toString());

        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        TextView text = (TextView) welcome.findViewById(R.id.dialogWelcomeTextView);
        ImageButton proceed = (ImageButton) welcome.findViewById(R.id.dialogWelcomeProceedBtn);
        String[] pages = {activity.getString(R.string.text_dialog_welcome_1), activity.getString(R.string.text_dialog_welcome_2),
                activity.getString(R.string.text_dialog_welcome_3), activity.getString(R.string.text_dialog_welcome_4)};
        assertEquals(pages[0], text.getText().toString());
        // Each click on proceed moves one page on; three clicks reach the fourth and last page.
        for (int page = 1; page < 4; page++) {
            proceed.performClick();
            assertEquals(pages[page], text.getText().toString());
        }
        // On the last page the button shows the play icon, and one more click closes the dialog
        // instead of turning a page.
        assertEquals(R.drawable.play_btn_icon, shadowOf(proceed.getDrawable()).getCreatedFromResId());
        proceed.performClick();
        assertFalse(welcome.isShowing());
    }

    @Test
    public void secondLaunchShowsNoDialogAndKeepsSettings() {
        // commit writes at once, so these settings are in place before the activity reads them.
        settings().edit().putBoolean("FIRST_RUN", false).putString("PLAYER1_NAME", "Anna").commit();
        Robolectric.setupActivity(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Anna", settings().getString("PLAYER1_NAME", null));
        // The missing PLAYER_LIVES key proves that the defaults were not written on top of the
        // stored settings.
        assertFalse(settings().contains("PLAYER_LIVES"));
    }

    @Test
    public void menuButtonsOpenTheirScreensAndTheStorePage() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The buttons and the screens they open are matched by index.
        int[] buttons = {R.id.mainPlayBtn, R.id.mainSettingsBtn, R.id.mainCreditsBtn};
        Class<?>[] screens = {PlayRollActivity.class, SettingsActivity.class, CreditsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes the oldest started intent off the queue, so each click
            // is checked against its own intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        activity.findViewById(R.id.mainVisitBtn).performClick();
        Intent visit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visit.getAction());
        assertEquals(Uri.parse(MainActivity.ourPageURL), visit.getData());
    }

    @Test
    public void creditsCloseFinishes() {
        CreditsActivity credits = Robolectric.setupActivity(CreditsActivity.class);
        assertNotNull(credits.findViewById(R.id.creditsCloseBtn));
        credits.findViewById(R.id.creditsCloseBtn).performClick();
        assertTrue(credits.isFinishing());
    }

    @Test
    public void storedHungarianShowsInTheWelcomeDialogAndPlayScreen() {
        // Only the language is stored and FIRST_RUN is unset, so the welcome dialog still shows
        // and must be in Hungarian.
        settings().edit().putString("LANGUAGE", "hu").commit();
        Robolectric.setupActivity(MainActivity.class);
        String text = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogWelcomeTextView)).getText().toString();
        assertTrue(text, text.startsWith("Üdvözlünk"));
        // A play screen started afterwards shows its roll tip in Hungarian too.
        PlayRollActivity play = Robolectric.setupActivity(PlayRollActivity.class);
        assertEquals("Dobj a kockákkal!", ((TextView) play.findViewById(R.id.playRollTipText)).getText().toString());
    }
}
