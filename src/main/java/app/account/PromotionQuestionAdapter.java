/*
 * Renders one step of a promotion questionnaire as question rows, selectable answer rows,
 * free-text inputs, empty spacers and a button. Each row's kind is chosen by the class of its list
 * item and, for Integer items, by the item's value. Clicking an answer marks it, unmarks every
 * other answer to the same question, and redraws the whole list. Clicking the button row tells the
 * listener to reset and then to complete the step. Typed text is kept in answerInputs, which the
 * caller reads through getAnswerInputs.
 */
package app.account;

import app.resources.DrawableIds;
import app.resources.SecondaryResourceIds;
import app.resources.PrimaryResourceIds;
import app.resources.StringRes;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentItemPromotionAnswer;
import com.cyvetec.iloyalty.pojo.ContentItemPromotionQuestion;
import com.cyvetec.iloyalty.util.LogController;

import java.util.HashMap;
import java.util.List;

/**
 * Mixed list of Integer markers, questions and answers. Typed text is kept in answerInputs, keyed
 * by getAbsoluteAdapterPosition(), so it survives view recycling.
 */
public class PromotionQuestionAdapter extends RecyclerView.Adapter {

    List items;
    Context context;
    OnPromotionActionListener listener;
    /**
     * Maps boxed adapter positions to the CharSequence last seen by the input row at that
     * position; no shown code removes entries from it.
     */
    HashMap answerInputs = new HashMap();
    public PromotionQuestionAdapter(Context context, List items, OnPromotionActionListener listener){
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * handleClick calls these in the order onStepReset, then onStepCompleted, when the button row
     * is clicked.
     */
    public interface OnPromotionActionListener{
        void onStepCompleted();
        void onStepReset();
    }

    /**
     * Both answer rows and the button row call this, each passing the position it had when it was
     * bound.
     */
    private void handleClick(int position){
        LogController.log("onButtonClick:"+position);
        if(items.get(position) instanceof ContentItemPromotionAnswer){
            LogController.log("onButtonClick1:"+position);
            ContentItemPromotionAnswer a = (ContentItemPromotionAnswer) items.get(position);
            // only one answer per question can be selected
            for(Object  item: items){
                if(item instanceof ContentItemPromotionAnswer){
                    ContentItemPromotionAnswer an = (ContentItemPromotionAnswer) item;
                    // Answers are grouped by promotionQuestionId. The loop also clears the clicked
                    // answer, which is then set again below, so after a click exactly one answer
                    // to that question is selected.
                    if(an.getPromotionQuestionId() == a.getPromotionQuestionId()){
                        an.setSelected(false);
                    }
                }
            }
            a.setSelected(true);
            // Every row is rebound so that all the check icons show the new selection.
            notifyDataSetChanged();
        }else if(items.get(position) instanceof Integer && (Integer)items.get(position) == 3) {
            listener.onStepReset();
            listener.onStepCompleted();
        }
    }

    public Object getItem(int position){
        return items.get(position);
    }

    public void bindItem(PromotionViewHolder holder, int position) {
        holder.bind(position);
    }

    /**
     * Each view type from getItemViewType gets its own layout and holder, and an unknown type
     * falls back to an empty row.
     */
    @Override
    public PromotionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        PromotionViewHolder vh = null;
        if (viewType == 0) {
            vh = new EmptyViewHolder(inflater.inflate(SecondaryResourceIds.promotionEmptyItem, parent, false));
        } else if (viewType == 1) {
            vh = new QuestionViewHolder(inflater.inflate(SecondaryResourceIds.promotionQuestionItem, parent, false));
        } else if (viewType == 2) {
            vh = new AnswerViewHolder(inflater.inflate(SecondaryResourceIds.promotionAnswerItem, parent, false));
        }else if (viewType == 3) {
            vh = new ButtonViewHolder(inflater.inflate(SecondaryResourceIds.promotionButtonItem, parent, false));
        }else if (viewType == 4) {
            vh = new EditTextViewHolder(inflater.inflate(SecondaryResourceIds.promotionInputItem, parent, false));
        } else {
            vh = new EmptyViewHolder(inflater.inflate(SecondaryResourceIds.promotionEmptyItem, parent, false));
        }
        return vh;
    }

