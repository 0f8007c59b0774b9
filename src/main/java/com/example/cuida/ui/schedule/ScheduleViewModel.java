/*
 * Holds the booking state as LiveData: the chosen date as a DD/MM/YYYY string, the chosen time,
 * the generated slot list and a save-success flag. Each new date queries that day's booked times
 * on a private single-thread executor and rebuilds 24 half-hour slots from 08:00 to 19:30, marking
 * the booked ones and the current choice. Because that executor runs tasks one at a time in
 * submission order, slot loads and saves never overlap, and onCleared shuts it down when the owner
 * goes away.
 */
package com.example.cuida.ui.schedule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.example.cuida.data.AppDatabase;
import com.example.cuida.data.dao.AppointmentDao;
import com.example.cuida.data.model.Appointment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ScheduleViewModel extends AndroidViewModel {

    // Dados que armazenamos
    private final MutableLiveData<String> selectedDate = new MutableLiveData<>();
    private final MutableLiveData<String> selectedTime = new MutableLiveData<>();
    private final MutableLiveData<List<TimeSlot>> timeSlots = new MutableLiveData<>();
    private final MutableLiveData<Boolean> saveSuccess = new MutableLiveData<>();

    // Acesso ao Banco de Dados
    private final AppointmentDao appointmentDao;
    /**
     * A single thread runs DAO calls in submission order, so after quick date changes the load for
     * the last date posts its slots last.
     */
    private final ExecutorService executorService;

    public ScheduleViewModel(@NonNull Application application) {
        super(application);
        AppDatabase db = AppDatabase.getDatabase(application);
        appointmentDao = db.appointmentDao();
        executorService = Executors.newSingleThreadExecutor();
    }

    // --- Setters (Ações do usuário) ---

    // Chamado quando o utilizador escolhe uma data no DatePicker
    public void setDate(int year, int month, int dayOfMonth) {
        // Formata a data para string (DD/MM/YYYY)
        String date = String.format("%02d/%02d/%04d", dayOfMonth, month + 1, year);
        // The month arrives zero-based and is formatted plus one, so year 7, month 2, day 9 gives
        // "09/03/0007".
        selectedDate.setValue(date);
        // The chosen time is kept across date changes; the load clears it only when it is booked
        // on the new date.
        loadTimeSlots(date); // Recarrega os horários para esta data
    }

    public LiveData<String> getSelectedDate() { return selectedDate; }

    // Chamado quando o utilizador escolhe um horário na lista
    public void setTime(String time) {
        selectedTime.setValue(time);

        List<TimeSlot> currentSlots = timeSlots.getValue();
        if (currentSlots != null) {
            for (TimeSlot slot : currentSlots) {
                // Exactly the slot whose time matches is marked and all others are unmarked,
                // changing the same objects in place.
                slot.setSelected(slot.getTime().equals(time));
            }
            // Reposting the same list makes observers redraw; setValue here requires a call from
            // the main thread.
            timeSlots.setValue(currentSlots);
        }
    }

    public LiveData<String> getSelectedTime() { return selectedTime; }

    public LiveData<List<TimeSlot>> getTimeSlots() { return timeSlots; }

    public LiveData<Boolean> getSaveSuccess() { return saveSuccess; }

    // --- Lógica Principal (O Cérebro) ---

    private void loadTimeSlots(String date) {
        executorService.execute(() -> {
            // 1. Vai à BD ver que horários já estão ocupados nesta data
            List<String> bookedTimes = appointmentDao.getBookedTimesForDate(date);
            // A kept time that is already booked on the new date is cleared; with no time chosen,
            // contains(null) is false for a list of time strings.
            if (bookedTimes.contains(selectedTime.getValue())) {
                selectedTime.postValue(null); // o horário escolhido já está ocupado nesta data
            }

            // 2. Gera a lista de horários do dia (ex: 08:00 às 20:00)
            List<TimeSlot> slots = generateTimeSlots(bookedTimes);

            // 3. Atualiza a lista na Tela
            timeSlots.postValue(slots);
        });
    }

    // Simula a geração de horários e marca os que estão bloqueados
    private List<TimeSlot> generateTimeSlots(List<String> bookedTimes) {
        List<TimeSlot> slots = new ArrayList<>();
        int startHour = 8;  // 08:00
        int endHour = 20;   // 20:00

        // Hours 8 through 19 each give a :00 and a :30 slot, so 12 × 2 = 24 slots, the last being
        // 19:30.
        for (int hour = startHour; hour < endHour; hour++) {
            // Horário :00
            String timeOnHour = String.format("%02d:00", hour);
            addSlot(slots, timeOnHour, bookedTimes);

            // Horário :30
            String timeHalf = String.format("%02d:30", hour);
            addSlot(slots, timeHalf, bookedTimes);
        }
        return slots;
    }

    private void addSlot(List<TimeSlot> slots, String time, List<String> bookedTimes) {
        // Matching is exact string equality, so booked times must be stored in the same
        // zero-padded form, for example "08:30".
        boolean isBooked = bookedTimes.contains(time);
        boolean isSelected = time.equals(selectedTime.getValue());
        slots.add(new TimeSlot(time, isBooked, isSelected));
    }

    // --- Salvar Agendamento ---
    public void confirmAppointment() {
        String date = selectedDate.getValue();
        String time = selectedTime.getValue();

        // Without both a date and a time, nothing is saved and saveSuccess is left unchanged.
        if (date == null || time == null) {
            return;
        }

        // The title is fixed; the date and time are the same strings the user selected.
        Appointment appointment = new Appointment("Consulta Geral", date, time, false);

        executorService.execute(() -> {
            // The insert and the success signal share one task, so success is posted only after
            // the insert returns without throwing.
            appointmentDao.insert(appointment);
            // postValue envia para a thread principal de forma segura
            saveSuccess.postValue(true);
        });
    }

    @Override
    protected void onCleared() {
        // shutdown lets queued tasks finish but rejects any new ones.
        executorService.shutdown();
    }
}
