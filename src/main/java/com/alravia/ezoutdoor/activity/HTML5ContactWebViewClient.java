package com.alravia.ezoutdoor.activity;

/**
 * The contact page's web view client: the same as the advert page's.
 */
class HTML5ContactWebViewClient extends HTML5AdcWebViewClient {

	HTML5ContactWebViewClient(HTML5ContactActivity activity) {
		super(() -> activity.refreshButton);
	}
}
