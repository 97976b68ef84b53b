/*
 * Reassembles incoming byte chunks into checksummed frames and routes each frame by its command
 * code to an IParseResultCallback. onReceive prepends any leftover bytes from the previous call
 * and cuts the buffer at found positions. Frames that pass the checksum and carry a sequence
 * number above maxSequence go to handleCommand. A trailing incomplete frame is kept in
 * receiveQueue for the next call. Control replies are matched against the single entry that
 * CommandBuilder puts into pendingResults, and reset must run before a new session so that
 * sequence numbers restart from -1.
 */
package com.vise.baseble.command;

import com.google.gson.Gson;
import com.vise.baseble.bean.CommandBleDbBean;
import com.vise.baseble.bean.ControlResult;
import com.vise.baseble.utils.ByteArrayUtil;
import com.vise.baseble.utils.ByteSearch;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.Logger;
import com.vise.baseble.helper.IParseResultCallback;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;

public class ResponseParser {

    /**
     * Shared with CommandBuilder through getPendingResults; holds at most the one control command
     * awaiting its 0x295 reply.
     */
    private LinkedBlockingDeque<ControlResult> pendingResults = new LinkedBlockingDeque<>();

    private LinkedBlockingDeque<byte[]> receiveQueue = new LinkedBlockingDeque<>();

    /**
     * Highest sequence already dispatched. A frame is handled only if its sequence is strictly
     * greater, so repeats and older frames are dropped.
     */
    private int maxSequence = -1;

    private static volatile ResponseParser instance;

    private byte[] lastFrame = new byte[]{};

    private ResponseParser() {

    }

