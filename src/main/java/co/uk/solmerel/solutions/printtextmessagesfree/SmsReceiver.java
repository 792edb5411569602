/*
 * Receiver whose onReceive is empty, so every broadcast delivered to it is ignored.
 */
package co.uk.solmerel.solutions.printtextmessagesfree;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SmsReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
    }
}
