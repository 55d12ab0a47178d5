/*
 * Signs in once under Robolectric and prints what the main screen shows. The local server from
 * StandInServer starts first and is stopped in the finally block however the run ends. After login
 * through AppTestCase, the test waits for one of two outcomes: the login screen starts the next
 * activity, or an alert appears. Only the first outcome goes on to build CustomMain from that
 * intent, wait for notices, read the header fields and list the recharge tiles.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solvilor.AppTestCase;
import com.solvilor.MainScreenTest;
import com.solvilor.R;
import com.solvilor.activity.CustomMain;
import com.solvilor.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;
import state.AppState;

/**
 * Starts the app in Robolectric, its host here: the stand-in server answers, the retailer (or the
 * -Dmobile and -Dpassword given) signs in on the login screen, and what the main screen shows is
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        StandInServer server = StandInServer.start();
        try {
            LoginActivity login = AppTestCase.login(System.getProperty("mobile", AppTestCase.VENDOR),
                    System.getProperty("password", "vendor123"));
            // Either outcome ends the wait, because LoginActivity.onResult starts CustomMain on
            // SUCCESS and shows a warning alert for any other type. peekNextStartedActivity leaves
            // the intent in place for the next line.
            AppTestCase.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                    || AppTestCase.alert() != null);
            // getNextStartedActivity takes the intent peeked above; null here means the alert came
            // instead, so its title and message are printed and the test ends.
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next == null) {
                System.out.println(AppTestCase.alert().getTitleText() + " " + AppTestCase.alert().getContentText());
                return;
            }
            CustomMain main = Robolectric.buildActivity(CustomMain.class, next).setup().get();
            // ProfileApi replaces AppState.notices only on a successful reply, so waiting for a
            // non-empty list keeps the reads below from running before that reply has arrived.
            AppTestCase.waitFor(() -> !AppState.notices.isEmpty());
            View root = main.getWindow().getDecorView();
            System.out.println("Outlet:  " + MainScreenTest.text(root, R.id.outlet_name));
            System.out.println("User id: " + MainScreenTest.text(root, R.id.userid));
            System.out.println("Balance: " + MainScreenTest.text(root, R.id.bal));
            // The DMR balance line is printed only when the screen makes it visible.
            if (main.findViewById(R.id.dmr_bal).getVisibility() == View.VISIBLE) {
                System.out.println("         " + MainScreenTest.text(root, R.id.dmr_bal));
            }
            AppTestCase.tap(main, R.id.navigation_setting);
            System.out.println("Recharge tab:");
            // Tiles whose title is blank are skipped, so only named tiles are listed.
            for (String title : MainScreenTest.tiles(root)) {
                if (!title.isBlank()) {
                    System.out.println("  " + title);
                }
            }
        } finally {
            server.stop();
        }
    }
}