    public static ResponseParser getInstance() {
        if (instance == null) {
            synchronized (ResponseParser.class) {
                if (instance == null) {
                    instance = new ResponseParser();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized because it mutates lastFrame, receiveQueue and maxSequence. A chunk
     * byte-for-byte equal to the previous one is ignored.
     */
    public synchronized void onReceive(byte[] newFrame, IParseResultCallback parseListener) {

        if (null == parseListener) {
            throw new RuntimeException("");
        }

        if (newFrame == null || Arrays.equals(lastFrame, newFrame)) {
            return;
        }

        lastFrame = newFrame;

        //数据帧拼接处理

        byte[] originalData = newFrame;

        // Only one leftover is ever stored, so a single poll restores the unfinished frame in
        // front of the new bytes.
        if (!receiveQueue.isEmpty()) {
            byte[] lastData = receiveQueue.poll();
            originalData = ByteArrayUtil.concat(lastData, originalData);
        }

        int originalLen = originalData.length;

        int index = ByteSearch.indexOf(originalData, new byte[]{});
        //记录离线点位置
        LinkedBlockingDeque<Integer> dqIndex = new LinkedBlockingDeque<>();

        byte[] searchData = originalData;
        // searchData is always a suffix of originalData, so index + originalLen - len maps a match
        // back to originalData. With originalLen 20, a first match at 0, and then a match at 6 in
        // the 18-byte remainder, the positions are 0 and 8.
        while (index != -1) {
            int len = searchData.length;
            int total = index + originalLen - len;

            dqIndex.offer(total);

            // Skips two bytes past the match so the same position is not found again.
            searchData = Arrays.copyOfRange(searchData, index + 2, len);

            index = ByteSearch.indexOf(searchData, new byte[]{});

        }

        int offPosition = 0;
        //判断离线点队列是否为空
        if (!dqIndex.isEmpty()) {
            int pos = dqIndex.poll();
            offPosition = pos;

            // Each pair of neighbouring positions bounds one frame. The last position becomes
            // offPosition, the start of the tail handled below. A single position yields no frame
            // here.
            while (!dqIndex.isEmpty()) {
                int next = dqIndex.poll();
                if (dqIndex.isEmpty()) {
                    offPosition = next;
                }

                newFrame = Arrays.copyOfRange(originalData, pos, next);

                int length = newFrame.length;
                boolean isCheck = verifyChecksum(newFrame);

                if (isCheck && length > 5) {
                    // Bytes 4 and 5 carry the sequence number, which is why length must exceed 5.
                    int currentSeq = ByteArrayUtil.toInt(new byte[]{newFrame[4], newFrame[5]});
                    if (maxSequence < currentSeq) {
                        maxSequence = currentSeq;
                        dispatchFrame(newFrame, parseListener);
                    }
                }

                pos = next;
            }
        }

        byte[] dqData = Arrays.copyOfRange(originalData, offPosition, originalLen);
        // A tail that does not start with 0x7e 0x10 is dropped, and nothing is kept for the next
        // call.
        if (dqData.length < 2 || dqData[0] != 0x7e || dqData[1] != 0x10) {
            return;
        }

        int length = dqData.length;
        if (length > 3) {
            // Bytes 2 and 3 give the body length; the whole frame is that plus the four header and
            // length bytes.
            int byteLen = ByteArrayUtil.toInt(new byte[]{00, 00, dqData[2], dqData[3]}, 0);
            if (length >= byteLen + 4) {
                newFrame = Arrays.copyOfRange(dqData, 0, byteLen + 4);

                length = newFrame.length;
                boolean isCheck = verifyChecksum(newFrame);
                if (isCheck && length > 5) {
                    int currentSeq = ByteArrayUtil.toInt(new byte[]{newFrame[4], newFrame[5]});
                    if (maxSequence < currentSeq) {
                        maxSequence = currentSeq;
                        dispatchFrame(newFrame, parseListener);
                    }
                }
            } else {
                // Too short for its declared length: kept so the next onReceive can prepend it.
                receiveQueue.offer(dqData);
            }
        } else {
            receiveQueue.offer(dqData);
        }

    }

    /**
     * Skips the four header and length bytes. The final two bytes must equal the short sum of the
     * bytes between them. For a 10-byte frame, bytes 4 to 7 are summed and compared with bytes 8
     * and 9. Frames shorter than 7 bytes fail.
     */
    private boolean verifyChecksum(byte[] frame) {
        if (frame.length <= 4) {
            return false;
        }

        byte[] payload = Arrays.copyOfRange(frame, 4, frame.length);
        int len = payload.length;
        if (len <= 2) {
            return false;
        }

        byte[] expect = new byte[]{payload[len - 2], payload[len - 1]};
        payload = Arrays.copyOfRange(payload, 0, len - 2);
        int checksum = ByteArrayUtil.sum(payload, 0, payload.length);

        byte[] actual = ByteArrayUtil.toBytes((short) checksum);
        return Arrays.equals(expect, actual);

    }

    /**
     * The command code is in bytes 6 and 7. maxSequence already holds this frame's sequence, so it
     * is passed as currentSeq.
     */
    private void dispatchFrame(byte[] frame, IParseResultCallback parseListener) {
        String msgId = HexUtil.toHexString(frame);
        Logger.log("receiver", msgId);
        int len = frame.length;
        if (len > 7) {
            int cmd = ByteArrayUtil.toInt(new byte[]{frame[6], frame[7]});
            handleCommand(cmd, frame, len, msgId, maxSequence, parseListener);
        }
    }

    private void handleCommand(int cmd, byte[] frame, int len, String msgId, int currentSeq, IParseResultCallback callback) {
        CommandBleDbBean bleData = new CommandBleDbBean();
        bleData.setTime(System.currentTimeMillis());

        if (0x295 == cmd) {
            // set command
            if (len > 5) {
                // The result code is read seven bytes from the end, for example byte 13 of a
                // 20-byte frame. Whether or not a match is found, the deque is cleared afterwards.
                if (pendingResults.size() == 1 && pendingResults.peek() != null) {
                    ControlResult rt = pendingResults.poll();
                    int code = ByteArrayUtil.toInt(frame[len - 7]);
                    //处理结果并回调
                    rt.setCmdEndTime(String.valueOf(System.currentTimeMillis()));
                    rt.setRetValue(String.valueOf(code));
                    Gson gson=new Gson();
                    String jsonMsg=gson.toJson(rt);
                    Logger.log("data", jsonMsg);
                    notifyResult(bleData, jsonMsg, currentSeq, 4, rt.getJson(),code, callback);
                } else {
                    Logger.log("有多条控制指令没有处理:" + pendingResults.size());
                }

                pendingResults.clear();
            }
        } else if (0x283 == cmd) {
            // Types 1, 2, 3 and 4 label 0x283, 0xA07, 0x299 and 0x295 in the stored bean. Other
            // codes, apart from 0x6001, produce no callback.
            notifyResult(bleData, msgId, currentSeq, 1, "",-1, callback);
        } else if (0xA07 == cmd) {
            notifyResult(bleData, msgId, currentSeq, 2, "",-1, callback);
        } else if (0x299 == cmd) {
            notifyResult(bleData, msgId, currentSeq, 3, "",-1, callback);
        } else if (0x6001 == cmd) {
            handleCancelRepeat(frame, len, callback);
        }
    }

    /**
     * parseEnd always runs before onSendNormalCmd for the same frame.
     */
    private void notifyResult(CommandBleDbBean dbData, String jsonMsg, int currentSeq, int cmdType, String rt,int code, IParseResultCallback callback) {
        dbData.setType(cmdType);
        dbData.setData(jsonMsg);
        callback.parseEnd(dbData, rt, code);
        callback.onSendNormalCmd(currentSeq);
    }

    /**
     * Only a value of 0 at byte 10 of a frame longer than 10 bytes triggers onCancleRepeatSend.
     */
    private void handleCancelRepeat(byte[] frame, int len, IParseResultCallback callback) {
        if (len > 10) {
            int rt = ByteArrayUtil.toInt(frame[10]);
            if (rt == 0) {
                callback.onCancleRepeatSend();
            }
        }
    }

    /**
     * Setting maxSequence back to -1 lets a frame with sequence 0 pass again.
     */
    public void reset() {
        clearPendingResults();
        clearReceiveQueue();
        maxSequence = -1;
    }

    public void clearPendingResults() {
        if (!pendingResults.isEmpty()) {
            pendingResults.clear();
        }
    }

    private void clearReceiveQueue() {
        if (!receiveQueue.isEmpty()) {
            receiveQueue.clear();
        }
    }

    /**
     * Returns the live deque itself, so clearing or filling it elsewhere changes what
     * handleCommand matches against.
     */
    public LinkedBlockingDeque<ControlResult> getPendingResults() {
        return pendingResults;
    }
}
