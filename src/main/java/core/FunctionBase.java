package core;

/**
 * Marker super-interface of the function types in app.callbacks.
 */
public interface FunctionBase {
}
