/*
 * Builds Android bitmaps from three sources: a ZXing bit matrix, a Base64 string and plain text. A
 * Base64 image is decoded and then scaled to the requested size. Text is encoded as a QR code by
 * ZXing, and the resulting matrix is turned into black and white pixels.
 */
package com.cyvetec.iloyalty.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class BitmapUtil {

    public static Bitmap fromBitMatrix(BitMatrix bitMatrix) {
        int height = bitMatrix.getHeight();
        int width = bitMatrix.getWidth();
        // RGB_565 has no alpha channel, which is enough for two colours: set cells become black,
        // all others white.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bmp;
    }

    public static Bitmap stringToBitmap(String encodedString, float width , float height){
        Bitmap bitmap = null;
        try{
            // Any exception from decoding or scaling is caught and printed, so a bad string makes
            // the method return null rather than throw.
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
            // The float sizes are truncated, so 99.9 becomes 99 pixels.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int)width,(int)height, false);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap stringToQRCodeBitmap(String UTF8String, float width, float height) throws WriterException {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hintMap = new EnumMap<>(EncodeHintType.class);
        hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level L is ZXing's lowest error correction level, so the same text gives the smallest
        // code.
        hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
        BitMatrix byteMatrix;
        try {
            byteMatrix = writer.encode(
                    UTF8String,
                    BarcodeFormat.QR_CODE,
                    (int) width, (int) height,
                    hintMap);
        } catch (WriterException e) {
            // The failure is logged and then rethrown, so the caller still has to handle it.
            LogController.log("QRCodeWriter Fail " + e);
            throw e;
        }
        return fromBitMatrix(byteMatrix);
    }


}
