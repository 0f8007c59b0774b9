/*
 * Shows a list of medications in a RecyclerView, one inflated row per entry with name, dosage,
 * time, notes and a taken checkbox. The owner pushes a whole new list through setMedications,
 * which redraws every row. Ticking a checkbox writes the new state into that Medication object and
 * then hands the object to the listener given at construction, so saving the change is left to the
 * caller.
 */
package com.example.cuida.ui.medication;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.R;
import com.example.cuida.data.model.Medication;

import java.util.ArrayList;
import java.util.List;

public class MedicationAdapter extends RecyclerView.Adapter<MedicationAdapter.MedicationViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before the first setMedications call; any list passed
     * in later is kept by reference rather than copied.
     */
    private List<Medication> medicationList = new ArrayList<>();
    private final OnItemClickListener listener;

    // Interface para clique
    public interface OnItemClickListener {
        void onCheckClick(Medication medication);
    }

    public MedicationAdapter(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the list as a whole and redraws every row, because no per-item difference is
     * computed.
     */
    public void setMedications(List<Medication> medications) {
        this.medicationList = medications;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MedicationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medication, parent, false);
        return new MedicationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MedicationViewHolder holder, int position) {
        Medication medication = medicationList.get(position);

        holder.textName.setText(medication.name);
        holder.textDosage.setText(medication.dosage);
        holder.textTime.setText(medication.time);
        holder.textNotes.setText(medication.notes);

        // Truque: Remover o listener temporariamente para não disparar a checkbox ao reciclar a view
        holder.checkBoxTaken.setOnCheckedChangeListener(null);
        holder.checkBoxTaken.setChecked(medication.isTaken);

        // Configurar ação do Checkbox (Marcar como tomado)
        holder.checkBoxTaken.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The object held in the list is changed before the callback runs, so a row rebound
            // while scrolling already shows the new state before any reload arrives.
            medication.isTaken = isChecked;
            listener.onCheckClick(medication);
        });
    }

    @Override
    public int getItemCount() {
        return medicationList.size();
    }

    public static class MedicationViewHolder extends RecyclerView.ViewHolder {
        TextView textName, textDosage, textTime, textNotes;
        CheckBox checkBoxTaken;

        /**
         * Looks up the row's views once per holder, so binding only sets values; each id must
         * exist in item_medication or the matching field is null.
         */
        public MedicationViewHolder(@NonNull View itemView) {
            super(itemView);
            textName = itemView.findViewById(R.id.text_med_name);
            textDosage = itemView.findViewById(R.id.text_med_dosage);
            textTime = itemView.findViewById(R.id.text_med_time);
            textNotes = itemView.findViewById(R.id.text_med_notes);
            checkBoxTaken = itemView.findViewById(R.id.checkbox_taken);
        }
    }
}
