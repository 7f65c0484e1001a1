/*
 * Scans QR codes and routes each one by the type QrCodeDao stores for it. CRM and CMS codes go to
 * the retained PromotionQrFragment as scan or promotion requests, POS codes start an online
 * purchase at the matching till, and unknown codes raise an alert. When a scan finds content, two
 * chained personalization calls refresh shared AppState, and then DetailActivity opens with
 * request code 10001. The fields scannedCode, scanType, fromItemId and contentId carry state from
 * handleResult to the public callbacks handlePromotionItem and onContentLoaded, which this file
 * does not call itself. Every invalid-code or can't-find alert checks and then sets the inherited
 * purchasing flag, so no second such alert appears while it stays set.
 */
package com.cyvetec.iloyalty.activity.qrcode;

import app.resources.StringRes;
import app.api.MemberPersonalizationApi;
import app.content.AnalyticsTracker;
import app.content.ContentExtrasStore;
import app.content.ContentItemStore;
import app.content.NewItemDao;
import app.content.QrCodeDao;
import app.pos.PosSocketClient;
import app.resources.AppState;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.activity.detail.DetailActivity;
import com.cyvetec.iloyalty.activity.purchase.PurchaseOffineActivity;
import com.cyvetec.iloyalty.activity.purchase.PurchaseOnlineActivity;
import com.cyvetec.iloyalty.helper.BundleManager;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentItem;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.Image;
import com.cyvetec.iloyalty.pojo.LanguageObject;
import com.cyvetec.iloyalty.pojo.MemberContentPersonalization;
import com.cyvetec.iloyalty.pojo.MemberPersonHome;
import com.cyvetec.iloyalty.pojo.PersonalizationSequence;
import com.cyvetec.iloyalty.pojo.PromotionQRScanItem;
import com.cyvetec.iloyalty.pojo.TillId;
import com.cyvetec.iloyalty.util.LogController;
import com.google.zxing.Result;

import app.retain.PromotionQrFragment;

