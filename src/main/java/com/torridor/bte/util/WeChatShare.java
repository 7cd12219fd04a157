/*
 * Sends images or a video link to WeChat through the SDK's IWXAPI. Each method creates an IWXAPI
 * for appId and stops with a toast when WeChat is not installed, or when transferType is 1 and
 * getWXAppSupportAPI is below 0x21020001. It then builds a WXMediaMessage with a PNG thumbnail and
 * sends a SendMessageToWX.Req whose scene is transferType. The three image methods take a URL, raw
 * bytes or a file path and make the thumbnail from that image; shareVideo uses a bundled drawable.
 */
package com.torridor.bte.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torridor.bte.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXVideoObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class WeChatShare {
   	public static final String appId = "YOUR_WECHAT_APP_ID";  
	/**
	 * Thumbnails are scaled to exactly 150 x 150 whatever the source shape, so a 300 x 150 image
	 * is squeezed to half its width.
	 */
	private final static int THUMB_SIZE = 150;

	// transferType = 0 - 好友
	// transferType = 1 - 朋友圈

	//分享图片
	public static void shareImageUrl(Context context, int transferType, String imgUrl)
	{
		try
		{
			IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
			
			if(!wxApi.isWXAppInstalled()){
				ToastUtils.showToast(context, context.getString(R.string.text_uninstall_wx));
				return;
			}

			if(transferType == 1 && wxApi.getWXAppSupportAPI() < 0x21020001){
				ToastUtils.showToast(context, context.getString(R.string.text_uninstall_support_wx));
				return;
			}
			
			WXImageObject imageObject = new WXImageObject();
			// The object carries the URL; the same URL is downloaded below only to make the
			// thumbnail.
			imageObject.imageUrl = imgUrl;	

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imageObject;

			// Runs on the calling thread. An IOException here, or a malformed URL, reaches the
			// catches below and nothing is sent.
			InputStream in = new URL(imgUrl).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			// Content that is not an image shares nothing.
			if (bitmap == null)
				return;
			
			// 设置缩略图
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
			// The full-size bitmap is freed once the thumbnail exists, unless it is the thumbnail
			// itself (a 150 x 150 image); the thumbnail is freed after it has been compressed.
			if (thumbBmp != bitmap)
				bitmap.recycle();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// PNG ignores the quality value, so 100 has no effect on the thumbnail bytes.
			thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		    msg.thumbData = output.toByteArray();
			thumbBmp.recycle();
		
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction is a type prefix plus the current time in milliseconds, so two sends
			// in the same millisecond get the same id.
			req.transaction = "img" + System.currentTimeMillis();
			req.message = msg;
			// transferType becomes the scene unchanged; no value other than 1 is checked here.
			req.scene = transferType;
			
			wxApi.sendReq(req);
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes the bytes locally and sends the bitmap itself rather than a URL or path. Bytes that
	 * do not decode as an image share nothing.
	 */
	public static void shareImageBytes(Context context, int transferType, byte[] imgBytes)
	{
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
		
		if(!wxApi.isWXAppInstalled()){
			ToastUtils.showToast(context, context.getString(R.string.text_uninstall_wx));
			return;
		}

		if(transferType == 1 && wxApi.getWXAppSupportAPI() < 0x21020001){
			ToastUtils.showToast(context, context.getString(R.string.text_uninstall_support_wx));
			return;
		}
		
		// imgBytes must be non-null, since its length is read here.
		Bitmap bmp = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
		if (bmp == null)
			return;
		
		WXImageObject imageObject = new WXImageObject(bmp);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;

		// Same thumbnail steps as shareImageUrl: scale, free the source unless it was reused,
		// compress, then free the thumbnail.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		if (thumbBmp != bmp)
			bmp.recycle();
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output);	
		msg.thumbData = output.toByteArray();
		thumbBmp.recycle();
	
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = transferType;
		wxApi.sendReq(req);
	}

	//分享影片
	public static void shareVideo(Context context, String url, int transferType, String Title)
	{
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
		
		if(!wxApi.isWXAppInstalled()){
			ToastUtils.showToast(context, context.getString(R.string.text_uninstall_wx));
			return;
		}

		if(transferType == 1 && wxApi.getWXAppSupportAPI() < 0x21020001){
			ToastUtils.showToast(context, context.getString(R.string.text_uninstall_support_wx));
			return;
		}
		
		WXVideoObject video = new  WXVideoObject();
		// Only the link is sent; no video data is read.
		video.videoUrl = url;
			
		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = Title;
		msg.description = context.getString(R.string.text_share_video);
		    
		// The drawable is compressed at its own size, not scaled to THUMB_SIZE.
		Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.exhibition_hall_player_default_photo);
		ByteArrayOutputStream output = new ByteArrayOutputStream();  
		thumb.compress(Bitmap.CompressFormat.PNG, 100, output);
		msg.thumbData = output.toByteArray();
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The "video" prefix keeps these transactions apart from image ones.
		req.transaction = "video" + System.currentTimeMillis();
		req.message = msg;
		req.scene = transferType;
		wxApi.sendReq(req);
	}
	
	public static void shareImageFile(Context context, int transferType, String filePath)
	{
		IWXAPI wxApi = WXAPIFactory.createWXAPI(context, appId);
		
		if(!wxApi.isWXAppInstalled()){
			ToastUtils.showToast(context, context.getString(R.string.text_uninstall_wx));
			return;
		}
			
		if(transferType == 1 && wxApi.getWXAppSupportAPI() < 0x21020001){
			ToastUtils.showToast(context, context.getString(R.string.text_uninstall_support_wx));
			return;
		}
		
		File file = new File(filePath);
		// A missing file returns without a toast.
		if(!file.exists())
			return;
		
		WXImageObject imageObject = new WXImageObject();
        // The object carries the path; the file is also decoded below, only for the thumbnail.
        imageObject.setImagePath(filePath);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		// A file that does not decode as an image stops here without sending.
		if (bitmap == null)
			return;
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
		if (thumbBmp != bitmap)
			bitmap.recycle();
		
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output);	
		msg.thumbData = output.toByteArray();
		thumbBmp.recycle();
	
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img" + System.currentTimeMillis();
		req.message = msg;
		req.scene = transferType;
		wxApi.sendReq(req);
	}
}
