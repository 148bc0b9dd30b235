/*
 * Binds bill rows like BaseBeanAdapter, then tints a row's last view id when the current time,
 * compared as a string, falls within that programme's start and end.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import net.dravator.temp.bean.DtItemEntity;
import net.dravator.temp.common.SimpleDate;

/** A radio bill: the programme on air has its row (the last view id) marked. */
public class DtAdapter extends BaseBeanAdapter {

	private int markId;

	public DtAdapter(Context context, int layoutId, int[] viewIds, Class<?> beanClass, String[] fieldNames) {
		super(context, layoutId, viewIds, beanClass, fieldNames);
		// viewIds must be non-empty; its last view is the one tinted.
		markId = viewIds[viewIds.length - 1];
	}

	@Override
	protected void bindView(View view, Object item) {
		DtItemEntity program = (DtItemEntity) item;
		String now = SimpleDate.getCurrentHourMinute();
		// Evaluated only when a row is bound, so the mark moves only when the list redraws.
		boolean onAir = now.compareTo(program.getStartTime()) >= 0 && now.compareTo(program.getEndTime()) < 0;
		view.findViewById(markId).setBackgroundColor(onAir ? Color.parseColor("#FFE0B2") : Color.TRANSPARENT);
	}
}
