/*
 * Lets the user key in a code of up to four digits and passes it on to the offline passcode
 * screen. The number buttons append a digit to inputCode, the delete button removes the last one,
 * and changeCodeUI redraws the four slot images from inputCode after every change. Enter hands the
 * code to OfflineCodeGenerator and opens PurchasePassCodeActivity with the generated pin, using
 * request code 10121. When that activity answers with 10122, the fragment passes the same result
 * to its host activity and finishes it. The lifecycle fixes the order of calls: onCreateView
 * inflates baseLayout, onViewCreated looks up the views, and only then does onActivityCreated
 * attach listeners and draw the slots.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.pos.OfflineCodeGenerator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.resources.DrawableIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;

import com.cyvetec.iloyalty.activity.purchase.PurchasePassCodeActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.util.LogController;

public class StoreRedeemOfflineFragment extends Fragment {

    private View baseLayout;

    private View closeButton, enterButton;
    private ImageView inputCodeNum1, inputCodeNum2, inputCodeNum3, inputCodeNum4;
    private ImageButton num1Button, num2Button, num3Button,
            num4Button, num5Button, num6Button, num7Button,
            num8Button, num9Button, num0Button, numDelButton;
    /**
     * Typed digits, from zero to four characters. inputCodeNum only appends while the length is at
     * most 3, and the delete listener only trims when the string is not empty.
     */
    private String inputCode = "";

    /**
     * Slot i shows a digit only when inputCode has more than i characters, otherwise it shows the
     * empty image. For example, inputCode "72" draws 7 in slot 1, 2 in slot 2, and empty images in
     * slots 3 and 4.
     */
    private void changeCodeUI() {
        for (int i = 0; i < 4; i++) {
            int imageDrawableIconId = DrawableIds.codeDigitEmpty;

            if (inputCode.length() >= i + 1) {
                // Character.getNumericValue returns -1 for a character with no numeric value, and
                // 10 or more for letters such as 'a'. Any of these falls to the default case and
                // shows the invalid-digit image.
                switch (Character.getNumericValue(inputCode.charAt(i))) {
                    case 0: {
                        imageDrawableIconId = DrawableIds.codeDigit0;
                        break;
                    }
                    case 1: {
                        imageDrawableIconId = DrawableIds.codeDigit1;
                        break;
                    }
                    case 2: {
                        imageDrawableIconId = DrawableIds.codeDigit2;
                        break;
                    }
                    case 3: {
                        imageDrawableIconId = DrawableIds.codeDigit3;
                        break;
                    }
                    case 4: {
                        imageDrawableIconId = DrawableIds.codeDigit4;
                        break;
                    }
                    case 5: {
                        imageDrawableIconId = DrawableIds.codeDigit5;
                        break;
                    }
                    case 6: {
                        imageDrawableIconId = DrawableIds.codeDigit6;
                        break;
                    }
                    case 7: {
                        imageDrawableIconId = DrawableIds.codeDigit7;
                        break;
                    }
                    case 8: {
                        imageDrawableIconId = DrawableIds.codeDigit8;
                        break;
                    }
                    case 9: {
                        imageDrawableIconId = DrawableIds.codeDigit9;
                        break;
                    }
                    default: {
                        imageDrawableIconId = DrawableIds.codeDigitInvalid;
                        break;
                    }
                }
            }

            // Maps the loop index to its ImageView, so slot i always reflects character i of
            // inputCode.
            if (i == 0) {
                inputCodeNum1.setImageDrawable(getResources().getDrawable(imageDrawableIconId));
            }
            if (i == 1) {
                inputCodeNum2.setImageDrawable(getResources().getDrawable(imageDrawableIconId));
            }
            if (i == 2) {
                inputCodeNum3.setImageDrawable(getResources().getDrawable(imageDrawableIconId));
            }
            if (i == 3) {
                inputCodeNum4.setImageDrawable(getResources().getDrawable(imageDrawableIconId));
            }
        }

    }


    /**
     * An empty code does nothing. Any non-empty code of one to four characters is passed to the
     * generator, whether or not all four slots are filled.
     */
    private void checkPassCode() {
        LogController.log("inputCode length " + inputCode.length());

        if (!TextUtils.isEmpty(inputCode)) {
            String pin = OfflineCodeGenerator.getInstance().generateCode(inputCode);

            Intent intent = new Intent(getActivity(), PurchasePassCodeActivity.class);
            intent.putExtras(BundleManager.purchasePasscodeBundle(pin));
            // The activity is started from the fragment, so the result comes back to this
            // fragment's onActivityResult under request code 10121.
            startActivityForResult(intent, 10121);
        }
    }

    /**
     * Each keypad row reuses the same left, centre and right ids, so each button is looked up
     * inside its own row view rather than in baseLayout. In row 4 only the centre (0) and right
     * (delete) buttons are fetched.
     */
    private void findView() {
        closeButton = baseLayout.findViewById(PrimaryResourceIds.closeButton);
        enterButton = baseLayout.findViewById(PrimaryResourceIds.enterButton);


        inputCodeNum1 = (ImageView) baseLayout.findViewById(PrimaryResourceIds.inputCodeNum1);
        inputCodeNum2 = (ImageView) baseLayout.findViewById(PrimaryResourceIds.inputCodeNum2);
        inputCodeNum3 = (ImageView) baseLayout.findViewById(PrimaryResourceIds.inputCodeNum3);
        inputCodeNum4 = (ImageView) baseLayout.findViewById(PrimaryResourceIds.inputCodeNum4);


        View row1Layout = baseLayout.findViewById(PrimaryResourceIds.keypadRow1);
        num1Button = row1Layout.findViewById(PrimaryResourceIds.keypadLeftButton);
        num2Button = row1Layout.findViewById(PrimaryResourceIds.keypadCenterButton);
        num3Button = row1Layout.findViewById(PrimaryResourceIds.keypadRightButton);
        View row2Layout = baseLayout.findViewById(PrimaryResourceIds.keypadRow2);
        num4Button = row2Layout.findViewById(PrimaryResourceIds.keypadLeftButton);
        num5Button = row2Layout.findViewById(PrimaryResourceIds.keypadCenterButton);
        num6Button = row2Layout.findViewById(PrimaryResourceIds.keypadRightButton);
        View row3Layout = baseLayout.findViewById(PrimaryResourceIds.keypadRow3);
        num7Button = row3Layout.findViewById(PrimaryResourceIds.keypadLeftButton);
        num8Button = row3Layout.findViewById(PrimaryResourceIds.keypadCenterButton);
        num9Button = row3Layout.findViewById(PrimaryResourceIds.keypadRightButton);
        View row4Layout = baseLayout.findViewById(PrimaryResourceIds.keypadRow4);
        num0Button = row4Layout.findViewById(PrimaryResourceIds.keypadCenterButton);
        numDelButton = row4Layout.findViewById(PrimaryResourceIds.keypadRightButton);

    }

    /**
     * num is a string resource id, not the digit itself. The appended text is read from resources.
     * The length guard caps the code at four characters: with "123", pressing 4 gives "1234", and
     * any later press is ignored.
     */
    private void inputCodeNum(int num) {
        if (inputCode.length() >= 0 && inputCode.length() <= 3) {
            inputCode = inputCode + getResources().getString(num);
            changeCodeUI();
        }
    }


    /**
     * Needs the views from findView, which is why it runs in onActivityCreated, after
     * onViewCreated.
     */
    private void setupData() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the host activity without setting any result.
                getActivity().finish();
            }
        });
        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkPassCode();
            }
        });

        setupNumberButtons(num1Button, DrawableIds.keypadButton1, StringRes.keypadDigit1);
        setupNumberButtons(num2Button, DrawableIds.keypadButton2, StringRes.keypadDigit2);
        setupNumberButtons(num3Button, DrawableIds.keypadButton3, StringRes.keypadDigit3);
        setupNumberButtons(num4Button, DrawableIds.keypadButton4, StringRes.keypadDigit4);
        setupNumberButtons(num5Button, DrawableIds.keypadButton5, StringRes.keypadDigit5);
        setupNumberButtons(num6Button, DrawableIds.keypadButton6, StringRes.keypadDigit6);
        setupNumberButtons(num7Button, DrawableIds.keypadButton7, StringRes.keypadDigit7);
        setupNumberButtons(num8Button, DrawableIds.keypadButton8, StringRes.keypadDigit8);
        setupNumberButtons(num9Button, DrawableIds.keypadButton9, StringRes.keypadDigit9);
        setupNumberButtons(num0Button, DrawableIds.keypadButton0, StringRes.keypadDigit0);
        numDelButton.setImageDrawable(getResources().getDrawable(DrawableIds.keypadDelete));
        numDelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing delete on an empty code does nothing. Otherwise it drops the last
                // character, so "1234" becomes "123".
                if (inputCode.length() > 0) {
                    inputCode = inputCode.substring(0, inputCode.length() - 1);
                    changeCodeUI();
                }
            }
        });

    }

    // The tag carries the string resource of the digit that the button appends
    private void setupNumberButtons(View view, int drawableRes, int numRes) {
        view.setBackgroundResource(drawableRes);
        view.setTag(numRes);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click handler receives the same view the tag was set on. setTag boxed the
                // int, so the Integer cast gets the resource id back.
                inputCodeNum((Integer) view.getTag());
            }
        });
    }


    /**
     * inputCode is still empty at this point, so changeCodeUI draws four empty slots.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupData();
        changeCodeUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogController.log("purchaseOffline onActivityReuslt");


        // Only the pairing of request 10121 with result 10122 closes the flow. Any other result
        // leaves this screen open with the typed code unchanged.
        if (requestCode == 10121 && resultCode == 10122) {
            getActivity().setResult(10122);
            getActivity().finish();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        baseLayout = inflater.inflate(SecondaryResourceIds.fragmentStoreRedeemOffline, container, false);
        return baseLayout;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findView();

    }

}
