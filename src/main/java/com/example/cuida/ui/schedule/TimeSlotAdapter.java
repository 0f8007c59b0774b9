/*
 * Shows TimeSlot items as coloured TextViews and reports taps on free slots to one listener. It
 * never changes a slot's selection itself: colours change only when rows are rebound, as after
 * setTimeSlots.
 */
package com.example.cuida.ui.schedule;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.R;

import java.util.ArrayList;
import java.util.List;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.TimeSlotViewHolder> {

    private List<TimeSlot> timeSlots = new ArrayList<>();
    private OnTimeSlotSelectedListener listener;

    // Interface para a escolha de um horário
    public interface OnTimeSlotSelectedListener {
        void onTimeSlotSelected(String time);
    }

    /**
     * Keeps the caller's list as given; notifyDataSetChanged rebinds every row, so changed flags
     * show up.
     */
    public void setTimeSlots(List<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots;
        notifyDataSetChanged();
    }

    public void setOnTimeSlotSelectedListener(OnTimeSlotSelectedListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TimeSlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_slot, parent, false);
        return new TimeSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeSlotViewHolder holder, int position) {
        TimeSlot slot = timeSlots.get(position);

        holder.textTime.setText(slot.getTime());
        // Booked wins over selected, so a slot with both flags set shows slot_booked.
        holder.textTime.setBackgroundResource(slot.isBooked() ? R.color.slot_booked
                : slot.isSelected() ? R.color.slot_selected : R.color.slot_free);

        // Horários ocupados não podem ser escolhidos
        holder.textTime.setOnClickListener(v -> {
            // With a null listener, before setOnTimeSlotSelectedListener is called, taps are
            // ignored; the click handler is reset on every bind, so a recycled view reports its
            // current slot.
            if (!slot.isBooked() && listener != null) {
                listener.onTimeSlotSelected(slot.getTime());
            }
        });
    }

    @Override
    public int getItemCount() {
        return timeSlots.size();
    }

    /**
     * Wraps item_time_slot, whose root must be a TextView for the cast in onCreateViewHolder.
     */
    public static class TimeSlotViewHolder extends RecyclerView.ViewHolder {
        TextView textTime;

        public TimeSlotViewHolder(@NonNull TextView itemView) {
            super(itemView);
            textTime = itemView;
        }
    }
}
