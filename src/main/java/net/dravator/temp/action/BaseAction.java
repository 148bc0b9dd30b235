package net.dravator.temp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * An action runs doInbackground on a background thread; what it first passes to update() in a run is
 * delivered to the listener's onPostExecute on the main thread at once and read back with getData().
 */
public abstract class BaseAction {

	protected Context context;

	private TaskListener taskListener;

	private Object data;

	/** Set on a run's own thread once its result is delivered, so that runs side by side each deliver once. */
	private final ThreadLocal<Boolean> delivered = new ThreadLocal<Boolean>();

	/** The page that the next paged request asks for. */
	private int currentPage = 1;

	public BaseAction(Context context) {
		this.context = context;
	}

	public void execute(boolean isThread) {
		if (taskListener != null) {
			// onPreExecute runs on the caller's thread, before the background thread starts.
			taskListener.onPreExecute();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				doInbackground();
				// A run that never called update still delivers once, with whatever data holds,
				// which may be an earlier run's result.
				if (delivered.get() == null) {
					update(data);
				}
			}
		}).start();
	}

	protected abstract void doInbackground();

	/** Stores the result and, the first time in a run, delivers it to the listener on the main thread. */
	protected void update(Object data) {
		// data is shared by all runs: the last value stored wins, and getData returns that value
		// whenever it is read.
		this.data = data;
		if (delivered.get() != null) {
			return;
		}
		// Each run has its own new thread, so this flag starts unset for every run. Later updates
		// in the same run only store data.
		delivered.set(true);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (taskListener != null) {
					taskListener.onPostExecute();
				}
			}
		});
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
