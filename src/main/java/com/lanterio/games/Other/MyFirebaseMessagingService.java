/*
 * Receives push messages and new push tokens from Firebase Cloud Messaging and turns each message
 * into a custom-layout system notification. onMessageReceived treats a notification payload and a
 * data payload separately, so a message carrying both posts two notifications, and both paths end
 * in sendNotification. A new token is broadcast locally under REGISTRATION_COMPLETE and saved in
 * shared preferences. A static counter gives each posted notification a fresh id, so notifications
 * stack rather than replace each other until a new process starts the counter again at zero.
 */
package com.lanterio.games.Other;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanterio.games.Activity.SplashScreenActivity;
import com.lanterio.games.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFire";
    Bitmap bitmap = null;
    SharedPreference sharedPreference;
    private NotificationUtils notificationUtils;
    private static int count = 0;

    public MyFirebaseMessagingService() {
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The preference helper is fetched here because this callback may run before
        // onMessageReceived has ever set the field.
        sharedPreference = SharedPreference.getInstance(this);
        Log.d("NEW_TOKEN", s);
        // Only receivers registered in this process through LocalBroadcastManager for this action
        // get it, with the token in the "token" extra.
        Intent registrationComplete = new Intent(Config.REGISTRATION_COMPLETE);
        registrationComplete.putExtra("token", s);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
        // Saved under one fixed key, so each new token overwrites the previous one.
        sharedPreference.putString(Config.TOKEN_NOTIFICATION, s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Log data to Log Cat
        Log.e(TAG, "From: " + remoteMessage.getFrom());
        sharedPreference= SharedPreference.getInstance(this);

        // check for null
        if (remoteMessage == null)
            return;
        // check for payload message
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getTitle());
            handleNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
        }
        // check for data payload message
        if (remoteMessage.getData().size() > 0) {

            Log.d("MyFiresadasdas", "main");
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try {

                // Each data entry becomes a JSON string member, which lets handleDataMessage read
                // title and body with getString.
                JSONObject json = new JSONObject(remoteMessage.getData());
                Log.d("MyFiresadasdas",json.toString());
                handleDataMessage(json);
            } catch (Exception e) {
                // A failure here is only logged, so a bad data payload posts no notification.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }

    }



    private void handleNotification(String title, String message) {
        // Both branches post the same notification; the foreground branch also plays the sound
        // through NotificationUtils.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, play notification sound
            NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
            notificationUtils.playNotificationSound();
            sendNotification(title, message);
            Log.d("INMyFiresadasdas","if");

        } else {
            Log.d("INMyFiresadasdas","if");
            sendNotification(title, message);
        }

    }

    private void handleDataMessage(JSONObject json) {
        try {

            // getString throws when title or body is missing, and the catch below only logs it, so
            // a data payload lacking either key posts nothing.
            final String title = json.getString("title");
            final String message = json.getString("body");
            if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
                // app is in foreground, play notification sound
                NotificationUtils notificationUtils = new NotificationUtils(getApplicationContext());
                notificationUtils.playNotificationSound();
                sendNotification(title, message);
                Log.d("INMyFiresadasdas","if");
            } else {
                Log.d("INMyFiresadasdas","else");

                sendNotification(title, message);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    private void sendNotification(String title, String message) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        String CHANNEL_ID = "myNotChannel";
        String CHANNEL_NAME = "myNotChannel";
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0 on; creating one whose id already exists does not
        // add a second, so running this per message is fine.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Values alternate wait and vibrate durations in milliseconds, starting with a 100 ms
            // wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // collapsed
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_push_notification);
        // Current clock time in the device's format, shown in the custom layout.
        String time = DateUtils.formatDateTime(this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME);
        contentView.setTextViewText(R.id.time_custPushNotification, time);
        contentView.setTextViewText(R.id.title_cus_not, title);
        contentView.setTextViewText(R.id.text_cus_not, message);
        contentView.setImageViewResource(R.id.image_cus_not, R.mipmap.ic_logomain_round);
        // The decorated style keeps the system header and icon around the custom view; a tap opens
        // SplashScreenActivity and auto-cancel then removes the notification.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_logomain_round)
                .setAutoCancel(true).setSound(defaultSoundUri)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SplashScreenActivity.class), 0))
                .setContent(contentView).setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        // count is read before the increment, so the first notification gets id 0, the next 1, and
        // so on.
        notificationManager.notify(count /* ID of notification */, notificationBuilder.build());
        count++;
    }
}
