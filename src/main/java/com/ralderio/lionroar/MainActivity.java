package com.ralderio.lionroar;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ralderio.lionroar.Fragments.MainFragment;
import com.ralderio.lionroar.Models.DataModel;

/**
 * Launcher activity: loads SongList.json into DataModel and shows MainFragment.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // JsonReader appends, so the lists are emptied first.
        DataModel.ClearDataModel();
        new DataModel(this).JsonReader();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new MainFragment())
                    .commit();
        }
    }
}
