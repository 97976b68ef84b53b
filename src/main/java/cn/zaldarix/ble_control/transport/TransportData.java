/*
 * Builds and parses the byte frames of a Bluetooth control protocol. Each frame is a 0xFE start
 * byte, a two-byte type code, a two-byte length, a data section, a one-byte XOR checksum and a
 * 0xEF end byte. A session sends buildRandCodeFrame with a device ID and passes the reply to
 * parseRandCode2 to get a four-byte random code. It then hands that code and a control type to
 * buildControlFrame, and the device's replies go through parseControlResponse, which fills a
 * ResultEvent. All builders and parsers share computeCheckSum, the static command byte pairs and
 * the text tables.
 */
package cn.zaldarix.ble_control.transport;

import cn.zaldarix.ble_control.util.ByteUtils;
import cn.zaldarix.ble_control.util.Logger;
import cn.zaldarix.ble_control.event.BleEvents.Coordinate;
import cn.zaldarix.ble_control.event.BleEvents.ResultEvent;
import cn.zaldarix.ble_control.state.ControlType;

import java.util.Arrays;
import java.util.HashSet;

/*****************************************************************************
 * BleProtocol蓝牙数据
 * <p>
 * BleProtocol,is,start,TypeCode,Length,LV,checkSum,ie,end
 * <p>
 ****************************************************************************/
public class TransportData {
    /**
     * Result text for a successful type-0x03 response, looked up at controlType - 1.
     */
    public static final String[] controlResultTexts = {
            "", "", "",
            "", "", ""
    };
    public static final String[] lockStateTexts = {
            "", ""
    };
    /**
     * Failure reasons for type-0x03 responses; entry n is chosen when bit n of the status value is
     * set in appendStatusMessages.
     */
    public static final String[] statusMessages = {
            "请确认车辆已熄火",
            "请关闭左前车门",
            "请关闭右前车门",
            "请关闭左后车门",
            "请关闭右后车门",
            "请关闭后备箱",
            "",
            "请插好车钥匙",
            "请插好加油卡",
            "请关闭所有车灯",
            ""
    };
    /**
     * Uses the same bit-to-text mapping as statusMessages, applied to failures of control type 8.
     */
    public static final String[] engineStatusMessages = {
            "",
            "", "",
            "", "",
            "", "", "",
            "", "", ""
    };

    /**
     * Frame delimiters; parseControlResponse stops scanning at any 0xEF byte it visits, and counts
     * any 0xFE as a frame start.
     */
    public static byte frameStart = (byte) 0xFE;
    public static byte frameEnd = (byte) 0xEF;
    //随机码

    public static byte[] randCodeCmd = new byte[2];

    //锁车
    public static byte[] lockCmd;
    //开车
    public static byte[] unlockCmd;
    public static byte[] unlockQueryCmd;

    //灯光
    public static byte[] lightCmd;
    public static byte[] lightQueryCmd;

    //引擎
    public static byte[] engineCmd;
    public static byte[] engineQueryCmd;

    static {
        // Each command is the pair of type-code bytes written to positions 1 and 2 of an outgoing
        // frame; randCodeCmd and lockCmd hold the same pair, as do unlockCmd and unlockQueryCmd,
        // and lightCmd and lightQueryCmd.
        randCodeCmd[0] = 0x10;
        randCodeCmd[1] = 0x01;

        lockCmd = new byte[2];
        lockCmd[0] = 0x10;
        lockCmd[1] = 0x01;

        unlockCmd = new byte[2];
        unlockCmd[0] = 0x10;
        unlockCmd[1] = 0x03;

        unlockQueryCmd = new byte[2];
        unlockQueryCmd[0] = 0x10;
        unlockQueryCmd[1] = 0x03;

        lightCmd = new byte[2];
        lightCmd[0] = 0x10;
        lightCmd[1] = 0x02;

        lightQueryCmd = new byte[2];
        lightQueryCmd[0] = 0x10;
        lightQueryCmd[1] = 0x02;

        engineCmd = new byte[2];
        engineCmd[0] = 0x10;
        engineCmd[1] = 0x04;

        engineQueryCmd = new byte[2];
        engineQueryCmd[0] = 0x00;
        engineQueryCmd[1] = 0x04;
    }

