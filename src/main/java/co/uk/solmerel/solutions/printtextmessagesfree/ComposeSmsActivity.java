/*
 * An activity whose creation only runs the base AppCompatActivity setup; it sets no content view.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ComposeSmsActivity extends AppCompatActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }
}
