package net.dravator.temp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An action runs doInbackground on a background thread; what it passes to update() is delivered to
 * the listener's onPostExecute on the main thread and read back with getData().
 */
public abstract class BaseAction {

	protected Context context;

	private TaskListener taskListener;

	private Object data;

	/** The page that the next paged request asks for. */
	private int currentPage = 1;

	public BaseAction(Context context) {
		this.context = context;
	}

	public void execute(boolean isThread) {
		if (taskListener != null) {
			taskListener.onPreExecute();
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				doInbackground();
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (taskListener != null) {
							taskListener.onPostExecute();
						}
					}
				});
			}
		}).start();
	}

	protected abstract void doInbackground();

	protected void update(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public void setTaskListener(TaskListener taskListener) {
		this.taskListener = taskListener;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public interface TaskListener {
		void onPreExecute();

		void onPostExecute();
	}
}
