/*
 * Lets the user pick a date and a half-hour time slot and book an appointment. The date picker and
 * the slot grid only report choices to ScheduleViewModel; the view model recomputes the slots for
 * each date, and the fragment redraws them through an observer. After Confirm, the view model's
 * save-success signal makes the fragment show a toast and pop back to the previous destination.
 * setupDatePicker pushes today's date into the view model, so slots load before the user touches
 * anything.
 */
package com.example.cuida.ui.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.R;

import java.util.Calendar;

public class ScheduleAppointmentFragment extends Fragment {

    private ScheduleViewModel scheduleViewModel;
    private DatePicker datePicker;
    private RecyclerView recyclerTimeSlots;
    private Button btnConfirm;
    private TimeSlotAdapter timeSlotAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_schedule_appointment, container, false);

        // Inicializa o ViewModel
        scheduleViewModel = new ViewModelProvider(this).get(ScheduleViewModel.class);

        // Encontra as Views
        datePicker = root.findViewById(R.id.datePicker);
        recyclerTimeSlots = root.findViewById(R.id.recycler_time_slots);
        btnConfirm = root.findViewById(R.id.btn_confirm_appointment);

        // setupRecyclerView must run before setupObservers because the slot observer writes to
        // timeSlotAdapter; the first load started here is posted later and still reaches the
        // observer, since LiveData hands its latest value to new observers.
        setupDatePicker();
        setupRecyclerView();

        setupObservers();

        // Configura ação do botão Confirmar
        btnConfirm.setOnClickListener(v -> {
            // The view model returns without saving when the date or time is missing, so Confirm
            // before choosing a slot does nothing visible.
            scheduleViewModel.confirmAppointment();
        });

        return root;
    }

    private void setupDatePicker() {
        Calendar today = Calendar.getInstance();

        // Calendar months are zero-based, and the listener passes the picker's zero-based month
        // straight through; setDate adds one when formatting.
        datePicker.init(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
                (view, year, monthOfYear, dayOfMonth) -> {
                    // Quando a data muda, avisa o ViewModel
                    scheduleViewModel.setDate(year, monthOfYear, dayOfMonth);
                });

        // Define a data inicial como hoje no ViewModel
        scheduleViewModel.setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

        // Impede selecionar datas passadas
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
    }

    private void setupRecyclerView() {
        timeSlotAdapter = new TimeSlotAdapter();

        timeSlotAdapter.setOnTimeSlotSelectedListener(time -> {
            scheduleViewModel.setTime(time);
        });

        // Four columns, so the 24 slots from 08:00 to 19:30 fill six rows.
        recyclerTimeSlots.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerTimeSlots.setAdapter(timeSlotAdapter);
    }

    private void setupObservers() {
        // Observa a lista de horários gerada pelo ViewModel
        scheduleViewModel.getTimeSlots().observe(getViewLifecycleOwner(), slots -> {
            timeSlotAdapter.setTimeSlots(slots);
        });

        // Observa sucesso no salvamento para fechar a tela
        scheduleViewModel.getSaveSuccess().observe(getViewLifecycleOwner(), success -> {
            if (success) {
                Toast.makeText(getContext(), "Consulta agendada com sucesso!", Toast.LENGTH_SHORT).show();

                // Volta para a tela anterior
                NavController navController = Navigation.findNavController(getView());
                // Popping this fragment off the back stack also clears its fragment-scoped
                // ScheduleViewModel, which shuts down that view model's executor.
                navController.popBackStack();
            }
        });
    }
}