    /**
     * 随机码的帧数据
     */
    public static byte[] buildRandCodeFrame(int deviceID) {
        // The frame is 11 bytes: 0 start, 1-2 type code, 3-4 length 0x0004, 5-8 device ID, 9
        // checksum, 10 end.
        int randCodeCmdFrameLength = 11;
        byte[] result = new byte[randCodeCmdFrameLength];
        result[0] = frameStart;
        result[1] = randCodeCmd[0];
        result[2] = randCodeCmd[1];
        result[3] = 0x00;
        result[4] = 0x04;
        // The loop copies every byte intToBytes returns into positions 5 onward, so it relies on
        // that result being four bytes to fit before the checksum slot.
        byte[] deviceIDBytes = ByteUtils.intToBytes(deviceID);

        for (int i = 0; i < deviceIDBytes.length; i++) {
            result[5 + i] = deviceIDBytes[i];
        }
        // XOR of bytes 1 through 8, covering type, length and device ID but not the start byte; it
        // cannot be null here because the array has 11 bytes, more than the length 9.
        Byte aByte = computeCheckSum(result, 9);
        if (aByte == null) {
            return null;
        }
        result[9] = aByte;
        result[10] = frameEnd;
        return result;
    }


    public static byte[] parseRandCode2(byte[] response) {
        byte[] randomCode = null;
        // Expects the same 11-byte layout as buildRandCodeFrame; longer arrays are accepted and
        // bytes after index 9 are never read, so index 10 is not checked for 0xEF.
        if (response == null || response.length < 11) {
            Logger.info("TransportData", "parseRandCode() param response is null or response.length is not 11.");
            if (response != null) {
                Logger.info("TransportData", "response = " + ByteUtils.bytesToString(response));
            }
            return null;
        }
        final int checkIndex = 9;
        byte checkSum = response[checkIndex];
        // Recomputes the XOR over bytes 1 to 8 and compares it with the received byte at 9; a
        // mismatch logs both values and returns null.
        Byte aByte = computeCheckSum(response, checkIndex);
        if (aByte == null) {
            Logger.error("TransportData", "parseRandCode() checkSum is null.");
            return null;
        }
        if (checkSum != aByte) {
            Logger.error("TransportData", "parseRandCode() checkSum is not right. checkSum = " + checkSum + ", aByte = " + aByte);
            return null;
        }
        // The random code is the four data bytes at positions 5-8, the same slots the request used
        // for the device ID.
        final int randomByteLength = 4;
        randomCode = new byte[randomByteLength];
        for (int i = 0; i < randomByteLength; i++) {
            randomCode[i] = response[i + 5];
        }
        Logger.info("TransportData", "parseRandCode() randomCode = [" + ByteUtils.bytesToString(randomCode) + "]");
        return randomCode;
    }

    /**
     * 操作帧数据
     */
    public static byte[] buildControlFrame(byte[] rc, int type) {
        // The random code must be exactly four bytes, the size parseRandCode2 returns.
        if (rc == null || rc.length != 4) {
            Logger.info("TransportData", "getQuestControllCode() fail, param random is null or its length is not 4");
            return null;
        }

        // Only type 0 is rejected by this test; every other value goes on to frame building.
        if (type == 0 && type != 3 && type != 15) {
            Logger.info("TransportData", "getQuestControllCode() fail, param controll is not right");
            Logger.info("TransportData", "controll = " + type);
            return null;
        }

        final int controllFrameLength = 12;
        byte[] result = new byte[controllFrameLength];
        result[0] = frameStart;
        // Types 1, 2, 4, 5 and 6 take the type code 0x10 0x03, types 7 and 8 take 0x10 0x04, and
        // any other type leaves bytes 1 and 2 at zero.
        if (type == 1 | type == 2 | type == 4 | type == 5 | type == 6) {
            result[1] = unlockCmd[0];
            result[2] = unlockCmd[1];
        } else if (type == 7 | type == 8) {
            result[1] = engineCmd[0];
            result[2] = engineCmd[1];
        }
        result[3] = 0x00;
        // Length 5 covers the four random-code bytes plus the command byte at index 9.
        result[4] = 0x05;

        //数据域 随机码
        for (int i = 0; i < 4; i++) {
            result[5 + i] = rc[i];
        }

        result[9] = ControlType.toCommandByte(type);

        //checkSum
        final int checkSumIndex = 10;
        // The checksum covers bytes 1 through 9; with type bytes 0x10 0x03, length 0x00 0x05 and
        // all data bytes zero, it is 0x10 ^ 0x03 ^ 0x05 = 0x16.
        Byte aByte = computeCheckSum(result, checkSumIndex);
        if (aByte == null) {
            Logger.info("TransportData", "getQuestControllCode(), checkSum build fail.");
            return null;
        }

        result[checkSumIndex] = aByte;
        result[checkSumIndex + 1] = frameEnd;
        return result;
    }

