/*
 * Shows a broadcast program schedule and plays its stream through the application-wide player from
 * UIMainApplication. onActivityCreated reads an optional liveId, and init then wires the
 * AudioPlayerHelper, the list adapter and a DtAction whose result fills the schedule, station
 * title and stream url and prepares the player. The play button stays disabled until that url
 * arrives, and each click prepares again and toggles start and pause. Between onResume and onPause
 * a connectivity receiver and a ten-second clock loop run, and the receiver posts to handler to
 * pause or rebuild playback. onStop pauses and releases the player.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;

import net.dravator.d0400.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.help.AudioPlayerHelper;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.DtAction;
import net.dravator.temp.adapter.DtAdapter;
import net.dravator.temp.bean.DtEntity;
import net.dravator.temp.bean.DtItemEntity;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.network.NetWork;

@SuppressLint("HandlerLeak")
public class DtFragment extends BaseFragment implements View.OnClickListener {

	
	private DtAdapter dtAdapter;
	private ListView listView;
	private TextView tvCurrDate, tvProgramName, tvPlayerTime;
	/**
	 * Gates the clock loop in timeHandler. It is set true in onResume and false in onPause, after
	 * which the next pending message stops rescheduling.
	 */
	private boolean isRefreshTime = false;
	private ImageButton ibtnPlayer;
	private SeekBar videoSeekbar;
	private AudioPlayerHelper audioPlayerHelper;
	/**
	 * Null selects the default schedule through execute(true). A value from the arguments bundle
	 * selects getDtLiveProgram instead.
	 */
	private String liveId = null;
	private TextView tvDtName;
	private DTReceiver myReceiver;
	/**
	 * Null until onPostExecute stores the stream url. onClick and the receiver skip preparing
	 * while it is empty.
	 */
	private String url;
	private LinearLayout llAudioLoadLayout;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dt_layout, null);
		listView = (ListView) view.findViewById(R.id.listView);
		llAudioLoadLayout = (LinearLayout) view.findViewById(R.id.llAudioLoadLayout);
		listView.setDivider(null);
		tvPlayerTime = (TextView) view.findViewById(R.id.tvPlayerTime);
		tvProgramName = (TextView) view.findViewById(R.id.tvProgramName);
		tvCurrDate = (TextView) view.findViewById(R.id.tvCurrDate);
		tvCurrDate.setText("今天 " + SimpleDate.getCurrentMonthDay());
		tvDtName = (TextView) view.findViewById(R.id.tvDtName);
		ibtnPlayer = (ImageButton) view.findViewById(R.id.ibtnPlayer);
		ibtnPlayer.setOnClickListener(this);
		// Enabled only in onPostExecute, so offline or before the first result the button ignores
		// clicks.
		ibtnPlayer.setEnabled(false);
		videoSeekbar = (SeekBar) view.findViewById(R.id.videoSeekbar);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		Bundle bundle = getArguments();
		if (bundle != null) {
			liveId = bundle.getString("liveId");
		}
		init();
	}
	
	@Override
	public void onResume() {
		super.onResume();

		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		myReceiver = new DTReceiver();
		// Registered here and unregistered in onPause, so a receiver exists only while the
		// fragment is resumed. Each resume makes a new one with lastNetStatus reset.
		getActivity().registerReceiver(myReceiver, filter);
		
		Log.e("---", "+++++++++++++++resume");
		isRefreshTime = true;
		// Message 0 runs at once and then reschedules itself every 10000 ms while isRefreshTime
		// stays true.
		timeHandler.sendEmptyMessage(0);
		
		// init runs from onActivityCreated, which comes before onResume, so the helper already
		// exists here.
		audioPlayerHelper.onResume();
	}
	
	
	//设置时间的handler对象
	Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (isRefreshTime) {
				String time = SimpleDate.getCurrentHourMinute();
				tvPlayerTime.setText(time);
				sendEmptyMessageDelayed(0, 10000);
			}
		}
	};
	
	
	public void init() {
		audioPlayerHelper = new AudioPlayerHelper(getActivity());
		// OpenUrl blocks clicks and shows the loading layout while the stream opens, and player
		// unblocks and hides it. This uses setClickable, which is separate from the setEnabled
		// gate on the same button.
		audioPlayerHelper.setPlayeringCallBack(
				new  AudioPlayerHelper.IPlayeringCallBack() {
					
					@Override
					public void player() {
						ibtnPlayer.setClickable(true);
						llAudioLoadLayout.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void OpenUrl() {
						ibtnPlayer.setClickable(false);
						llAudioLoadLayout.setVisibility(View.VISIBLE);
					}
				});
		audioPlayerHelper.setVideoSeekBar(videoSeekbar);
		
		// Binds the startTime, endTime and title of each DtItemEntity to the first three view ids
		// of the row layout.
		dtAdapter = new DtAdapter(getActivity(), R.layout.dt_program_item_layout,
				new int[] {R.id.tvStartTime, R.id.tvEndTime, R.id.tvtvProgramName, R.id.llDtItemLayout}, DtItemEntity.class,
				new String[] { "startTime", "endTime", "title" });
		listView.setAdapter(dtAdapter);
		final DtAction dtAction = new DtAction(getActivity());
		dtAction.setUpdateProgram(new  DtAction.IUpdateProgram() {

			@Override
			public void update(String program) {
				tvProgramName.setText(program);
				List<DtItemEntity> arrayList = dtAction.getArrayList();
				if (arrayList != null && arrayList.size() > 0) {
					dtAdapter.clear();
					dtAdapter.addAll(arrayList, true);
				}
			}
			
		});
		dtAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {

				// getData is cast to DtEntity. Its first bill item names the current program, its
				// title names the station, and its url enables the button even if preparing then
				// fails.
				Object object = dtAction.getData();
				if (object != null) {
					DtEntity dtEntity = (DtEntity) object;
					if (dtEntity != null) {
						List<DtItemEntity> arrayList = dtEntity.getBill();
						if (arrayList != null && arrayList.size() > 0) {
							dtAdapter.addAll(arrayList, true);
							tvProgramName.setText(arrayList.get(0).getTitle());
						}
						tvDtName.setText(dtEntity.getTitle());
						
						url = dtEntity.getUrl();
						ibtnPlayer.setEnabled(true);
						try {
							UIMainApplication.getPlayer().setDataSource(url);
							UIMainApplication.getPlayer().prepare();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							// A stream that cannot be opened leaves no prepared player; the play
							// click tries again on a fresh one.
							UIMainApplication.releasePlayer();
						}
						
					}
				}
			}
		});
		
		if (NetWork.getNetworkStatus()) {
			if (liveId == null) {
				// Offline, no request is made and url stays null, which keeps the play button
				// disabled.
				dtAction.execute(true);
			} else {
				dtAction.getDtLiveProgram(liveId);
			}
		} else {
			Toast.makeText(getActivity(), "您的网络有问题", Toast.LENGTH_SHORT).show();
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		isRefreshTime = false;

		audioPlayerHelper.onPause();
		
		getActivity().unregisterReceiver(myReceiver);
		Log.e("---", "+++++++++++++++pause");
		// Shows the play icon again when the fragment leaves the foreground.
		ibtnPlayer.setBackgroundResource(R.xml.dt_player_click);
		
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Stopping releases the shared player; a later click or network change prepares the fresh
		// one getPlayer() returns.
		playerStop();
		Log.e("---", "+++++++++++++++stop");
	}
	
	/**
	 * 暂停播放并释放播放器
	 */
	public void playerStop() {
		// pause can throw IllegalStateException when the player has nothing prepared. It is
		// swallowed so that the release below still runs.
		audioPlayerHelper.onPause();
		try {
			UIMainApplication.getPlayer().pause();
		} catch (IllegalStateException e) {
		}
		UIMainApplication.releasePlayer();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtnPlayer:
			
			// Offline clicks are refused only while nothing plays, so a playing stream can still
			// be paused without a network.
			if (!NetWork.getNetworkStatus() && !UIMainApplication.getPlayer().isPlaying()) {
				Toast.makeText(getActivity(), "您的网络有问题", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Each click sets the source and prepares again. IllegalArgument, Security and
			// IllegalState exceptions are only logged and the click still reaches the toggle
			// below, while IOException releases the player, warns and ends the click.
			if (!TextUtils.isEmpty(url)) {
				try {
					UIMainApplication.getPlayer().setDataSource(url);
					UIMainApplication.getPlayer().prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					UIMainApplication.releasePlayer();
					Toast.makeText(getActivity(), "您的网络有问题", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			
			// The icon follows the new state: dt_pause_click while playing, dt_player_click while
			// paused.
			if (!UIMainApplication.getPlayer().isPlaying()) {
				UIMainApplication.getPlayer().start();
				ibtnPlayer.setBackgroundResource(R.xml.dt_pause_click);
			} else {
				UIMainApplication.getPlayer().pause();
				ibtnPlayer.setBackgroundResource(R.xml.dt_player_click);
			}
			break;
		default:
			break;
		}
	}
	
	public boolean onkeyDown(int keyCode, KeyEvent event) {
		return audioPlayerHelper.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 网络状态改变广播类
	 */
	private class DTReceiver extends BroadcastReceiver {
		
		/**
		 * Starts true, so the sticky broadcast delivered on registration while online is ignored.
		 * A rebuild needs an offline broadcast first.
		 */
		boolean lastNetStatus = true;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Offline sends message 0, which pauses playback. Coming back online with a known url
			// sends message 1, which rebuilds the player. Staying online, as the sticky broadcast
			// on each resume reports, does nothing.
			boolean isCurrNetConn = NetWork.getNetworkStatus();
			if (!isCurrNetConn) {
				handler.sendEmptyMessage(0);
			} else if (!lastNetStatus && !TextUtils.isEmpty(url)) {
				handler.sendEmptyMessage(1);
			}
			lastNetStatus = isCurrNetConn;
			Log.e("!!!", "netWork Change!!!!!!!!!!!!!!!!!!!!!!!!");
		}
	}
	
	
	/**
	 * Overrides dispatchMessage, so both message codes posted by DTReceiver are handled here.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {

			if (0 == msg.what) {
				// Pauses only a playing player, and shows the play icon either way.
				if (UIMainApplication.getPlayer().isPlaying())
					UIMainApplication.getPlayer().pause();
				ibtnPlayer.setBackgroundResource(R.xml.dt_player_click);
			} else if (1 == msg.what) {
				try {
					// Releases first so that getPlayer hands back a fresh player for the new
					// source.
					UIMainApplication.releasePlayer();
					UIMainApplication.getPlayer().setDataSource(url);
					UIMainApplication.getPlayer().prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					UIMainApplication.releasePlayer();
					// Returns before the toggle, so the icon keeps showing play.
					return;
				}
				
				Log.e("!!!", "netWork Change!!" + url);
				// A freshly prepared player is not yet playing, so this branch normally starts
				// playback.
				if (!UIMainApplication.getPlayer().isPlaying()) {
					UIMainApplication.getPlayer().start();
					ibtnPlayer.setBackgroundResource(R.xml.dt_pause_click);
				} else {
					UIMainApplication.getPlayer().pause();
					ibtnPlayer.setBackgroundResource(R.xml.dt_player_click);
				}
			}
		}
	};
	
}
