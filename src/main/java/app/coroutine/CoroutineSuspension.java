/*
 * Gives subclasses a static accessor for the shared COROUTINE_SUSPENDED marker.
 */
package app.coroutine;

abstract class CoroutineSuspension extends CoroutineImpl {
    public static Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
