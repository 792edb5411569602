/*
 * Sells one in-app product through the billing client library and records the result as an int
 * named Subscribed in a private preferences file: 1 when the product is owned, 0 otherwise.
 * onCreate inflates the layout and calls billingSetup, and only a successful connection leads to
 * queryProduct, whose callback stores productDetails and enables the upgrade button. Pressing
 * upgrade runs makePurchase. The store's answer comes back through purchasesUpdatedListener, which
 * hands each new purchase to handlePurchase; that method acknowledges it, sets the flag and opens
 * MainActivity.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.ui.AppBarConfiguration;

import co.uk.solmerel.solutions.printtextmessagesfree.databinding.ActivityUpgradeBinding;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class UpgradeActivity extends AppCompatActivity {

    private AppBarConfiguration appBarConfiguration;
    /**
     * Set in onCreate before billing starts, so the product-details callback can always reach
     * btnUpgrade through it.
     */
    private ActivityUpgradeBinding binding;
    /**
     * Every read and write of the Subscribed flag in this class opens the preferences file with
     * this name in MODE_PRIVATE.
     */
    public static final String PREFS_NAME = "MyPrefsFile"; //Prefrences settings

    /**
     * Built once in billingSetup. queryProduct, makePurchase and handlePurchase all use this same
     * connected client.
     */
    private BillingClient billingClient;
    /**
     * Stays null until the product query returns a non-empty list. makePurchase passes it to the
     * billing flow as it is.
     */
    public ProductDetails productDetails;
    static final String TAG = "InAppPurchaseTag";

    private Purchase purchase;

    // Creating a PurchasesUpdatedListener object.
    private final PurchasesUpdatedListener purchasesUpdatedListener =
            (billingResult, purchases) -> {
                // An OK result with a null list fails this test and falls through to the last
                // branch, which clears the flag.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                        purchases != null) {
                    for (Purchase purchase : purchases) {
                        handlePurchase(purchase);
                    }
                } else if ( billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    //Handle the cancelled purchase.
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("Subscribed", 0);
                    // commit writes synchronously, so the new flag is stored before the listener
                    // returns.
                    editor.commit();

                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        //If already purchased.
                    Log.d("TAG", "Purchase item already owned.");
                    // An already-owned item sets the flag to 1 directly, without going through
                    // handlePurchase or acknowledgement.
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("Subscribed", 1);
                    editor.commit();
                    Toast.makeText(UpgradeActivity.this, "Upgrade previously purchased.",
                            Toast.LENGTH_LONG).show();
                }
                else {
                        // Handle other error codes.
                        Log.d("TAG", "Purchase not working");
                    // Any response code not handled above resets the flag to 0.
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("Subscribed", 0);
                    editor.commit();
                    }
            };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before setContentView and before billingSetup, because the
        // product callback uses it.
        binding = ActivityUpgradeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setSupportActionBar(binding.toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        billingSetup();
    }

    /**
     * Creates the client with purchasesUpdatedListener as its purchase callback and starts an
     * asynchronous connection. Product details are requested only from the success path of that
     * connection.
     */
    private void billingSetup() {

        billingClient = BillingClient.newBuilder(this)
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if  (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.i(TAG, "OnBillingSetupFinish connected");

                    // Querying waits for an OK setup result, because the client can only serve
                    // requests once it is connected.
                    queryProduct();
                } else {
                    // A failed setup is only logged. productDetails stays null and the button
                    // state is not changed.
                    Log.i(TAG, "OnBillingSetupFinish failed");
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.i(TAG, "OnBillingSetupFinish connection lost");

            }
        });
    }

    /**
     * Requests details for a single one-time (INAPP) product whose id comes from the inapp_SKU
     * string resource. The same resource is used later to match purchased product ids.
     */
    private void queryProduct(){

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                ImmutableList.of(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(getString(R.string.inapp_SKU))
                                                .setProductType(BillingClient.ProductType.INAPP)
                                                .build()))
                        .build();


        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    public void onProductDetailsResponse(BillingResult billingResult,
                                                         List<ProductDetails> productDetailsList) {
                        // Only the list is checked, not the result code. Because exactly one
                        // product was requested, the first entry is the one kept.
                        if (!productDetailsList.isEmpty()) {
                            productDetails = productDetailsList.get(0);

                            // The view change is posted to the UI thread, because views may only
                            // be changed there and this callback is not guaranteed to run on it.
                            UpgradeActivity.this.runOnUiThread(()-> {
                                binding.btnUpgrade.setEnabled(true);
                                Log.i(TAG, "PRODUCT: " + productDetails);
                            });
                        } else {
                            Log.i(TAG, "PRODUCT: No products");

                        }
                    }
                });
    }


    /**
     * Opens the purchase screen for the stored productDetails. The outcome is not returned here;
     * it arrives later in purchasesUpdatedListener.
     */
    public void makePurchase(View view) {

        BillingFlowParams billingFlowParams =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(

                        ImmutableList.of(BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails).build())
                ).build();

        Log.i(TAG, "PRODUCT 2: " + productDetails);
        billingClient.launchBillingFlow(this,billingFlowParams);

    }

    /**
     * Works only on purchases not yet acknowledged, so an already acknowledged purchase leaves the
     * flag unchanged. After the store confirms the acknowledgement, each product id is compared
     * case-insensitively with inapp_SKU; a match sets the flag to 1 and opens MainActivity, while
     * a failed acknowledgement sets it to 0.
     */
    void handlePurchase(Purchase purchase) {
        if (!purchase.isAcknowledged()) {

            // Fetched before the asynchronous call so that the callback lambda can capture it.
            SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();

            billingClient.acknowledgePurchase(acknowledgePurchaseParams,
                    billingResult -> {

                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            for (String productId: purchase.getProducts()) {

                                if (productId.equalsIgnoreCase(getString(R.string.inapp_SKU))) {

                                    Log.d("TAG", "Purchase is successful");

                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putInt("Subscribed", 1);
                                    editor.commit();

                                    // This activity is not finished here, so it stays on the back
                                    // stack beneath MainActivity.
                                    startActivity(new Intent(UpgradeActivity.this, MainActivity.class));
                                }
                            }
                        }
                        else {
                            Log.d("TAG", "Purchase is NOT successful");
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putInt("Subscribed", 0);
                            editor.commit();
                        }
                    });
        }
    }

    // Form to update application to premium version
    public void btnUpgrade(View view){
        // Any exception thrown while makePurchase builds or launches the billing flow is caught
        // and reported to the user as a toast.
        try {

            makePurchase(view);

        } catch (Exception e ) {
            Toast.makeText(this, "In-app purchases are currently unavailable, please check wi-fi.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns to MainActivity without finishing this activity. Any exception is silently ignored.
     */
    public void btnCancel(View view){
        try {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

        } catch (Exception ignored) {}
    }

}
