/*
 * Shows a store product's detail sections: a list of extra descriptions and five labelled rows for
 * benefit, size, ingredients, how to use and a custom field. onCreateView binds every row view and
 * sets most row titles from the language map. onActivityCreated runs after that on the same
 * fields. It reads the product from the arguments, fills each row with the localised text, applies
 * the user's font size, and hides any row whose text is empty. The description list comes from the
 * store database by item id and is hidden when that query yields nothing.
 */
package com.cyvetec.iloyalty.fragment.onlinestore;

import app.account.DescriptionAdapter;
import app.content.OnlineStoreSqlManager;
import app.resources.AppState;
import app.resources.DimenIds;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentItemProduct;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.util.DataUtil;

import java.util.List;

/**
 * Each section has a row container, a "point" view holding the section title and an "article" view
 * holding the body text; hiding the container removes the whole section.
 */
public class StoreItemDetailsInfoFragment extends Fragment {
    public static final String ARG_OBJECT = "object";

    private RecyclerView rvDescription;
    /**
     * Looked up by key in onActivityCreated and read there to title the custom row; no null check
     * is made, so the language map must contain this key.
     */
    private LanguageObject productCustomFieldTitle;

    private View benefitRow;
    private TextView benefitPointText;
    private TextView benefitArticleText;

    private View sizeRow;
    private TextView sizePointText;
    private TextView sizeArticleText;

    private View ingredientRow;
    private TextView ingredientPointText;
    private TextView ingredientArticleText;

    private View howToUseRow;
    private TextView howToUsePointText;
    private TextView howToUseArticleText;

    private View customRow;
    private TextView customPointText;
    private TextView customArticleText;
    int contentId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The product must be supplied as a parcelable under this key; onActivityCreated reads it
        // unchecked and every section below depends on it.
        ContentItemProduct item = getArguments().getParcelable("CONTENT_ITEM_PRODUCT");

        OnlineStoreSqlManager dbManager = OnlineStoreSqlManager.getInstance();
        // Extra description entries for this item id; handed to DescriptionAdapter as a raw list.
        List descs = dbManager.getItemDescriptions(item.getItemId());

        productCustomFieldTitle = AppState.getInstance().getLanguageMap().get("product_custom_field_title");

        // A null or empty result removes the list with GONE, so it takes no space above the rows.
        if (descs != null && descs.size() > 0) {
            RecyclerView.Adapter descriptionAdapter = new DescriptionAdapter(descs);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());

            rvDescription.setLayoutManager(layoutManager);

