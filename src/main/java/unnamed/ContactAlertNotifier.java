package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.jaltabex.lxy.contact.bean.ContactAlertEntity;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.glide.wrapper.assist.FailReason;
import com.jaltabex.lxy.push.NotificationClickReceiver;
import com.jaltabex.lxy.push.PushManager;
import com.jaltabex.lxy.push.R;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every alert shares the fixed id NOTIFY_ID, so a new alert replaces the previous one instead of
 * stacking.
 */
public class ContactAlertNotifier {

    /**
     * An all-zero pattern is set so that vibration is turned off explicitly rather than left to
     * defaults.
     */
    public static final long[] NO_VIBRATION = {0, 0, 0, 0};
    /**
     * Android reads this as alternating off/on milliseconds: wait 100, vibrate 200, pause 300,
     * vibrate 200.
     */
    public static final long[] ALERT_VIBRATION = {100, 200, 300, 200};
    public static final int NOTIFY_ID = 11001;
    public static volatile ContactAlertNotifier instance;

    public long lastAlertTime = 0;

    public NotificationManager notificationManager;
    public Handler workerHandler;
    public HandlerThread workerThread;

    public ContactAlertNotifier() {
        this.notificationManager = (NotificationManager) Global.getAppShared().getApplication()
            .getSystemService(Context.NOTIFICATION_SERVICE);
        // Alerts are built and posted on this dedicated thread, never on the caller's thread.
        this.workerThread = HandlerThreadFactory.create("working_thread_ContactAlertNotificationHelper");
        this.workerThread.start();
        this.workerHandler = new Handler(this.workerThread.getLooper());
    }

    /**
     * The lock is only taken while no instance exists yet.
     */
    public static ContactAlertNotifier getInstance() {
        if (instance == null) {
            synchronized (ContactAlertNotifier.class) {
                if (instance == null) {
                    instance = new ContactAlertNotifier();
                }
            }
        }
        return instance;
    }

    /**
     * Runs on every call so the channel exists before the builder uses its id.
     */
    public static String getChannelId() {
        String channelId = "KX_NOTIFICATION_RECOMMEND_MESSAGE";
        createChannel(
            Global.getAppShared().getApplication(),
            channelId,
            R.string.string_notify_channel_name,
            R.string.string_notify_channel_des);
        return channelId;
    }

