/*
 * Hosts one website in a full-screen WebView and covers it with a logo splash until the page sends
 * "pret" through a web message listener or an ATTENTE_MS timer fires, whichever comes first. Links
 * on the site host over plain https stay in the WebView, as does about:blank. Everything else,
 * including files under /telechargements/, goes to a Custom Tab or another app. The language is
 * read from the first path segment of each visited site page, saved in preferences, and reused for
 * the home address and the offline screen. A main-frame load error shows a locally built offline
 * view whose retry button restores the splash and reloads the failed address.
 */
package com.zenrino.drive037;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.window.OnBackInvokedDispatcher;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewFeature;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class MainActivity extends Activity {

    static final String HOTE = "037drive.com";
    /**
     * Accepted language codes, matched against the first path segment of a site address and
     * against the device language; "fr" is the fallback and maps to the root path.
     */
    static final List<String> LANGUES = Arrays.asList(
            "fr", "en", "de", "es", "it", "pt", "nl", "da", "sv", "fi", "no", "is", "pl",
            "cs", "sk", "hu", "sl", "et", "lv", "lt", "el", "hr", "mt", "lb", "ro", "bg",
            "uk", "tr", "id", "hi", "zh", "ja", "ko", "ar");

    static final int PUR = 0xFFFFFFFF;
    static final int ENCRE = 0xFF18213B;
    static final int CORAIL = 0xFFE07555;
    static final int GRIS = 0xFF5B6479;
    static final int LIGNE = 0x1F18213B;

    private WebView site;
    private ProgressBar barre;
    private View demarrage;
    private FrameLayout horsLigne;
    /**
     * Main-thread handler whose only posted work is the splash timeout; onDestroy empties it so
     * the timer does not fire after the WebView is destroyed.
     */
    private final Handler fil = new Handler(Looper.getMainLooper());
    /**
     * Always one of LANGUES, because langueDeDepart and langueDe only return list members and
     * retenirLangue ignores null.
     */
    private String langue;
    /**
     * The address most recently requested or most recently failed as a main frame; the offline
     * retry reloads it.
     */
    private Uri demandee;
    private SharedPreferences prefs;
    /**
     * True once the splash has been dismissed; it makes montrer fade only once and keeps the top
     * progress bar hidden while the splash covers the page.
     */
    private boolean pret;
    /**
     * A single Runnable instance, so removeCallbacks in charger and montrer cancels exactly the
     * pending timeout; a new method reference would not match it.
     */
    private final Runnable montrer = this::montrer;

    // Quelques secondes pour s'afficher. Mais le chargement va jusqu'au bout : on ne
    // l'arrête jamais. L'app s'ouvre sur le logo, et le site prend la relève dès qu'il est là.
    static final long ATTENTE_MS = 8000;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The stored value is null on first run, and langueDeDepart then falls back to the device
        // language, then to "fr".
        prefs = getSharedPreferences("app", MODE_PRIVATE);
        langue = langueDeDepart(prefs.getString("langue", null));

        // Le débogage distant, seulement dans une version de débogage.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        FrameLayout racine = new FrameLayout(this);
        racine.setBackgroundColor(PUR);

        site = new WebView(this);
        site.setBackgroundColor(PUR);
        site.setVerticalScrollBarEnabled(false);
        site.setHorizontalScrollBarEnabled(false);

        WebSettings reglages = site.getSettings();
        reglages.setJavaScriptEnabled(true);
        reglages.setDomStorageEnabled(true);
        // L'appli se signale au site dans son agent utilisateur.
        reglages.setUserAgentString(reglages.getUserAgentString() + " 037DRIVE-App/1.0");

        // Le pont entre la page et l'appli : la page y annonce qu'elle est prête.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_MESSAGE_LISTENER)) {
            // Only the site's https origins, with and without www, may post to this listener.
            // Where the feature is unsupported, only the ATTENTE_MS timer dismisses the splash.
            WebViewCompat.addWebMessageListener(site, "DriveApp",
                    new HashSet<>(Arrays.asList("https://" + HOTE, "https://www." + HOTE)),
                    (v, message, origine, principale, repondre) -> {
                        // Repeated "pret" messages are harmless, because montrer returns early
                        // once pret is set.
                        if ("pret".equals(message.getData())) montrer();
                    });
        }

        site.setWebViewClient(new Client());
        site.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView v, int pourcent) {
                // barre and horsLigne are read when the callback fires; loading starts only at the
                // end of onCreate, after both exist.
                barre.setProgress(pourcent);
                // The bar shows only after the splash is gone, while progress is below 100, and
                // never above the offline view.
                barre.setVisibility(pret && pourcent < 100 && horsLigne.getVisibility() != View.VISIBLE
                        ? View.VISIBLE : View.GONE);
            }
        });
        racine.addView(site, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Un fin trait de corail, pour dire « ça vient », sans voiler la page.
        barre = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        barre.setMax(100);
        barre.setProgressTintList(ColorStateList.valueOf(CORAIL));
        barre.setProgressBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
        barre.setVisibility(View.GONE);
        racine.addView(barre, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, dp(2), Gravity.TOP));

        // FrameLayout draws children in insertion order, so the splash sits above the WebView and
        // bar, and horsLigne, added last, covers everything.
        demarrage = vueDemarrage();
        racine.addView(demarrage, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        horsLigne = new FrameLayout(this);
        horsLigne.setVisibility(View.GONE);
        racine.addView(horsLigne, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // La page se tient entre les barres système, l'encoche et le clavier.
        racine.setOnApplyWindowInsetsListener((v, insets) -> {
            // From API 30 the padding sums system bars, cutout and keyboard insets, and the insets
            // are consumed so children do not apply them again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Insets m = insets.getInsets(WindowInsets.Type.systemBars()
                        | WindowInsets.Type.displayCutout() | WindowInsets.Type.ime());
                v.setPadding(m.left, m.top, m.right, m.bottom);
                return WindowInsets.CONSUMED;
            }
            //noinspection deprecation
            v.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            //noinspection deprecation
            return insets.consumeSystemWindowInsets();
        });

        setContentView(racine);

        // Le geste Retour, depuis Android 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the back gesture arrives through this callback; older versions reach
            // retour through onBackPressed.
            getOnBackInvokedDispatcher().registerOnBackInvokedCallback(
                    OnBackInvokedDispatcher.PRIORITY_DEFAULT, this::retour);
        }

        // restoreState returns null when nothing usable was saved, and a fresh load follows. A
        // restored page skips the timer and drops the splash at once.
        if (bundle != null && site.restoreState(bundle) != null) {
            montrer();   // la page est déjà là, on n'a rien à attendre
            return;
        }

        // A site link opens that page forced to https. A download link is handed out, and home
        // still loads behind it. For example, a site address under /telechargements/ makes
        // pageDuLien return null and estTelechargement true, so ouvrirAilleurs runs and then
        // charger loads accueilEn(langue).
        Uri ouverture = pageDuLien(getIntent() != null ? getIntent().getData() : null);
        if (ouverture == null && getIntent() != null && estTelechargement(getIntent().getData())) {
            ouvrirAilleurs(getIntent().getData());   // un fichier du site : on le tend à l'appareil
        }
        charger(ouverture != null ? ouverture : accueilEn(langue));
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Pairs with restoreState in onCreate, so a recreated activity keeps its back and forward
        // history.
        site.saveState(bundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for later reads.
        setIntent(intent);
        Uri lien = intent.getData();
        // A link that is neither a site page nor a download does nothing. The offline view is
        // hidden first so the new page is not covered.
        Uri page = pageDuLien(lien);
        if (page != null) {
            cacherHorsLigne();
            charger(page);
        } else if (estTelechargement(lien)) {
            ouvrirAilleurs(lien);
        }
    }

    @Override
    public void onBackPressed() {
        retour();
    }

    private void retour() {
        // With the offline view up and history available, back goes straight to the previous page,
        // without running the page script.
        if (horsLigne.getVisibility() == View.VISIBLE && site.canGoBack()) {
            cacherHorsLigne();
            site.goBack();
            return;
        }
        // Une fenêtre ou un menu ouvert se ferme d'abord (Échap, ou un clic sur le menu) ;
        // sinon la page précédente, ou la sortie.
        site.evaluateJavascript(FERMER_OUVERT, ferme -> {
            // evaluateJavascript returns the result as JSON text, so only a script result of true
            // arrives as "true". Any other result falls through to history or finish.
            if ("true".equals(ferme)) return;
            if (site.canGoBack()) site.goBack();
            else finish();
        });
    }

    /**
     * The script returns true after dispatching Escape on the document for the first visible
     * aria-modal element, or after clicking the first visible control with aria-expanded true.
     * Visible means not hidden and having at least one client rect.
     */
    static final String FERMER_OUVERT =
            "(() => {"
            + "const vu = (e) => !e.hidden && e.getClientRects().length > 0;"
            + "const fenetre = [...document.querySelectorAll('[aria-modal=\"true\"]')].find(vu);"
            + "if (fenetre) { document.dispatchEvent(new KeyboardEvent('keydown', { key: 'Escape', bubbles: true })); return true; }"
            + "const menu = [...document.querySelectorAll('[aria-expanded=\"true\"]')].find(vu);"
            + "if (menu) { menu.click(); return true; }"
            + "return false; })()";

    @Override
    protected void onDestroy() {
        // Pending callbacks go first, then the WebView is detached, given inert clients and
        // destroyed, all before super.onDestroy.
        fil.removeCallbacksAndMessages(null);
        ((ViewGroup) site.getParent()).removeView(site);
        site.setWebChromeClient(null);
        site.setWebViewClient(new WebViewClient());
        site.destroy();
        super.onDestroy();
    }

    private void charger(Uri ou) {
        demandee = ou;
        // Removing before posting leaves a single timeout, counted from the latest request. Two
        // calls 3 s apart dismiss the splash 8 s after the second, unless "pret" arrives first.
        fil.removeCallbacks(montrer);
        fil.postDelayed(montrer, ATTENTE_MS);
        site.loadUrl(ou.toString());   // et le chargement n'est jamais arrêté
    }

    private void montrer() {
        // Cancels the timer whichever trigger came first.
        fil.removeCallbacks(montrer);
        if (pret) return;
        pret = true;
        // After the 180 ms fade the splash becomes GONE, because a view at alpha 0 would still
        // take touches.
        demarrage.animate().alpha(0f).setDuration(180)
                .withEndAction(() -> demarrage.setVisibility(View.GONE)).start();
    }

    private void retenirLangue(String page) {
        // Non-site pages give null and leave the language unchanged. A path starting /de gives
        // "de", while the root or a path like /contact gives "fr". Preferences are written only on
        // a change.
        String lue = langueDe(Uri.parse(page));
        if (lue != null && !lue.equals(langue)) {
            langue = lue;
            prefs.edit().putString("langue", langue).apply();
        }
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest requete) {
            Uri cible = requete.getUrl();
            // A missing scheme becomes the empty string, so the comparisons below cannot throw.
            String proto = cible.getScheme() == null ? "" : cible.getScheme();

            // Le site, en https classique : on y reste
            if (estDuSite(cible) && "https".equals(proto) && cible.getPort() == -1
                    && !estTelechargement(cible)) {
                return false;
            }
            // about:blank stays in the WebView instead of being sent to another app.
            if (cible.toString().equals("about:blank")) {
                return false;
            }
            // Tout le reste part hors de l'appli
            ouvrirAilleurs(cible);
            return true;
        }

        @Override
        public void onPageStarted(WebView v, String page, Bitmap image) {
            // Any new load clears the offline view; if that load fails as well, onReceivedError
            // shows it again.
            if (horsLigne.getVisibility() == View.VISIBLE) {
                cacherHorsLigne();
            }
        }

        @Override
        public void onPageFinished(WebView v, String page) {
            retenirLangue(page);
        }

        @Override
        public void doUpdateVisitedHistory(WebView v, String page, boolean rejoue) {
            // History updates need not coincide with onPageFinished, so the language is also read
            // here.
            retenirLangue(page);
        }

        @Override
        public void onReceivedError(WebView v, WebResourceRequest requete, WebResourceError erreur) {
            // Only a failure of the main document brings up the offline page; a failed image or
            // script keeps the page shown. That document is the one the retry reloads.
            if (requete.isForMainFrame()) {
                demandee = requete.getUrl();
                montrerHorsLigne();
            }
        }
    }

    // ------------------------------------------------------------------------------------
    // Ailleurs : tout ce qui n'est pas une page du site.
    // ------------------------------------------------------------------------------------

    private void ouvrirAilleurs(Uri ou) {
        // A missing address, such as an intent without data, does nothing.
        if (ou == null) return;
        String proto = ou.getScheme() == null ? "" : ou.getScheme();
        try {
            // http and https open in a Custom Tab with a PUR toolbar and the page title. Other
            // schemes go to ACTION_VIEW. If no activity accepts the first attempt, one plain
            // ACTION_VIEW retry follows, then nothing.
            if (proto.equals("http") || proto.equals("https")) {
                CustomTabColorSchemeParams clair = new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(PUR).build();
                new CustomTabsIntent.Builder()
                        .setDefaultColorSchemeParams(clair).setShowTitle(true).build()
                        .launchUrl(this, ou);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, ou));
            }
        } catch (ActivityNotFoundException pasDAppli) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, ou));
            } catch (ActivityNotFoundException rien) {
                // Rien à qui le confier : on reste sur place.
            }
        }
    }

    // ------------------------------------------------------------------------------------
    // Le logo et l'attente
    // ------------------------------------------------------------------------------------

    private View vueDemarrage() {
        LinearLayout centre = new LinearLayout(this);
        centre.setOrientation(LinearLayout.VERTICAL);
        centre.setGravity(Gravity.CENTER);
        centre.setBackgroundColor(PUR);

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo);
        logo.setAdjustViewBounds(true);
        logo.setContentDescription("037 DRIVE");
        centre.addView(logo, new LinearLayout.LayoutParams(dp(220), LinearLayout.LayoutParams.WRAP_CONTENT));

        // This local fil shadows the Handler field within this method.
        ProgressBar fil = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        fil.setIndeterminate(true);
        fil.setIndeterminateTintList(ColorStateList.valueOf(CORAIL));
        fil.setProgressBackgroundTintList(ColorStateList.valueOf(LIGNE));
        LinearLayout.LayoutParams pose = new LinearLayout.LayoutParams(dp(120), dp(2));
        pose.topMargin = dp(28);
        centre.addView(fil, pose);
        return centre;
    }

    private void montrerHorsLigne() {
        // Rebuilt on each failure so the texts follow the current language. The Textes.de array is
        // read as title at 0, body at 1 and button label at 2.
        horsLigne.removeAllViews();
        String[] t = Textes.de(langue);

        LinearLayout colonne = new LinearLayout(this);
        colonne.setOrientation(LinearLayout.VERTICAL);
        colonne.setBackgroundColor(PUR);
        colonne.setPadding(dp(28), dp(28), dp(28), dp(36));
        // L'arabe se lit de droite à gauche.
        colonne.setLayoutDirection("ar".equals(langue)
                ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR);

        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.logo);
        logo.setAdjustViewBounds(true);
        logo.setContentDescription("037 DRIVE");
        colonne.addView(logo, new LinearLayout.LayoutParams(dp(132), LinearLayout.LayoutParams.WRAP_CONTENT));

        // A zero-height spacer with weight 1 pushes the title, text and button to the bottom and
        // leaves the logo at the top.
        View poids = new View(this);
        colonne.addView(poids, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        TextView titre = new TextView(this);
        // Uppercasing uses the page language's locale, so Turkish "tr" turns i into a dotted
        // capital İ.
        titre.setText(t[0].toUpperCase(Locale.forLanguageTag(langue)));
        titre.setTextColor(ENCRE);
        titre.setTextSize(TypedValue.COMPLEX_UNIT_SP, 52);
        titre.setLineSpacing(0, 0.92f);
        titre.setTypeface(police("Archivo.ttf", "'wght' 900, 'wdth' 72", true));
        titre.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        colonne.addView(titre);

        TextView corps = new TextView(this);
        corps.setText(t[1]);
        corps.setTextColor(GRIS);
        corps.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        corps.setLineSpacing(0, 1.5f);
        corps.setTypeface(police("Onest.ttf", "'wght' 400", false));
        corps.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        LinearLayout.LayoutParams pose = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pose.topMargin = dp(18);
        colonne.addView(corps, pose);

        Button reessayer = new Button(this);
        reessayer.setText(t[2]);
        reessayer.setAllCaps(false);
        reessayer.setTextColor(PUR);
        reessayer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        reessayer.setTypeface(police("Onest.ttf", "'wght' 800", true));
        reessayer.setStateListAnimator(null);
        GradientDrawable forme = new GradientDrawable();
        forme.setColor(CORAIL);
        forme.setCornerRadius(dp(12));
        reessayer.setBackground(forme);
        // Retry puts the splash back and clears pret, so the next "pret" or timeout fades it
        // again. The page that failed is reloaded, or home if there is none.
        reessayer.setOnClickListener(v -> {
            cacherHorsLigne();
            // Clearing pret lets montrer fade again, and alpha 1 undoes the alpha 0 left by the
            // earlier animation.
            pret = false;
            demarrage.setAlpha(1f);
            demarrage.setVisibility(View.VISIBLE);
            charger(demandee != null ? demandee : accueilEn(langue));
        });
        LinearLayout.LayoutParams poseBouton = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(56));
        poseBouton.topMargin = dp(28);
        colonne.addView(reessayer, poseBouton);

        horsLigne.addView(colonne, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // The view is shown, the bar hidden, and montrer runs, so the splash fades even if the
        // page never sent "pret"; pret is true afterwards.
        horsLigne.setVisibility(View.VISIBLE);
        barre.setVisibility(View.GONE);
        montrer();   // le logo s'efface, la page de garde se montre
    }

    private void cacherHorsLigne() {
        horsLigne.setVisibility(View.GONE);
    }

    /** Une police du site, si l'appareil sait varier ses axes (API 26), une autre sinon. */
    private Typeface police(String fichier, String axes, boolean gras) {
        try {
            // From API 26 the variation axes are applied. A null build falls back to the plain
            // asset, and any exception, such as a missing file, falls back to the default bold or
            // regular face.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Typeface v = new Typeface.Builder(getAssets(), "polices/" + fichier)
                        .setFontVariationSettings(axes).build();
                if (v != null) return v;
            }
            return Typeface.createFromAsset(getAssets(), "polices/" + fichier);
        } catch (Exception e) {
            return gras ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT;
        }
    }

    private int dp(int valeur) {
        // The result is rounded to whole pixels; at density 2.75, dp(2) gives round(5.5) = 6.
        return Math.round(valeur * getResources().getDisplayMetrics().density);
    }

    // ------------------------------------------------------------------------------------
    // Le site, et le seul.
    // ------------------------------------------------------------------------------------

    /** Le site seul, avec ou sans www. Hors de ce périmètre : l'extérieur. */
    static boolean estDuSite(Uri ou) {
        // Exact host comparison: other subdomains, and a null host, count as outside.
        return ou != null && (HOTE.equals(ou.getHost()) || ("www." + HOTE).equals(ou.getHost()));
    }

    /** Ce qui s'enregistre, pas ce qui s'ouvre à l'écran. */
    static boolean estTelechargement(Uri ou) {
        // Only the host and path are checked here; the scheme is not.
        return estDuSite(ou) && ou.getPath() != null && ou.getPath().startsWith("/telechargements/");
    }

    /**
     * La page que désigne un lien reçu du dehors, en https, ou null si ce n'est pas du site,
     * ou si c'est un fichier à télécharger.
     */
    static Uri pageDuLien(Uri ou) {
        if (estDuSite(ou) && !estTelechargement(ou)) {
            // Only the scheme changes, while host, path, query and fragment are kept, so http with
            // www and /de/x becomes the same address over https.
            return ou.buildUpon().scheme("https").build();
        }
        return null;
    }

    /** L'accueil, dans la langue voulue. Le français n'a pas de préfixe. */
    static Uri accueilEn(String langue) {
        // "fr" gives the root path "/"; "de" gives "/de" with no trailing slash.
        return Uri.parse("https://" + HOTE + ("fr".equals(langue) ? "/" : "/" + langue));
    }

    /** La langue désignée par une adresse du site. La racine, c'est le français. */
    static String langueDe(Uri ou) {
        if (!estDuSite(ou)) return null;
        List<String> morceaux = ou.getPathSegments();
        // An empty path gives "", which is not in LANGUES, so the root reads as "fr".
        String premier = morceaux.isEmpty() ? "" : morceaux.get(0);
        return LANGUES.contains(premier) ? premier : "fr";
    }

    /** L'enregistrée, sinon celle de l'appareil si le site la parle, le français sinon. */
    static String langueDeDepart(String enregistree) {
        // A stored code missing from LANGUES is ignored, as on first run.
        if (enregistree != null && LANGUES.contains(enregistree)) return enregistree;
        String appareil = Locale.getDefault().getLanguage();
        // Norwegian may be reported as nb or nn, and the site list only has "no".
        if (appareil.equals("nb") || appareil.equals("nn")) appareil = "no";
        return LANGUES.contains(appareil) ? appareil : "fr";
    }
}
