/*
 * Callbacks for starting each scanner variant, audio, sharing and opening the drawer.
 */
package com.lorbenor.master.backend;

public interface HomeFragmentInterface {
	void onStartScanner();
	void onStartScannerAr();
	void onStartScannerBarcode();
	void onOpenDrawer();
	void onStartAudio();
	void onShare();
}