            // specify an adapter
            rvDescription.setAdapter(descriptionAdapter);
        } else {
            rvDescription.setVisibility(View.GONE);
        }

        // LocaleHelper picks one of the English, Traditional and Simplified Chinese variants; an
        // empty or null result hides the row instead of showing a blank section.
        String benefitText = LocaleHelper.getInstance().getLocaleText(item.getBenefitEN(), item.getBenefitZH(), item.getBenefitSC());
        if (!TextUtils.isEmpty(benefitText)) {
            benefitArticleText.setText(benefitText);

            // Title and body both take the preferred font size from SharedPreferenceHelper, so the
            // two stay the same size; the same pattern repeats for each section below.
            benefitPointText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
            benefitArticleText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
        } else {
            benefitRow.setVisibility(View.GONE);
        }

        String sizeText = LocaleHelper.getInstance().getLocaleText(item.getSizeEN(), item.getSizeZH(), item.getSizeSC());
        if (!TextUtils.isEmpty(sizeText)) {
            sizeArticleText.setText(sizeText);

            sizePointText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
            sizeArticleText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
        } else {
            sizeRow.setVisibility(View.GONE);
        }

        String ingredientText = LocaleHelper.getInstance().getLocaleText(item.getIngredientEN(), item.getIngredientZH(), item.getIngredientSC());
        if (!TextUtils.isEmpty(ingredientText)) {
            ingredientArticleText.setText(ingredientText);

            ingredientPointText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
            ingredientArticleText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
        } else {
            ingredientRow.setVisibility(View.GONE);
        }

        String howToUseText = LocaleHelper.getInstance().getLocaleText(item.getHowToUseEN(), item.getHowToUseZH(), item.getHowToUseSC());
        if (!TextUtils.isEmpty(howToUseText)) {
            howToUseArticleText.setText(howToUseText);

            howToUsePointText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
            howToUseArticleText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
        } else {
            howToUseRow.setVisibility(View.GONE);
        }

        // The custom row's title comes from a language map entry, unlike the other rows, whose
        // titles are set once in onCreateView.
        String customFieldTitleText = LocaleHelper.getInstance().getLocaleText(productCustomFieldTitle.getMessageEN(), productCustomFieldTitle.getMessageZH(), productCustomFieldTitle.getMessageSC());
        String customText = LocaleHelper.getInstance().getLocaleText(item.getCustomEN(), item.getCustomZH(), item.getCustomSC());
        if (!TextUtils.isEmpty(customText)) {
            // Set to VISIBLE explicitly here, unlike the other rows, which only ever change to
            // GONE.
            customRow.setVisibility(View.VISIBLE);

            // Replaces the placeholder title assigned to this view in onCreateView.
            customPointText.setText(customFieldTitleText);
            customArticleText.setText(customText);

            customPointText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
            customArticleText.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());

            // This call comes after the preference-based size, so the body text finally uses the
            // pixel value of the dimenPadSmall resource, not the user's font size.
            customArticleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.dimenPadSmall));
        } else {
            customRow.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View rootView = inflater.inflate(SecondaryResourceIds.fragmentStoreItemDetailsInfo, container, false);

        rvDescription = (RecyclerView) rootView.findViewById(PrimaryResourceIds.rvDescription);

        benefitRow = rootView.findViewById(PrimaryResourceIds.benefitRow);
        benefitPointText = (TextView) rootView.findViewById(PrimaryResourceIds.benefitPointText);
        // Titles that do not depend on the product are set here, so they are already in place
        // before onActivityCreated fills the body texts.
        benefitPointText.setText(DataUtil.getStringFromLanguageMap("product_benefit_field_title"));
        benefitArticleText = (TextView) rootView.findViewById(PrimaryResourceIds.benefitArticleText);

        sizeRow = rootView.findViewById(PrimaryResourceIds.sizeRow);
        sizePointText = (TextView) rootView.findViewById(PrimaryResourceIds.sizePointText);
        sizePointText.setText(DataUtil.getStringFromLanguageMap("product_size_field_title"));
        sizeArticleText = (TextView) rootView.findViewById(PrimaryResourceIds.sizeArticleText);

        ingredientRow = rootView.findViewById(PrimaryResourceIds.ingredientRow);
        ingredientPointText = (TextView) rootView.findViewById(PrimaryResourceIds.ingredientPointText);
        ingredientPointText.setText(DataUtil.getStringFromLanguageMap("product_ingredient_field_title"));
        ingredientArticleText = (TextView) rootView.findViewById(PrimaryResourceIds.ingredientArticleText);

        howToUseRow = rootView.findViewById(PrimaryResourceIds.howToUseRow);
        howToUsePointText = (TextView) rootView.findViewById(PrimaryResourceIds.howToUsePointText);
        howToUsePointText.setText(DataUtil.getStringFromLanguageMap("product_use_field_title"));
        howToUseArticleText = (TextView) rootView.findViewById(PrimaryResourceIds.howToUseArticleText);

        customRow = rootView.findViewById(PrimaryResourceIds.customRow);
        customPointText = (TextView) rootView.findViewById(PrimaryResourceIds.customPointText);
        // This key is a temporary title; onActivityCreated overwrites it with the custom field
        // title whenever the custom text is non-empty.
        customPointText.setText(DataUtil.getStringFromLanguageMap("product_use_field_title"));
        customArticleText = (TextView) rootView.findViewById(PrimaryResourceIds.customArticleText);

        return rootView;
    }
}
