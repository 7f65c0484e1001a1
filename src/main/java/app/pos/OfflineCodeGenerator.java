/*
 * Builds a dashed numeric offline code from the stored member id, a transaction amount and a
 * secret key read from the main database. getOfflineMemberNumber turns part of the member id into
 * an int through a character mapping table. generateCode writes that int and amount*10000+key as
 * 28-bit strings and XORs them bit by bit. It then reads the result back as a decimal and inserts
 * two dashes. One shared instance is created lazily through the holder class.
 */
package app.pos;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.List;

public class OfflineCodeGenerator extends TillIdLookup {
    private abstract static class InstanceHolder {
        public static OfflineCodeGenerator instance = new OfflineCodeGenerator();
    }

    public static OfflineCodeGenerator getInstance(){
        return InstanceHolder.instance;
    }

    private OfflineCodeGenerator() {
    }

    /**
     * Example: amount "12" with key 345 gives 120345 at the next step. The XOR result is 28 bits,
     * so it is at most 268435455 and has at most 9 digits.
     */
    public String generateCode(String transactionAmount) {
        int memberNumber = getOfflineMemberNumber();
        // The padding bit differs between the two operands. Member bits are padded with 0 and
        // offline-code bits with 1, so wherever the member number has no bits left, the XOR copies
        // the offline code's padding unchanged.
        String memberBinary = toBinaryBits(memberNumber, "0");
        int secretKey = getSecretKey();
        // Integer.valueOf rejects non-integer amounts. The int product wraps once amount*10000+key
        // exceeds Integer.MAX_VALUE.
        int offlineCode = Integer.valueOf(transactionAmount) * 10000 + secretKey;
        String offlineCodeBinary = toBinaryBits(offlineCode, "1");

        String intermediateAnswerBinary = xorBits(memberBinary, offlineCodeBinary);

        int answer = binaryToDecimal(intermediateAnswerBinary);

        String rawOfflineCode = String.valueOf(answer);

        List<String> formattedOfflineCodeList = splitChars(rawOfflineCode);
        // The dash at index 6 goes in before the one at index 3 so the first insert does not shift
        // the second position. Example: "123456789" becomes "123456-789" and then "123-456-789". A
        // code shorter than 6 digits makes add(6) throw.
        formattedOfflineCodeList.add(6, "-");
        formattedOfflineCodeList.add(3, "-");

        String truncatedAnswer;

        {
            String temp = "";
            for (int i = 0; i < formattedOfflineCodeList.size(); i++) {
                temp += formattedOfflineCodeList.get(i);
            }
            truncatedAnswer = temp;
        }

        return truncatedAnswer;
    }

    private List<String> splitChars(String code) {
        List<String> rawOfflineCode = new ArrayList<>();
        for (int i = 0; i < code.length(); i++) {
            rawOfflineCode.add(String.valueOf(code.charAt(i)));
        }
        return rawOfflineCode;
    }

    /**
     * Reads SECRET_KEY from every row and keeps the last one, so with several rows the final row
     * wins. The value must parse as an int.
     */
    private int getSecretKey() {
        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM POS_SECRET_KEY;", null);
        String secretKey = "";
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            secretKey = cursor.getString(cursor.getColumnIndex("SECRET_KEY"));
            cursor.moveToNext();
        }
        cursor.close();
        return Integer.valueOf(secretKey);
    }

    /**
     * Both inputs come from toBinaryBits and are 28 characters long, so index i refers to the same
     * bit in each. Equal characters give "0" and different ones give "1".
     */
    private String xorBits(String memberBinary, String offlineCodeBinary) {
        List<String> answerBinary = new ArrayList<String>();
        for (int i = 0; i < memberBinary.length(); i++) {
            if (memberBinary.substring(i, i + 1).equals(offlineCodeBinary.substring(i, i + 1))) {
                answerBinary.add("0");
            } else {
                answerBinary.add("1");
            }
        }
        String intermediateAnswerBinary;
        {
            String temp = "";
            for (int i = 0; i < answerBinary.size(); i++) {
                temp += answerBinary.get(i);
            }
            intermediateAnswerBinary = temp;
        }
        return intermediateAnswerBinary;
    }

    /**
     * substring(2, 9) keeps the 7 characters at indexes 2 to 8, so the member id needs at least 9
     * characters. Each mapping row is applied in turn with replaceAll, which treats
     * MEMBERSHIP_CHARACTER as a regular expression. Later rows also see the output of earlier
     * ones, and the final string must parse as an int.
     */
    private int getOfflineMemberNumber() {
        String memberId = SharedPreferenceHelper.getInstance().getMemberId();

        memberId = memberId.substring(2, 9);

        SQLiteDatabase db = ServerDataBaseHelper.getInstance().getMainDatabase();

        Cursor cursor = db.rawQuery("SELECT * FROM POS_OFFLINE_CHARACTER_MAPPING", null);
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String membership_character = cursor.getString(cursor.getColumnIndex
                    ("MEMBERSHIP_CHARACTER"));
            String number_mapping = cursor.getString(cursor.getColumnIndex
                    ("NUMBER_MAPPING"));
            memberId = memberId.replaceAll(membership_character, number_mapping);
            cursor.moveToNext();
        }
        cursor.close();
        int memberNumber = Integer.valueOf(memberId);
        return memberNumber;
    }

    /**
     * Collects the lowest bit first and prepends each one, so the string reads most significant
     * bit first and is always 28 characters long. Once code reaches 0 the remaining positions get
     * defaultBit. Example: 5 with "0" gives 25 zeros then "101", and with "1" gives 25 ones then
     * "101". Bits above the 28th are dropped.
     */
    private String toBinaryBits(int code, String defaultBit) {
        List<String> answerBinary = new ArrayList<String>();

        for (int i = 0; i < 28; i++) {
            boolean isOddNumber;
            if (code == 0) {
                answerBinary.add(0, defaultBit);

            } else {
                isOddNumber = (code & 1) == 1;
                if (isOddNumber) {
                    answerBinary.add(0, "1");
                } else {
                    answerBinary.add(0, "0");
                }
            }
            code = code >> 1;
        }
        String intermediateBinaryBits;
        {
            String temp = "";
            for (int i = 0; i < answerBinary.size(); i++) {
                temp += answerBinary.get(i);
            }
            intermediateBinaryBits = temp;
        }
        return intermediateBinaryBits;
    }

    /**
     * Adds each bit times 2 to the power of its position from the right. Math.pow returns a
     * double, so the sum is cast back to int. Example: "101" gives 4 + 0 + 1 = 5. A 28-bit string
     * always fits in an int.
     */
    private int binaryToDecimal(String intermediateBinaryBits) {
        int toSet = 0;
        for (int i = 0; i < intermediateBinaryBits.length(); i++) {
            toSet = (int) (toSet + Integer.valueOf(intermediateBinaryBits.substring(i, i + 1)) * Math.pow(2, intermediateBinaryBits.length() - i - 1));
        }
        return toSet;
    }


}
