/*
 * The main screen reads a cached "Subscribed" flag from SharedPreferences to show or hide the
 * trial label and the remove-ads button, and it opens a Play Billing connection. Once the
 * connection is ready, GetPurchasesHistory queries in-app purchases in the background and sets
 * intPurchaseFlag if any purchase is in the PURCHASED state. recheckPurchase then writes that
 * result back to the preferences and to intSubscribed, and it updates the button. The Backup,
 * Restore, Print and Advanced buttons open their screens only when READ_SMS and READ_CONTACTS are
 * both granted; Advanced also needs intSubscribed to be 1. The options menu opens settings, the
 * system page for this app, store pages and web pages.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_SMS;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityMainBinding;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    private AppBarConfiguration appBarConfiguration;
    private ActivityMainBinding binding;
    /**
     * Name of the private preferences file that holds the integer keys "Subscribed" and
     * "TempPrinting" used here.
     */
    public static final String PREFS_NAME = "MyPrefsFile";
    /**
     * Tags the permission request so that onRequestPermissionsResult handles only its own results;
     * the switch ignores any other code.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;

    /**
     * A value of 1 means a purchase is recorded. It is loaded from preferences in onCreate,
     * overwritten by recheckPurchase, and read by btnPrint and btnAdvanced.
     */
    int intSubscribed = 0;
    /**
     * Starts at 0 and is only ever set to 1 in this class, so once a PURCHASED item has been seen
     * it stays 1 for the life of the activity.
     */
    int intPurchaseFlag = 0;

    static final String TAG = "InAppPurchaseTag";
    private BillingClient billingClient;

    /**
     * Given to the billing client builder; it only logs the response code and does not change
     * intSubscribed or the preferences.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            Log.d("TAG", "PURCHASESUPDATED");
            int responseCode = billingResult.getResponseCode();

            Log.d("TAG", "Purchase code - " + responseCode);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must run before the findViewById calls below, because they look up views
        // in this layout.
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);

        // The connection finishes later, so recheckPurchase may change the button visibility after
        // the cached value below has set it.
        billingSetup();

        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Resets "TempPrinting" to 0 each time this activity is created; commit writes to the file
        // before the next line runs.
        editor.putInt("TempPrinting", 0);
        editor.commit();

        // The default of 0 means a first launch with no stored key is treated as not subscribed.
        intSubscribed = sp.getInt("Subscribed", 0);

        TextView lblTrialMode = findViewById(R.id.lblTrialMode);
        Button btnRemoveAds = findViewById(R.id.btnRemoveAds);
        // Only the exact value 1 hides the trial label and the upgrade button; any other stored
        // value shows them.
        if (intSubscribed == 1) {
            lblTrialMode.setVisibility(View.INVISIBLE);
            btnRemoveAds.setVisibility(View.INVISIBLE);
        } else {
            lblTrialMode.setVisibility(View.VISIBLE);
            btnRemoveAds.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The app_store string decides below whether store links use the Play Store or the Amazon
        // URI scheme.
        String lblAppName = getString(R.string.app_name);
        String lblAppStore = getString(R.string.app_store);
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent myIntent = new Intent(this, SettingsActivity.class);
            startActivity(myIntent);
            return true;
        }

        if (id == R.id.action_perm) {
            // Opens the system details screen for this package, using a "package:" URI built from
            // getPackageName().
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_missing) {
            Intent myIntent = new Intent(this, MissingActivity.class);
            startActivity(myIntent);
            return true;
        }

        if (id == R.id.action_review) {
            if (lblAppStore.equals("Google")) {
                Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + this.getPackageName()));
                startActivity(goToMarket);

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=" + this.getPackageName()));
                startActivity(intent);
            }
            return true;
        }

        if (id == R.id.action_apps) {
            if (lblAppStore.equals("Google")) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?asin=B000000000&showAll=1")));
            }
            return true;
        }

        if (id == R.id.action_privacy) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.privacy-site.example/appprivacy.aspx")));
            return true;
        }

        // Menu ids not matched above go to the superclass.
        return super.onOptionsItemSelected(item);
    }


    // Set up the BillingClient and connect to Google Play billing.
    private void billingSetup() {

        // The client is kept in a field so that GetPurchasesHistory can query through it once the
        // connection is ready.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only an OK result starts the purchase query; on failure or disconnect nothing
                // else runs, so the cached value from onCreate stays in effect.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The billing client is ready. You can query purchases and make a purchase here.
                    Log.i(TAG, "OnBillingSetupFinish connected");

                    GetPurchasesHistory();

                } else {
                    Log.i(TAG, "OnBillingSetupFinish failed");

                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "OnBillingSetupFinish connection lost");
            }
        });
    }


    // Query the user's in-app purchases and flag any that are in the purchased state.
    public void GetPurchasesHistory() {
        Log.i(TAG, "GetPurchasesHistory");
        try {
            // The query runs in the background, and its result arrives in the listener below
            // rather than as a return value.
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                            // If the response is not OK or the list is null, the loop is skipped
                            // but recheckPurchase still runs. With the flag still 0, a failed
                            // query writes Subscribed 0 and shows the button even if 1 was stored.
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                                //purchases contains all 'IN_APP' purchases made by the user.

                                Log.i(TAG, "onQueryPurchasesResponse2");

                                for (Purchase eachPurchase : purchases) {
                                    Log.i(TAG, "PURCHASE INFO " + eachPurchase.getPurchaseState());
                                    // Purchases in other states, such as pending, do not set the
                                    // flag.
                                    if (eachPurchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                                        Log.d("TAG", "PURCHASE FOUND");
                                        intPurchaseFlag = 1;
                                    }
                                }

                            }
                            // Runs after every response, successful or not, so the stored flag
                            // always follows this query.
                            recheckPurchase();
                        }
                    }
            );

        } catch (Exception e) {
            // Only exceptions thrown while starting the query are caught here; code inside the
            // listener runs later, outside this try.
            Log.d("TAG", "ERROR THERE IS AN ERROR GOING ON!");
        }
    }


    /**
     * Copies intPurchaseFlag into "Subscribed" and intSubscribed and sets the remove-ads button to
     * match. lblTrialMode is left as onCreate set it.
     */
    public void recheckPurchase() {

        SharedPreferences sp = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

        if (intPurchaseFlag == 1) {

            Log.d("TAG", "ITEM ALREADY OWNED");

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("Subscribed", 1);
            intSubscribed = 1;
            editor.commit();

            Log.d("TAG", "ITEM ALREADY OWNED END");


            // The button is looked up again because no field holds it.
            Button btnRemoveAds = findViewById(R.id.btnRemoveAds);
            btnRemoveAds.setVisibility(View.INVISIBLE);


        } else {
            Log.d("TAG", "Purchase is NOT found END");

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("Subscribed", 0);
            intSubscribed = 0;
            editor.commit();

            Button btnRemoveAds = findViewById(R.id.btnRemoveAds);
            btnRemoveAds.setVisibility(View.VISIBLE);

        }

    }


    // Check permissions
    public void btnBackup(View view) {
        // Both permissions must be granted; otherwise a toast explains why and the system prompt
        // is shown instead of opening the screen.
        if (checkPermission()) {
            Intent myIntent = new Intent(this, BackupActivity.class);
            startActivity(myIntent);
        } else {
            Toast.makeText(this, "Please allow permissions to use this app.", Toast.LENGTH_LONG).show();
            requestPermission(); // Code for permission
        }
    }

    public void btnRestore(View view) {
        if (checkPermission()) {
            Intent myIntent = new Intent(this, RestoreActivity.class);
            startActivity(myIntent);
        } else {
            Toast.makeText(this, "Please allow permissions to use this app.", Toast.LENGTH_LONG).show();
            requestPermission(); // Code for permission
        }
    }

    public void btnPrint(View view) {
        if (checkPermission()) {

            // The free-trial toast is only a notice; ThreadActivity starts whether or not the user
            // is subscribed.
            if (intSubscribed == 0)  Toast.makeText(this, "Printing is limited to 12 messages in the free trial.", Toast.LENGTH_LONG).show();

            Intent myIntent = new Intent(this, ThreadActivity.class);
            startActivity(myIntent);
        } else {
            Toast.makeText(this, "Please allow permissions to use this app.", Toast.LENGTH_LONG).show();
            requestPermission(); // Code for permission
        }
    }

    public void btnAdvanced(View view) {
        // The subscription is checked first, so users who are not subscribed get the upgrade toast
        // and are never asked for permissions here.
        if (intSubscribed == 1) {
            if (checkPermission()) {
                Intent myIntent = new Intent(this, ThreadAdvActivity.class);
                startActivity(myIntent);
            } else {
                Toast.makeText(this, "Please allow permissions to use this app.", Toast.LENGTH_LONG).show();
                requestPermission(); // Code for permission
            }
        } else {
            Toast.makeText(this, "Please upgrade to Print by Date Range.", Toast.LENGTH_LONG).show();
        }
    }


    public void btnUserGuide(View view) {
        startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.userguide-site.example/androiduserguide.aspx")));
    }

    public void btnRemoveAds(View view) {
        Intent myIntent = new Intent(this, UpgradeActivity.class);
        startActivity(myIntent);
    }

    /**
     * Returns true only if both are granted; for example, SMS granted with contacts denied gives
     * false.
     */
    private boolean checkPermission() {
        int smsResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_SMS);
        int contactsResult = ContextCompat.checkSelfPermission(getApplicationContext(), READ_CONTACTS);
        return smsResult == PackageManager.PERMISSION_GRANTED && contactsResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // Asks for both permissions in one request; the answers come back to
        // onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{READ_SMS, READ_CONTACTS}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array, as when the request is interrupted, skips all handling.
                if (grantResults.length > 0) {
                    boolean smsAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // The indexes follow the order used in requestPermission: READ_SMS at 0, then
                    // READ_CONTACTS at 1.
                    boolean contactsAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    // Explain and ask again if either permission was refused.
                    if (!smsAccepted || !contactsAccepted) {
                        // The explanation depends only on the READ_SMS rationale, which is false
                        // for a granted permission, so refusing only contacts shows no dialog.
                        if (shouldShowRequestPermissionRationale(READ_SMS)) {
                            showMessageOKCancel("The app will not be able to work unless you allow these permissions.",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Asking again with the same code sends the new
                                            // answers back through this method.
                                            requestPermissions(new String[]{READ_SMS, READ_CONTACTS}, PERMISSION_REQUEST_CODE);
                                        }
                                    });

                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows the message with an OK button that runs okListener; Cancel has no listener, so it only
     * closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

}
