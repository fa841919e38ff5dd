/*
 * Runs one two-player dice game screen, with the players, turn count, reroll time, vibration and
 * sound read from the DICE_SETTINGS preferences. Pressing roll creates a DiceTask, reveals its
 * three dice images one by one on a helper thread, and starts a countdown thread that drives the
 * reroll progress bar. Rolling again while that countdown sleeps costs the current player a life.
 * When the countdown runs out, the other player becomes current, a body map with a target pointer
 * and an optional mm:ss timer are shown, and the Done button or the timer's end returns the screen
 * to its roll state, where the turn limit is checked. Players, current player and turn number are
 * written to the activity's own intent in onPause and read back in onResume.
 */
package com.pridano.sexydice;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Background threads change game state such as playerCurrent, turnCurrent and currentSeconds, and
 * send every view change through runOnUiThread.
 */
public class PlayRollActivity extends ActionBarActivity {

    // Settings Variables
    SharedPreferences diceSettings;
    SharedPreferences.Editor diceSettingsEditor;

    // Players
    DicePlayer player1;
    DicePlayer player2;
    /**
     * Holds whichever of the two players is rolling; the countdown thread swaps it on timeout, and
     * the exit and game-over dialogs get it together with the other player.
     */
    DicePlayer playerCurrent;

    // Turns
    private int turnCurrent = 1;
    /**
     * Highest turn number that may be played; resetUIToRollState ends the game once turnCurrent
     * goes past it.
     */
    private int turnMax;

    // Dice Tasks
    DiceTask currentTask;

    // UI Variables
    TextView playRollTurnText;
    TextView playRollTipText;
    TextView playGameTimeText;
    ProgressBar playRollRerollProgress;
    ImageButton playRollRollBtn;
    ImageButton playRollActionBtn;
    ImageButton playRollTargetBtn;
    ImageButton playRollExtraBtn;
    ImageButton playRollCloseBtn;
    ImageButton playGameDoneBtn;
    ImageView playGameMapImage;
    ImageView playGameMapPointerImage;
    RelativeLayout playRollRollBtnLayout;
    LinearLayout playRollRollerLayout;

    // Constants
    final int REROLL_PROGRESS_MULTIPLIER = 100;

    // Threads
    private Thread progressCountDownThread;
    /**
     * Only one dice-reveal thread and one extra-time thread are kept; rollDice interrupts the old
     * reveal thread before it replaces it.
     */
    private Thread diceUpdateThread;
    private Thread timeDisplayTimerThread;

    // Game Settings
    private int rerollTimeInSeconds;
    private boolean vibration;
    private Vibrator vibrator;
    private boolean sound;
    private MediaPlayer mediaPlayer;
    /**
     * Seconds left on the task timer, shared by the countdown thread that sets it, the UI runnable
     * that shows it first, and the timer thread that counts it down.
     */
    private int currentSeconds;

