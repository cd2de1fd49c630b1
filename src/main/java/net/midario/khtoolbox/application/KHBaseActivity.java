package net.midario.khtoolbox.application;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity of the toolbox: plain alerts, sharing text and the phone check that app
 * activities build on.
 */
public class KHBaseActivity extends AppCompatActivity {

    /**
     * Shows a dismissable alert with an OK button.
     */
    public void alertWithTitleAndMessage(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * True when the device can place phone calls.
     */
    public boolean hasPhoneAbility() {
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * Offers the text to the apps that can send it; a null chooser title shows the system's own.
     */
    public void shareContent(String text, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, chooserTitle));
    }
}
