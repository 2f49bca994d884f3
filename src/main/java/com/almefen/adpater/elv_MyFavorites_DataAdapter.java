/*
 * Feeds an expandable list of saved favorites from a list of lists. The group index picks the
 * outer list and the child index picks the item in it. Group 0 must hold FavoriteBusStop items and
 * every other group FavoriteBusLine items, or the casts in getChildView fail. Each child row shows
 * a name and a saved time, and the shared select flag switches every row between showing a
 * checkbox and showing an arrow. Group headers are plain titles chosen by position alone.
 */
package com.almefen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.almefen.dto.FavoriteBusLine;
import com.almefen.dto.FavoriteBusStop;

import calvirio.bus.R;

import java.util.List;

public class elv_MyFavorites_DataAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<List> classList;
	/**
	 * Boxed flag read by every getChildView call. setSelect only changes the field, so rows
	 * already on screen keep the old checkbox or arrow until the list rebinds them.
	 */
	private Boolean select = false;
	
	public List<List> getClassList() {
		return classList;
	}


	public void setClassList(List<List> classList) {
		this.classList = classList;
	}


	public elv_MyFavorites_DataAdapter(Context _context, List<List> _classList) {
		this.context = _context;
		this.classList = _classList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return classList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		
		// A recycled row already carries a ViewHoder in its tag, so the view lookups run only when
		// a row is first inflated.
		if (convertView==null) {
			ViewHoder viewHoder=new ViewHoder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_myfavorites, null);
			viewHoder.txtView_name=(TextView)convertView.findViewById(R.id.myfavorites_textView_busNummber);
			viewHoder.txtView_time=(TextView)convertView.findViewById(R.id.myfavorites_textView_busTime);
			viewHoder.checkBox_select=(CheckBox)convertView.findViewById(R.id.myfavorites_checkbox_select);
			viewHoder.imageView_leftarrow=(ImageView)convertView.findViewById(R.id.myfavorites_imageView_leftArrow);
			convertView.setTag(viewHoder);
		}
		
		final ViewHoder viewHoder=(ViewHoder)convertView.getTag();
		
		// Both branches set both views, because a recycled row may still show the other mode's
		// visibility.
		if(select){
			viewHoder.checkBox_select.setVisibility(View.VISIBLE);
			viewHoder.imageView_leftarrow.setVisibility(View.GONE);
		}
		else {
			viewHoder.checkBox_select.setVisibility(View.GONE);
			viewHoder.imageView_leftarrow.setVisibility(View.VISIBLE);
		}
		
		if (groupPosition==0) {
			
			FavoriteBusStop desp=(FavoriteBusStop)classList.get(groupPosition).get(childPosition);
			
			// Concatenating with an empty string turns a null alternate name into the text null. A
			// null alternate (or the literal string null) therefore shows the bare stop name;
			// otherwise stop A with alternate B shows as A(B).
			if ((desp.getBusstopAnthorName() + "").equals("null")) {
				viewHoder.txtView_name.setText(desp.getBusstopName());
			}
			else {
				viewHoder.txtView_name.setText(desp.getBusstopName() + "({0})".replace("{0}", desp.getBusstopAnthorName()));
			}
			viewHoder.txtView_time.setText("收藏时间：" + desp.getTime());
			boolean isSel=desp.isChecked();
			// The box only mirrors isChecked(); this adapter sets no listener on it.
			viewHoder.checkBox_select.setChecked(isSel);
		}
		else {
			FavoriteBusLine desp=(FavoriteBusLine)classList.get(groupPosition).get(childPosition);
			
			viewHoder.txtView_name.setText(desp.getBuslineName());
			viewHoder.txtView_time.setText("收藏时间：" + desp.getTime());
			boolean isSel=desp.isChecked();
			viewHoder.checkBox_select.setChecked(isSel);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		//孩子=classList的子项-->孩子项=List<?>的总个数
		return classList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return classList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		//得到注册为组item的个数
		return classList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		//设置一级注册为自定义item View
		View view =LayoutInflater.from(context).inflate(R.layout.item_favorite_class_title, null);
		TextView textView_className=(TextView)view.findViewById(R.id.favorite_class_titleName);
		if (groupPosition==0) {
			// Group 0 gets the saved-stops title and any other index gets the saved-lines title,
			// matching the item types read in getChildView.
			textView_className.setText("已收藏的站点");
		}
		else {
			textView_className.setText("已收藏的线路");
		}
		
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	protected class ViewHoder{
		
		protected TextView txtView_name;
		protected TextView txtView_time;
		protected CheckBox checkBox_select;
		private ImageView imageView_leftarrow;
		
	}

	public Boolean getSelect() {
		return select;
	}


	public void setSelect(Boolean select) {
		this.select = select;
	}

}
