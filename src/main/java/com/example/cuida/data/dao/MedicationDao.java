/*
 * Lists medications and marks doses as taken; both queries return LiveData, so observers refresh
 * after each update.
 */
package com.example.cuida.data.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

import com.example.cuida.data.model.Medication;

import java.util.List;

@Dao
public interface MedicationDao {

    /**
     * time is HH:mm text, so string order matches clock order only because hours are zero-padded:
     * "08:00" sorts before "20:00".
     */
    @Query("SELECT * FROM medications ORDER BY time")
    LiveData<List<Medication>> getAllMedications();

    // A próxima medicação ainda por tomar
    @Query("SELECT * FROM medications WHERE isTaken = 0 ORDER BY time LIMIT 1")
    LiveData<Medication> getNextMedication();

    @Update
    void update(Medication medication);
}