    // DiceTask Image Updating Temp Strings
    String tempResourceStringAction;
    /**
     * These three names are built on the reveal thread and read later inside the runnables it
     * posts, so each is set before its post.
     */
    String tempResourceStringTarget;
    String tempResourceStringExtra;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_roll);

        // Set up Ads
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // All game settings come from this private preferences file, and each read below has a
        // default for when the key is missing.
        diceSettings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
        diceSettingsEditor = diceSettings.edit();

        // Both players start with the same PLAYER_LIVES count. changePlayer styles MALE as male
        // and any other value as female.
        player1 = new DicePlayer(diceSettings.getString("PLAYER1_NAME", "Player1"), diceSettings.getInt("PLAYER1_GENDER", DicePlayer.MALE), diceSettings.getInt("PLAYER_LIVES", 10));
        player2 = new DicePlayer(diceSettings.getString("PLAYER2_NAME", "Player2"), diceSettings.getInt("PLAYER2_GENDER", DicePlayer.FEMALE), diceSettings.getInt("PLAYER_LIVES", 10));

        // A turn ends after both players have had a timeout, so with the default of 10 each player
        // gets ten rounds.
        turnMax = diceSettings.getInt("MAX_TURNS", 10);

        // Used in onCreate to size the progress bar and by each countdown thread to refill it.
        rerollTimeInSeconds = diceSettings.getInt("REROLL_SECONDS", 3);
        if (diceSettings.getBoolean("KEEP_SCREEN_ON", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        vibration = diceSettings.getBoolean("VIBRATION", true);
        if (vibration) {
            // The vibrator is only fetched when vibration is on, and each vibrate call checks both
            // the flag and null.
            vibrator = (Vibrator) getBaseContext().getSystemService(Context.VIBRATOR_SERVICE);
        }

        sound = diceSettings.getBoolean("SOUND", true);
        if (sound) {
            // The dice sound is only loaded when sound is on; onDestroy releases it.
            mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sound_dice_throw);
        }

        // Initial UI Calls
        setTurns(turnCurrent);
        // changePlayer sets playerCurrent, which the close button, the back button and rollDice
        // all need before any roll.
        changePlayer(player1);

        // Listeners
        playRollCloseBtn = (ImageButton) findViewById(R.id.playRollCloseBtn);
        playRollCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second player argument is always whichever of player1 and player2 is not
                // current.
                DiceDialog confirmExitDialog = new DiceDialog(PlayRollActivity.this, DiceDialog.CONFIRM, playerCurrent, playerCurrent == player1 ? player2 : player1);
                confirmExitDialog.show();
            }
        });
        playRollRollBtn = (ImageButton) findViewById(R.id.playRollRollBtn);
        playRollRollBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rollDice();
            }
        });

        playRollRerollProgress = (ProgressBar) findViewById(R.id.playRollRerollProgress);
        // Progress counts hundredths of a second: each unit is one 10 ms countdown tick, so the
        // default 3 seconds gives a maximum of 300.
        playRollRerollProgress.setMax(rerollTimeInSeconds * REROLL_PROGRESS_MULTIPLIER);
        // The thread is only created here; its state is NEW until the first rollDice starts it.
        progressCountDownThread = rollDiceThreadCreator();

        playRollRollerLayout = (LinearLayout) findViewById(R.id.playRollRollerLayout);
        playRollRollBtnLayout = (RelativeLayout) findViewById(R.id.playRollRollBtnLayout);

        playGameDoneBtn = (ImageButton) findViewById(R.id.playGameDoneBtn);
        playGameTimeText = (TextView) findViewById(R.id.playGameTimeText);
        playGameDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Make sure timer thread is stopped
                if (timeDisplayTimerThread != null && timeDisplayTimerThread.isAlive()) {
                    // Interrupting makes the timer loop stop with seconds still left, so its own
                    // resetUIToRollState post is skipped and the UI is not reset twice.
                    timeDisplayTimerThread.interrupt();
                }

                // Reset UI
                resetUIToRollState();

            }
        });
        playGameMapImage = (ImageView) findViewById(R.id.playGameMapImage);
        playGameMapPointerImage = (ImageView) findViewById(R.id.playGameMapPointerImage);

        playRollActionBtn = (ImageButton) findViewById(R.id.playRollActionBtn);
        playRollTargetBtn = (ImageButton) findViewById(R.id.playRollTargetBtn);
        playRollExtraBtn = (ImageButton) findViewById(R.id.playRollExtraBtn);
    }

    public void setTurns(int current) {
        playRollTurnText = (TextView) findViewById(R.id.playRollTurnText);
        // Shows the turn as current over maximum, for example "3/10".
        playRollTurnText.setText(current + "/" + turnMax);
    }

    public void changePlayer(DicePlayer nextPlayer) {
        playerCurrent = nextPlayer;
        TextView playRollPlayerNameText = (TextView) findViewById(R.id.creditsTitleText);
        // Only MALE picks the blue title; every other gender value gets the pink title.
        if (nextPlayer.gender == DicePlayer.MALE) {
            playRollPlayerNameText.setBackgroundResource(R.drawable.male_title_9);
            playRollPlayerNameText.setTextColor(getResources().getColor(R.color.darkBlue));
        } else {
            playRollPlayerNameText.setBackgroundResource(R.drawable.female_title_9);
            playRollPlayerNameText.setTextColor(getResources().getColor(R.color.darkPink));
        }
        // The label shows the name with the remaining lives, for example "Anna (7)" after three
        // lost lives from ten.
        playRollPlayerNameText.setText(nextPlayer.name + " (" + nextPlayer.life + ")");
        playRollPlayerNameText.setPadding(ChiliUtils.dpToPx(75), ChiliUtils.dpToPx(0), ChiliUtils.dpToPx(25), ChiliUtils.dpToPx(3));
    }

    // Thread Creator
    public Thread rollDiceThreadCreator() {
        // Each thread object can only be started once, so rollDice asks for a new one whenever it
        // needs a fresh countdown.
        Thread rollDiceThread = new Thread() {
            @Override
            public void run() {
                // Refills the bar to its maximum at the start of each countdown, for example 300
                // for 3 seconds.
                playRollRerollProgress.setProgress(rerollTimeInSeconds * REROLL_PROGRESS_MULTIPLIER);
                // Each pass sleeps 10 ms and posts a decrement of one, so 300 units take about 3
                // seconds plus posting delay; an interrupt from a reroll breaks out early.
                while (playRollRerollProgress.getProgress() >= 1) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        break;
                    }
                    runOnUiThread(new Runnable() {
                        public void run() {
                            playRollRerollProgress.setProgress(playRollRerollProgress.getProgress() - 1);
                        }
                    });
                }
                // The timeout branch runs only when the bar really reached 0; an interrupted
                // countdown leaves it above 0 and skips everything below.
                if (playRollRerollProgress.getProgress() == 0) {

                    // Switch player
                    if(playerCurrent == player1) {
                        // Player1 to player2 stays inside the same turn.
                        playerCurrent = player2;
                    } else {
                        // Going back to player1 means both players finished, so only this branch
                        // advances the turn.
                        playerCurrent = player1;
                        // Next turn
                        turnCurrent = turnCurrent + 1;
                    }
                    // Set before the UI update is posted, so the first mm:ss shown and the timer
                    // below both start from this task's time.
                    currentSeconds = currentTask.extraSeconds;

                    // update UI, timeout
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // Restores the roll icon and padding that rollDice changed for the
                            // reroll state.
                            playRollRollBtn.setPadding(ChiliUtils.dpToPx(0), ChiliUtils.dpToPx(0), ChiliUtils.dpToPx(0), ChiliUtils.dpToPx(0));
                            playRollRollBtn.setImageResource(R.drawable.roll_btn_icon);
                            playRollRerollProgress.setVisibility(View.INVISIBLE);
                            playRollCloseBtn.setVisibility(View.INVISIBLE);

                            playRollRollerLayout.setVisibility(View.INVISIBLE);
                            playRollRollBtnLayout.setVisibility(View.INVISIBLE);

                            // hide turn
                            playRollTurnText.setVisibility(TextView.GONE);

                            // update text settings
                            playRollTipText.setTextSize(12);
                            // Together with the size of 12 this makes the tip fit on one line next
                            // to the map; resetUIToRollState sets size 18 and two lines again.
                            playRollTipText.setMaxLines(1);
                            playRollTipText.setMinLines(1);

                            // display needed items
                            if (currentTask.extraSeconds > 0) {
                                // Zero-pads minutes and seconds to two digits, for example 75
                                // seconds becomes "01:15" and 5 becomes "00:05".
                                String minutesTemp = String.valueOf(currentSeconds / 60);
                                String secondsTemp = String.valueOf(currentSeconds % 60);
                                if (minutesTemp.length() < 2) {
                                    minutesTemp = "0" + minutesTemp;
                                }
                                if (secondsTemp.length() < 2) {
                                    secondsTemp = "0" + secondsTemp;
                                }
                                playGameTimeText.setText(minutesTemp + ":" + secondsTemp);
                                playGameTimeText.setVisibility(TextView.VISIBLE);
                            }

                            String targetName;
                            // The base map and the pointer name both follow the gender of the
                            // player who is now current, which is the one the countdown thread
                            // just switched to.
                            if (playerCurrent.gender == DicePlayer.MALE) {
                                playGameMapImage.setImageResource(R.drawable.gamemap_male_base);
                                targetName = "gamemap_male_" + currentTask.targetCode;
                            } else {
                                targetName = "gamemap_female_" + currentTask.targetCode;
                                playGameMapImage.setImageResource(R.drawable.gamemap_female_base);
                            }
                            playGameMapImage.setVisibility(View.VISIBLE);

                            try {
                                // getIdentifier returns 0 when no drawable has that name; any
                                // exception while setting the pointer is ignored so the Done
                                // button below is still shown.
                                playGameMapPointerImage.setImageResource(getResources().getIdentifier(targetName, "drawable", getPackageName()));
                                playGameMapPointerImage.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                // unable to set pointer
                            }

                            // display done button
                            playGameDoneBtn.setVisibility(View.VISIBLE);
                        }
                    });

                    // Handle extra time
                    if (currentTask.extraSeconds > 0) {
                        // The timer thread is only made for tasks with extra seconds, so for a
                        // zero-second task the Done button is the only way back to the roll state.
                        timeDisplayTimerThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Each pass waits a second, shows the current count and then
                                // lowers it, so with 60 the loop runs 60 times and the last text
                                // shown is "00:01".
                                while (currentSeconds > 0) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        break;
                                    }
                                    // The value is copied into a final local so the posted
                                    // runnable shows the count from this pass even though
                                    // currentSeconds is lowered right after.
                                    final int shownSeconds = currentSeconds;
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String minutesTemp = String.valueOf(shownSeconds / 60);
                                            String secondsTemp = String.valueOf(shownSeconds % 60);
                                            if (minutesTemp.length() < 2) {
                                                minutesTemp = "0" + minutesTemp;
                                            }
                                            if (secondsTemp.length() < 2) {
                                                secondsTemp = "0" + secondsTemp;
                                            }
                                            playGameTimeText.setText(minutesTemp + ":" + secondsTemp);
                                        }
                                    });
                                    currentSeconds -= 1;
                                }
                                // Only a full countdown reaches exactly 0 here; an interrupt from
                                // the Done button leaves a positive value and skips the reset.
                                if (currentSeconds == 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            resetUIToRollState();
                                        }
                                    });
                                }
                            }
                        });
                        // This starts from the countdown thread, which then ends while the timer
                        // keeps running on its own.
                        timeDisplayTimerThread.start();
                    }
                }
            }
        };
        // The thread is returned unstarted.
        return rollDiceThread;
    }

    /**
     * Starts or restarts the countdown, charges a life for a reroll, makes a new task and reveals
     * its dice.
     */
    public void rollDice() {
        // Handle Countdown and Player Life
        // If Thread terminated
        if (progressCountDownThread.getState() == Thread.State.TERMINATED) {
            // A finished countdown is replaced so that start below can run; a timeout before this
            // roll costs no life.
            progressCountDownThread = rollDiceThreadCreator();
        } // If Thread timed waiting
        else if (progressCountDownThread.getState() == Thread.State.TIMED_WAITING) {
            // TIMED_WAITING means the countdown is inside its 10 ms sleep, so this press is a
            // reroll: the old thread is interrupted and its timeout branch skipped.
            progressCountDownThread.interrupt();
            progressCountDownThread = rollDiceThreadCreator();
            // A reroll costs one life, for example 10 becomes 9.
            playerCurrent.life = playerCurrent.life - 1;
            // At zero lives the game ends at once and no new countdown or task is started.
            if (playerCurrent.life < 1) {
                DiceDialog gameoverDialog = new DiceDialog(PlayRollActivity.this, DiceDialog.GAMEOVER, playerCurrent, playerCurrent == player1 ? player2 : player1);
                gameoverDialog.show();
                return;
            } else {
                // update UI player's life
                changePlayer(playerCurrent);
            }
        }
        // Start New Thread
        try {
            // start throws IllegalThreadStateException for a thread that was already started, for
            // example one that is running rather than sleeping; the catch interrupts it and starts
            // a new one.
            progressCountDownThread.start();
        } catch (Exception e) {
            progressCountDownThread.interrupt();
            progressCountDownThread = rollDiceThreadCreator();
            progressCountDownThread.start();
        }
        // The button turns into a reroll button while the countdown runs; the timeout runnable
        // puts the roll icon back.
        playRollRollBtn.setImageResource(R.drawable.roll_btn_reroll_icon);
        playRollRollBtn.setPadding(ChiliUtils.dpToPx(0), ChiliUtils.dpToPx(5), ChiliUtils.dpToPx(0), ChiliUtils.dpToPx(12));
        playRollRerollProgress.setVisibility(ProgressBar.VISIBLE);

        // Handle generating new dicetask
        currentTask = new DiceTask(getBaseContext(), playerCurrent, playerCurrent == player1 ? player2 : player1);
        // The tip view is looked up here, and the countdown's timeout runnable and
        // resetUIToRollState use the reference kept in this field.
        playRollTipText = (TextView) findViewById(R.id.playRollTipText);
        playRollTipText.setText(currentTask.description);

        // Handle updating images
        if (diceUpdateThread != null) {
            // The old reveal thread swallows InterruptedException, so the interrupt only cuts its
            // current 200 ms pause short and it still sets its remaining images.
            diceUpdateThread.interrupt();
        }
        // Reveals the action, target and extra dice in that order about 200 ms apart, with a 200
        // ms vibration for each when enabled.
        diceUpdateThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // play sound
                if (sound && mediaPlayer != null) {
                    // The same MediaPlayer is started for each roll.
                    mediaPlayer.start();
                }
                // A button
                tempResourceStringAction = "action_" + currentTask.actionCode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playRollActionBtn.setImageResource(getResources().getIdentifier(tempResourceStringAction, "drawable", getPackageName()));
                    }
                });
                if (vibration && vibrator != null) {
                    vibrator.vibrate(200);
                }
                // sleep
                try {
                    // The pause gives the staggered reveal; an interrupt only ends it early.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }

                // T button
                tempResourceStringTarget = "target_" + currentTask.targetCode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playRollTargetBtn.setImageResource(getResources().getIdentifier(tempResourceStringTarget, "drawable", getPackageName()));
                    }
                });
                if (vibration && vibrator != null) {
                    vibrator.vibrate(200);
                }
                // sleep
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }

                // X button
                tempResourceStringExtra = "extra_" + currentTask.extraCode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playRollExtraBtn.setImageResource(getResources().getIdentifier(tempResourceStringExtra, "drawable", getPackageName()));
                    }
                });
                if (vibration && vibrator != null) {
                    vibrator.vibrate(200);
                }
            }
        });
        diceUpdateThread.start();
    }

    /**
     * Runs on the UI thread, from the Done button or from the timer's end, and undoes the timeout
     * layout.
     */
    public void resetUIToRollState() {
        // hide done button
        playGameMapImage.setVisibility(View.INVISIBLE);
        playGameMapPointerImage.setVisibility(View.INVISIBLE);
        playGameDoneBtn.setVisibility(View.INVISIBLE);
        playGameTimeText.setVisibility(View.INVISIBLE);
        // reset font settings
        playRollTipText.setTextSize(18);
        playRollTipText.setMaxLines(2);
        playRollTipText.setMinLines(2);
        // bring back UI elements
        playRollRollerLayout.setVisibility(View.VISIBLE);
        playRollRollBtnLayout.setVisibility(View.VISIBLE);
        playRollCloseBtn.setVisibility(View.VISIBLE);
        // reset turn
        playRollTurnText.setVisibility(TextView.VISIBLE);
        // reset dice
        playRollActionBtn.setImageResource(R.drawable.dice_default);
        playRollTargetBtn.setImageResource(R.drawable.dice_default);
        playRollExtraBtn.setImageResource(R.drawable.dice_default);
        // reset tip text
        playRollTipText.setText(getResources().getString(R.string.text_rolltipdefault));

        // Handle max turns
        if (turnCurrent > turnMax) {
            // turnCurrent only goes past turnMax after player2's timeout in the last turn, for
            // example 11 with a maximum of 10.
            DiceDialog gameoverDialog = new DiceDialog(PlayRollActivity.this, DiceDialog.GAMEOVER, playerCurrent, playerCurrent == player1 ? player2 : player1);
            gameoverDialog.show();
        } else {
            // The turn text and the player title are refreshed here because the countdown thread
            // changed turnCurrent and playerCurrent without updating the views.
            setTurns(turnCurrent);
            changePlayer(playerCurrent);
        }

    }

    /**
     * The language is set again first, then the saved game state is taken back from the intent.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Reset language
        if (diceSettings.contains("LANGUAGE")) {
            ChiliUtils.setLanguage(getApplicationContext(), diceSettings.getString("LANGUAGE", "en"));
        }

        // Transfer any saved data from intent
        if (getIntent().getParcelableExtra("PLAYER1") != null) {
            // Each player is only replaced when the intent has one, so on the first resume the
            // players built in onCreate remain.
            player1 = getIntent().getParcelableExtra("PLAYER1");
        }
        if (getIntent().getParcelableExtra("PLAYER2") != null) {
            player2 = getIntent().getParcelableExtra("PLAYER2");
        }

        if (getIntent().getParcelableExtra("CURRENT_PLAYER") != null) {
            playerCurrent = getIntent().getParcelableExtra("CURRENT_PLAYER");
        }
        // This also runs on the first resume, when playerCurrent is still player1 from onCreate.
        changePlayer(playerCurrent);

        // With no saved value the turn goes back to 1, which is the case on the first resume.
        turnCurrent = getIntent().getIntExtra("TURN_NUMBER", 1);
        setTurns(turnCurrent);
    }

    /**
     * The game state is saved into the activity's own intent, which onResume reads back later.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // Reset language
        if (diceSettings.contains("LANGUAGE")) {
            ChiliUtils.setLanguage(getApplicationContext(), diceSettings.getString("LANGUAGE", "en"));
        }

        // Pass any data on intent
        getIntent().putExtra("PLAYER1", player1);
        getIntent().putExtra("PLAYER2", player2);

        getIntent().putExtra("CURRENT_PLAYER", playerCurrent);

        // Saves the turn so onResume can show the same turn number again.
        getIntent().putExtra("TURN_NUMBER", turnCurrent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is set to null after release so that the null check in the reveal thread skips
        // the sound afterwards.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is replaced by the same confirm dialog as the close button, so the activity is
        // never finished directly here.
        DiceDialog confirmExitDialog = new DiceDialog(PlayRollActivity.this, DiceDialog.CONFIRM, playerCurrent, playerCurrent == player1 ? player2 : player1);
        confirmExitDialog.show();
    }

}
