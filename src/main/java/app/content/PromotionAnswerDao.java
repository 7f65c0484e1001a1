/*
 * Loads the promotion questions for a content item from the main database, then the answers
 * belonging to those questions. getPromotionAnswers takes ContentItemPromotionQuestion objects,
 * such as the list getPromotionQuestions returns, and turns their ids into an IN list. Both
 * methods return new, possibly empty, lists through one lazily created instance.
 */
package app.content;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.ServerDataBaseHelper;
import com.cyvetec.iloyalty.pojo.ContentItemPromotionAnswer;
import com.cyvetec.iloyalty.pojo.ContentItemPromotionQuestion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PromotionAnswerDao {

    public static PromotionAnswerDao getInstance() {
        return InstanceHolder.instance;
    }

    private static abstract class InstanceHolder {

        public static PromotionAnswerDao instance = new PromotionAnswerDao();
    }

    private PromotionAnswerDao(){};

    public List getPromotionAnswers(List promotionQuestionList) {
        final List promotionAnswerList;
        // Ids are joined with commas and the trailing one is cut, so questions 5 and 9 give "5,9".
        // An empty list leaves "", and the resulting IN () clause matches no answers.
        String promotionQuestionIdList = "";

        if (!promotionQuestionList.isEmpty()) {
            for (Iterator catIterator = promotionQuestionList.iterator(); catIterator.hasNext(); ) {
                promotionQuestionIdList += ((ContentItemPromotionQuestion) catIterator.next()).getId() + ",";
            }
            promotionQuestionIdList = promotionQuestionIdList.substring(0, promotionQuestionIdList.lastIndexOf(","));
        }

        final String sql = "SELECT * FROM CONTENT_ITEM_PROMOTION_ANSWER " +
                "WHERE PROMOTION_QUESTION_ID IN (" + promotionQuestionIdList + ")";
        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        promotionAnswerList = new ArrayList<ContentItemPromotionAnswer>();
        // No ORDER BY is given, so answers keep the order in which SQLite returns them.
        if (cursor.moveToFirst()) {
            do {
                promotionAnswerList.add(new ContentItemPromotionAnswer(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return promotionAnswerList;
    }

    public List getPromotionQuestions(int itemId) {
        final List promotionQuestionList;
        // Questions come back in SEQUENCE order; itemId is concatenated into the SQL as a number.
        final String sql = "SELECT * FROM CONTENT_ITEM_PROMOTION_QUESTION WHERE ITEM_ID = " + itemId +
                " ORDER BY SEQUENCE";
        final Cursor cursor = ServerDataBaseHelper.getInstance().getMainDatabase().rawQuery(sql, null);
        promotionQuestionList = new ArrayList<ContentItemPromotionQuestion>();
        if (cursor.moveToFirst()) {
            do {
                promotionQuestionList.add(new ContentItemPromotionQuestion(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return promotionQuestionList;
    }
}
