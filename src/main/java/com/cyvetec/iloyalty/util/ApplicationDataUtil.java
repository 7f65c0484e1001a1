package com.cyvetec.iloyalty.util;

import app.content.ContentDao;
import app.content.ContentItemDao;
import app.content.NewItemDao;
import app.resources.AppConfig;
import app.resources.AppState;

import android.text.TextUtils;

import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentItemHome;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;
import com.cyvetec.iloyalty.pojo.MemberPersonHomeItem;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDataUtil {

    /**
     * Fills each section group from AppState's section groups with its sections and home items, marking
     * items already read as not new and counting the rest.
     */
    public static void mergeContentSectionList(List<ContentSection> contentSections) {

        List<ContentItem> allContentItemList = new ArrayList<>();

        // With a non-empty personalization map, only items listed in the filter sequences of general, gift,
        // about, product and shop sections are loaded, in the order the DAO sorts them.
        if (AppState.getInstance().getPersonalizationMap().size() > 0) {


            List<Integer> indList = new ArrayList<>();

            for (ContentSection mainSection : contentSections) {
                // Only these five content types share the item list built here; promotion sections
                // build their own list further down.
                if (mainSection.getContentType() != ContentSection.ContentType.GENERAL &&
                        mainSection.getContentType() != ContentSection.ContentType.GIFT &&
                        mainSection.getContentType() != ContentSection.ContentType.ABOUT &&
                        mainSection.getContentType() != ContentSection.ContentType.PRODUCT &&
                        mainSection.getContentType() != ContentSection.ContentType.SHOP
                ) continue;

                // A section absent from the personalization map, or mapped to an empty list, adds no ids.
                if (AppState.getInstance().getPersonalizationMap().get(mainSection.getId()) != null) {
                    if (AppState.getInstance().getPersonalizationMap().get(mainSection.getId()).size() > 0) {

                        List<PersonalizationSequence> filterSequenceList = AppState.getInstance().getPersonalizationMap().get(mainSection.getId());

                        for (PersonalizationSequence sortSeq : filterSequenceList) {
                            indList.add(sortSeq.getItemId());
                        }
                    }

                }

            }

            for (ContentItem item : ContentDao.getInstance().getSortedContentItems(indList)) {
                allContentItemList.add(item);
            }


        } else {
            allContentItemList = ContentItemDao.getInstance().getContentItems();
        }
        List<ContentItem> allHomeItemList;

        List<MemberPersonHomeItem> favourites = AppState.getInstance().getPersonHomeItems();
        List<Integer> allFavouritesIdList = new ArrayList<>();
        for (MemberPersonHomeItem item : favourites) {
            allFavouritesIdList.add(item.getItemId());
        }

        // Favourites replace the default home list only when home personalization is "Y" and the
        // member has at least one favourite; a missing setting throws on equals.
        if (AppState.getInstance().getSettingMap().get(AppConfig.SettingKey.HOMEPERSONALIZATION).equals("Y") && !allFavouritesIdList.isEmpty()) {

            // The double cast widens the home list to ContentItem so both branches share one
            // variable, and the loop below casts it back to read ContentItemHome setters.
            allHomeItemList = (List<ContentItem>) (List<? extends ContentItem>) (ContentDao.getInstance().getContentItemHomes(allFavouritesIdList));
            for (MemberPersonHomeItem item : favourites) {
                for (ContentItemHome contentItemHome : (List<ContentItemHome>) (List<? extends ContentItem>) allHomeItemList) {
                    // Each favourite copies its display type and sequence onto the home item with
                    // the same id.
                    if (item.getItemId() == contentItemHome.getId()) {

                        contentItemHome.setContentItemHomeDisplayType(item.getItemDisplayType());
                        contentItemHome.setSequence(item.getSequence());
                    }
                }
            }

        } else {
            allHomeItemList = (List<ContentItem>) (List<? extends ContentItem>) (ContentDao.getInstance().getHomeContentItems());
        }

        // Ids of items already read; an item in this list is shown as not new.
        List<Integer> readItemIds = NewItemDao.getInstance().getNewItemIds();

        for (ContentSectionGroup sectionGroup : AppState.getInstance().getOrders()) {

            // For Home
            if (sectionGroup.getId() == 1) {
                int isNewCount = 0;

                for (ContentItem item : allHomeItemList) {
                    if (item.isNew()) {
                        boolean isNew = true;
                        for (Integer itemId : readItemIds) {
                            // Integer compared with int unboxes, so this is a value comparison.
                            if (itemId == item.getId()) {
                                isNew = false;
                                item.setNew(false);
                            }
                        }
                        if (isNew) {
                            isNewCount = isNewCount + 1;
                        }
                    }
                    // Items are appended without clearing, so calling this method twice duplicates
                    // home items in the group.
                    sectionGroup.getContentItemList().add(item);
                }
                sectionGroup.setIsNewCount(isNewCount);
                sectionGroup.setExpandable(true);
                sectionGroup.setSelected(true);
            }

            for (ContentSection mainSection : contentSections) {

                if (sectionGroup.getId() == mainSection.getSectionGroupId()) {
                    sectionGroup.getContentSectionList().add(mainSection);

                    if (mainSection.getContentType() == ContentSection.ContentType.GENERAL ||
                            mainSection.getContentType() == ContentSection.ContentType.GIFT ||
                            mainSection.getContentType() == ContentSection.ContentType.ABOUT ||
                            mainSection.getContentType() == ContentSection.ContentType.PRODUCT ||
                            mainSection.getContentType() == ContentSection.ContentType.SHOP) {

                        mergeReadList(mainSection, allContentItemList, readItemIds);

                    } else if (mainSection.getContentType() == ContentSection.ContentType.PROMOTION) {
                        // Promotion sections use their own filtered list only when personalization
                        // is enabled and the personalization map has entries; otherwise they draw from the
                        // shared list.
                        if (mainSection.isEnablePersonalization() && !AppState.getInstance().getPersonalizationMap().isEmpty()) {

                            List<Integer> indList = new ArrayList<>();
                            List<Integer> indListHome = new ArrayList<>();
                            List<ContentItem> contentItemList = new ArrayList<>();

                            if (AppState.getInstance().getPersonalizationMap().containsKey(mainSection.getId())) {
                                List<PersonalizationSequence> filterSequenceList = AppState.getInstance().getPersonalizationMap().get(mainSection.getId());

                                for (PersonalizationSequence sortSeq : filterSequenceList) {
                                    indList.add(sortSeq.getItemId());
                                }

                                List<ContentItem> contentItemListFiltered = ContentDao.getInstance().getContentItemsByIds(indList);

                                // Looping over the filter sequence outside keeps the sequence
                                // order, and each match is copied so display type, sequence and
                                // new flag do not change the shared DAO item.
                                for (PersonalizationSequence sortSeq : AppState.getInstance().getPersonalizationMap().get(mainSection.getId())) {
                                    for (ContentItem item : contentItemListFiltered) {
                                        if (sortSeq.getItemId() == item.getId()) {

                                            ContentItem filteredContentItem = new ContentItem(item);
                                            filteredContentItem.setItemDisplayType(sortSeq.getItemDisplayType());
                                            filteredContentItem.setSequence(sortSeq.getSequence());
                                            // An item is new only when both indicators are "Y"; a
                                            // null indicator throws on toString.
                                            if (!TextUtils.isEmpty(sortSeq.getNewInd().toString())
                                                    && !TextUtils.isEmpty(sortSeq.getIsNew().toString())
                                                    && sortSeq.getNewInd().toString().equals("Y") && sortSeq.getIsNew().toString().equals("Y")) {
                                                filteredContentItem.setNew(true);
                                            } else {
                                                filteredContentItem.setNew(false);
                                            }
                                            contentItemList.add(filteredContentItem);

                                        }
                                    }
                                }


                            }
                            // A promotion section with no personalization map entry gets an empty item
                            // list.
                            mergeReadList(mainSection, contentItemList, readItemIds);
                        } else {
                            mergeReadList(mainSection, allContentItemList, readItemIds);
                        }
                    }

                }

            }

        }

    }

    /**
     * Rebuilds the section's item list from the source items whose section id matches, clearing
     * new flags of read items and storing the count of items still new.
     */
    private static void mergeReadList(ContentSection mainSection,
                                      List<ContentItem> sourceContentItemList,
                                      List<Integer> readItemIds) {

        int isNewCount = 0;

        // Cleared first so repeated merges do not accumulate items.
        mainSection.getContentItemList().clear();
        StringBuilder stringBuilder = new StringBuilder();
        for (ContentItem item : sourceContentItemList) {

            if (mainSection.getId() == item.getSectionId()) {

                if (item.isNew()) {
                    boolean isNew = true;
                    for (Integer itemId : readItemIds) {
                        if (itemId == item.getId()) {
                            isNew = false;
                            // This changes the shared item object, so the flag stays cleared in
                            // any other list holding it.
                            item.setNew(false);
                        }
                    }

                    if (isNew) {
                        isNewCount = isNewCount + 1;
                    }
                }

                stringBuilder.append(item.getId() + ", ");

                mainSection.getContentItemList().add(item);
            }

        }
        // Show itemIds of contentItemList in this section
        LogController.log("@@ getContentItemList " + mainSection.getId() + ":" + stringBuilder.toString());

        mainSection.setIsNewCount(isNewCount);
    }

}
