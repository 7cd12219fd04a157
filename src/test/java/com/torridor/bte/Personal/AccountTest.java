/*
 * Runs the account screens against the test server under Robolectric. Covered are login,
 * registration, forgotten password and the personal info screen, including how login and logout
 * show up on the main screen's personal tab. The next, submit and waitToast helpers chain screens
 * the way a user would. next takes the intent the last screen started and builds that activity,
 * submit fills fields and taps, and waitToast polls for a server's reply. Users come from
 * TestServer's register and logIn, and PersonalFragmentTest's helpers seed and read the tab's
 * lists. Several tests pause the main screen while a child screen is in front and resume it
 * afterwards, as Android would.
 */
package com.torridor.bte.Personal;

import static com.torridor.bte.Personal.PersonalFragmentTest.act;
import static com.torridor.bte.Personal.PersonalFragmentTest.fragment;
import static com.torridor.bte.Personal.PersonalFragmentTest.list;
import static com.torridor.bte.Personal.PersonalFragmentTest.waitRows;
import static com.torridor.bte.TestServer.PASSWORD;
import static com.torridor.bte.TestServer.api;
import static com.torridor.bte.TestServer.logIn;
import static com.torridor.bte.TestServer.newUserName;
import static com.torridor.bte.TestServer.register;
import static com.torridor.bte.TestServer.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.torridor.bte.App;
import com.torridor.bte.MainActivity;
import com.torridor.bte.R;
import com.torridor.bte.TestServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** The activity that from started last, which must be of the class, set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity, or null once none are left.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the very intent that was started, so its extras reach the new activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Fills the fields (ids and texts in turn) and taps the button. */
    static void submit(Activity a, int button, Object... fields) {
        // fields alternates an Integer view id and its String text, stepping two at a time. An odd
        // count ends in ArrayIndexOutOfBoundsException, and swapped types end in
        // ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) a.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        a.findViewById(button).performClick();
        // Runs the work the click posted to the main looper, so local checks and their toasts are
        // done before the caller asserts.
        shadowOf(a.getMainLooper()).idle();
    }

    static void waitToast(final String text) throws Exception {
        // Waits for the toast, since server replies arrive after the click has returned.
        TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loginWithTheRightPasswordShowsTheUserOnTheTab() throws Exception {
        String[] user = register();
        // Seeds the new user with one entry for video 1002, so the first list on the tab later has
        // a row to wait for.
        act(user[1], new String[] {"1002"}, new String[0], new String[0]);
        // intent_position 3 opens the main screen on tab 3, the personal tab, where the login view
        // is shown.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("intent_position", 3)).setup();
        final MainActivity a = main.get();
        a.findViewById(R.id.user_login).performClick();
        final LoginActivity login = next(a, LoginActivity.class);
        main.pause();

        submit(login, R.id.login_button, R.id.login_username_input, user[0], R.id.login_password_input, PASSWORD);
        // A successful login is expected to finish the login screen on its own.
        TestServer.idleUntil(login::isFinishing);
        assertEquals(user[0], App.userName);
        // Resuming the main screen is what should refresh the tab with the new user's name and
        // rows.
        main.resume();
        TestServer.idleUntil(() -> text(a, R.id.username_text).equals(user[0]));
        waitRows(list(fragment(a), 0), 1);
    }

    @Test
    public void anotherUsersLoginOnTheInfoScreenEmptiesTheLastUsersRows() throws Exception {
        // The logged-in user gets one entry for video 1001, and a second account is registered to
        // switch to.
        act(logIn(), new String[] {"1001"}, new String[0], new String[0]);
        String[] other = register();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("intent_position", 3)).setup();
        final PersonalFragment pf = fragment(main.get());
        waitRows(list(pf, 0), 1);
        main.get().findViewById(R.id.user_edit).performClick();
        PersonalInfoActivity info = next(main.get(), PersonalInfoActivity.class);
        main.pause();
        // The first tap asks to log out and the yes view confirms it. The second tap, now a log-in
        // button, opens LoginActivity.
        info.authButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_yesview).performClick();
        info.authButton.performClick();
        final LoginActivity login = next(info, LoginActivity.class);
        submit(login, R.id.login_button, R.id.login_username_input, other[0], R.id.login_password_input, PASSWORD);
        TestServer.idleUntil(login::isFinishing);

        main.resume();
        // Waits until the history list has stopped loading before counting its rows.
        TestServer.idleUntil(() -> !pf.historyFragment.loadingMore);
        // The adapter count less two must be zero, so none of the previous user's rows survive the
        // switch.
        assertEquals(0, list(pf, 0).getAdapter().getCount() - 2);
        assertTrue(pf.historyFragment.getView().findViewById(R.id.state_text_simple).isShown());
    }

    @Test
    public void loginChecksTheFieldsAndShowsTheServersReport() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each case is a name, a password and the expected toast. Names of 2 and 16 characters
        // fail the 3 to 15 rule, and passwords of 5 and 16 characters fail the 6 to 15 rule.
        String[][] cases = {
            {"", "secret1", "Please enter a user name"},
            {"ab", "secret1", "The user name must be 3 to 15 characters"},
            {"abcdefghijklmnop", "secret1", "The user name must be 3 to 15 characters"},
            {"abc", "", "Please enter a password"},
            {"abc", "12345", "The password must be 6 to 15 characters"},
            {"abc", "1234567890123456", "The password must be 6 to 15 characters"},
        };
        for (String[] c : cases) {
            submit(login, R.id.login_button, R.id.login_username_input, c[0], R.id.login_password_input, c[1]);
            // The message names the failing name/password pair.
            assertEquals(c[0] + "/" + c[1], c[2], ShadowToast.getTextOfLatestToast());
            // The flag stays false because local checks reject these inputs before any request is
            // made.
            assertFalse(login.loggingIn);
        }
        String name = register()[0];
        // A real user with a 15-character wrong password passes the local checks, so this toast
        // comes from the server.
        submit(login, R.id.login_button, R.id.login_username_input, name, R.id.login_password_input, "wrongpassword15");
        waitToast("Wrong user name or password");
        submit(login, R.id.login_button, R.id.login_username_input, "abc", R.id.login_password_input, "123456");
        // The latest toast already has this text, so waiting for it would prove nothing; waiting
        // on the flag instead confirms the second request finished.
        TestServer.idleUntil(() -> !login.loggingIn);
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(App.isLoggedIn());
    }

    @Test
    public void registerFromTheLoginScreenLogsInAndReturnsToTheMainScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The right title-bar button on the login screen leads to registration.
        login.findViewById(R.id.right_button).performClick();
        final RegisterActivity register = next(login, RegisterActivity.class);
        String name = newUserName();

        submit(register, R.id.register_button, R.id.register_username_input, name,
                R.id.register_email_input, name + "@example.com", R.id.register_password_input, "secret1",
                R.id.register_password_confirm_input, "secret1");
        // Polls with peek, which leaves the intent in place for the get that follows.
        TestServer.idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null);
        Intent intent = shadowOf(register).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP must be set, so the return to the main screen drops the account screens above
        // it.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("Welcome, " + name, ShadowToast.getTextOfLatestToast());
        assertEquals(name, App.userName);
        // Asks the server who owns the stored session, confirming that the session belongs to the
        // new account.
        assertEquals(name, api("Person/initialize", "session_id", App.sessionId).getString("name"));
    }

    @Test
    public void registerChecksTheFieldsAndShowsTheServersReport() throws Exception {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each case is name, email, password, confirmation and the expected toast. The name and
        // password limits match the login screen, and "a@example" must be rejected as an invalid
        // address.
        String[][] cases = {
            {"", "a@example.com", "secret1", "secret1", "Please enter a user name"},
            {"ab", "a@example.com", "secret1", "secret1", "The user name must be 3 to 15 characters"},
            {"abcdefghijklmnop", "a@example.com", "secret1", "secret1", "The user name must be 3 to 15 characters"},
            {"abc", "a@example.com", "", "", "Please enter a password"},
            {"abc", "a@example.com", "12345", "12345", "The password must be 6 to 15 characters"},
            {"abc", "a@example.com", "1234567890123456", "1234567890123456", "The password must be 6 to 15 characters"},
            {"abc", "a@example.com", "secret1", "secret2", "The two passwords do not match"},
            {"abc", "", "secret1", "secret1", "Please enter an email address"},
            {"abc", "a@example", "secret1", "secret1", "Please enter a valid email address"},
        };
        for (String[] c : cases) {
            submit(register, R.id.register_button, R.id.register_username_input, c[0], R.id.register_email_input, c[1],
                    R.id.register_password_input, c[2], R.id.register_password_confirm_input, c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertFalse(register.registering);
        }
        String taken = register()[0];
        submit(register, R.id.register_button, R.id.register_username_input, taken, R.id.register_email_input,
                "x" + taken + "@example.com", R.id.register_password_input, "secret1",
                R.id.register_password_confirm_input, "secret1");
        waitToast("That user name is taken");
        assertFalse(App.isLoggedIn());
        // A rejected registration must start no activity.
        assertEquals(null, shadowOf(register).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordChecksTheEmailAndAsksTheServer() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_forget_password).performClick();
        final ForgetPasswordActivity forget = next(login, ForgetPasswordActivity.class);

        submit(forget, R.id.forget_password_send_email, R.id.forget_password_email_input, "");
        assertEquals("Please enter an email address", ShadowToast.getTextOfLatestToast());
        submit(forget, R.id.forget_password_send_email, R.id.forget_password_email_input, "someone@");
        assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
        // A fresh, unused name gives an address that no account has, which the server reports
        // while the screen stays open.
        submit(forget, R.id.forget_password_send_email, R.id.forget_password_email_input, newUserName() + "@example.com");
        waitToast("No account uses this email address");
        assertFalse(forget.isFinishing());
        // A just-registered user's address is known to the server, so the mail is sent and the
        // screen finishes.
        submit(forget, R.id.forget_password_send_email, R.id.forget_password_email_input,
                register()[0] + "@example.com");
        waitToast("Email sent. Please check your inbox.");
        assertTrue(forget.isFinishing());
    }

    @Test
    public void personalInfoLogsOutAfterConfirmingLogsInAndOpensDownloads() throws Exception {
        logIn();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("intent_position", 3)).setup();
        MainActivity a = main.get();
        a.findViewById(R.id.user_edit).performClick();
        PersonalInfoActivity info = next(a, PersonalInfoActivity.class);
        main.pause();
        // A logged-in user sees the button as Log out.
        assertEquals("Log out", info.authButton.getText().toString());

        info.findViewById(R.id.download_manager_container).performClick();
        assertEquals(DownloadManagerActivity.class.getName(),
                shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        info.authButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining the dialog leaves the session in place.
        dialog.findViewById(R.id.confirm_dialog_noview).performClick();
        assertTrue(App.isLoggedIn());
        info.authButton.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The dialog's text is read through its decor view, since text looks up a view within a
        // given root.
        assertEquals("Log out of this account?", text(dialog.getWindow().getDecorView(), R.id.confirm_dialog_textview));
        dialog.findViewById(R.id.confirm_dialog_yesview).performClick();
        assertFalse(App.isLoggedIn());
        assertFalse(dialog.isShowing());
        assertEquals("Logged out", ShadowToast.getTextOfLatestToast());
        assertEquals("Log in", info.authButton.getText().toString());

        // Once logged out, the same button opens the login screen.
        info.authButton.performClick();
        next(info, LoginActivity.class);
        main.resume();
        assertTrue(a.findViewById(R.id.user_login).isShown());
        // After resume, the tab shows the login view and the history count is empty.
        assertEquals("", text(a, R.id.tab_history_count));
    }
}
