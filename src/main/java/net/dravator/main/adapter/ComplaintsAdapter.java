/*
 * Binds complaint rows through the base bean adapter and writes a readable state into the last
 * view id.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import net.dravator.main.common.HttpParams;
import net.dravator.temp.adapter.BaseBeanAdapter;
import net.dravator.temp.bean.QuestionModel;

/** Complaint rows; the last view id shows the complaint's state. */
public class ComplaintsAdapter extends BaseBeanAdapter {

	private int stateId;

	public ComplaintsAdapter(Context context, int layoutId, int[] viewIds, Class<?> beanClass, String[] fieldNames) {
		super(context, layoutId, viewIds, beanClass, fieldNames);
		stateId = viewIds[viewIds.length - 1];
	}

	@Override
	protected void bindView(View view, Object item) {
		String state;
		// Maps the status: Resolved gives "已接受", AcceptedFaile "接受失败", NotAccepted "不接受". Any
		// other value, including a new one, shows "待接受".
		switch (((QuestionModel) item).getStatus()) {
		case HttpParams.Resolved:
			state = "已接受";
			break;
		case HttpParams.AcceptedFaile:
			state = "接受失败";
			break;
		case HttpParams.NotAccepted:
			state = "不接受";
			break;
		default:
			state = "待接受";
			break;
		}
		((TextView) view.findViewById(stateId)).setText(state);
	}
}
