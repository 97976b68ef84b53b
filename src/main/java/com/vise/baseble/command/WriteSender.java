/*
 * Sends an OrderCmd over one GATT characteristic, split into packets and paced by a Handler. Each
 * packet write, success or failure, schedules the next MSG_SEND until writeQueue is empty. The
 * command may then be resent via MSG_RETRY while its count lasts. An overall MSG_TIMEOUT, set from
 * the command type's value, and a final MSG_DATA_TIMEOUT report onTimeOut unless cleared first.
 * setCharacteristic and setCallback must be called before sending, and clearPendingQueue or
 * removeTimeoutMessages stop the retries and timeouts once a reply arrives.
 */
package com.vise.baseble.command;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;

import com.vise.baseble.BleWriter;
import com.vise.baseble.exception.BleException;
import com.vise.baseble.bean.OrderCmd;
import com.vise.baseble.callback.data.ICharacteristicCallback;
import com.vise.baseble.utils.ByteArrayUtil;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.Logger;
import com.vise.baseble.helper.ICallBackCmd;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class WriteSender {

    private BluetoothGattCharacteristic characteristic;

    private static volatile WriteSender instance;

    /**
     * Packets of the command currently being written, consumed one per write.
     */
    private LinkedBlockingQueue<byte[]> writeQueue = new LinkedBlockingQueue<>();

    /**
     * Holds the full unsplit command while retries are possible. MSG_RETRY and MSG_DATA_TIMEOUT
     * only act while it is non-empty.
     */
    private LinkedBlockingQueue<byte[]> pendingQueue = new LinkedBlockingQueue<>();

    private ICallBackCmd callback;

    private int MSG_SEND = 1;
    private int MSG_RETRY = 2;
    private int MSG_TIMEOUT = 3;
    private int MSG_DATA_TIMEOUT = 4;

    //重发间隔
    private final int RETRY_DELAY_MS = 500;

    /**
     * Created with no Looper argument, so it runs on the looper of the thread that first builds
     * the singleton.
     */
    private Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == MSG_SEND){
              sendNextPacket(msg.arg1, (OrderCmd) msg.obj);
            }else if(msg.what == MSG_RETRY){

                if(!pendingQueue.isEmpty() && pendingQueue.peek() != null){
                    //重传逻辑
                    Logger.log("send", ((OrderCmd) msg.obj).getType().getCount() - msg.arg1 + "");
                    enqueueBytes(pendingQueue.peek(), msg.arg1, (OrderCmd) msg.obj);
                }

            }else if(msg.what == MSG_TIMEOUT){
                clearQueues();
                if (callback != null) {
                    callback.onTimeOut((OrderCmd) msg.obj, 1);
                }
            }else if(msg.what == MSG_DATA_TIMEOUT){
                if(!pendingQueue.isEmpty()){
                    Logger.log("dataCompleteInfoQueue_size", "" + pendingQueue.size());
                    clearQueues();
                    if (callback != null) {
                        callback.onTimeOut((OrderCmd) msg.obj, 2);
                    }
                }

            }

        }
    };

    private WriteSender() {
    }

    public void setCharacteristic(BluetoothGattCharacteristic ble){


        if(ble == null){
            throw new RuntimeException("");
        }else{
            this.characteristic = ble;
        }
    }

    public void setCallback(ICallBackCmd callback){

        if(callback == null){
            throw new RuntimeException("");
        }else{
            this.callback = callback;
        }
    }

    public static WriteSender getInstance() {
        if (instance == null) {
            synchronized (WriteSender.class) {
                if (instance == null) {
                    instance = new WriteSender();
                }
            }
        }
        return instance;
    }

    public synchronized void send(OrderCmd orderCmd) {

        sendWithStartCallback(orderCmd, false);
    }

    /**
     * clearQueues removes every queued message, so starting a send cancels the previous command's
     * packets, retries and timeouts.
     */
    public synchronized void sendWithStartCallback(OrderCmd orderCmd, boolean needStartCallback){

        if (null != callback && needStartCallback) {
            callback.onStartSend();
        }

        //发送指令时清楚队列缓存
        clearQueues();
        // Commands with a zero count get no overall timeout and no pendingQueue entry, so they are
        // never resent.
        if(orderCmd.getType().getCount() != 0){

            handler.sendMessageDelayed(createMessage(MSG_TIMEOUT, 0, orderCmd), orderCmd.getType().getValue());
            //放入未完成的请求队列
            pendingQueue.offer(orderCmd.getCmd());
        }
        enqueueBytes(orderCmd.getCmd(), orderCmd.getType().getCount(), orderCmd);
    }

    /**
     * Every call, including retries, re-splits the full command and posts a MSG_SEND carrying the
     * remaining retry count.
     */
    private void enqueueBytes(byte[] cmd, int count, OrderCmd orderCmd){
        List<byte[]> ql = ByteArrayUtil.split(cmd);
        writeQueue.addAll(ql);
        handler.sendMessage(createMessage(MSG_SEND, count, orderCmd));
    }

    private Message createMessage(int msg, int count, OrderCmd orderCmd){

        Message message = Message.obtain();
        message.what = msg;
        message.arg1 = count;
        message.obj = orderCmd;

        return message;
    }

    /**
     * Does nothing when writeQueue is empty. The write callback drives the next step either way,
     * so a failed packet does not stop the chain.
     */
    private void sendNextPacket(final int count, final OrderCmd orderCmd) {

        if(writeQueue != null && !writeQueue.isEmpty() && writeQueue.peek() != null){

            BleWriter.getInstance().write(characteristic, writeQueue.poll(), new ICharacteristicCallback() {
                @Override public void onSuccess(byte[] value) {
                    Logger.log("Send onSuccess!" + "-----" + HexUtil.toHexString(value));
                    onPacketSent(count, orderCmd);
                }

                @Override public void onFailure(BleException exception) {
                    Logger.log("Send onFail!");
                    onPacketSent(count, orderCmd);
                }
            });
        }

    }

    private void onPacketSent(int count, OrderCmd orderCmd) {

        //分包处理
        if (writeQueue.peek() != null) {
            handler.sendMessage(createMessage(MSG_SEND, count, orderCmd));
        } else {

            //验证是否需要等待重发

            if(count > 0){
                handler.sendMessageDelayed(createMessage(MSG_RETRY, count - 1, orderCmd), RETRY_DELAY_MS);
            }else if(orderCmd.isNormalCode()){
                //正常指令发送完成
                if(callback != null){
                    callback.onNormalCmdSendEnd();
                }
            }else{
                //最后一次发送，等待数据返回
                handler.sendMessageDelayed(createMessage(MSG_DATA_TIMEOUT, count, orderCmd), RETRY_DELAY_MS);
            }
        }
    }

    public void clearQueues() {
        if(!writeQueue.isEmpty()){
            writeQueue.clear();
        }

        if(!pendingQueue.isEmpty()){
            pendingQueue.clear();
        }

        //清空全部队列定时任务
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Leaves MSG_TIMEOUT and any MSG_SEND in place, so packets still being written go out but no
     * further retry or data timeout fires.
     */
    public void clearPendingQueue(){
        if(!pendingQueue.isEmpty()){
            pendingQueue.clear();
        }

        handler.removeMessages(MSG_RETRY);
        handler.removeMessages(MSG_DATA_TIMEOUT);
    }

    /**
     * Leaves retries running; only the two timeout paths that call onTimeOut are cancelled.
     */
    public void removeTimeoutMessages(){
        handler.removeMessages(MSG_TIMEOUT);
        handler.removeMessages(MSG_DATA_TIMEOUT);
    }
}
