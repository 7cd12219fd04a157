/*
 * Shares a title, text, image and link to QQ or Qzone through the UMSocialService fetched from
 * a_2.a with "com.umeng.share". Each method builds a j (QQ) or c (Qzone) object from the Activity
 * and the fixed id and key, calls i on it and passes it to control.c().a. It then fills a
 * QQShareContent or QZoneShareContent, passes that to control.a, and calls control.a with the
 * context, the platform and a new empty listener. The WithDefaultImage variants use a bundled
 * drawable as the image.
 */
package com.torridor.bte.util;

import android.app.Activity;
import android.content.Context;

import com.torridor.bte.R;
import com.umeng.socialize.bean.p;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.c;
import com.umeng.socialize.sso.j;

public class SocialShare {
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	
	public static void shareToQQ(Context cot, String title, String content, UMImage image, String TargetUrl)
	{
			UMSocialService control = com.umeng.socialize.controller.a_2.a("com.umeng.share");
			// The cast throws ClassCastException unless cot is an Activity.
			j qHandler = new j((Activity)cot, QQ_APP_ID, QQ_APP_KEY);
			qHandler.i();
			control.c().a(qHandler);

			QQShareContent Content = new QQShareContent();

			Content.a(title);
			// Null or empty text and link are skipped; title and image are always set.
			if(content!=null&&content.length()!=0)
				Content.d(content);
			Content.a(image);
			if(TargetUrl!=null&&TargetUrl.length()!=0)
				Content.b(TargetUrl);
			control.a(Content);  

		    control.a(cot, p.QQ, new QqShareCallbackListener());
	}
	
	public static void shareToQQWithDefaultImage(Context cot, String title, String content, String TargetUrl)
	{
		UMSocialService control = com.umeng.socialize.controller.a_2.a("com.umeng.share");
		j qHandler = new j((Activity)cot, QQ_APP_ID, QQ_APP_KEY);
		qHandler.i();
		control.c().a(qHandler);

		QQShareContent Content = new QQShareContent();
		
		Content.a(title);
		// Unlike shareToQQ, text and link are passed even when null or empty.
		Content.d(content);
		Content.a(new UMImage(cot, R.drawable.exhibition_hall_player_default_photo));
		Content.b(TargetUrl);
		control.a(Content);
		
		control.a(cot, p.QQ, new QqSharePostListener());
	}
	
	public static void shareToQZone(Context cot, String title, String content, UMImage image, String TargetUrl){
			UMSocialService control = com.umeng.socialize.controller.a_2.a("com.umeng.share");

			// Same id and key as the QQ path, used with c instead of j.
			c qZoneSsoHandler = new c((Activity)cot,
					QQ_APP_ID, QQ_APP_KEY);
					qZoneSsoHandler.i();
			control.c().a(qZoneSsoHandler);

			QZoneShareContent Content = new QZoneShareContent();
			

		    Content.a(title);
		    if(content!=null&&content.length()!=0)
		    	Content.d(content);
			Content.a(image);
			if(TargetUrl!=null&&TargetUrl.length()!=0)
				Content.b(TargetUrl);
		    control.a(Content);

			control.a(cot, p.QZONE, new QzoneShareCallbackListener());
	}
	
	public static void shareToQZoneWithDefaultImage(Context cot, String title, String content, String TargetUrl)
	{
		UMSocialService control = com.umeng.socialize.controller.a_2.a("com.umeng.share");
		
		c qZoneSsoHandler = new c((Activity)cot,
				QQ_APP_ID, QQ_APP_KEY);
		qZoneSsoHandler.i();
		control.c().a(qZoneSsoHandler);
		
		QZoneShareContent Content = new QZoneShareContent();
		
		Content.a(title);
		Content.d(content);
		Content.a(new UMImage(cot, R.drawable.exhibition_hall_player_default_photo));
		Content.b(TargetUrl);
		control.a(Content);
		
		control.a(cot, p.QZONE, new QzoneSharePostListener());
	}
}
