package app.callbacks;

import core.FunctionBase;

/**
 * A binary function is a 2-ary (i.e., double-argument) function, a function
 * with exactly two parameters.
 */
public interface BinaryFunction extends FunctionBase {
  /**
   * Applies this function to the two given arguments.
   *
   * @param t the first argument.
   * @param u the second argument.
   *
   * @return the function result.
   */
  Object combine(Object t, Object u);

}
