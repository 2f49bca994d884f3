/*
 * Shows one thread's posts in a WebView whose page is stitched from asset HTML templates, with one
 * body block for each ForumContent in the static forumList. More pages are requested by touching
 * the "more" container, or by scrolling to the bottom when hiddienWIFIMoreData is false. Both
 * paths queue a FORUM_CONTENT task for page + 1 through MainService, and refresh() appends a
 * REFRESH_DATA result, re-renders and advances page. Reload, and an OK return from login or
 * posting, reset forumList and page, fetch page 1 on a worker thread and deliver it through
 * flashHandler. Images are hidden off WiFi unless a preference enables them.
 */
package com.almefen.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.forum.dto.CommonParam;
import com.almefen.forum.dto.ForumContent;
import com.almefen.forum.service.DBService;
import com.almefen.forum.service.ForumService;
import com.almefen.forum.service.MainService;
import com.almefen.forum.service.Task;
import com.almefen.forum.util.DataFormatUtil;
import com.almefen.forum.util.NetUtil;
import com.almefen.forum.util.StringUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 帖子内容显示类
 * 
 */
public class ForumContentActivity extends Activity implements IBaseActivity{

	private WebView tvItemContent;

	public static int pageControl;

	private View popupWindowView = null;
	private PopupWindow popWindow = null;

	
	public TextView textmore;
	/**
	 * Number of the last page loaded; requests ask for page + 1, and refresh() increments it only
	 * when a non-empty list arrives.
	 */
	public int page = 1;

	public static final int REFRESH_DATA = 1;// 刷新数据;

	public static final int ADD_DATA = 2;

	/**
	 * Static, so it is shared by every instance of this class; it is read, appended to and
	 * replaced from several methods, and loadFromData renders all of it.
	 */
	public static List forumList = null; // 显示内容

	private LinearLayout ly_container;

	/**
	 * Thread id taken from the intent, static and overwritten by each instance's onCreate; it is
	 * sent as "tid" in every content request and passed on to login and posting.
	 */
	private static String id;

	private static final int LEFT_CLICK = 0;
	private static final int RIGHT_CLICK = 1;

	private RelativeLayout linear_sendPosts; // 发布帖子的按钮

	public static final int SELECT_SENDDATA = 0;// 用户发帖点击;

	public static int clickselect = -1; // 点击事件

	private DBService dbservice = null;

	/**
	 * When true, reaching the bottom only shows a prompt instead of loading, and refresh() shows a
	 * toast when no more posts come back.
	 */
	private boolean hiddienWIFIMoreData = true;
	
	private LazyScrollView scrollcontent;
	private boolean hiddenPic = true;
	
	private TextView textView_reliseTxt;
	
	private static String replynum;
	
	/**
	 * Set when a page request is queued and cleared in refresh(), so touches and bottom scrolls do
	 * nothing while a request is outstanding.
	 */
	private boolean requesting = false;

