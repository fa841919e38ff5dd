/*
 * Edits the dice game's settings, kept in the private preferences file DICE_SETTINGS, and saves
 * each change the moment a control changes. onCreate loads the stored values into the controls
 * first and attaches listeners afterwards, so filling in the screen writes nothing. Each
 * preference listener writes through one shared editor and commits at once; most then call
 * showSavedMessage to flash a label for about a second. Three tab buttons go through
 * changeSettingsView to show one of three scroll panes. The stored language is reapplied in
 * onResume and onPause, and picking a new one reloads the app.
 */
package com.pridano.sexydice;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.ToggleButton;

public class SettingsActivity extends ActionBarActivity {

	ImageButton settingsCloseBtn;
	
	/**
	 * Tab buttons paired one-to-one with the three scroll panes below; changeSettingsView keeps
	 * the highlighted tab in step with the visible pane.
	 */
	ImageButton settingsPlayersBtn;
	ImageButton settingsGameplayBtn;
	ImageButton settingsMiscBtn;
	ScrollView settingsPlayersView;
	ScrollView settingsGameplayView;
	ScrollView settingsMiscView;
	
	ImageButton settingsMiscLanguageEnBtn;
	ImageButton settingsMiscLanguageHuBtn;
	
	/**
	 * One editor serves every listener in the activity. Each put is followed by commit, which
	 * writes synchronously on the UI thread.
	 */
	SharedPreferences diceSettings;
	SharedPreferences.Editor diceSettingsEditor;
	
	EditText settingsPlayersPlayer1NameInput;
	EditText settingsPlayersPlayer2NameInput;
	ToggleButton settingsPlayersPlayer1GenderMaleBtn;
	ToggleButton settingsPlayersPlayer1GenderFemaleBtn;
	ToggleButton settingsPlayersPlayer2GenderMaleBtn;
	ToggleButton settingsPlayersPlayer2GenderFemaleBtn;
	
	/**
	 * These fields are written only by the seek bar listeners. The seek bars are what store lives,
	 * turns and reroll seconds.
	 */
	EditText settingsGameLivesInput;
	EditText settingsGameTurnsInput;
	EditText settingsGameRerollInput;
	SeekBar settingsGameLivesSeekBar;
	SeekBar settingsGameTurnsSeekBar;
	SeekBar settingsGameRerollSeekBar;
	
	CheckBox settingsMiscSoundCheckBox;
	CheckBox settingsMiscVibrationCheckBox;
	CheckBox settingsMiscScreenWakeLockCheckBox;
	
	/**
	 * Label shown by showSavedMessage and hidden again about a second later.
	 */
	TextView settingsSavedText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		settingsCloseBtn = (ImageButton)findViewById(R.id.settingsCloseBtn);
		// Closing needs no save step because every change was already committed when it was made.
		settingsCloseBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		settingsPlayersView = (ScrollView)findViewById(R.id.settingsPlayersView);
		settingsGameplayView = (ScrollView)findViewById(R.id.settingsGameplayView);
		settingsMiscView = (ScrollView)findViewById(R.id.settingsMiscView);
		