import dialog.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class QRCodeCaptureActivity extends QRCodeBaseActivity {

    /**
     * Retained fragment obtained from PromotionQrFragment.openFragment in onCreate; every scan and
     * promotion request in this class goes through it.
     */
    private PromotionQrFragment scanHandler;
    /**
     * Raw text of the latest scan, set at the start of handleResult and reused by
     * handlePromotionItem and onContentLoaded.
     */
    private String scannedCode;
    /**
     * Type from QrCodeDao for the latest scan: an empty string until the first scan, then the
     * stored type, or null for an unknown code.
     */
    private String scanType;
    /**
     * Item found by onContentLoaded; PersonHomeListener later reads it to pick a section and open
     * the detail screen.
     */
    private ContentItem contentItem;
    /**
     * Chooses the lookup in onContentLoaded: true after handlePromotionItem (lookup by contentId),
     * false after a CMS scan (lookup by scannedCode); a CRM scan leaves it unchanged.
     */
    private boolean fromItemId = false;
    private String contentId;
    /**
     * Both come from the launching intent and are read again on each POS scan.
     */
    private String promotionId;
    private String couponNo;

    /**
     * Reads PROMOTION_ID and COUPON_NO when present; a missing key leaves that field's earlier
     * value in place, and a coupon also sets flashOn.
     */
    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("PROMOTION_ID")) {
                promotionId = bundle.getString("PROMOTION_ID");
            }

            if (bundle.containsKey("COUPON_NO")) {
                couponNo = bundle.getString("COUPON_NO");
                setCouponFlag(Boolean.TRUE);
            }
        }
    }

    @Override
    protected void showScanHint() {
        super.showScanHint();
        offlineModeButton.setVisibility(View.VISIBLE);
        statusText.setText(StringRes.scanHint);
    }

    @Override
    protected void onFlashClicked() {
        //show QR Code of the coupon
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the coupon from COUPON_NO in the inherited coupon layout; runOnUiThread
                // runs this at once when already on the UI thread.
                showQRCode(couponNo);
                setCouponVisible(Boolean.TRUE);
            }
        });
    }


    /**
     * Shows the can't-find-item alert when no alert is pending, then resumes scanning in every
     * case.
     */
    public void onItemError(VolleyError error) {
        if (!purchasing) {
            purchasing = true;
            AlertDialogFragment fragment = AlertDialogFragment.newInstance(false);
            AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
            // The language map must contain this key, because getMessageEN is called on the result
            // without a null check; the same lookup repeats in every alert below.
            LanguageObject alertMessage = AppState.getInstance().getLanguageMap().get("alert_qr_cant_find_item");
            AlertDialogFragment.setMessage(fragment, LocaleHelper.getInstance().getLocaleText(alertMessage.getMessageEN(), alertMessage.getMessageZH(), alertMessage.getMessageSC()));
            AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
            // The same code, 10133, is kept in the inherited pendingRequestCode and set on the
            // dialog.
            pendingRequestCode = 10133;
            AlertDialogFragment.setRequestCode(fragment, 10133);
            fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        }

        resumeScan(3000L);
    }


    /**
     * Receives the member's content personalization, the first of two chained requests started by
     * onContentLoaded; its success handler starts the second request.
     */
    private class PersonalizationListener implements Response.Listener<MemberContentPersonalization>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Errors show the same alert as a missing item, but unlike onItemError they do not
            // call resumeScan.
            if (!purchasing) {
                purchasing = true;
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(false);
                AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
                LanguageObject alertMessage = AppState.getInstance().getLanguageMap().get("alert_qr_cant_find_item");
                AlertDialogFragment.setMessage(fragment, LocaleHelper.getInstance().getLocaleText(alertMessage.getMessageEN(), alertMessage.getMessageZH(), alertMessage.getMessageSC()));
                AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
                pendingRequestCode = 10133;
                AlertDialogFragment.setRequestCode(fragment, 10133);
                fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
        }

        @Override
        public void onResponse(MemberContentPersonalization response) {
            onPersonalizationLoaded(response);
        }

        /**
         * The second request starts only after the map is refreshed, so the chain continues in
         * PersonHomeListener.
         */
        public void onPersonalizationLoaded(MemberContentPersonalization personalizationSequence) {
            // The personalization map is rebuilt from scratch on each reply.
            AppState.getInstance().getPersonalizationMap().clear();
            for (PersonalizationSequence sequence : personalizationSequence.getPersonalizationSequences()) {
                // Each section id in the reply maps to the whole sequence list, not just its own
                // entries; a reply with three sequences in two sections gives two keys sharing one
                // list.
                AppState.getInstance().getPersonalizationMap().put(sequence.getSectionId(), personalizationSequence.getPersonalizationSequences());
                //new item mark
                if (!TextUtils.isEmpty(sequence.getPmtId()) && sequence.getNewInd().equals("N")) {
                    // Runs only when getPmtId is non-empty and getNewInd equals N; getNewInd must
                    // not be null here.
                    AppState.getInstance().getViewedNewItemIds().add(sequence.getItemId());
                    NewItemDao.getInstance().markItemAsNew(sequence.getItemId());
                }
            }

            //get person home now
            PersonHomeListener listener = new PersonHomeListener();
            // The same listener object serves as both the success callback and the error callback.
            MemberPersonalizationApi.getInstance().getPersonHome(SharedPreferenceHelper.getInstance().getMemberId(), listener, listener);
        }
    }

    /**
     * Receives the member's home items, the last step of the chain; on success it opens
     * DetailActivity for contentItem.
     */
    private class PersonHomeListener implements Response.Listener<MemberPersonHome>, Response.ErrorListener {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Shows the same alert as onItemError, without resuming the scan.
            if (!purchasing) {
                purchasing = true;
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(false);
                AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
                LanguageObject alertMessage = AppState.getInstance().getLanguageMap().get("alert_qr_cant_find_item");
                AlertDialogFragment.setMessage(fragment, LocaleHelper.getInstance().getLocaleText(alertMessage.getMessageEN(), alertMessage.getMessageZH(), alertMessage.getMessageSC()));
                AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
                pendingRequestCode = 10133;
                AlertDialogFragment.setRequestCode(fragment, 10133);
                fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }

        }

        @Override
        public void onResponse(MemberPersonHome response) {
            onPersonHomeLoaded(response);
        }

        public void onPersonHomeLoaded(MemberPersonHome memberPersonHome) {
            // Favourites are replaced, not merged, and personHomeChanged is set.
            AppState.getInstance().getPersonHomeItems().clear();
            AppState.getInstance().getPersonHomeItems().addAll(memberPersonHome.getMemberPersonHomeItemList());
            AppState.getInstance().setPersonHomeChanged(true);
            // The section lookup falls back from the item's main section to any section that holds
            // it, then to a placeholder with id -1, so the detail bundle always has a section.
            ContentSection section = ContentItemStore.getInstance().getMainSectionOfItem(contentItem.getId());

            if (section == null) {
                section = ContentItemStore.getInstance().getSectionOfItem(contentItem.getId());
            }


            //unknown section
            if (section == null) {
                //create a fake section
                section = new ContentSection(-1, null, "", "", "");
            }

            //start detail activity
            Intent intent = new Intent(QRCodeCaptureActivity.this, DetailActivity.class);
            intent.putExtras(BundleManager.contentSingleItemBundle(contentItem, section, false));
            // onActivityResult matches request code 10001; a 10002 result is then passed on to
            // this activity's caller.
            startActivityForResult(intent, 10001);
        }
    }


    /**
     * If fromItemId is true, the item is looked up by contentId,
     * otherwise by the scanned code.
     *
     * @param baseObject
     */
    public void onContentLoaded(BaseAPIObject baseObject) {

        // If neither branch applies, for example fromItemId is true but contentId is null,
        // contentItem keeps its value from an earlier load.
        if (fromItemId && contentId != null) {
            contentItem = QrCodeDao.getInstance().getContentItemById(contentId);
        } else if (!fromItemId && scannedCode != null) {
            contentItem = QrCodeDao.getInstance().getContentItemByQrCode(scannedCode);
        }

        if (contentItem != null) {
            LogController.log("contentItem qrcodeed " + contentItem);

            // Logs a SCAN event; with scanType CRM and item id 42 the text is QR code scan [CRM]
            // [42], and an empty or null type gives empty first brackets.
            AnalyticsTracker.getInstance().trackEvent(SharedPreferenceHelper.getInstance().getMemberId(), "SCAN", -1, -1, -1, String.format("QR code scan [%s] [%s]", (!TextUtils.isEmpty(scanType) ? scanType : ""), contentItem.getId()));

            // Extra images for this one item are fetched through a one-element id list and
            // appended to the item's own image list.
            List<Image> tempList = new ArrayList<Image>();
            List<Integer> tempItems = new ArrayList<Integer>();
            tempItems.add(contentItem.getId());
            tempList.addAll(ContentExtrasStore.getInstance().getImagesByItemIds(tempItems));

            contentItem.getImageList().addAll(tempList);


            // Marks the image at index getImageNumShowVideoUrl as the video slot when it exists.
            // With three images and index 1, the second image gets the video flag, the duration
            // and the locale-picked link; with index 3, nothing changes.
            if (contentItem.getImageList().size() != 0 && contentItem.getImageList().size() > contentItem.getImageNumShowVideoUrl()) {
                contentItem.getImageList().get(contentItem.getImageNumShowVideoUrl()).setVideo(true);
                contentItem.getImageList().get(contentItem.getImageNumShowVideoUrl()).setDuration(contentItem.getVideoDuration());
                contentItem.getImageList().get(contentItem.getImageNumShowVideoUrl()).setVideoLink(LocaleHelper.getInstance().getLocaleText(contentItem.getVideoLinkEN(), contentItem.getVideoLinkZH(), contentItem.getVideoLinkSC()));
            }


            //Update personalization



            PersonalizationListener listener = new PersonalizationListener();

            // Starts the chain: personalization first, then person home, then the detail screen;
            // this path does not call resumeScan.
            MemberPersonalizationApi.getInstance().getPersonContentAll(SharedPreferenceHelper.getInstance().getMemberId(), listener, listener);

        } else {
            //show error message
            if (!purchasing) {
                purchasing = true;
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(false);
                AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
                LanguageObject alertMessage = AppState.getInstance().getLanguageMap().get("alert_qr_cant_find_item");
                AlertDialogFragment.setMessage(fragment, LocaleHelper.getInstance().getLocaleText(alertMessage.getMessageEN(), alertMessage.getMessageZH(), alertMessage.getMessageSC()));
                AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
                pendingRequestCode = 10133;
                AlertDialogFragment.setRequestCode(fragment, 10133);
                fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }

            // Only the not-found path resumes scanning here.
            resumeScan(3000L);
        }


    }


    /**
     * Switches to lookup by the promotion item's contentId, then requests a promotion for a code
     * chosen by scanType; a type other than CRM or CMS sends no request.
     */
    public void handlePromotionItem(PromotionQRScanItem promotionQRScanItem) {
        fromItemId = true;
        contentId = promotionQRScanItem.getContentId();
        switch (this.scanType) {
            case "CRM":

                //check any content item id avaiable by scanned code
                Integer itemId = QrCodeDao.getInstance().getItemIdByQrCode(scannedCode);
                // A CRM code whose item id is null or 0 is sent as scanned; otherwise the code
                // that QrCodeDao.getCmsQrCodeByItemId returns for it is sent instead.
                if (itemId == null || itemId == 0) {
                    scanHandler.requestPromotion(SharedPreferenceHelper.getInstance().getMemberId(), scannedCode);
                } else {
                    //find out the CMS QR code of the scanned code
                    String cmsQrCode = QrCodeDao.getInstance().getCmsQrCodeByItemId(scannedCode);
                    scanHandler.requestPromotion(SharedPreferenceHelper.getInstance().getMemberId(), cmsQrCode);
                }
                break;
            case "CMS":
                scanHandler.requestPromotion(SharedPreferenceHelper.getInstance().getMemberId(), scannedCode);
                break;
        }
    }

    protected void setCouponFlag(Boolean flag) {
        // Stores the coupon flag in the inherited flashOn field.
        flashOn = flag;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 10002 result from the detail screen is passed to this activity's caller and ends it;
        // the early return skips the purchase checks below.
        if (requestCode == 10001 && resultCode == 10002) {
            setResult(10002);
            finish();
            return;
        }

        // Handles results of the online purchase screen (request 10051): 10053 shows a two-button
        // dialog, 10054 opens offline purchase after a delay, 10052 closes this screen, and 10102
        // closes it and passes 10102 on.
        if (requestCode == 10051 && resultCode == 10053) {
            AlertDialogFragment fragment = AlertDialogFragment.newInstance(null, 0, true);
            AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
            AlertDialogFragment.setPositiveText(fragment, StringRes.positiveButton);
            AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
            fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
        } else if (requestCode == 10051 && resultCode == 10054) {
            // A background thread waits about 500 ms on its own monitor, then starts
            // PurchaseOffineActivity for request 10121; an interrupt cuts the wait short and the
            // launch still happens.
            new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(500);
                        }
                    } catch (InterruptedException ex) {
                    }
                    Intent intent = new Intent(getApplicationContext(), PurchaseOffineActivity.class);
                    startActivityForResult(intent, 10121);
                }
            }.start();


        } else if (requestCode == 10051 && resultCode == 10052) {
            finish();
        } else if (requestCode == 10051 && resultCode == 10102) {
            setResult(10102);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The coupon flag must be set before super.onCreate sets the flash button's visibility.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // Starts as an empty string, so the type is non-null until the first scan.
        this.scanType = "";
        // Every later promotion or scan request depends on this handler being set here.
        this.scanHandler = PromotionQrFragment.openFragment(getSupportFragmentManager());
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the coupon is showing, the back key only hides it, and super.onKeyDown is skipped
        // for that press.
        if (keyCode == KeyEvent.KEYCODE_BACK && couponLayout.getVisibility() == View.VISIBLE) {
            //press back button but coupon is visble
            setCouponVisible(Boolean.FALSE);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void handleResult(Result result, Bitmap barcode) {
        super.handleResult(result, barcode);

        // Stored before branching so that the public callbacks can reuse the same code.
        this.scannedCode = result.getText();
        // A null type means QrCodeDao does not know the code, which leads to the invalid-code
        // alert in the else branch.
        this.scanType = QrCodeDao.getInstance().getQrCodeType(scannedCode);
        if (this.scanType != null) {
            switch (this.scanType) {
                case "CRM":

                    // Both lookups use the scanned code; cmsQrCode must be non-null for the
                    // isEmpty check below.
                    String cmsQrCode = QrCodeDao.getInstance().getCmsQrCodeByItemId(scannedCode);
                    Integer itemId = QrCodeDao.getInstance().getItemIdByQrCode(scannedCode);

                    //invalid qrcode, unknown to app, show warning
                    if (cmsQrCode.isEmpty() && itemId != null && itemId != 0) {
                        if (!purchasing) {
                            purchasing = true;
                            AlertDialogFragment fragment = AlertDialogFragment.newInstance(true);
                            AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
                            LanguageObject alertMessage = AppState.getInstance().getLanguageMap().get("alert_qr_code_invalid");
                            AlertDialogFragment.setMessage(fragment, LocaleHelper.getInstance().getLocaleText(alertMessage.getMessageEN(), alertMessage.getMessageZH(), alertMessage.getMessageSC()));
                            AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
                            pendingRequestCode = 10133;
                            AlertDialogFragment.setRequestCode(fragment, 10133);
                            fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                        }

                    } else {
                        // Reached when a CMS code exists or the item id is null or 0; for example,
                        // an empty CMS code with item id 0 still sends the scan request.
                        scanHandler.requestScan(SharedPreferenceHelper.getInstance().getMemberId(), scannedCode);
                    }
                    break;
                case "CMS":
                    // Resets to lookup by scanned code, in case an earlier promotion switched it
                    // to contentId.
                    fromItemId = false;
                    scanHandler.requestPromotion(SharedPreferenceHelper.getInstance().getMemberId(), scannedCode);
                    break;
                case "POS":
                    // Extras are read again for the purchase bundle.
                    readIntentExtras();

                    // While the POS client is busy, nothing happens here except the resumeScan at
                    // the end.
                    if (PosSocketClient.getInstance().isIdle()) {
                        TillId posObject = PosSocketClient.getInstance().findTillIdByPosId(result.getText());
                        if (posObject != null) {
                            Intent intent = new Intent(QRCodeCaptureActivity.this, PurchaseOnlineActivity.class);
                            // With a promotion id, the purchase bundle also carries the coupon
                            // number; otherwise it holds only the scanned text and the till.
                            if (!TextUtils.isEmpty(promotionId)) {
                                intent.putExtras(BundleManager.purchaseOnlineObjectCouponBundle(result.getText(), posObject, promotionId, couponNo));
                            } else {
                                intent.putExtras(BundleManager.purchaseOnlineObjectBundle(result.getText(), posObject));
                            }

                            startActivityForResult(intent, 10051);
                        } else {
                            //show error message
                            if (!purchasing) {
                                purchasing = true;
                                AlertDialogFragment fragment = AlertDialogFragment.newInstance(true);
                                AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
                                LanguageObject alertMessage = AppState.getInstance().getLanguageMap().get("alert_qr_code_invalid");
                                AlertDialogFragment.setMessage(fragment, LocaleHelper.getInstance().getLocaleText(alertMessage.getMessageEN(), alertMessage.getMessageZH(), alertMessage.getMessageSC()));
                                AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
                                pendingRequestCode = 10133;
                                AlertDialogFragment.setRequestCode(fragment, 10133);
                                fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
                            }

                        }
                    }
                    break;
                // Other known types are accepted but trigger nothing beyond resumeScan.
                default:
                    break;
            }

        } else {
            //show error message
            if (!purchasing) {
                purchasing = true;
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(true);
                AlertDialogFragment.setTitleRes(fragment, StringRes.dialogTitle);
                LanguageObject alertMessage = AppState.getInstance().getLanguageMap().get("alert_qr_code_invalid");
                AlertDialogFragment.setMessage(fragment, LocaleHelper.getInstance().getLocaleText(alertMessage.getMessageEN(), alertMessage.getMessageZH(), alertMessage.getMessageSC()));
                AlertDialogFragment.setNegativeText(fragment, StringRes.negativeButton);
                pendingRequestCode = 10133;
                AlertDialogFragment.setRequestCode(fragment, 10133);
                fragment.show(getSupportFragmentManager(), AlertDialogFragment.class.getSimpleName());
            }
            LogController.log("QRCODE cannot find");
        }

        // Every path through handleResult ends here and passes 3000L to the inherited resumeScan,
        // even after a purchase screen is launched.
        resumeScan(3000L);
    }

}
