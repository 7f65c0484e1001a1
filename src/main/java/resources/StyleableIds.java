/*
 * Collects the generated styleable arrays and attribute indexes of two custom views, so view code
 * reads its XML attributes through one class. Each index is valid only with the array it is listed
 * under: obtainStyledAttributes is given the array, and the returned TypedArray is read at these
 * indexes.
 */
package resources;

import com.cyvetec.iloyalty.R;

/**
 * Styleable arrays and attribute indexes of the app's custom views (res/values/attrs.xml).
 */
public abstract class StyleableIds {

    public static int[] notificationNumberImageView = R.styleable.NotificationNumberImageView;
    public static int iconSrc = R.styleable.NotificationNumberImageView_iconSrc;
    public static int alignment = R.styleable.NotificationNumberImageView_alignment;

    /**
     * The indexes that follow are positions in this array, not in the array above.
     */
    public static int[] onOffSwitchBtn = R.styleable.OnOffSwitchBtn;
    public static int leftLabel = R.styleable.OnOffSwitchBtn_leftLabel;
    public static int rightLabel = R.styleable.OnOffSwitchBtn_rightLabel;
    public static int leftActiveTextColor = R.styleable.OnOffSwitchBtn_leftActiveTextColor;
    public static int leftInactiveTextColor = R.styleable.OnOffSwitchBtn_leftInactiveTextColor;
    public static int rightActiveTextColor = R.styleable.OnOffSwitchBtn_rightActiveTextColor;
    public static int rightInactiveTextColor = R.styleable.OnOffSwitchBtn_rightInactiveTextColor;
    public static int leftBackground = R.styleable.OnOffSwitchBtn_leftBackground;
    public static int rightBackground = R.styleable.OnOffSwitchBtn_rightBackground;
    public static int initialState = R.styleable.OnOffSwitchBtn_initialState;
}
