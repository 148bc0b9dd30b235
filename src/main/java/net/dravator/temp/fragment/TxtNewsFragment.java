package net.dravator.temp.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.List;

import net.dravator.d0400.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.adapter.BaseBeanAdapter;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;

/**
 * A module's list page: the rows its action answers for its id, paged. News actions answer news rows,
 * which open by their type; other actions answer module entries, which open their own page. The
 * other list pages are this one with their own layouts and request.
 */
public class TxtNewsFragment extends PullViewFragment {

	protected String id;

	protected String action;

	protected String moduleType;

	protected AbsListView listView;

	/**
	 * Subclasses set these three in their constructors; they are read only when the view is built.
	 */
	protected int contentLayout = R.layout.pull_listview_layout;

	protected int itemLayout = R.layout.txt_news_item_layout;

	protected String[] fieldNames = { "title", "imgUrl", "publisDate" };

	/** How the system makes the page anew when it restores the screen, which then shows its own page instead. */
	public TxtNewsFragment() {
		this(false, null, null, null);
	}

	/** isNoTop is true for the list without its top stories, which action already names. */
	public TxtNewsFragment(boolean isNoTop, String id, String action, String moduleType) {
		this.id = id;
		this.action = action;
		this.moduleType = moduleType;
	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		// Inflated without a parent, so the root's layout params from the file are not applied.
		return inflater.inflate(contentLayout, null);
	}

	@Override
	public void initView(View view) {
		// Every contentLayout must hold an AbsListView with this id, or the cast or the next call
		// fails.
		listView = (AbsListView) view.findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void initAdapter() {
		baseAdapter = new BaseBeanAdapter(getActivity(), itemLayout, new int[] { R.id.tvTitle, R.id.ivNewsImg, R.id.tvTime },
				NewsModel.class, fieldNames);
		listView.setAdapter(baseAdapter);
	}

	@Override
	protected void onloadData() {
		// A new para on each load, so keys added by a subclass never carry over.
		para = new RequestpPara();
		para.getPara().put("action", action);
		para.getPara().put("id", id);
		// The same id goes out as both id and mid.
		para.getPara().put("mid", id);
		para.getPara().put("moduleType", moduleType);
		para.getPara().put("pageSize", "15");
		para.isCache = true;
		para.isPage = true;
		// Action and id joined, e.g. "News/getnewslist" and "18001" give "News/getnewslist18001".
		para.setCacheKey(action + id);
		// Action must not be null here. Actions starting with News/ parse as news rows, all others
		// as module entries.
		para.setTargetClass(action.startsWith("News/") ? NewsModelList.class : ShowLinkedModelList.class);
	}

	@Override
	protected void BindData(Object data) {
		// Anything that isn't a NewsModelList is cast to ShowLinkedModelList.
		List<?> rows = data instanceof NewsModelList ? ((NewsModelList) data).getData() : ((ShowLinkedModelList) data).getData();
		// A null list leaves the rows and the load-more state unchanged.
		if (rows != null) {
			// A refresh replaces the rows; a load-more appends.
			if (isRefresh) {
				baseAdapter.clear();
			}
			baseAdapter.addAll(rows, true);
			abPullToRefreshView.setLoadMoreEnable(requestAction.hasNextPage(rows.size()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = baseAdapter.getItem(position);
		// The row type decides: news opens its detail, a module entry opens its page.
		if (item instanceof NewsModel) {
			TemplateLogic.skipToDetail(getActivity(), (NewsModel) item);
		} else {
			TemplateLogic.skipToTemplate(getActivity(), (ShowLinkedModel) item, 1);
		}
	}
}
