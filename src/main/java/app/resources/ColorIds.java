/*
 * Exposes color resource ids as non-final static ints: twelve fixed literals and two references
 * taken from the generated R class.
 */
package app.resources;

import com.cyvetec.iloyalty.R;

// Raw resource ids from the app's generated R class.
public abstract class ColorIds {

  /**
   * The literals keep their value when resources are regenerated, so they must be updated by hand
   * to stay in step.
   */
  public static int colorBlack = 2131099675;

  public static int colorWhite = 2131099682;

  public static int colorGrey = 2131099707;

  public static int colorRed = 2131099797;

  public static int colorGreen = 2131099798;

  public static int colorBlue = 2131099803;

  public static int colorGold = 2131099804;

  public static int colorOrange = 2131099807;

  public static int colorPink = 2131099926;

  public static int colorBorder = 2131099940;

  public static int colorDivider = 2131099942;

  public static int colorText = 2131099957;

  // Named resources (aapt-generated com.cyvetec.iloyalty.R).
  public static int color_grey = R.color.color_grey;

  public static int color_red = R.color.color_red;

}
