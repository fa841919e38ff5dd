/*
 * Builds one random dare for the current player toward the opposite player, all inside the
 * constructor. It picks a random task and a random extra from string arrays selected by the
 * opposite player's gender. Codes and names are parsed out of those entries, with fixed fallbacks
 * when parsing fails. The description is then filled from a randomly picked format template.
 */
package com.pridano.sexydice;

import android.content.Context;

import java.util.Random;

public class DiceTask {
    private final Random randomGenerator = new Random();

    private String tempLangString;
    private String[] tasksArray;
    private String[] extrasArray;
    private String[] msgFormatArray;
    private String[] tempSplitArray;

    public int actionCode;
    public String actionName;
    public int targetCode;
    public String targetName;
    public int extraCode;
    public String extraName;
    public int extraSeconds;
    public String description;

    public DiceTask(Context applicationContext, DicePlayer currentPlayer, DicePlayer oppositePlayer) {

        // Only MALE selects the male-target arrays; any other gender code uses the female-target
        // arrays.
        if(oppositePlayer.gender == DicePlayer.MALE) {
            tasksArray = applicationContext.getResources().getStringArray(R.array.taskArrayMaleTarget);
            extrasArray = applicationContext.getResources().getStringArray(R.array.extrasArrayMaleTarget);
        } else {
            tasksArray = applicationContext.getResources().getStringArray(R.array.taskArrayFemaleTarget);
            extrasArray = applicationContext.getResources().getStringArray(R.array.extrasArrayFemaleTarget);
        }

        // Task entries look like "code-action:code-target"
        tempSplitArray = tasksArray[randomGenerator.nextInt(tasksArray.length)].split(":");

        tempLangString = ChiliUtils.getLanguage(applicationContext);

        String[] tempActionArray = tempSplitArray[0].split("-");
        // Any failure, such as a non-numeric code or a missing part after '-', resets both the
        // code and the name together. The code becomes 1 and the name a fixed text, in Hungarian
        // when the language is "hu" and in English otherwise.
        try {
            actionCode = Integer.parseInt(tempActionArray[0]);
            actionName = tempActionArray[1];
        } catch (Exception ex) {
            actionCode = 1;
            if(tempLangString.equals("hu")) {
                actionName = "csókold meg";
            } else {
                actionName = "kiss";
            }
        }

        String[] tempTargetArray = tempSplitArray[1].split("-");
        try {
            targetCode = Integer.parseInt(tempTargetArray[0]);
            targetName = tempTargetArray[1];
        } catch (Exception ex) {
            targetCode = 1;
            if(tempLangString.equals("hu")) {
                targetName = "száját";
            } else {
                targetName = "lips";
            }
        }

        // Extra entries look like "code-extra:seconds"
        tempSplitArray = extrasArray[randomGenerator.nextInt(extrasArray.length)].split(":");

        String[] tempExtraArray = tempSplitArray[0].split("-");
        // The seconds are parsed in the same try. An entry like "2-x" with no ':' fails at index
        // 1, so the whole extra falls back, with 0 seconds.
        try {
            extraCode = Integer.parseInt(tempExtraArray[0]);
            extraName = tempExtraArray[1];
            extraSeconds = Integer.parseInt(tempSplitArray[1]);
        } catch (Exception ex) {
            extraCode = 1;
            if(tempLangString.equals("hu")) {
                extraName = "és vegyél le egy ruhadarabot";
            } else {
                extraName = "and take off one clothes";
            }
            extraSeconds = 0;
        }

        msgFormatArray = applicationContext.getResources().getStringArray(R.array.msgFormatArray);
        try {
            // Templates receive five arguments in this order: current name, action, opposite name,
            // target, extra. A template that is invalid or asks for more arguments falls back to
            // the fixed English sentence.
            description = String.format(msgFormatArray[randomGenerator.nextInt(msgFormatArray.length)], currentPlayer.name, actionName, oppositePlayer.name, targetName, extraName);
        } catch (Exception ex) {
            description = String.format("%s should %s %s's %s %s.",
                    currentPlayer.name, actionName, oppositePlayer.name, targetName, extraName);
        }
    }
}
