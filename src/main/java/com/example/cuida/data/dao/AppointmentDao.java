/*
 * Reads the times already booked on a date and stores new bookings.
 */
package com.example.cuida.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.example.cuida.data.model.Appointment;

import java.util.List;

@Dao
public interface AppointmentDao {

    /**
     * date is matched as exact text, so callers must pass the stored dd/MM/yyyy form.
     */
    @Query("SELECT time FROM appointments WHERE date = :date")
    List<String> getBookedTimesForDate(String date);

    @Insert
    void insert(Appointment appointment);
}
