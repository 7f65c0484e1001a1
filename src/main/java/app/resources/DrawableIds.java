/*
 * Exposes drawable resource ids as non-final static ints, so any code can reassign one at runtime.
 * The lettered fields and the drawableIcon series carry fixed literals. The named fields below
 * read the generated R class and follow it across rebuilds.
 */
package app.resources;

import com.cyvetec.iloyalty.R;

// Raw resource ids from the app's generated R class.
public abstract class DrawableIds {

  /**
   * Fixed literals: a rebuild that renumbers resources does not change them, so they must be kept
   * in step with the resources by hand.
   */
  public static int drawableA = 2131231002;

  public static int drawableB = 2131231003;

  public static int drawableC = 2131231004;

  public static int drawableD = 2131231005;

  public static int drawableE = 2131231006;

  public static int drawableF = 2131231007;

  public static int drawableG = 2131231008;

  public static int drawableH = 2131231009;

  public static int drawableI = 2131231010;

  public static int drawableJ = 2131231011;

  public static int drawableK = 2131231013;

  public static int drawableL = 2131231015;

  public static int drawableM = 2131231017;

  public static int drawableN = 2131231019;

  public static int drawableO = 2131231021;

  public static int drawableP = 2131231023;

  public static int drawableQ = 2131231025;

  public static int drawableR = 2131231027;

  public static int drawableS = 2131231029;

  public static int drawableT = 2131231031;

  public static int drawableU = 2131231038;

  public static int drawableV = 2131231039;

  public static int drawableW = 2131231051;

  public static int drawableX = 2131231052;

  public static int drawableY = 2131231058;

  public static int drawableZ = 2131231066;

  public static int drawableLowerA0 = 2131231067;

  public static int drawableLowerB0 = 2131231070;

  public static int drawableLowerC0 = 2131231071;

  public static int drawableLowerD0 = 2131231072;

  public static int drawableLowerE0 = 2131231073;

  public static int drawableLowerF0 = 2131231074;

  public static int drawableLowerG0 = 2131231075;

  public static int drawableLowerH0 = 2131231076;

  public static int drawableLowerI0 = 2131231078;

  public static int drawableLowerJ0 = 2131231090;

  public static int drawableLowerK0 = 2131231091;

  /**
   * A second series of literals, named apart from the one above; each letter is bound to one fixed
   * id, so adding or reordering entries must keep each letter with its value.
   */
  public static int drawableIconA = 2131230807;

  public static int drawableIconB = 2131230812;

  public static int drawableIconC = 2131230813;

  public static int drawableIconD = 2131230832;

  public static int drawableIconE = 2131230833;

  public static int drawableIconF = 2131230885;

  public static int drawableIconG = 2131230890;

  public static int drawableIconH = 2131230897;

  public static int drawableIconI = 2131230898;

  public static int drawableIconJ = 2131230900;

  public static int drawableIconK = 2131230901;

  public static int drawableIconL = 2131230902;

  public static int drawableIconM = 2131230906;

  public static int drawableIconN = 2131230908;

  public static int drawableIconO = 2131230909;

  public static int drawableIconP = 2131230910;

  public static int drawableIconQ = 2131230915;

  public static int drawableIconR = 2131230929;

  public static int drawableIconS = 2131230957;

  public static int drawableIconT = 2131230958;

  public static int drawableIconU = 2131230993;

  public static int drawableIconV = 2131230997;

  public static int drawableIconW = 2131230998;

  public static int drawableIconX = 2131230999;

  public static int drawableIconY = 2131231000;

  public static int drawableIconZ = 2131231001;

  // Named resources (aapt-generated com.cyvetec.iloyalty.R).
  public static int backIcon = R.drawable.back_icon;

  /**
   * bookmarkIcon and bookmarkedIcon form a pair of states for one control, with a caller choosing
   * between them.
   */
  public static int bookmarkIcon = R.drawable.bookmark_icon;

  public static int bookmarkedIcon = R.drawable.bookmarked_icon;

  /**
   * buttonDisabled and buttonEnabled, like the two button backgrounds further down, come as a
   * disabled and enabled pair.
   */
  public static int buttonDisabled = R.drawable.button_disabled;

  public static int buttonEnabled = R.drawable.button_enabled;

  /**
   * Twelve separate fields, digits 0 to 9 plus empty and invalid, rather than an array. Nothing
   * here maps a digit value to its id.
   */
  public static int codeDigit0 = R.drawable.code_digit0;

  public static int codeDigit1 = R.drawable.code_digit1;

  public static int codeDigit2 = R.drawable.code_digit2;

  public static int codeDigit3 = R.drawable.code_digit3;

  public static int codeDigit4 = R.drawable.code_digit4;

  public static int codeDigit5 = R.drawable.code_digit5;

