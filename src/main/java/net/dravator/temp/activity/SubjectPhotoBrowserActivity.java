/*
 * Shows a photo set, chosen by the `themeId` extra, in the base class's swipeable pager, with a
 * header (back, comment count) and a footer (download, share, like, favourite). `onInit` reads the
 * extras and starts three asynchronous requests: the image list, the set detail with its like
 * count, and a lookup of whether the set is already a favourite. It then builds the header and
 * footer. Each request reports through a `TaskListener` whose `onPostExecute` fills fields such as
 * `alDetailImgEntities`, `shootDetail` and `hasCollection`, which the click handlers read later. A
 * like is remembered in shared preferences under `themeId`, so later likes are refused locally.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.activity.PhotoBrowserBaseActivity;
import com.chinainternetthings.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.action.DownloadImgAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShootDetailImgModel;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.FileRwUtil;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.view.PageGestureEvent;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class SubjectPhotoBrowserActivity extends PhotoBrowserBaseActivity implements View.OnClickListener {
	private String themeId = "";
	private String title = "";
	private boolean hasCollection = false;
	private int upSize = 0;
	private boolean hasUp = true;
	private List<ShootDetailImgModel> alDetailImgEntities;
	private View headView;
	private View footView;
	private boolean hasCol = false;
	private Button btnRight;
	private TextView tvUpNum;
	private ImageButton ibtnUp;
	private ImageButton ibtnCollection;
	private TakePhotoAction themeShootAction;
	private TakePhotoAction getUpNumAction;
	private RequestAction upAction;
	private PageGestureEvent pageGestureEvent;
	private DownloadImgAction downloadImgAction;
	private CollectionNewsAction collectionNewsAction;
	/**
	 * Starts `cls` with the bundle as extras, or with no extras when it is null, then plays the
	 * push-left animation; `context` is cast to `Activity`, so it must be one.
	 */
	public static void launcher(Context context,Class<?> cls, Bundle bundle) {  
        Intent intent = new Intent(context, cls);  
        if(bundle != null) {  
            intent.putExtras(bundle);  
        }  
        context.startActivity(intent);  
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
    }
	
	// 图片缓存相关
	@Override
	protected void loadImageBitmap(final String url, final ImageView imageView) {
		// Only a completed load acts: it passes the URI the loader reports to `showImage` so the
		// base class can reveal it. Start, failure and cancellation leave the view untouched.
		ImageLoaderUtil.displayImage(imageView, url,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						SubjectPhotoBrowserActivity.this.showImage(imageUri);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				}, null);
	}

	@Override
	protected void recycleBitmap(String uri) {
	}

	@Override
	protected void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onPageSelected(int position) {

	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-right exit animation and still hands the event on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			this.overridePendingTransition(0, R.anim.push_right_out);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnShare) {
			// `shootDetail` is set only when the detail request returns, so sharing before that
			// does nothing; its fields are copied into a `NewsDetailModel` because `ShareUtil`
			// takes that type.
			if (shootDetail != null) {
				NewsDetailModel newsDetailEntity = new NewsDetailModel();
				newsDetailEntity.setContent(shootDetail.getContent());
				newsDetailEntity.setTitle(shootDetail.getTitle());
				newsDetailEntity.setImgUrl(shootDetail.getImgUrl());
				newsDetailEntity.setShortUrl(shootDetail.getShareUrl());
				ShareUtil.getStance(this).shareNews(newsDetailEntity);
			}
		} else if (v.getId() == R.id.ibtnDownload) {
			// The checks run in order (network, loaded images, SD card). The pager's current
			// position indexes `alDetailImgEntities` directly because that list is the adapter's
			// source; the outcome is reported by the `downloadImgAction` listener.
			if (UIApplication.application.isHasNetWork()) {
				if (hasData()) {
					if (FileRwUtil.sdcardState()) {
						alertView.showProgress(R.string.save_phone_ing);
						int currentIndex = pictureBrowseViewPager.getCurrentItem();
						ShootDetailImgModel shootDetailImgEntity = alDetailImgEntities
								.get(currentIndex);
						downloadImgAction.download(shootDetailImgEntity.getImgUrl());
					} else {
						alertView.show(R.drawable.request_success,
								R.string.error_save_null_sdcard);
					}
				}
			} else {
				ToastView.showToast(R.string.network_error);
			}
		} else if (v.getId() == R.id.ibtnUp) {
			// 先判断本地。再判断服务器的数据
			SharedPreferencesBase sp = SharedPreferencesBase.getInstance(getApplication());
			// A non-empty preference under `themeId` means this device already liked the set; the
			// entry is written only after the server confirms a like.
			String local = sp.getStrParams(themeId+"");
			if (TextUtils.isEmpty(local)) {
				RequestpPara params = new RequestpPara();
				params.getPara().put("action", "News/UpNews");
				params.getPara().put("id", themeId);
				params.setTargetClass(StatusModel.class);
				params.isCache = false;
				params.setCacheKey("General/GetShowById");
				upAction.setRequestpPara(params);
				upAction.execute(true);
				// The button stays disabled until `upAction` answers, which blocks duplicate like
				// requests; every branch of its listener enables it again.
				ibtnUp.setEnabled(false);
			} else {
				ToastView.showToast("您已经赞过了！");
			}
		} else if (v.getId() == R.id.ibtnBack) {
			BaseActivity.finishactivity(this);
		} else if (v.getId() == R.id.btnRight) {
			// The same `"50005"` type code is passed to the favourite lookup, save and delete
			// below.
			PhotoListCommentActivity.commentLauncher(SubjectPhotoBrowserActivity.this, themeId, "50005");
		}else if (v.getId() == R.id.ibtnCollection) {
			if (hasData()) {
				// The first image always becomes the favourite's main picture.
				ShootDetailImgModel shootDetailImgEntity = alDetailImgEntities.get(0);
				// `hasCollection` holds the last result from `collectionNewsAction`, so it picks
				// delete or save.
				if (hasCollection) {
					collectionNewsAction.del(themeId, "50005");
				} else {
					// 因为获取图片列表会比获取图片url数量会比较少，所以会报错数组下标越界
					CollectionNewsModel collectionNewsEntity = new CollectionNewsModel();
					collectionNewsEntity.setNewsId(themeId);
					collectionNewsEntity.setTitle(title);
					collectionNewsEntity.setUpNum(upSize);
					collectionNewsEntity.setNewsType("50005");
					collectionNewsEntity.setImageUrlOne(shootDetailImgEntity.getImgUrl());
					// The second and third images are optional. With two images, for example,
					// `get(2)` throws, so `ImageUrlTwo` is set and `ImageUrlThree` stays unset.
					try {
						shootDetailImgEntity = alDetailImgEntities.get(1);
						collectionNewsEntity.setImageUrlTwo(shootDetailImgEntity.getImgUrl());
						shootDetailImgEntity = alDetailImgEntities.get(2);
						collectionNewsEntity.setImageUrlThree(shootDetailImgEntity.getImgUrl());
					} catch (Exception e) {
					}
					collectionNewsEntity.setDate(SimpleDate.getMonthDayDate());
					collectionNewsAction.save(collectionNewsEntity);
				}
			}
		}
	}

	/**
	 * Guards every index into the list: true only for a non-null, non-empty list.
	 */
	public boolean hasData() {
		return alDetailImgEntities != null && alDetailImgEntities.size() > 0;
	}
	ShootDetailModle shootDetail;
	/**
	 * Any message shows the load-success alert, since `dispatchMessage` ignores the message; it is
	 * sent once, one second after the image list arrives.
	 */
	Handler handle = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			alertView.show(R.drawable.request_success, R.string.str_load_image_success);
		}
	};
	/**
	 * Runs when the image list is null or empty. It hides the comment button and footer and adds a
	 * placeholder image centred vertically.
	 */
	private void loadNoImage() {
		alertView.show(R.drawable.network_error, R.string.str_load_image_failed);
		btnRight.setVisibility(View.GONE);
		footView.setVisibility(View.GONE);
		ImageView iv = new ImageView(this);
		iv.setImageResource(R.drawable.zgws_img_list_bg);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_VERTICAL,
				RelativeLayout.TRUE);
		iv.setLayoutParams(params);
		addContentExternalView(iv);
	}
	
	@Override
	protected void onInit() {
		Bundle bundle = getIntent().getExtras();
		// `themeId` and `title` come from the launching intent; `hasCol` defaults to false and
		// only decides whether the favourite button is shown.
		themeId = bundle.getString("themeId");
		title = bundle.getString("title");
		hasCol = bundle.getBoolean("hasCol", false);
		// 获取数据，添加到图层
		themeShootAction = new TakePhotoAction(this);
		// This listener and the ones below use `btnRight`, `footView`, `ibtnUp` and `tvUpNum`,
		// which are assigned later in this method, so they depend on results arriving after
		// `onInit` returns.
		themeShootAction.setTaskListener(new BaseAction.TaskListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				// A null result stands for a failed request and leads to the placeholder, just
				// like an empty list.
				Object object = themeShootAction.getData();
				if (object != null) {
					alDetailImgEntities = (ArrayList<ShootDetailImgModel>) object;
					if (alDetailImgEntities.size() > 0) {
						handle.sendEmptyMessageDelayed(0, 1000);
						// The header button shows the comment count carried on the first image
						// entry.
						btnRight.setText(""+alDetailImgEntities.get(0).getCount());
						SubjectPhotoBrowserActivity.super.setAdapter(alDetailImgEntities);
						footView.setVisibility(View.VISIBLE);
						pictureBrowseViewPager.setCurrentItem(0);
						SharedPreferencesBase sp = SharedPreferencesBase.getInstance(getApplication());
						String local = sp.getStrParams(themeId, "");
						// A like saved on an earlier visit is shown by the pressed icon; enabling
						// the button here ends the disabled state set below.
						if (!TextUtils.isEmpty(local)) {
							ibtnUp.setBackgroundResource(R.drawable.news_up_press);
						}
						ibtnUp.setEnabled(true);
					} else {
						loadNoImage();
					}
				} else {
					loadNoImage();
				}
			}

			@Override
			public void onPreExecute() {
				alertView.showProgress(R.string.str_loading_photo);
			}
		});
		// 获取图集列表
		themeShootAction.getShootDetailImgList(themeId);
		getUpNumAction = new TakePhotoAction(this);
		getUpNumAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object object = getUpNumAction.getData();
				if (object != null) {
					shootDetail = (ShootDetailModle) object;
					// `upSize` keeps the server count. A successful like displays `upSize + 1`
					// without storing it: with a server count of 7 the label reads 8, while
					// `upSize` and any favourite saved afterwards still use 7.
					upSize = shootDetail.getUpNum();
					tvUpNum.setText(upSize + "");
				}
			}
		});
		// 获取图集详情和赞数量
		getUpNumAction.getShootDetail(themeId, "News/GetAtlasDetail");
		upAction = new RequestAction(this);
		upAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = upAction.getData();
				if (object != null) {
					StatusModel statusEntity = (StatusModel) object;
					// On success the like is counted in analytics and saved locally, so the check
					// in `onClick` refuses another like; the server message is shown either way.
					if (statusEntity.getStatus() == TempHttpParams.SUCCESS) {
						BeHaviorUtils.customEventStatistics(SubjectPhotoBrowserActivity.this,themeId,"011","点赞");
						SharedPreferencesBase sp = SharedPreferencesBase.getInstance(getApplication());
						sp.saveParams(themeId, themeId + "");
						int i = upSize + 1;
						tvUpNum.setText(i + "");
						ibtnUp.setBackgroundResource(R.drawable.news_up_press);
						alertView.show(R.drawable.request_success,statusEntity.getMsg() + "");
						ibtnUp.setEnabled(true);
					} else {
						alertView.show(R.drawable.network_error,statusEntity.getMsg() + "");
						ibtnUp.setEnabled(true);
					}
				} else {
					alertView.show(R.drawable.network_error, "点赞失败");
					ibtnUp.setEnabled(true);
				}
			}
		});
		// 头部
		headView = LayoutInflater.from(SubjectPhotoBrowserActivity.this).inflate(R.layout.subject_photo_top_layout, null);
		addViewheadview(headView);
		ImageButton ibtnBack = (ImageButton) findViewById(R.id.ibtnBack);
		ibtnBack.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.btnRight);
		btnRight.setOnClickListener(this);
		// 尾部
		footView = LayoutInflater.from(SubjectPhotoBrowserActivity.this).inflate(R.layout.subject_photo_bottom_layout, null);
		addViewfootview(footView);
		ImageButton ibtnDownload = (ImageButton) footView.findViewById(R.id.ibtnDownload);
		ibtnDownload.setOnClickListener(this);
		ImageButton ibtnShare = (ImageButton) footView.findViewById(R.id.ibtnShare);
		ibtnShare.setOnClickListener(this);
		ibtnUp = (ImageButton) findViewById(R.id.ibtnUp);
		// Disabled until the image list loads, so a like cannot be sent before the screen has
		// content.
		ibtnUp.setEnabled(false);
		ibtnUp.setOnClickListener(this);
		tvUpNum = (TextView) findViewById(R.id.tvUpNum);
		tvUpNum.setVisibility(View.VISIBLE);
		ibtnUp.setVisibility(View.VISIBLE);
		ibtnCollection = (ImageButton) footView.findViewById(R.id.ibtnCollection);
		ibtnCollection.setOnClickListener(this);
		// The favourite button appears only when the launcher passed `hasCol` as true.
		if (hasCol) {
			ibtnCollection.setVisibility(View.VISIBLE);
		} else {
			ibtnCollection.setVisibility(View.GONE);
		}
		pageGestureEvent = new PageGestureEvent(SubjectPhotoBrowserActivity.this);
		// Only rightward swipes are handled; leftward ones are left to the pager.
		pageGestureEvent.setGestureTouchView(pictureBrowseViewPager, new PageGestureEvent.GestureOrientationListener() {
			@Override
			public void orientation(boolean isLeft) {
				if (!isLeft) {
					// A swipe to the right closes the screen, but only while the first page
					// is showing, so it never interrupts paging back through the set.
					if (pictureBrowseViewPager.getCurrentItem() == 0) {
						finish();
						SubjectPhotoBrowserActivity.this.overridePendingTransition(0,R.anim.push_right_out);
					}
				}
			}
		});
		downloadImgAction = new DownloadImgAction(this);
		downloadImgAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = downloadImgAction.getData();
				if (object != null) {
					// A null result shows nothing, and the progress dialog is left to alertView.
					boolean flag = (Boolean) object;
					// The result is a `Boolean` success flag from the download action.
					if (flag) {
						alertView.show(R.drawable.request_success, R.string.success_save_photo);
					} else {
						alertView.show(R.drawable.network_error, R.string.error_save_photo);
					}
				}
			}
		});
		//需要动画加载
		setHasAnimTitle(true);
		// `llBottomLayout` belongs to the base class; its background is replaced for this screen.
		llBottomLayout.setBackgroundResource(R.drawable.subject_img_browser_bottom_bg);
		
		collectionNewsAction = new CollectionNewsAction(this);
		collectionNewsAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = collectionNewsAction.getData();
				if (object != null) {
					hasCollection = (Boolean) object;
					// `getDoType` tells which call produced the result, following the labels
					// below: 2 delete, 3 save, 4 lookup.
					switch (collectionNewsAction.getDoType()) {
					case 2:
						// 删除
						if (hasCollection) {
							alertView.show(R.drawable.cancel_collection,R.string.status_cancel_collection_suceess);
						}
						// 或者动状态取反
						hasCollection = !hasCollection;
						collection(hasCollection);
						break;
					case 3:
						// 新增
						if (hasCollection) {
							alertView.show(R.drawable.collection_success,R.string.status_collection_suceess);
						} else {
							alertView.show(R.drawable.network_error,R.string.status_collection_error);
						}
						collection(hasCollection);
						break;
					case 4:
						// 查询是否收藏
						collection(hasCollection);
						break;
					default:
						break;
					}
				}
			}
		});
		// 查询是否收藏
		collectionNewsAction.findById(themeId, "50005");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are reported to both analytics agents and paired with the end and
		// pause calls in `onPause`.
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Only swaps the favourite icon; the parameter shadows the field, which is not changed here.
	 */
	public void collection(boolean hasCollection) {
		if (hasCollection) {
			ibtnCollection.setBackgroundResource(R.drawable.collection_pic_select);
		} else {
			ibtnCollection.setBackgroundResource(R.drawable.collection_pic_default);
		}
	}
}
