/*
 * Runs the app screen by screen under Robolectric. Once the server is up and the splash activity
 * is launched, each pass waits, prints and saves the current screen. It then launches whichever
 * activity that screen started, using the intent it was started with.
 */
package host;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import com.cyvetec.iloyalty.activity.SplashScreenActivity;

/**
 * The start command (README): starts the stub server and the launcher activity, then hands each
 * started activity on, printing each screen's visible text and saving it under target/screens/.
 * Not part of the test suite: run only with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        AppHost.startServer();
        Activity activity = AppHost.launch(SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        // At most ten screens are shown, so a screen that keeps starting another cannot loop
        // forever; a null activity from launch ends the chain early.
        for (int screen = 1; activity != null && screen <= 10; screen++) {
            AppHost.settle(3000);
            String name = activity.getClass().getSimpleName();
            System.out.println("=== screen " + screen + ": " + name + " ===");
            System.out.print(AppHost.visibleText(activity.getWindow().getDecorView()));
            // The file name joins the screen's number and its activity's class name, e.g.
            // target/screens/1-SplashScreenActivity.png for the first pass.
            AppHost.savePng(activity, new File("target/screens/" + screen + "-" + name + ".png"));
            Intent next = AppHost.nextStarted();
            // An implicit intent has no component, so there is no class to launch; the chain stops
            // there, as it does when the screen started nothing.
            if (next == null || next.getComponent() == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The started intent is passed on unchanged, so the new activity sees the action and
            // extras its caller set.
            activity = AppHost.launch(type, next);
        }
    }
}
