/*
 * Shows the terms page from a fixed address in a WebView, with a managed progress dialog until the
 * page finishes. onCreate shows the dialog through showDialog, which gets it from onCreateDialog.
 * onResume starts the load, and HelpClient dismisses the dialog in onPageFinished. Links other
 * than file URLs open in an outside app, and the back key steps through the WebView history first.
 */
package com.cymero.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TermsAndConditions extends Activity {
		
	private ProgressDialog pd = null;
	private static final String TermConditions = "http://www.terms-host.example/termcondition.aspx";
	private static final int DIALOG2_KEY = 1;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.terms_and_conditions);
		pd=new ProgressDialog(this);
		pd.setCancelable(false);
		webView = (WebView) findViewById(R.id.terms_and_conditions_webview);
		webView.setWebViewClient(new HelpClient());
		webView.getSettings().setBuiltInZoomControls(true);
		// showDialog asks onCreateDialog for this id, which hands back the pd prepared above.
		showDialog(DIALOG2_KEY);
		
	}
	
	
	@Override
	protected void onResume() {
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);
		// The page is loaded on every resume, not only the first, so each return to this screen
		// reloads it.
		LoadData();
		super.onResume();
	}
	
	private void LoadData() {
		webView.loadUrl(TermConditions);
	}
	
	
	private final class HelpClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            setTitle(view.getTitle());
           	// Each finished load dismisses the managed dialog opened in onCreate.
           	dismissDialog(DIALOG2_KEY);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only file URLs stay inside the WebView. Every other link is handed to whatever app
            // handles ACTION_VIEW for it, and this view does not load it.
            if(url.startsWith("file")){
            return false;
            }
            else
            {
            	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            	TermsAndConditions.this.startActivity(intent);
            	return true;
            }
            	
        }

    }
	

    private WebView webView;

    /**
     * Navigates back in the web view history when the back key is pressed.
     * 
     * @param keyCode
     *            the key code of the event
     * @param event
     *            the event
     * @return Returns {@code true} if the event was handled, {@code false}
     *         otherwise
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
 
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
            this.webView.goBack();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        // Only DIALOG2_KEY gives a dialog, and any other id returns null.
        switch (id) {
        case DIALOG2_KEY:
        	 pd.setMessage(getResources().getString(R.string.Loading));
             pd.setIndeterminate(true);
             dialog=pd;
        }
        return dialog;
    }
	
}
