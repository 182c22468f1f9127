/*
 * Drives the app's own activities under Robolectric, starting from the launcher. Each started
 * intent is checked and opened by hand with follow, because Robolectric does not start activities
 * by itself. Each test gets a fresh stubs.StockServer and stops it afterwards. Volley answers
 * arrive on the main looper, so awaitDialog and lookUp alternate idling the looper with real
 * sleeps. The tests read the preference files "Use" and those named after matricules to check what
 * the screens clear.
 */
package com.cyrivio.writesome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StockServer;

/** The app's jobs, from its launcher through its own screens to the stock server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockJobsTest {

    /**
     * Created anew for each test, so stocks starts empty every time.
     */
    private StockServer server;

    @Before
    public void startServer() throws Exception {
        // The constructor reads stubs/clients.csv and target/stub/server.p12, both relative to the
        // working directory, and binds port 443; if any of these fails, the test fails here.
        server = new StockServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void nonPermanentStockReachesTheServer() {
        Activity form = follow(launch(R.id.button_non_permanent), StockTemporaryActivity.class);
        String matricule = text(form, R.id.matricule_input);
        // The form fills in its own matricule: "OKPU" followed by one to three digits, such as
        // OKPU7. The test never types one.
        assertTrue(matricule.matches("OKPU\\d{1,3}"));
        type(form, R.id.name_input, "Jane Eko");
        type(form, R.id.contact_input, "677000111");
        type(form, R.id.id_input, "ID-7");
        type(form, R.id.residence_input, "Buea");
        fillStock(form);

        form.findViewById(R.id.button_add).performClick();

        assertEquals("Stocked Saved Successfully", awaitDialog());
        assertEquals(1, server.stocks.size());
        // stock() yields 11 typed pairs plus the 5 client pairs given here, 16 keys in all.
        // Equality of the maps therefore shows that the post carried exactly these fields, and no
        // residence.
        assertEquals(stock("category", "Non Permanent", "matricule", matricule, "name", "Jane Eko",
                "contact", "677000111", "idcard", "ID-7"), server.stocks.get(0));
        // After a successful save, Ok leads back to the launcher.
        pressOk(form, ChooseClientActivity.class);
    }

    @Test
    public void permanentClientStockReachesTheServerAndClearsTheClientFile() {
        Activity form = lookUp("OKPU101");
        int[] fields = {R.id.name_input, R.id.contact_input, R.id.id_input, R.id.matricule_input, R.id.residence_input};
        String[] shown = {"Amina Bello", "677100101", "ID-55001", "OKPU101", "Bamenda"};
        // All five fields show the client's values and are disabled; residence is locked because
        // "Bamenda" is not empty.
        for (int i = 0; i < fields.length; i++) {
            assertEquals(shown[i], text(form, fields[i]));
            assertFalse(form.findViewById(fields[i]).isEnabled());
        }
        fillStock(form);

        form.findViewById(R.id.button_add).performClick();

        assertEquals("Stocked Saved Successfully", awaitDialog());
        assertEquals(stock("category", "Permanent", "matricule", "OKPU101", "name", "Amina Bello",
                "contact", "677100101", "idcard", "ID-55001"), server.stocks.get(0));
        // After a successful post, the client's preference file is emptied.
        assertTrue(preferences("OKPU101").getAll().isEmpty());
    }

    @Test
    public void unknownMatriculeShowsTheServersMessageAndOpensNothing() {
        Activity lookup = follow(launch(R.id.button_permanent), GetClientFromDataBAseActivity.class);
        type(lookup, R.id.client_matricule_input, "OKPU999");
        lookup.findViewById(R.id.button_get_client).performClick();

        assertEquals("No client with that matricule", awaitDialog());
        // The plain-text answer fails JSON parsing, so no StockActivity intent is queued.
        assertNull(shadowOf(lookup).getNextStartedActivity());
    }

    @Test
    public void emptyNumberOfBagsIsNamedAndPostsNothing() {
        // The same checks run on both stock forms, each started directly without an intent.
        for (Class<? extends Activity> screen : new Class[] {StockActivity.class, StockTemporaryActivity.class}) {
            Activity form = Robolectric.setupActivity(screen);
            fillStock(form);
            // Overwrites the "12" that fillStock typed, so only the number of bags is missing.
            type(form, R.id.number_input, "");
            shadowOf(form).setCurrentFocus(null);

            form.findViewById(R.id.button_add).performClick();

            assertEquals("Please Enter Number of Bags", ((EditText) form.findViewById(R.id.number_input)).getError().toString());
            assertEquals("Please Enter Number of Bags", ShadowToast.getTextOfLatestToast());
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertTrue(server.stocks.isEmpty());
    }

    @Test
    public void nonPermanentStockWithTheServerDownShowsTheError() {
        Activity form = Robolectric.setupActivity(StockTemporaryActivity.class);
        for (int field : new int[] {R.id.name_input, R.id.contact_input, R.id.id_input, R.id.residence_input}) {
            type(form, field, "x");
        }
        fillStock(form);
        preferences("Use").edit().putString("usage", "OKPU101").commit();
        // With the server stopped, the connection fails and the error text, which contains
        // "Connect", is shown.
        server.stop();

        form.findViewById(R.id.button_add).performClick();

        assertTrue(awaitDialog().contains("Connect"));
        // Even the non-permanent form returns to the lookup screen after a failure, not to the
        // launcher.
        pressOk(form, GetClientFromDataBAseActivity.class);
        assertTrue(preferences("Use").getAll().isEmpty());
    }

    @Test
    public void permanentStockWithTheServerDownClearsTheFilesAndReturnsToTheLookup() {
        Activity form = lookUp("OKPU102");
        // Residence stays editable for OKPU102, which means its client record has an empty
        // residence, so no "useless" entry was saved.
        assertTrue(form.findViewById(R.id.residence_input).isEnabled());
        type(form, R.id.residence_input, "Limbe");
        fillStock(form);
        server.stop();

        form.findViewById(R.id.button_add).performClick();

        assertTrue(awaitDialog().contains("Connect"));
        pressOk(form, GetClientFromDataBAseActivity.class);
        assertTrue(preferences("Use").getAll().isEmpty());
        assertTrue(preferences("OKPU102").getAll().isEmpty());
    }

    /** From the launcher's "Permanent Clients", looks the client up and opens the stock form. */
    private Activity lookUp(String matricule) {
        Activity lookup = follow(launch(R.id.button_permanent), GetClientFromDataBAseActivity.class);
        type(lookup, R.id.client_matricule_input, matricule);
        lookup.findViewById(R.id.button_get_client).performClick();
        // Polls up to 400 rounds of at least 50 ms each, about 20 s. peekNextStartedActivity does
        // not consume the intent, so follow can still read it. If nothing starts, follow throws on
        // the null intent.
        for (int i = 0; i < 400 && shadowOf(lookup).peekNextStartedActivity() == null; i++) {
            idle();
        }
        return follow(lookup, StockActivity.class);
    }

    /** The stock's own fields, as a user types and picks them: Dry, Bush, 40 litres of fuel. */
    private void fillStock(Activity form) {
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(1);
        // Spinner position 1 and this radio button become "Dry", "Bush" and "Fuel Taken" in the
        // expected map.
        form.findViewById(R.id.radioFuel).performClick();
        type(form, R.id.number_input, "12");
        type(form, R.id.Humidity_input, "11");
        type(form, R.id.gross_input, "600");
        type(form, R.id.final_input, "550");
        type(form, R.id.location_input, "Kumba");
        type(form, R.id.driver_name_input, "Eric");
        type(form, R.id.vehicle_number_input, "SW 123");
        type(form, R.id.fuel_input, "40");
    }

    /** What the server should hold for fillStock's values and the given client's. */
    private static Map<String, String> stock(String... client) {
        Map<String, String> stock = new HashMap<>();
        String[] typed = {"product_status", "Dry", "bag_types", "Bush", "fuel", "Fuel Taken", "litres", "40",
                "number_of_bags", "12", "fuel_humidity", "11", "gross_weight", "600", "final_kilograms", "550",
                "location", "Kumba", "driver", "Eric", "vehicle", "SW 123"};
        // typed is applied first and client second, so a client pair would override a typed one
        // with the same key. Arrays must alternate key and value; an odd length throws
        // ArrayIndexOutOfBoundsException.
        for (String[] pairs : new String[][] {typed, client}) {
            for (int i = 0; i < pairs.length; i += 2) {
                stock.put(pairs[i], pairs[i + 1]);
            }
        }
        return stock;
    }

    private static Activity launch(int button) {
        Activity launcher = Robolectric.setupActivity(ChooseClientActivity.class);
        launcher.findViewById(button).performClick();
        return launcher;
    }

    private static Activity follow(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity consumes the intent, so each started screen can be followed only
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Building from the captured intent hands its extras to the new screen, as a real start
        // would.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types as a user does, so the field typed into holds the focus. */
    private static void type(Activity activity, int field, String text) {
        EditText editText = activity.findViewById(field);
        editText.setText(text);
        // Gives the field the focus, as a user's tap would, since the screens may look at the
        // focused view.
        shadowOf(activity).setCurrentFocus(editText);
    }

    private static String text(Activity activity, int field) {
        return ((EditText) activity.findViewById(field)).getText().toString();
    }

    /** Waits for the server's answer and returns the message of the dialog that replaces the progress dialog. */
    private static String awaitDialog() {
        for (int i = 0; i < 400; i++) {
            idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The first visible dialog that is not the progress dialog wins. The inner loop then
            // checks that no progress dialog is still showing, which proves the listener dismissed
            // it first.
            if (dialog != null && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                for (Dialog shown : ShadowDialog.getShownDialogs()) {
                    assertFalse(shown instanceof ProgressDialog && shown.isShowing());
                }
                // An AlertDialog shows its message in the view with id android.R.id.message.
                return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
            }
        }
        throw new AssertionError("no dialog after the progress dialog");
    }

    private static void pressOk(Activity activity, Class<? extends Activity> opens) {
        // button1 is the alert's positive ("Ok") button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Runs the click's posted work so the next activity has been started before follow checks
        // for it.
        idle();
        follow(activity, opens);
    }

    private static SharedPreferences preferences(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, including Volley's deliveries. The sleep gives
        // Volley's network threads time to finish between rounds.
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
