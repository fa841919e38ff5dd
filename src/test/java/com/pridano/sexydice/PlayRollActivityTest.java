/*
 * Plays PlayRollActivity through Robolectric with two stored players, Adam as gender 1 and Eve as
 * gender 2. The tests check rolling, rerolling for a life, the countdown that passes play, the
 * timer and map, the end of the game and the exit dialogs. Dice reveals and countdown ticks arrive
 * from worker threads that post to the main looper, so tests poll with idleUntil instead of idling
 * once. Helpers build up a round: roll, maybe reroll, clear the extra time, wait for the done
 * button and press it.
 */
package com.pridano.sexydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PlayRollActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test. Small values keep games short: one turn, three lives and a
     * one-second reroll window.
     */
    @Before
    public void storeSettings() {
        settings().edit().putBoolean("FIRST_RUN", false)
                .putString("PLAYER1_NAME", "Adam").putInt("PLAYER1_GENDER", 1)
                .putString("PLAYER2_NAME", "Eve").putInt("PLAYER2_GENDER", 2)
                .putInt("PLAYER_LIVES", 3).putInt("MAX_TURNS", 1).putInt("REROLL_SECONDS", 1).commit();
    }

    private SharedPreferences settings() {
        return app.getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
    }

    /** Runs what the worker threads post to the main looper until the condition holds. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Fails after ten seconds of real time. Each pass idles the main looper to run what has
        // been posted, checks the condition, then sleeps 5 ms so the worker threads can go on.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private static String text(PlayRollActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The resource id that the view's current drawable was built from, used to tell which die face
     * or map is showing.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Looks up a drawable id by name, since the expected names are built from codes at run time:
     * "action_" + 3 gives "action_3". An unknown name gives 0, which fails the comparison.
     */
    private int drawable(String name) {
        return app.getResources().getIdentifier(name, "drawable", app.getPackageName());
    }

    private static void reroll(PlayRollActivity activity) throws InterruptedException {
        // The life count before rerolling. The loop stops as soon as it changes, so each call
        // spends at most one life. If five clicks spend none, the method returns quietly and the
        // caller's checks fail instead.
        int life = activity.playerCurrent.life;
        // A click that finds the countdown between two ticks restarts it at no cost: click again.
        for (int i = 0; i < 5 && activity.playerCurrent.life == life; i++) {
            Thread.sleep(30);
            activity.playRollRollBtn.performClick();
        }
    }

    private static void runOut(PlayRollActivity activity) throws InterruptedException {
        // The done button shows only once the countdown has run out.
        idleUntil(() -> activity.playGameDoneBtn.getVisibility() == View.VISIBLE);
    }

    /** Rolls a task without extra time (after a reroll when asked), lets the countdown run out and presses done. */
    private static void playRound(PlayRollActivity activity, boolean reroll) throws InterruptedException {
        activity.playRollRollBtn.performClick();
        if (reroll) {
            reroll(activity);
        }
        // Must be set before the countdown runs out, because that is when the timer is taken from
        // this field. With 0 seconds no time text shows, which the next check relies on.
        activity.currentTask.extraSeconds = 0;
        runOut(activity);
        assertEquals(View.INVISIBLE, activity.playGameTimeText.getVisibility());
        activity.playGameDoneBtn.performClick();
    }

    private String won(String winner, String loser) {
        // Builds the winner's name, the first fixed text, the loser's name and the second fixed
        // text, in that order.
        return winner + app.getString(R.string.text_dialog_won_1) + loser + app.getString(R.string.text_dialog_won_2);
    }

    @Test
    public void startShowsPlayersAndTurnsFromSettings() {
        PlayRollActivity activity = Robolectric.setupActivity(PlayRollActivity.class);
        // On this screen the player label uses the creditsTitleText id.
        TextView player = (TextView) activity.findViewById(R.id.creditsTitleText);
        // The turn text reads current turn/maximum turns, so with MAX_TURNS at 1 it shows 1/1 from
        // the start.
        assertEquals("1/1", text(activity, R.id.playRollTurnText));
        // The label is the player's name followed by the lives left in brackets.
        assertEquals("Adam (3)", player.getText().toString());
        assertEquals(R.drawable.male_title_9, shadowOf(player.getBackground()).getCreatedFromResId());
        assertEquals(app.getResources().getColor(R.color.darkBlue), player.getCurrentTextColor());
    }

    @Test
    public void rollDrawsTaskShowsDiceSoundsVibratesAndCountsDown() throws InterruptedException {
        // Every media source reports a 60-second length so that the player can start. The create
        // listener keeps the shadow of the player made for the dice sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
        // Uses a controller rather than setupActivity so the test can later pause, stop and
        // destroy the screen.
        ActivityController<PlayRollActivity> controller = Robolectric.buildActivity(PlayRollActivity.class).setup();
        PlayRollActivity activity = controller.get();
        activity.playRollRollBtn.performClick();

        DiceTask task = activity.currentTask;
        String entry = task.actionCode + "-" + task.actionName + ":" + task.targetCode + "-" + task.targetName;
        // Adam rolls and Eve is female, so the entry must be one of those in the female-target
        // array.
        assertTrue(entry, Arrays.asList(app.getResources().getStringArray(R.array.taskArrayFemaleTarget)).contains(entry));
        String tip = text(activity, R.id.playRollTipText);
        assertEquals(task.description, tip);
        assertTrue(tip, tip.contains("Adam") && tip.contains("Eve") && tip.contains(task.actionName));
        // After the first roll the roll button turns into the reroll button, and the reroll
        // progress bar, scaled 0 to 100, appears.
        assertEquals(R.drawable.roll_btn_reroll_icon, image(activity.playRollRollBtn));
        assertEquals(View.VISIBLE, activity.playRollRerollProgress.getVisibility());
        assertEquals(100, activity.playRollRerollProgress.getMax());

        // The dice faces arrive from a worker thread. The test waits for the extra die and expects
        // the action and target dice to be showing by then.
        idleUntil(() -> image(activity.playRollExtraBtn) == drawable("extra_" + task.extraCode));
        assertEquals(drawable("action_" + task.actionCode), image(activity.playRollActionBtn));
        assertEquals(drawable("target_" + task.targetCode), image(activity.playRollTargetBtn));
        int progress = activity.playRollRerollProgress.getProgress();
        // Strictly between 0 and 100, meaning the one-second reroll window is running but not yet
        // over.
        assertTrue(String.valueOf(progress), progress > 0 && progress < 100);
        assertEquals(ShadowMediaPlayer.State.STARTED, sound[0].getState());
        // 200 ms of vibration in total for this roll; vibration was not stored, so it is on.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        controller.pause().stop().destroy();
        // Destroying the screen releases the sound's player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, sound[0].getState());
    }

    @Test
    public void noSoundOrVibrationWhenTurnedOff() throws InterruptedException {
        settings().edit().putBoolean("SOUND", false).putBoolean("VIBRATION", false).commit();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer[] sound = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = shadow);
        PlayRollActivity activity = Robolectric.setupActivity(PlayRollActivity.class);
        // Dice reveals left by earlier tests vibrate for up to 400 ms more.
        Thread.sleep(500);
        // Clears what the vibrator shadow has recorded so that only this roll counts.
        ShadowVibrator.reset();
        activity.playRollRollBtn.performClick();
        idleUntil(() -> image(activity.playRollExtraBtn) == drawable("extra_" + activity.currentTask.extraCode));
        // With sound off, no media player is created at all.
        assertNull(sound[0]);
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void rerollCostsALifeAndTheLastLifeEndsTheGame() throws InterruptedException {
        // With 2 lives, the first reroll leaves Adam 1 life and the second takes his last one.
        settings().edit().putInt("PLAYER_LIVES", 2).commit();
        PlayRollActivity activity = Robolectric.setupActivity(PlayRollActivity.class);
        activity.playRollRollBtn.performClick();
        reroll(activity);
        assertEquals("Adam (1)", text(activity, R.id.creditsTitleText));
        reroll(activity);
        Dialog gameover = ShadowDialog.getLatestDialog();
        assertTrue(gameover.isShowing());
        // Adam ran out of lives, so Eve wins against him.
        assertEquals(won("Eve", "Adam"), ((TextView) gameover.findViewById(R.id.dialogGameoverTextView)).getText().toString());
        gameover.findViewById(R.id.dialogGameoverDismissBtn).performClick();
        // Dismissing the game-over dialog finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void countdownPassesPlayAndShowsTheMapAndTimer() throws InterruptedException {
        PlayRollActivity activity = Robolectric.setupActivity(PlayRollActivity.class);
        activity.playRollRollBtn.performClick();
        // Gives the task two seconds of extra time so that the timer shows.
        activity.currentTask.extraSeconds = 2;
        runOut(activity);
        // Once the countdown ends, the current player is already player 2, Eve, while the map and
        // the timer are still showing.
        assertSame(activity.player2, activity.playerCurrent);
        assertEquals(View.INVISIBLE, activity.playRollRollerLayout.getVisibility());
        assertEquals(View.INVISIBLE, activity.playRollRollBtnLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.playGameMapImage.getVisibility());
        assertEquals(R.drawable.gamemap_female_base, image(activity.playGameMapImage));
        assertEquals(View.VISIBLE, activity.playGameMapPointerImage.getVisibility());
        // The pointer is chosen by the target code: target 2 gives gamemap_female_2.
        assertEquals(drawable("gamemap_female_" + activity.currentTask.targetCode), image(activity.playGameMapPointerImage));
        assertEquals(View.VISIBLE, activity.playGameTimeText.getVisibility());
        assertEquals("00:02", activity.playGameTimeText.getText().toString());
        long shown = System.currentTimeMillis();
        idleUntil(() -> "00:01".equals(activity.playGameTimeText.getText().toString()));
        // The first tick shows 00:02 again; 00:01 comes with the second, after two seconds.
        assertTrue(System.currentTimeMillis() - shown > 1500);
        // The done button hides by itself when the timer runs out, and the roll layout comes back
        // with Eve's label.
        idleUntil(() -> activity.playGameDoneBtn.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, activity.playRollRollerLayout.getVisibility());
        assertEquals("Eve (3)", text(activity, R.id.creditsTitleText));
    }

    @Test
    public void doneReturnsToRollingAndTurnsPastTheMaxEndTheGame() throws InterruptedException {
        PlayRollActivity activity = Robolectric.setupActivity(PlayRollActivity.class);
        playRound(activity, false);
        // After Adam's round, all three dice return to the default face and the tip returns to the
        // default text.
        for (ImageView dice : new ImageView[] {activity.playRollActionBtn, activity.playRollTargetBtn, activity.playRollExtraBtn}) {
            assertEquals(R.drawable.dice_default, image(dice));
        }
        assertEquals(app.getString(R.string.text_rolltipdefault), text(activity, R.id.playRollTipText));
        assertEquals(View.INVISIBLE, activity.playGameMapImage.getVisibility());
        // Still 1/1 after Adam's round, because the turn counts up only after both players have
        // had one.
        assertEquals("1/1", text(activity, R.id.playRollTurnText));
        TextView player = (TextView) activity.findViewById(R.id.creditsTitleText);
        assertEquals("Eve (3)", player.getText().toString());
        assertEquals(R.drawable.female_title_9, shadowOf(player.getBackground()).getCreatedFromResId());
        assertEquals(app.getResources().getColor(R.color.darkPink), player.getCurrentTextColor());
        // Eve rerolls once, leaving her 2 lives against Adam's 3, so when the single turn ends
        // Adam wins on lives.
        playRound(activity, true);
        Dialog gameover = ShadowDialog.getLatestDialog();
        assertTrue(gameover.isShowing());
        assertEquals(won("Adam", "Eve"), ((TextView) gameover.findViewById(R.id.dialogGameoverTextView)).getText().toString());

        // A fresh screen from the same settings. Two rounds without rerolls leave each player 3
        // lives, which is a draw.
        PlayRollActivity even = Robolectric.setupActivity(PlayRollActivity.class);
        playRound(even, false);
        playRound(even, false);
        assertEquals(app.getString(R.string.text_dialog_draw),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogGameoverTextView)).getText().toString());
    }

    @Test
    public void closeAndBackAskBeforeLeaving() {
        PlayRollActivity activity = Robolectric.setupActivity(PlayRollActivity.class);
        // The close button and the back key each open a confirm dialog. No keeps the screen open
        // and Yes finishes it.
        activity.playRollCloseBtn.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.dialogConfirmExitNoBtn).performClick();
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());

        // Sends both the down and the up event, as a real back press does.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog again = ShadowDialog.getLatestDialog();
        // Each request opens a new dialog rather than reusing the closed one.
        assertTrue(again != confirm && again.isShowing());
        again.findViewById(R.id.dialogConfirmExitYesBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeKeepTheGame() throws InterruptedException {
        // Allows three turns so the game is still going after two rounds.
        settings().edit().putInt("MAX_TURNS", 3).commit();
        ActivityController<PlayRollActivity> controller = Robolectric.buildActivity(PlayRollActivity.class).setup();
        PlayRollActivity activity = controller.get();
        playRound(activity, true);
        playRound(activity, false);
        // Pausing and resuming must not reset the game. The turn, Adam's 2 lives after his reroll,
        // his turn and Eve's 3 lives must all stay.
        controller.pause().resume();
        // After Adam's and Eve's rounds the counter has moved on to turn 2 of 3.
        assertEquals("2/3", text(activity, R.id.playRollTurnText));
        assertEquals("Adam (2)", text(activity, R.id.creditsTitleText));
        assertSame(activity.player1, activity.playerCurrent);
        assertEquals(3, activity.player2.life);
    }

    @Test
    public void keepScreenOnAndAdBannerFollowTheSettings() {
        PlayRollActivity activity = Robolectric.setupActivity(PlayRollActivity.class);
        // KEEP_SCREEN_ON is not stored before this test, so the flag comes from an absent setting
        // being treated as on.
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // The banner must have had an ad request loaded into it.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).getLoadedRequest());
        settings().edit().putBoolean("KEEP_SCREEN_ON", false).commit();
        // A new screen reads the changed setting when it starts, so the flag is gone.
        flags = Robolectric.setupActivity(PlayRollActivity.class).getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
