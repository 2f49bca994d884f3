/*
 * An Android Service that runs queued tasks on one background thread and hands each result to the
 * open activity that asked for it. Callers add a Task to the static queue through newTask. The
 * thread started in onCreate polls every 100 ms, takes the oldest task, and runs it through
 * doTask, which calls ForumService, DataService or ImageUtil by task ID. The result is put in a
 * Message for the handler, which looks up the target activity by class name in allActivity and
 * calls its refresh method. Activities register themselves through addActivity, which keeps at
 * most one instance per class.
 */
package com.almefen.forum.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.almefen.forum.image.ImageUtil;
import com.almefen.forum.view.ForumContentActivity;
import com.almefen.forum.view.ForumListActivity;
import com.almefen.forum.view.IBaseActivity;
import com.almefen.forum.view.SendPostsActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("deprecation")
public class MainService extends Service implements Runnable {
	/**
	 * 任务列表
	 */
	public static List<Task> allTask = new CopyOnWriteArrayList<Task>();

	/**
	 * 记录当前已经打开的Activity
	 */
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
	/**
	 * Loop flag for run: set true in onCreate before the thread starts, and false in onDestroy to
	 * end the loop.
	 */
	public boolean isrun = false;
	Thread thread = null;

	/**
	 * 把任务结果交给相应的Activity刷新显示
	 */
	private Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			IBaseActivity ia;
			// msg.what carries the task ID. Only these four IDs are routed to an activity; the
			// results of other tasks are dropped.
			switch (msg.what) {

			case Task.FORUM_LIST:
				ia = (IBaseActivity) MainService
						.getActivityByName("ForumListActivity");
				ia.refresh(ForumListActivity.REFRESH_DATA, msg.obj);
				break;
			case Task.FORUM_CONTENT:
				ia = (IBaseActivity) MainService
						.getActivityByName("ForumContentActivity");
				ia.refresh(ForumContentActivity.REFRESH_DATA, msg.obj);
				break;
			// New threads and replies both go to SendPostsActivity with ADD_DATA, and msg.obj
			// holds the Boolean success flag.
			case Task.FORUM_NEW_SUBJECT:
				ia = (IBaseActivity) MainService
						.getActivityByName("SendPostsActivity");
				ia.refresh(SendPostsActivity.ADD_DATA, msg.obj);
				break;
			case Task.FORUM_RE_SUBJECT:

				ia = (IBaseActivity) MainService
						.getActivityByName("SendPostsActivity");
				ia.refresh(SendPostsActivity.ADD_DATA, msg.obj);
				break;
			default:
				break;

			}
		}

	};

	/**
	 * 添加新的任务
	 * 
	 * @param task
	 */
	public static void newTask(Task task) {
		// There is no duplicate check, so adding the same task twice runs it twice.
		allTask.add(task);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		isrun = true;
		thread = new Thread(this);
		thread.start();
	}

	@Override
	public void onDestroy() {
		isrun = false;
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {
		thread.start();

	}

	@Override
	public boolean onUnbind(Intent intent) {
		thread.stop();
		return false;
	}

	@Override
	public void run() {
		while (isrun) {
			try {
				synchronized (allTask) {
					int tcount = allTask.size();
					if (tcount > 0) {
						// Only index 0 is taken, and doTask removes it. Tasks therefore run one at
						// a time in the order they were added.
						Task nt = allTask.get(0);
						this.doTask(nt);
						Log.i("MAINSERVICE", "starting.....");
					}

				}

				try {
					// Pauses 100 ms after every pass, whether or not a task ran.
					Thread.sleep(100);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 处理任务,根据不同的任务让不同的activity（模块）工作 本方法只处理 和对外网发出请求获取数据的任务 任务处理完成后要发 Message
	 * 
	 * @param task
	 */
	public void doTask(Task task) {
		// obtainMessage returns a Message already aimed at hand.
		Message mess = hand.obtainMessage();
		mess.what = task.getTaskID();
		try {
			// AUTHORIZE and SAVA_PIC_DATA leave obj null, but the message is still sent.
			switch (task.getTaskID()) {
			case Task.AUTHORIZE:
				DataService.sendAuthorize(task);
				break;
			case Task.SAVA_COMMENT:

				mess.obj = DataService.sendCommentMsg(task);
				break;
			case Task.SAVA_PIC_DATA:
				String picUrl = (String) task.getTaskParam().get("pic");
				ImageUtil.savePicFromUrl(picUrl, this);
				break;
			case Task.FORUM_LIST:// 帖子列表
				mess.obj = ForumService.getInstance().getForumList(task);
				break;
			case Task.FORUM_CONTENT:// 相关帖子内容
				mess.obj = ForumService.getInstance().getForumContentList(task);
				break;
			case Task.FORUM_NEW_SUBJECT:// 新增帖子,可带图片
				mess.obj = ForumService.getInstance().sendNewSubjectWithPic(task);
				break;
			case Task.FORUM_RE_SUBJECT:// 跟贴,可带图片
				mess.obj = ForumService.getInstance().reSubjectWithPic(task);
				break;
			case Task.CHECK_SERVER_VERSION:// 版本检查
				mess.obj = DataService.getVersion(task);
				break;
			case Task.FORUM_SECTION_LIST:// 区域列表
				mess.obj = DataService.getForumSectionsList(task);
				break;
			default:
				break;
			}
			// The task is removed only after its message is sent. On an exception it is removed
			// without any message, so a failing task is dropped rather than retried.
			hand.sendMessage(mess);
			allTask.remove(task);
		} catch (Exception ex) {
			ex.printStackTrace();
			allTask.remove(task);
		}
	}

	/**
	 * 根据类名取Activity,将{@link #allActivity}中对应Activity 取出
	 * 
	 * @param classname
	 * @return
	 */
	public static Activity getActivityByName(String classname) {
		Activity ac = null;
		Iterator<Activity> it = allActivity.iterator();
		while (it.hasNext()) {
			ac = it.next();
			// Matches ".name" anywhere in the fully qualified class name. For example,
			// "ForumListActivity" matches "com.almefen.forum.view.ForumListActivity". The first
			// match in list order wins.
			if (ac.getClass().getName().indexOf("." + classname) >= 0) {
				break;
			}
			// Cleared so that a pass with no match returns null.
			ac = null;
		}
		return ac;

	}

	/**
	 * 锁定同步块（Activity）
	 * 
	 * @param activity
	 */
	public static synchronized void addActivity(Activity activity) {
		String classname = activity.getClass().getName();
		Activity ac;
		Iterator<Activity> itc = allActivity.iterator();
		int acc = 0;
		while (itc.hasNext()) {
			ac = itc.next();
			// An earlier instance of the same class is removed by index, and the loop breaks at
			// once because advancing the iterator after ArrayList.remove would throw
			// ConcurrentModificationException. The new activity is always appended at the end.
			if (ac.getClass().getName().indexOf(classname) >= 0) {
				allActivity.remove(acc);
				break;
			}
			acc++;
		}
		allActivity.add(activity);
	}

}
