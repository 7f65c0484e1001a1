/*
 * Maps each string resource of the generated R class to a static field, so other code refers to
 * StringRes fields rather than to R directly. The fields are plain public static ints, not final.
 * They are set once when the class is loaded, may be reassigned at runtime, and are not constant
 * expressions, so they cannot serve as switch case labels. Several fields whose names look alike,
 * such as StringOk and stringOk or errorTitle and error_title, point at distinct resources, and
 * changing one leaves the others as they are.
 */
package app.resources;

import com.cyvetec.iloyalty.R;

/**
 * String resource ids, each field named after the resource it points at.
 */
public abstract class StringRes {

    public static int StringOk = R.string.StringOk;
    public static int alertButton = R.string.alertButton;
    public static int alertConfirm = R.string.alertConfirm;
    public static int alertDismiss = R.string.alertDismiss;
    public static int alertNegative = R.string.alertNegative;
    public static int alertPositiveButton = R.string.alertPositiveButton;
    public static int alertTitle = R.string.alertTitle;
    public static int alert_ok = R.string.alert_ok;
    public static int alert_title = R.string.alert_title;
    public static int allItemsLabel = R.string.allItemsLabel;
    public static int appName = R.string.appName;
    public static int authFailureMessage = R.string.authFailureMessage;
    public static int bookmarkAddFailed = R.string.bookmarkAddFailed;
    public static int bookmarkRemoveFailed = R.string.bookmarkRemoveFailed;
    /**
     * button_ok and button_close label the redeem confirm dialog in ShopRedeemCallback, and
     * button_ok alone labels its success and error dialogs.
     */
    public static int button_close = R.string.button_close;
    public static int button_ok = R.string.button_ok;
    public static int cancel = R.string.cancel;
    public static int cancelButton = R.string.cancelButton;
    public static int cancelLabel = R.string.cancelLabel;
    public static int cartCountOverflow = R.string.cartCountOverflow;
    public static int confirmButton = R.string.confirmButton;
    public static int confirmLabel = R.string.confirmLabel;
    public static int connectingCashierMessage = R.string.connectingCashierMessage;
    public static int contactUsTitle = R.string.contactUsTitle;
    public static int defaultFilterLabel = R.string.defaultFilterLabel;
    public static int defaultSortTitle = R.string.defaultSortTitle;
    public static int deleteAccountDialogTitle = R.string.deleteAccountDialogTitle;
    public static int deleteAccountPageTitle = R.string.deleteAccountPageTitle;
    public static int deleteButtonLabel = R.string.deleteButtonLabel;
    public static int dialogCancel = R.string.dialogCancel;
    public static int dialogConfirm = R.string.dialogConfirm;
    public static int dialogPositive = R.string.dialogPositive;
    public static int dialogPositiveButton = R.string.dialogPositiveButton;
    public static int dialogTitle = R.string.dialogTitle;
    public static int dialog_cancel = R.string.dialog_cancel;
    public static int dialog_confirm = R.string.dialog_confirm;
    public static int download_failed_button = R.string.download_failed_button;
    public static int download_failed_message = R.string.download_failed_message;
    public static int download_failed_title = R.string.download_failed_title;
    public static int emailReceiptLeftText = R.string.emailReceiptLeftText;
    public static int emailReceiptRightText = R.string.emailReceiptRightText;
    public static int emptyCategoryTitle = R.string.emptyCategoryTitle;
    public static int errorButton = R.string.errorButton;
    public static int errorMessage = R.string.errorMessage;
    /**
     * errorTitle heads the redeem failure dialog of ShopRedeemCallback; the next field names a
     * separate resource.
     */
    public static int errorTitle = R.string.errorTitle;
    public static int error_title = R.string.error_title;
    public static int errorServer = R.string.errorServer;
    public static int filterDefault = R.string.filterDefault;
    public static int filterTopicDefault = R.string.filterTopicDefault;
    public static int fontSizeLarge = R.string.fontSizeLarge;
    public static int fontSizeMedium = R.string.fontSizeMedium;
    public static int fontSizeSmall = R.string.fontSizeSmall;
    public static int fontSizeTitle = R.string.fontSizeTitle;
    public static int forgotPasswordTitle = R.string.forgotPasswordTitle;
    public static int errorAuthFailure = R.string.errorAuthFailure;
    /**
     * The ten keypad digit fields run from 0 to 9 in order, one resource each.
     */
    public static int keypadDigit0 = R.string.keypadDigit0;
    public static int keypadDigit1 = R.string.keypadDigit1;
    public static int keypadDigit2 = R.string.keypadDigit2;
    public static int keypadDigit3 = R.string.keypadDigit3;
    public static int keypadDigit4 = R.string.keypadDigit4;
    public static int keypadDigit5 = R.string.keypadDigit5;
    public static int keypadDigit6 = R.string.keypadDigit6;
    public static int keypadDigit7 = R.string.keypadDigit7;
    public static int keypadDigit8 = R.string.keypadDigit8;
    public static int keypadDigit9 = R.string.keypadDigit9;
    public static int languageEnglish = R.string.languageEnglish;
    public static int languageSimplifiedChinese = R.string.languageSimplifiedChinese;
    public static int languageTitle = R.string.languageTitle;
    public static int languageTraditionalChinese = R.string.languageTraditionalChinese;
    public static int locationPermissionDeniedMessage = R.string.locationPermissionDeniedMessage;
    public static int logoutConfirm = R.string.logoutConfirm;
    public static int logoutTitle = R.string.logoutTitle;
    public static int memberCodeInvalid = R.string.memberCodeInvalid;
    public static int messageGpsRes = R.string.messageGpsRes;
    public static int messageRes = R.string.messageRes;
    public static int myFavourite = R.string.myFavourite;
    public static int nearby_shop_title = R.string.nearby_shop_title;
    public static int negative = R.string.negative;
    public static int negativeButton = R.string.negativeButton;
    public static int negativeRes = R.string.negativeRes;
    public static int noLabel = R.string.noLabel;
    public static int noNetworkButton = R.string.noNetworkButton;
    public static int noNetworkTitle = R.string.noNetworkTitle;
    public static int notificationOverflow = R.string.notificationOverflow;
    public static int offlineModeAlertButton = R.string.offlineModeAlertButton;
    public static int offlineModeAlertTitle = R.string.offlineModeAlertTitle;
    public static int ok = R.string.ok;
    public static int okButton = R.string.okButton;
    public static int okText = R.string.okText;
    public static int permissionDeniedMessage = R.string.permissionDeniedMessage;
    public static int permissionDeniedTitle = R.string.permissionDeniedTitle;
    public static int permission_denied_message = R.string.permission_denied_message;
    public static int positive = R.string.positive;
    public static int positiveButton = R.string.positiveButton;
    public static int positiveRes = R.string.positiveRes;
    public static int printReceiptLeftText = R.string.printReceiptLeftText;
    public static int printReceiptRightText = R.string.printReceiptRightText;
    public static int profileTitle = R.string.profileTitle;
    public static int promotionQuestionTitle = R.string.promotionQuestionTitle;
    public static int purchaseHistoryTitle = R.string.purchaseHistoryTitle;
    public static int purchaseOfflineButton = R.string.purchaseOfflineButton;
    public static int purchase_eligible_message = R.string.purchase_eligible_message;
    public static int qrScanHistory = R.string.qrScanHistory;
    public static int scanHint = R.string.scanHint;
    public static int serverErrorMessage = R.string.serverErrorMessage;
    public static int settings = R.string.settings;
    /**
     * shop_title is the title of both the redeem confirm dialog and the redeem success dialog in
     * ShopRedeemCallback.
     */
    public static int shop_title = R.string.shop_title;
    public static int sortNewest = R.string.sortNewest;
    public static int sortOldest = R.string.sortOldest;
    public static int stringAlertTitle = R.string.stringAlertTitle;
    public static int stringCancel = R.string.stringCancel;
    public static int stringChangePasswordTitle = R.string.stringChangePasswordTitle;
    public static int stringConfirm = R.string.stringConfirm;
    public static int stringInvoiceTitle = R.string.stringInvoiceTitle;
    public static int stringMemberCodeTitle = R.string.stringMemberCodeTitle;
    public static int stringMessage = R.string.stringMessage;
    public static int stringOk = R.string.stringOk;
    public static int stringPermissionMessage = R.string.stringPermissionMessage;
    public static int stringRegistrationTitle = R.string.stringRegistrationTitle;
    public static int stringResetPassword = R.string.stringResetPassword;
    public static int stringSkip = R.string.stringSkip;
    public static int stringStepFormat = R.string.stringStepFormat;
    public static int switchLeftText = R.string.switchLeftText;
    public static int switchRightText = R.string.switchRightText;
    public static int termsLink = R.string.termsLink;
    public static int termsPrefix = R.string.termsPrefix;
    public static int title = R.string.title;
    public static int titleRes = R.string.titleRes;
    public static int title_notnotice = R.string.title_notnotice;
    public static int toggle_label_default = R.string.toggle_label_default;
    public static int toggle_label_toggled = R.string.toggle_label_toggled;
    public static int transaction_failed_title = R.string.transaction_failed_title;
    public static int errorUnknown = R.string.errorUnknown;
    public static int yesLabel = R.string.yesLabel;

