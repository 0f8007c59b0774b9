/*
 * Inflates fragment_profile and holds its text fields and its edit and logout buttons, looked up
 * once so callers need no findViewById.
 */
package com.example.cuida.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cuida.R;

// Escrita à mão como o view binding a geraria de res/layout/fragment_profile.xml
public final class FragmentProfileBinding {

    private final LinearLayout rootView;
    public final TextView profileName;
    public final TextView profileEmail;
    public final TextView profileAge;
    public final TextView profileUtente;
    public final Button buttonEditProfile;
    public final Button buttonLogout;

    /**
     * Each lookup runs only once, here; an id missing from the layout leaves its field null rather
     * than failing now.
     */
    private FragmentProfileBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.profileName = rootView.findViewById(R.id.profile_name);
        this.profileEmail = rootView.findViewById(R.id.profile_email);
        this.profileAge = rootView.findViewById(R.id.profile_age);
        this.profileUtente = rootView.findViewById(R.id.profile_utente);
        this.buttonEditProfile = rootView.findViewById(R.id.button_edit_profile);
        this.buttonLogout = rootView.findViewById(R.id.button_logout);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and then added by hand, so getRoot is the LinearLayout
        // whichever way attachToParent is set; the cast fails if the layout root changes type.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.fragment_profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentProfileBinding(root);
    }
}
