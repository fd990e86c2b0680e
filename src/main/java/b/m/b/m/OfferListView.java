package b.m.b.m;

import android.app.Activity;
import android.framework.singleinstance.BaseLinearLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * offer列表界面，点击一项在原处显示其详情
 */
public class OfferListView extends BaseLinearLayout {

	private Activity activity;
	private ListView listView;
	private OfferListViewHandler offerListViewHandler;

	public OfferListView(Activity activity) {
		super(activity, null);
		this.activity = activity;
		// Runs on every wall open, before the list is built.
		ConsoleUtil.appOfferOpenActive(activity);
		// Must come before getOfferAdList below.
		MaliConfig.init(activity);
		final List<OfferAd> offerAds = MaliConfig.getOfferAdList();
		offerListViewHandler = new OfferListViewHandler(activity, this);

		listView = new ListView(activity);
		listView.setAdapter(new OfferListAdapter(activity, offerAds, offerListViewHandler));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A new detail view on every click. The list view is kept and put back by
				// showList.
				showView(new OfferDetailView(OfferListView.this.activity, offerListViewHandler, offerAds.get(position)));
			}
		});
		showList();
	}

	public void showList() {
		showView(listView);
	}

	private void showView(View view) {
		// The layout holds one child at a time: the list or a detail.
		removeAllViews();
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}
}
