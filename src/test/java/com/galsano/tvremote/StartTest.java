/*
 * Tests the launch path under Robolectric. The splash screen starts its services and sets the
 * first-launch flag in AppPrefs, and when online it registers once with the stub server before
 * moving on through SplashActivity1 to the menu. Offline, the splash skips the ads screen and
 * leaves the flag empty. The last test clicks each menu entry and builds the screen it starts.
 * Download counts are compared against a value read at the start, so each check measures only the
 * change.
 */
package com.galsano.tvremote;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.galsano.tvremote.Utils.AppPrefs;
import com.galsano.tvremote.data.AboutUs;
import com.galsano.tvremote.data.FeedBackActivity;
import com.galsano.tvremote.data.MainActivity;
import com.galsano.tvremote.exit.services.SettingService;
import com.galsano.tvremote.exit.services.UserRequestService1;
import com.galsano.tvremote.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Its package name keys the stub server's download count, and AppPrefs reads its preferences.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchOnlineRegistersOnceAndEndsOnTheMenuThroughBothInterstitialFailures() throws Exception {
        StubServer.ensureRunning();
        Screens.connect(true);
        // Taken before the splash opens, so the later checks count only this test's registration.
        int before = StubServer.downloads(app.getPackageName());

        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // getNextStartedService removes each intent it returns, so these two lines check both the
        // order and the identity of the services started.
        assertEquals(SettingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(UserRequestService1.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // After an online first launch the flag reads "false"; compare the empty value an offline
        // launch leaves.
        assertEquals("false", new AppPrefs(app).getIsFirstTimeLoading());
        // Registration can reach the server after setup returns, so this polls in real time: up to
        // 100 tries of 100 ms, about 10 seconds, and it stops as soon as the count moves.
        for (int i = 0; i < 100 && StubServer.downloads(app.getPackageName()) == before; i++) {
            Thread.sleep(100);
        }
        // Exactly one more download; a second registration would fail here.
        assertEquals(before + 1, StubServer.downloads(app.getPackageName()));

        // 500 ms of looper time runs the splash's delayed start before follow reads the started
        // intent.
        Screens.idle(500);
        Activity ads = Screens.follow(splash);
        assertTrue(ads instanceof SplashActivity1);
        Screens.idle(100);
        // The ads screen moves on to the menu within 100 ms of looper time.
        assertEquals(DefaultActivity.class.getName(), shadowOf(ads).getNextStartedActivity().getComponent().getClassName());

        // The second launch goes the same way but registers nothing.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(SettingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Null means UserRequestService1 was not started again on this launch.
        assertEquals(null, shadowOf(app).getNextStartedService());
        Screens.idle(500);
        // The real sleep gives any stray registration time to reach the server before the count is
        // checked a second time.
        Thread.sleep(500);
        assertEquals(before + 1, StubServer.downloads(app.getPackageName()));
    }

    @Test
    public void offlineLaunchGoesStraightToTheMenu() {
        Screens.connect(false);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Screens.idle(500);
        assertEquals(DefaultActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // An offline launch leaves the first-time flag empty rather than "false".
        assertEquals("", new AppPrefs(app).getIsFirstTimeLoading());
    }

    @Test
    public void menuOpensMyRemotesAboutUsAndFeedback() throws Exception {
        Activity menu = Screens.open(DefaultActivity.class);
        int[] entries = {R.id.btn_my_remotes, R.id.btn_about_us, R.id.btn_feedback};
        // Parallel to entries: clicking entries[i] must start screens[i].
        Class<?>[] screens = {MainActivity.class, AboutUs.class, FeedBackActivity.class};
        for (int i = 0; i < entries.length; i++) {
            menu.findViewById(entries[i]).performClick();
            // peek leaves the intent in place so that follow can still take it and build that
            // screen.
            Intent next = shadowOf(menu).peekNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertTrue(Screens.follow(menu).getWindow().getDecorView().isShown());
        }
    }
}