    public static void createChannel(Context context, String channelId, int nameResId, int descResId) {
        // Notification channels only exist from API 26; older versions need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        try {
            // An existing channel is left as it is, because Android keeps a channel's first
            // settings once created.
            if (manager.getNotificationChannel(channelId) != null) {
                return;
            }
            String channelName = context.getString(nameResId);
            String description = context.getString(descResId);
            NotificationChannelSetup.prepare();
            NotificationChannel channel = NotificationChannelFactory.create(
                channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(description);
            channel.enableVibration(true);
            channel.enableLights(true);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            manager.createNotificationChannel(channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyBrandStyle(NotificationCompat.Builder builder) {
        builder.setSmallIcon(com.jaltabex.lxy.uikit.R.drawable.ic_logo_small);
        builder.setColor(Global.getAppShared().getApplication().getResources()
            .getColor(com.jaltabex.lxy.uikit.R.color.new_ui_color_B1));
    }

    public void cancelAlert() {
        notificationManager.cancel(NOTIFY_ID);
    }

    public final boolean isLoggedIn() {
        return Global.getAppManager().getUser().getLogined();
    }

    /**
     * Shows nothing unless the user is logged in, push is enabled and the entity carries a user.
     */
    public final void buildAndShowAlert(ContactAlertEntity alertEntity) {
        if (!isLoggedIn()) {
            return;
        }
        if (!PushManager.getInstance().isPushEnabled()) {
            return;
        }
        if (alertEntity == null || alertEntity.getUser() == null) {
            return;
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                Global.getAppShared().getApplication(), getChannelId())
            .setTicker(Global.getAppShared().getApplication().getString(
                R.string.notify_recommend_msg_tricker, alertEntity.getUser().getNickname()))
            .setAutoCancel(true)
            .setContentTitle(alertEntity.getUser().getNickname())
            .setContentText(alertEntity.getText());
        applyBrandStyle(builder);

        BitmapDrawable bitmapDrawable = null;
        try {
            bitmapDrawable = (BitmapDrawable) Global.getAppShared().getApplication()
                .getResources().getDrawable(com.jaltabex.lxy.uikit.R.drawable.ic_launcher);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        if (bitmapDrawable != null) {
            builder.setLargeIcon(bitmapDrawable.getBitmap());
        }

        // Sound, vibration and priority are applied at most once every 3 seconds
        if (CurrentTime.getMillis() - lastAlertTime > 3000) {
            applySound(builder);
            applyVibration(builder);
            // Firmware must be a decimal integer string, or Integer.valueOf throws before the
            // alert is posted. Maximum priority applies only while the app is in the background.
            if (!ProcessUtils.isForeground(Global.getAppShared().getApplication())
                    && Integer.valueOf(Global.getAppManager().getDeviceInfo().getFirmware()) >= 21) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
            }
            // The timestamp moves only when an alert rings. Alerts at t, t+2000 and t+3500 ms: the
            // first and third ring, the second is silent.
            lastAlertTime = CurrentTime.getMillis();
        }

        final String uid = alertEntity.getUser().getUid();
        ContactInfoItem item = new ContactInfoItem();
        item.setUid(alertEntity.getUser().getUid());
        item.setSourceType(alertEntity.getSourceType());
        Intent intent = Global.getAppManager().getIntentHandler().notifyUserDetailIntent(item, false);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier intent, so tapping opens
        // the latest user.
        builder.setContentIntent(PendingIntent.getActivity(
            Global.getAppShared().getApplication(), NOTIFY_ID, intent,
            PendingIntent.FLAG_UPDATE_CURRENT));

        Intent addIntent = Global.getAppManager().getIntentHandler().notifyUserDetailIntent(item, true);
        // FLAG_ONE_SHOT lets this action fire only once.
        PendingIntent addPendingIntent = PendingIntent.getActivity(
            Global.getAppShared().getApplication(), NOTIFY_ID, addIntent,
            PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Intent ignoreReceiverIntent = new Intent(Global.getAppShared().getApplication(), NotificationClickReceiver.class);
        ignoreReceiverIntent.setAction("extra_action_recommend_ignore");
        ignoreReceiverIntent.putExtra("extra_sourcetype", alertEntity.getSourceType());
        ignoreReceiverIntent.putExtra("from_uid", uid);
        // A broadcast, so it is kept apart from the activity intents that share the request code
        // NOTIFY_ID.
        PendingIntent ignoreIntent = PendingIntent.getBroadcast(
            Global.getAppShared().getApplication(), NOTIFY_ID, ignoreReceiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);

        builder.addAction(R.drawable.icon_ignore,
            Global.getAppShared().getApplication().getString(R.string.ignore_add_contact_request),
            ignoreIntent);
        builder.addAction(R.drawable.icon_accept,
            Global.getAppShared().getApplication().getString(R.string.contact_add_friend),
            addPendingIntent);

        String headUrl = alertEntity.getUser().getHeadIconUrl();
        // Set before the avatar load starts; an avatar that arrives after a newer alert is
        // dropped.
        final Object alertToken = new Object();
        this.currentAlertToken = alertToken;
        final AtomicBoolean posted = new AtomicBoolean(false);

        if (PushManager.isShowAvatar() && !TextUtils.isEmpty(headUrl)) {
            // The avatar loads asynchronously. The alert is first posted without it, then
            // re-posted silently under the same id once it arrives, if it is still showing.
            // Failure or cancellation keeps the first version.
            ImageLoaderManager.getInstance().displayImage(
                headUrl, ImageDisplayOptions.defaultOptions(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String uri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String uri, View view, Bitmap loadedBitmap) {
                        // Only update if this alert is still the latest one
                        if (alertToken == currentAlertToken && loadedBitmap != null) {
                            builder.setLargeIcon(loadedBitmap);
                            if (posted.get() && isAlertShowing()) {
                                notifySafely(NOTIFY_ID, builder.setOnlyAlertOnce(true).build());
                            }
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String uri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String uri, View view, FailReason failReason) {
                    }
                });
        }

        // Posted at once, whether or not an avatar load is still pending.
        notifySafely(NOTIFY_ID, builder.build());
        posted.set(true);
    }

    private volatile Object currentAlertToken;

    private boolean isAlertShowing() {
        try {
            for (StatusBarNotification sbn : notificationManager.getActiveNotifications()) {
                if (sbn.getId() == NOTIFY_ID) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void onAlertCleared() {
    }

    /**
     * Alerts run one at a time on the worker thread, in posting order.
     */
    public void postAlert(final ContactAlertEntity alertEntity) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                buildAndShowAlert(alertEntity);
            }
        });
    }

    /**
     * Exceptions from notify are only logged, so they never leave the worker task.
     */
    public final void notifySafely(int id, Notification notification) {
        try {
            notificationManager.notify(id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void applySound(NotificationCompat.Builder builder) {
        if (!PushManager.isSoundEnabled()) {
            return;
        }
        // A custom sound wins; otherwise the system default sound is used.
        final Uri customSound = PushManager.getSoundUri();
        if (customSound != null) {
            builder.setSound(customSound);
        } else {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
    }

    public final void applyVibration(NotificationCompat.Builder builder) {
        if (PushManager.isVibrationEnabled()) {
            builder.setVibrate(ALERT_VIBRATION);
        } else {
            builder.setVibrate(NO_VIBRATION);
        }
    }
}
