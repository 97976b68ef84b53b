/*
 * Background OCR thread: each constructor picks the handler that receives the result, and run
 * compares the recognizer's answer with its SUCCESS value.
 */
package cn.org.bjca.anysign.android.api.core;

import android.os.Handler;

import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;

/**
 * 在工作线程中请求手写识别；结果(1 通过，4 不通过)发给批注框的反馈handler
 */
final class RecognizeTask extends Thread {
	private final Handler feedback;
	/**
	 * Shared with the sign pad, not copied; RedrawHandler appends a fixed record before starting
	 * the task.
	 */
	private final StringBuilder strokes;
	private final String expected;

	RecognizeTask(OcrMessageHandler handler, StringBuilder strokes, String expected) {
		this.feedback = handler.owner.uiHandler;
		this.strokes = strokes;
		this.expected = expected;
	}

	RecognizeTask(RedrawHandler handler, StringBuilder strokes, String expected) {
		this.feedback = handler.owner.timerHandler;
		this.strokes = strokes;
		this.expected = expected;
	}

	@Override
	public void run() {
		BJCAAnySignOCRObj ocr = BJCAAnySignOCRObj.getSingleton();
		String result = ocr.recognition(strokes, expected);
		feedback.sendEmptyMessage(ocr.SUCCESS.equals(result) ? 1 : 4);
	}
}
