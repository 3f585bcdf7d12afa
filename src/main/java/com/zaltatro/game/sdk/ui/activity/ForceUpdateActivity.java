/*
 * Shows a mandatory update panel that downloads and installs the new package described by the
 * ForceUpdateInfo in the intent. onCreate reads that info, sizes the panel, loads the banner,
 * registers progressListener with DownloadServiceClient and checks whether the package is already
 * on disk. Download events for this package's URL are relayed through handler to
 * onDownloadProgress and onDownloadError, which switch between the progress layout and the install
 * layout. The action button's label decides whether a click starts the download or installs the
 * file, and the back key is ignored.
 */
package com.zaltatro.game.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.kugou.nuwa.Hack;

import com.zaltatro.download.DownloadFile;
import com.zaltatro.download.IProgressListener;
import com.zaltatro.download.manager.ParamsWrapper;
import com.zaltatro.framework.base.LogUtil;
import com.zaltatro.game.sdk.base.BaseSDKWorkerFragmentActivity;
import com.zaltatro.game.sdk.core.SDKCore;
import com.zaltatro.game.sdk.core.StoragePaths;
import com.zaltatro.game.sdk.download.DownloadServiceClient;
import com.zaltatro.game.sdk.download.DownloadTableOperator;
import com.zaltatro.game.sdk.entity.DownloadInfo;
import com.zaltatro.game.sdk.entity.ForceUpdateInfo;
import com.zaltatro.game.sdk.hotfix.ClassVerifier;
import com.zaltatro.game.sdk.stat.StatReporter;
import com.zaltatro.game.sdk.utils.DownloadHelper;
import com.zaltatro.game.sdk.utils.EncodeUtils;
import com.zaltatro.game.sdk.utils.FileUtils;
import com.zaltatro.game.sdk.utils.ImageLoader;
import com.zaltatro.game.sdk.utils.AppResources;
import com.zaltatro.game.sdk.utils.SdkUtils;

/**
 * 强制更新窗口 负责显示强制更新的界面以及下载和安装操作
 * 
 */
public class ForceUpdateActivity extends BaseSDKWorkerFragmentActivity implements View.OnClickListener, ImageLoader.ImageLoadListener {
	private final String pageName = this.getClass().getSimpleName();

	// ============views==================
	private View panelLayout;
	private View installLayout;
	private TextView messageText;
	private TextView actionButton;

	private View progressLayout;
	private ImageView iconView;
	private TextView percentText;
	private TextView sizeText;
	private TextView speedText;
	private TextView nameText;
	private TextView versionText;
	private ProgressBar progressBar;

	// =============datas==================
	private ForceUpdateInfo updateInfo;

	// ==========tools======================
	private Context context;
	protected ImageLoader imageLoader;

	public ForceUpdateActivity() {
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(AppResources.ColorRes.forceUpdateBackground);
		context = this;
		setContentView(AppResources.LayoutRes.forceUpdateActivity);
		// The update info must be present in the intent: initViews, loadIcon and checkDownloaded
		// all dereference it.
		updateInfo = (ForceUpdateInfo) getIntent().getParcelableExtra("checkUpdateInfo");
		initViews();
		imageLoader = new ImageLoader();
		// Registered here and removed in onDestroy. Any download events for this URL that arrive
		// in between update the screen, including those for a download that was already running.
		DownloadServiceClient.addListener(progressListener);
		loadIcon();
		checkDownloaded();
		
	}

	private void initViews() {
		progressLayout = findViewById(AppResources.IdRes.downloadProgressLayout);
		installLayout = findViewById(AppResources.IdRes.installLayout);
		panelLayout = findViewById(AppResources.IdRes.updatePanel);
		int[] screenSize = SdkUtils.getScreenSize(this);
		int width = 0;
		int height = 0;
		height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Orientation 0 gives the panel half the screen width; any other value gives it 8/10. On a
		// 1080 px wide screen that is 540 or 864. The height always wraps its content.
		if (SDKCore.getOrientation() == 0) {
			width = screenSize[0] * 1 / 2;
		} else {
			width = screenSize[0] * 8 / 10;
		}
		
		ViewGroup.LayoutParams panelParams = panelLayout.getLayoutParams();
		panelParams.height = height;
		panelParams.width = width;
		panelLayout.setLayoutParams(panelParams);
		
		iconView = (ImageView) findViewById(AppResources.IdRes.updateBanner);
		iconView.setOnClickListener(this);
		ViewGroup.LayoutParams iconParmas = iconView.getLayoutParams();
		iconParmas.width = width - SdkUtils.dpToPx(this, 10.0F);
		// The banner keeps a 52:16 ratio and is 10dp narrower than the panel. With a 540 px panel
		// and 10dp equal to 30 px, it is 510 wide and 510*16/52 = 156 high after truncation.
		iconParmas.height = iconParmas.width * 16 / 52;
		iconView.setLayoutParams(iconParmas);
		
		messageText = (TextView) findViewById(AppResources.IdRes.updateMessageText);
		actionButton = (TextView) findViewById(AppResources.IdRes.updateActionButton);
		actionButton.setText("立即更新");
		versionText = (TextView) findViewById(AppResources.IdRes.updateTitleText);
		sizeText = (TextView) findViewById(AppResources.IdRes.downloadSizeText);
		speedText = (TextView) findViewById(AppResources.IdRes.downloadSpeedText);
		percentText = (TextView) findViewById(AppResources.IdRes.downloadPercentText);
		nameText = (TextView) findViewById(AppResources.IdRes.downloadRemainTimeText);
		progressBar = (ProgressBar) findViewById(AppResources.IdRes.downloadProgressBar);

		actionButton.setOnClickListener(this);
		messageText.setText(updateInfo.getUpdateContent() + "");
		versionText.setText(updateInfo.getBannerTitle() + "");
	}

