/*
 * Inflates fragment_medication and exposes its RecyclerView, which is also the layout's root.
 */
package com.example.cuida.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cuida.R;

// Escrita à mão como o view binding a geraria de res/layout/fragment_medication.xml
public final class FragmentMedicationBinding {

    private final RecyclerView rootView;
    public final RecyclerView recyclerMedication;

    private FragmentMedicationBinding(RecyclerView rootView) {
        this.rootView = rootView;
        // Both fields point at the same view because the layout's root is the list.
        this.recyclerMedication = rootView;
    }

    public RecyclerView getRoot() {
        return rootView;
    }

    public static FragmentMedicationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here and done by hand, so getRoot is always the RecyclerView and not the
        // parent; parent must be non-null when attachToParent is true.
        RecyclerView root = (RecyclerView) inflater.inflate(R.layout.fragment_medication, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentMedicationBinding(root);
    }
}
