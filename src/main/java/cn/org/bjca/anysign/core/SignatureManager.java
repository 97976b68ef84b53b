/*
 * Process-wide singleton that starts a signing session. It takes the first signature object from
 * the memcache, uses that object's custom input if present or builds the default input otherwise,
 * and shows the dialog. It then registers a SignatureConfirmHandler, which reads and clears this
 * manager's package-private fields when the user confirms or cancels. setContext should come
 * before startSignature, because the default input view and the error toast both take the context.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnSignatureResultListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;
import cn.org.bjca.anysign.exceptions.BJCAAnySignAnySignLogger;

public class SignatureManager {
	/**
	 * volatile lets the unsynchronized first check in getInstance see a fully constructed
	 * instance.
	 */
	private static volatile SignatureManager instance = null;
	private BJCAAnySignAnySignMemcache memcache = BJCAAnySignAnySignMemcache.getInstance();

	BJCAAnySignConfigManager configManager = BJCAAnySignConfigManager.getInstance(this.context);
	private Context context;
	private View signatureView;
	BJCAAnySignISingleInputApi singleInputApi;
	BJCAAnySignOnSignatureResultListener resultListener;
	BJCAAnySignSignResult signResult;
	BJCAAnySignSignatureObj signatureObj;
	
	
	
	/**
	 * The result listener is fetched once here. A new listener is only picked up by an instance
	 * built after release.
	 */
	private SignatureManager() {
		//清空configManager的缓存
		configManager.clearBuffer();
		//获取签名结果监听
		resultListener = BJCAAnySignAnySignMemcache.a();
	}

	public static SignatureManager getInstance() {
        if (instance == null) {
            synchronized (SignatureManager.class) {  
                if (instance == null) {  
                	instance = new SignatureManager();  
                }  
            }  
        }
        return instance;
	 }

	public final void setContext(Context paramContext) {
		context = paramContext;
	}

	public final int startSignature() {
		
		// Only the first signature object is used for a session.
		signatureObj = memcache.getSignatureObjs().get(0);
		if ((signatureObj.customSignature != null)) {
			singleInputApi = signatureObj.customSignature;
		} else {
				singleInputApi = new BJCAAnySignBjcaSingleInputApiNew(context,signatureObj);
		}
		BJCAAnySignISingleInputApi myView = this.singleInputApi;
		// A fresh result per session keeps an earlier session's signature and point stack out of
		// this one.
		signResult = new BJCAAnySignSignResult();
		// If showing the dialog throws, signatureView keeps whatever value it had before.
		try {
			myView.showSignatureDialog();
			signatureView = singleInputApi.getMySingleView();
			
		} catch (Throwable t) {
			String message = t.getMessage();
			if (message != null) {
				BJCAAnySignAnySignLogger.w_full(message);
			}
			//未找到插件包，进行弹窗提示
			if(t instanceof NoClassDefFoundError){
				Toast toast = Toast.makeText(context, "没有检测到拍照签名所用的插件包", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			if ((t instanceof OutOfMemoryError) && resultListener != null) {
				signResult.resultCode = 31000404;
				resultListener.onSignResult(signResult);
			}
		}
		// The confirm handler is attached even after a failure, and the method returns 0 in every
		// case.
		myView.setOnConfirmListener(new SignatureConfirmHandler(this) );
		return 0;
	}
	/**
	 * 返回签名view
	 */
	public final View getSignatureView() {
			return signatureView;
	}
	/**
	 * 释放资源
	 */
	public final void release() {
		// Clearing the static field makes the next getInstance build a new manager. This object
		// has no memcache afterwards, so callers must fetch a new instance.
		this.instance = null;
		this.signatureView = null;
		this.memcache = null;
		this.signatureObj = null;
		this.configManager = null;
	}

}
