package com.lanterio.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;
import com.lanterio.games.Activity.SplashScreenActivity;
import com.lanterio.games.Other.Config;
import com.lanterio.games.Other.MyFirebaseMessagingService;
import com.lanterio.games.Other.SharedPreference;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MyFirebaseMessagingService service =
            Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

    private List<Notification> posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Bundle message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return bundle;
    }

    /** Checks the custom view's title and text and that a tap opens the splash screen. */
    private void assertShows(Notification notification, String title, String body) {
        View view = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals(title, ((TextView) view.findViewById(R.id.title_cus_not)).getText().toString());
        assertEquals(body, ((TextView) view.findViewById(R.id.text_cus_not)).getText().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void newTokenIsStoredAndBroadcast() {
        String[] received = new String[1];
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received[0] = intent.getStringExtra("token");
            }
        }, new IntentFilter(Config.REGISTRATION_COMPLETE));
        service.onNewToken("token-42");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-42", received[0]);
        assertEquals("token-42", SharedPreference.getInstance(context).getString(Config.TOKEN_NOTIFICATION, ""));
    }

    @Test
    public void notificationMessagesArePostedEachUnderANewId() {
        service.onMessageReceived(new RemoteMessage(message("gcm.n.e", "1", "gcm.n.title", "Result", "gcm.n.body", "123-68-459")));
        assertShows(posted().get(0), "Result", "123-68-459");
        service.onMessageReceived(new RemoteMessage(message("gcm.n.e", "1", "gcm.n.title", "Open", "gcm.n.body", "Milan Day")));
        assertEquals(2, posted().size());
    }

    @Test
    public void dataMessageIsPostedAsTheCustomNotification() {
        service.onMessageReceived(new RemoteMessage(message("title", "Bonus", "body", "Double points today")));
        assertEquals(1, posted().size());
        assertShows(posted().get(0), "Bonus", "Double points today");
    }

    @Test
    public void dataMessageWithoutTitleIsDropped() {
        service.onMessageReceived(new RemoteMessage(message("body", "no title")));
        assertEquals(0, posted().size());
    }
}
