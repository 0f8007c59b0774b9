/*
 * Hosts the medication list screen. It gets a MedicationViewModel scoped to this fragment, wires a
 * MedicationAdapter into the RecyclerView and observes the view model's medication list, so every
 * database change is pushed into the adapter. Checkbox changes flow the other way, from the
 * adapter callback to the view model's update, and the stored result comes back through the same
 * observer.
 */
package com.example.cuida.ui.medication;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.cuida.databinding.FragmentMedicationBinding;

public class MedicationFragment extends Fragment {

    private FragmentMedicationBinding binding;
    private MedicationViewModel medicationViewModel;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        medicationViewModel =
                new ViewModelProvider(this).get(MedicationViewModel.class);

        binding = FragmentMedicationBinding.inflate(inflater, container, false);

        // Setup do Adaptador
        MedicationAdapter adapter = new MedicationAdapter(medication -> {
            // Ao clicar para marcar como tomado, atualizamos no banco
            medicationViewModel.update(medication);
        });

        binding.recyclerMedication.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerMedication.setAdapter(adapter);

        // Observar alterações no banco de dados (Live Updates)
        medicationViewModel.getAllMedications().observe(getViewLifecycleOwner(), medications -> {
            // Observing with the view lifecycle owner stops delivery once the view is destroyed,
            // and a recreated view's new adapter receives the latest list as soon as it observes
            // again.
            adapter.setMedications(medications);
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the view tree be collected while the fragment instance itself
        // stays alive.
        binding = null;
    }
}
