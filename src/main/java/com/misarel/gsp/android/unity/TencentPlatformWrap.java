/*
 * Static pass-throughs that forward one string argument unchanged to two WGPlatform calls.
 */
package com.misarel.gsp.android.unity;

import com.tencent.msdk.api.WGPlatform;

public class TencentPlatformWrap {
		public static void OpenFullScreenWebViewWithJson(String url) {
			WGPlatform.WGOpenFullScreenWebViewWithJson(url);
		}

		public static void ReportPrajna(String userId) {
			WGPlatform.WGReportPrajna(userId);
		}
}
