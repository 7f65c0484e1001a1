/*
 * Binds ContentItemDescription entries to rows that each hold an image and a localized text. Each
 * row loads the item's image through the shared ImageLoader, or shows a placeholder when there is
 * none, and gets its text from LocaleHelper, which chooses among the EN, ZH and SC descriptions.
 * The text size comes from the stored font size preference.
 */
package app.account;

import com.cyvetec.iloyalty.R;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.cyvetec.iloyalty.pojo.ContentItemDescription;
import com.cyvetec.iloyalty.util.LogController;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DescriptionAdapter extends RecyclerView.Adapter {
    List items;
    ImageLoader imageLoader;

    public DescriptionAdapter(List items) {
        this.items = items;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDescription((DescriptionViewHolder) holder, position);
    }

    public void bindDescription(DescriptionViewHolder holder, int position) {
        // Logs the item's string form on every bind, then lets the holder fill itself.
        LogController.log(((ContentItemDescription) items.get(position)).toString());
        holder.bindContent();
    }

    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.des_item_layout, parent, false);
        return (new DescriptionViewHolder(view));
    }

    public class DescriptionViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public DescriptionViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.des_image);
            textView = (TextView) view.findViewById(R.id.des_text);
        }

        public void bindContent() {
            // The holder reads its item by getAdapterPosition rather than by the position passed
            // to onBindViewHolder.
            if (!TextUtils.isEmpty(((ContentItemDescription) items.get(getAdapterPosition())).getImage())) {
                imageLoader.displayImage(((ContentItemDescription) items.get(getAdapterPosition())).getImage(), imageView);
            } else {
                // Cancels any pending load on this recycled ImageView, so an image requested by an
                // earlier row cannot replace the placeholder.
                imageLoader.cancelDisplayTask(imageView);
                imageView.setImageResource(R.drawable.image_placeholder);
            }
            String descriptions = LocaleHelper.getInstance().getLocaleText(((ContentItemDescription) items.get(getAdapterPosition())).getDescriptionEN(), ((ContentItemDescription) items.get(getAdapterPosition())).getDescriptionZH(), ((ContentItemDescription) items.get(getAdapterPosition())).getDescriptionSC());

            // The font size is read on each bind, so a changed preference shows the next time rows
            // are bound.
            textView.setTextSize(SharedPreferenceHelper.getInstance().getCurrentFontSize());
            textView.setText(descriptions);
        }
    }
}
