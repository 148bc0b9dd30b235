/*
 * Fetches a station's programme bill through Radio/GetLiveProgram, then checks it once a minute on
 * the main thread. Each check calls IUpdateProgram when the title whose start-to-end window holds
 * the current time differs from the last title reported. getDtLiveProgram stores the liveId and
 * runs the request, doInbackground keeps the bill and restarts the check, and onAir reads the bill
 * and the last title.
 */
package net.dravator.temp.action;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

import net.dravator.temp.bean.DtEntity;
import net.dravator.temp.bean.DtItemEntity;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * Loads a radio station (the default one, or the one of a liveId) and, while its screen lives,
 * reports the programme on air whenever it changes.
 */
public class DtAction extends BaseAction {

	private String liveId;

	private List<DtItemEntity> arrayList;

	private IUpdateProgram updateProgram;

	/**
	 * Last title passed to update, so each programme is reported once rather than every minute.
	 */
	private String program;

	private Handler handler = new Handler(Looper.getMainLooper());

	private Runnable onAir = new Runnable() {
		@Override
		public void run() {
			// The check re-posts itself every minute, so this finishing test is what stops it; the
			// context must be an Activity for the cast.
			if (((Activity) context).isFinishing()) {
				return;
			}
			String now = SimpleDate.getCurrentHourMinute();
			for (DtItemEntity item : arrayList) {
				if (now.compareTo(item.getStartTime()) >= 0 && now.compareTo(item.getEndTime()) < 0
						&& !item.getTitle().equals(program) && updateProgram != null) {
					program = item.getTitle();
					updateProgram.update(program);
				}
			}
			handler.postDelayed(this, 60000);
		}
	};

	public DtAction(Context context) {
		super(context);
	}

	public void getDtLiveProgram(String liveId) {
		this.liveId = liveId;
		execute(true);
	}

	public List<DtItemEntity> getArrayList() {
		return arrayList;
	}

	public void setUpdateProgram(IUpdateProgram updateProgram) {
		this.updateProgram = updateProgram;
	}

	@Override
	protected void doInbackground() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "Radio/GetLiveProgram");
		params.put("liveId", liveId);
		DtEntity dtEntity = HttpRequestHelper.getData(params, DtEntity.class);
		if (dtEntity != null && dtEntity.getBill() != null) {
			arrayList = dtEntity.getBill();
			// Removing first keeps a repeated load from running two checks at once; the first
			// check comes one second later.
			handler.removeCallbacks(onAir);
			handler.postDelayed(onAir, 1000);
		}
		update(dtEntity);
	}

	public interface IUpdateProgram {
		void update(String program);
	}
}
