/*
 * Shows and edits the signed-in user's profile. The email stored under user_email in the "prefs"
 * shared preferences selects the record, which loadUserData reads on the database executor and
 * then writes into the views on the UI thread. showEditDialog works on that same cached
 * currentUser, so it does nothing until the load has found a user. Saving writes the edited record
 * through the DAO, keeps the stored email in step and updates the visible fields at once, while
 * logout clears the preferences and returns to the login screen.
 */
package com.example.cuida.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.example.cuida.R;
import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.UserDao;
import com.example.cuida.data.model.User;
import com.example.cuida.databinding.FragmentProfileBinding;
import com.example.cuida.ui.auth.LoginActivity;

public class ProfileFragment extends Fragment {

    private FragmentProfileBinding binding;
    private UserDao userDao;
    /**
     * Set on a background thread by loadUserData and then read and changed on the UI thread by the
     * edit dialog; it stays null until a matching record has been found.
     */
    private User currentUser;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentProfileBinding.inflate(inflater, container, false);

        userDao = AppDatabase.getDatabase(requireContext()).userDao();
        loadUserData();

        // Editar Perfil
        binding.buttonEditProfile.setOnClickListener(v -> showEditDialog());

        // Logout
        binding.buttonLogout.setOnClickListener(v -> {
            // Clearing the whole "prefs" file removes user_email too, so no profile stays selected
            // after logout.
            getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().clear().apply();

            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivity(intent);
            // Finishing the host activity takes it off the back stack, so pressing back on the
            // login screen does not return to this profile.
            getActivity().finish();
        });

        return binding.getRoot();
    }

    private void loadUserData() {
        String email = requireContext()
                .getSharedPreferences("prefs", Context.MODE_PRIVATE)
                .getString("user_email", "");
        // The activity is captured here on the main thread because requireActivity throws once the
        // fragment is detached, which could happen before the background lookup ends.
        Activity activity = requireActivity();

        AppDatabase.databaseWriteExecutor.execute(() -> {
            currentUser = userDao.checkUser(email);

            if (currentUser != null) {
                activity.runOnUiThread(() -> {
                    // The lookup can finish after onDestroyView has nulled the binding, in which
                    // case the result is dropped instead of touching views that are gone.
                    if (binding == null) return;
                    binding.profileName.setText(currentUser.name);
                    binding.profileEmail.setText(currentUser.email);
                    binding.profileAge.setText(String.valueOf(currentUser.age));
                    // A record without a utente number shows "N/A".
                    binding.profileUtente.setText(currentUser.utenteNumber != null ? currentUser.utenteNumber : "N/A");
                });
            }
        });
    }

    private void showEditDialog() {
        // Tapping edit before loadUserData has found a user does nothing.
        if (currentUser == null) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = requireActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_edit_profile, null);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();

        EditText editName = dialogView.findViewById(R.id.edit_name);
        EditText editAge = dialogView.findViewById(R.id.edit_age);
        EditText editUtente = dialogView.findViewById(R.id.edit_utente);
        EditText editEmail = dialogView.findViewById(R.id.edit_email);
        EditText editPassword = dialogView.findViewById(R.id.edit_password);
        View btnSave = dialogView.findViewById(R.id.button_save);
        View btnCancel = dialogView.findViewById(R.id.button_cancel);

        // Preenche os campos atuais
        editName.setText(currentUser.name);
        editAge.setText(String.valueOf(currentUser.age));
        editUtente.setText(currentUser.utenteNumber);
        editEmail.setText(currentUser.email);
        editPassword.setText(currentUser.password); // Senha atual, oculta no campo

        btnSave.setOnClickListener(v -> {
            String newName = editName.getText().toString();
            String ageStr = editAge.getText().toString();
            String newUtente = editUtente.getText().toString();
            String newEmail = editEmail.getText().toString();
            String newPassword = editPassword.getText().toString();

            // Any empty field stops the save with a toast and leaves the dialog open.
            if (newName.isEmpty() || ageStr.isEmpty() || newUtente.isEmpty() || newEmail.isEmpty() || newPassword.isEmpty()) {
                Toast.makeText(getContext(), "Preencha todos os campos", Toast.LENGTH_SHORT).show();
                return;
            }
            int newAge;
            try {
                // For example "42" becomes 42, while "abc" or a number outside the int range
                // throws and the dialog stays open.
                newAge = Integer.parseInt(ageStr);
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Idade inválida", Toast.LENGTH_SHORT).show();
                return;
            }
            // Compared before currentUser.email is overwritten below; done after that assignment,
            // the check would always be false.
            boolean emailChanged = !newEmail.equals(currentUser.email);

            currentUser.name = newName;
            currentUser.age = newAge;
            currentUser.utenteNumber = newUtente;
            currentUser.email = newEmail;
            currentUser.password = newPassword;

            // The record is written on the database executor, so the fields, toast and dismissal
            // below happen without waiting for the write.
            AppDatabase.databaseWriteExecutor.execute(() -> {
                userDao.insert(currentUser);
            });

            // Keeping user_email in step makes the next loadUserData look the user up under the
            // new address.
            if (emailChanged) {
                getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE)
                        .edit()
                        .putString("user_email", newEmail)
                        .apply();
            }

            binding.profileName.setText(newName);
            binding.profileEmail.setText(newEmail);
            binding.profileAge.setText(String.valueOf(newAge));
            binding.profileUtente.setText(newUtente);

            Toast.makeText(getContext(), "Dados atualizados com sucesso!", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
