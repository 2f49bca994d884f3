/*
 * Lets the user write a new forum thread or a reply, optionally attach one image from the camera
 * or the gallery, and submit it. The "type" extra chosen in onCreate decides which fields are
 * shown, how onClick validates the input and which Task is built. filePath is shared state across
 * the flow: it starts as the image folder, onClick and onActivityResult append a timestamped file
 * name, and the send methods attach it only if it names a real file. Sending runs on a background
 * thread that hands a Task to MainService. The outcome arrives later through refresh, which closes
 * the progress popup and finishes on success.
 */
package com.almefen.forum.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.almefen.forum.service.DBService;
import com.almefen.forum.service.MainService;
import com.almefen.forum.service.Task;
import com.almefen.forum.util.StringUtil;
import com.mobclick.android.MobclickAgent;

import calvirio.bus.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Registers itself with MainService in onCreate and implements IBaseActivity, whose refresh
 * callback receives the outcome of the submitted task.
 */
public class SendPostsActivity extends Activity implements
		OnClickListener,IBaseActivity {
	// 添加成功之后的返回值
	public static final int ADD_DATA = 2;
	/**
	 * Set as the activity result only after a reply succeeds. It has the same value as ADD_DATA.
	 */
	public static final int RESULT_OK = 2;

	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private static final int PHOTOHRAPH = 1;
	/**
	 * Request code for the gallery picker. It differs from PHOTOHRAPH so that onActivityResult can
	 * tell the two results apart.
	 */
	private static final int LOCAL_IMAGE = 2;
	/**
	 * Expected values of the "type" intent extra. Any other value leaves the header unset, and
	 * submit then does nothing.
	 */
	public static final String NEW_SUBJECT = "newSubject";
	public static final String POST = "post";
	
	// 标题的View
	private View viewTitle;
	// 标题头View中的添加按钮
	private Button btnSubmit;
	// 标题头View中的返回按钮
	private Button btnBack;
	private TextView textViewTitle;
	private ImageView imageViewTitleIcon;
	// 发表标题模块
	private LinearLayout linearLayoutPostsTitle;

	// 表情图片
	private ImageView imageViewFaceIcon;
	// 标题
	private EditText editTextPostsTitle;
	// 内容
	private EditText editTextContent;

	// 模块控制参数
	private String displayModel;

	// 发表进度动画页面控制
	private View popupWindowView = null;
	private PopupWindow popWindow = null;
	
	private RadioButton radioButtonCamera;
	private RadioButton radioButtonPic;
	private String actionUrl = "http://forum-dev.example/dzx/mapi.php?c=test&m=index";
	//图片保存路径
	private String filePath = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be requested before setContentView, or the platform rejects the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_send_posts);
		dbservice = new DBService(this);
		// 获取用户选择的模块。
		displayModel = getIntent().getStringExtra("type");
		MainService.addActivity(this);
		initPopupWindow();
		editTextContent = (EditText) findViewById(R.id.ecitView_postContent);
		editTextPostsTitle=(EditText)findViewById(R.id.editText_postTitle);
		viewTitle = findViewById(R.id.title);
		radioButtonCamera=(RadioButton)findViewById(R.id.radioButton_cameraIcon);
		radioButtonPic=(RadioButton)findViewById(R.id.radioButton_picIcon);
		imageViewFaceIcon=(ImageView)findViewById(R.id.display_faceIcon);
		// 标题
		btnSubmit = (Button) viewTitle.findViewById(R.id.submit);
		btnBack = (Button) viewTitle.findViewById(R.id.back);

		textViewTitle = (TextView) viewTitle.findViewById(R.id.tvItemTitle);
		imageViewTitleIcon = (ImageView) viewTitle
				.findViewById(R.id.imageView_icon);

		linearLayoutPostsTitle = (LinearLayout) findViewById(R.id.linear_sendTitle);
		
		radioButtonCamera.setOnClickListener(this);
		radioButtonPic.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setBackgroundDrawable(getResources().getDrawable(R.drawable.forum_btn_submit_bk));
		btnSubmit.setOnClickListener(this);
		imageViewTitleIcon.setVisibility(View.GONE);

		// A new thread shows the title row, while a reply hides it and ignores the title field on
		// submit.
		if (displayModel.equals(NEW_SUBJECT)) {
			textViewTitle.setText("发表新帖");
			linearLayoutPostsTitle.setVisibility(View.VISIBLE);
		} else if (displayModel.equals(POST)) {
			textViewTitle.setText("回复帖子");
			linearLayoutPostsTitle.setVisibility(View.GONE);
		}
		// Without mounted storage filePath stays empty and both image buttons are disabled, so the
		// substring calls in onClick are never reached with an empty path.
		if (isExternalStorageWriteable()) {
			// The folder path ends with "/", which onClick relies on when it cuts filePath back to
			// its directory with lastIndexOf("/").
			filePath="" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/zaitianjin/";
			File file=new File(filePath);
			if(!file.exists()){
				file.mkdirs();
			}
		}else{
			Toast.makeText(this, "内存卡已被移除，拍照和上传图片等功能暂不可用", Toast.LENGTH_LONG).show();
			radioButtonCamera.setEnabled(false);
			radioButtonPic.setEnabled(false);
		}

	}
	//拍照
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		Bitmap result;
		if(requestCode==PHOTOHRAPH){
			// The camera was told to write directly to filePath. The preview is shown only if a
			// file now exists there, so a cancelled capture shows nothing.
			File file=new File(filePath);
			if(file.exists()){
				result = zoomBitmap(filePath, 250, 250);
				if(result!=null){
					// Overwrites the full-size photo with the scaled bitmap, so the upload sends
					// the 250-bound version.
					saveMyBitmap(filePath, result);
					imageViewFaceIcon.setVisibility(View.VISIBLE);
					imageViewFaceIcon.setImageBitmap(result);
				}
			}
		}
		//从图库里选择图片
		else if(requestCode==LOCAL_IMAGE){
		        String sourcePathAbs = "";    
		        if (data != null) {    
		            Uri uri = data.getData();   
		            //获取照片路径
		            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);  
		            // Keeps the path from the last returned row. With no row, sourcePathAbs stays
		            // "", decoding yields null and no preview appears.
		            while (cursor.moveToNext()) {
		            	sourcePathAbs = cursor.getString(0);  
		            }  
		            cursor.close();
		            // onClick has already cut filePath back to the folder, so this yields a fresh
		            // name such as folder/<millis>TempImageIcon.jpg for the scaled copy.
		            filePath=filePath+System.currentTimeMillis()+"TempImageIcon.jpg";
		            result=zoomBitmap(sourcePathAbs, 250, 250);
		            if(result!=null){
		            	saveMyBitmap(filePath, result);
		            	imageViewFaceIcon.setVisibility(View.VISIBLE);
		            	imageViewFaceIcon.setImageBitmap(result);
		            }
		        }
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radioButton_cameraIcon:
			// Drops any earlier file name before building a new one, e.g.
			// ".../x/123TempImageIcon.jpg" becomes ".../x/" plus the current millis and the
			// suffix.
			filePath=filePath.substring(0,filePath.lastIndexOf("/")+1);
			filePath=filePath+System.currentTimeMillis()+"TempImageIcon.jpg";
			getPicFromCamera(filePath);
			break;
		case R.id.radioButton_picIcon:
			//本地图库获取组件
			filePath=filePath.substring(0,filePath.lastIndexOf("/")+1);
			Intent intent=new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(intent, LOCAL_IMAGE);
			break;
		case R.id.submit:
			// 获取标题和内容
			String title = editTextPostsTitle.getText()+"";
			String content = editTextContent.getText()+"";
			// Checks run in order and only the first failure is toasted. For a new thread the
			// title is required, and content may be empty only while an image preview is visible.
			// Non-empty content and the title must both have a chineseLength above 4.
			if (displayModel.equals(NEW_SUBJECT)) {
				if (title.equals("")) {
					Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
				} else if (content.equals("")&&imageViewFaceIcon.getVisibility()==View.GONE) {
					Toast.makeText(this, "内容不能完全为空", Toast.LENGTH_SHORT).show();
				} else if(!content.equals("")&&StringUtil.chineseLength(content)<=4){
					Toast.makeText(this, "内容长度过短", Toast.LENGTH_SHORT).show();
				}else if(StringUtil.chineseLength(title)<=4){
					Toast.makeText(this, "标题长度过短", Toast.LENGTH_SHORT).show();
				} else {
					// The full-screen progress popup stays up until refresh dismisses it.
					popWindow.showAsDropDown(SendPostsActivity.this
							.getLayoutInflater().inflate(
									R.layout.forum_forumlist, null));
					sendNewSubject(content,title);
				}
			} else if (displayModel.equals(POST)) {
				// A reply needs text or an image. Any text given must have a chineseLength above
				// 4.
				if(imageViewFaceIcon.getVisibility()==View.GONE&&content.equals("")){
					Toast.makeText(this, "回复内容不能完全为空", Toast.LENGTH_SHORT).show();
				}else if(!content.equals("")&&StringUtil.chineseLength(content)<=4){
					Toast.makeText(this, "回复内容过短", Toast.LENGTH_SHORT).show();
				}else {
					popWindow.showAsDropDown(SendPostsActivity.this
							.getLayoutInflater().inflate(
									R.layout.forum_forumlist, null));
					reSubject(content);
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 跟帖
	 * @param content
	 */
	private void reSubject(final String content){
		// Reads the stored uid and username and the intent's "id" off the UI thread, then queues a
		// FORUM_RE_SUBJECT task.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("uid", dbservice.getConfigItem("uid"));
				param.put("username" , dbservice.getConfigItem("username"));
				param.put("tid", getIntent().getStringExtra("id"));// 帖子ID
				param.put("message", content.toString());
				File f=new File(filePath);
				// When no image was picked, filePath is still the folder, so isFile is false and
				// srcPath is sent as null.
				if(f.isFile()){
					param.put("srcPath", filePath);
				}else{
					param.put("srcPath", null);
				}
				Task task = new Task(Task.FORUM_RE_SUBJECT, param);
				MainService.newTask(task);
			}
		}).start();
	}
	/**
	 * 发表新帖
	 * @param content
	 * @param title
	 */
	private void sendNewSubject(final String content,final String title) {
		Thread thread = new Thread() {
			public void run() {
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("uid", dbservice.getConfigItem("uid"));
				param.put("username" , dbservice.getConfigItem("username"));
				// New threads use the "fid" extra, while replies use "id".
				param.put("fid", getIntent().getStringExtra("fid"));// 版块ID
				param.put("subject", title);
				param.put("message", content);

				File f=new File(filePath);
				if(f.isFile()){
					param.put("srcPath",filePath );
				}else{
					param.put("srcPath", null);
				}
				Task task = new Task(Task.FORUM_NEW_SUBJECT, param);
				MainService.newTask(task);
			}
		};
		thread.start();
	}

	// 检查主题内容不能为空
	private boolean checkContent(String contentStr) {
		boolean r = true;

		// Rejects blank content, then content whose trimmed form is under 4 bytes in the platform
		// default encoding. Each failure shows a long toast and returns false.
		if (contentStr.trim().equals("")) {
			r = false;
			Toast.makeText(SendPostsActivity.this, "请填写内容", Toast.LENGTH_LONG)
					.show();
		} else if (contentStr.trim().getBytes().length < 4) {
			r = false;
			Toast.makeText(SendPostsActivity.this, "标题内容小于4个字符",
					Toast.LENGTH_LONG).show();
		}

		return r;
	}

	// 检查主题主题不能为空
	private boolean checkTitle(String titleStr) {
		boolean r = true;
		// Only the emptiness test is untrimmed, so an all-space title passes it but fails the
		// trimmed byte-length test (0 < 4).
		if (titleStr.equals("")) {
			r = false;
			Toast.makeText(SendPostsActivity.this, "请填写主题", Toast.LENGTH_LONG)
					.show();
		} else {
			if (titleStr.trim().getBytes().length < 4) {
				Toast.makeText(SendPostsActivity.this, "标题内容小于3个字符",
						Toast.LENGTH_LONG).show();
				r = false;
			}
		}

		return r;
	}

	private void initPopupWindow() {
		popupWindowView = getLayoutInflater().inflate(
				R.layout.forum_progress, null);
		// An alpha of 200 out of 255 leaves the progress bar background partly see-through.
		popupWindowView.findViewById(R.id.progressBar).getBackground().setAlpha(200);
		// Sized to fill the parent, so while it is shown it covers the form.
		popWindow = new PopupWindow(popupWindowView,
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
	}

	public void onclickBack(View target) {
		// Result code 5 marks a return without posting, both from the back button in the layout
		// and from the hardware back key.
		setResult(5);
		super.onBackPressed();
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(5);
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Created in onCreate and read by the sending threads for the stored uid and username.
	 */
	private DBService dbservice = null;

	@Override
	public void refresh(Object... param) {
		// Expects param[0] to be an Integer operation code. For ADD_DATA, param[1] must be a
		// Boolean success flag, or the casts throw.
		int operType = (Integer) param[0];
		Object obj = param[1];
		if (operType == ADD_DATA) {
			boolean state = (Boolean) obj;
			// 成功后删除缓存图片
			if (state) {
				// On success the temporary image is deleted after the send. On failure the popup
				// closes but the form and the file stay, so the user can submit again.
				File file=new File(filePath);
				if (displayModel.equals(NEW_SUBJECT)) {
					Toast.makeText(this, "主题发布成功", Toast.LENGTH_SHORT).show();
					popWindow.dismiss();
					file.delete();
					SendPostsActivity.this.finish();
				} else if (displayModel.equals(POST)) {
					Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
					popWindow.dismiss();
					setResult(RESULT_OK);
					file.delete();
					SendPostsActivity.this.finish();
				}
			} else {
				Toast.makeText(getApplicationContext(), "系统忙请稍后再试", Toast.LENGTH_SHORT)
						.show();
				popWindow.dismiss();
			}
		}
	}

	/* Checks if external storage is available for read and write */
	private boolean isExternalStorageWriteable() {
	    String state = Environment.getExternalStorageState();
	    boolean mExternalStorageWriteable;
	    // Only MEDIA_MOUNTED counts, so read-only storage is treated as unavailable.
	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	        mExternalStorageWriteable = true;
	    } else {
	        mExternalStorageWriteable = false;
	    }
	    return mExternalStorageWriteable;
	}
	
	/**
	 * 摄像头获取组件
	 * @param path  处理后要保存图片 路径
	 */
	public void getPicFromCamera(String path){
		Intent intent=new Intent("android.media.action.IMAGE_CAPTURE");
		// EXTRA_OUTPUT makes the camera app save the full image at path instead of returning a
		// thumbnail in the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		startActivityForResult(intent,PHOTOHRAPH);
	}
	
	/***
	 * 图片保存
	 * @param path  要保存的文件路径
	 * @param bitmap   要保存的图片
	 */
	private void saveMyBitmap(String path,Bitmap bitmap){
		 File f = new File(path);
	        try {
				// Errors from creating, opening, flushing or closing the file are printed and not
				// rethrown, so the caller is never told that a save failed.
				f.createNewFile();
			} catch (IOException e1) { 
				e1.printStackTrace();
			}
	        FileOutputStream fOut = null;
	        try {
				fOut = new FileOutputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	        // PNG is lossless, so the quality value 100 has no effect on the output.
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
	        try {
				fOut.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
	        try {
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
	
	/***
	 * 图片处理
	 * @param path  处理图片的文件路径
	 * @param displayWidth  目标宽度
	 * @param disPlayHeight 目标高度
	 * @return 处理过的图片，失败时为null
	 */
	private Bitmap zoomBitmap(String path,int displayWidth,int disPlayHeight){
		Bitmap bitmap=null;
		try {
			BitmapFactory.Options op=new BitmapFactory.Options();
			//不加载也得到高度与宽度
			op.inJustDecodeBounds=true;
			BitmapFactory.decodeFile(path, op);
			// Example: a 1000x600 image with a 250x250 target gives wRatio ceil(4.0)=4 and hRatio
			// ceil(2.4)=3, so inSampleSize becomes 4 and the image decodes at about 250x150.
			int wRatio=(int)Math.ceil(op.outWidth/(double)displayWidth);
			int hRatio=(int)Math.ceil(op.outHeight/(double)disPlayHeight);
			
			// Sampling applies only when both sides are larger than the target. A 1000x200 image
			// gives hRatio 1, so it is decoded at full size.
			if(wRatio>1&&hRatio>1){
				if(wRatio>hRatio){
					op.inSampleSize=wRatio;
				}else
					op.inSampleSize=hRatio;
			}
			// 重新打开图片
			op.inJustDecodeBounds = false;
			// The second pass decodes the pixels with the chosen sample size. It yields null if
			// the path cannot be decoded.
			bitmap = BitmapFactory.decodeFile(path, op);
		} catch (Exception e) {
			e.getStackTrace();
			bitmap=null;
		}
		return bitmap;
	}

	/**
	 * Click handler left empty, so reloading does nothing on this screen.
	 */
	public void onReloaddata(View targetView) {
	}

	/**
	 * IBaseActivity hook left empty. All setup happens in onCreate.
	 */
	@Override
	public void init() {
	}
}
