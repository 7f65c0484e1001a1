/*
 * Boxed constants; defaultFlag and defaultTrueFlag point to the same objects as falseFlag and
 * trueFlag.
 */
package app.resources;

public abstract class CommonValues {

  public static final Integer defaultInt = 1;

  public static final Boolean falseFlag = false;

  public static final Boolean defaultFlag = CommonValues.falseFlag;

  public static final Boolean trueFlag = true;

  public static final Boolean defaultTrueFlag = CommonValues.trueFlag;

}
