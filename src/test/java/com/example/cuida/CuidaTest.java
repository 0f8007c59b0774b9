/*
 * Robolectric tests that drive the real screens and database end to end: login and registration,
 * ticking medications, editing the profile and booking a slot. Each test starts from a freshly
 * built AppDatabase. The helpers click views, poll with await while advancing the paused main
 * looper, and read the database through the app's own executor so that Room's main-thread check is
 * met.
 */
package com.example.cuida;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.model.User;
import com.example.cuida.ui.auth.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CuidaTest {

    private static final String MAIN = MainActivity.class.getName();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The preferences file that LoginActivity writes user_email into, read here to check logins
     * and profile edits.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    private AppDatabase db;

    @Before
    public void freshDatabase() throws Exception {
        // The shared instance outlives Robolectric's application
        Field instance = AppDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        if (instance.get(null) != null) ((AppDatabase) instance.get(null)).close();
        instance.set(null, null);
        db = AppDatabase.getDatabase(context);
    }

    @Test
    public void loginCreatesAccountRefusesBadInputAndLogsInAgain() throws Exception {
        // A new account logs straight in, so the started activity is MainActivity.
        assertEquals(MAIN, login("ana@mail.pt", "segredo", true));
        // Cleared so the last assertion proves that the later login wrote user_email again.
        prefs.edit().clear().apply();

        // Empty fields stop before the database is touched, so nothing starts and login returns
        // null.
        assertNull(login("", "segredo", false));
        assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast());
        assertNull(login("ana@mail.pt", "errada", false));
        assertEquals("Email ou palavra-passe incorretos", ShadowToast.getTextOfLatestToast());

        assertEquals(MAIN, login("ana@mail.pt", "segredo", false));
        assertEquals("ana@mail.pt", prefs.getString("user_email", null));
    }

    @Test
    public void medicationListTicksTakenAndKeepsIt() throws Exception {
        // Raw SQL is used because MedicationDao has no insert; the 20:00 row goes in first, so the
        // list below shows ORDER BY time at work, with the 08:00 row on top.
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO medications (name, dosage, time, notes, isTaken) VALUES "
                + "('Ben-u-ron', '1 g', '20:00', 'Depois do jantar', 0), ('Brufen', '400 mg', '08:00', 'Em jejum', 0)");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recycler_medication);
        await(() -> list.getChildCount() == 2);
        assertEquals("Brufen 400 mg 08:00 Em jejum Tomado", texts(list.getChildAt(0)));
        assertEquals("Ben-u-ron 1 g 20:00 Depois do jantar Tomado", texts(list.getChildAt(1)));
        // Ticking the first row's checkbox must reach the database, since the list is rebuilt from
        // it below.
        list.getChildAt(0).findViewById(R.id.checkbox_taken).performClick();

        // Going to another destination and back recreates the medication list from the stored
        // rows.
        open(main, R.id.button_schedule);
        open(main, R.id.button_medication);
        RecyclerView reopened = main.findViewById(R.id.recycler_medication);
        await(() -> reopened.getChildCount() == 2);
        assertTrue(((CheckBox) reopened.getChildAt(0).findViewById(R.id.checkbox_taken)).isChecked());
    }

    @Test
    public void profileShowsEditsAndLogsOut() throws Exception {
        login("rui@mail.pt", "1234", true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The account's id is kept to check later that editing overwrote this same row.
        int id = onDb(() -> db.userDao().checkUser("rui@mail.pt")).id;
        // Leaving the profile before its lookup ends
        CountDownLatch busy = new CountDownLatch(1);
        // The pool has four threads, so these four tasks hold every one until countDown, and the
        // profile's lookup waits in the queue.
        for (int i = 0; i < 4; i++) AppDatabase.databaseWriteExecutor.submit(() -> busy.await(5, TimeUnit.SECONDS));
        open(main, R.id.button_profile);
        open(main, R.id.button_medication);
        busy.countDown();
        // The sleep lets the late lookup finish after its fragment is gone; the reopened profile
        // must still show the data.
        Thread.sleep(100);
        open(main, R.id.button_profile);
        // The account was made with only an email and a password, so the name shows empty, the age
        // shows 0 and profileUtente shows N/A.
        await(() -> texts(main.findViewById(R.id.nav_host)).startsWith("rui@mail.pt 0 N/A"));

        main.findViewById(R.id.button_edit_profile).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.edit_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        ((TextView) dialog.findViewById(R.id.edit_name)).setText("Rui Costa");
        ((TextView) dialog.findViewById(R.id.edit_age)).setText("71");
        // With only name and age filled in, saving is refused with a toast and the dialog stays
        // open.
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("Preencha todos os campos", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((TextView) dialog.findViewById(R.id.edit_utente)).setText("123456789");
        ((TextView) dialog.findViewById(R.id.edit_email)).setText("rui.costa@mail.pt");
        // Once every field has a value, saving closes the dialog, refreshes the profile and moves
        // user_email to the new address.
        dialog.findViewById(R.id.button_save).performClick();
        assertEquals("Dados atualizados com sucesso!", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertTrue(texts(main.findViewById(R.id.nav_host)).startsWith("Rui Costa rui.costa@mail.pt 71 123456789"));
        assertEquals("rui.costa@mail.pt", prefs.getString("user_email", null));
        // The database is polled because the write is asynchronous; the same id shows the old row
        // was replaced, not a second account added.
        await(() -> {
            User saved = onDb(() -> db.userDao().checkUser("rui.costa@mail.pt"));
            return saved != null && saved.id == id && saved.name.equals("Rui Costa") && saved.age == 71;
        });

        main.findViewById(R.id.button_edit_profile).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Logout must empty the preferences, start LoginActivity and finish this activity.
        main.findViewById(R.id.button_logout).performClick();
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void scheduleBooksFreeSlotAndMarksItBooked() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open(main, R.id.button_schedule);
        RecyclerView slots = main.findViewById(R.id.recycler_time_slots);
        // Waits for the full list of 24 slots and for at least one row to be laid out.
        await(() -> slots.getAdapter().getItemCount() == 24 && slots.getChildCount() > 0);
        assertEquals("08:00", texts(slots.getChildAt(0)));

        // Index 1 is 08:30, the slot the database check below expects.
        slots.getChildAt(1).performClick();
        await(() -> shows(slots.getChildAt(1), R.color.slot_selected));
        main.findViewById(R.id.btn_confirm_appointment).performClick();
        await(() -> "Consulta agendada com sucesso!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.id.medicationFragment, Navigation.findNavController(main, R.id.nav_host).getCurrentDestination().getId());

        Calendar day = Calendar.getInstance();
        // Built the way dates are stored: Calendar months start at 0, hence the + 1, and day and
        // month are zero-padded to dd/MM/yyyy.
        String today = String.format("%02d/%02d/%04d", day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH) + 1, day.get(Calendar.YEAR));
        assertEquals(List.of("08:30"), onDb(() -> db.appointmentDao().getBookedTimesForDate(today)));

        open(main, R.id.button_schedule);
        RecyclerView again = main.findViewById(R.id.recycler_time_slots);
        // The reopened schedule loads today's bookings, so 08:30 now shows as booked.
        await(() -> again.getChildCount() > 0 && shows(again.getChildAt(1), R.color.slot_booked));
        DatePicker picker = main.findViewById(R.id.datePicker);
        // Moving to the next day must reload the bookings for that date, where 08:30 is free, and
        // tapping it selects it there.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH) + 1);
        await(() -> shows(again.getChildAt(1), R.color.slot_free));
        again.getChildAt(1).performClick();

        // Back to today: neither the time kept nor a tap books 08:30 again
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        await(() -> shows(again.getChildAt(1), R.color.slot_booked));
        again.getChildAt(1).performClick();
        // The sleep gives any insert this confirm might start time to land before the rows are
        // counted.
        main.findViewById(R.id.btn_confirm_appointment).performClick();
        Thread.sleep(100);
        assertEquals(1, onDb(() -> db.appointmentDao().getBookedTimesForDate(today)).size());
    }

    // Fills the login screen and presses Criar conta or Entrar; returns the activity it starts, or null
    private String login(String email, String password, boolean createAccount) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.edit_email)).setText(email);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        // Counted before the click so that a toast from an earlier step is not mistaken for this
        // one.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(createAccount ? R.id.button_register : R.id.button_login).performClick();
        // Done when either path ends: success finishes the screen, and failure shows a toast.
        await(() -> login.isFinishing() || ShadowToast.shownToastCount() > toasts);
        Intent started = shadowOf(login).getNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private static void open(Activity main, int button) {
        main.findViewById(button).performClick();
        // Idling the main looper lets the navigation and fragment transactions complete before the
        // caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shows(View slot, int color) {
        // Assumes setBackgroundResource with a colour gives a ColorDrawable, and compares it with
        // the colour resolved from the app's resources.
        return ((ColorDrawable) slot.getBackground()).getColor() == context.getColor(color);
    }

    // The texts a view shows, joined by spaces
    private static String texts(View view) {
        // Strips each "ClassName: " prefix and any bracketed hint, then collapses whitespace, so
        // "TextView: 08:00\n" becomes "08:00".
        return StartTest.describe(view).replaceAll("\\w+: |\\[.*]", "").replaceAll("\\s+", " ").trim();
    }

    private static <T> T onDb(Callable<T> query) throws Exception {
        // Runs on the app's executor because Room rejects main-thread queries; get blocks until
        // the query ends and rethrows any failure, wrapped.
        return AppDatabase.databaseWriteExecutor.submit(query).get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of a 10 ms real sleep plus 20 ms of looper time, so that background
        // results and the main-thread posts they make both get a chance to run.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // Checked once more so that a condition still false after the last round fails the test.
        assertTrue(done.call());
    }
}
