/*
 * Acts only once more than 600 ms have passed since the view's eventTime: with no network it sends
 * message 2 to the view's handler; otherwise it unmarks the in-range current cell and starts a
 * fresh RecognitionTask.
 */
package cn.org.bjca.anysign.android.api.core.UI;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

import java.util.TimerTask;

class NetworkRetryTask extends TimerTask {

	final SignaturePadView view;

	NetworkRetryTask(SignaturePadView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		if(System.currentTimeMillis()-view.eventTime > 600L){
			if(false == BJCAAnySignOCRObj.getSingleton().isNetworkAvailable(view.getContext())){
				view.handler.sendEmptyMessage(2);
			}else{
				// 重新识别前先重置当前项的标记
				if(-1 < view.itemIndex && view.itemIndex < view.itemCollection.getCount()){
					view.itemCollection.getCell(view.itemIndex).setMarked(false);
				}
				view.recognitionTask = view.new RecognitionTask();
				view.recognitionTask.execute();
			}
		}
	}
}
