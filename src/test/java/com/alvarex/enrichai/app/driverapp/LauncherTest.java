/*
 * Checks that the launcher intent opens LoginActivity with its login, password and forgot-password
 * views shown and the progress overlay hidden. Tapping forgot-password opens a prompt dialog with
 * the contact-operator text.
 */
package com.alvarex.enrichai.app.driverapp;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvarex.enrichai.app.driverapp.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.alvarex.enrichai.app.driverapp.TestSupport.context;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherIntentOpensTheSignInScreenWithItsFields() throws Exception {
        // Earlier tests in the same JVM can leave a login or trip in the static caches, so they
        // are cleared and the screen starts as if nobody had signed in.
        TestSupport.resetStatics();
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs create, start and resume, so the views are attached and isShown reflects
        // their real visibility.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(activity.findViewById(R.id.login_id).isShown());
        assertTrue(activity.findViewById(R.id.password).isShown());
        assertTrue(activity.findViewById(R.id.forgot_password).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarContainer).getVisibility());

        activity.findViewById(R.id.forgot_password).performClick();
        TextView notice = ShadowDialog.getLatestDialog().findViewById(R.id.prompt_content);
        assertEquals(activity.getString(R.string.contact_ipl_operator), notice.getText().toString());
    }
}
