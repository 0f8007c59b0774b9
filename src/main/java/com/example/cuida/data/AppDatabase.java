/*
 * Builds and hands out one process-wide Room database with the medications, users and appointments
 * tables. Callers get DAOs from getDatabase and run blocking queries on databaseWriteExecutor, a
 * shared pool of four threads that both the screens and the tests use.
 */
package com.example.cuida.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.example.cuida.data.dao.AppointmentDao;
import com.example.cuida.data.dao.MedicationDao;
import com.example.cuida.data.dao.UserDao;
import com.example.cuida.data.model.Appointment;
import com.example.cuida.data.model.Medication;
import com.example.cuida.data.model.User;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {Medication.class, User.class, Appointment.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract MedicationDao medicationDao();

    public abstract UserDao userDao();

    public abstract AppointmentDao appointmentDao();

    private static AppDatabase INSTANCE;

    // Escritas e leituras fora da thread principal
    public static final ExecutorService databaseWriteExecutor = Executors.newFixedThreadPool(4);

    // synchronized keeps two threads from each building an instance, and the application context
    // stops the singleton from holding an activity.
    public static synchronized AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "cuida_database").build();
        }
        return INSTANCE;
    }
}
