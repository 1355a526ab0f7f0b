/*
 * Builds and posts status-bar notifications for a tracking service, extending ContextWrapper so
 * system services resolve through the wrapped context. The three-argument constructor registers a
 * notification channel on API 26 and later. getTrackingNotification builds a service-category
 * notification whose tap opens IdentificationScreen. notify posts it through the same lazily
 * fetched NotificationManager, so on newer devices the constructor that creates the channel must
 * run before a notification using that id is posted.
 */
package com.alvarex.enrichai.app.driverapp.handler;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.activity.IdentificationScreen;

public class NotificationHelper extends ContextWrapper {

    /**
     * Cached system NotificationManager; it stays null until getManager first runs.
     */
    private NotificationManager manager;

    /**
     * Only wraps the context and creates no channel, so on API 26 and later a notification built
     * with this instance needs a channel created by the other constructor or by other code.
     */
    public NotificationHelper(Context context) {
        super(context);
    }

    public NotificationHelper(Context context,String channelId,String channelName) {
        super(context);

        // NotificationChannel exists only from API 26, so older devices skip channel setup;
        // NotificationCompat.Builder ignores the channel id there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Log.wtf("Service","tracking service ban gaya");

            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            // VISIBILITY_PRIVATE shows the notification on a secure lock screen but hides its
            // contents.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Context.getColor needs API 23, which the surrounding API 26 check already
            // guarantees.
            channel.setLightColor(context.getColor(R.color.colorPrimaryDark));

            // Creating a channel whose id already exists does not add a duplicate, so building
            // this helper repeatedly with one id is harmless.
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * On API 26 and later, channelId must name a channel that was already created, or the
     * notification is not shown.
     */
    public Notification getTrackingNotification(Context context, final String channelId) {


        final NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId);
        builder.setSmallIcon(getSmallIcon());
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setShowWhen(true);

        builder.setCategory(NotificationCompat.CATEGORY_SERVICE);


            // Tapping the notification opens IdentificationScreen; CLEAR_TASK works only together
            // with NEW_TASK and empties the target task, so the screen starts as its only
            // activity.
            Intent notifyIntent = new Intent(context,
                    IdentificationScreen.class);

            notifyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);

            // The title and the ticker use the same string resource.
            builder.setContentTitle(context.getString(R.string.settings_status_on_summary));
            builder.setTicker(context.getString(R.string.settings_status_on_summary));
            builder.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));

            // With request code 0, a later call with an equal intent gets back the existing
            // PendingIntent rather than a new one.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(context, 0,
                    notifyIntent, 0);
            builder.setContentIntent(notifyPendingIntent);


        return builder.build();
    }

    /**
     * Posting again with the same id replaces the earlier notification instead of adding another.
     */
    public void notify(int id, Notification notification) {
        getManager().notify(id, notification);
    }

    private int getSmallIcon() {
        return R.drawable.ic_stat_notify;
    }

    /**
     * Lazy lookup; getSystemService resolves through the base context passed to the constructor.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }
}
