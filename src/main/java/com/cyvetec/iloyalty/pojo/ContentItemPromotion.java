/*
 * Holds the attributes of a promotion tied to a content item: identity and flags from a database
 * row, and coupon, participation and timing details laid on top later. The Cursor constructor
 * fills the stored columns. setPromotionFullListItem and setPromotionPersonalizationSequence each
 * overwrite an overlapping set of fields on an existing object, including promotionType, gp,
 * isLuckyDraw, isParticipate, the coupon fields and the promotion dates. When both are applied,
 * the later call decides those shared values.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;
import android.text.TextUtils;

import com.cyvetec.iloyalty.util.DatabaseUtil;
import com.cyvetec.iloyalty.util.LogController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContentItemPromotion{

    private int id;
    private int itemId;
    private String promotionCode;
    private boolean isLuckyDraw;
    private String luckyDrawType;
    private boolean isPublic;
    private String gp;
    private boolean isPointGift;
    /**
     * Boxed so it can be null, but the Cursor constructor fills it from getInt and so always gives
     * a non-null value. Null arises only through the default constructor or the setter.
     */
    private Integer pickupGroupId;
    /**
     * Neither publish date is set by any constructor or overlay in this class; they change only
     * through their setters.
     */
    private Date publishStartDate;
    private Date publishEndDate;

    private String promotionType;
    private boolean isParticipate;

    /**
     * These three coupon fields come only from the two overlay methods and stay null after the
     * Cursor constructor.
     */
    private String couponSerialNumber;
    private String couponStatusCode;
    private String couponStatus;

    /**
     * Unlike the publish dates, the promotion dates come only from the two overlays. The first
     * copies Date objects as given, the second parses them from text.
     */
    private Date promotionStartDate;
    private Date promotionEndDate;
    private String deliveryNo;
    /**
     * Filled by the Cursor constructor only when a DEEPLINK_TO_GO column exists, otherwise null.
     */
    private String deepLinkToGo;

    public ContentItemPromotion() {
    }

    public String getCouponSerialNumber() {
        return couponSerialNumber;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getCouponStatusCode() {
        return couponStatusCode;
    }

    public String getDeepLinkToGo() {
        return deepLinkToGo;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public String getGp() {
        return gp;
    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public String getLuckyDrawType() {
        return luckyDrawType;
    }

    public Integer getPickupGroupId() {
        return pickupGroupId;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public Date getPromotionEndDate() {
        return promotionEndDate;
    }

    public Date getPromotionStartDate() {
        return promotionStartDate;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public Date getPublishEndDate() {
        return publishEndDate;
    }

    public Date getPublishStartDate() {
        return publishStartDate;
    }

    public boolean isLuckyDraw() {
        return isLuckyDraw;
    }

    public boolean isParticipate() {
        return isParticipate;
    }

    public boolean isPointGift() {
        return isPointGift;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setCouponSerialNumber(String couponSerialNumber) {
        this.couponSerialNumber = couponSerialNumber;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setCouponStatusCode(String couponStatusCode) {
        this.couponStatusCode = couponStatusCode;
    }

    public void setDeepLinkToGo(String deepLinkToGo) {
        this.deepLinkToGo = deepLinkToGo;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public void setGp(String gp) {
        this.gp = gp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setLuckyDraw(boolean luckyDraw) {
        isLuckyDraw = luckyDraw;
    }

    public void setLuckyDrawType(String luckyDrawType) {
        this.luckyDrawType = luckyDrawType;
    }

    public void setParticipate(boolean participate) {
        isParticipate = participate;
    }

    public void setPickupGroupId(Integer pickupGroupId) {
        this.pickupGroupId = pickupGroupId;
    }

    public void setPointGift(boolean pointGift) {
        isPointGift = pointGift;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setPromotionEndDate(Date promotionEndDate) {
        this.promotionEndDate = promotionEndDate;
    }

    public void setPromotionStartDate(Date promotionStartDate) {
        this.promotionStartDate = promotionStartDate;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public void setPublishEndDate(Date publishEndDate) {
        this.publishEndDate = publishEndDate;
    }

    public void setPublishStartDate(Date publishStartDate) {
        this.publishStartDate = publishStartDate;
    }


    /**
     * Overlays server promotion-list data. luckyDrawType gets the promotion type, so the two
     * always match after this call. A missing getIsParticipated() or getIsLuckyDraw() value
     * reads as false.
     */
    public void setPromotionFullListItem(PromotionFullListItem promotionFullListItem){
        this.isLuckyDraw = promotionFullListItem.getIsLuckyDraw()!=null && promotionFullListItem.getIsLuckyDraw().equals("Y");
        this.promotionType = promotionFullListItem.getPromotionType();
        this.luckyDrawType = promotionFullListItem.getPromotionType();
        this.gp = promotionFullListItem.getGp();
        this.isParticipate = promotionFullListItem.getIsParticipated()!=null && promotionFullListItem.getIsParticipated().equals("Y");
        this.couponSerialNumber = promotionFullListItem.getCouponSerialNumber();
        this.couponStatusCode = promotionFullListItem.getCouponStatusCode();
        this.couponStatus = promotionFullListItem.getCouponStatus();
        this.promotionStartDate = promotionFullListItem.getPromotionStartDateTime();
        this.promotionEndDate = promotionFullListItem.getPromotionEndDatetime();
    }

    /**
     * Overlays personalised data. isLuckyDraw changes only when the type is non-empty ("L" gives
     * true, any other text false), while promotionType is always overwritten, even with null.
     * Unlike the full-list overlay it leaves luckyDrawType alone and is the only source of
     * isPointGift and deliveryNo.
     */
    public void setPromotionPersonalizationSequence(PersonalizationSequence promotionPersonalizationSequence){


        // Logs the incoming object through its toString before any field is changed.
        LogController.log("promotionPersonalizationSequence " + promotionPersonalizationSequence);

        if(!TextUtils.isEmpty(promotionPersonalizationSequence.getPmtType())) {
            this.isLuckyDraw = promotionPersonalizationSequence.getPmtType().equals("L");
        }
        this.promotionType = promotionPersonalizationSequence.getPmtType();
        this.gp = promotionPersonalizationSequence.getGp();
        // TextUtils.isEmpty treats null and "" alike, so a missing click indicator yields false
        // rather than throwing.
        this.isParticipate = !TextUtils.isEmpty(promotionPersonalizationSequence.getClickInd()) && promotionPersonalizationSequence.getClickInd().equals("Y");
        this.isPointGift = !TextUtils.isEmpty(promotionPersonalizationSequence.getIsPointGift()) && promotionPersonalizationSequence.getIsPointGift().equals("Y");
        this.couponSerialNumber = promotionPersonalizationSequence.getCouponNo();
        this.couponStatusCode = promotionPersonalizationSequence.getCouponStatusCode();
        this.couponStatus = promotionPersonalizationSequence.getCouponStatus();
        this.deliveryNo = promotionPersonalizationSequence.getDeliveryNo();
        SimpleDateFormat simpleDateFormat = null;
        // An empty or null start time leaves any earlier promotionStartDate in place; only
        // non-empty text is parsed.
        if(!TextUtils.isEmpty(promotionPersonalizationSequence.getStartDateTime())) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The text must begin with the pattern above, read in the device's default time
                // zone. A value with a date but no time part throws ParseException, which sets the
                // field to null.
                this.promotionStartDate = simpleDateFormat.parse(promotionPersonalizationSequence.getStartDateTime());
            } catch (ParseException e) {
                this.promotionStartDate = null;
            }
        }
        // Same rule as the start time: empty text keeps the previous end date, and unparseable
        // text clears it to null.
        if(!TextUtils.isEmpty(promotionPersonalizationSequence.getEndDateTime())) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                this.promotionEndDate = simpleDateFormat.parse(promotionPersonalizationSequence.getEndDateTime());
            } catch (ParseException e) {
                this.promotionEndDate = null;
            }
        }
    }

    @Override
    public String toString() {
        return "ContentItemPromotion{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", promotionCode='" + promotionCode + '\'' +
                ", isLuckyDraw=" + isLuckyDraw +
                ", luckyDrawType='" + luckyDrawType + '\'' +
                ", isPublic=" + isPublic +
                ", gp='" + gp + '\'' +
                ", isPointGift=" + isPointGift +
                ", pickupGroupId=" + pickupGroupId +
                ", publishStartDate=" + publishStartDate +
                ", publishEndDate=" + publishEndDate +
                ", promotionType='" + promotionType + '\'' +
                ", isParticipate=" + isParticipate +
                ", couponSerialNumber='" + couponSerialNumber + '\'' +
                ", couponStatusCode='" + couponStatusCode + '\'' +
                ", couponStatus='" + couponStatus + '\'' +
                ", promotionStartDate=" + promotionStartDate +
                ", promotionEndDate=" + promotionEndDate +
                ", deliveryNo='" + deliveryNo + '\'' +
                ", deepLinkToGo='" + deepLinkToGo + '\'' +
                '}';
    }

    /**
     * Every column except DEEPLINK_TO_GO is read without a -1 check, so the cursor must provide
     * ID, ITEM_ID, PROMOTION_CODE, IS_LUCKY_DRAW, LUCKY_DRAW_TYPE, IS_PUBLIC, GP, IS_POINT_GIFT
     * and PICKUP_GROUP_ID. The three flag columns are stored as text and turned into booleans by
     * DatabaseUtil.getBooleanByString.
     */
    public ContentItemPromotion(Cursor cursor){

        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.itemId = cursor.getInt(cursor.getColumnIndex("ITEM_ID"));
        this.promotionCode = cursor.getString(cursor.getColumnIndex("PROMOTION_CODE"));
        LogController.log("isLuckyDraw11111111");
        this.isLuckyDraw = DatabaseUtil.getBooleanByString(cursor.getString(cursor.getColumnIndex("IS_LUCKY_DRAW")));
        this.luckyDrawType = cursor.getString(cursor.getColumnIndex("LUCKY_DRAW_TYPE"));
        this.isPublic = DatabaseUtil.getBooleanByString(cursor.getString(cursor.getColumnIndex("IS_PUBLIC")));
        this.gp = cursor.getString(cursor.getColumnIndex("GP"));
        this.isPointGift = DatabaseUtil.getBooleanByString(cursor.getString(cursor.getColumnIndex("IS_POINT_GIFT")));
        // The int from getInt is auto-boxed into the Integer field, so this path never leaves it
        // null.
        this.pickupGroupId = cursor.getInt(cursor.getColumnIndex("PICKUP_GROUP_ID"));
        // DEEPLINK_TO_GO is the only optional column here; its absence leaves deepLinkToGo null
        // instead of failing.
        int index = cursor.getColumnIndex("DEEPLINK_TO_GO");
        if (index != -1) {
            this.deepLinkToGo = cursor.getString(index);
        } else {
            this.deepLinkToGo = null;
        }
    }


}
