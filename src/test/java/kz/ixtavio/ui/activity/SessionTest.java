/*
 * Tests of signing in and out and of the left menu's profile part, against ApiServer. They cover
 * sign-in through AuthDialog, the token and profile kept in DataUtil, and menu rows by kind of
 * user. They also cover the subscription, balance and push display, the push switch round trip,
 * and the session-error path. The helpers read and click left-menu rows through the menu's
 * adapter, and fill the login dialog without submitting it.
 */
package kz.ixtavio.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kz.ixtavio.AppTestBase;
import kz.ixtavio.R;
import kz.ixtavio.ui.component.widgets.AuthDialog;
import kz.ixtavio.ui.component.widgets.Dialog;
import kz.ixtavio.utils.DataUtil;

public class SessionTest extends AppTestBase {

    /**
     * Waits until the profile block is shown, which the tests expect only with a kept session.
     */
    private static PredictionListActivity signedInFeed() throws Exception {
        PredictionListActivity feed = launchFeed();
        waitFor(() -> feed.findViewById(R.id.profileLayout).getVisibility() == View.VISIBLE);
        return feed;
    }

    /**
     * getView with no convertView builds a fresh row for each position, so captions are read even
     * for rows off screen.
     */
    private static List<String> menuRows(Activity screen) {
        ListView menu = (ListView) screen.findViewById(R.id.leftMenu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            rows.add(text(menu.getAdapter().getView(i, null, menu), R.id.row_menu_item_caption));
        }
        return rows;
    }

    private static void clickMenuRow(Activity screen, int row) {
        ListView menu = (ListView) screen.findViewById(R.id.leftMenu);
        menu.getAdapter().getView(row, null, menu).performClick();
    }

