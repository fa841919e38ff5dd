/*
 * Tests how DiceTask turns resource array entries into codes, names, seconds and a description. A
 * fake context answers every array lookup with one chosen entry, so each test controls exactly
 * what DiceTask draws. The last test instead uses the real arrays after switching the app's
 * language.
 */
package com.pridano.sexydice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DiceTaskTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final DicePlayer adam = new DicePlayer("Adam", DicePlayer.MALE, 3);
    private final DicePlayer eve = new DicePlayer("Eve", DicePlayer.FEMALE, 3);

    /** A context whose arrays each hold the one entry given, in the given language. */
    private Context withEntries(String language, final String task, final String extra, final String format) {
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.locale = new Locale(language);
        // Overrides only getStringArray. Other lookups go to the real resources under this
        // configuration, which is how the fallback sentence follows the chosen language.
        final Resources resources = new Resources(app.getAssets(), app.getResources().getDisplayMetrics(), configuration) {
            @Override
            public String[] getStringArray(int id) {
                if (id == R.array.msgFormatArray) {
                    return new String[] {format};
                }
                // Both extra arrays get the extra entry, and every other array id gets the task
                // entry, whatever the players' genders.
                return new String[] {id == R.array.extrasArrayMaleTarget || id == R.array.extrasArrayFemaleTarget ? extra : task};
            }
        };
        // Wraps the application so that DiceTask sees these resources while everything else stays
        // the application's.
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    @Test
    public void entriesParseIntoCodesNamesAndSeconds() {
        // A task entry reads as code-name:code-name for the action and the target, and an extra
        // entry reads as code-name:seconds. Here "3-tickle:2-neck" and "2-and wait:10" split into
        // 3, tickle, 2, neck, 2, and wait, and 10.
        DiceTask task = new DiceTask(withEntries("en", "3-tickle:2-neck", "2-and wait:10", "%1$s|%2$s|%3$s|%4$s|%5$s"), adam, eve);
        assertEquals(3, task.actionCode);
        assertEquals("tickle", task.actionName);
        assertEquals(2, task.targetCode);
        assertEquals("neck", task.targetName);
        assertEquals(2, task.extraCode);
        assertEquals("and wait", task.extraName);
        assertEquals(10, task.extraSeconds);
        // The format takes, in order, the first player's name, the action, the second player's
        // name, the target and the extra.
        assertEquals("Adam|tickle|Eve|neck|and wait", task.description);
    }

    @Test
    public void partsThatDoNotParseFallBackInTheLanguageInUse() {
        // Every part is broken here: the action code "x" is not a number, the target "neck" has no
        // code, the extra has no seconds, and "%d" cannot take a name. The codes fall back to 1,
        // the seconds to 0, and the description to a fixed sentence.
        DiceTask task = new DiceTask(withEntries("en", "x-tickle:neck", "2-and wait", "%d"), adam, eve);
        assertEquals(1, task.actionCode);
        assertEquals(1, task.targetCode);
        assertEquals(1, task.extraCode);
        assertEquals(0, task.extraSeconds);
        assertEquals("Adam should kiss Eve's lips and take off one clothes.", task.description);

        // This format would take five names, yet the description is still the fixed sentence, now
        // in Hungarian, so the fallback does not hinge on the format alone.
        task = new DiceTask(withEntries("hu", "x-tickle:neck", "2-and wait", "%1$s %2$s %3$s %4$s %5$s"), adam, eve);
        assertEquals("Adam csókold meg Eve száját és vegyél le egy ruhadarabot", task.description);
    }

    @Test
    public void hungarianTasksComeFromTheHungarianArrays() {
        ChiliUtils.setLanguage(app, "hu");
        // Eve is passed first and Adam second, so the entry must come from the array for a male
        // target.
        DiceTask task = new DiceTask(app, eve, adam);
        String entry = task.actionCode + "-" + task.actionName + ":" + task.targetCode + "-" + task.targetName;
        assertTrue(entry, Arrays.asList(app.getResources().getStringArray(R.array.taskArrayMaleTarget)).contains(entry));
        // Confirms that the action name came from the Hungarian entries rather than the English
        // ones.
        assertTrue(entry, task.actionName.endsWith(" meg"));
    }
}
