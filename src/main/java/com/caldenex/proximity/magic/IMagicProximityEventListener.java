/*
 * Callback the manager registers with its proximity layer each time monitoring starts.
 */
package com.caldenex.proximity.magic;

import java.util.List;

public interface IMagicProximityEventListener {
	void onUpdatePOIs(List<CAMagicPOI> list);
	void onError(Throwable e);
}
