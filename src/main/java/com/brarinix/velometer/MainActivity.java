/*
 * Shows the home screen: the activity's whole content is one HomeFragment, added to the window's
 * content view.
 */
package com.brarinix.velometer;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.brarinix.velometer.ui.home.HomeFragment;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment())
                    .commit();
        }
    }
}
