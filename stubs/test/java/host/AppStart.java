/*
 * The app start on the host (the README's start command: mvn -q test -Dtest=AppStart). Starts the
 * launcher activity as the device does (application Global from the manifest), lets the splash's
 * 3 s pass, follows it to MainActivity, saves a screenshot of each screen under target/screens/
 * and prints one line per screen reached. Its name matches none of surefire's test patterns, so
 * the normal test run skips it.
 */
package host;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torrivio.stylishman.smart.photosuit.photoeditor.MainActivity;
import com.torrivio.stylishman.smart.photosuit.photoeditor.Splash_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.setUp();

        Splash_Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        Host.screenshot(splash, new File("target/screens/01_splash.png"));
        System.out.println("screen: Splash_Activity (target/screens/01_splash.png)");

        Host.idle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash opened no screen", next);

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        Host.screenshot(main, new File("target/screens/02_main.png"));
        System.out.println("screen: MainActivity (target/screens/02_main.png)");
    }
}
