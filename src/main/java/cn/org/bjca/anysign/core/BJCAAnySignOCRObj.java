/*
 * Builds and sends handwriting-recognition requests as a lazily created singleton. It keeps one
 * reusable BJCAAnySignHWRRoot wrapping a BJCAAnySignHWRInfo. setOCRCapture swaps in the caller's
 * settings with the text Base64-encoded, and copies them into that request. Each recognition call
 * fills in the strokes, serializes the request with Gson, posts it to capture.IPAddress and checks
 * whether the reply's character-code runs contain the expected string. Because one mutable request
 * is shared, recognition calls made at the same time would share stroke state.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRInfo;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRResult;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHWRRoot;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignHttpUtil;
import cn.org.bjca.anysign.core.ocr.BJCAAnySignUUIDGenerator;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;

public class BJCAAnySignOCRObj {
    /**
     * volatile makes a fully built instance visible to threads that read it outside the lock in
     * getSingleton.
     */
    private static volatile BJCAAnySignOCRObj instance;

    /**
     * These codes are also what recognition returns when the reply carries the matching error
     * code.
     */
    public String FORM_ERROR = "10001";      //报文异常
    public String INCOMPLETE_DATA_ITEM = "10002";//关键数据项不完整
    public String DATA_CANNOT_PARSED = "10003";//报文中数据不能解析
    public String SERVICE_SYSTEM_EXCEPTION = "10011";//系统异常
    public String RECOGNITION_RESULT_EMPTY = "10100";//识别字符为空
    public String CONNECTION_SERVICE_TIMEOUT = "10101";//连接服务超时
    public String CONNECTION_RECOGNITION_EXCEPTION = "10102";//连接识别异常
    public String RECOGNITION_FALSE = "-1";//识别失败
    public String SUCCESS = "0";//识别成功

    /**
     * The stroke listener reads PHONE_DIS to decide whether finished strokes go to online
     * recognition.
     */
    public boolean PHONE_DIS = true;
    public boolean PAD_DIS = true;


    private BJCAAnySignOCRCapture capture;
    private BJCAAnySignHWRInfo hwrInfo;
    private BJCAAnySignHWRRoot hwrRoot;

    /**
     * The user ID, service ID, language, similarity and text are copied here from a fresh default
     * capture and copied again by setOCRCapture; recognition only refreshes the
     * strokes and hwrNum.
     */
    private BJCAAnySignOCRObj() {
        if (capture == null)
            capture = new BJCAAnySignOCRCapture();


        hwrRoot = new BJCAAnySignHWRRoot();
        hwrInfo = new BJCAAnySignHWRInfo();


        hwrRoot.version = "1.0";
        // The transaction ID is generated once per singleton and reused in every request.
        hwrRoot.transID = BJCAAnySignUUIDGenerator.getUUID();
        hwrRoot.encKey = "enckey";
        hwrInfo.type = 1;
        copyCapture();
        hwrInfo.hwrNum = capture.count;
        hwrRoot.hwrInfo = hwrInfo;


    }

    /**
     * Uses double-checked locking: the second null test inside the lock stops two threads from
     * each creating an instance.
     */
    public static BJCAAnySignOCRObj getSingleton() {
        if (instance == null) {
            synchronized (BJCAAnySignOCRObj.class) {
                if (instance == null) {
                    instance = new BJCAAnySignOCRObj();
                }
            }
        }
        return instance;
    }

    /**
     * Reports true as soon as any network reports CONNECTED. Each network's state and type is
     * printed to standard output along the way.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns SUCCESS ("0") when a candidate matches res. Otherwise it returns an error code,
     * RECOGNITION_FALSE, or a message string for empty strokes.
     */
    public String recognition(StringBuilder selectedStr, String res) {
        String recognition_string = RECOGNITION_FALSE;
        if (selectedStr == null || selectedStr.toString().equals("")) {
            recognition_string = "Identification parameter is empty";
            return recognition_string;
        }
        // The stroke record is comma-separated, so each number becomes one array element in the
        // request.
        hwrInfo.strokes = selectedStr.toString().split(",");
        hwrInfo.hwrNum = capture.count;
        hwrRoot.hwrInfo = hwrInfo;

        Gson gson = new Gson();
        String json = gson.toJson(hwrRoot, BJCAAnySignHWRRoot.class);


        String post = (String) BJCAAnySignHttpUtil.post(capture.IPAddress, json);

        // A null post result makes fromJson return null, which ends in RECOGNITION_FALSE.
        BJCAAnySignHWRResult res_obj = gson.fromJson(post, BJCAAnySignHWRResult.class);

        if (res_obj != null) {
            if (res_obj.errCode.equals(SUCCESS)) {

                String[] array = res_obj.result;

                String strings = "";
                boolean matching = false;
                // Builds candidate strings from character codes, with "0" ending each one.
                // Example: ["65","66","0"] builds "AB" and compares it at the "0". A run with no
                // closing "0" is never compared.
                for (int i = 0; i < array.length; ) {
                    if (array[i].equals("0")) {
                        if (res.equals(strings)) {
                            matching = true;
                            break;
                        } else {
                            strings = "";
                        }
                        i++;
                    } else {
                        int ascii_value = Integer.parseInt(array[i]);
                        String string_temp = String.valueOf((char) ascii_value);
                        strings = strings + string_temp;
                        i++;
                    }
                }
                // A successful reply with no matching candidate returns RECOGNITION_FALSE ("-1").
                if (matching) {
                    return SUCCESS;
                }
            } else if (res_obj.errCode.equals(FORM_ERROR)) {
                recognition_string = FORM_ERROR;
            } else if (res_obj.errCode.equals(INCOMPLETE_DATA_ITEM)) {
                recognition_string = INCOMPLETE_DATA_ITEM;
            } else if (res_obj.errCode.equals(DATA_CANNOT_PARSED)) {
                recognition_string = DATA_CANNOT_PARSED;
            } else if (res_obj.errCode.equals(SERVICE_SYSTEM_EXCEPTION)) {
                recognition_string = SERVICE_SYSTEM_EXCEPTION;
            } else if (res_obj.errCode.equals(RECOGNITION_RESULT_EMPTY)) {
                recognition_string = RECOGNITION_RESULT_EMPTY;
            } else if (res_obj.errCode.equals(CONNECTION_SERVICE_TIMEOUT)) {
                recognition_string = CONNECTION_SERVICE_TIMEOUT;
            } else if (res_obj.errCode.equals(CONNECTION_RECOGNITION_EXCEPTION)) {
                recognition_string = RECOGNITION_FALSE;
            }
        } else
            recognition_string = RECOGNITION_FALSE;

        return recognition_string;
    }

    /**
     * Keeps the caller's object and overwrites its text with the Base64 of its UTF-8 bytes.
     * Passing the same object again encodes the text a second time. The result count is read from
     * the capture on each recognition call instead of here.
     */
    public void setOCRCapture(BJCAAnySignOCRCapture signcapture) {
        try {
            this.capture = signcapture;
            this.capture.text = (Base64.encodeToString(signcapture.text.getBytes("UTF-8"), Base64.NO_WRAP));
            copyCapture();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /** The capture's user ID, service ID, language, similarity and text, into the request. */
    private void copyCapture() {
        hwrRoot.userID = capture.appID;
        hwrRoot.serviceID = capture.serviceID;
        // A null language leaves the previous lang value in the request.
        if (capture.language == BJCAAnySignOCRCapture.Language.CHS) {
            hwrInfo.lang = "1";
        } else if (capture.language == BJCAAnySignOCRCapture.Language.CHT) {
            hwrInfo.lang = "2";
        }
        hwrInfo.similar = capture.resolution;
        hwrInfo.text = capture.text;
    }
}