    public static int detailCouponUsed = R.string.detailCouponUsed;

    public static int detailParticipate = R.string.detailParticipate;

    public static int detailParticipated = R.string.detailParticipated;

    public static int detailPointBalance = R.string.detailPointBalance;

    public static int detailPointExpiry = R.string.detailPointExpiry;

    public static int detailPointNeed = R.string.detailPointNeed;

    public static int detailPromotionPeriod = R.string.detailPromotionPeriod;

    public static int detailRedeem = R.string.detailRedeem;

    /**
     * messageTitle is the header title that MessageActivity sets through setTitleResource.
     */
    public static int messageTitle = R.string.messageTitle;

    public static int promotionQuestionIncomplete = R.string.promotionQuestionIncomplete;

    /**
     * Format string: ShopRedeemCallback fills it with the shop title in the current locale, so the
     * resource must take one argument.
     */
    public static int shopRedeemConfirm = R.string.shopRedeemConfirm;

    /**
     * Format string filled with the deliveryNo of a successful redeem reply, so it takes one
     * argument.
     */
    public static int shopRedeemSuccess = R.string.shopRedeemSuccess;

    public static int updateLater = R.string.updateLater;

    public static int updateMessage = R.string.updateMessage;

    public static int updateNow = R.string.updateNow;

    public static int updateTitle = R.string.updateTitle;

    public static int weiboError = R.string.weiboError;
}
