/*
 * Maps server-supplied column descriptions to screens. skipToTemplate reads the module type code
 * string from a ShowLinkedModel. When type is 1, it launches an activity where one is set up for
 * that code and then falls through to an empty Fragment; for any other type it builds the fragment
 * that column embeds. initHomeStyle picks the home fragment from Appconfig.homeStyle. skipToDetail
 * routes a single news item to its screen by its integer module type.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.chinainternetthings.activity.XwxcOrZgwsActivity;
import com.chinainternetthings.fragment.XianChangListFragment;

import net.dravator.main.activity.DtFragmentActivity;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.fragment.BrokeCommunityFragment;
import net.dravator.main.fragment.ComplaintsHallFragment;
import net.dravator.main.fragment.DisCountNewsFragment;
import net.dravator.main.fragment.DtFragment;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.MyComplaintsFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.SimpleGirdViewFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.ImageTextActivity;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.fragment.BigImgAndTitleFragment;
import net.dravator.temp.fragment.BigImgNoTitleFragment;
import net.dravator.temp.fragment.CityFragment;
import net.dravator.temp.fragment.ConvenienceFragment;
import net.dravator.temp.fragment.ExposureFragment;
import net.dravator.temp.fragment.ImgListFragment;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.MyBaoliaoFragment;
import net.dravator.temp.fragment.NearbyFragment;
import net.dravator.temp.fragment.PaikeFragment;
import net.dravator.temp.fragment.PodCastFragment;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.fragment.SimpleConvenienceFragment;
import net.dravator.temp.fragment.SubjectFragment;
import net.dravator.temp.fragment.ThemePhotoFragment;
import net.dravator.temp.fragment.TxtNewsFragment;
import net.dravator.temp.help.VideoPlayerHelper;
import net.dravator.temp.zgws.MakeHomeNewsFragment;

public class TemplateLogic implements TemplateDef {

	/**
	 * type 1 means open a page now, and any other value means return an embeddable fragment.
	 * Unknown codes, and codes with no fragment form, return new Fragment(), so callers never get
	 * null.
	 */
	public static Fragment skipToTemplate(Context context, ShowLinkedModel info, int type) {
		// Common extras for every launch: the whole model under data, plus id, title and
		// moduleType strings; some branches add keys such as action, themeId or liveId before
		// launching.
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", info);
		bundle.putString("id", info.getLinkedDataId() + "");
		bundle.putString("title", info.getTitle());
		bundle.putString("moduleType", info.getShowModuleType());
		// Comparisons are literal string matches, so a code with stray spaces, or a null type,
		// reaches the empty-Fragment fallback.
		String moduleType = info.getShowModuleType();
		Log.i("TemplateLogic", "id=" + info.getLinkedDataId() + ";" + "title=" + info.getTitle() + ";"
				+ "moduleType=" + info.getShowModuleType());

		// 10002 and 10007 both build TxtNewsFragment but differ in flag and list action: 10002
		// passes false with News/getnewslist, and 10007 passes true with News/getNoTopNewslist.
		if ("10002".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new TxtNewsFragment(false, info.getLinkedDataId() + "", "News/getnewslist",
						info.getShowModuleType());
			}
		} else if ("10003".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new BigImgAndTitleFragment(info.getLinkedDataId() + "", "News/getnewslist",
						info.getShowModuleType());
			}
		} else if ("10004".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				// Same fragment as 19001, with the second argument "0" here and "1" there.
				return new BigImgNoTitleFragment(info.getLinkedDataId() + "", "0",
						info.getShowModuleType());
			}
		} else if ("10005".equals(moduleType)) {
			// this type has no view of its own and falls through to an empty fragment
		} else if ("10007".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new TxtNewsFragment(true, info.getLinkedDataId() + "", "News/getNoTopNewslist",
						info.getShowModuleType());
			}
		} else if ("10011".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new DisCountNewsFragment(info.getLinkedDataId() + "");
			}
		} else if ("11001".equals(moduleType)) {
			// Detail types 11001 to 11003 only open activities; with any other type they return
			// the empty fallback fragment.
			if (type == 1) {
				// Replaces the column title put earlier with a fixed label.
				bundle.putString("title", "详情");
				bundle.putString("action", "News/GetNewsDetail");
				NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
			}
		} else if ("11002".equals(moduleType)) {
			if (type == 1) {
				bundle.putString("action", "News/GetNewsDetail");
				NewsContentActivity.launcher(context, NewsContentActivity.class, bundle);
			}
		} else if ("11003".equals(moduleType)) {
			if (type == 1) {
				// The id is repeated under themeId for the shoot detail screen, alongside the
				// generic id key.
				bundle.putString("themeId", info.getLinkedDataId() + "");
				ShootDetailActivity.launcher(context, ShootDetailActivity.class, bundle);
			}
		} else if ("11004".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				// Embeds the column's outer link in a web fragment instead of using its linked id.
				return new WapFragment(info.getOutLink(), false);
			}
		} else if ("12002".equals(moduleType)) {
			if (type == 1) {
				// liveId is added in both forms. In the fragment form, the same bundle becomes the
				// fragment's arguments, so the fragment also receives data, id, title and
				// moduleType.
				bundle.putString("liveId", info.getLinkedDataId() + "");
				FragmentActivity.launcher(context, DtFragmentActivity.class, bundle);
			} else {
				DtFragment lifeFragment = new DtFragment();
				bundle.putString("liveId", info.getLinkedDataId() + "");
				lifeFragment.setArguments(bundle);
				return lifeFragment;
			}
		} else if ("13001".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new PaikeFragment(info.getLinkedDataId() + "");
			}
		} else if ("13002".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new PodCastFragment(info.getLinkedDataId() + "");
			}
		} else if ("13003".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new SubjectFragment(info.getLinkedDataId() + "");
			}
		} else if ("13004".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new ImgListFragment(info.getLinkedDataId() + "");
			}
		} else if ("14001".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new CityFragment(info.getLinkedDataId() + "");
			}
		} else if ("14002".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new ListWithAdvFragment(info.getLinkedDataId() + "");
			}
		} else if ("15001".equals(moduleType)) {
			if (type == 1) {
				// Uses NewsPageActivity rather than the generic FragmentActivity host. The
				// fragment form passes false, whereas initHomeStyle passes true for the
				// combination home.
				NewsPageActivity.launcher(context, NewsPageActivity.class, bundle);
			} else {
				return new NewsPageFragment(info.getLinkedDataId() + "", false);
			}
		} else if ("16001".equals(moduleType)) {
			// The analytics event is logged before either form, so it counts page opens and
			// fragment builds alike.
			BeHaviorUtils.customEventStatistics(context, moduleType, "001", "网事栏目进入");
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new MakeHomeNewsFragment();
			}
		} else if ("17001".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new ConvenienceFragment(info.getLinkedDataId() + "");
			}
		} else if ("17004".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new SayingFragment(info.getLinkedDataId() + "");
			}
		} else if ("17002".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new PublicOpinionFragment();
			}
		} else if ("17008".equals(moduleType)) {
			if (type == 1) {
				// this type opens no page of its own
			} else {
				return new SimpleConvenienceFragment(info.getLinkedDataId() + "");
			}
		} else if ("17009".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				// Uses the News/getmynewslist action in place of the shared news list action.
				return new MyBaoliaoFragment(info.getLinkedDataId() + "", "News/getmynewslist",
						info.getShowModuleType());
			}
		} else if ("17010".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new BrokeCommunityFragment(info.getLinkedDataId() + "");
			}
		} else if ("18001".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new NearbyFragment();
			}
		} else if ("18002".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new SimpleGirdViewFragment(info.getLinkedDataId() + "");
			}
		} else if ("18005".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new ComplaintsHallFragment();
			}
		} else if ("18006".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new MyComplaintsFragment();
			}
		} else if ("19001".equals(moduleType)) {
			// The condition is inverted here, but the mapping is the same: type 1 launches, and
			// anything else returns the fragment.
			if (type != 1) {
				return new BigImgNoTitleFragment(info.getLinkedDataId() + "", "1", info.getShowModuleType());
			} else {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			}
		} else if ("19002".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				// Reuses BigImgAndTitleFragment from 10003, with a child-module action instead of
				// the news list.
				return new BigImgAndTitleFragment(info.getLinkedDataId() + "", "modilar/GetChildModilarWithImg",
						info.getShowModuleType());
			}
		} else if ("19003".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new ThemePhotoFragment(info.getLinkedDataId() + "", "modilar/GetChildModilarWithImg");
			}
		} else if ("17005".equals(moduleType)) {
			// Page form only; asking for a fragment gets the empty fallback.
			if (type == 1) {
				SettingActivity.launcher(context, SettingActivity.class, bundle);
			}
		}

		else if ("17007".equals(moduleType)) {
			if (type == 1) {
				FragmentActivity.launcher(context, FragmentActivity.class, bundle);
			} else {
				return new ExposureFragment("News/getnewslist", info.getLinkedDataId() + "",
						info.getShowModuleType());
			}
		} else if ("16002".equals(moduleType)) {
			// Logged before either form, as with 16001.
			BeHaviorUtils.customEventStatistics(context, moduleType, "001", "现场栏目进入");
			if (type != 1) {
				return new XianChangListFragment();
			} else {
				// Opens its own activity with argument "0" rather than the generic host, and does
				// not pass the bundle.
				XwxcOrZgwsActivity.launcher(context, "0");
			}
		} else if ("700001".equals(moduleType)) {
			// The home entry has only a fragment form; with type 1 nothing is launched and the
			// empty fragment is returned.
			if (type != 1) {
				return initHomeStyle(info);
			}
		}

		return new Fragment();

	}

	/**
	 * 加载首页
	 * 
	 * @return
	 */
	public static Fragment initHomeStyle(ShowLinkedModel info) {
		// Returns HomeFragment, HomeAdvCarouselFragment, or, for COMBINATION, a NewsPageFragment
		// on the model's id with the flag true. COMBINATION with a null info, or any other style
		// including null, gives an empty Fragment.
		if (Appconfig.homeStyle == Appconfig.HomeStyle.DEFAULT) {
			return new HomeFragment();
		} else if (Appconfig.homeStyle == Appconfig.HomeStyle.ADVROTATION) {
			return new HomeAdvCarouselFragment();
		} else if (Appconfig.homeStyle == Appconfig.HomeStyle.COMBINATION && info != null) {
			return new NewsPageFragment(info.getLinkedDataId() + "", true);
		} else {
			return new Fragment();
		}
	}

	/**
	 * Module type 2 and any unlisted type open NewsDetailActivity, 4 and 8 open
	 * NewsContentActivity, 16 plays the video URL, and -1 opens ImageTextActivity.
	 */
	public static void skipToDetail(Context context, NewsModel newsModel) {
		Bundle bundle = new Bundle();
		// Logged before routing, so every call counts, including video plays that open no
		// activity.
		BeHaviorUtils.customEventStatistics(context, newsModel.getId() + "", "004", "新闻稿件点击");
		if (newsModel.getModuleType() == 2) {
			bundle.putString("title", "详情");
			bundle.putString("id", newsModel.getId() + "");
			bundle.putString("action", "News/GetNewsDetail");
			NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
		} else if (newsModel.getModuleType() == 4 || newsModel.getModuleType() == 8) {
			bundle.putString("title", "详情");
			bundle.putString("id", newsModel.getId() + "");
			bundle.putString("action", "News/GetNewsDetail");
			NewsContentActivity.launcher(context, NewsContentActivity.class, bundle);
		} else if (newsModel.getModuleType() == 16) {
			String url = newsModel.getVideoUrl();
			// The cast requires context to be an Activity for type 16; any other Context throws
			// ClassCastException.
			VideoPlayerHelper.palyVideo(url, (Activity) context, null);
		} else if (newsModel.getModuleType() == -1) {
			bundle.putString("title", newsModel.getTitle());
			// The image-text screen gets the item's own title and the key mid instead of the fixed
			// title and id.
			bundle.putString("mid", newsModel.getId() + "");
			ImageTextActivity.launcher(context, ImageTextActivity.class, bundle);
		} else {
			// The fallback matches the type 2 branch exactly, so unknown types open the standard
			// detail screen.
			bundle.putString("title", "详情");
			bundle.putString("id", newsModel.getId() + "");
			bundle.putString("action", "News/GetNewsDetail");
			NewsDetailActivity.launcher(context, NewsDetailActivity.class, bundle);
		}
	}

}