    /**
     * Returns before any button is pressed, so each test picks enter, the reset link or the
     * registration link.
     */
    private static AuthDialog openLogin(Activity screen, String login, String password) {
        screen.findViewById(R.id.login_button).performClick();
        AuthDialog dialog = (AuthDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.email)).setText(login);
        ((EditText) dialog.findViewById(R.id.password)).setText(password);
        return dialog;
    }

    @Test
    public void signInKeepsTheSessionAndReopensTheFeedWithTheProfile() throws Exception {
        PredictionListActivity feed = launchFeed();
        assertEquals(View.GONE, feed.findViewById(R.id.profileLayout).getVisibility());
        // A right password makes the server create a sid, and the feed must then finish and start
        // itself again.
        openLogin(feed, "user", "user123").findViewById(R.id.enter_btn).performClick();
        waitFor(feed::isFinishing);

        assertEquals(PredictionListActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        // DataUtil's token must be that server sid.
        assertTrue(server.sessions.containsKey(DataUtil.getSessionToken()));
        // With the stored profile cleared, the name checked below must come back through the kept
        // token.
        DataUtil.setUserProfile(null);
        PredictionListActivity restarted = signedInFeed();
        assertEquals(server.user("user").full_name, text(restarted.findViewById(R.id.profileLayout), R.id.nameField));
        assertEquals(View.GONE, restarted.findViewById(R.id.login_button).getVisibility());
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndTheDialogStays() throws Exception {
        PredictionListActivity feed = launchFeed();
        AuthDialog dialog = openLogin(feed, "user", "wrong");
        dialog.findViewById(R.id.enter_btn).performClick();
        // A wrong password gets error 1 from auth. Its message must appear as a toast while the
        // dialog stays open and no session is stored.
        waitFor(() -> ShadowToast.getLatestToast() != null);

        assertEquals("Неверный логин или пароль", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(DataUtil.isAuthenticated());
    }

    @Test
    public void loginLinksOpenResetPasswordAndRegistration() throws Exception {
        PredictionListActivity feed = launchFeed();
        // Empty fields suffice, since only the links are clicked; each call opens a fresh dialog.
        openLogin(feed, "", "").findViewById(R.id.reset_pass).performClick();
        assertEquals(ResetPasswordActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        openLogin(feed, "", "").findViewById(R.id.registration).performClick();
        assertEquals(RegistrationActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userMenuShowsSubscriptionBalanceAndPushAndRefreshesOnResume() throws Exception {
        keepSession("user");
        PredictionListActivity feed = signedInFeed();
        TextView days = (TextView) feed.findViewById(R.id.subscriptionTime);
        // Twenty days shows in green, and the balance shows grouped with a comma and two decimals.
        assertEquals("20 дней", days.getText().toString());
        assertEquals(Color.GREEN, days.getCurrentTextColor());
        assertEquals("Баланс: 1,500.50 тг", text(feed.findViewById(R.id.balanceLayout), R.id.balanceField));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.pushLayout).getVisibility());
        assertTrue(((CheckBox) feed.findViewById(R.id.pushSwitch)).isChecked());
        assertEquals(List.of("Лента прогнозов", "Выйти"), menuRows(feed));

        // After the server's days drop to 3, pause and resume must reload the profile, so the text
        // becomes "3 дня" in red.
        server.user("user").subscription_days = 3;
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(feed);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(feed);
        waitFor(() -> days.getText().toString().equals("3 дня"));
        assertEquals(Color.RED, days.getCurrentTextColor());
    }

    @Test
    public void expertMenuOffersPredictionEntriesWithoutSubscription() throws Exception {
        keepSession("expert");
        PredictionListActivity feed = signedInFeed();
        // An expert gets add and change rows at 1 and 2, and no subscription, balance or push
        // blocks.
        assertEquals(List.of("Лента прогнозов", "Добавить прогноз", "Изменить прогноз", "Выйти"), menuRows(feed));
        assertEquals(View.GONE, feed.findViewById(R.id.subscriptionField).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.balanceLayout).getVisibility());
        assertEquals(View.GONE, feed.findViewById(R.id.pushLayout).getVisibility());

        clickMenuRow(feed, 1);
        assertEquals(AddPredictionActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
        clickMenuRow(feed, 2);
        assertEquals(ChangePredictionActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noDaysLeftOffersRenewalAndHidesPush() throws Exception {
        // The days field of the "late" user becomes an underlined link to renewal, and push is
        // hidden.
        keepSession("late");
        PredictionListActivity feed = signedInFeed();
        TextView days = (TextView) feed.findViewById(R.id.subscriptionTime);
        assertEquals("продлить", days.getText().toString());
        assertTrue((days.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        assertEquals(View.GONE, feed.findViewById(R.id.pushLayout).getVisibility());
        days.performClick();
        assertEquals(RenewalSubscriptionActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutClearsTheSessionAndReopensTheFeed() throws Exception {
        keepSession("user");
        PredictionListActivity feed = signedInFeed();
        // For a user, row 1 is "Выйти". Logging out clears DataUtil's session and profile and
        // restarts the feed.
        clickMenuRow(feed, 1);

        assertFalse(DataUtil.isAuthenticated());
        assertNull(DataUtil.getUserProfile());
        assertTrue(feed.isFinishing());
        Intent feedAgain = shadowOf(feed).getNextStartedActivity();
        assertEquals(PredictionListActivity.class.getName(), feedAgain.getComponent().getClassName());
    }

    @Test
    public void currentRowTogglesTheDrawerAndBackClosesItFirst() throws Exception {
        PredictionListActivity feed = launchFeed();
        // Row 0 is the screen already shown, so clicking it only opens the drawer. The first back
        // must close the drawer without finishing; the second back finishes.
        clickMenuRow(feed, 0);
        waitFor(() -> feed.menuDrawer.isMenuVisible());
        feed.onBackPressed();

        assertFalse(feed.isFinishing());
        waitFor(() -> !feed.menuDrawer.isMenuVisible());
        feed.onBackPressed();
        assertTrue(feed.isFinishing());
    }

    @Test
    public void pushSwitchSendsTheSettingAndTheNextProfileLoadShowsIt() throws Exception {
        keepSession("user");
        PredictionListActivity feed = signedInFeed();
        CheckBox push = (CheckBox) feed.findViewById(R.id.pushSwitch);
        // The user starts with push on, so clicking the layout turns it off and sends setPush with
        // 0. Checking the box directly must then send 1.
        feed.findViewById(R.id.pushLayout).performClick();
        waitFor(() -> server.user("user").receive_push == 0);

        push.setChecked(true);
        waitFor(() -> server.user("user").receive_push == 1);
        // A change made only on the server must show once refreshMenu reloads the profile.
        server.user("user").receive_push = 0;
        feed.refreshMenu();
        waitFor(() -> !push.isChecked());

        feed.findViewById(R.id.pushLayout).performClick();
        waitFor(() -> server.user("user").receive_push == 1);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(feed);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(feed);
        // The sleep gives any setPush the resume's reload might send time to reach the server
        // before the value is checked.
        Thread.sleep(300);
        assertEquals(1, server.user("user").receive_push);
        waitFor(push::isChecked);
    }

    @Test
    public void sessionErrorEndsTheSessionOffersSignInAndLoadsTheFeedAsGuest() throws Exception {
        keepSession("user");
        // The kept sid is unknown to the server, so the first checkSession gets SESSION_ERROR.
        server.sessions.clear();
        PredictionListActivity feed = launchFeed();

        assertFalse(DataUtil.isAuthenticated());
        // The app's own Dialog class is picked out among all shown dialogs, since others may be
        // shown too.
        Dialog notice = (Dialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof Dialog).findFirst().get();
        assertEquals("Сессия истекла, войдите снова", text(notice.getWindow().getDecorView(), R.id.message_view));
        // More than two rows means items besides the header and footer, so the feed loaded as a
        // guest.
        assertTrue(((ListView) feed.findViewById(R.id.list_list)).getAdapter().getCount() > 2);
        // Accepting the notice must open the login dialog.
        notice.findViewById(R.id.accept_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AuthDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
