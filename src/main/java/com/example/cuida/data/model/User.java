/*
 * One account row; login finds it by email, while REPLACE inserts match on id, so edits keep the
 * same row.
 */
package com.example.cuida.data.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "users")
public class User {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String name;
    public String email;
    public int age;
    public String utenteNumber;
    public String password;
}
