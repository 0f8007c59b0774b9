/*
 * Checks that the app's launcher activity is the login screen, and holds describe, the text dump
 * of a view tree that CuidaTest also uses to read screens.
 */
package com.example.cuida;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cuida.ui.auth.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The start: opens the manifest's launcher activity as Android would and prints what its screen shows.
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsLoginScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest declares no launcher activity, which would fail on the next line.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loaded by name so the test follows whatever the manifest names; asSubclass throws if
        // that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();

        String screen = describe(activity.getWindow().getDecorView());
        System.out.println(screen);
        assertEquals(LoginActivity.class, launcher);
        assertTrue(screen.contains("Button: Entrar") && screen.contains("Button: Criar conta"));
    }

    /**
     * Depth-first walk that writes one "ClassName: text [hint]" line per visible TextView, in
     * child order; containers add no line themselves and other views are skipped. Buttons and
     * EditTexts count because they extend TextView, which gives lines such as "Button: Entrar".
     */
    static String describe(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(describe(((ViewGroup) view).getChildAt(i)));
            }
        } else if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            out.append(view.getClass().getSimpleName()).append(": ").append(text.getText())
                    .append(text.getHint() != null ? " [" + text.getHint() + "]" : "").append('\n');
        }
        return out.toString();
    }
}
