/*
 * Exposes dimension resource ids as non-final static ints: ten fixed literals and two references
 * to the generated R class.
 */
package app.resources;

import com.cyvetec.iloyalty.R;

// Raw resource ids from the app's generated R class.
public abstract class DimenIds {

  /**
   * These literals stay the same when R is regenerated; dimen_elevation and spacing below follow
   * it.
   */
  public static int dimenPadSmall = 2131165387;

  public static int dimenPadLarge = 2131165399;

  public static int dimenIconSize = 2131165423;

  public static int dimenTextSmall = 2131165424;

  public static int dimenCardRadius = 2131165629;

  public static int dimenHeader = 2131165630;

  public static int dimenFooter = 2131165632;

  public static int dimenSpacing = 2131165644;

  public static int dimenElevation = 2131165645;

  public static int dimenItemHeight = 2131165664;

  // Named resources (aapt-generated com.cyvetec.iloyalty.R).
  public static int dimen_elevation = R.dimen.dimen_elevation;

  public static int spacing = R.dimen.spacing;

}
