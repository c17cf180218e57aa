/*
 * Loads the server's lotto_calendar.jsp page into a WebView under a toolbar with a back arrow and
 * a refresh menu item. onCreate reads the server host and device id, exposes a JsBridge to page
 * scripts as "ajs", installs a WebViewClient and only then loads the start page. Refresh rebuilds
 * and reloads that same start URL. The client shares two fields with the class: progressDialog,
 * opened on each page start and cleared on finish or error, and lastUrl, the latest page that was
 * not the bundled error page.
 */
package hk.braderix.twlottory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import hk.braderix.m6.utils.AppLogger;
import hk.braderix.m6.utils.DBStoreUtils;

import helpers.DialogHelper;
import common.ServerConfig;

import org.apache.commons.lang3.StringUtils;

import bridge.JsBridge;

public class CalendarActivity extends BaseActivity {

	private WebView webView;
	private ProgressDialog progressDialog;
	
	/**
	 * Last real page reached. It is written by onPageFinished and onReceivedError, which both skip
	 * the bundled error page so that page never replaces the one that failed.
	 */
	private String lastUrl;
	private String host;
	private String aid;
	private String zoomLevel="LS";
	
	private Toolbar toolbar;
	
	/**
	 * Loads url in the WebView. The current and original URLs are read here only for the debug
	 * log.
	 */
	private void openUrl(String url) {
		String currentUrl = webView.getUrl();
		String originalUrl = webView.getOriginalUrl();

		AppLogger.logDebug("go2url currentUrl " + currentUrl);
		AppLogger.logDebug("go2url originalUrl " + originalUrl);
		
		webView.loadUrl(url);
	}
	
	private void loadCalendarPage() {
		String extraUrl = "http://"+host+"/hkm6/danpai/lotto_calendar.jsp";
		if (!StringUtils.isEmpty(aid)) {
			extraUrl += ("?aid="+aid);
		}
		
		AppLogger.logDebug("extra url " + extraUrl);

		openUrl(extraUrl);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		

        initBannerAd();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
		
        toolbar.setNavigationIcon(getResources().getDrawable(
                R.drawable.ic_menu_arrow_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                onBackPressed();
            }
        });
		
        
		
		webView = (WebView) findViewById(R.id.webview);

		// Read before the client is installed, because shouldOverrideUrlLoading compares every
		// link against host.
		host = ServerConfig.getHost(getApplicationContext());
		aid = DBStoreUtils.instance.getDevId(getApplicationContext());
		
		JsBridge jsbridge = new JsBridge(this);
        webView.addJavascriptInterface( jsbridge , "ajs" );

        webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
        
        if("LS".equals(zoomLevel)){
        	webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        } else if("XLS".equals(zoomLevel)){
        	webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        } else {
        	webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        }
        
        // Installed before the first load below, so the start page also gets the loading dialog
        // and the error handling.
        webView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				AppLogger.logDebug("onPageFinished " + url);

				if(url!=null&&url.indexOf("newspaper_error.html")==-1){
					lastUrl = url;
				}

				try {
					if(progressDialog!=null){
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch(Exception e){
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// The error page is skipped, so loading it after a failure opens no new dialog.
				if(url!=null&&url.indexOf("newspaper_error.html")==-1){
					// A second start before the page finishes (a redirect) replaces the dialog, so the earlier one goes.
					if(progressDialog!=null){
						progressDialog.dismiss();
					}
					progressDialog = DialogHelper.showProgressDialog(CalendarActivity.this, 
							CalendarActivity.this.getString(
									R.string.msg_loading), true);
					// Cancelling the dialog stops the load in progress.
					progressDialog.setOnCancelListener(
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									webView.stopLoading();
								}
							});
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl){
				// Takes the WebView's original URL, not failingUrl, as the page to remember.
				String errorUrl = webView.getOriginalUrl();
				AppLogger.logDebug("temp error " + errorUrl);

				if(errorUrl!=null&&errorUrl.indexOf("newspaper_error.html")==-1){
					lastUrl = errorUrl;
				}

				// Swaps in the bundled error page. Its start opens no dialog, and its finish
				// leaves lastUrl unchanged.
				view.loadUrl("file:///android_asset/www/newspaper_error.html");
				try {
					if(progressDialog!=null){
						progressDialog.dismiss();
						progressDialog = null;
					}
				} catch(Exception e){
				}
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pages off the server's host open in the browser, out of reach of the "ajs" bridge.
				if(!host.equals(Uri.parse(url).getAuthority())) {
					// Reached on any mismatch of the authority, which is compared as an exact
					// string and includes any port. With host h, a link to h:8080, or a URL with
					// no authority at all, goes to the browser.
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}
				// Loads the link in this WebView and returns true, so the original navigation is
				// dropped in favour of this load.
				view.loadUrl(url);
				return true;
			}
        });
	        
		loadCalendarPage();
	}

	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_draw, menu);
        return true;
    }
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		// Refresh reloads the start page, not whichever page is currently shown.
		if(itemId == R.id.action_refresh){
			loadCalendarPage();
		}
		return super.onOptionsItemSelected(item);
	}
}
