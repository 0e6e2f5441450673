/*
 * Shows bundled HTML help from the app's assets in a WebView. check in onCreate records the
 * locale's display name, and LoadData picks the Spanish page when that name matches the Spanish
 * (Spain) display name, otherwise the default page, and reloads it on every resume. The Back key
 * steps through the WebView history before leaving the screen, and HelpClient opens non-file links
 * in external apps and takes the window title from each loaded page.
 */
package com.cymero.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class HelpPage
extends Activity {

	WebView webView;
	public static final String DEFAULT_PAGE       = "help.html";
	private static final String SPANISH_PAGE      = "help_es.html";
	private static final String BASE_URL          = "file:///android_asset/html/";
	private  String locale                        = null;

	
	@Override
	protected void onCreate(Bundle icicle) {
	 super.onCreate(icicle);
	
	 setContentView(R.layout.help_page);
	 webView = (WebView)findViewById(R.id.help_contents);
	 
	 webView.setWebViewClient(new HelpClient());	 
	
	/*------ Check the phone Language ---------*/
	  check();
	 
	}
	@Override
	protected void onResume() {
		
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		LoadData();
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back goes to the previous help page while there is one; only then does it close the
	        // activity.
	        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
	            webView.goBack();
	            return true;
	        } else {
	            return super.onKeyDown(keyCode, event);
	        }
	}
	
	/*--------------------------------------------------------*
	 * Method:check													
	 * Description: Check for the language						
	 * Parameter : None
	 * return : None
	 *---------------------------------------------------------*/	
	
	private void check(){
		// getDisplayName is shown in the device's current language, so this text is what LoadData
		// compares against.
		locale = getResources().getConfiguration().locale.getDisplayName();
		Log.d("Mesg", locale);
	}
	
	/*--------------------------------------------------------*
	 * Method:LoadData												
	 * Description: Load the data based upon the language.						
	 * Parameter : None
	 * return : None
	 *---------------------------------------------------------*/	
	
	
	private void LoadData(){
		/*---------- Check for Spanish ------*/
		if(locale.equalsIgnoreCase("espa\u00f1ol (Espa\u00f1a)")){
			webView.loadUrl(BASE_URL+SPANISH_PAGE);
		}
		/*---------- check the English --------*/
		else
			webView.loadUrl(BASE_URL+DEFAULT_PAGE); 
	}
	
	

	private final class HelpClient extends WebViewClient
	  {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {
	      // Non-file URLs should start up external activities.
	      boolean result = false;
	      // Links that do not start with "file" go to an ACTION_VIEW activity, and returning true
	      // keeps the WebView from loading them; asset pages load inside.
	      if (!url.startsWith("file"))
	      {
	        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	        result = true;
	      }
	      return result;
	    }

	    @Override
	    public void onPageFinished(WebView view, String url)
	    {
	      // The window title follows the title of each page that finishes loading.
	      HelpPage.this.setTitle(view.getTitle());
	    }
	  }
	
	
	
	
}
