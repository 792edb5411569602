/*
 * Lets the user pick six options, each saved as the selected position of a spinner under its own
 * integer key in the shared "MyPrefsFile" preferences. onCreate reads each key, using a default
 * when the key is absent, and selects that position. btnSave reads the six positions back, writes
 * them in one commit, shows a toast and opens MainActivity. The saved values are positions, not
 * the values shown: the conversation screens turn BatchSize position 3 into 500 messages.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivitySettingsBinding;

public class SettingsActivity extends AppCompatActivity 
{
    /**
     * The other activities use the same file name. A different name here would give this screen a
     * separate store that the others never read.
     */
    public static final String PREFS_NAME = "MyPrefsFile";

    private AppBarConfiguration appBarConfiguration;
    private ActivitySettingsBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Restore preferences
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // These defaults apply only while a key has never been saved. Each is a spinner position,
        // so BatchSize 3 selects the fourth entry.
        int batchSize = settings.getInt("BatchSize", 3);
        int recColour = settings.getInt("RecColour", 2);
        int sentColour = settings.getInt("SentColour", 0);
        int fontSize = settings.getInt("FontSize", 1);
        int includeMms = settings.getInt("IncludeMMS", 1);
        int sortingMethod = settings.getInt("SortingMethod", 0);


        Spinner ddlBatchSize = findViewById(R.id.segBatchSize);
        // The stored int is used directly as a position, so each spinner's entry order must stay
        // in step with numbers that were saved earlier.
        ddlBatchSize.setSelection(batchSize);

        Spinner ddlSortingMethod = findViewById(R.id.segSortingMethod);
        ddlSortingMethod.setSelection(sortingMethod);

        Spinner ddlIncludeMMS = findViewById(R.id.segIncludeMMS);
        ddlIncludeMMS.setSelection(includeMms);

        Spinner ddlFontSize = findViewById(R.id.segFontSize);
        ddlFontSize.setSelection(fontSize);

        Spinner ddlSentColour = findViewById(R.id.segSentColour);
        ddlSentColour.setSelection(sentColour);

        Spinner ddlRecColour = findViewById(R.id.segRecColour);
        ddlRecColour.setSelection(recColour);
    }

    /**
     * Click handler that receives the pressed View and does not use it. The spinners are read only
     * at click time, so nothing is stored if the screen closes first.
     */
    public void btnSave(View v)
    {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        Spinner ddlBatchSize = findViewById(R.id.segBatchSize);
        int batchSize = ddlBatchSize.getSelectedItemPosition();

        Spinner ddlSortingMethod = findViewById(R.id.segSortingMethod);
        int sortingMethod = ddlSortingMethod.getSelectedItemPosition();

        Spinner ddlIncludeMMS = findViewById(R.id.segIncludeMMS);
        int includeMMS = ddlIncludeMMS.getSelectedItemPosition();

        Spinner ddlFontSize = findViewById(R.id.segFontSize);
        int fontSize = ddlFontSize.getSelectedItemPosition();

        Spinner ddlSentColour = findViewById(R.id.segSentColour);
        int sentColour = ddlSentColour.getSelectedItemPosition();

        Spinner ddlRecColour = findViewById(R.id.segRecColour);
        int recColour = ddlRecColour.getSelectedItemPosition();

        SharedPreferences.Editor editor = settings.edit();
        // These keys must match, character for character, those read in onCreate and by the
        // conversation screens.
        editor.putInt("BatchSize", batchSize);
        editor.putInt("FontSize", fontSize);
        editor.putInt("SentColour", sentColour);
        editor.putInt("RecColour", recColour);
        editor.putInt("IncludeMMS", includeMMS);
        editor.putInt("SortingMethod", sortingMethod);

        // commit writes synchronously before it returns, so the MainActivity started below already
        // sees the new values.
        editor.commit();

        Toast.makeText(getApplicationContext(), "Settings Saved", Toast.LENGTH_LONG).show();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
