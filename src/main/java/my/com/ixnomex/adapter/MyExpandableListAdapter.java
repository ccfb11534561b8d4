/*
 * Adapts a SparseArray of Group objects to an ExpandableListView, using group positions as keys.
 * Child rows reuse getGroupView to get a padded TextView. Each child row then gets the child label
 * as its text and a left icon from childrenImage at the child's index.
 */
package my.com.ixnomex.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import my.com.ixnomex.Group;

/**
 * Drawer rows: each group shows its label, each child its label beside the icon at the same index.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter
{
	/**
	 * Keys must run from 0 to size-1, because getGroupCount reports size() while each lookup uses
	 * the position as the key, so a gap would return null.
	 */
	private final SparseArray<Group> groups;
	private final Activity activity;

	public MyExpandableListAdapter(Activity act, SparseArray<Group> groups)
	{
		activity = act;
		this.groups = groups;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return groups.get(groupPosition).children.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		TextView text = (TextView) getGroupView(groupPosition, false, convertView, parent);
		text.setText((String) getChild(groupPosition, childPosition));
		// Each childrenImage entry is a drawable resource id for the left side, and the zeros
		// leave the other sides empty. children and childrenImage must be the same length for
		// every group.
		text.setCompoundDrawablesWithIntrinsicBounds(groups.get(groupPosition).childrenImage.get(childPosition), 0, 0, 0);
		return text;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return groups.get(groupPosition).children.size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		TextView text = convertView != null ? (TextView) convertView : new TextView(activity);
		text.setPadding(16, 16, 16, 16);
		text.setCompoundDrawablePadding(16);
		text.setText(groups.get(groupPosition).label);
		return text;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}
}