  public static int codeDigit6 = R.drawable.code_digit6;

  public static int codeDigit7 = R.drawable.code_digit7;

  public static int codeDigit8 = R.drawable.code_digit8;

  public static int codeDigit9 = R.drawable.code_digit9;

  public static int codeDigitEmpty = R.drawable.code_digit_empty;

  public static int codeDigitInvalid = R.drawable.code_digit_invalid;

  /**
   * One field per corner, four in all, each looked up by name rather than by an index.
   */
  public static int corner_bottom_left = R.drawable.corner_bottom_left;

  public static int corner_bottom_right = R.drawable.corner_bottom_right;

  public static int corner_top_left = R.drawable.corner_top_left;

  public static int corner_top_right = R.drawable.corner_top_right;

  public static int disabledButtonBackground = R.drawable.disabled_button_background;

  public static int drawableSpinnerIcon = R.drawable.drawable_spinner_icon;

  public static int enabledButtonBackground = R.drawable.enabled_button_background;

  public static int flagBackground = R.drawable.flag_background;

  public static int footerBackground = R.drawable.footer_background;

  public static int headerBackground = R.drawable.header_background;

  public static int headerIcon = R.drawable.header_icon;

  public static int icAddAddress = R.drawable.ic_add_address;

  public static int icEdit = R.drawable.ic_edit;

  public static int icMessage = R.drawable.ic_message;

  public static int icMessageBadge = R.drawable.ic_message_badge;

  public static int icOnlineStore = R.drawable.ic_online_store;

  public static int icOrderHistory = R.drawable.ic_order_history;

  public static int icQrScanner = R.drawable.ic_qr_scanner;

  public static int icShoppingCart = R.drawable.ic_shopping_cart;

  public static int iconAnswerSelected = R.drawable.icon_answer_selected;

  public static int iconAnswerUnselected = R.drawable.icon_answer_unselected;

  /**
   * Collapsed and expanded arrows come as a pair for a two-state indicator.
   */
  public static int iconArrowCollapsed = R.drawable.icon_arrow_collapsed;

  public static int iconArrowExpanded = R.drawable.icon_arrow_expanded;

  public static int icon_g = R.drawable.icon_g;

  /**
   * Ten digit keys plus keypadDelete, again one field per key with no array to index by digit.
   */
  public static int keypadButton0 = R.drawable.keypad_button0;

  public static int keypadButton1 = R.drawable.keypad_button1;

  public static int keypadButton2 = R.drawable.keypad_button2;

  public static int keypadButton3 = R.drawable.keypad_button3;

  public static int keypadButton4 = R.drawable.keypad_button4;

  public static int keypadButton5 = R.drawable.keypad_button5;

  public static int keypadButton6 = R.drawable.keypad_button6;

  public static int keypadButton7 = R.drawable.keypad_button7;

  public static int keypadButton8 = R.drawable.keypad_button8;

  public static int keypadButton9 = R.drawable.keypad_button9;

  public static int keypadDelete = R.drawable.keypad_delete;

  public static int loginHeaderIcon = R.drawable.login_header_icon;

  /**
   * markerDefault and markerSelected form an unselected and selected pair.
   */
  public static int markerDefault = R.drawable.marker_default;

  public static int markerSelected = R.drawable.marker_selected;

  public static int menuButtonBackground = R.drawable.menu_button_background;

  public static int menuButtonIcon = R.drawable.menu_button_icon;

  public static int newBadgeIcon = R.drawable.new_badge_icon;

  public static int pageBackground = R.drawable.page_background;

  public static int shopMarker = R.drawable.shop_marker;

  /**
   * The sms button ids keep snake_case names, as do the corner, icon_g and unread_indicator
   * fields; they are referenced by these exact names.
   */
  public static int sms_button_disabled = R.drawable.sms_button_disabled;

  public static int sms_button_enabled = R.drawable.sms_button_enabled;

  public static int spinnerBackground = R.drawable.spinner_background;

  public static int spinnerBackgroundDisabled = R.drawable.spinner_background_disabled;

  public static int storeFlagIcon = R.drawable.store_flag_icon;

  public static int switchLeftBackground = R.drawable.switch_left_background;

  public static int switchRightBackground = R.drawable.switch_right_background;

  /**
   * The selected and unselected tab backgrounds come as a pair, like the left and right switch
   * backgrounds above.
   */
  public static int tabSelectedBackground = R.drawable.tab_selected_background;

  public static int tabUnselectedBackground = R.drawable.tab_unselected_background;

  public static int titleBarBackground = R.drawable.title_bar_background;

  public static int toolbarBackground = R.drawable.toolbar_background;

  public static int toolbarIcon = R.drawable.toolbar_icon;

  public static int unread_indicator = R.drawable.unread_indicator;

}
