package b.m.b.m;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 106：详情页取消，回到列表；104：下载完成，打开安装
 */
public class OfferListViewHandler extends Handler {

	private Activity activity;
	private OfferListView offerListView;

	public OfferListViewHandler(Activity activity, OfferListView offerListView) {
		this.activity = activity;
		this.offerListView = offerListView;
	}

	/**
	 * Runs on the looper of the thread that built the handler.
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 106) {
			offerListView.showList();
		} else if (msg.what == 104) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The message bundle must carry the absolute apk path under "fileName".
			intent.setDataAndType(Uri.fromFile(new File(msg.getData().getString("fileName"))), "application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
		super.handleMessage(msg);
	}
}
