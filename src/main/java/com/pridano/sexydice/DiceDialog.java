/*
 * Builds one of three modal dialogs, chosen by the type code passed to the constructor: a paged
 * welcome text, an exit confirmation or a game-over result. onCreate inflates the layout for that
 * type and wires its buttons. The confirmation's yes button and the game-over button dismiss the
 * dialog and also finish the hosting activity. The player objects are read only when building the
 * game-over text.
 */
package com.pridano.sexydice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

public class DiceDialog extends Dialog {
    /**
     * These are the type codes for the constructor; a value outside these three matches no case in
     * onCreate, so no layout is set.
     */
    public static final int WELCOME = 1;
    public static final int CONFIRM = 2;
    public static final int GAMEOVER = 3;

    TextView dialogWelcomeTextView;
    /**
     * Field initializers run after the Dialog constructor returns, so getContext() is already
     * available here. The four pages are resolved once, in the language active when the dialog is
     * created.
     */
    private String[] welcomeTextArray = {getContext().getString(R.string.text_dialog_welcome_1), getContext().getString(R.string.text_dialog_welcome_2),
            getContext().getString(R.string.text_dialog_welcome_3), getContext().getString(R.string.text_dialog_welcome_4)};
    private int welcomeTextID;
    private Context context;
    private int dialogType;
    private DicePlayer currentPlayer, otherPlayer;

	/**
	 * The context must be an Activity, because the confirm and game-over buttons cast it in order
	 * to finish it. The players may be null for WELCOME and CONFIRM.
	 */
	public DiceDialog(Context context, int type, DicePlayer currentPlayer, DicePlayer otherPlayer) {
		super(context);
        this.context = context;
        dialogType = type;
        this.currentPlayer = currentPlayer;
        this.otherPlayer = otherPlayer;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);   

		// The no-title feature has to be requested before any setContentView call, which is why it
		// comes ahead of the switch.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);

        switch(dialogType) {

            case WELCOME:
                setContentView(R.layout.dialog_welcome);

                welcomeTextID = 0;

                dialogWelcomeTextView = (TextView)findViewById(R.id.dialogWelcomeTextView);
                dialogWelcomeTextView.setText(welcomeTextArray[welcomeTextID]);
                ImageButton dialogWelcomeProceedBtn = (ImageButton)findViewById(R.id.dialogWelcomeProceedBtn);
                dialogWelcomeProceedBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With four pages, clicks move the index 0→1→2→3, and the play icon is
                        // swapped in at 3. The next click makes the index 4, which fails the
                        // length check and dismisses the dialog.
                        welcomeTextID += 1;
                        if (welcomeTextID < welcomeTextArray.length) {
                            dialogWelcomeTextView.setText(welcomeTextArray[welcomeTextID]);
                            // The last page turns the proceed button into a play button
                            if (welcomeTextID == welcomeTextArray.length - 1) {
                                dialogWelcomeProceedBtn.setImageResource(R.drawable.play_btn_icon);
                            }
                        } else {
                            dismiss();
                        }
                    }
                });
                break;

            case CONFIRM:
                setContentView(R.layout.dialog_confirmexit);

                ImageButton dialogConfirmExitNoBtn = (ImageButton) findViewById(R.id.dialogConfirmExitNoBtn);
                dialogConfirmExitNoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

                ImageButton dialogConfirmExitYesBtn = (ImageButton) findViewById(R.id.dialogConfirmExitYesBtn);
                dialogConfirmExitYesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first closes the dialog window before the activity that owns
                        // it finishes.
                        dismiss();
                        ((Activity)context).finish();
                    }
                });

                break;
            case GAMEOVER:
                setContentView(R.layout.dialog_gameover);
                ImageButton dialogGameoverDismissBtn = (ImageButton) findViewById(R.id.dialogGameoverDismissBtn);
                dialogGameoverDismissBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        ((Activity) context).finish();
                    }
                });
                TextView dialogGameoverTextView = (TextView) findViewById(R.id.dialogGameoverTextView);
                // Higher remaining life wins. With current 7 and other 3, the text reads: current
                // name, the won_1 string, other name, then the won_2 string. Equal lives show the
                // draw text. Names are joined directly, so any spacing must come from the string
                // resources.
                if (currentPlayer.life > otherPlayer.life) {
                    dialogGameoverTextView.setText(currentPlayer.name + context.getString(R.string.text_dialog_won_1) + otherPlayer.name + context.getString(R.string.text_dialog_won_2));
                } else if (currentPlayer.life < otherPlayer.life) {
                    dialogGameoverTextView.setText(otherPlayer.name + context.getString(R.string.text_dialog_won_1) + currentPlayer.name + context.getString(R.string.text_dialog_won_2));
                } else {
                    dialogGameoverTextView.setText(context.getString(R.string.text_dialog_draw));
                }
                break;
        }

	}
}
