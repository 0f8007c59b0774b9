/*
 * One booked appointment row; date and time are kept as text in the noted formats, which is the
 * form AppointmentDao matches against.
 */
package com.example.cuida.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "appointments")
public class Appointment {

    /**
     * The constructor leaves it at 0, so Room assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;

    public String type;
    public String date; // dd/MM/yyyy
    public String time; // HH:mm
    public boolean isCompleted;

    public Appointment(String type, String date, String time, boolean isCompleted) {
        this.type = type;
        this.date = date;
        this.time = time;
        this.isCompleted = isCompleted;
    }
}
