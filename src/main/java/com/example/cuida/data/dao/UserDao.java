/*
 * Finds an account by email and saves new or edited accounts.
 */
package com.example.cuida.data.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.example.cuida.data.model.User;

@Dao
public interface UserDao {

    /**
     * Returns null when no email matches; = compares text case-sensitively in SQLite by default.
     */
    @Query("SELECT * FROM users WHERE email = :email LIMIT 1")
    User checkUser(String email);

    // Substitui o utilizador com o mesmo id (edição do perfil)
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User user);
}