    /**
     * 解析控制协议完整帧
     */
    public static ResultEvent parseControlResponse(byte[] response) {

        // Starts as a failure with code -15, and only a data section whose second byte is zero
        // sets success; every early return keeps this failure state.
        ResultEvent result = new ResultEvent();
        result.setSuccess(false);
        result.setCode(-15);
        StringBuilder sb = new StringBuilder("");
        /**
         * 协议类型  0：类型码0x03，1：类型码0x04
         */
        int resultTypeCode = -1;
        /**
         * 帧内当前字节序号
         */
        int allFrameIndex = -1;
        /**
         * data域长度
         */
        int dataSectionLength = -1;
        /**
         * 帧头标志
         */
        int frameHeadInherenIndex = -1;

        // allFrameIndex counts positions relative to the start byte: it becomes 0 on 0xFE and goes
        // up by one per visited byte at the bottom of the loop. Branches that consume extra bytes
        // advance i and allFrameIndex together. With a four-byte data section: start 0, type 1-2,
        // length 3-4, data 5-8, checksum 9, end 10.
        for (int i = 0; i < response.length; i++) {
            if (frameStart == response[i]) {
                frameHeadInherenIndex = i;
                allFrameIndex += 1;
            }

            if (frameEnd == response[i]) {
                break;
            }

            //解析类型码
            if (allFrameIndex == 1) {
                // Position 1 must be 0x00, and the next byte selects 0x03 (resultTypeCode 0) or
                // 0x04 (resultTypeCode 1); both bytes are consumed here, and a frame cut off after
                // position 1 fails.
                if (response[i] != 0x00 || i + 1 >= response.length) {
                    result.setMessage("");
                    return result;
                } else {
                    if (response[i + 1] == 0x03) {
                        resultTypeCode = 0;
                    } else if (response[i + 1] == 0x04) {
                        resultTypeCode = 1;
                    } else {
                        result.setMessage("");
                        return result;
                    }
                    allFrameIndex += 1;
                    i += 1;
                }
            }

            //解析长度域
            if (allFrameIndex == 3) {
                if (i + 1 >= response.length) {
                    result.setMessage("");
                    return result;
                }
                byte lengthByte1 = response[i];
                byte lengthByte2 = response[i + 1];
                int length = ByteUtils.bytesToInt(new byte[]{lengthByte1, lengthByte2});
                // The length must be positive and fit in the bytes that follow the two length
                // bytes, otherwise the parse ends as a failure.
                if (length > 0 && length <= response.length - (i + 2)) {
                    dataSectionLength = length;
                    allFrameIndex += 1;
                    i += 1;
                } else {
                    result.setMessage("");
                    return result;
                }
            }
            //解析具体内容
            else if (allFrameIndex == 5) {
                //数据域第一位是控制码
                int controlType = ControlType.fromResponse(response[i], resultTypeCode);
                Logger.debug("TransportData", "controlType : " + controlType);
                // ControlType.fromResponse combines the first data byte with the type code, and
                // only control types 1 to 8 go on.
                if(controlType<1 || controlType>8){
                    result.setMessage("");
                    return result;
                    }

                // Checks that the whole data section starting at i lies inside the array before
                // copyRange reads it.
                if (dataSectionLength < 0 || dataSectionLength > response.length - i) {
                    result.setMessage("");
                    return result;
                }

                //取出数据域数据
                byte[] dataSection = copyRange(response, i, dataSectionLength);

                // Type 0x03 responses carry exactly four data bytes; byte 1 equal to zero means
                // success, and any other value is reported through appendStatusMessages.
                if (resultTypeCode == 0) {
                    if (dataSectionLength != 4) {
                        result.setMessage("");
                        return result;
                    }
                    //验证成功
                    if (dataSection[1] == 0x00) {
                        result.setSuccess(true);
                        sb.append(controlResultTexts[controlType - 1]);
                    }
                    //验证失败
                    else {
                        sb = appendStatusMessages(sb, new byte[]{}, false);
                    }
                    result.setMessage(sb.toString());
                } else if (resultTypeCode == 1) {
                    // Type 0x04 needs 10 data bytes for control type 8 (latitude and longitude), 6
                    // for type 7 (latitude only) and 2 otherwise; a coordinate that is not read
                    // stays -1.
                    int requiredLength = controlType == 8 ? 10 : (controlType == 7 ? 6 : 2);
                    if (dataSectionLength < requiredLength) {
                        result.setMessage("");
                        return result;
                    }
                    int latitude = -1;
                    int longitude = -1;
                    if (controlType == 7) {
                        latitude = parseIntField(dataSection, true);
                    } else if (controlType == 8) {
                        latitude = parseIntField(dataSection, true);
                        longitude = parseIntField(dataSection, false);
                    }

                    Coordinate location = new Coordinate();
                    location.setLatitude(latitude);
                    location.setLongitude(longitude);
                    result.setPosition(location);

                    //成功
                    if (dataSection[1] == 0x00) {
                        result.setSuccess(true);
                        // The success text is chosen by the first data byte minus one, so that
                        // byte must be 1 or 2 to index the two-entry table.
                        result.setMessage(lockStateTexts[dataSection[0] - 1]);
                    }
                    //失败，检查失败信息
                    else {
                        result.setSuccess(false);
                        // On failure, the second data byte adds a reason only for types 7 and 8;
                        // values outside the listed cases add nothing.
                        if (controlType == 7) {
                            byte low = dataSection[1];
                            switch (low) {
                                case 0x01:
                                    sb.append("");
                                    break;
                                case 0x03:
                                    sb.append("");
                                    break;
                                case 0x04:
                                    sb.append("订单状态不正确");
                                    break;
                                default:
                                    break;
                            }
                        } else if (controlType == 8) {
                            byte low = dataSection[1];
                            switch (low) {
                                case 0x01:
                                    sb.append("");
                                    break;
                                case 0x02:
                                    sb.append("");
                                    break;
                                case 0x03:
                                    sb.append("");
                                    break;
                                case 0x04:
                                    sb.append("");
                                    break;
                                default:
                                    break;
                            }
                            // For control type 8 the engineStatusMessages texts are appended after
                            // any reason from the switch.
                            sb = appendStatusMessages(sb, new byte[]{}, true);
                        }
                        result.setMessage(sb.toString());
                    }
                }
                //跳过数据域
                //-1 是因为for循环后面有 i+=1 即i+=dataSectionLength;
                i += dataSectionLength - 1;
                // Skips the rest of the data section; the minus one accounts for the increment at
                // the bottom of the loop and the one in the for header, so the next pass lands on
                // the checksum at position dataSectionLength + 5.
                allFrameIndex += (dataSectionLength - 1);
            }

            //检验位
            else if (dataSectionLength > 0 && allFrameIndex == dataSectionLength + 5) {

                // Compares response[allFrameIndex] with the XOR of positions 1 up to just before
                // the checksum, taken over a copy that begins at the start byte and includes the
                // checksum so computeCheckSum's length check passes.
                byte currentCheckSum = response[allFrameIndex];
                Byte caculateCheckSum = computeCheckSum(Arrays.copyOfRange(response, frameHeadInherenIndex, allFrameIndex + 2), allFrameIndex);
                if (caculateCheckSum == null || currentCheckSum != caculateCheckSum) {
                    Logger.error("TransportData", "buildCheckSum() is fail, or checkSum is not right.");
                    Logger.info("TransportData", "currentCheckSum = " + currentCheckSum + "caculateCheckSum = " + caculateCheckSum);

                    result.setSuccess(false);
                    result.setMessage("");
                    return result;

                }
            }
            //总帧数累加
            if (frameHeadInherenIndex >= 0) {
                allFrameIndex += 1;
            }
        }
        // Reached after an end byte or the end of the array; a response that never gets to a data
        // section returns the initial failure result.
        Logger.info("TransportData", "parseControllCode() result : " + result.toString());
        return result;
    }


