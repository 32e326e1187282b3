/*
 * Checks the static rules of MainActivity and Textes directly, without starting the activity:
 * which addresses belong to the site, which are downloads, how links become https pages, and how
 * languages are read and chosen. Uri is an Android class, so the tests run under Robolectric. One
 * test changes the default locale, so the locale saved when the instance is built is restored
 * after every test.
 */
package com.zenrino.drive037;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Les règles du site, des liens et des langues sur lesquelles reposent les tâches.
@RunWith(RobolectricTestRunner.class)
public class ReglesTest {

    private final Locale avant = Locale.getDefault();

    @After
    public void remettreLaLangue() {
        Locale.setDefault(avant);
    }

    private static Uri u(String adresse) {
        return Uri.parse(adresse);
    }

    @Test
    public void leSiteAvecOuSansWwwEtRienDAutre() {
        // Either scheme and either the bare host or www count as the site. Other subdomains and
        // null do not.
        assertTrue(MainActivity.estDuSite(u("http://037drive.com/en")));
        assertTrue(MainActivity.estDuSite(u("https://www.037drive.com/")));
        assertFalse(MainActivity.estDuSite(u("https://offres.037drive.com/")));
        assertFalse(MainActivity.estDuSite(null));
    }

    @Test
    public void unTelechargementEstUnFichierDuSiteSousTelechargements() {
        assertTrue(MainActivity.estTelechargement(u("https://037drive.com/telechargements/guide.pdf")));
        assertFalse(MainActivity.estTelechargement(u("https://ailleurs.com/telechargements/guide.pdf")));
        // A download sits directly under the downloads folder of the site. The same folder under a
        // language prefix does not count.
        assertFalse(MainActivity.estTelechargement(u("https://037drive.com/en/telechargements/")));
    }

    @Test
    public void unLienDuSitePasseEnHttpsLesAutresNeDonnentRien() {
        // Host, path, query and fragment are kept, and only the scheme becomes https.
        assertEquals("https://www.037drive.com/de/angebote?seite=2#oben",
                MainActivity.pageDuLien(u("http://www.037drive.com/de/angebote?seite=2#oben")).toString());
        assertNull(MainActivity.pageDuLien(u("https://037drive.com/telechargements/guide.pdf")));
        assertNull(MainActivity.pageDuLien(u("https://ailleurs.com/")));
    }

    @Test
    public void lAccueilFrancaisNAPasDePrefixe() {
        // French home is the bare root with its slash. Other languages append their code with no
        // trailing slash.
        assertEquals("https://037drive.com/", MainActivity.accueilEn("fr").toString());
        assertEquals("https://037drive.com/ko", MainActivity.accueilEn("ko").toString());
    }

    @Test
    public void laLangueDUneAdresseEstSonPremierMorceau() {
        assertEquals("en", MainActivity.langueDe(u("https://037drive.com/en/contact")));
        // Only a first path segment that is a known language counts. Here the first segment is not
        // one, so the later "en" is ignored and French is assumed.
        assertEquals("fr", MainActivity.langueDe(u("https://037drive.com/contact/en")));
        assertEquals("fr", MainActivity.langueDe(u("https://www.037drive.com")));
        // Addresses off the site have no language at all.
        assertNull(MainActivity.langueDe(u("https://ailleurs.com/en")));
    }

    @Test
    public void laLangueDeDepartEnregistreeSinonLAppareilSinonLeFrancais() {
        Locale.setDefault(Locale.JAPAN);
        assertEquals("pt", MainActivity.langueDeDepart("pt"));
        assertEquals("ja", MainActivity.langueDeDepart(null));
        // An unsupported saved language falls back to the device language, here Japanese.
        assertEquals("ja", MainActivity.langueDeDepart("ru"));
        Locale.setDefault(new Locale("nb", "NO"));
        // Both Norwegian variants, nb and nn, map to the code "no".
        assertEquals("no", MainActivity.langueDeDepart(null));
        Locale.setDefault(new Locale("nn"));
        assertEquals("no", MainActivity.langueDeDepart(null));
        Locale.setDefault(new Locale("ru"));
        // An unsupported device language ends in French.
        assertEquals("fr", MainActivity.langueDeDepart(null));
    }

    @Test
    public void lesTextesSansTraductionSontEnAnglais() {
        assertEquals("Pas de connexion", Textes.de("fr")[0]);
        // A language with no translation receives the same texts as English.
        assertArrayEquals(Textes.de("en"), Textes.de("ru"));
    }
}