    /**
     * The new list is shown at once, but answerInputs is kept, so stored text stays tied to
     * positions in the new list.
     */
    public void setItems(List items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Integer items are markers: 0 empty row, 3 button, 4 text input
        if(getItem(position) instanceof Integer){
            // Integers other than 0, 3 and 4 are shown as empty rows, as are items of any class
            // not matched below.
            Integer pos = (Integer) getItem(position);
            if(pos == 0){
                return 0;
            }else if(pos == 3){
                return 3;
            }else if(pos == 4){
                return 4;
            }else{
                return 0;
            }
        }else if(getItem(position) instanceof ContentItemPromotionQuestion){
            return 1;
        }else if(getItem(position) instanceof ContentItemPromotionAnswer){
            return 2;
        }else{
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((PromotionViewHolder) holder, position);
    }

    /**
     * Returns the map itself, so later typing keeps changing what the caller holds.
     */
    public HashMap getAnswerInputs(){
        return answerInputs;
    }

    /**
     * A common base holder lets onBindViewHolder cast every holder to one type and call bind on
     * it.
     */
    abstract class PromotionViewHolder extends RecyclerView.ViewHolder {

        public PromotionViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    class EmptyViewHolder extends PromotionViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int position) {

        }
    }

    class ButtonViewHolder extends PromotionViewHolder {

        View buttonView;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            buttonView = itemView.findViewById(PrimaryResourceIds.promotionButton);
        }

        @Override
        public void bind(final int position) {
            // Each bind sets a new listener that replaces the previous one, so a recycled holder
            // reports its current position.
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(position);
                }
            });

        }
    }

    class QuestionViewHolder extends PromotionViewHolder {

        TextView titleView;
        TextView questionView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(PrimaryResourceIds.promotionStepTitle);
            questionView = itemView.findViewById(PrimaryResourceIds.promotionQuestion);

        }

        @Override
        public void bind(int position) {
            ContentItemPromotionQuestion q = (ContentItemPromotionQuestion) getItem(position);
            // The step text is formatted twice with the same format string, once for logging and
            // once for the title.
            String text = q.getStepNumber()+"";
            LogController.log("steupView : text : " + text);
            String to = String.format(context.getString(StringRes.stringStepFormat), text);
            LogController.log("steupView : text : " + to);
            titleView.setText(String.format(context.getString(StringRes.stringStepFormat), q.getStepNumber()+""));
            questionView.setText(LocaleHelper.getInstance().getLocaleText(q.getQuestionEN(), q.getQuestionZH(), q.getQuestionSC()));
        }
    }

    class EditTextViewHolder extends PromotionViewHolder {

        EditText editText;
        public EditTextViewHolder(View itemView) {
            super(itemView);
            editText = itemView.findViewById(PrimaryResourceIds.promotionAnswerInput);

            // The watcher is added once per holder, and it stores the text under whatever position
            // the holder is bound to when the text changes.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    answerInputs.put(getAbsoluteAdapterPosition(), s);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // let the input scroll by itself inside the list
            editText.setOnTouchListener((v,event)->{
                if(v.getId()==PrimaryResourceIds.promotionAnswerInput){
                    // While the finger is on the input, the list is stopped from taking the
                    // gesture, and it gets the gesture back on ACTION_UP. Returning false lets the
                    // EditText still handle the touch.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction()&MotionEvent.ACTION_MASK){
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            });
        }

        @Override
        public void bind(int position) {

            // Restores the stored text for this position, or clears the field, so a recycled input
            // never shows another row's text. Each setText here also fires the watcher, so the
            // position gets an entry, which is empty if nothing was stored.
            if(answerInputs.containsKey(getAbsoluteAdapterPosition())){
                editText.setText((CharSequence) answerInputs.get(getAbsoluteAdapterPosition()));
            }else{
                editText.setText("");
            }

        }
    }

    class AnswerViewHolder extends PromotionViewHolder {

        LinearLayout answerContainer;
        TextView answerTextView;
        ImageView checkIcon;
        public AnswerViewHolder(View itemView) {
            super(itemView);
            answerContainer = itemView.findViewById(PrimaryResourceIds.promotionAnswerContainer);
            answerTextView = itemView.findViewById(PrimaryResourceIds.promotionAnswerText);
            checkIcon = itemView.findViewById(PrimaryResourceIds.promotionAnswerCheck);

        }

        @Override
        public void bind(int position) {
            ContentItemPromotionAnswer a = (ContentItemPromotionAnswer) getItem(position);
            answerTextView.setText(LocaleHelper.getInstance().getLocaleText(a.getAnswerEN(), a.getAnswerZH(), a.getAnswerSC()));
            // The icon follows the answer's selected flag, which handleClick updates before it
            // redraws the list.
            if(a.isSelected()){
                checkIcon.setBackgroundResource(DrawableIds.iconAnswerSelected);
            }else{
                checkIcon.setBackgroundResource(DrawableIds.iconAnswerUnselected);
            }
            answerContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClick(position);
                }
            });

        }
    }
}
