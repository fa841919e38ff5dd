/*
 * Tests the settings screen under Robolectric. Every control writes its value to DICE_SETTINGS as
 * soon as it changes, with no save step. The three tabs each show one pane, a saved label flashes
 * after a change, and the language buttons store a language and restart the app from MainActivity.
 * The last tests check that screens apply a stored language when they start and that the close
 * button finishes the screen.
 */
package com.pridano.sexydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
    }

    @Test
    public void playersOpenAsStoredAndStoreNamesAndGenderPairs() {
        // Player 1 gets stored values; player 2 has none, so its fields show the defaults.
        settings().edit().putString("PLAYER1_NAME", "Anna").putInt("PLAYER1_GENDER", 2).commit();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        EditText name1 = (EditText) activity.findViewById(R.id.settingsPlayersPlayer1NameInput);
        assertEquals("Anna", name1.getText().toString());
        assertEquals("Player2", ((EditText) activity.findViewById(R.id.settingsPlayersPlayer2NameInput)).getText().toString());
        // The new name is stored as soon as the text changes.
        name1.setText("Bob");
        assertEquals("Bob", settings().getString("PLAYER1_NAME", null));

        // Each player's male and female toggles are matched with that player's key by index.
        int[][] pairs = {{R.id.settingsPlayersPlayer1GenderMaleBtn, R.id.settingsPlayersPlayer1GenderFemaleBtn},
                {R.id.settingsPlayersPlayer2GenderMaleBtn, R.id.settingsPlayersPlayer2GenderFemaleBtn}};
        String[] keys = {"PLAYER1_GENDER", "PLAYER2_GENDER"};
        for (int p = 0; p < 2; p++) {
            ToggleButton male = (ToggleButton) activity.findViewById(pairs[p][0]);
            ToggleButton female = (ToggleButton) activity.findViewById(pairs[p][1]);
            // Both players start on female: player 1 from the stored 2, and player 2 with no
            // gender stored.
            assertFalse(male.isChecked());
            assertTrue(female.isChecked());
            // Clicking male checks it, unchecks female and stores 1.
            male.performClick();
            assertTrue(male.isChecked());
            assertFalse(female.isChecked());
            assertEquals(1, settings().getInt(keys[p], 0));
            // Clicking the checked male button again unchecks it and falls back to female, storing
            // 2, so one toggle of the pair is always checked.
            male.performClick();
            assertFalse(male.isChecked());
            assertTrue(female.isChecked());
            assertEquals(2, settings().getInt(keys[p], 0));
        }
    }

    @Test
    public void seekBarsStoreAndShowTheirValueWithOneAsMinimum() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        int[] bars = {R.id.settingsGameLivesSeekBar, R.id.settingsGameTurnsSeekBar, R.id.settingsGameRerollSeekBar};
        int[] fields = {R.id.settingsGameLivesInput, R.id.settingsGameTurnsInput, R.id.settingsGameRerollInput};
        String[] keys = {"PLAYER_LIVES", "MAX_TURNS", "REROLL_SECONDS"};
        for (int i = 0; i < bars.length; i++) {
            SeekBar bar = (SeekBar) activity.findViewById(bars[i]);
            EditText field = (EditText) activity.findViewById(fields[i]);
            // setProgress fires the bar's listener, which stores the value and mirrors it in the
            // field beside the bar.
            bar.setProgress(5);
            assertEquals(5, settings().getInt(keys[i], 0));
            assertEquals("5", field.getText().toString());
            // Progress 0 is stored and shown as 1, the lowest value allowed.
            bar.setProgress(0);
            assertEquals(1, settings().getInt(keys[i], 0));
            assertEquals("1", field.getText().toString());
        }
    }

    @Test
    public void checkBoxesOpenAsStoredAndStoreChanges() {
        settings().edit().putBoolean("SOUND", false).commit();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        int[] boxes = {R.id.settingsMiscSoundCheckBox, R.id.settingsMiscVibrationCheckBox, R.id.settingsMiscScreenWakeLockCheckBox};
        String[] keys = {"SOUND", "VIBRATION", "KEEP_SCREEN_ON"};
        // The sound box opens unchecked because false was stored.
        assertFalse(((CheckBox) activity.findViewById(boxes[0])).isChecked());
        for (int i = 0; i < boxes.length; i++) {
            CheckBox box = (CheckBox) activity.findViewById(boxes[i]);
            boolean was = box.isChecked();
            box.performClick();
            // The default passed to getBoolean is the old state, so the check fails if nothing was
            // stored.
            assertEquals(!was, settings().getBoolean(keys[i], was));
        }
    }

    /**
     * The tabs and their panes are matched by index.
     */
    private static final int[] TABS = {R.id.settingsPlayersBtn, R.id.settingsGameplayBtn, R.id.settingsMiscBtn};
    private static final int[] PANES = {R.id.settingsPlayersView, R.id.settingsGameplayView, R.id.settingsMiscView};

    private void assertOnlyOpen(SettingsActivity activity, int open) {
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == open ? View.VISIBLE : View.INVISIBLE, activity.findViewById(PANES[i]).getVisibility());
            // The open tab uses the checked background and the others use the plain one.
            assertEquals(i == open ? R.drawable.red_btn_checked_9 : R.drawable.red_btn_9,
                    shadowOf(activity.findViewById(TABS[i]).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void tabsShowTheirPaneAloneAndMarkTheirTab() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // The Players tab is open at start.
        assertOnlyOpen(activity, 0);
        // The order 1, 2, 0 opens each tab from a different one and ends by going back to the
        // first.
        for (int open : new int[] {1, 2, 0}) {
            activity.findViewById(TABS[open]).performClick();
            assertOnlyOpen(activity, open);
        }
    }

    @Test
    public void savedLabelShowsOnChangeAndHidesAboutASecondLater() throws InterruptedException {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        View saved = activity.findViewById(R.id.settingsSavedText);
        assertEquals(View.INVISIBLE, saved.getVisibility());
        activity.findViewById(R.id.settingsMiscSoundCheckBox).performClick();
        assertEquals(View.VISIBLE, saved.getVisibility());
        // Waits past the label's delay, then runs the posted work that hides it.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, saved.getVisibility());
    }

    @Test
    public void languageButtonsStoreTheLanguageAndRestartTheApp() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Sets Hungarian first, then English, so each click is a real change.
        String[] languages = {"hu", "en"};
        int[] buttons = {R.id.settingsMiscLanguageHuBtn, R.id.settingsMiscLanguageEnBtn};
        String[] hints = {"Az 1. játékos neve", "Player 1 name"};
        for (int i = 0; i < 2; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(languages[i], settings().getString("LANGUAGE", null));
            // The restart intent is read from the application's queue of started activities.
            Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            // Compares only the two restart flags; any other flags on the intent are ignored.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                    restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            // Running MainActivity with that intent applies the stored language, which the new
            // settings screen then shows in the name hint.
            Robolectric.buildActivity(MainActivity.class, restart).setup();
            activity = Robolectric.setupActivity(SettingsActivity.class);
            assertEquals(hints[i], ((EditText) activity.findViewById(R.id.settingsPlayersPlayer1NameInput)).getHint().toString());
        }
    }

    @Test
    public void screensReapplyTheStoredLanguageOnlyWhenOneIsStored() {
        Robolectric.setupActivity(CreditsActivity.class);
        // With no language stored, starting a screen leaves the default English in place.
        assertEquals("en", ChiliUtils.getLanguage(RuntimeEnvironment.getApplication()));
        settings().edit().putString("LANGUAGE", "hu").commit();
        Robolectric.setupActivity(CreditsActivity.class);
        // Once hu is stored, starting the screen switches the application's resources to
        // Hungarian.
        assertEquals("hu", ChiliUtils.getLanguage(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void closeFinishes() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        activity.findViewById(R.id.settingsCloseBtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
