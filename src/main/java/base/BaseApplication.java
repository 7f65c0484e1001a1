package base;

import android.app.Application;

/**
 * Base of the application class; AndroidApplication builds on it.
 */
public class BaseApplication extends Application {
}
