/*
 * Shows a web page in a WebView under a header titled "Privacy Policy", with a working back button
 * and the next button hidden. A progress dialog from Utils is shown before the load starts and is
 * dismissed by the WebViewClient when the page finishes.
 */
package com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Screens;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.R;
import com.daldano.instaface.face.mixo.instaface.face.morphing.faceeditor.Utility.Utils;

public class Privacy_policy extends LocalActivity {
	LinearLayout ll_back,ll_next;
    private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_policy);
	    
		ll_back=(LinearLayout)findViewById(R.id.ll_back);
		ll_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					onBackPressed();
			}
		});
		
		((TextView)findViewById(R.id.header_name)).setText("Privacy Policy");
		ll_next=(LinearLayout)findViewById(R.id.ll_next);
		// INVISIBLE keeps the button's space in the header layout, unlike GONE.
		ll_next.setVisibility(View.INVISIBLE);
		Utils.progressDialog(getActivity());
		mWebView = (WebView) findViewById(R.id.mWebView);
		  mWebView.loadUrl("http://privacy-policy.example/privacy-policy.html");
		  mWebView.getSettings().setJavaScriptEnabled(true);
		  // onPageFinished is the only place that dismisses the dialog shown before the load.
		  mWebView.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onPageFinished(WebView view, String url) {
	               Utils.progressDialogDismiss();
	            }
	        });
	}
}