	private void loadIcon() {
		String iconUrl = updateInfo.getBannerUrl();
		// The key includes the version code, so a new version that reuses the banner URL gets its
		// own cache entry. The key is also set as the view tag that imageLoaded uses to find
		// iconView.
		String imgKey = iconUrl + "-" + updateInfo.getVersionCode();
		String savePath = StoragePaths.imageDir + SdkUtils.getFileNameFromUrl(iconUrl);
		iconView.setTag(imgKey);
		Bitmap bitmap = imageLoader.loadImage(this, imgKey, iconUrl, savePath, this);
		// A null bitmap means the image is not ready yet, so the default banner shows until
		// imageLoaded delivers it. Stat 503 is reported by whichever of the two paths shows the
		// real image.
		if (bitmap == null) {
			iconView.setImageResource(AppResources.DrawableRes.defaultBanner);
		} else {
			iconView.setImageBitmap(bitmap);
			// 显示就报一次统计
			StatReporter.reportStat(503);
		}
		SdkUtils.fadeInView(this, iconView, 300L);
	}

	private void checkDownloaded() {
		// Download records are keyed by the hash of the package URL, the same key that onClick
		// uses both to start the download and to install.
		String filehash = EncodeUtils.getFileHash(updateInfo.getPackageAddress());
		DownloadFile file = DownloadTableOperator.getInstance().queryByKey(filehash);
		if (file != null) {
			String filePath = file.getFilePath();
			// A record whose file is gone is removed from both the table and the service cache, so
			// the next click downloads the package again.
			if (!FileUtils.fileExists(filePath)) {
				// 可能手机上删掉了文件 需要删数据
				DownloadTableOperator.getInstance().deleteByKey(filehash);
				DownloadServiceClient.removeDownloadFileFromCache(filehash);
			} else {
				// The file counts as finished only if its name lacks the .temp suffix and the
				// package manager can parse it as an archive. Otherwise the panel stays in its
				// default download state.
				if (!filePath.endsWith(".temp") && context.getPackageManager().getPackageArchiveInfo(filePath, 0) != null) {
					// 下载完成了
					progressLayout.setVisibility(View.GONE);
					installLayout.setVisibility(View.VISIBLE);
					messageText.setText("主人，你已下载安装包，安装游戏不消耗任何流量啊~~");
					actionButton.setText("安装游戏");
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		DownloadServiceClient.removeListener(progressListener);
	}

	private IProgressListener progressListener = new IProgressListener() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onProgressChanged(DownloadFile file, int state) {
			// Events for other downloads are dropped. Matching events go through handler so that
			// views are only touched on the main thread.
			if (!updateInfo.getPackageAddress().equals(file.getResUrl())) {
				return;
			}
			Message msg = handler.obtainMessage();
			msg.what = MSG_PROGRESS_CHANGED;
			msg.obj = file;
			msg.arg1 = state;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(DownloadFile file, int errorType) {
			if (!updateInfo.getPackageAddress().equals(file.getResUrl())) {
				return;
			}
			Message msg = handler.obtainMessage();
			msg.what = MSG_ERROR;
			msg.obj = file;
			msg.arg1 = errorType;
			handler.sendMessage(msg);
		}
	};

	private final static int MSG_PROGRESS_CHANGED = 1;
	private final static int MSG_ERROR = 2;

	private Handler handler = new Handler() {
		{
			if (ClassVerifier.PREVENT_VERIFY) {
				System.out.println(Hack.class);
			}
		}

		public void handleMessage(android.os.Message msg) {
			// Messages whose obj is not a DownloadFile are ignored before the switch.
			if (msg.obj != null && msg.obj instanceof DownloadFile) {
				DownloadFile file = (DownloadFile) msg.obj;
				switch (msg.what) {
				case MSG_PROGRESS_CHANGED:
					int state = msg.arg1;
					onDownloadProgress(file, state);
					break;
				case MSG_ERROR:
					int errorType = msg.arg1;
					onDownloadError(file, errorType);
					break;
				}
			}
		};
	};

	private void onDownloadProgress(DownloadFile file, int state) {
		try {
			LogUtil.d(pageName, "onProgressChanged()--->" + state);
			if (file != null) {
				// State 3 refreshes the size, remaining time, percent, speed and progress bar. The
				// waiting-queue check comes before the 4 and 5 branches, so a queued file is
				// skipped whatever its state. State 5 switches to the install layout and starts
				// installation immediately.
				if (state == 3) {
					// 下载中 则显示进度
					progressLayout.setVisibility(View.VISIBLE);
					installLayout.setVisibility(View.GONE);
					sizeText.setText(SdkUtils.formatFileSize(file.getHaveRead()) + "/" + SdkUtils.formatFileSize(file.getFileSize()));
					// An empty result, which comes from zero speed, keeps the previous
					// remaining-time text.
					if (!TextUtils.isEmpty(formatRemainTime(file))) {
						nameText.setText("-" + formatRemainTime(file));
					}
					percentText.setText(DownloadHelper.getProgressPercent(file) + "%");
					speedText.setText(file.getStatis().getCurrentSpeed() + "KB/S");
					progressBar.setProgress(DownloadHelper.getProgressPercent(file));
				} else if (DownloadServiceClient.isInWaitingQueue(file.getKey())) {
					// 在等待队列中 不处理
				} else if (state == 4) {
					// 状态为4时 不处理

				} else if (state == 5) {
					// 下载完成了
					progressLayout.setVisibility(View.GONE);
					installLayout.setVisibility(View.VISIBLE);
					actionButton.setText("安装游戏");
					messageText.setText("主人，你已下载安装包，安装游戏不消耗任何流量啊~~");
					SdkUtils.installDownloadedApk(this, file.getKey());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Divides the remaining KB by the speed in KB per second, as shown in the speed label, and
	 * converts the result to milliseconds. Example: 10,485,760 bytes total with 5,242,880 read
	 * leaves 5120 KB; at 256 that gives 20 s, or 20000 ms. Integer division truncates, and zero
	 * speed returns an empty string instead of dividing.
	 */
	private String formatRemainTime(DownloadFile file) {
		int speed = file.getStatis().getCurrentSpeed();
		long leftsize = (file.getFileSize() - file.getHaveRead()) / 1024L;
		if (speed == 0) {
			return "";
		}
		long time = leftsize / speed;
		return SdkUtils.formatDuration(Long.valueOf(time * 1000L));
	}

	private void onDownloadError(DownloadFile file, int errorType) {
		LogUtil.d(pageName, "onError()--->" + errorType);
		if (file != null) {
			file.getKey();
			// Hides the progress layout and shows the install layout again, as the default state
			// does.
			progressLayout.setVisibility(View.GONE);
			installLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == actionButton) {
			if (updateInfo != null) {
				// 立即更新
				if (!"安装游戏".equals(actionButton.getText())) {
					String resUrl = updateInfo.getPackageAddress();
					String key = EncodeUtils.getFileHash(resUrl);
					DownloadInfo appInfo = new DownloadInfo();
					appInfo.setKey(key);
					appInfo.setFileSize(updateInfo.getFileSize());
					appInfo.setDownloadUrl(updateInfo.getPackageAddress());
					appInfo.setAppName(updateInfo.getAppName());
					appInfo.setPackageName(updateInfo.getPackageName());
					appInfo.setVersionCode(updateInfo.getVersionCode());
					// The DownloadInfo uses the URL-hash key, so the progress events,
					// checkDownloaded and the install step all refer to the same record.
					ParamsWrapper params = DownloadHelper.buildParams(appInfo);
					DownloadHelper.startDownload(params,null);
				} else {
					// 安装游戏
					SdkUtils.installDownloadedApk(this, EncodeUtils.getFileHash(updateInfo.getPackageAddress()));
				}
			}
		} else if (v == iconView) {
			// 广告访问链接
			String linkUrl = updateInfo.getLinkUrl();
			if (!TextUtils.isEmpty(linkUrl)) {
				// The parameters are appended with '&', so they only form a valid query if linkUrl
				// already has one. The same generated uuid is sent as both uuid and uid.
				String url = linkUrl + "&uuid=" + SdkUtils.getOrCreateUuid(this) + "&uid=" + SdkUtils.getOrCreateUuid(this);
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
				StatReporter.reportStat(502);
			}
		}
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String key) {
		// Looks the view up by tag, so a bitmap whose key no longer matches any view's tag is
		// ignored.
		View view = getWindow().getDecorView().findViewWithTag(key);
		if (view != null && view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			if (bitmap != null) {
				iv.setImageBitmap(bitmap);
				SdkUtils.fadeInView(this, view, 300L);
				// 显示就报一次统计
				StatReporter.reportStat(503);
			}
		}
	}

	/**
	 * Left empty so the back key cannot leave the mandatory update screen.
	 */
	@Override
	public void onBackPressed() {
		// 强制更新页面不响应返回键
	}
}
