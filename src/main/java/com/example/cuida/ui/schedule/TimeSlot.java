/*
 * One time in the booking grid; time and isBooked are fixed at construction, and isSelected is the
 * only flag that can change afterwards.
 */
package com.example.cuida.ui.schedule;

public class TimeSlot {

    private final String time;
    private final boolean isBooked;
    private boolean isSelected;

    public TimeSlot(String time, boolean isBooked, boolean isSelected) {
        this.time = time;
        this.isBooked = isBooked;
        this.isSelected = isSelected;
    }

    public String getTime() { return time; }

    public boolean isBooked() { return isBooked; }

    public boolean isSelected() { return isSelected; }

    public void setSelected(boolean selected) { isSelected = selected; }
}
