/*
 * Shows one forum section's thread list and pages through it. A worker thread loads the first
 * page, and flashHandler installs it on the UI thread as a new adapter with page reset to 1. Later
 * pages are asked for as page+1 through MainService.newTask, and refresh(REFRESH_DATA, list)
 * appends them and advances page. The requesting flag blocks duplicate page requests, and
 * hiddienWIFIMoreData chooses between loading on scroll to the bottom and loading when the footer
 * row is tapped. popWindow is the loading overlay that every path shows and dismisses, and the
 * static forumList is shared by every instance and the adapter.
 */
package com.almefen.forum.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.forum.dto.CommonParam;
import com.almefen.forum.dto.ForumListDto;
import com.almefen.forum.image.AsyncImageLoader;
import com.almefen.forum.service.DBService;
import com.almefen.forum.service.ForumService;
import com.almefen.forum.service.MainService;
import com.almefen.forum.service.Task;
import com.almefen.forum.util.NetUtil;
import com.almefen.forum.util.StringUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子列表类.
 * 
 */
public class ForumListActivity extends Activity implements IBaseActivity {
	/** 0:发帖 */
	public static final int SELECT_SENDDATA = 0;
	/** 1:刷新 */
	public static final int SELECT_READDATA = 1;
	public static final int REFRESH_DATA = 1;
	public static final int ADD_DATA = 2;
	/** 0:左按钮 */
	private static final int LEFT_CLICK = 0;
	/** 1:右按钮 */
	private static final int RIGHT_CLICK = 1;
	/** 已经点击那个 */
	public static int pageControl = 0;
	/**
	 * Static, so it outlives the activity; onCreate rebuilds the adapter from it when set. The
	 * adapter keeps this same list object, so addMoreData also grows it, and the footer check in
	 * the click listener relies on that.
	 */
	public static List forumList = null;
	public ListView allStatus;
	/** 当前页的编号，从0开始 */
	private int currentPageIndex = 0;
	private View popupWindowView = null;
	private PopupWindow popWindow = null;
	/** 论坛栏目Id */
	public String fid = "";
	/** 帖子列表当前页数 */
	public int page = 1;
	/**
	 * Set to 0 by the post button; forwardData opens the composer only when it is 0.
	 */
	public static int clickselect = -1;
	private DBService dbservice = null;
	/** 是否手动刷新 */
	private boolean hiddienWIFIMoreData = false;
	/** 是否正在请求分页数据 */
	private boolean requesting = false;
	/**
	 * Decides whether the footer shows a spinner or "没有更多了" in automatic paging; an empty page
	 * clears it, and a reload or a non-empty page sets it again.
	 */
	private boolean hasMore = true;
	private RelativeLayout linear_sendPosts;
	private ImageView forumSectionIcon;

	@Override
	public void init() {

	}

