/*
 * Opens MainActivity for a user whose grants are set on the test server. Each test switches menu
 * sections and checks each list's titles, lock icons and expiry banners, then the dialog or intent
 * a row tap leads to. A dialog is found by its id as tag in the current list fragment's child
 * fragment manager. Starts are read from the shadow activity, and each is consumed as it is
 * checked.
 */
package com.lorrolio.apps.igub2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static quizservice.Grants.grantPayment;
import static quizservice.Grants.grantPremium;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.lorrolio.apps.igub2.activities.CollapsingTopicsActivity;
import com.lorrolio.apps.igub2.activities.MainActivity;
import com.lorrolio.apps.igub2.objects.Module;
import com.lorrolio.apps.igub2.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Locale;

import io.paperdb.Paper;

/** The module menus, a module tap's purchase checks, my modules and payments (issue 9). */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest extends WithServer {

    /**
     * One day is 86,400,000 ms. The long suffix matters because 30 * DAY, about 2.59e9, would
     * overflow an int.
     */
    private static final long DAY = 24 * 3600_000L;

    @Test
    public void eachMenuShowsItsKindOfModulesLockedOrOpenWithTheExpiryBanner() {
        String user = signIn("modules-menus@example.com");
        // Module 20 is granted for 3 days and module 30 for 30 days.
        grantPayment(server, user, 20, 3);
        grantPayment(server, user, 30, 30);
        MainActivity main = open(user);

        RecyclerView tests = loaded(main);
        assertEquals(Arrays.asList("Examen oficial 2022", "Temario general", "Legislación policial",
                "Plus: casos prácticos", "Test de prueba"), titles(tests));
        assertFalse(locked(rowWith(tests, "Examen oficial 2022")));
        assertTrue(locked(rowWith(tests, "Temario general")));
        // The offer icon shows on a locked module that has an offer.
        assertEquals(View.VISIBLE, rowWith(tests, "Temario general").findViewById(R.id.icon_offer).getVisibility());
        assertTrue(locked(rowWith(tests, "Plus: casos prácticos")));
        // Paid for three more days: open, with the banner.
        View paid = rowWith(tests, "Legislación policial");
        assertFalse(locked(paid));
        assertEquals(View.VISIBLE, paid.findViewById(R.id.content_cad).getVisibility());
        // With three days granted, the banner reads "2" days.
        assertEquals(String.format(main.getString(R.string.caduca_dias), "2"), ((TextView) paid.findViewById(R.id.title_2)).getText().toString());

        select(main, R.string.main_section_books);
        RecyclerView books = loaded(main);
        assertEquals(Arrays.asList("Manual del aspirante", "Guía rápida"), titles(books));
        // Paid for a month: open, no banner yet.
        assertFalse(locked(rowWith(books, "Manual del aspirante")));
        // A 30-day grant is open, but its expiry banner stays hidden.
        assertEquals(View.GONE, rowWith(books, "Manual del aspirante").findViewById(R.id.content_cad).getVisibility());

        select(main, R.string.main_section_audiobooks);
        assertEquals(Arrays.asList("Audiolibro: la Constitución", "Audiolibro: el Estatuto (muestra)"), titles(loaded(main)));
        select(main, R.string.main_section_podcasts);
        assertEquals(Arrays.asList("Podcast semanal", "Podcast: técnicas de estudio"), titles(loaded(main)));
        select(main, R.string.main_section_videos);
        assertEquals(Arrays.asList("Vídeos: pruebas físicas", "Vídeos: la entrevista", "Vídeos: intervención (beta)"), titles(loaded(main)));
    }

    @Test
    public void unpaidModulesAskToBuyAndThePreviewsBuyAnswerOpensThePaymentPage() {
        String user = signIn("modules-unpaid@example.com");
        MainActivity main = open(user);
        RecyclerView tests = loaded(main);

        // This module opens its lists without any payment, as code 24 for module 7.
        tap(tests, "Examen oficial 2022");
        assertLists(nextStarted(main), 24, 7);

        tap(tests, "Legislación policial");
        // The buy dialog "15" only asks. Nothing is started until its yes is pressed.
        DialogFragment buy = dialog(main, "15");
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        press(buy, DialogInterface.BUTTON_POSITIVE);
        Intent preview = nextStarted(main);
        assertLists(preview, 25, 20);
        // The preview's buy result is fed back to main. Main answers by opening the payment page
        // for module 20 with this user's address.
        CollapsingTopicsActivity topics = Robolectric.buildActivity(CollapsingTopicsActivity.class, preview).setup().get();
        topics.findViewById(R.id.buy).performClick();
        ShadowActivity shadow = shadowOf(topics);
        shadowOf(main).receiveResult(preview, shadow.getResultCode(), shadow.getResultIntent());
        assertEquals("https://quizservice.example/pagos?app=imossos&module=20&email=modules-unpaid@example.com",
                browser(main).getData().toString());

        tap(tests, "Temario general");
        assertEquals("Oferta: 3 meses de temario al 50%", message(dialog(main, "13")));
        tap(tests, "Plus: casos prácticos");
        // Dialog "4" appears, and no lists open after it.
        dialog(main, "4");
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        select(main, R.string.main_section_audiobooks);
        tap(loaded(main), "Audiolibro: la Constitución");
        press(dialog(main, "15"), DialogInterface.BUTTON_POSITIVE);
        // An audiobook's yes opens the media preview, code 34, for module 40.
        assertLists(nextStarted(main), 34, 40);

        select(main, R.string.main_section_videos);
        tap(loaded(main), "Vídeos: intervención (beta)");
        // Dialog "85" appears, and no lists open after it.
        dialog(main, "85");
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void paidModulesOpenTheirListsAndExpiringOnesOfferRenewal() {
        String user = signIn("modules-paid@example.com");
        grantPayment(server, user, 13, 2);
        grantPayment(server, user, 20, 2);
        grantPayment(server, user, 51, 30);
        grantPayment(server, user, 62, 30);
        // With these grants, Plus opens its lists directly as code 24 for module 21.
        grantPremium(server, user);
        MainActivity main = open(user);
        RecyclerView tests = loaded(main);

        tap(tests, "Plus: casos prácticos");
        assertLists(nextStarted(main), 24, 21);

        // Expiring in two days: renewal first (86 with the offer); no still opens the topics.
        tap(tests, "Temario general");
        // Dialog "86" offers renewal because the grant expires in two days. Its no still opens the
        // topics of module 13.
        press(dialog(main, "86"), DialogInterface.BUTTON_NEGATIVE);
        assertLists(nextStarted(main), 24, 13);

        // 81 without an offer; its yes opens Remote Config's payment page when p_mode says so.
        Paper.book().write("p_mode", "1");
        // When p_mode is "1", the yes formats p_url with 1, the module id 20 and the user's
        // Firebase ID token, in that order.
        Paper.book().write("p_url", "https://pagos.example/%1$d/%2$d/%3$s");
        tap(tests, "Legislación policial");
        press(dialog(main, "81"), DialogInterface.BUTTON_POSITIVE);
        // getIdToken(true) returns the same token the app put into the URL.
        String token = FirebaseAuth.getInstance().getCurrentUser().getIdToken(true).getResult().getToken();
        assertEquals("https://pagos.example/1/20/" + token, browser(main).getData().toString());

        select(main, R.string.main_section_podcasts);
        tap(loaded(main), "Podcast: técnicas de estudio");
        assertLists(nextStarted(main), 33, 51);

        select(main, R.string.main_section_videos);
        tap(loaded(main), "Vídeos: intervención (beta)");
        // Dialog "84" appears even though module 62 is granted for 30 days. Its yes opens the
        // lists, code 33 for module 62.
        press(dialog(main, "84"), DialogInterface.BUTTON_POSITIVE);
        assertLists(nextStarted(main), 33, 62);
    }

    @Test
    public void myModulesOfferRenewalAndPaymentsShowPriceDatesAndValidity() {
        String user = signIn("modules-mine@example.com");
        // The time is taken before the grants, so the expected dates below are computed from it.
        long before = System.currentTimeMillis();
        grantPayment(server, user, 13, 30);
        // A grant of -5 days is a payment that expired five days ago.
        grantPayment(server, user, 20, -5);
        MainActivity main = open(user);

        select(main, R.string.main_section_my_modules);
        RecyclerView mine = loaded(main);
        // My modules shows every name in capitals.
        assertEquals(Arrays.asList("EXAMEN OFICIAL 2022", "TEMARIO GENERAL", "TEST DE PRUEBA", "GUÍA RÁPIDA",
                "AUDIOLIBRO: EL ESTATUTO (MUESTRA)", "PODCAST SEMANAL", "VÍDEOS: PRUEBAS FÍSICAS"), texts(mine, R.id.name));
        assertEquals(main.getString(R.string.normal_module), text(rowWith(mine, "EXAMEN OFICIAL 2022"), R.id.obs));
        // The granted module shows off_module with its expiry date, 30 days after before.
        assertEquals(main.getString(R.string.off_module, Utils.format_3.format(before + 30 * DAY)), text(rowWith(mine, "TEMARIO GENERAL"), R.id.obs));
        tap(mine, "TEMARIO GENERAL");
        // Dialog "14" is shown for the granted module, and its yes opens the payment page for
        // module 13.
        press(dialog(main, "14"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://quizservice.example/pagos?app=imossos&module=13&email=modules-mine@example.com",
                browser(main).getData().toString());

        select(main, R.string.main_section_payments);
        RecyclerView payments = loaded(main);
        assertEquals(2, payments.getAdapter().getItemCount());
        View expired = rowWith(payments, "LEGISLACIÓN POLICIAL");
        View valid = rowWith(payments, "TEMARIO GENERAL");
        // Prices use the default locale, two decimals and a euro sign.
        assertEquals(String.format(Locale.getDefault(), "%1$.2f \u20ac", 19.99f), text(expired, R.id.price));
        assertEquals(String.format(Locale.getDefault(), "%1$.2f \u20ac", 29.99f), text(valid, R.id.price));
        String created = Utils.format_4.format(before);
        // Both payments were created at before. The expired one reads expirado with an end date
        // five days earlier, and the valid one reads valido with an end date 30 days later.
        assertEquals(main.getString(R.string.expirado, created, Utils.format_5.format(before - 5 * DAY)), text(expired, R.id.obs));
        assertEquals(main.getString(R.string.valido, created, Utils.format_5.format(before + 30 * DAY)), text(valid, R.id.obs));
        // The text is red when the payment has expired and green when it is valid.
        assertEquals(ContextCompat.getColor(main, R.color.red), ((TextView) expired.findViewById(R.id.obs)).getCurrentTextColor());
        assertEquals(ContextCompat.getColor(main, R.color.green), ((TextView) valid.findViewById(R.id.obs)).getCurrentTextColor());
    }

    @Test
    public void aModuleBuiltFromAllItsFieldsKeepsItsAudiobookFlag() {
        // Built from all eighteen fields, the module keeps audiobook at 1.
        assertEquals(1, new Module(7, 0, 0, 3, 1, 0, "m7", "Audiolibro", "", "9.99", 0, 1, null, null, 0, null, 0, 0).audiobook);
    }

    // ---------------------------------------------------------------------------------------

    /** The lists a module tap opened: CollapsingTopicsActivity with that from and module. */
    private static void assertLists(Intent intent, int from, int module) {
        assertEquals(CollapsingTopicsActivity.class.getName(), intent.getComponent().getClassName());
        // A missing from extra reads as 0, which fails against any expected code.
        assertEquals(from, intent.getIntExtra("from", 0));
        assertEquals(module, ((Module) intent.getSerializableExtra("module")).id);
    }

    private static Intent browser(Activity main) {
        Intent intent = nextStarted(main);
        // The payment page is opened as an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    private static void tap(RecyclerView list, String text) {
        // performClick and an idle run the row's tap handling and the dialog or start it leads to.
        rowWith(list, text).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean locked(View row) {
        // A row is locked when its lock icon is visible.
        return row.findViewById(R.id.locked).getVisibility() == View.VISIBLE;
    }

    /** A FRAG_LIST dialog, shown with its id as tag in the list's child fragment manager. */
    private static DialogFragment dialog(MainActivity main, String id) {
        // Dialogs are found by their id as tag in the current list fragment's child fragment
        // manager.
        return waitForDialog(current(main).getChildFragmentManager(), id);
    }

    private static String message(DialogFragment dialog) {
        // The text is read from the platform's android.R.id.message view inside the dialog.
        return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
