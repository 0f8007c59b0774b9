/*
 * Signs a user in, or registers a new account, then opens MainActivity. Both buttons call submit,
 * which checks for empty fields on the UI thread. It then runs the lookup and any insert on the
 * database executor, and posts back with runOnUiThread either to show an error toast or to store
 * the email and finish.
 */
package com.example.cuida.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.example.cuida.MainActivity;
import com.example.cuida.R;
import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.UserDao;
import com.example.cuida.data.model.User;

public class LoginActivity extends Activity {

    private EditText editEmail;
    private EditText editPassword;
    private UserDao userDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        editEmail = findViewById(R.id.edit_email);
        editPassword = findViewById(R.id.edit_password);
        userDao = AppDatabase.getDatabase(this).userDao();

        findViewById(R.id.button_login).setOnClickListener(v -> submit(false));
        findViewById(R.id.button_register).setOnClickListener(v -> submit(true));
    }

    // Entrar, ou criar a conta e entrar
    private void submit(boolean createAccount) {
        String email = editEmail.getText().toString();
        String password = editPassword.getText().toString();

        if (email.isEmpty() || password.isEmpty()) {
            Toast.makeText(this, "Preencha todos os campos", Toast.LENGTH_SHORT).show();
            return;
        }

        // Room rejects queries on the main thread, so this block does only database work and
        // leaves all view work to runOnUiThread.
        AppDatabase.databaseWriteExecutor.execute(() -> {
            User user = userDao.checkUser(email);
            String error = null;

            // Registering never checks the password: a known email is refused, otherwise a user
            // with only an email and a password is saved and the flow goes on as a login.
            if (createAccount) {
                if (user != null) {
                    error = "Este email já está registado";
                } else {
                    user = new User();
                    user.email = email;
                    user.password = password;
                    userDao.insert(user);
                }
            } else if (user == null || !password.equals(user.password)) {
                error = "Email ou palavra-passe incorretos";
            }

            // error is reassigned above, so this final copy is what the lambda can capture.
            String message = error;
            runOnUiThread(() -> {
                if (message != null) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only a successful path reaches this point; finish removes this screen so that
                // back does not return to it.
                getSharedPreferences("prefs", MODE_PRIVATE).edit().putString("user_email", email).apply();
                startActivity(new Intent(this, MainActivity.class));
                finish();
            });
        });
    }
}
