/*
 * Keeps app-wide helpers that act on a context's resources or on the system display. Switching the
 * language rewrites the resources' configuration, and reloadApp restarts from the launcher screen
 * so that every screen is built again in the new language. dpToPx scales a size by the screen
 * density.
 */
package com.pridano.sexydice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Static helpers shared by the screens: the app's language, restarting the app and dp to pixels.
 */
public class ChiliUtils {

    /**
     * Puts the language into the configuration of the context's resources, so that screens and
     * strings loaded afterwards come from that language's resources.
     */
    public static void setLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        Resources resources = context.getResources();
        // Copies the current configuration so that only the locale changes and every other setting
        // is kept.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.locale = locale;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * The language code, such as "en" or "hu", that the context's resources use now.
     */
    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * Starts the launcher screen in a new task and clears the old one.
     */
    public static void reloadApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Scales by the system display's density, not by a context's. With density 2.0, 10 dp gives 20
     * px; with density 1.5, 3 dp gives 4.5, which rounds up to 5.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
