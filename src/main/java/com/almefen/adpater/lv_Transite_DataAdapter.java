/*
 * Renders transfer plans, one TransiteProject per row, as a numbered heading plus a sentence built
 * from a template whose placeholders are filled by chained String.replace. A non-empty
 * getProjectContent() means a one-transfer plan: board at the start stop, ride the start line to
 * that content, transfer to the end line, then ride to the end stop. An empty content means no
 * transfer, and busStopCount then decides between a walk-only sentence under 2 stops and a direct
 * ride. Stop and line names pass through StringUtil.transiteHtmlFormater, and the finished text
 * goes to ViewUtil.textViewBindLink.
 */
package com.almefen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almefen.dto.TransiteProject;
import com.almefen.util.StringUtil;
import com.almefen.util.ViewUtil;

import calvirio.bus.R;

import java.util.List;

public class lv_Transite_DataAdapter extends BaseAdapter {

	private Context context;
	private List<TransiteProject> transiteProjects;

	public lv_Transite_DataAdapter(Context _context,
			List<TransiteProject> _transiteProjects) {
		this.context = _context;
		this.transiteProjects = _transiteProjects;
	}

	@Override
	public int getCount() {
		return transiteProjects.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// 加载布局文件然后返回布局对象
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_transite, null);
			// 建立ViewHolder 减少耗时
			ViewHodler viewsHodler = new ViewHodler();
			viewsHodler.textView_projectContent = (TextView) convertView
					.findViewById(R.id.item_transite_transiteProjectContent);
			viewsHodler.textView_projectNummber = (TextView) convertView
					.findViewById(R.id.item_transite_transiteProjectNummber);
			convertView.setTag(viewsHodler);
		}

		// 把预先写好的数据换取出来
		TransiteProject transiteProject = transiteProjects.get(position);
		ViewHodler viewsHodler = (ViewHodler) convertView.getTag();

		// 根据返回值判断
		if (!transiteProject.getProjectContent().equals("")) {
			String projectContent = "在{0} 坐 {1} 到 {2} 换乘 {3} 到 {4}";
			projectContent = projectContent.replace("{0}",
					StringUtil.transiteHtmlFormater(transiteProject.getStratBusStop().getBusStopName(), transiteProject.getStratBusStop().getBusAnthorName()));
			projectContent = projectContent.replace("{1}", StringUtil
					.transiteHtmlFormater(transiteProject.getStartBusLine()));
			// The transfer text is inserted as given, while the other four slots go through the
			// formatter.
			projectContent = projectContent.replace("{2}",
					transiteProject.getProjectContent());
			projectContent = projectContent.replace("{3}", StringUtil
					.transiteHtmlFormater(transiteProject.getEndBusLine()));
			projectContent = projectContent.replace("{4}",
					StringUtil.transiteHtmlFormater(transiteProject.getEndBusStop().getBusStopName(), transiteProject.getEndBusStop().getBusAnthorName()));
			ViewUtil.textViewBindLink(context,
					viewsHodler.textView_projectContent, projectContent);

			// Position and count are inserted as text. Position 0 with count 5 gives 第1种换乘方案（约5站）,
			// and the count string passes through unparsed.
			viewsHodler.textView_projectNummber.setText("第{0}种换乘方案（约{1}站）"
					.replace("{0}", (position + 1) + "").replace("{1}",
							transiteProject.getBusStopCount()));
		} else {
			// The count is a string that is parsed only in this branch, so a non-numeric value
			// throws NumberFormatException out of getView. A count of 0 or 1 selects the walk-only
			// sentence.
			if (Integer.parseInt(transiteProject.getBusStopCount()) < 2) {
				String projectContent = "从 {0} 到  {1} 无需乘坐公交可步行到达";
				projectContent = projectContent.replace(
						"{0}",
						StringUtil.transiteHtmlFormater(transiteProject
								.getStratBusStop().getBusStopName(), transiteProject
								.getStratBusStop().getBusAnthorName()));
				projectContent = projectContent.replace(
						"{1}",
						StringUtil.transiteHtmlFormater(transiteProject
								.getEndBusStop().getBusStopName(), transiteProject
								.getEndBusStop().getBusAnthorName()));
				ViewUtil.textViewBindLink(context,
						viewsHodler.textView_projectContent, projectContent);

				viewsHodler.textView_projectNummber.setText("第{0}种换乘方案（约{1}站）"
						.replace("{0}", (position + 1) + "").replace("{1}",
								transiteProject.getBusStopCount()));
			} else {
				// This template keeps the {4} slot name from the transfer template but has no {2}
				// or {3}, so only slots 0, 1 and 4 are replaced.
				String projectContent = "在{0} 坐  {1} 可直达  {4}";
				projectContent = projectContent.replace("{0}", StringUtil
						.transiteHtmlFormater(transiteProject.getStratBusStop()
								.getBusStopName(), transiteProject
								.getStratBusStop().getBusAnthorName()));
				projectContent = projectContent.replace("{1}", StringUtil
						.transiteHtmlFormater(transiteProject
								.getStartBusLine()));
				projectContent = projectContent.replace("{4}", StringUtil
						.transiteHtmlFormater(transiteProject.getEndBusStop()
								.getBusStopName(), transiteProject
								.getEndBusStop().getBusAnthorName()));
				ViewUtil.textViewBindLink(context,
						viewsHodler.textView_projectContent, projectContent);

				// The heading uses the same format in all three branches.
				viewsHodler.textView_projectNummber.setText("第{0}种换乘方案（约{1}站）"
						.replace("{0}", (position + 1) + "").replace("{1}",
								transiteProject.getBusStopCount()));
			}
		}

		return convertView;
	}

	// 建立ViewHodler 加快运行效率
	protected class ViewHodler {

		public TextView textView_projectContent;
		public TextView textView_projectNummber;

	}
}
