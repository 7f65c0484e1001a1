/*
 * Builds one flat list for the questionnaire adapter from the promotion's stored questions and
 * answers, then turns the member's choices back into a single answer string. setupData fills
 * items, the adapter renders it and reports through actionListener, and submitAnswers walks the
 * same list by position. Text inputs are read from the adapter's map using those same positions as
 * keys. The answer string is sent through the ShopRedeemFragment presenter, whose reply arrives in
 * onBaseAPIObjectResponse or onBaseAPIObjectErrorResponse.
 */
package app.detail;

import app.account.PromotionQuestionAdapter;
import app.content.PromotionAnswerDao;
import app.resources.PrimaryResourceIds;
import app.resources.SecondaryResourceIds;
import app.resources.StringRes;
import app.retain.ShopRedeemFragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.cyvetec.iloyalty.fragment.BaseFragment;
import com.cyvetec.iloyalty.helper.ErrorHandlingHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ContentItemPromotionAnswer;
import com.cyvetec.iloyalty.pojo.ContentItemPromotionQuestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Promotion questionnaire of PromotionQuestionActivity. Each question is followed by its answers,
 * or by a text input when it has none; the submit button comes last. A successful submission
 * returns 10092 to the detail page.
 */
public class BaseAPIObjectCallback extends BaseFragment {
    private View rootView;
    private RecyclerView questionList;
    private PromotionQuestionAdapter adapter;
    private ShopRedeemFragment answerPresenter;

    private int itemId;
    private String promotionId;
    /**
     * Holds ContentItemPromotionQuestion, ContentItemPromotionAnswer and Integer marker rows, and
     * its indexes are the adapter positions.
     */
    private List items = new ArrayList();

    private PromotionQuestionAdapter.OnPromotionActionListener actionListener = new PromotionQuestionAdapter.OnPromotionActionListener() {
        @Override
        public void onStepCompleted() {
            submitAnswers();
        }

        @Override
        public void onStepReset() {
            // Takes the focus off a text input, so its last text is kept before submitting.
            questionList.clearFocus();
        }
    };

    /**
     * CONTENT_ITEM_ID and PROMOTION_ID come from BundleManager.contentItemIdBundle.
     */
    private void getBundle() {
        Bundle bundle = getArguments();
        itemId = bundle.getInt("CONTENT_ITEM_ID");
        promotionId = bundle.getString("PROMOTION_ID");
    }

    private void setupData() {
        // Answers are fetched for the whole question list at once and matched to their question by
        // id below.
        List questions = PromotionAnswerDao.getInstance().getPromotionQuestions(itemId);
        List answers = PromotionAnswerDao.getInstance().getPromotionAnswers(questions);

        // Trace: questions 10 and 11, with answers a and b belonging to question 10, give items
        // [10, a, b, 11, 4, 3] and step numbers 1 and 2. An answer whose question id matches none
        // of the questions is never added.
        for (int index = 0; index < questions.size(); index++) {
            ContentItemPromotionQuestion question = (ContentItemPromotionQuestion) questions.get(index);
            question.setStepNumber(index + 1);
            items.add(question);

            boolean hasAnswer = false;
            for (Object answer : answers) {
                if (((ContentItemPromotionAnswer) answer).getPromotionQuestionId() == question.getId()) {
                    items.add(answer);
                    hasAnswer = true;
                }
            }
            // 4 is the adapter's text input row.
            if (!hasAnswer) {
                items.add(4);
            }
        }
        // 3 is the submit button row.
        items.add(3);
    }

    private void setupView() {
        adapter = new PromotionQuestionAdapter(getActivity(), items, actionListener);
        questionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        questionList.setAdapter(adapter);
    }

    /**
     * Joins "questionId:answerKey" per chosen answer and "questionId:text" per input, separated by
     * commas. Any question left open shows an alert instead.
     */
    private void submitAnswers() {
        // The map is read by list position below, so its keys must be the positions of the text
        // input rows in items.
        Map inputs = adapter.getAnswerInputs();
        List<String> parts = new ArrayList<>();
        ContentItemPromotionQuestion question = null;
        boolean answered = true;

        // Rows are read in order, so question always holds the question that an answer or input
        // row belongs to. Each question resets answered, and meeting the next question while it is
        // still false stops the loop on the unanswered one. Row 3 matches no branch and is
        // skipped.
        for (int position = 0; position < items.size(); position++) {
            Object item = items.get(position);
            if (item instanceof ContentItemPromotionQuestion) {
                if (question != null && !answered) {
                    break;
                }
                question = (ContentItemPromotionQuestion) item;
                answered = false;
            } else if (item instanceof ContentItemPromotionAnswer) {
                ContentItemPromotionAnswer answer = (ContentItemPromotionAnswer) item;
                if (answer.isSelected()) {
                    // Several selected answers of one question each add their own part.
                    parts.add(question.getId() + ":" + answer.getKey());
                    answered = true;
                }
            } else if (item instanceof Integer && (Integer) item == 4) {
                CharSequence text = (CharSequence) inputs.get(position);
                // Whitespace-only text counts as unanswered, and the text is trimmed before it is
                // added.
                if (text != null && !TextUtils.isEmpty(text.toString().trim())) {
                    parts.add(question.getId() + ":" + text.toString().trim());
                    answered = true;
                }
            }
        }

        // This check also catches an unanswered last question, where the loop ends without a
        // break. With no questions at all, question stays null and an empty answer string is sent.
        if (question != null && !answered) {
            showAlertDialog(getString(StringRes.promotionQuestionTitle), getString(StringRes.promotionQuestionIncomplete),
                    getString(StringRes.button_ok), null, null, true);
            return;
        }

        showLoadingDialog(false);
        // Trace: answer a with key "A" chosen and " hi " typed for question 11 give "10:A,11:hi".
        answerPresenter.fetchBaseAPIObject(SharedPreferenceHelper.getInstance().getMemberId(), promotionId,
                String.valueOf(itemId), TextUtils.join(",", parts));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(SecondaryResourceIds.promotionQuestionLayout, container, false);
        questionList = (RecyclerView) rootView.findViewById(PrimaryResourceIds.promotionQuestionList);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must be attached before any submission, since submitAnswers sends through
        // it.
        answerPresenter = ShopRedeemFragment.attachTo(getFragmentManager(), this);
        getBundle();
        // A list kept from an earlier creation is not built twice.
        if (items.isEmpty()) {
            setupData();
        }
        setupView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removes the retained presenter so it is not left in the fragment manager after this
        // screen goes.
        removeRetainFragment(answerPresenter);
    }

    /**
     * Status 0 closes the screen with 10092; any other status shows the server's message.
     */
    public void onBaseAPIObjectResponse(BaseAPIObject response) {
        // The loading dialog shown by submitAnswers is closed in both branches before the result
        // is handled.
        dismissLoadingDialog();
        if (response.getStatus() == 0) {
            getActivity().setResult(10092);
            getActivity().finish();
        } else {
            showAlertDialog(getString(StringRes.errorTitle),
                    LocaleHelper.getInstance().getLocaleText(response.getErrMsgEn(), response.getErrMsgZh(), response.getErrMsgSc()),
                    getString(StringRes.button_ok), null, null, true);
        }
    }

    public void onBaseAPIObjectErrorResponse(VolleyError error) {
        // The dialog is closed here as well, so a network error does not leave it on screen.
        dismissLoadingDialog();
        new ErrorHandlingHelper().errorHandle(error, getActivity());
    }
}
