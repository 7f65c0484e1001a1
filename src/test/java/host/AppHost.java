package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import dialog.AlertDialogFragment;
import stubserver.StubServer;

/**
 * The host's part under Robolectric: the stub server, the main looper driven while network
 * threads work, and started activities handed on as the activity manager would.
 */
public final class AppHost {
    private AppHost() {
    }

    private static com.android.volley.RequestQueue lastQueue;

    /**
     * Starts the stub server afresh. The device is set up: it has an id, and the user has allowed
     * notifications. The manifest's content providers are created, as Android does at process start
     * (Robolectric creates them only on request): the Facebook SDK's init provider. Each test is
     * a new process with its own data dir, so the database paths the app keeps in static fields
     * are taken afresh.
     */
    public static void startServer() {
        // A new process has no requests of the last one in flight: their late replies must not
        // reach this test's screens.
        if (lastQueue != null) {
            lastQueue.cancelAll(request -> true);
            lastQueue.stop();
        }
        try {
            java.lang.reflect.Field queue = com.cyvetec.iloyalty.helper.APICallHelper.class.getDeclaredField("requestQueue");
            queue.setAccessible(true);
            lastQueue = (com.android.volley.RequestQueue) queue.get(com.cyvetec.iloyalty.helper.APICallHelper.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Nor has it a personal-home change pending: a scan in the last test may have left one that
        // no main screen took up.
        app.resources.AppState.getInstance().setPersonHomeChanged(false);
        com.cyvetec.iloyalty.helper.ServerDataBaseHelper.DB_PATH = app.resources.AppConfig.getDatabaseDir();
        com.cyvetec.iloyalty.helper.ServerDataBaseHelper.TEMP_PATH = app.resources.AppConfig.getTempDatabaseDir();
        StubServer.start();
        StubServer.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, "com.cyvetec.iloyalty.FacebookInitProvider");
    }

    /**
     * Runs the main looper, its clock moving along with real time, until the condition holds or
     * the time is up; returns the condition.
     */
    /**
     * Starts the app as on a device where terms and guide were seen before: from the splash to the
     * member options.
     */
    public static <T extends Activity> T startApp(Class<T> expected) {
        com.cyvetec.iloyalty.helper.SharedPreferenceHelper prefs = com.cyvetec.iloyalty.helper.SharedPreferenceHelper.getInstance();
        prefs.init(RuntimeEnvironment.getApplication());
        prefs.setHasShowTermsOfService(true);
        prefs.setHasShowUserGuide(true);
        launch(com.cyvetec.iloyalty.activity.SplashScreenActivity.class, new Intent(Intent.ACTION_MAIN));
        return follow(expected, 15000);
    }

    public static boolean runUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }

    public static void settle(long ms) {
        runUntil(() -> false, ms);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        return controller.get();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the app to start an activity of the given class; its intent, or null. */
    public static Intent started(Class<?> type, long timeoutMs) {
        Intent[] found = new Intent[1];
        runUntil(() -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        }, timeoutMs);
        return found[0];
    }

    /** Waits for the app to start an activity of the given class and launches it. */
    public static <T extends Activity> T follow(Class<T> type, long timeoutMs) {
        Intent intent = started(type, timeoutMs);
        return intent == null ? null : launch(type, intent);
    }

    /** Waits for the alert shown in the activity: activities tag it with the simple class name, fragments with the full one. */
    public static AlertDialogFragment alert(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        runUntil(() -> shownAlert(fm) != null, 10000);
        if (shownAlert(fm) == null) {
            throw new AssertionError("an alert is shown");
        }
        return shownAlert(fm);
    }

    private static AlertDialogFragment shownAlert(FragmentManager fm) {
        Fragment f = fm.findFragmentByTag(AlertDialogFragment.class.getSimpleName());
        return (AlertDialogFragment) (f != null ? f : fm.findFragmentByTag(AlertDialogFragment.class.getName()));
    }

    /** The message of the alert shown in the activity. */
    public static String alertMessage(FragmentActivity activity) {
        return ((TextView) alert(activity).getDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** A button (DialogInterface.BUTTON_*) of the alert shown in the activity. */
    public static Button alertButton(FragmentActivity activity, int which) {
        return ((AlertDialog) alert(activity).getDialog()).getButton(which);
    }

    /** The texts of the shown TextViews (buttons included), one per line. */
    public static String visibleText(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Lays the window out at 480x800, saves it as a PNG and lays it out at its own size again. */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth();
        int height = root.getHeight();
        // A frame at the window's own size first, as a device draws one: scroll animations (the
        // section pager's page change) advance only in computeScroll, which drawing calls.
        root.draw(new Canvas(Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888)));
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Back at the window's size, so a page scroll started next is not cut short by a resize.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
    }
}