	/**
	 * Built when the activity is constructed, so handleMessage runs on the UI thread: what 1 shows
	 * the overlay, and any other value treats obj as a freshly loaded first page.
	 */
	final Handler flashHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				popWindow.showAsDropDown(getLayoutInflater().inflate(
						R.layout.forum_titlelist, null));
			} else {
				// 在主线程里换上第一页
				forumList = (List) msg.obj;
				// The list is page 1, so the next scroll request asks for page 2.
				page = 1;
				ForumListAdapter ma = new ForumListAdapter(
						ForumListActivity.this, forumList);

				allStatus.setAdapter(ma);
				popWindow.dismiss();

			}
		}
	};

	/**
	 * 刷新并显示数据
	 */
	public void refresh(Object... param) {
		// param[0] must be an Integer and param[1] a List or null, or the casts throw
		// ClassCastException.
		int operType = (Integer) param[0];
		Object obj = param[1];
		switch (operType) {
		case REFRESH_DATA:
			List list = (List) obj;
			// Null means the request failed; clearing requesting lets the next scroll to the
			// bottom retry the same page.
			if (list == null) {
				requesting = false;
				showMsg("无法获取数据");
				return;
			}
			if (list != null && list.size() != 0) {
				ForumListAdapter adapter = (ForumListAdapter) allStatus
						.getAdapter();
				// Example: with page 1 loaded, scrolling asks for page 2; a non-empty result is
				// appended and page becomes 2.
				adapter.addMoreData(list);
				popWindow.dismiss();
				hasMore = true;
				page++;
			} else if (list.size() == 0) {
				if (hiddienWIFIMoreData) {
					Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show();
					popWindow.dismiss();
				} else {
					hasMore = false;
					ForumListAdapter adapter = (ForumListAdapter) allStatus
							.getAdapter();
					// Adds nothing, but the notifyDataSetChanged inside redraws the footer as
					// "没有更多了".
					adapter.addMoreData(list);
				}
			}
			// Reached after every non-null result, so a new page request can start.
			requesting = false;
			break;
		}
	}

	/**
	 * 返回按钮
	 * 
	 * @param target
	 */
	public void onclickBack(View target) {
		super.onBackPressed();
	}

	/**
	 * 刷新按钮
	 * 
	 * @param target
	 */
	public void onReloaddata(View target) {
		hasMore = true;
		popWindow.showAsDropDown(getLayoutInflater().inflate(
				R.layout.forum_titlelist, null));
		// Empties ForumContentActivity's static list before the section is reloaded.
		ForumContentActivity.forumList = new ArrayList();
		new Thread() {
			public void run() {
				Map param = new HashMap();
				param.put("fid", fid);
				param.put("page", String.valueOf(1));
				Task task = new Task(Task.FORUM_LIST, param);

				// Blocking network call, kept off the UI thread; null or empty goes to showMsg,
				// which also dismisses the overlay.
				List list = ForumService.getInstance().getForumList(task);

				if (list == null || list.size() == 0) {
					showMsg("无法获取数据");
					return;
				} else {
					// what 0 sends the list down the handler's replace branch.
					Message message = flashHandler.obtainMessage(0, list);
					flashHandler.sendMessage(message);

				}

			}
		}.start();

	}

	@Override
	public void onPause() {
		super.onPause();
		com.mobclick.android.MobclickAgent.onPause(this);
		// Keeps the overlay from staying up once the activity leaves the foreground, including
		// when a thread page opens.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, so it runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.forum_forumlist);
		super.onCreate(savedInstanceState);
		dbservice = new DBService(this);
		// 不是WIFI模式
		if (!NetUtil.isWIFI(this)) {
			// 是否要隐藏分页

			hiddienWIFIMoreData = !PreferenceManager
					.getDefaultSharedPreferences(this).getBoolean(
							"forum_list_showmodel", false);
		} else {
			// On Wi-Fi paging is always automatic; off Wi-Fi with forum_list_showmodel unset, the
			// default false makes this true, so paging waits for a tap on the footer.
			hiddienWIFIMoreData = false;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		View login_view = inflater.inflate(R.layout.forum_forumlist, null);
		MainService.addActivity(this);
		allStatus = (ListView) findViewById(R.id.titleListView);

		allStatus.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// getCount includes the footer, so this fires when the footer row is visible as
				// the scroll state changes.
				if (!hiddienWIFIMoreData
						&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
					// 加载更多
					Log.i("sasa", requesting + "");
					// Only one page request is in flight at a time; refresh clears the flag when
					// the result arrives.
					if (!requesting) {
						Map param = new HashMap();
						param.put("fid", fid);
						param.put("page", String.valueOf(page + 1));
						Task task = new Task(Task.FORUM_LIST, param);
						MainService.newTask(task);
						requesting = true;
					}

				}

			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}

		});
		linear_sendPosts = (RelativeLayout) findViewById(R.id.linear_sendTiezi);
		linear_sendPosts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickselect = 0;
				// A missing or empty username sends the user to login first; otherwise forwardData
				// opens the composer.
				if (dbservice.getConfigItem("username") == null
						|| dbservice.getConfigItem("username").equals("")) {
					userLogin();
				} else {
					forwardData();
				}

			}
		});
		forumSectionIcon = (ImageView) findViewById(R.id.freelook_title)
				.findViewById(R.id.imageView_icon);
		forumSectionIcon.setVisibility(View.GONE);
		TextView titleView = (TextView) findViewById(R.id.tvItemTitle);
		titleView.setText(StringUtil
				.subTitle(CommonParam.publicName, 5));
		Button buttonView = (Button) findViewById(R.id.reloadbutton);
		buttonView.setVisibility(View.VISIBLE);
		// Restores a list loaded by an earlier instance.
		if (forumList != null) {
			ForumListAdapter ma = new ForumListAdapter(this, forumList);
			allStatus.setAdapter(ma);
		}
		// fid is sent with every list request and with the login and composer intents.
		fid = getIntent().getStringExtra("fid");

		String sectionid = getIntent().getStringExtra("sectionid");
		CommonParam.typeid = sectionid;
		// Must run before anything calls popWindow, that is the handler, refresh, showMsg and
		// onPause.
		initPopupWindow();
		allStatus.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> viewlist, final View view,
					final int position, long itemid) {

				// The thread content fetch is blocking, so it runs here; UI work goes back through
				// flashHandler, post and showMsg.
				new Thread() {
					public void run() {
						try {

							Message message = new Message();

							message.what = 1;
							// The adapter adds one row after the data, so position == size is the
							// footer. Only manual mode reacts, by showing the overlay and asking
							// for page+1; requesting is not set on this path.
							if (position == forumList.size()) {

								if (hiddienWIFIMoreData) {
									flashHandler.sendMessage(message);
									Log.i("sasa", requesting + "");
									Map param = new HashMap();
									param.put("fid", fid);
									param.put("page",
											String.valueOf(page + 1));
									Task task = new Task(Task.FORUM_LIST, param);
									MainService.newTask(task);
								}
							} else {
								flashHandler.sendMessage(message);

								// getView put the row's ForumListDto in the tag.
								final ForumListDto dto = (ForumListDto) view
										.getTag();
								final ImageView isreadingImageView = (ImageView) view
										.findViewById(R.id.imageView_isRead);
								final TextView textViewItemTitle = (TextView) view
										.findViewById(R.id.tvItemTitle);
								Map map = new HashMap();
								map.put("tid", dto.getId());
								map.put("page", "1");
								Task task = new Task(Task.FORUM_CONTENT, map);

								// If the map or its "data" entry is missing, the exception below
								// is caught and shown as a message.
								Map forumContnetMap = ForumService.getInstance().getForumContentList(task);
								List tempList = (List) forumContnetMap.get("data");
								
								// On success the overlay is not dismissed here; onPause dismisses
								// it as ForumContentActivity comes to the front.
								if (tempList.size() == 0) {

									showMsg("无法获取数据");
								} else {
									ForumContentActivity.forumList = tempList;
									Intent it = new Intent(
											ForumListActivity.this,
											ForumContentActivity.class);
									it.putExtra("id", dto.getId());
									it.putExtra("pic", dto.getPic());
									it.putExtra("user", dto.getUser());
									it.putExtra("time", dto.getTime());
									it.putExtra("title", dto.getTitle());
									it.putExtra("replynum",
											dto.getReplyNumber());
									it.putExtra("fid", getIntent()
											.getStringExtra("fid"));
									startActivity(it);
									// Runs on the UI thread through the row view; marking the DTO
									// read keeps the row gray when getView draws it again.
									isreadingImageView.post(new Runnable() {
										@Override
										public void run() {
											dto.setIsRead(true);
											isreadingImageView
													.setImageDrawable(getResources()
															.getDrawable(
																	R.drawable.forum_dot_gray));
											textViewItemTitle
													.setTextColor(Color
															.parseColor("#a7a7a7"));
										}
									});
								}
							}
						} catch (Exception e) {
							// Any failure in the block, such as a null tag or a missing response
							// field, ends in a toast that also closes the overlay.
							showMsg("无法获得数据");
						}

					};
				}.start();
			}
		});
	}

	/**
	 * 用户登录
	 */
	public void userLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("type", "newSubject");
		// Shares request code LEFT_CLICK with the composer, so onActivityResult reloads after
		// either one.
		startActivityForResult(intent, LEFT_CLICK);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.mobclick.android.MobclickAgent.onResume(this);
		// 不是WIFI模式
		if (!NetUtil.isWIFI(this)) {
			// 是否要隐藏分页
			hiddienWIFIMoreData = !PreferenceManager
					.getDefaultSharedPreferences(this).getBoolean(
							"forum_list_showmodel", false);
		} else {
			hiddienWIFIMoreData = false;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a successful login or post, the section is reloaded from page 1.
		if (requestCode == LEFT_CLICK
				&& (resultCode == LoginActivity.RESULT_OK || resultCode == SendPostsActivity.RESULT_OK)) {

			popWindow.showAsDropDown(getLayoutInflater().inflate(
					R.layout.forum_titlelist, null));
			ForumContentActivity.forumList = new ArrayList();
			new Thread() {
				public void run() {
					Map param = new HashMap();
					param.put("fid", fid);
					param.put("page", String.valueOf(1));
					Task task = new Task(Task.FORUM_LIST, param);
					List list = ForumService.getInstance().getForumList(task);
					// Unlike onReloaddata, an empty list is accepted here and leaves only the
					// footer row.
					if (list != null) {
						Message message = flashHandler.obtainMessage(0, list);

						flashHandler.sendMessage(message);

					} else {
						showMsg("无法获取数据");
					}

				}
			}.start();
		}
	}

	/**
	 * 发帖子
	 */
	public void usersendData() {
		Intent intent = new Intent(this, SendPostsActivity.class);
		intent.putExtra("fid", fid);
		intent.putExtra("type", "newSubject");
		startActivityForResult(intent, LEFT_CLICK);
	}

	/**
	 * 根据用户名判断是否用户是否登陆
	 */
	public void forwardData() {
		// Checks the login again, so the composer opens only for a stored username and clickselect
		// 0.
		if (dbservice.getConfigItem("username") != null
				&& !dbservice.getConfigItem("username").equals("")) {
			// 跳转到发帖子页面

			if (clickselect == 0) {
				usersendData();
			}
		}
	}

	/**
	 * Can be called from worker threads because it posts to the UI thread; it also closes the
	 * overlay so a failed load does not leave it up.
	 */
	private void showMsg(final String txt) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				}
				Toast.makeText(ForumListActivity.this, txt, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/* 加入进度条 */
	private void initPopupWindow() {
		popupWindowView = getLayoutInflater().inflate(
				R.layout.forum_progress, null);
		// Sets the progress bar background to alpha 200 of 255, so it is partly see-through.
		popupWindowView.findViewById(R.id.progressBar).getBackground()
				.setAlpha(200);
		// Fills the parent in both directions so the overlay covers the screen while loading.
		popWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
	}

	/**
	 * Always adds one extra footer row after the thread rows; in manual mode that row reads
	 * "查看更多".
	 */
	public class ForumListAdapter extends BaseAdapter {

		private View statusView = null;
		private List<ForumListDto> alls = new ArrayList<ForumListDto>();
		/**
		 * hasPic value that marks a thread with pictures.
		 */
		private String HAS_PIC = "2";
		private Context context;
		private AsyncImageLoader asyncImageLoader;

		public ForumListAdapter(Context con, List<ForumListDto> list) {
			if (null != list) {
				alls = list;
			}
			context = con;
			asyncImageLoader = new AsyncImageLoader();
		}

		public int getCount() {
			// The +1 is the footer, so an empty list still gives one row.
			return alls.size() + 1;
		}

		public Object getItem(int position) {
			// The footer has no data item and returns null.
			return position == alls.size() ? null : alls.get(position);
		}

		public long getItemId(int index) {
			// The footer gets -1; other ids must parse as long, or NumberFormatException is
			// thrown.
			return index == alls.size() ? -1 : Long.parseLong(alls.get(index)
					.getId());
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// 添加更多
			if (position == alls.size()) {
				statusView = LayoutInflater.from(context).inflate(
						R.layout.forum_more_item, null);
				TextView textView_more = (TextView) statusView
						.findViewById(R.id.textView_lookMore);
				ProgressBar progressBar = (ProgressBar) statusView
						.findViewById(R.id.progressBar1);
				LinearLayout ly_main = (LinearLayout) statusView
						.findViewById(R.id.ly_main);

				// Automatic mode shows a spinner with "正在加载..." while hasMore is true and "没有更多了"
				// once it is false; manual mode shows a text prompt only.
				if (!hiddienWIFIMoreData) {
					if (hasMore) {
						textView_more.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						textView_more.setText("正在加载...");
					} else {
						textView_more.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.GONE);
						textView_more.setText("没有更多了");
					}
					ly_main.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.list_background));
				} else {
					textView_more.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.GONE);

					textView_more.setText("查看更多");
				}
				return statusView;
			}
			// 正常消息
			else {
				ForumListDto stu = null;
				statusView = LayoutInflater.from(context).inflate(
						R.layout.forum_forumitem, null);
				stu = alls.get(position);

				TextView tvItemTitle = (TextView) statusView
						.findViewById(R.id.tvItemTitle);
				TextView textView_sender = (TextView) statusView
						.findViewById(R.id.textView_sender);
				TextView textView_sendTime = (TextView) statusView
						.findViewById(R.id.textView_sendTime);
				TextView textView_response = (TextView) statusView
						.findViewById(R.id.textView_response);
				TextView textView_views = (TextView) statusView
						.findViewById(R.id.textView_scan);
				ImageView imageView_hasPic = (ImageView) statusView
						.findViewById(R.id.imageView_hasPic);
				// 是否读过的
				ImageView isreadingImageView = (ImageView) statusView
						.findViewById(R.id.imageView_isRead);
				if (stu.isRead()) {
					isreadingImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.forum_dot_gray));
					tvItemTitle.setTextColor(Color.parseColor("#a7a7a7"));
				} else {
					tvItemTitle.setTextColor(Color.parseColor("#3f3f3f"));
					isreadingImageView.setImageDrawable(getResources()
							.getDrawable(R.drawable.forum_dot_blue));
				}
				// Only ever made visible; rows without pictures keep the layout's own visibility.
				if (stu.getHasPic().equals(HAS_PIC)) {
					imageView_hasPic.setVisibility(View.VISIBLE);
				}
				textView_views.setText(stu.getViews());
				tvItemTitle.setText(stu.getTitle());
				textView_sender.setText(stu.getUser());
				textView_sendTime.setText(stu.getTime());
				textView_response.setText(stu.getReplyNumber());
				// The item click listener reads the DTO back from this tag.
				statusView.setTag(stu);
			}
			return statusView;
		}

		/**
		 * 添加更多数据
		 * 
		 * @param moreStatus
		 */
		public void addMoreData(List<ForumListDto> moreStatus) {
			// A null list adds nothing, but the notify still runs so the footer redraws.
			if (null != moreStatus) {
				alls.addAll(moreStatus);
			}
			notifyDataSetChanged();
		}

	}
}
