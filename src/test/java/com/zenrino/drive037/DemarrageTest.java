/*
 * Starts MainActivity from the package's launch intent, as the home-screen launcher would, and
 * checks the first screen. The web view loads the English home page, and its user agent ends with
 * the app suffix. The splash overlay holds a loaded logo. Views are reached by child position
 * under the content root, so the order web view, progress bar, splash must hold.
 */
package com.zenrino.drive037;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Le démarrage, comme le lanceur le fait : l'entrée LAUNCHER du manifeste, puis MainActivity.
@RunWith(RobolectricTestRunner.class)
public class DemarrageTest {

    @Test
    public void leLanceurOuvreLAccueilDerriereLeLogo() {
        Intent lanceur = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenrino.drive037");
        // A null intent here means the manifest declares no LAUNCHER entry for the package.
        assertNotNull(lanceur);
        MainActivity appli = (MainActivity) Robolectric.buildActivity(
                MainActivity.class, lanceur).setup().get();

        ViewGroup racine = (ViewGroup) ((ViewGroup) appli.findViewById(android.R.id.content)).getChildAt(0);
        WebView site = (WebView) racine.getChildAt(0);
        assertEquals("https://037drive.com/en", shadowOf(site).getLastLoadedUrl());
        assertTrue(site.getSettings().getUserAgentString().endsWith(" 037DRIVE-App/1.0"));
        // Child 2 is the splash container, and its first child is the logo image.
        ImageView logo = (ImageView) ((ViewGroup) racine.getChildAt(2)).getChildAt(0);
        assertNotNull(logo.getDrawable());
    }
}
