/*
 * Worker thread that passes stroke points and the expected text to the OCR singleton. It posts 1
 * to the owner's updateHandler when the answer equals SUCCESS, and 4 for any other answer.
 */
package cn.org.bjca.anysign.core;

/**
 * 在工作线程中请求手写识别，结果交给updateHandler
 */
final class BJCAAnySignRecognizeThread extends Thread {
	private BJCAAnySignBjcaInputHandler handler;
	private StringBuilder points;
	private String expected;

	BJCAAnySignRecognizeThread(BJCAAnySignBjcaInputHandler handler, StringBuilder points, String expected) {
		this.handler = handler;
		this.points = points;
		this.expected = expected;
	}

	@Override
	public void run() {
		BJCAAnySignOCRObj ocr = BJCAAnySignOCRObj.getSingleton();
		String result = ocr.recognition(points, expected);
		handler.owner.updateHandler.sendEmptyMessage(ocr.SUCCESS.equals(result) ? 1 : 4);
	}
}
