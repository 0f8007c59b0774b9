/*
 * Shows the main screen and moves between the medication, appointment scheduling and profile
 * destinations; all three buttons drive the single NavController owned by the nav_host fragment.
 */
package com.example.cuida;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // This lookup has to come after setContentView, because nav_host only exists once
        // activity_main is inflated.
        NavController navController = ((NavHostFragment) getSupportFragmentManager()
                .findFragmentById(R.id.nav_host)).getNavController();

        findViewById(R.id.button_medication).setOnClickListener(v -> navController.navigate(R.id.medicationFragment));
        findViewById(R.id.button_schedule).setOnClickListener(v -> navController.navigate(R.id.scheduleAppointmentFragment));
        findViewById(R.id.button_profile).setOnClickListener(v -> navController.navigate(R.id.profileFragment));
    }
}