	/**
	 * Bound to the thread that creates the activity; it swaps in the fetched list and re-renders
	 * only when the list is non-empty, but dismisses the progress popup in every case.
	 */
	final Handler flashHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			List list = (List) msg.obj;
			if (list != null && list.size() != 0) {
				forumList = list;
				loadFromData();
			}
			popWindow.dismiss();
		}
	};

	@Override
	public void init() {
		
	}

	@Override
	public void refresh(Object... args) {
		// args[0] is the operation code and args[1] the result map; only REFRESH_DATA is handled,
		// so other codes leave the popup and the requesting flag unchanged.
		int operType = (Integer) args[0];
		Object obj = args[1];
		switch (operType) {
		case REFRESH_DATA:
			Map map = (Map) obj;
			List list = (List) map.get("data");
			if (list != null && list.size() != 0) {
				// The new posts are appended, so the next render shows old and new together; page
				// advances only on a non-empty result, so an empty page is asked for again next
				// time.
				forumList.addAll(list);
				loadFromData();
				page = page + 1;
			}else{
				if(hiddienWIFIMoreData){
					Toast.makeText(ForumContentActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
				}
			}
			
			popWindow.dismiss();
			requesting = false;
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.forum_forumcontent);
		super.onCreate(savedInstanceState);

		MainService.addActivity(this);
		// 初始化popwindow
		initPopupWindow();

		dbservice = new DBService(ForumContentActivity.this);
		
		hiddienWIFIMoreData = NetUtil.hiddienWIFIMoreData(this, dbservice);
		
		//设置是否隐藏图片
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// On WiFi images always show; otherwise they show only when the
		// forum_content_pic_showmodel preference is true, and it defaults to false.
		if(NetUtil.isWIFI(this)){
			hiddenPic = false;
		}else{
			hiddenPic = !settings.getBoolean("forum_content_pic_showmodel", false);
		}
		
		this.id = getIntent().getStringExtra("id");
		this.replynum = getIntent().getStringExtra("replynum");
		
		// 显示标题名字
		TextView tvTitleView = (TextView) findViewById(R.id.tvItemTitle);
		tvTitleView.setText(StringUtil.subTitle(CommonParam.publicName, 5));

		// 刷新
		Button btnReload = (Button) findViewById(R.id.reloadbutton);
		btnReload.setVisibility(Button.VISIBLE);

		textmore = (TextView) findViewById(R.id.textmore); // 更多

		textView_reliseTxt = (TextView)findViewById(R.id.textView_reliseTxt);
		textView_reliseTxt.setText("回复主题");
		
		ly_container = (LinearLayout) findViewById(R.id.ly_container);
		
		ly_container.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The highlight is set on press and cleared on up, cancel or outside; returning
				// true for every event keeps the whole touch stream coming to this listener.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setBackgroundColor(Color.parseColor("#ffd081"));
					if(requesting){
						//正在请求中...
						Log.i("sad", requesting+"");
						return true;
					}
					// Asks for the page after the current one, so with page 1 the request carries
					// "2".
					Map map = new HashMap();
					map.put("tid", id);
					map.put("page", String.valueOf(page + 1));
					Task task = new Task(Task.FORUM_CONTENT, map);
					MainService.newTask(task);
					requesting = true;
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL
						|| event.getAction() == MotionEvent.ACTION_OUTSIDE)
					v.setBackgroundColor(Color.WHITE);
				return true;
			}
		});

		
		// 发表帖子;
		linear_sendPosts = (RelativeLayout) findViewById(R.id.linear_sendTiezi);
		linear_sendPosts.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Login and posting both use request code LEFT_CLICK, so onActivityResult reloads
				// page 1 after either of them returns OK.
				clickselect = SELECT_SENDDATA;
				// A null or empty stored username counts as logged out.
				if (dbservice.getConfigItem("username") == null
						|| dbservice.getConfigItem("username").equals("")) {
					// 用户登陆
					userLogin();
				} else {
					forwardData();

				}
			};
		});
		
		scrollcontent = (LazyScrollView)findViewById(R.id.scroll_content);
		scrollcontent.getView();
		
		scrollcontent.setOnScrollListener(new LazyScrollView.OnScrollListener() {
			
			@Override
			public void onTop() {
			}

			@Override
			public void onScroll() {
			}

			@Override
			public void onBottom() {
				if(!hiddienWIFIMoreData){
					//查看更多
					if(requesting){
						//正在请求中...
						Log.i("sad", requesting+"");
						return;
					}
					Map map = new HashMap();
					map.put("tid", id);
					map.put("page", String.valueOf(page + 1));
					Task task = new Task(Task.FORUM_CONTENT, map);
					MainService.newTask(task);
					requesting = true;
					textmore.setText("加载中....");
				}else{
					//提示更多
					textmore.setText("查看更多");
				}
			}
		});
		
		loadFromData();
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		if(popWindow.isShowing())
			popWindow.dismiss();
		
		// Recomputed on resume so that a preference change made elsewhere takes effect; the page
		// already shown is not re-rendered here.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ForumContentActivity.this);
		if(NetUtil.isWIFI(this)){
			hiddenPic = false;
		}else{
			hiddenPic = !settings.getBoolean("forum_content_pic_showmodel", false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 后退事件
	 */
	public void onclickBack(View v) {
		super.onBackPressed();
	}

	//显示内容
	public void loadFromData() {
		// The WebView is set up again and the whole page is rebuilt from head, body blocks and
		// bottom on every call, so the work grows with forumList.
		tvItemContent = (WebView) findViewById(R.id.tvItemContent);
		tvItemContent.setWebChromeClient(new WebChromeClient());
		
		tvItemContent.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		//关闭缩放
		tvItemContent.getSettings().setBuiltInZoomControls(false);
		//关闭文件访问
		tvItemContent.getSettings().setAllowFileAccess(false);
		// 设置是否支持JavaScript交互
		tvItemContent.getSettings().setJavaScriptEnabled(true);
		tvItemContent.getSettings().setPluginsEnabled(false);//不使用任何插件 
		//设置默认字体大小
		tvItemContent.getSettings().setDefaultFontSize(15);
		
		// js交互 
		tvItemContent.addJavascriptInterface(this, "javatojs");
		
		String data_first = DataFormatUtil.getInstance().getFromAssets(ForumContentActivity.this, "forume_conetnt_head.html");
		String data_bady = DataFormatUtil.getInstance().getFromAssets(ForumContentActivity.this, "forume_conetnt_body.html");
		String data_end = DataFormatUtil.getInstance().getFromAssets(ForumContentActivity.this, "forume_conetnt_bottom.html");

		String data = data_first;
		String floor = null;
		String temp = null;
		for (int i = 0; i < forumList.size(); i++) {
			ForumContent dto = (ForumContent) forumList.get(i);
			// Indexes 0, 1 and 2 get fixed labels, and later posts are numbered from one, so index
			// 4 becomes "5层".
			if(i==0){
				floor = "楼主";
			}else if(i==1){
				floor = "沙发";
			}else if(i==2){
				floor = "板凳";
			}else{
				floor = String.valueOf(i+1)+"层";
			}
			
			// The message goes in as markup, while avatar, author and date are HTML-encoded; with
			// pictures hidden, the avatar is a bundled asset instead.
			if(!hiddenPic){
				temp = data_bady.replace("{content}", dto.getMessage()).replace("{userphoto}", TextUtils.htmlEncode(dto.getAvatar()))
				.replace("{username}", TextUtils.htmlEncode(dto.getAuthor())).replace("{datetime}", TextUtils.htmlEncode(dto.getDateline())).replace("{floor}", floor);
			}else{
				temp = data_bady.replace("{content}", dto.getMessage()).replace("{userphoto}", "file:///android_asset/noavatarl.gif")
				.replace("{username}", TextUtils.htmlEncode(dto.getAuthor())).replace("{datetime}", TextUtils.htmlEncode(dto.getDateline())).replace("{floor}", floor);
			}
			data += temp;
		}
		data += data_end;
		// Network loads and images are blocked, and the _hiddenImg marker in the templates becomes
		// "true" for the page script.
		if(hiddenPic){
			tvItemContent.getSettings().setBlockNetworkLoads(true);
			tvItemContent.getSettings().setBlockNetworkImage(true);
			data = data.replace("_hiddenImg", "true");
		}
		tvItemContent.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		// Hides the load-more container when the count is not a multiple of ten: 25 posts hide it
		// while 20 keep it. Nothing in this class shows it again.
		if(forumList.size() % 10 != 0){
			ly_container.setVisibility(View.GONE);
		}
	}
	
	//显示大图
	@JavascriptInterface
	public void setImgSrc(final String image) {
		// Shows the progress popup anchored to a freshly inflated view; any failure is only
		// printed, so the image screen is still started.
		try{
			popWindow.showAsDropDown(getLayoutInflater().inflate(
					R.layout.forum_page_title_main, null));
		}catch(Exception e){
			e.printStackTrace();
		}
		// Starts ImageViewShow from a new thread, passing the image address as imgSrc.
		new Thread() {
			public void run() {
				Intent intent = new Intent(ForumContentActivity.this,
						ImageViewShow.class);
				Bundle bundle = new Bundle();
				bundle.putString("imgSrc", image);
				intent.putExtras(bundle);
				startActivity(intent);
			};
		}.start();
	}

	/**
	 * 用户登录
	 */
	public void userLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		intent.putExtra("type", "post");
		intent.putExtra("id", id);
		startActivityForResult(intent, LEFT_CLICK);
	}

	/**
	 * 刷新数据
	 */
	public void onReloaddata(View v) {

		// Clears the list and resets page before fetching page 1 on a worker thread; flashHandler
		// swaps in the result, or leaves the list empty if nothing came back.
		popWindow.showAsDropDown(getLayoutInflater().inflate(
				R.layout.forum_titlelist, null));
		forumList = new ArrayList();
		page = 1;
		new Thread() {
			public void run() {
				Map map = new HashMap();
				map.put("tid", id);
				map.put("page", String.valueOf(1));
				Task task = new Task(Task.FORUM_CONTENT, map);
				Map resultDataMap = ForumService.getInstance()
						.getForumContentList(task);
				// 在主线程里换上新内容
				Message message = flashHandler.obtainMessage(REFRESH_DATA, resultDataMap.get("data"));
				flashHandler.sendMessage(message);
			};
		}.start();
	}

	// 用户登陆返回
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Either result counts as success here, and the reload repeats the one done in
		// onReloaddata.
		if (requestCode == LEFT_CLICK && (resultCode == LoginActivity.RESULT_OK || resultCode == SendPostsActivity.RESULT_OK)) { // 登陆成功
			popWindow.showAsDropDown(getLayoutInflater().inflate(
					R.layout.forum_titlelist, null));
			forumList = new ArrayList();
			page = 1;
			new Thread() {
				public void run() {
					Map map = new HashMap();
					map.put("tid", id);
					map.put("page", String.valueOf(1));
					Task task = new Task(Task.FORUM_CONTENT, map);
					Map resultDataMap = ForumService.getInstance()
							.getForumContentList(task);
					// 在主线程里换上新内容
					Message message = flashHandler.obtainMessage(REFRESH_DATA, resultDataMap.get("data"));
					flashHandler.sendMessage(message);
				};
			}.start();
		}
	}

	/**
	 * 数据跳转
	 */
	public void forwardData() {
		// Checks the login state again, then dispatches on clickselect; only SELECT_SENDDATA leads
		// anywhere.
		if (dbservice.getConfigItem("username") != null
				&& !dbservice.getConfigItem("username").equals("")) {
			if (clickselect == SELECT_SENDDATA) {
				usersendData();
			}
		}
	}

	
	/**
	 * 用户发表数据
	 */
	public void usersendData() {
		Intent intent = new Intent(this,SendPostsActivity.class);
		intent.putExtra("type", "post");
		intent.putExtra("id", this.id);
		startActivityForResult(intent, LEFT_CLICK);
	}
	
	/**
	 * Builds the full-screen progress popup that other methods show and dismiss; onCreate calls it
	 * before anything touches popWindow.
	 */
	private void initPopupWindow() {
		popupWindowView = getLayoutInflater().inflate(
				R.layout.forum_progress, null);

		View bg = popupWindowView
				.findViewById(R.id.progressBar);
		bg.getBackground().setAlpha(200);// 0~255透明度值
		popWindow = new PopupWindow(popupWindowView,
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
	}

	
}
