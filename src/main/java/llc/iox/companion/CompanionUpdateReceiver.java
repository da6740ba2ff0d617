/*
 * Handles the installer's status broadcasts for the app's own update session, along with the
 * broadcast the system sends after the app's package is replaced. Its state is shared with
 * CompanionUpdates through the PREFS file: "session" holds the session id, and "started",
 * "updating_to" and "return_url" are cleared here. A pending-approval status stores the system's
 * approval intent in the static confirmation field. That intent is opened at once if the activity
 * is resumed and no payment is in progress; otherwise a notification is shown. A final status
 * clears the session and either deletes the ready package or shows a failure notice.
 */
package llc.iox.companion;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;

public class CompanionUpdateReceiver extends BroadcastReceiver {
    /**
     * Written by the receiver and read by the activity, so it is volatile. A null value means no
     * approval is waiting.
     */
    static volatile Intent confirmation;

    /**
     * The field is cleared before launching so the intent does not start twice. It is restored if
     * the launch throws, so that Update now can retry.
     */
    static void openConfirmation(MainActivity activity) {
        CompanionUpdates.dismissProgress();
        Intent intent = confirmation;
        if (intent == null || !activity.isCompanionResumed() || activity.paymentInProgress()) return;
        confirmation = null;
        try { activity.startActivity(intent); }
        catch (Exception error) {
            confirmation = intent;
            CompanionUpdates.notice(activity, "Android could not open update approval. Choose Update now to try again.");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            try {
                SharedPreferences settings = context.getSharedPreferences(CompanionUpdates.PREFS, Context.MODE_PRIVATE);
                long target = settings.getLong("updating_to", 0);
                // A target of 0 means no update was recorded. For example, with a target of 42, an
                // installed version of 42 posts the notice, while 41 does nothing.
                if (target > 0 && CompanionUpdates.installedVersion(context) >= target) {
                    notify(context, "Orbit Companion updated", "Tap to reopen Companion and return to your venue.",
                            context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
                }
            } catch (Exception ignored) { }
            return;
        }
        SharedPreferences settings = context.getSharedPreferences(CompanionUpdates.PREFS, Context.MODE_PRIVATE);
        int session = settings.getInt("session", -1);
        // Ignores broadcasts for sessions other than the stored one. Because a stored -1 returns
        // early, a missing extra (-1) never matches.
        if (session == -1 || intent.getIntExtra(PackageInstaller.EXTRA_SESSION_ID, -1) != session) return;
        // A missing status counts as a failure.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            confirmation = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirmation == null) return;
            confirmation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MainActivity activity = CompanionUpdates.foreground.get();
            if (activity != null && activity.isCompanionResumed() && !activity.paymentInProgress()) {
                openConfirmation(activity);
            } else {
                notify(context, "Orbit Companion update ready", "Return to Companion and choose Update now to continue.",
                        context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
            }
        } else {
            // Every status other than pending approval is final: it drops any waiting approval,
            // clears the session keys and removes notification 71.
            confirmation = null;
            settings.edit().remove("session").remove("started").apply();
            context.getSystemService(NotificationManager.class).cancel(71);
            if (status == PackageInstaller.STATUS_SUCCESS) {
                // On success, delete is called on whatever ready returns.
                CompanionUpdates.ready(context).delete();
            } else {
                // Clearing updating_to stops the package-replaced branch from posting the updated
                // notice.
                settings.edit().remove("updating_to").remove("return_url").apply();
                MainActivity activity = CompanionUpdates.foreground.get();
                if (activity != null) CompanionUpdates.notice(activity,
                        "Update was not installed. You can keep working and choose Update now to try again.");
            }
        }
    }

    /**
     * Nothing is posted when there is no launch intent. Request code 71 with FLAG_UPDATE_CURRENT
     * reuses one PendingIntent, and id 71 replaces any earlier update notice. A SecurityException
     * from notify is ignored.
     */
    static void notify(Context context, String title, String message, Intent intent) {
        if (intent == null) return;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel("app-updates", "App updates", NotificationManager.IMPORTANCE_DEFAULT));
        PendingIntent open = PendingIntent.getActivity(context, 71, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            manager.notify(71, new Notification.Builder(context, "app-updates")
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(title).setContentText(message).setContentIntent(open).setAutoCancel(true).build());
        } catch (SecurityException ignored) { }
    }
}
