/*
 * Builds outgoing command frames. Each frame joins the shared FrameHeader prefix, a two-byte
 * command code or control payload and, for most builders, a timestamp. The result goes through
 * ByteArrayUtil.encode with the 0x7e 0x10 header and is wrapped in an OrderCmd. buildControlCmd
 * also resets the caller's pending-result deque, so that only the newest control command can be
 * matched to a reply.
 */
package com.vise.baseble.command;

import com.vise.baseble.bean.ControlResult;
import com.vise.baseble.bean.OrderCmd;
import com.vise.baseble.utils.ByteArrayUtil;
import com.vise.baseble.utils.FrameHeader;
import com.vise.baseble.utils.HexUtil;
import com.vise.baseble.utils.Logger;
import com.vise.baseble.utils.TimeStamp;

import java.util.concurrent.LinkedBlockingDeque;

public class CommandBuilder {

    /**
     * ResponseParser looks for these same two bytes at the start of a buffered partial frame.
     */
    private static final byte[] HEADER = new byte[]{0x7e, 0x10};

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile CommandBuilder instance;

    private CommandBuilder() {

    }

    public static CommandBuilder getInstance() {
        if (instance == null) {
            synchronized (CommandBuilder.class) {
                if (instance == null) {
                    instance = new CommandBuilder();
                }
            }
        }
        return instance;
    }

    /**
     * p is a hex string turned into bytes. cmd is written after a one-byte length of its bytes and
     * before the timestamp.
     */
    public OrderCmd buildControlCmd(String cmd, String p, LinkedBlockingDeque<ControlResult> pendingResults) {
        Logger.log("cmd:"+cmd);
        //生成数据帧
        byte[] proto = getPrefix();
        byte[] param = HexUtil.toBytes(p);
        byte[] cmdBytes = ByteArrayUtil.toBytes(cmd);
        // The cast keeps only the low eight bits, so a 300-byte cmd is recorded as 44.
        byte[] len = new byte[]{(byte) cmdBytes.length};
        byte[] time = ByteArrayUtil.toBytes(TimeStamp.now(), true);
        byte[] content = ByteArrayUtil.concat(proto, new byte[]{}, param, len, cmdBytes, time);
        byte[] packet = ByteArrayUtil.encode(content, HEADER);

        // Clearing before the offer leaves exactly one entry. ResponseParser only reports a 0x295
        // reply when the deque size is 1.
        pendingResults.clear();
        //缓存控制命令结果

        ControlResult rt = new ControlResult(String.valueOf(System.currentTimeMillis()),cmd);
        pendingResults.offer(rt);
        return new OrderCmd(packet, rt);
    }

    public OrderCmd buildQueryCmd() {
        byte[] prefix = getPrefix();

        byte[] time = ByteArrayUtil.toBytes(TimeStamp.now(), true);
        // Command code 0x0a06; the status and info builders below use 0x0298 and 0x0243 the same
        // way, and the heartbeat uses 0x5555 with no timestamp.
        byte[] result = ByteArrayUtil.concat(prefix, new byte[]{0x0a, 0x06}, time);
        byte[] packet = ByteArrayUtil.encode(result, HEADER);

        return new OrderCmd(packet);
    }

    public OrderCmd buildStatusCmd() {
        byte[] prefix = getPrefix();
        byte[] time = ByteArrayUtil.toBytes(TimeStamp.now(), true);
        byte[] result = ByteArrayUtil.concat(prefix, new byte[]{0x02, (byte) 0x98}, time);
        byte[] packet = ByteArrayUtil.encode(result, HEADER);

        return new OrderCmd(packet);
    }

    public OrderCmd buildInfoCmd() {
        return new OrderCmd(wrapFrame(new byte[]{0x02, 0x43}));
    }

    public byte[] buildHeartbeatBytes() {
        return wrapFrame(new byte[]{0x55, 0x55});
    }

    public OrderCmd buildParamCmd(int cmd) {
        //生成数据帧
        byte[] prefix = getPrefix();
        // The int is cast to short, so only its low 16 bits are sent; a single 0x00 byte follows
        // it.
        byte[] data = ByteArrayUtil.toBytes((short) cmd,true);
        byte[] content = ByteArrayUtil.concat(prefix, new byte[]{}, data, new byte[]{0x00});
        byte[] packet = ByteArrayUtil.encode(content, HEADER);

        return new OrderCmd(packet);
    }

    private byte[] wrapFrame(byte[] cmd) {
        byte[] buf = getPrefix();

        buf = ByteArrayUtil.concat(buf, cmd);
        return ByteArrayUtil.encode(buf, HEADER);
    }

    private byte[] getPrefix() {
        return FrameHeader.build();
    }
}
