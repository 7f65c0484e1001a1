package app.callbacks;

import core.FunctionBase;

/**
 * A unary function is a 1-ary (i.e., single-argument) function, a function with
 * only one parameter.
 */
public interface UnaryFunction extends FunctionBase {
  /**
   * Applies this function to the given argument.
   *
   * @param t the argument.
   *
   * @return the function result.
   */
  Object apply(Object t);

}
