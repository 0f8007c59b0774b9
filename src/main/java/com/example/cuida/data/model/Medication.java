/*
 * One medication row; isTaken is stored as 0 or 1, which the isTaken = 0 filter in MedicationDao
 * relies on.
 */
package com.example.cuida.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "medications")
public class Medication {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;
    public String dosage;
    public String time; // HH:mm
    public String notes;
    public boolean isTaken;
}