    /**
     * Reads four bytes as an int from offset 2 (latitude) or offset 6 (longitude) of the data
     * section; callers check the section is long enough first.
     */
    private static int parseIntField(byte[] section, boolean isOffSet2) {
        byte[] latitudes = new byte[4];
        int offSet = 0;
        if (isOffSet2) {
            offSet = 2;
        } else {
            offSet = 6;
        }
        for (int i = 0; i < latitudes.length; i++) {
            latitudes[i] = section[i + offSet];
        }

        return ByteUtils.bytesToInt(latitudes);
    }

    /**
     * Copies length bytes starting at startIndex; keeping this within bounds is up to the caller.
     */
    private static byte[] copyRange(byte[] target, int startIndex, int length) {
        byte[] dataSection = new byte[length];
        for (int j = 0; j < length; j++) {
            dataSection[j] = target[j + startIndex];
        }
        return dataSection;
    }

    /**
     * Turns a status bitmask into failure texts: bit n selects entry n of the chosen table, and
     * texts are collected in a HashSet, so a repeated text appears once and the order follows the
     * set. Each text is appended with a leading comma.
     */
    private static StringBuilder appendStatusMessages(StringBuilder sb, byte[] status, boolean isEngineMessage) {
        int failStatusValue = ByteUtils.bytesToInt(status);
        HashSet<String> set = new HashSet<>();
        int offset = 1;
        int messageIndex = 0;
        String[] targetTexts = isEngineMessage ? engineStatusMessages : statusMessages;

        // Tests bits 0 through 11 (offset 0x001 to 0x800), stopping early when a set bit has no
        // matching table entry.
        while (offset < 0x1000) {
            if ((offset & failStatusValue) != 0) {
                if (messageIndex >= targetTexts.length) {
                    break;
                }
                set.add(targetTexts[messageIndex]);
            }
            offset <<= 1;
            messageIndex++;
        }

        // With no matching bit, the missing reason is logged only when the builder is still empty,
        // so a reason already appended by the caller is kept as the message.
        if (set.size() == 0) {
            //NOTE:unknown error
            if (sb.length() == 0) {
                Logger.error("TransportData", "操作失败,但是没有失败原因 : status:" + ByteUtils.bytesToString(status));
                sb.append("");
            }
        } else {
            for (String text :
                    set) {
                sb.append(",").append(text);
            }
        }
        return sb;
    }

    /**
     * XORs the bytes from index 1 up to length - 1, leaving out the start byte and everything from
     * index length on. Returns null when the buffer is null, shorter than 3, or not longer than
     * length, so the checksum slot at index length always exists.
     */
    private static Byte computeCheckSum(byte[] ControllFrame, int length) {
        byte result = 0x00;
        if (ControllFrame == null || ControllFrame.length < 3) {
            Logger.info("TransportData", "buildCheckSum() buffer is null or it's length small than 3");
            return null;
        }

        //ControllFrame[10]是校验码位  0xEF结束码不算
        if (ControllFrame.length <= length) {
            Logger.info("TransportData", "buildCheckSum() buffer.length small than param length");
            return null;
        }

        // Seeding with byte 1 and starting the loop at 2 gives the same result as XORing from zero
        // starting at index 1.
        result = ControllFrame[1];
        for (int i = 2; i < length; i++) {
            result = (byte) (result ^ ControllFrame[i]);
        }

        Logger.info("TransportData", "buildCheckSum() checkNum = " + result);
        return result;
    }


}
