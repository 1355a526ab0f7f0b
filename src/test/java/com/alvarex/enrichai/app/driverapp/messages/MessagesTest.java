/*
 * Drives NavigationViewActivity against the database node messages/7. Messages written by send
 * feed an unread-count badge and a dialog list. Clicking a list row writes "read" back to the
 * database and lowers the count. A second test reads the database's static listener list through
 * reflection, to show the screen adds two listeners while started and removes them once stopped.
 * setUp empties the messages node before each test, and openMap signs in and loads the trip before
 * building the activity.
 */
package com.alvarex.enrichai.app.driverapp.messages;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alvarex.enrichai.app.driverapp.R;
import com.alvarex.enrichai.app.driverapp.TestSupport;
import com.alvarex.enrichai.app.driverapp.activity.NavigationViewActivity;
import com.alvarex.enrichai.app.driverapp.models.ConfirmDetailResponse;
import com.alvarex.enrichai.app.driverapp.models.SentMessage;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** The operator's messages for this truck (messages/7, truck HR55AB1234) on the map screen. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private DatabaseReference messages;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        TestSupport.resetStatics();
        messages = FirebaseDatabase.getInstance().getReference().child("messages");
        // Empties every message, so counts and list sizes start from zero.
        messages.setValue(null);
    }

    /** Writes a message as the operator's side does. */
    private void send(String key, String truck, String status, long time) {
        // The key is the message id and is also embedded in the title and body. The body, "संदेश "
        // + key, is what the list rows show, and the same time is passed for both timestamps.
        messages.child("7/" + key).setValue(new SentMessage(key, "सूचना " + key, truck, "501",
                "संदेश " + key, status, time, time));
    }

    private ActivityController<NavigationViewActivity> openMap() throws Exception {
        TestSupport.signIn("9876543210", "driver123");
        TestSupport.loadTrip();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationViewActivity.class)
                .putExtra("crusherEnable", false)
                .putExtra("iplObj", TestSupport.ipl())
                .putExtra("routeInfo", new ConfirmDetailResponse());
        // setup() runs create, start and resume, so the screen's listeners are registered when
        // this returns.
        return Robolectric.buildActivity(NavigationViewActivity.class, intent).setup();
    }

    private static int colour(View row) {
        // The cast assumes each row's background is a ColorDrawable; any other drawable would
        // throw.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void countListsNewestFirstAndReadingOneMarksItRead() throws Exception {
        send("m1", "HR55AB1234", "read", 1000L);
        send("m2", "HR55AB1234", "sent", 2000L);
        // This set gives one unread message for this truck: m1 is already read and m3 belongs to
        // another truck.
        send("m3", "HR55CD5678", "sent", 3000L);
        NavigationViewActivity activity = openMap().get();
        TextView count = (TextView) activity.findViewById(R.id.txt_count);
        // Only this truck's unread message counts; a new one while the screen is open adds to it.
        assertEquals("1", count.getText().toString());
        send("m4", "HR55AB1234", "sent", 4000L);
        // No looper idle happens between the write and this check, so the badge must update within
        // the setValue call.
        assertEquals("2", count.getText().toString());

        activity.findViewById(R.id.image_message).performClick();
        shadowOf(getMainLooper()).idle();
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_list);
        // Three rows, m4, m2 and m1: m3 is excluded because its truck differs.
        assertEquals(3, list.getAdapter().getCount());
        View[] rows = new View[3];
        String[] bodies = new String[3];
        for (int i = 0; i < 3; i++) {
            rows[i] = list.getAdapter().getView(i, null, list);
            bodies[i] = ((TextView) rows[i].findViewById(R.id.subtitle)).getText().toString();
        }
        // Rows are sorted by time, descending: 4000, 2000, 1000.
        assertEquals("संदेश m4|संदेश m2|संदेश m1", bodies[0] + "|" + bodies[1] + "|" + bodies[2]);
        // Row 1 (m2, status "sent") is white, while row 2 (m1, "read") is light grey.
        assertEquals(Color.WHITE, colour(rows[1]));
        assertEquals(Color.LTGRAY, colour(rows[2]));

        // Clicking m2 lowers the count from 2 to 1 and stores "read" for it.
        list.performItemClick(rows[1], 1, 1);
        shadowOf(getMainLooper()).idle();
        assertEquals("1", count.getText().toString());
        final String[] stored = new String[1];
        // The value is asserted right after adding the listener, so the current status must be
        // delivered synchronously.
        messages.child("7/m2/status").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                stored[0] = dataSnapshot.getValue(String.class);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        assertEquals("read", stored[0]);
        // After the click, the newest dialog is the prompt that shows the clicked message's body.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("संदेश m2", ((TextView) prompt.findViewById(R.id.prompt_content)).getText().toString());

        // A message that arrives while the list is open reaches the list itself.
        send("m5", "HR55AB1234", "sent", 5000L);
        // The list grows from 3 to 4 while the dialog is open.
        assertEquals(4, list.getCount());
    }

    @Test
    public void theScreenListensOnceForListAndCountWhileStartedAndNotOnceStopped() throws Exception {
        // Records the baseline, so listeners registered by other code do not affect the counts
        // below.
        int before = registrations();
        ActivityController<NavigationViewActivity> controller = openMap();
        assertEquals(before + 2, registrations());
        // A full stop-and-restart cycle must not leave duplicate listeners behind.
        controller.pause().stop().restart().resume();
        assertEquals(before + 2, registrations());
        controller.pause().stop();
        assertEquals(before, registrations());
    }

    /** The database's listener registrations. */
    private static int registrations() throws Exception {
        // Reads the static field "listeners" directly, which is why get is called with null.
        Field listeners = FirebaseDatabase.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        return ((List<?>) listeners.get(null)).size();
    }
}
