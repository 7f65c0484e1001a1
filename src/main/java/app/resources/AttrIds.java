/*
 * Exposes animation and attribute resource ids as static ints for use elsewhere. The fields are
 * static but not final, so any code can reassign one, and every later reader then sees the new
 * value.
 */
package app.resources;

import com.cyvetec.iloyalty.R;

// Raw resource ids from the app's generated R class.
public abstract class AttrIds {

  public static int slideOutLeft = R.anim.slide_out_left;

  public static int slideInRight = R.anim.slide_in_right;

  public static int sideMenuEnterAnim = R.anim.side_menu_enter_anim;

  /**
   * These two are fixed literals, so they do not follow changes in the generated R class.
   */
  public static int attrTint = 2130771986;

  public static int attrShadow = 2130771987;

  // Named resources (aapt-generated com.cyvetec.iloyalty.R).
  public static int activity_in_to_right = R.anim.activity_in_to_right;

  public static int activity_no_change = R.anim.activity_no_change;

  public static int enterAnimation = R.anim.enter_animation;

  public static int exitAnimation = R.anim.exit_animation;

  public static int shadow = R.anim.shadow;

  public static int sideMenuExitAnim = R.anim.side_menu_exit_anim;

  public static int slideDown = R.anim.slide_down;

  public static int slideUp = R.anim.slide_up;

}
