/*
 * Drives MainActivity the way the launcher or an incoming link starts it, and observes the results
 * through Robolectric shadows: the last loaded URL, started activities, evaluated JavaScript and
 * back navigation. Views are found by position under the content root: 0 web view, 1 progress bar,
 * 2 splash, 3 offline page. Time moves only when the main looper is idled, so delayed callbacks
 * run on demand. The saved language is written to the "app" preferences before a start.
 */
package com.zenrino.drive037;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.window.WindowOnBackInvokedDispatcher;

import androidx.browser.customtabs.CustomTabsIntent;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// Chaque tâche de MainActivity, lancée comme le lanceur ou un lien la lance.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Kept so that later lifecycle steps (newIntent, recreate, pause, stop, destroy) apply to the
     * same activity.
     */
    private ActivityController<MainActivity> controleur;
    private MainActivity appli;
    private ViewGroup racine;
    private WebView site;

    /**
     * setup() runs the activity up to resumed and visible, so the first page load has already been
     * requested when this returns.
     */
    private void demarrer(Intent intent) {
        controleur = Robolectric.buildActivity(MainActivity.class, intent).setup();
        trouverLesVues();
    }

    /**
     * Must run again after recreate, because the new activity owns new views and a new web view.
     */
    private void trouverLesVues() {
        appli = controleur.get();
        racine = (ViewGroup) ((ViewGroup) appli.findViewById(android.R.id.content)).getChildAt(0);
        site = (WebView) racine.getChildAt(0);
    }

    private static Intent lanceur() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zenrino.drive037");
    }

    private static Intent lien(String adresse) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(adresse));
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
    }

    private ProgressBar barre() { return (ProgressBar) racine.getChildAt(1); }
    private View demarrage() { return racine.getChildAt(2); }
    private ViewGroup horsLigne() { return (ViewGroup) racine.getChildAt(3); }
    private WebViewClient client() { return shadowOf(site).getWebViewClient(); }
    private String charge() { return shadowOf(site).getLastLoadedUrl(); }

    /**
     * Advances the paused main looper clock by ms and runs every task that falls due, with no real
     * wait.
     */
    private static void attendre(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Only the URL and the main-frame flag vary; the other request fields are fixed and unused by
     * the checks.
     */
    private static WebResourceRequest requete(String adresse, boolean principale) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(adresse); }
            public boolean isForMainFrame() { return principale; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * Reports a main-frame error on the page last loaded, with a null error object. This is the
     * failure that brings up the offline page.
     */
    private void echec() {
        client().onReceivedError(site, requete(charge(), true), null);
    }

    /**
     * A saved language takes precedence over the default locale when choosing the home page.
     */
    @Test
    public void laLangueEnregistreeOuvreSonAccueil() {
        prefs().edit().putString("langue", "de").commit();
        demarrer(lanceur());
        assertEquals("https://037drive.com/de", charge());
    }

    @Test
    public void sansPretLeLogoSEffaceApresHuitSecondes() {
        demarrer(lanceur());
        // Just before the deadline the splash is still fully opaque. 500 ms past the deadline it
        // is gone, so its fade and hide fit in that window.
        attendre(MainActivity.ATTENTE_MS - 100);
        assertEquals(View.VISIBLE, demarrage().getVisibility());
        assertEquals(1f, demarrage().getAlpha(), 0f);
        attendre(600);
        assertEquals(View.GONE, demarrage().getVisibility());
    }

    @Test
    public void laBarreSuitLeChargementUneFoisLeLogoParti() {
        demarrer(lanceur());
        WebChromeClient chrome = shadowOf(site).getWebChromeClient();
        // Progress reported while the splash is up does not show the bar.
        chrome.onProgressChanged(site, 40);
        assertEquals(View.GONE, barre().getVisibility());
        attendre(MainActivity.ATTENTE_MS + 500);
        chrome.onProgressChanged(site, 40);
        assertEquals(View.VISIBLE, barre().getVisibility());
        assertEquals(40, barre().getProgress());
        chrome.onProgressChanged(site, 100);
        assertEquals(View.GONE, barre().getVisibility());
        // After a main-frame failure, progress no longer shows the bar.
        echec();
        chrome.onProgressChanged(site, 60);
        assertEquals(View.GONE, barre().getVisibility());
    }

    @Test
    public void leSiteResteDedansLeResteSortEnOngletOuEnVue() {
        demarrer(lanceur());
        // Pages of the site over https on the default port, and about:blank, stay in the web view
        // and start nothing.
        for (String dedans : new String[]{"https://037drive.com/en/offres", "about:blank"}) {
            assertFalse(dedans, client().shouldOverrideUrlLoading(site, requete(dedans, true)));
        }
        assertNull(shadowOf(appli).getNextStartedActivity());
        // Plain http to the site, another port and the downloads folder all leave, just like other
        // hosts.
        for (String dehors : new String[]{"https://ailleurs.com/", "http://037drive.com/en",
                "https://037drive.com:8443/", "https://037drive.com/telechargements/guide.pdf", "mailto:a@b.fr"}) {
            assertTrue(dehors, client().shouldOverrideUrlLoading(site, requete(dehors, true)));
            Intent parti = shadowOf(appli).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, parti.getAction());
            assertEquals(dehors, parti.getDataString());
            // Only http and https links carry the Custom Tabs session extra. The mailto link goes
            // out as a plain ACTION_VIEW intent.
            assertEquals(dehors, dehors.startsWith("http"), parti.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        }
        // Personne pour l'ouvrir : on reste sur place.
        shadowOf(appli.getApplication()).checkActivities(true);
        // With checkActivities(true) a start with no matching activity throws. The load is still
        // overridden and nothing is recorded.
        assertTrue(client().shouldOverrideUrlLoading(site, requete("https://ailleurs.com/", true)));
        assertNull(shadowOf(appli).getNextStartedActivity());
    }

    @Test
    public void laLangueDuSiteEstRetenuePourLeProchainDemarrage() {
        demarrer(lanceur());
        // Both onPageFinished and doUpdateVisitedHistory record the language of a site page.
        client().onPageFinished(site, "https://037drive.com/ja/offres");
        assertEquals("ja", prefs().getString("langue", null));
        // A www page with no language prefix counts as French.
        client().doUpdateVisitedHistory(site, "https://www.037drive.com/contact", false);
        assertEquals("fr", prefs().getString("langue", null));
        // A page on another host leaves the saved language unchanged.
        client().onPageFinished(site, "https://ailleurs.com/de/");
        assertEquals("fr", prefs().getString("langue", null));
        controleur.pause().stop().destroy();
        demarrer(lanceur());
        // A French start loads the bare root, since French has no prefix.
        assertEquals("https://037drive.com/", charge());
    }

    @Test
    public void unEchecDeLaPageMontreLaPageHorsLigneEtReessayerRecharge() {
        prefs().edit().putString("langue", "de").commit();
        demarrer(lanceur());
        // An error on a subresource, not the main frame, does not show the offline page.
        client().onReceivedError(site, requete("https://037drive.com/de/bild.png", false), null);
        assertEquals(View.GONE, horsLigne().getVisibility());
        echec();
        // The offline page is checked 500 ms after the failure, by which time it is visible and
        // the splash is gone.
        attendre(500);
        assertEquals(View.VISIBLE, horsLigne().getVisibility());
        assertEquals(View.GONE, demarrage().getVisibility());
        // In the offline column, child 2 is the title, 3 the message and 4 the retry button. The
        // German title shows in capitals.
        ViewGroup colonne = (ViewGroup) horsLigne().getChildAt(0);
        assertEquals("KEINE VERBINDUNG", ((TextView) colonne.getChildAt(2)).getText().toString());
        assertEquals(Textes.de("de")[1], ((TextView) colonne.getChildAt(3)).getText().toString());
        Button reessayer = (Button) colonne.getChildAt(4);
        assertEquals("Erneut versuchen", reessayer.getText().toString());
        assertEquals(View.LAYOUT_DIRECTION_LTR, colonne.getLayoutDirection());

        // Retry hides the offline page, brings the splash back at full opacity and reloads the
        // language's home. The splash then leaves on the normal deadline.
        reessayer.performClick();
        assertEquals(View.GONE, horsLigne().getVisibility());
        assertEquals(View.VISIBLE, demarrage().getVisibility());
        assertEquals(1f, demarrage().getAlpha(), 0f);
        assertEquals("https://037drive.com/de", charge());
        attendre(MainActivity.ATTENTE_MS + 500);
        assertEquals(View.GONE, demarrage().getVisibility());

        // Une page suivie dans le site échoue : Réessayer recharge celle-là.
        assertFalse(client().shouldOverrideUrlLoading(site, requete("https://037drive.com/de/angebote", true)));
        // The failed page here is one followed inside the site, so retry must reload it instead of
        // the home page.
        client().onReceivedError(site, requete("https://037drive.com/de/angebote", true), null);
        ((ViewGroup) horsLigne().getChildAt(0)).getChildAt(4).performClick();
        assertEquals("https://037drive.com/de/angebote", charge());
    }

    @Test
    public void laPageHorsLigneSeLitDeDroiteAGaucheEnArabe() {
        prefs().edit().putString("langue", "ar").commit();
        demarrer(lanceur());
        echec();
        ViewGroup colonne = (ViewGroup) horsLigne().getChildAt(0);
        // Arabic lays the offline column out right to left, and its title is the first Arabic text
        // as given.
        assertEquals(View.LAYOUT_DIRECTION_RTL, colonne.getLayoutDirection());
        assertEquals(Textes.de("ar")[0], ((TextView) colonne.getChildAt(2)).getText().toString());
    }

    @Test
    public void retourFermeCeQuiEstOuvertPuisReculePuisSort() {
        demarrer(lanceur());
        appli.onBackPressed();
        // Back first evaluates FERMER_OUVERT in the page. A "true" reply means the page closed
        // something, so nothing else happens.
        assertEquals(MainActivity.FERMER_OUVERT, shadowOf(site).getLastEvaluatedJavascript());
        shadowOf(site).getLastEvaluatedJavascriptCallback().onReceiveValue("true");
        shadowOf(site).setCanGoBack(true);
        appli.onBackPressed();
        // A "false" reply with history available goes back one page without finishing.
        shadowOf(site).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(1, shadowOf(site).getGoBackInvocations());
        assertFalse(appli.isFinishing());

        // Le geste Retour, par le répartiteur de la fenêtre.
        shadowOf(site).setCanGoBack(false);
        ((WindowOnBackInvokedDispatcher) appli.getWindow().getDecorView().getViewRootImpl()
                .getOnBackInvokedDispatcher()).getTopCallback().onBackInvoked();
        // The gesture's callback posts its work. Idling the looper runs it, and the activity still
        // waits for the page's reply before doing anything.
        attendre(0);
        assertFalse(appli.isFinishing());
        shadowOf(site).getLastEvaluatedJavascriptCallback().onReceiveValue("false");
        assertEquals(1, shadowOf(site).getGoBackInvocations());
        // A "false" reply with no history finishes the activity and does not go back.
        assertTrue(appli.isFinishing());
    }

    @Test
    public void retourSurLaPageHorsLigneRevientALaPagePrecedente() {
        demarrer(lanceur());
        shadowOf(site).setCanGoBack(true);
        echec();
        // While the offline page shows, back hides it and goes back directly, without asking the
        // page.
        appli.onBackPressed();
        assertEquals(View.GONE, horsLigne().getVisibility());
        assertEquals(1, shadowOf(site).getGoBackInvocations());
        assertNull(shadowOf(site).getLastEvaluatedJavascript());
    }

    @Test
    public void unLienVersLeSiteOuvreSaPageEnHttps() {
        // A site link received as plain http with www loads as https, keeping host, path and
        // query.
        demarrer(lien("http://www.037drive.com/es/ofertas?ville=madrid"));
        assertEquals("https://www.037drive.com/es/ofertas?ville=madrid", charge());
        echec();
        // A new site link after a failure hides the offline page and loads the link.
        controleur.newIntent(lien("https://037drive.com/it"));
        assertEquals(View.GONE, horsLigne().getVisibility());
        assertEquals("https://037drive.com/it", charge());
        // A link to another host is ignored: the current page stays and nothing is started.
        controleur.newIntent(lien("https://ailleurs.com/it"));
        assertEquals("https://037drive.com/it", charge());
        assertNull(shadowOf(appli).getNextStartedActivity());
        // A download link is handed to another app while the current page stays loaded.
        controleur.newIntent(lien("https://037drive.com/telechargements/guide.pdf"));
        assertEquals("https://037drive.com/telechargements/guide.pdf",
                shadowOf(appli).getNextStartedActivity().getDataString());
        assertEquals("https://037drive.com/it", charge());
    }

    @Test
    public void unTelechargementAuDemarragePartAilleursEtLAccueilCharge() {
        // A download link at cold start is handed out, and the home page loads instead of it.
        demarrer(lien("https://037drive.com/telechargements/guide.pdf"));
        assertEquals("https://037drive.com/telechargements/guide.pdf",
                shadowOf(appli).getNextStartedActivity().getDataString());
        assertEquals("https://037drive.com/en", charge());
    }

    @Test
    public void apresRecreationLHistoireRevientSansRechargement() {
        demarrer(lanceur());
        shadowOf(site).pushEntryToHistory("https://037drive.com/en");
        shadowOf(site).pushEntryToHistory("https://037drive.com/en/offres");
        // Recreation restores the web view's saved history instead of loading the home page again.
        controleur.recreate();
        trouverLesVues();
        // La page rendue, et non l'accueil chargé à nouveau.
        assertEquals("https://037drive.com/en/offres", charge());
        assertTrue(site.canGoBack());
        // After recreation the splash leaves within 500 ms, without the full deadline.
        attendre(500);
        assertEquals(View.GONE, demarrage().getVisibility());
        // La page rendue échoue à son tour : Réessayer la recharge, et non l'accueil.
        echec();
        ((ViewGroup) horsLigne().getChildAt(0)).getChildAt(4).performClick();
        assertEquals("https://037drive.com/en/offres", charge());
    }

    @Test
    public void laPageSeTientEntreLesBarresLEncocheEtLeClavier() {
        demarrer(lanceur());
        // The root's padding follows the insets: left 30 from the cutout, top 60 from the status
        // bar, and bottom 700 from the keyboard, which is larger than the navigation bar's 40.
        racine.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 60, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 40))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(30, 0, 0, 0))
                .setInsets(WindowInsets.Type.ime(), Insets.of(0, 0, 0, 700))
                .build());
        assertEquals(30, racine.getPaddingLeft());
        assertEquals(60, racine.getPaddingTop());
        assertEquals(0, racine.getPaddingRight());
        assertEquals(700, racine.getPaddingBottom());
    }

    @Test
    public void aLaFinRienNAttendEtLaVueWebEstDetruite() {
        demarrer(lanceur());
        View logo = demarrage();
        // On destroy the web view is detached and destroyed. The splash timer is also cleared, so
        // the detached logo stays visible and opaque after the deadline passes.
        controleur.pause().stop().destroy();
        assertNull(site.getParent());
        assertTrue(shadowOf(site).wasDestroyCalled());
        attendre(MainActivity.ATTENTE_MS + 500);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(1f, logo.getAlpha(), 0f);
    }

    @Test
    public void lIconeEtLeThemeViennentDesRessourcesEmpaquetees() throws Exception {
        demarrer(lanceur());
        PackageManager pm = appli.getPackageManager();
        // The icon and theme come from the manifest, and the icon drawable resolves from packaged
        // resources.
        assertEquals(R.mipmap.ic_launcher, pm.getApplicationInfo("com.zenrino.drive037", 0).icon);
        assertEquals(R.style.Coque, pm.getActivityInfo(appli.getComponentName(), 0).getThemeResource());
        assertNotNull(appli.getDrawable(R.mipmap.ic_launcher));
    }
}
