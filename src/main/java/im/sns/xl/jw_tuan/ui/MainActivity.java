/*
 * Hosts the bottom tabs and two home sub-pages in one content area, and records the device's
 * position on the current user at start. Every tab click goes through show. show maps the home tab
 * to the last chosen sub-page, updates the sub-tab bar and the selected tabs, and swaps in that
 * page's fragment. newFragment creates a fragment on a page's first visit, and fragments caches it
 * by page id, so returning to a page reuses the same instance. locate runs once from onCreate, and
 * onLocationChanged writes the fix into Global's user, whether it is a cached fix or a fresh one.
 */
package im.sns.xl.jw_tuan.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;
import android.view.View;

import im.sns.xl.jw_tuan.R;
import im.sns.xl.jw_tuan.app.Global;
import im.sns.xl.jw_tuan.fragment.Child_classifyFragment;
import im.sns.xl.jw_tuan.fragment.Child_intelligentFragment;
import im.sns.xl.jw_tuan.fragment.MegaGameFragment;
import im.sns.xl.jw_tuan.fragment.TrendCenterFragment;
import im.sns.xl.jw_tuan.fragment.UserCenterFragment;
import im.sns.xl.jw_tuan.model.User;

import java.io.IOException;
import java.util.List;

/**
 * 首页：底部四个标签（首页、大赛、圈子、我的）切换各自的 Fragment，首页又分分类与达人两页
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener, LocationListener {

	/**
	 * The four bottom tabs followed by the two home sub-tabs; each id here gets this activity as
	 * click listener and has its selected state set in show.
	 */
	private static final int[] TABS = {R.id.tab_home, R.id.tab_megagame, R.id.tab_circle, R.id.tab_me,
			R.id.tab_classify, R.id.tab_intelligent};

	private final SparseArray<Fragment> fragments = new SparseArray<Fragment>();
	/**
	 * Starts on the classify page and remembers the last home sub-page across tab switches.
	 */
	private int homePage = R.id.tab_classify;
	private Geocoder geocoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		show(R.id.tab_home);
		geocoder = new Geocoder(this);
		locate();
	}

	/**
	 * Keeps the device's position on the current user: the last known fix of an enabled provider,
	 * else the next fix. Location counts as allowed as the SDK's LocationHandler counts it.
	 */
	void locate() {
		// A missing fine-location grant stops here only on M or later with a target of M or later,
		// and no permission request is made; older devices or targets carry on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// true limits the list to enabled providers; with none enabled no position is recorded.
		List<String> providers = manager.getProviders(true);
		for (String provider : providers) {
			Location fix = manager.getLastKnownLocation(provider);
			// The first provider with any cached fix wins, however old that fix is.
			if (fix != null) {
				onLocationChanged(fix);
				return;
			}
		}
		for (String provider : providers) {
			// Asks each enabled provider for one fix; the null looper delivers on this thread's
			// looper, the main one here.
			manager.requestSingleUpdate(provider, this, null);
		}
	}

	/** Saves the fix's longitude, latitude and, when the geocoder names it, the place. */
	@Override
	public void onLocationChanged(Location fix) {
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(this);
		User user = Global.getCurrentUser();
		user.setLongitude(String.valueOf(fix.getLongitude()));
		user.setLatitude(String.valueOf(fix.getLatitude()));
		try {
			// At most one address is asked for, and its first line becomes the place name;
			// getFromLocation throws IOException when no geocoding service or network is
			// available.
			List<Address> places = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (places != null && !places.isEmpty()) {
				user.setLocation(places.get(0).getAddressLine(0));
			}
		} catch (IOException e) {
			// No place name: the position is kept without one.
		}
		// Called even without a place name, so the coordinates are still kept.
		Global.setCurrentUserlocal(user);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onClick(View v) {
		show(v.getId());
	}

	/** Shows a tab; the home tab shows the home page last chosen. */
	void show(int tab) {
		if (tab == R.id.tab_classify || tab == R.id.tab_intelligent) {
			// Only sub-tab clicks change the remembered page; tab_home itself does not.
			homePage = tab;
		}
		boolean home = tab == R.id.tab_home || tab == R.id.tab_classify || tab == R.id.tab_intelligent;
		// After tab_intelligent and then tab_me, tab_home shows the intelligent page again, with
		// tab_home and tab_intelligent both selected.
		int page = home ? homePage : tab;
		findViewById(R.id.home_tabs).setVisibility(home ? View.VISIBLE : View.GONE);
		for (int id : TABS) {
			findViewById(id).setSelected(id == page || (home && id == R.id.tab_home));
		}
		Fragment fragment = fragments.get(page);
		if (fragment == null) {
			fragment = newFragment(page);
			fragments.put(page, fragment);
		}
		// replace removes the fragment shown before, and commitAllowingStateLoss does not throw
		// when a click arrives after the state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commitAllowingStateLoss();
	}

	/** The fragment of each page. */
	Fragment newFragment(int page) {
		switch (page) {
			case R.id.tab_classify:
				return new Child_classifyFragment();

			case R.id.tab_intelligent:
				return new Child_intelligentFragment();

			case R.id.tab_megagame:
				return new MegaGameFragment();

			case R.id.tab_circle:
				return new TrendCenterFragment();

			default:
				// Reached only by tab_me, since show maps tab_home to a sub-page before calling
				// this.
				return new UserCenterFragment();
		}
	}
}
