/*
 * Inflates the missing-messages help layout through view binding, makes its toolbar the action bar
 * with an Up arrow, and closes the screen when its Back button is pressed.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityMissingBinding;

/**
 * Help screen that explains why some messages may be missing from a printed log.
 */
public class MissingActivity extends AppCompatActivity {

    private ActivityMissingBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMissingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        // getSupportActionBar returns the toolbar set on the line above, so this call depends on
        // that order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Public with a View parameter so the layout can name it as a click handler. The tests click
     * R.id.btnBack and expect the activity to be finishing.
     */
    public void btnBack(View view) {
        finish();
    }
}
