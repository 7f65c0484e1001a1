package app.callbacks;

import core.FunctionBase;

/**
 * A function without arguments that returns a result.
 */
public interface Supplier extends FunctionBase {

  /**
   * Returns a result.
   *
   * @return a result.
   */
  Object get();

}
