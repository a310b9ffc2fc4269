/*
 * Exercises the notifications tab of the home screen, whose list is fed by the Marketing Cloud SDK
 * inbox manager. setUp sets the location flow and Premia availability, then clears the inbox so
 * each test starts with only the messages it adds. openNotifications builds the home, settles,
 * switches the bottom navigation to the notifications tab and settles again. The tests check the
 * unread badge, the intents a tapped message starts, that expired messages drop out of the inbox,
 * and that a swiped message is deleted only after its undo delay.
 */
package jobs.loyalty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import app.preferences.PreferenceHelper;
import app.session.AppPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lannenia.mioxxo.BaseApplication;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.ui.events.AccessDetailActivity;
import com.lannenia.mioxxo.ui.home.HomeActivity;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.inbox.InboxMessage;
import com.salesforce.marketingcloud.messages.inbox.InboxMessageManager;
import java.util.Date;
import java.util.Map;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testsupport.SignIn;
import testsupport.StubServerRule;

/** The notifications tab of HomeActivity: the Marketing Cloud inbox, its unread badge and a message's CTA. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {
  @Rule public StubServerRule rule = new StubServerRule();

  private Application app;
  private InboxMessageManager inbox;
  /**
   * One day in milliseconds (86,400,000) after the test instance is created, used as an end date
   * that has not yet passed.
   */
  private final Date tomorrow = new Date(System.currentTimeMillis() + 86_400_000L);

  @Before
  public void setUp() {
    app = ApplicationProvider.getApplicationContext();
    testsupport.LocationFlow.monterrey();
    new AppPreferences(PreferenceHelper.INSTANCE.getDefaultPreferences(app)).setPremiaAvailable(true);
    inbox = MarketingCloudSdk.getInstance().getInboxMessageManager();
    // The SDK instance outlives each test in the same process, so clearing here keeps earlier
    // tests' messages out of the counts and lists.
    inbox.clear();
  }

  private InboxMessage message(String id, String type, String title, Date end) {
    // The custom keys carry the type the app routes on, the title shown in the row, and a subtitle
    // derived from the id, for example "sub m1"; Map.of rejects null values, so no argument may be
    // null.
    return new InboxMessage(id, title, new Date(), end, Map.of("type", type, "title", title, "subTitle", "sub " + id));
  }

  private HomeActivity openNotifications() {
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Settling between setup and the tab switch lets the home finish its first load before the
    // notifications fragment is shown.
    StubServerRule.settle();
    ((BottomNavigationView) activity.findViewById(R.id.bottomNavView)).setSelectedItemId(R.id.navigation_notifications);
    StubServerRule.settle();
    return activity;
  }

  /**
   * Scans only the rows the RecyclerView has laid out as children, so a message scrolled out of
   * view is not found and null is returned.
   */
  private static View rowWithText(RecyclerView list, String text) {
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      TextView title = row.findViewById(R.id.tvInboxMessageTitle);
      if (title != null && text.contentEquals(title.getText())) return row;
    }
    return null;
  }

  @Test
  public void inboxListsMessagesCountsUnreadAndOpensTheMessageAction() {
    inbox.addMessage(message("m1", "premia_card", "Tu tarjeta Premia", tomorrow));
    inbox.addMessage(message("m2", "coupons", "Cupones nuevos", tomorrow));

    HomeActivity activity = openNotifications();
    BottomNavigationView nav = activity.findViewById(R.id.bottomNavView);
    // Both messages are unread, so the badge on the notifications item counts 2.
    assertEquals(2, nav.getBadge(R.id.navigation_notifications).getNumber());

    RecyclerView list = activity.findViewById(R.id.messagesRecyclerView);
    View row = rowWithText(list, "Tu tarjeta Premia");
    assertNotNull(rowWithText(list, "Cupones nuevos"));
    assertNotNull(row);
    // Cleared so that the intent read after the click is the one the click started.
    shadowOf(app).clearNextStartedActivities();
    row.performClick();

    // The click marks the first message read, leaving one unread, and the home is started again
    // with the message type in "GO_TO_SOMEWHERE".
    assertTrue(inbox.getMessages().get(0).read());
    assertEquals(1, inbox.getUnreadMessageCount());
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("premia_card", next.getStringExtra("GO_TO_SOMEWHERE"));
  }

  @Test
  public void eventMessageOpensTheAccessTicketThroughTheHome() {
    // The demo user gets a ticket order through the events test's helper, and the event message
    // below points to it by showroom and order id.
    BrandroomEventsTest.ticketOrder(rule, SignIn.demoUser(rule));
    BaseApplication.setAccountBlocked(false); // as at the app's start
    inbox.addMessage(new InboxMessage("m1", "Tu acceso", new Date(), tomorrow,
        Map.of("type", "event", "title", "Tu acceso", "subTitle", "", "showroom", "sr-carrera", "order_id", "order-77")));
    HomeActivity activity = openNotifications();
    shadowOf(app).clearNextStartedActivities();
    // rowWithText returns null when the row is missing, so a missing row fails here with a
    // NullPointerException.
    rowWithText(activity.findViewById(R.id.messagesRecyclerView), "Tu acceso").performClick();

    // the message's CTA goes through the home, which opens the ticket of the order
    Intent routed = shadowOf(app).getNextStartedActivity();
    assertEquals(HomeActivity.class.getName(), routed.getComponent().getClassName());
    // The routed intent is fed to a fresh home activity, which must in turn start the access
    // detail for the order; building that detail and settling loads the access number shown.
    Robolectric.buildActivity(HomeActivity.class, routed).setup();
    StubServerRule.settle();
    Intent ticket = shadowOf(app).getNextStartedActivity();
    assertEquals(AccessDetailActivity.class.getName(), ticket.getComponent().getClassName());
    AccessDetailActivity access = Robolectric.buildActivity(AccessDetailActivity.class, ticket).setup().get();
    StubServerRule.settle();
    assertEquals("CARRERA-D00077", ((TextView) access.findViewById(R.id.textNumberAccess)).getText().toString());
  }

  @Test
  public void expiredMessagesLeaveTheInboxAndTheEmptyViewShows() {
    // The end date is three days in the past, that is 3 × 86,400,000 ms before now.
    inbox.addMessage(message("old", "coupons", "Cupón vencido", new Date(System.currentTimeMillis() - 3 * 86_400_000L)));

    HomeActivity activity = openNotifications();

    // Opening the tab removes the expired message from the inbox itself, not just from the list,
    // and the empty view replaces the hidden list.
    assertEquals(0, inbox.getMessageCount());
    assertEquals(View.VISIBLE, activity.findViewById(R.id.lyEmpty).getVisibility());
    assertEquals(View.GONE, activity.findViewById(R.id.messagesRecyclerView).getVisibility());
  }

  @Test
  public void swipedMessageIsDeletedOnceTheUndoSnackbarTimesOut() {
    inbox.addMessage(message("m1", "coupons", "Cupones nuevos", tomorrow));
    HomeActivity activity = openNotifications();
    RecyclerView list = activity.findViewById(R.id.messagesRecyclerView);
    View row = rowWithText(list, "Cupones nuevos");
    app.dashboard3.MessageCenterFragment fragment = testsupport.Views.fragment(activity, app.dashboard3.MessageCenterFragment.class);
    // the list's swipe-to-delete callback, as ItemTouchHelper calls it at the end of a swipe
    new app.dashboard3.ItemSwipeCallback(activity, fragment)
        .onSwiped(list.getChildViewHolder(row), androidx.recyclerview.widget.ItemTouchHelper.LEFT);
    StubServerRule.settle();
    // Right after the swipe the message is still in the inbox, which leaves room for the undo
    // snackbar.
    assertEquals(1, inbox.getMessageCount());

    // Advances the main looper clock by five seconds so the snackbar's timeout elapses; only then
    // is the deletion carried out and the count drops to zero.
    org.robolectric.shadows.ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
    StubServerRule.settle();
    assertEquals(0, inbox.getMessageCount());
  }
}
