/*
 * Converts between operation control codes and the command byte carried in device frames;
 * toCommandByte builds outgoing bytes and fromResponse maps reply bytes back.
 */
package cn.zaldarix.ble_control.state;

/**
 * 控制码与帧内命令字节的对应.
 * Operations 1 to 6 travel in a 0x1003 frame as the same byte. The engine frame 0x1004 carries
 * 1 for operation 7 and 2 for operation 8.
 */
public class ControlType {

    private ControlType() {
    }

    /** 控制码 -> 帧内命令字节 */
    public static byte toCommandByte(int type) {
        if (type == 7) {
            return 0x01;
        }
        if (type == 8) {
            return 0x02;
        }
        // Other codes are cast unchanged: 15 gives 0x0F, and 200 wraps to the negative byte -56.
        return (byte) type;
    }

    /**
     * 回复帧命令字节 -> 控制码. resultTypeCode 0 is a 0x0003 reply, 1 a 0x0004 reply. Anything
     * that maps to no operation gives -1.
     */
    public static int fromResponse(byte b, int resultTypeCode) {
        if (resultTypeCode == 0 && b >= 1 && b <= 6) {
            return b;
        }
        if (resultTypeCode == 1 && (b == 1 || b == 2)) {
            return b + 6;
        }
        return -1;
    }
}
