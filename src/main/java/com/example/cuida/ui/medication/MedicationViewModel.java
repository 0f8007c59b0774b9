/*
 * Exposes the medication queries of the database's DAO as LiveData, fetched once in the
 * constructor so every observer of this view model shares the same streams. Updates are sent to
 * the database's shared write executor so the write does not run on the main thread.
 */
package com.example.cuida.ui.medication;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.MedicationDao;
import com.example.cuida.data.model.Medication;

import java.util.List;

public class MedicationViewModel extends AndroidViewModel {

    private final LiveData<List<Medication>> allMedications;
    private final LiveData<Medication> nextMedication;

    public MedicationViewModel(@NonNull Application application) {
        super(application);
        AppDatabase db = AppDatabase.getDatabase(application);
        MedicationDao medicationDao = db.medicationDao();
        this.allMedications = medicationDao.getAllMedications();
        this.nextMedication = medicationDao.getNextMedication();
    }

    public LiveData<List<Medication>> getAllMedications() {
        return allMedications;
    }

    public LiveData<Medication> getNextMedication() {
        return nextMedication;
    }

    // Método útil para atualizar (ex: marcar como tomado)
    public void update(Medication medication) {
        // The update runs later on AppDatabase's write executor and returns nothing; its effect
        // reaches the screen only through the LiveData from getAllMedications.
        AppDatabase.databaseWriteExecutor.execute(() -> {
            AppDatabase.getDatabase(getApplication()).medicationDao().update(medication);
        });
    }
}
