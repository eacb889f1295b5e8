/*
 * Shares text, web pages, images, videos and mini-program cards to WeChat, and launches a mini
 * program, all through one IWXAPI handle that the lazily built singleton creates and registers
 * once. Most methods first check that WeChat is installed; if it is not, they show a short toast
 * instead of sending. Each method wraps its payload in a media object inside a WXMediaMessage,
 * places that in a request tagged with a transaction string and a scene, and passes it to sendReq.
 * The int type argument picks chat or timeline; any other value leaves the request's default
 * scene.
 */
package com.daltelin.briefstore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Toast;

import com.daltelin.briefstore.R;
import com.daltelin.briefstore.app.AppApplication;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatHelper {
	private static WechatHelper instance;
	/**
	 * Static, but assigned only in the constructor, so it stays null until getInstance() has run
	 * once; methods that use api directly depend on that first call.
	 */
	private static IWXAPI api;

	/**
	 * Type codes compared by shareWeb, shareImage and shareVideo: 0 maps to WXSceneSession (a
	 * chat) and 1 maps to WXSceneTimeline.
	 */
	public static int SHARE_TYPE_SESSION=0;//分享朋友
	public static int SHARE_TYPE_TIMELINE=1;//分享微圈
	private static String TAG = "WechatHelper";

	private WechatHelper() {
		// Uses the application context so the handle does not hold an activity; registerApp must
		// run before any sendReq.
		api = WXAPIFactory.createWXAPI(AppApplication.getInstance(), "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * The second null check inside the lock stops two threads that both pass the first check from
	 * each constructing the helper and registering again.
	 */
	public static WechatHelper getInstance() {
		if (instance == null) {
			synchronized (WechatHelper.class) {
				if (instance == null) {
					instance = new WechatHelper();
				}
			}
		}
		return instance;
	}

	public IWXAPI getApi() {
		return api;
	}

	/**
	 * Takes no type argument and always targets a chat; the same text fills both the text object
	 * and the description.
	 */
	public void shareText(String text) {
		if (!getApi().isWXAppInstalled()) {
			showToast();
			return;
		}

		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "text";
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	public void shareWeb(String webUrl, String title, String content,int type) {
		if (!getApi().isWXAppInstalled()) {
			showToast();
			return;
		}
		WXWebpageObject webpageObject = new WXWebpageObject();
		webpageObject.webpageUrl = webUrl;
		WXMediaMessage msg = new WXMediaMessage(webpageObject);
		msg.title = title;
		msg.description = content;
		// The thumbnail is always the launcher icon, flattened onto white so its transparent
		// pixels do not appear in the card.
		Bitmap thumbBmp = BitmapFactory.decodeResource(AppApplication.getInstance().getResources(), R.mipmap.ic_launcher);
		Bitmap bitmap=getBitmapByBg(thumbBmp);

		msg.setThumbImage(bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "webpage";
		req.message = msg;
		// A type other than the two constants sets no scene here.
		if(type==SHARE_TYPE_SESSION){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else if(type==SHARE_TYPE_TIMELINE){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		getApi().sendReq(req);
	}

	// 在白色背景上绘制图片，去掉透明区域
	private Bitmap getBitmapByBg(Bitmap bitmap){
		// The new bitmap matches the source size; filling it with white before drawing the source
		// at the origin composites every translucent pixel over white.
		Bitmap bm = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas=new Canvas(bm);
		canvas.drawColor(Color.WHITE);
		Paint paint=new Paint();
		canvas.drawBitmap(bitmap,0,0,paint);
		return bm;
	}

	public void shareImage(String title,String content,Bitmap bitmap,int type) {

		if (!WechatHelper.getInstance().getApi().isWXAppInstalled()) {
			showToast();
			return;
		}

		bitmap = BitmapUtil.imageZoom(bitmap,800);
		WXImageObject imgObject = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObject;
		msg.title=title;
		msg.description=content;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "img";
		req.message = msg;
		if(type==SHARE_TYPE_SESSION){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else if(type==SHARE_TYPE_TIMELINE){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		getApi().sendReq(req);
	}

	public void shareVideo(String url_video,String title,String description,Bitmap bitmap,int type){
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = url_video;

		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(bitmap);
		// The caller's bitmap is recycled here, so callers must not draw or reuse it after this
		// call.
		bitmap.recycle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "video";
		req.message = msg;
		if(type==SHARE_TYPE_SESSION){
			req.scene = SendMessageToWX.Req.WXSceneSession;
		}else if(type==SHARE_TYPE_TIMELINE){
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}

	public void shareMiniProgramWx(String title,String description,Bitmap bitmap,String program_path) {

		if (!WechatHelper.getInstance().getApi().isWXAppInstalled()) {
			showToast();
			return;
		}

		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
		miniProgramObj.webpageUrl = "http://www.qq.com"; // 兼容低版本的网页链接
		miniProgramObj.miniprogramType = 0;// 正式版:0，测试版:1，体验版:2
		miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
		miniProgramObj.path = program_path;            //小程序页面路径
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.title = title;                    // 小程序消息title
		msg.description = description;               // 小程序消息desc
		bitmap = BitmapUtil.imageZoom(bitmap,128);
		msg.setThumbImage(bitmap);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "miniProgram";
		req.message = msg;
		// Mini-program cards are always sent to a chat; no timeline option exists.
		req.scene = SendMessageToWX.Req.WXSceneSession;

		getApi().sendReq(req);

	}

	/**
	 * Opens the mini program without a path, which per the existing comment below lands on its
	 * home page.
	 */
	public void jumpAppletWX() {
		if (!WechatHelper.getInstance().getApi().isWXAppInstalled()) {
			showToast();
			return;
		}

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
		req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
		getApi().sendReq(req);
	}

	/**
	 * Same launch as the no-argument overload, but with a page path that may carry query
	 * parameters.
	 */
	public void jumpAppletWX(String path) {
		if (!WechatHelper.getInstance().getApi().isWXAppInstalled()) {
			showToast();
			return;
		}

		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = "YOUR_MINI_PROGRAM_ID";  // 填小程序原始id
		req.path = path;                    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
		req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
		getApi().sendReq(req);
	}

	private void showToast() {
		// Uses the application context so the toast can be shown without an activity.
		Toast.makeText(AppApplication.getInstance(), "您还没有安装微信", Toast.LENGTH_SHORT).show();
	}
}
