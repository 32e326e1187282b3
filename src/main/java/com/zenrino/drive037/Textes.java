/*
 * Supplies the three texts of the no-connection screen (title, explanatory message and
 * retry-button label) for 34 languages, chosen by a language code. A static initializer fills one
 * shared map once, when the class is first used. The only lookup method then reads from that map
 * without changing it. Because an unknown code falls back to the English set, a caller always
 * receives a three-element array from the entries shown here.
 */
package com.zenrino.drive037;

import java.util.HashMap;
import java.util.Map;

// Libellés de l'écran « Pas de connexion », indexés par code de langue.
// 3 champs : titre, message, bouton « Réessayer ».

final class Textes {

    /**
     * Keys are lowercase two-letter codes and values are the three-text arrays. The map is written
     * only inside the static block, so after class initialization every read sees the same
     * complete set of 34 entries.
     */
    private static final Map<String, String[]> translations = new HashMap<>();

    static {
        // Each array keeps the order title, message, button label. Because de hands out the array
        // as stored, position is the only thing tying a string to its place on screen, so a new
        // language must supply all three in that same order.
        translations.put("fr", new String[]{"Pas de connexion", "037 DRIVE a besoin d'Internet pour comparer les offres. Vérifie ton Wi-Fi ou tes données mobiles, puis réessaie.", "Réessayer"});
        translations.put("en", new String[]{"No connection", "037 DRIVE needs the internet to compare offers. Check your Wi-Fi or mobile data, then try again.", "Try again"});
        translations.put("de", new String[]{"Keine Verbindung", "037 DRIVE braucht Internet, um Angebote zu vergleichen. Prüf dein WLAN oder deine mobilen Daten und versuch es dann noch einmal.", "Erneut versuchen"});
        translations.put("es", new String[]{"Sin conexión", "037 DRIVE necesita internet para comparar las ofertas. Revisa tu wifi o tus datos móviles y vuelve a intentarlo.", "Reintentar"});
        translations.put("it", new String[]{"Nessuna connessione", "037 DRIVE ha bisogno di Internet per confrontare le offerte. Controlla il Wi-Fi o i dati mobili, poi riprova.", "Riprova"});
        translations.put("pt", new String[]{"Sem ligação", "037 DRIVE precisa de internet para comparar as ofertas. Verifica o teu Wi-Fi ou os teus dados móveis e tenta de novo.", "Tentar de novo"});
        translations.put("nl", new String[]{"Geen verbinding", "037 DRIVE heeft internet nodig om aanbiedingen te vergelijken. Controleer je wifi of mobiele data en probeer het opnieuw.", "Opnieuw proberen"});
        translations.put("da", new String[]{"Ingen forbindelse", "037 DRIVE skal bruge internet for at sammenligne tilbud. Tjek dit wi-fi eller dine mobildata, og prøv så igen.", "Prøv igen"});
        translations.put("sv", new String[]{"Ingen anslutning", "037 DRIVE behöver internet för att jämföra erbjudanden. Kontrollera ditt wifi eller din mobildata och försök sedan igen.", "Försök igen"});
        translations.put("fi", new String[]{"Ei yhteyttä", "037 DRIVE tarvitsee internetyhteyden tarjousten vertailuun. Tarkista wifi tai mobiilidata ja yritä sitten uudelleen.", "Yritä uudelleen"});
        translations.put("no", new String[]{"Ingen tilkobling", "037 DRIVE trenger internett for å sammenligne tilbud. Sjekk wifi eller mobildata, og prøv så igjen.", "Prøv igjen"});
        translations.put("is", new String[]{"Engin tenging", "037 DRIVE þarf netið til að bera saman tilboð. Athugaðu Wi-Fi eða farsímagögnin og reyndu svo aftur.", "Reyna aftur"});
        translations.put("pl", new String[]{"Brak połączenia", "037 DRIVE potrzebuje internetu, żeby porównać oferty. Sprawdź Wi-Fi lub dane komórkowe i spróbuj ponownie.", "Spróbuj ponownie"});
        translations.put("cs", new String[]{"Bez připojení", "037 DRIVE potřebuje internet, aby mohl porovnat nabídky. Zkontroluj Wi-Fi nebo mobilní data a zkus to znovu.", "Zkusit znovu"});
        translations.put("sk", new String[]{"Bez pripojenia", "037 DRIVE potrebuje internet, aby mohol porovnať ponuky. Skontroluj Wi-Fi alebo mobilné dáta a skús to znova.", "Skúsiť znova"});
        translations.put("hu", new String[]{"Nincs kapcsolat", "A 037 DRIVE-nak internet kell az ajánlatok összehasonlításához. Ellenőrizd a wifit vagy a mobiladatot, majd próbáld újra.", "Újrapróbálás"});
        translations.put("sl", new String[]{"Ni povezave", "037 DRIVE potrebuje internet za primerjavo ponudb. Preveri Wi-Fi ali mobilne podatke in poskusi znova.", "Poskusi znova"});
        translations.put("et", new String[]{"Ühendus puudub", "037 DRIVE vajab pakkumiste võrdlemiseks internetti. Kontrolli oma wifit või mobiilset andmesidet ja proovi siis uuesti.", "Proovi uuesti"});
        translations.put("lv", new String[]{"Nav savienojuma", "037 DRIVE ir vajadzīgs internets, lai salīdzinātu piedāvājumus. Pārbaudi savu Wi-Fi vai mobilos datus un mēģini vēlreiz.", "Mēģināt vēlreiz"});
        translations.put("lt", new String[]{"Nėra ryšio", "037 DRIVE reikia interneto, kad galėtų palyginti pasiūlymus. Patikrink Wi-Fi arba mobiliuosius duomenis ir bandyk dar kartą.", "Bandyti dar kartą"});
        translations.put("el", new String[]{"Δεν υπάρχει σύνδεση", "Το 037 DRIVE χρειάζεται internet για να συγκρίνει τις προσφορές. Έλεγξε το Wi-Fi ή τα δεδομένα κινητής και δοκίμασε ξανά.", "Δοκίμασε ξανά"});
        translations.put("hr", new String[]{"Nema veze", "037 DRIVE treba internet za usporedbu ponuda. Provjeri Wi-Fi ili mobilne podatke pa pokušaj ponovno.", "Pokušaj ponovno"});
        translations.put("mt", new String[]{"M'hemmx konnessjoni", "037 DRIVE għandu bżonn l-internet biex iqabbel l-offerti. Iċċekkja l-Wi-Fi jew id-data mobbli tiegħek, imbagħad erġa' pprova.", "Erġa' pprova"});
        translations.put("lb", new String[]{"Keng Verbindung", "037 DRIVE brauch Internet, fir d'Offeren ze vergläichen. Kontrolléier däin WLAN oder deng mobil Daten a probéier et dann nach eng Kéier.", "Nach eng Kéier probéieren"});
        translations.put("ro", new String[]{"Fără conexiune", "037 DRIVE are nevoie de internet ca să compare ofertele. Verifică Wi-Fi-ul sau datele mobile, apoi încearcă din nou.", "Încearcă din nou"});
        translations.put("bg", new String[]{"Няма връзка", "037 DRIVE се нуждае от интернет, за да сравнява офертите. Провери Wi-Fi или мобилните си данни и опитай отново.", "Опитай отново"});
        translations.put("uk", new String[]{"Немає підключення", "037 DRIVE потрібен інтернет, щоб порівняти пропозиції. Перевір Wi-Fi або мобільний інтернет і спробуй ще раз.", "Спробувати ще раз"});
        translations.put("tr", new String[]{"Bağlantı yok", "037 DRIVE, teklifleri karşılaştırmak için internete ihtiyaç duyar. Wi-Fi bağlantını veya mobil verini kontrol et, sonra tekrar dene.", "Tekrar dene"});
        translations.put("id", new String[]{"Tidak ada koneksi", "037 DRIVE butuh internet untuk membandingkan penawaran. Periksa Wi-Fi atau data selulermu, lalu coba lagi.", "Coba lagi"});
        // Scripts other than Latin are stored as ordinary Java string literals, so the source file
        // has to be compiled with an encoding that keeps these characters intact, such as UTF-8.
        translations.put("hi", new String[]{"इंटरनेट कनेक्शन नहीं", "037 DRIVE को ऑफ़र की तुलना करने के लिए इंटरनेट चाहिए। अपना Wi-Fi या मोबाइल डेटा जाँचें, फिर दोबारा कोशिश करें।", "फिर से कोशिश करें"});
        translations.put("zh", new String[]{"无网络连接", "037 DRIVE 需要联网才能比较报价。请检查你的 Wi-Fi 或移动数据，然后重试。", "重试"});
        translations.put("ja", new String[]{"インターネット未接続", "037 DRIVEでプランを比較するには、インターネット接続が必要です。Wi-Fiまたはモバイルデータを確認して、もう一度お試しください。", "再試行"});
        translations.put("ko", new String[]{"인터넷 연결 없음", "037 DRIVE는 상품을 비교하려면 인터넷이 필요해요. Wi-Fi나 모바일 데이터를 확인한 뒤 다시 시도해 주세요.", "다시 시도"});
        translations.put("ar", new String[]{"لا يوجد اتصال", "يحتاج 037 DRIVE إلى الإنترنت لمقارنة العروض. تحقّق من الواي فاي أو بيانات الجوال، ثم أعد المحاولة.", "أعد المحاولة"});
    }

    // Repli sur l'anglais, puis sur le français, si la langue n'est pas couverte.
    static String[] de(String language) {
        // Matching is exact and case-sensitive on the whole string: "it" returns the Italian set,
        // while "IT", "it-IT" or "pt_BR" find no key and go on to the fallback. A null argument is
        // also accepted, since HashMap allows looking up a null key and simply returns null here.
        String[] res = translations.get(language);
        // Example: de("sw") gets null from the map and returns the "en" array, whose first entry
        // is "No connection".
        if (res == null) res = translations.get("en");
        if (res == null) res = translations.get("fr");
        // The array returned is the one held in the map, not a copy, so a caller that writes into
        // it changes the text that every later lookup for that language returns.
        return res;
    }

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * lookup.
     */
    private Textes() {}
}
