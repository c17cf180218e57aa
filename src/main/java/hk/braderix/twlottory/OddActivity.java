/*
 * Shows the server's odds page in a WebView with JavaScript on and a JsBridge exposed as "ajs".
 * The URL is built from the configured host, with the device id from the database as the aid
 * parameter, and the menu item loads that same URL again. The WebViewClient keeps a progress
 * dialog open while a page loads, replaces failed loads with a bundled error page while recording
 * the last real URL in lastUrl, and hands links to other hosts to an outside app.
 */
package hk.braderix.twlottory;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import hk.braderix.m6.utils.DBStoreUtils;
import hk.braderix.m6.utils.AppLogger;

import helpers.DialogHelper;
import common.ServerConfig;

import org.apache.commons.lang3.StringUtils;

import bridge.JsBridge;

public class OddActivity extends BaseActivity {
	private Toolbar toolbar;
	private WebView webView;
	private ProgressDialog progressDialog;
	private String lastUrl;
	
	private String host;	
	private String aid;
	
	/**
	 * Picks the default zoom in onCreate: "XLS" gives CLOSE, while "LS" or any other value gives
	 * MEDIUM.
	 */
	private String zoomLevel = "LS";
	
	private void loadUrlLogged(String url) {
		String currentUrl = webView.getUrl();
		String originalUrl = webView.getOriginalUrl();
		
		AppLogger.logDebug("go2url currentUrl " + currentUrl);
		AppLogger.logDebug("go2url originalUrl " + originalUrl);
		webView.loadUrl(url);
	}	
	
	/**
	 * The aid parameter is added only when the device id is non-empty; otherwise the page loads
	 * with no query string.
	 */
	private void loadOddPage() {
		String extraUrl = "http://" + host + "/hkm6/danpai/lotto_odd.jsp";
		
		if(!StringUtils.isEmpty(aid)) {
			extraUrl += ("?aid=" + aid);
		}
		
		AppLogger.logDebug("extra url " + extraUrl);
		loadUrlLogged(extraUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_odd);

		initBannerAd();
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.baseline_arrow_back_24));		
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});		
		
		webView = (WebView) findViewById(R.id.webView1);

		host = ServerConfig.getHost(getApplicationContext());
		aid = DBStoreUtils.instance.getDevId(getApplicationContext());
		
		JsBridge bridge = new JsBridge(this);
		webView.addJavascriptInterface(bridge, "ajs");

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		
		if("LS".equals(zoomLevel)) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		else if("XLS".equals(zoomLevel)) {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		}
		else {
			webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		}
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AppLogger.logDebug("onPageFinished " + url);
				
				// Finishing the bundled error page does not overwrite lastUrl, so it keeps the
				// last real page.
				if(url != null && url.indexOf("newspaper_error.html") == -1) {
					lastUrl = url;
				}
				
				try {
					if(progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
				catch(Exception e) {
					
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				if(url != null && url.indexOf("newspaper_error.html") == -1) {
					// A second start before the page finishes (a redirect) replaces the dialog, so the earlier one goes.
					if(progressDialog != null) {
						progressDialog.dismiss();
					}
					progressDialog = DialogHelper.showProgressDialog(OddActivity.this, getString(R.string.height_low_window_remark_label), true);
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							webView.stopLoading();
						}
					});
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				
				// The WebView's original URL is recorded rather than failingUrl, and the bundled
				// error page is then loaded in its place.
				String errorUrl = webView.getOriginalUrl();
				
				AppLogger.logDebug("temp error " + errorUrl);
				
				if(errorUrl != null && errorUrl.indexOf("newspaper_error.html") == -1) {
					lastUrl = errorUrl;
				}

				view.loadUrl("file:///android_asset/www/newspaper_error.html");
				try {
					if(progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
				catch(Exception e) {
					
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages off the server's host open in the browser, out of reach of the "ajs" bridge.
				if(!host.equals(Uri.parse(url).getAuthority())) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// The host test is an exact match on the URL's authority, so the same host with a
				// different port or with user info counts as another host. Same-host links are
				// loaded here, and returning true skips the default handling.
				view.loadUrl(url);
				return true;
			}
		});		

		loadOddPage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_odd, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
		// Loads the page built from host and aid again, not lastUrl.
		case R.id.mnu_back_30:
			
			loadOddPage();
			
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
