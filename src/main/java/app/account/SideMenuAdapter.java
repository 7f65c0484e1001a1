/*
 * Expandable side menu in which each group is a ContentSectionGroup and each child is a
 * ContentSection from that group's list. Both row types reuse recycled views through a
 * SectionViewHolder kept in the view's tag. Child rows show a localized title whose color marks
 * selection, and a new-item badge. Only the group with id 1 gets a clickable title that calls
 * SideMenuListener.onHeaderClick and an arrow showing whether it is expanded.
 */
package app.account;

import com.cyvetec.iloyalty.R;
import app.resources.DrawableIds;
import app.resources.ColorIds;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.ContentSection;
import com.cyvetec.iloyalty.pojo.ContentSectionGroup;

import java.util.List;

public class SideMenuAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List sections;
    private SideMenuListener listener;

    /**
     * Shared by both row types; child rows fill only titleView and countView, leaving the other
     * fields null.
     */
    private class SectionViewHolder {
        TextView titleView;
        TextView countView;
        View separator;
        View divider;
        ImageView arrowIcon;
    }

    /**
     * Receives clicks on the title of the group with id 1.
     */
    public interface SideMenuListener {
        void onHeaderClick();
    }

    //Constructor
    public SideMenuAdapter(Context context, List sections, SideMenuListener listener) {
        this.context = context;
        this.sections = sections;
        this.listener = listener;
    }

    @Override
    public ContentSection getChild(int groupPosition, int childPosition) {
        return ((ContentSectionGroup)sections.get(groupPosition)).getContentSectionList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ContentSection section = getChild(groupPosition, childPosition);
        SectionViewHolder holder;

        if(view == null) {
            holder = new SectionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.side_menu_child_item, parent, false);

            holder.titleView = (TextView) view.findViewById(R.id.title);
            holder.countView = (TextView) view.findViewById(R.id.yellow_box);

            view.setTag(holder);
        } else {
            holder = (SectionViewHolder) view.getTag();
        }

        //Title
        holder.titleView.setText(LocaleHelper.getInstance().getLocaleText(section.getTitleEN(),
                section.getTitleZH(), section.getTitleSC()));

        //Title Color
        if(section.isSelected()) {
            holder.titleView.setTextColor(context.getResources().getColor(ColorIds.colorRed));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(ColorIds.colorWhite));
        }

        //New Count
        if(section.getContentItemList().isEmpty() || section.getIsNewCount() <= 0) {
            holder.countView.setText("");
            holder.countView.setVisibility(View.INVISIBLE);
        } else {
            holder.countView.setText(String.valueOf(section.getIsNewCount()));
            holder.countView.setVisibility(View.VISIBLE);
        }

        return(view);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return((ContentSectionGroup)sections.get(groupPosition)).getContentSectionList().size();
    }

    @Override
    public ContentSectionGroup getGroup(int groupPosition) {
        return (ContentSectionGroup) sections.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return sections.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        SectionViewHolder holder;

        if(view == null) {
            holder = new SectionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.side_menu_parent_item, parent, false);

            holder.titleView = (TextView) view.findViewById(R.id.title_parent);
            holder.countView = (TextView) view.findViewById(R.id.yellow_box_parent);
            holder.separator = view.findViewById(R.id.line_parent);
            holder.divider = view.findViewById(R.id.line_group_parent);
            holder.arrowIcon = (ImageView) view.findViewById(R.id.icon_arrow);

            view.setTag(holder);
        } else {
            holder = (SectionViewHolder) view.getTag();
        }

        ContentSectionGroup sectionGroup = getGroup(groupPosition);

        //Title
        holder.titleView.setText(LocaleHelper.getInstance().getLocaleText(sectionGroup.getTitleEN(),
                sectionGroup.getTitleZH(), sectionGroup.getTitleSC()));

        // Groups other than id 1 have their click listener removed, because a recycled view may
        // still carry the listener of a group 1 row.
        if(sectionGroup.getId() != 1) {
            holder.titleView.setOnClickListener(null);
            holder.titleView.setClickable(false);
            holder.arrowIcon.setVisibility(View.GONE);
            holder.separator.setVisibility(View.GONE);
            holder.countView.setVisibility(View.INVISIBLE);
        } else {
            holder.titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onHeaderClick();
                }
            });

            holder.arrowIcon.setVisibility(View.VISIBLE);
            // The arrow drawable follows the expansion state; the separator is hidden in both
            // cases.
            if(isExpanded) {
                holder.arrowIcon.setBackgroundResource(DrawableIds.iconArrowExpanded);
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.arrowIcon.setBackgroundResource(DrawableIds.iconArrowCollapsed);
                holder.separator.setVisibility(View.GONE);
            }

            //Show new count notification
            if(sectionGroup.getIsNewCount() > 0)
            {
                holder.countView.setText(String.valueOf(sectionGroup.getIsNewCount()));
                holder.countView.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.countView.setVisibility(View.INVISIBLE);
            }
        }

        //Title Color
        if(sectionGroup.isSelected()) {
            holder.titleView.setTextColor(context.getResources().getColor(ColorIds.colorBlack));
        } else {
            holder.titleView.setTextColor(context.getResources().getColor(ColorIds.colorBlack));
        }

        //Hide the new count
        holder.countView.setVisibility(View.INVISIBLE);

        return(view);
    }

    @Override
    public boolean hasStableIds() {
        return(false);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return(true);
    }
}
