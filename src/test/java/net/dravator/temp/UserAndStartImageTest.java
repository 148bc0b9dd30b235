/*
 * Checks the user actions and the start image against the server. run attaches a listener to a
 * BaseAction, makes the call, and waits for onPostExecute before reading the action's data. msg
 * reads the message from the StatusModel that a UserAction returns. The last test launches the
 * home screen twice, so the start image is cached on the first start and shown on the second.
 */
package net.dravator.temp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.*;

import java.io.File;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.dravator.ServerTestCase;
import net.dravator.d0400.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.stubs.NewsServer;
import net.dravator.temp.action.*;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.*;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.FilePathUtil;

import org.junit.Test;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

public class UserAndStartImageTest extends ServerTestCase {

	Context app = RuntimeEnvironment.getApplication();

	UserAction u = new UserAction(app);

	Object run(BaseAction a, Runnable call) {
		// A one-element array lets the listener set a flag that the lambda below can read.
		boolean[] done = { false };
		a.setTaskListener(new BaseAction.TaskListener() {
			public void onPreExecute() {}
			public void onPostExecute() {
				done[0] = true;
			}
		});
		call.run();
		waitUntil(() -> done[0]);
		return a.getData();
	}

	String msg(Runnable call) {
		return ((StatusModel) run(u, call)).getData();
	}

	@Test
	public void loginScreenStoresTheUserAndBroadcasts() {
		int[] got = { 0 };
		// Counts userChanged0400 broadcasts: the failed login sends none, and the success sends
		// one.
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				got[0]++;
			}
		}, new IntentFilter("userChanged0400"));
		LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
		((EditText) a.findViewById(R.id.etUserName)).setText("zhangsan");
		((EditText) a.findViewById(R.id.etPwd)).setText("12345");
		a.findViewById(R.id.btnLogin).performClick();
		waitUntil(() -> texts(a.findViewById(R.id.alertView)).contains("用户名或密码错误"));
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.etPwd)).setText("123456");
		a.findViewById(R.id.btnLogin).performClick();
		waitUntil(() -> got[0] == 1 && a.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// The logged-in user is kept both on the application and in SharedPreferences.
		assertEquals(2, UIApplication.application.getUserModel().getLevel());
		assertEquals("zhangsan", SharedPreferencesDao.getUserModel(app).getUserName());
	}

	@Test
	public void registerRefusesATakenName() {
		assertEquals("注册成功", msg(() -> u.register("wangwu", "pw", "w@x.cn")));
		assertEquals("用户名已存在", msg(() -> u.register("wangwu", "pw", "v@x.cn")));
		assertEquals("注册成功", msg(() -> u.registerPhone("zhaoliu", "pw", "13900000009")));
	}

	@Test
	public void passwordsAreResetAndChanged() {
		// Order matters: the phone reset sets the password to 654321, which the login and both
		// updatePwd calls rely on.
		assertEquals("密码已发送到邮箱", msg(() -> u.findPwd("lisi@example.com")));
		assertEquals("密码已重置", msg(() -> u.findPwdPhone("13800000001", "654321")));
		run(u, () -> u.login("zhangsan", "654321"));
		assertEquals("原密码错误", msg(() -> u.updatePwd(1, "123456", "111111")));
		assertEquals("密码修改成功", msg(() -> u.updatePwd(1, "654321", "111111")));
	}

	@Test
	public void phoneCodeMustBeTheLastSent() {
		String phone = "13800000001";
		assertEquals("验证码已发送", msg(() -> u.getCode(phone, 1)));
		assertEquals("验证码错误", msg(() -> u.checkCode(phone, "1")));
		// Only the code the server last sent to this number passes; NewsServer.lastCode reads that
		// code.
		assertEquals("验证成功", msg(() -> u.checkCode(phone, NewsServer.lastCode(phone))));
	}

	/** The launcher's window content: the home screen, and the start image over it while it shows. */
	ViewGroup launch() {
		return Robolectric.setupActivity(FragmentHomeActivity.class).findViewById(android.R.id.content);
	}

	@Test
	public void startShowsTheCachedStartImageAndFetchesTheNext() {
		File cached = new File(FilePathUtil.STARTIMG_PIC_CACHE);
		// The cache file must end up the same length as the served start.png, which the first
		// launch downloads.
		cached.delete();
		ViewGroup first = launch();
		waitUntil(() -> cached.length() == new File("stubs/data/img/start.png").length());
		assertEquals(1, first.getChildCount()); // none cached: the home screen at once
		NewsServer.stop(); // the next one can't be fetched: the start goes on
		// The second start shows the cached image as the content's second child, scaled to the
		// screen's height, and hides it after three seconds.
		ViewGroup second = launch();
		waitUntil(() -> second.getChildCount() == 2);
		ImageView start = (ImageView) second.getChildAt(1);
		assertEquals(app.getResources().getDisplayMetrics().heightPixels, ((BitmapDrawable) start.getDrawable()).getBitmap().getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(start.isShown());
		StartImgAction s = new StartImgAction(app);
		assertEquals(true, run(s, s::saveLocal));
		String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// saveLocal copies the cached image into DOWNLOAD_PIC_CACHE, named with today's date as
		// yyyyMMdd.jpg, so the two lengths match.
		assertEquals(cached.length(), new File(FilePathUtil.DOWNLOAD_PIC_CACHE + day + ".jpg").length());
	}
}
