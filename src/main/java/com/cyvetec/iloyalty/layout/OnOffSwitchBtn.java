/*
 * Two-label switch with three states, NOTHING, LEFT and RIGHT, whose text colours and background
 * follow the current state. Labels, colours, backgrounds and the starting state are read from XML
 * attributes in the constructor. The colour and background setters reapply the current state, so
 * changes show at once. Tapping the label that is not already active moves the state there and
 * calls the OnSwitchListener.
 */
package com.cyvetec.iloyalty.layout;

import app.resources.ColorIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import resources.StyleableIds;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvetec.iloyalty.util.LogController;

public class OnOffSwitchBtn extends RelativeLayout {

    Context context;
    LinearLayout background;
    int leftBackgroundRes;
    int rightBackgroundRes;
    TextView leftLabel;
    TextView rightLabel;
    int leftActiveTextColor;
    int leftInactiveTextColor;
    int rightActiveTextColor;
    int rightInactiveTextColor;
    /**
     * Null until setupView sets an initial state; the setters check it before reapplying.
     */
    SwitchState state;
    private OnSwitchListener listener;


    /**
     * The layout must be inflated and its views bound before setupView writes to them, and click
     * handlers attach to the bound labels last.
     */
    public OnOffSwitchBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.initLayout();
        this.setupView(attrs);
        this.setClickListeners();
    }

    private void bindViews() {
        this.background = findViewById(PrimaryResourceIds.switchBackground );
        this.leftLabel = findViewById(PrimaryResourceIds.switchLeft );
        this.rightLabel = findViewById(PrimaryResourceIds.switchRight );
    }

    private void initLayout() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(SecondaryResourceIds.onOffSwitchBtn, this, true);
        this.bindViews();
    }

    /**
     * Resource ids for the background view in the LEFT and RIGHT states; NOTHING reuses the right
     * one.
     */
    public void setBackgroundResources(int left, int right) {
        this.leftBackgroundRes = left;
        this.rightBackgroundRes = right;
        if (this.state != null) {
            this.setState(this.state);
        }
    }

    public void setTextColors(int leftActive, int leftInactive, int rightActive, int rightInactive) {
        this.leftActiveTextColor = leftActive;
        this.leftInactiveTextColor = leftInactive;
        this.rightActiveTextColor = rightActive;
        this.rightInactiveTextColor = rightInactive;
        if (this.state != null) {
            this.setState(this.state);
        }
    }

    public void setLabels(String left, String right) {
        this.leftLabel.setText(left);
        this.rightLabel.setText(right);
    }

    /**
     * Overloads View.setOnClickListener by parameter type; it only stores the switch listener and
     * attaches nothing to the view.
     */
    public void setOnClickListener(OnSwitchListener listener) {
        this.listener = listener;
    }

    private void setClickListeners() {
        this.leftLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the active label does nothing. The listener is called without a null
                // check, so one must be set before the user taps.
                if (getCurrentState() != SwitchState.LEFT) {
                    LogController.log("left pressed");
                    setState(SwitchState.LEFT);
                    listener.onLeftSelected();
                }
            }
        });
        this.rightLabel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getCurrentState() != SwitchState.RIGHT) {
                    LogController.log("right pressed");
                    setState(SwitchState.RIGHT);
                    listener.onRightSelected();
                }
            }
        });
    }

    /**
     * A null state matches no branch, so it is stored but nothing is repainted.
     */
    public void setState(SwitchState state) {
        this.state = state;
        if (state == SwitchState.LEFT) {
            this.leftLabel.setTextColor(this.leftActiveTextColor);
            this.rightLabel.setTextColor(this.rightInactiveTextColor);
            this.background.setBackgroundResource(leftBackgroundRes);
        } else if (state == SwitchState.RIGHT) {
            this.leftLabel.setTextColor(this.leftInactiveTextColor);
            this.rightLabel.setTextColor(this.rightActiveTextColor);
            this.background.setBackgroundResource(rightBackgroundRes);
        } else if (state == SwitchState.NOTHING) {
            this.leftLabel.setTextColor(this.leftInactiveTextColor);
            this.rightLabel.setTextColor(this.rightInactiveTextColor);
            this.background.setBackgroundResource(rightBackgroundRes);
        }
    }

    public SwitchState getCurrentState() {
        return this.state;
    }

    public interface OnSwitchListener {
        void onLeftSelected();
        void onRightSelected();
    }

    public enum SwitchState {
        NOTHING, LEFT, RIGHT
    }

    private void setupView(AttributeSet attrs) {
        // During construction state is still null, so setTextColors and setBackgroundResources
        // below only store values until setState applies them.
        TypedArray ta = this.context.getTheme().obtainStyledAttributes(attrs, StyleableIds.onOffSwitchBtn, 0, 0);
        this.setLabels(ta.getString(StyleableIds.leftLabel), ta.getString(StyleableIds.rightLabel));
        // The fourth colour reads rightInactiveTextColor, the colour of the right label when it is
        // not selected.
        int defaultTextColor = this.context.getResources().getColor(ColorIds.colorWhite);
        this.setTextColors(
            ta.getColor(StyleableIds.leftActiveTextColor, defaultTextColor),
            ta.getColor(StyleableIds.leftInactiveTextColor, defaultTextColor),
            ta.getColor(StyleableIds.rightActiveTextColor, defaultTextColor),
            ta.getColor(StyleableIds.rightInactiveTextColor, defaultTextColor)
        );
        // Without attributes both backgrounds fall back to the ColorIds.colorText resource id.
        this.setBackgroundResources(
            ta.getResourceId(StyleableIds.leftBackground, ColorIds.colorText),
            ta.getResourceId(StyleableIds.rightBackground, ColorIds.colorText)
        );
        // 0, the default, is NOTHING, 1 is LEFT, and any other value is RIGHT.
        int initialState = ta.getInt(StyleableIds.initialState, 0);
        if (initialState == 0) {
            this.setState(SwitchState.NOTHING);
        } else if (initialState == 1) {
            this.setState(SwitchState.LEFT);
        } else {
            this.setState(SwitchState.RIGHT);
        }
        ta.recycle();
    }
}