		settingsPlayersBtn = (ImageButton)findViewById(R.id.settingsPlayersBtn);
		settingsPlayersBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// All three tabs share one handler, which picks the pane from the clicked view's
				// id.
				changeSettingsView(v);
			}
		});
		settingsGameplayBtn = (ImageButton)findViewById(R.id.settingsGameplayBtn);
		settingsGameplayBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSettingsView(v);
			}
		});
		settingsMiscBtn = (ImageButton)findViewById(R.id.settingsMiscBtn);
		settingsMiscBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeSettingsView(v);
			}
		});
		
		diceSettings = getSharedPreferences("DICE_SETTINGS", MODE_PRIVATE);
		diceSettingsEditor = diceSettings.edit();
		
		settingsPlayersPlayer1NameInput = (EditText)findViewById(R.id.settingsPlayersPlayer1NameInput);
		// The field is filled before its text watcher is attached below, so loading the stored
		// name neither writes it back nor flashes the saved label.
		settingsPlayersPlayer1NameInput.setText(diceSettings.getString("PLAYER1_NAME", "Player1"));
		
		settingsPlayersPlayer2NameInput = (EditText)findViewById(R.id.settingsPlayersPlayer2NameInput);
		settingsPlayersPlayer2NameInput.setText(diceSettings.getString("PLAYER2_NAME", "Player2"));
		
		settingsPlayersPlayer1GenderMaleBtn = (ToggleButton)findViewById(R.id.settingsPlayersPlayer1GenderMaleBtn);
		settingsPlayersPlayer1GenderFemaleBtn = (ToggleButton)findViewById(R.id.settingsPlayersPlayer1GenderFemaleBtn);
		settingsPlayersPlayer2GenderMaleBtn = (ToggleButton)findViewById(R.id.settingsPlayersPlayer2GenderMaleBtn);
		settingsPlayersPlayer2GenderFemaleBtn = (ToggleButton)findViewById(R.id.settingsPlayersPlayer2GenderFemaleBtn);
		// All four are cleared first, so only the stored value decides which one ends up checked.
		// No listeners are attached yet, so none of these calls writes to preferences.
		settingsPlayersPlayer1GenderMaleBtn.setChecked(false);
		settingsPlayersPlayer1GenderFemaleBtn.setChecked(false);
		settingsPlayersPlayer2GenderMaleBtn.setChecked(false);
		settingsPlayersPlayer2GenderFemaleBtn.setChecked(false);
		// Gender is stored as MALE for male and anything else for female. Player 1 defaults to MALE
		// and player 2 to FEMALE, so exactly one button of each pair starts checked.
		if(diceSettings.getInt("PLAYER1_GENDER", DicePlayer.MALE) == DicePlayer.MALE)
			settingsPlayersPlayer1GenderMaleBtn.setChecked(true);
		else
			settingsPlayersPlayer1GenderFemaleBtn.setChecked(true);
		if(diceSettings.getInt("PLAYER2_GENDER", DicePlayer.FEMALE) == DicePlayer.MALE)
			settingsPlayersPlayer2GenderMaleBtn.setChecked(true);
		else
			settingsPlayersPlayer2GenderFemaleBtn.setChecked(true);
		
		settingsSavedText = (TextView)findViewById(R.id.settingsSavedText);
		
		// Saves on every edit, one keystroke at a time. Clearing the field stores an empty string,
		// because the stored name is whatever text is present.
		settingsPlayersPlayer1NameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				diceSettingsEditor.putString("PLAYER1_NAME", s.toString());
				diceSettingsEditor.commit();
				showSavedMessage();
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// The two buttons of a pair act like radio buttons, with one always checked. setChecked on
		// the partner fires the partner's listener only when its state really changes. So checking
		// male unchecks female, whose listener re-checks male (already checked, so no event) and
		// writes MALE. The chain stops after one hop, and both writes agree.
		settingsPlayersPlayer1GenderMaleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Tapping the male button while it is already checked unchecks it. This else
				// branch then checks female and stores FEMALE, so the pair flips and never ends
				// with both off.
				if(isChecked) {
					settingsPlayersPlayer1GenderFemaleBtn.setChecked(false);
					diceSettingsEditor.putInt("PLAYER1_GENDER", DicePlayer.MALE);
				} else {
					settingsPlayersPlayer1GenderFemaleBtn.setChecked(true);
					diceSettingsEditor.putInt("PLAYER1_GENDER", DicePlayer.FEMALE);
				}
				diceSettingsEditor.commit();
				showSavedMessage();
			}
		});
		settingsPlayersPlayer1GenderFemaleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked)  {
					settingsPlayersPlayer1GenderMaleBtn.setChecked(false);
					diceSettingsEditor.putInt("PLAYER1_GENDER", DicePlayer.FEMALE);
				} else {
					settingsPlayersPlayer1GenderMaleBtn.setChecked(true);
					diceSettingsEditor.putInt("PLAYER1_GENDER", DicePlayer.MALE);
				}
				diceSettingsEditor.commit();
				showSavedMessage();
			}
		});
		
		settingsPlayersPlayer2NameInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				diceSettingsEditor.putString("PLAYER2_NAME", s.toString());
				diceSettingsEditor.commit();
				showSavedMessage();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		settingsPlayersPlayer2GenderMaleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					settingsPlayersPlayer2GenderFemaleBtn.setChecked(false);
					diceSettingsEditor.putInt("PLAYER2_GENDER", DicePlayer.MALE);
				} else {
					settingsPlayersPlayer2GenderFemaleBtn.setChecked(true);
					diceSettingsEditor.putInt("PLAYER2_GENDER", DicePlayer.FEMALE);
				}
				diceSettingsEditor.commit();
				showSavedMessage();
			}
		});
		settingsPlayersPlayer2GenderFemaleBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					settingsPlayersPlayer2GenderMaleBtn.setChecked(false);
					diceSettingsEditor.putInt("PLAYER2_GENDER", DicePlayer.FEMALE);
				} else {
					settingsPlayersPlayer2GenderMaleBtn.setChecked(true);
					diceSettingsEditor.putInt("PLAYER2_GENDER", DicePlayer.MALE);
				}
				diceSettingsEditor.commit();
				showSavedMessage();
			}
		});
		
		settingsGameLivesInput = (EditText)findViewById(R.id.settingsGameLivesInput);
		settingsGameTurnsInput = (EditText)findViewById(R.id.settingsGameTurnsInput);
		settingsGameRerollInput = (EditText)findViewById(R.id.settingsGameRerollInput);
		
		settingsGameLivesSeekBar = (SeekBar)findViewById(R.id.settingsGameLivesSeekBar);
		settingsGameTurnsSeekBar = (SeekBar)findViewById(R.id.settingsGameTurnsSeekBar);
		settingsGameRerollSeekBar = (SeekBar)findViewById(R.id.settingsGameRerollSeekBar);
		
		// The text field and the bar get the same stored value; defaults are 10 lives, 10 turns
		// and 3 seconds. The listeners are attached only after this, so setProgress here commits
		// nothing.
		settingsGameLivesInput.setText(String.valueOf(diceSettings.getInt("PLAYER_LIVES", 10)));
		settingsGameLivesSeekBar.setProgress(diceSettings.getInt("PLAYER_LIVES", 10));
		settingsGameTurnsInput.setText(String.valueOf(diceSettings.getInt("MAX_TURNS", 10)));
		settingsGameTurnsSeekBar.setProgress(diceSettings.getInt("MAX_TURNS", 10));
		settingsGameRerollInput.setText(String.valueOf(diceSettings.getInt("REROLL_SECONDS", 3)));
		settingsGameRerollSeekBar.setProgress(diceSettings.getInt("REROLL_SECONDS", 3));
		
		settingsGameLivesSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				showSavedMessage();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if(progress > 0) {
					settingsGameLivesInput.setText(String.valueOf(progress));
					diceSettingsEditor.putInt("PLAYER_LIVES", progress);
				} else {
					settingsGameLivesInput.setText("1");
					diceSettingsEditor.putInt("PLAYER_LIVES", 1);
				}
				diceSettingsEditor.commit();
			}
		});
		settingsGameTurnsSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				showSavedMessage();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same floor of 1 as for lives, applied to the turn limit.
				if(progress > 0) {
					settingsGameTurnsInput.setText(String.valueOf(progress));
					diceSettingsEditor.putInt("MAX_TURNS", progress);
				} else {
					settingsGameTurnsInput.setText("1");
					diceSettingsEditor.putInt("MAX_TURNS", 1);
				}
				diceSettingsEditor.commit();
			}
		});
		settingsGameRerollSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				showSavedMessage();
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Same floor of 1, applied to the reroll delay in seconds.
				if(progress > 0) {
					settingsGameRerollInput.setText(String.valueOf(progress));
					diceSettingsEditor.putInt("REROLL_SECONDS", progress);
				} else {
					settingsGameRerollInput.setText("1");
					diceSettingsEditor.putInt("REROLL_SECONDS", 1);
				}
				diceSettingsEditor.commit();
			}
		});
		
		settingsMiscSoundCheckBox = (CheckBox)findViewById(R.id.settingsMiscSoundCheckBox);
		// Each box defaults to checked and is set before its listener exists, so loading fires no
		// save.
		settingsMiscSoundCheckBox.setChecked(diceSettings.getBoolean("SOUND", true));
		settingsMiscVibrationCheckBox = (CheckBox)findViewById(R.id.settingsMiscVibrationCheckBox);
		settingsMiscVibrationCheckBox.setChecked(diceSettings.getBoolean("VIBRATION", true));
		settingsMiscScreenWakeLockCheckBox = (CheckBox)findViewById(R.id.settingsMiscScreenWakeLockCheckBox);
		settingsMiscScreenWakeLockCheckBox.setChecked(diceSettings.getBoolean("KEEP_SCREEN_ON", true));
		
		settingsMiscSoundCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// isChecked is stored as it comes. Vibration and screen wake below follow the same
				// pattern under their own keys.
				diceSettingsEditor.putBoolean("SOUND", isChecked);
				diceSettingsEditor.commit();
				showSavedMessage();
			}
		});
		settingsMiscVibrationCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				diceSettingsEditor.putBoolean("VIBRATION", isChecked);
				diceSettingsEditor.commit();
				showSavedMessage();
			}
		});
		settingsMiscScreenWakeLockCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				diceSettingsEditor.putBoolean("KEEP_SCREEN_ON", isChecked);
				diceSettingsEditor.commit();
				showSavedMessage();
			}
		});
		
		settingsMiscLanguageEnBtn = (ImageButton)findViewById(R.id.settingsMiscLanguageEnBtn);
		settingsMiscLanguageEnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit finishes writing before ChiliUtils.reloadApp is called, so the new value
				// is on disk by then. No saved label is shown because the app is being reloaded.
				diceSettingsEditor.putString("LANGUAGE", "en");
				diceSettingsEditor.commit();
				ChiliUtils.reloadApp(getApplicationContext());
			}
		});
		settingsMiscLanguageHuBtn = (ImageButton)findViewById(R.id.settingsMiscLanguageHuBtn);
		settingsMiscLanguageHuBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				diceSettingsEditor.putString("LANGUAGE", "hu");
				diceSettingsEditor.commit();
				ChiliUtils.reloadApp(getApplicationContext());
			}
		});
	}
	
	/**
	 * Hides every pane and resets every tab to the plain background, then marks only the clicked
	 * tab and shows its pane. A view whose id matches none of the three tabs leaves every pane
	 * hidden.
	 */
	private void changeSettingsView(View view) {
		// all buttons to default
		settingsPlayersView.setVisibility(View.INVISIBLE);
		settingsGameplayView.setVisibility(View.INVISIBLE);
		settingsMiscView.setVisibility(View.INVISIBLE);
		settingsPlayersBtn.setBackgroundResource(R.drawable.red_btn_9);
		// Padding is set again after each setBackgroundResource because setting a background
		// drawable can replace the view's padding with the drawable's own. This puts back
		// ChiliUtils.dpToPx(10) on each side.
		settingsPlayersBtn.setPadding(
				ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10), 
				ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10));
		settingsGameplayBtn.setBackgroundResource(R.drawable.red_btn_9);
		settingsGameplayBtn.setPadding(
				ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10), 
				ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10));
		settingsMiscBtn.setBackgroundResource(R.drawable.red_btn_9);
		settingsMiscBtn.setPadding(
				ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10), 
				ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10));
		// set clicked button to active
		switch(view.getId()) {
			case R.id.settingsPlayersBtn:
				settingsPlayersBtn.setBackgroundResource(R.drawable.red_btn_checked_9);
				settingsPlayersBtn.setPadding(
						ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10), 
						ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10));
				settingsPlayersView.setVisibility(View.VISIBLE);
				break;
			case R.id.settingsGameplayBtn:
				settingsGameplayBtn.setBackgroundResource(R.drawable.red_btn_checked_9);
				settingsGameplayBtn.setPadding(
						ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10), 
						ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10));
				settingsGameplayView.setVisibility(View.VISIBLE);
				break;
			case R.id.settingsMiscBtn:
				settingsMiscBtn.setBackgroundResource(R.drawable.red_btn_checked_9);
				settingsMiscBtn.setPadding(
						ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10), 
						ChiliUtils.dpToPx(10), ChiliUtils.dpToPx(10));
				settingsMiscView.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * The label is shown on the UI thread. A new background thread then sleeps 1000 ms and posts
	 * the hide through runOnUiThread, because views may be changed only from the UI thread. Each
	 * call starts its own thread, so a quick run of changes starts one thread per change.
	 */
	private void showSavedMessage() {
		settingsSavedText.setVisibility(View.VISIBLE);
		Thread settingsSavedMsgThread = new Thread() {
			public void run() {
				try {
					Thread.sleep(1000);
				} catch(InterruptedException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							settingsSavedText.setVisibility(View.INVISIBLE);
						}
					});
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						settingsSavedText.setVisibility(View.INVISIBLE);
					}
				});
			}
		};
		settingsSavedMsgThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The contains check leaves the locale alone until the user has picked a language. Once
		// the key exists, the "en" fallback is never used.
		if(diceSettings.contains("LANGUAGE")) {
			ChiliUtils.setLanguage(this.getApplicationContext(), 
					diceSettings.getString("LANGUAGE", "en"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Same check and call as in onResume, run when this screen leaves the foreground.
		if(diceSettings.contains("LANGUAGE")) {
			ChiliUtils.setLanguage(this.getApplicationContext(), 
					diceSettings.getString("LANGUAGE", "en"));
		}
	}
	
}
