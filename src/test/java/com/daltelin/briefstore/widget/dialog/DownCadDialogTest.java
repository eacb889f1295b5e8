/*
 * Checks that DownCadDialog's email step calls sendEmail only for an address containing "@": a
 * subclass records each call, and a bad address must show the error toast instead.
 */
package com.daltelin.briefstore.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.widget.EditText;

import com.daltelin.briefstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownCadDialogTest {

    @Test
    public void sendsCadOnlyToAnAddressWithAt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // A one-slot array, because the anonymous subclass can only write into an effectively
        // final local.
        final String[] sent = new String[1];
        new DownCadDialog(activity) {
            @Override
            public void sendEmail(String email) {
                sent[0] = email;
            }
        };
        // The OK click opens the email dialog, which then becomes the latest dialog read below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        android.app.Dialog cad = ShadowDialog.getLatestDialog();
        EditText email = cad.findViewById(R.id.edt_email);
        email.setText("no-at-sign");
        cad.findViewById(R.id.btn_send).performClick();
        // Null proves that sendEmail never ran for the address without "@".
        assertNull(sent[0]);
        assertEquals("请输入正确的邮箱地址", ShadowToast.getTextOfLatestToast());
        // The same dialog and field are reused, so the next click reads this new text.
        email.setText("me@example.com");
        cad.findViewById(R.id.btn_send).performClick();
        assertEquals("me@example.com", sent[0]);
    }
}
