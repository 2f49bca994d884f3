/*
 * Shows the user's saved bus stops and bus lines as the two groups of an expandable list, loaded
 * from DatabaseService in onCreate and reloaded on each resume after the first. In normal mode,
 * tapping a child opens a stop or line detail screen. In multi-select mode, the tap toggles a
 * checked flag on the favorite object instead. The title bar's right button or the menu key slides
 * a selection bar in or out, and its buttons select all, invert, or delete checked entries after a
 * confirmation dialog. The checked flags live on the favorite objects themselves, which allList,
 * the two typed list fields and the adapter all share.
 */
package com.almefen.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.almefen.adpater.elv_MyFavorites_DataAdapter;
import com.almefen.dto.BusLine;
import com.almefen.dto.BusStop;
import com.almefen.dto.FavoriteBusLine;
import com.almefen.dto.FavoriteBusStop;
import com.almefen.service.DatabaseService;
import com.almefen.util.ViewUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyFavoritesActivity extends Activity implements View.OnClickListener {
	private Context context=this;
	private DatabaseService databaseService;
	//两个分组：第0组存收藏的站点，第1组存收藏的线路
	private List<List> allList=new ArrayList<List>();
	/**
	 * These two fields reference the same list objects held in allList, so removing from them also
	 * changes what the adapter shows through allList.
	 */
	private List<FavoriteBusStop> favoriteBusStops ;
	private List<FavoriteBusLine> favoriteBusLines;
	//适配器
	private elv_MyFavorites_DataAdapter elv_MyFavorites_DataAdapter;
	//收藏列表
    private ExpandableListView expandableListView;
	
	//多选的按钮
	private Button button_selectAll,button_selectInvert,button_delete;
    //选择栏
	private LinearLayout layout_selectBar;
	//动画
	private Animation animationIn,animationOut;
	//保存展开的组
	private List<Integer> expandGroupIndexlist = new ArrayList<Integer>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfavorites);
		ViewUtil.getInstance().activities.add((Activity) context);
		ViewUtil.IntailTitle(context, "我的收藏", View.VISIBLE, View.VISIBLE, R.drawable.home_selector,R.drawable.setting_selector);
		findViewById(R.id.partment_title_imageButton_rightBtn).setContentDescription("编辑");
		
		databaseService=new DatabaseService();
		
		// Stops are added to allList before lines, which makes stops group 0 and lines group 1;
		// the click handler and both selection helpers depend on that order.
		favoriteBusStops=this.databaseService.queryFavoriteBusStopList();
		favoriteBusLines=this.databaseService.queryFavoriteBusLineList();	//初始加载收藏数据
		allList.add(favoriteBusStops);			//放到集合
		allList.add(favoriteBusLines);
		
		//初始化控件
		expandableListView=(ExpandableListView)findViewById(R.id.expandableListView1);
		elv_MyFavorites_DataAdapter=new elv_MyFavorites_DataAdapter(context, allList);
		expandableListView.setAdapter(elv_MyFavorites_DataAdapter);	
		
		this.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				
				
				//当前多选是否打开
				if(elv_MyFavorites_DataAdapter.getSelect()){
					
					
					// The model flag is what delete, invert and select-all read; the visible
					// CheckBox is toggled separately so the row reflects the change at once.
					CheckBox checkBox = (CheckBox) v.findViewById(R.id.myfavorites_checkbox_select);
					if (groupPosition==0) {
						
						FavoriteBusStop  fb=(FavoriteBusStop) allList.get(groupPosition).get(childPosition);
						fb.setChecked(!fb.isChecked());

					}else{
						 FavoriteBusLine  fl = (FavoriteBusLine) allList.get(groupPosition).get(childPosition);
							fl.setChecked(!fl.isChecked());							
					}
					
					checkBox.toggle();
					
				}else{
					//非多选点击的方式
					//如果点击的是收藏的站点
					if (groupPosition==0) {
						//一个收藏的站点
						FavoriteBusStop  fb=(FavoriteBusStop) allList.get(groupPosition).get(childPosition);
						// Only the name and the other name are copied, because this BusStop serves
						// just as the lookup key for the lines passing through the stop.
						BusStop busStop = new BusStop();
						busStop.setBusStopName(fb.getBusstopName());
						busStop.setBusAnthorName(fb.getBusstopAnthorName());
						//查询经过这个站点的线路
						List<BusLine> busLines = new DatabaseService().queryBusLineByBusStop(busStop);
						// Navigation happens only when at least one line is found; a null or empty
						// result shows a toast instead.
						if ((busLines!=null)&&(busLines.size()!=0)) {
							//跳转:
							Intent intent = new Intent(context,SiteDetailActivity.class);
							intent.putExtra("Sites", (Serializable)busLines);
							// String.valueOf turns a null reference into "null", so a missing
							// other name is sent as an empty string; a stored literal "null" takes
							// the same branch.
							if (!String.valueOf(busStop.getBusAnthorName()).equals("null")) {
								intent.putExtra("busStopName", busStop.getBusStopName());
								intent.putExtra("busStopAnthorName", busStop.getBusAnthorName());	
							}else{
								intent.putExtra("busStopName", busStop.getBusStopName());
								intent.putExtra("busStopAnthorName", "");	
							}

							
							context.startActivity(intent);
						}else{
							ViewUtil.showMsgByToast(context, "无法获取数据");
						}
						
					}else{
						//如果点击的是收藏的路线
						
						
						FavoriteBusLine fl = (FavoriteBusLine) allList.get(groupPosition).get(childPosition);
						
						//专门来查询这一条相应的线路的
						BusLine busLine=databaseService.queryBusLine(fl.getBuslineName());
						//跳转
						Intent intent=new Intent(context,LinesDetailActivity.class);
						intent.putExtra("intent_busline", busLine);
						context.startActivity(intent);
					}
					
				}
				
				// Returning false leaves the click to the list's default handling.
				return false;
			}
		});
		
		this.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				expandGroupIndexlist.add(groupPosition);//保存展开的Group索引
				// Returning false keeps the list's normal expand and collapse behaviour for the
				// group.
				return false;
			}
		});
		
	
		// Both groups start expanded, so every favorite is visible without a tap.
		expandableListView.expandGroup(0);
		expandableListView.expandGroup(1);	
		
		
		layout_selectBar=(LinearLayout)findViewById(R.id.myfavorites_ly_selectbar);
	
		
		button_selectAll=(Button)findViewById(R.id.myfavorites_btn_selectAll);
		button_selectAll.setOnClickListener(this);
		
		button_delete=(Button)findViewById(R.id.myfavorites_btn_selectDelete);
		button_delete.setOnClickListener(this);
		
		button_selectInvert=(Button)findViewById(R.id.myfavorites_btn_selectInvert);
		button_selectInvert.setOnClickListener(this);
		
		
		// animationIn is played when the selection bar is shown and animationOut when it is
		// hidden; the same two objects are reused on every toggle.
		animationIn=AnimationUtils.loadAnimation(context, R.anim.myfavorite_anim_in);
		animationOut=AnimationUtils.loadAnimation(context, R.anim.myfavorite_anim_out);	
		
	}
	/**
	 * onResume also runs right after onCreate, which has already queried both lists; this flag
	 * skips a second query on that first resume.
	 */
	private Boolean isFristLoad=true;
	protected void onResume() {
		if(isFristLoad==false){
			// Both typed fields are reassigned along with allList so that the delete handler and
			// the adapter keep working on the same lists.
			allList.clear();
			favoriteBusStops=this.databaseService.queryFavoriteBusStopList();
			favoriteBusLines=this.databaseService.queryFavoriteBusLineList();
			allList.add(favoriteBusStops);
			allList.add(favoriteBusLines);
			elv_MyFavorites_DataAdapter.setClassList(allList);
			elv_MyFavorites_DataAdapter.notifyDataSetChanged();
			

		}
		isFristLoad=false;
		super.onResume();
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}
	

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myfavorites_btn_selectAll://选择全部
			// selectAllOrCancel changes the flags in place and returns the same allList, and
			// setSelect(true) keeps checkboxes shown even if the bar was not opened first.
			elv_MyFavorites_DataAdapter.setClassList(selectAllOrCancel(allList,true));
			elv_MyFavorites_DataAdapter.setSelect(true);
			elv_MyFavorites_DataAdapter.notifyDataSetChanged();			
			break;
		case R.id.myfavorites_btn_selectInvert://选择反选
			elv_MyFavorites_DataAdapter.setClassList(InvertSelect(allList));
			elv_MyFavorites_DataAdapter.setSelect(true);
			elv_MyFavorites_DataAdapter.notifyDataSetChanged();

			break;
		case R.id.myfavorites_btn_selectDelete://删除选中项
			// Each break ends only its own loop, so the line scan still runs after a checked stop
			// is found; the result is the same either way.
			boolean canDel=false;
			for (FavoriteBusStop fBusStop : favoriteBusStops) {
				if(fBusStop.isChecked()==true){
					canDel=true;
					break;
				}
			}
			for (FavoriteBusLine fBusLine : favoriteBusLines) {
				if(fBusLine.isChecked()==true){
					canDel=true;
					break;
				}
			}
			if(canDel==false){
				ViewUtil.showMsgByToast(context,"请先选中要删除的项");

			}else {
				//弹出确认对话框
				ViewUtil.showMsgByMessageBox(context, android.R.drawable.ic_dialog_alert, "询问", "是否要确认删除收藏", new DialogInterface.OnClickListener() {
                   //确认删除
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Example: with a list of three and entries 1 and 2 checked, removing
						// index 2 first leaves index 1 still pointing at the right entry.
						for (int i = favoriteBusStops.size()-1; i >-1; i--) {    //倒序删除，避免删除后下标错位
							if (favoriteBusStops.get(i).isChecked()==true) {
								//在数据库里删除成功才删除
								if (databaseService.deletBusStopFromFavorites(favoriteBusStops.get(i).getId())) {
									favoriteBusStops.remove(i);	
								}
								
							}
						}

						for (int i = favoriteBusLines.size()-1; i >-1; i--) {
							if (favoriteBusLines.get(i).isChecked()==true) {
								//在数据库里删除成功才删除
								if (databaseService.deletBusLineFromFavorites(favoriteBusLines.get(i).getId())) {
									favoriteBusLines.remove(i);	
								}
								
								
							}
						}
						
						// allList still holds the same two list objects, so handing it back and
						// notifying redraws the list without the removed entries.
						elv_MyFavorites_DataAdapter.setClassList(allList);
						elv_MyFavorites_DataAdapter.notifyDataSetChanged();
					}
				}, new DialogInterface.OnClickListener() {
					
					// Cancelling changes nothing, so the checked flags stay set for a later
					// delete.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
			}
			break;
		default:
			break;
		}
	}
	
	//标题栏左侧按钮
	public void title_btnLeftOnClick(View view){
		this.finish();
	}
	//标题栏右侧按钮：显示或隐藏多选栏
	public void title_btnRightOnClick(View view){
		
		// The bar counts as open when it is visible; this branch closes it, and the else branch
		// opens it.
		if (this.layout_selectBar.getVisibility()==View.VISIBLE) {
			
			layout_selectBar.startAnimation(animationIn);
			// The listener is set before each start; it hides the bar and turns multi-select off
			// as soon as the out animation begins, not when it ends.
			animationOut.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					layout_selectBar.setVisibility(View.GONE);
					elv_MyFavorites_DataAdapter.setClassList(allList);
					elv_MyFavorites_DataAdapter.setSelect(false);

					elv_MyFavorites_DataAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});
			layout_selectBar.startAnimation(animationOut);
		}else{
			 // Multi-select mode is switched on only when the slide-in animation ends, so the
			 // checkboxes appear after the bar has finished appearing.
			 animationIn.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					elv_MyFavorites_DataAdapter.setClassList(allList);
					elv_MyFavorites_DataAdapter.setSelect(true);

					elv_MyFavorites_DataAdapter.notifyDataSetChanged();				
				}
			});
			// Both groups are expanded before the bar shows, so every favorite can be checked.
			this.expandableListView.expandGroup(0);
			this.expandableListView.expandGroup(1);
			this.layout_selectBar.setVisibility(View.VISIBLE);
			this.layout_selectBar.startAnimation(animationIn);
		}
	}

	/**
	 * 反转所有收藏项的选中状态
	 * @param allList
	 * @return
	 */
	private List<List> InvertSelect(List<List> allList){
		//对外数据集循环
		int favoriteBusLineIndex=-1;
		int favoriteBusStopSize=allList.get(0).size();
		int favoriteBusLineSize=allList.get(1).size();
		
		for (int i = 0; i < (favoriteBusStopSize+favoriteBusLineSize); i++) {
			if (i<favoriteBusStopSize) {
				FavoriteBusStop  favoriteBusStop= (FavoriteBusStop)allList.get(0).get(i);
				favoriteBusStop.setChecked(!favoriteBusStop.isChecked());
			}else{
				favoriteBusLineIndex+=1;
 				FavoriteBusLine favoriteBusLine= (FavoriteBusLine)allList.get(1).get(favoriteBusLineIndex);


				favoriteBusLine.setChecked(!favoriteBusLine.isChecked());
			}
		}
		return allList;
	}
	/**
	 * Uses the same single-index walk over both groups as InvertSelect, but sets every flag to
	 * selectState; here it is called only with true, and it returns the same allList.
	 */
	private List<List> selectAllOrCancel(List<List> allList,boolean selectState){
		//对外数据集循环
		int favoriteBusLineIndex=-1;
		int favoriteBusStopSize=allList.get(0).size();
		int favoriteBusLineSize=allList.get(1).size();
		
		for (int i = 0; i < (favoriteBusStopSize+favoriteBusLineSize); i++) {
			if (i<favoriteBusStopSize) {
                 FavoriteBusStop  favoriteBusStop= (FavoriteBusStop)allList.get(0).get(i);
				favoriteBusStop.setChecked(selectState);
			}else{
				favoriteBusLineIndex+=1;
                 FavoriteBusLine  favoriteBusLine= (FavoriteBusLine)allList.get(1).get(favoriteBusLineIndex);
				favoriteBusLine.setChecked(selectState);

			}
		}
		return allList;
	}
	@Override
	public void onBackPressed() {	
		// Back first closes an open selection bar the same way the title button does; the screen
		// finishes only when the bar is already hidden.
		if (this.layout_selectBar.getVisibility()==View.VISIBLE) {
			
			layout_selectBar.startAnimation(animationIn);
			animationOut.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					layout_selectBar.setVisibility(View.GONE);
					elv_MyFavorites_DataAdapter.setClassList(allList);
					elv_MyFavorites_DataAdapter.setSelect(false);


					elv_MyFavorites_DataAdapter.notifyDataSetChanged();
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
				}
			});
			layout_selectBar.startAnimation(animationOut);
			
		}else{
			this.finish();
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key toggles the selection bar like the title bar's right button; null is passed
		// because title_btnRightOnClick never reads its argument.
		if(keyCode==KeyEvent.KEYCODE_MENU){
			this.title_btnRightOnClick(null);
			
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	

}
