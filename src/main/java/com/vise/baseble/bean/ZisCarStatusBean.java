/*
 * Parses a vehicle-status packet into three hex-string state fields and decodes those strings into
 * a CarRequireStatus. CreateBean reads a command id and an item count, then type-length-value
 * items, and throws RuntimeException on any bound violation. AnalyticStatusNew takes the
 * LightState, DoorState and OtherState strings and reads valid/value bit pairs from them,
 * returning null instead of throwing.
 */
package com.vise.baseble.bean;

import com.vise.baseble.utils.ByteConverter;

// 接收的车辆状态
public class ZisCarStatusBean extends ZisBaseBean {
	public int CmdID;
		
	public String LightState;
	public String DoorState;
	public String OtherState;

	public static ZisCarStatusBean CreateBean(String idc, long recvTime, byte[] pDataVlu, int start) {
		ZisCarStatusBean t = new ZisCarStatusBean();
		t.IDC = idc;
		t.ReceivedTime = recvTime;
		// Two bytes before the command id are skipped. The check that follows requires four id
		// bytes plus one item-count byte from this point.
		start += 2;
		if (pDataVlu == null || start < 0 || start + 5 > pDataVlu.length) {
			throw new RuntimeException("[ZisCarStatusBean]length of packet is too short.");
		}
		t.CmdID = ByteConverter.combineFour(pDataVlu[start], pDataVlu[start+1], pDataVlu[start+2], pDataVlu[start+3]);
		start += 4;
		// The count byte is signed, so a value of 0x80 or more becomes negative and the check
		// below rejects it as fewer than 3 items.
		int datalen = (int)pDataVlu[start++];
		
		if (datalen < 3) {
			throw new RuntimeException("[ZisCarStatusBean]length of items is less than 3.");					
		}
		
		// Each item is a type byte, a length byte and that many value bytes; for the bytes 01 02
		// AA BB the type is 1, vlen is 2 and LightState is built from AA BB. Unknown types are
		// skipped by their length, a repeated type overwrites the earlier value, and a type that
		// never appears leaves its field null.
		for(int i = 0; i < datalen; i++) {
			if (start + 2 > pDataVlu.length) {
				throw new RuntimeException("[ZisCarStatusBean]item header exceeds packet length.");
			}
			int subcmd = (int)pDataVlu[start++];
			int vlen = (int)pDataVlu[start++];
			if (vlen < 0 || vlen > pDataVlu.length - start) {
				throw new RuntimeException("[ZisCarStatusBean]item length exceeds packet length.");
			}
			switch(subcmd) {
			case 1: // 是否有灯灭
				if (vlen < 2)
					throw new RuntimeException("[ZisCarStatusBean]length of light state is less than 2.");
				t.LightState = ByteConverter.toHexRange(pDataVlu, start, pDataVlu[start-1]);
				break;
			case 2: // 是否有电动车门开
				if (vlen < 2)
					throw new RuntimeException("[ZisCarStatusBean]length of door state is less than 2.");
				t.DoorState = ByteConverter.toHexRange(pDataVlu, start, pDataVlu[start-1]);
				break;
			case 3: // 其它状态的组合
				if (vlen < 3)
					throw new RuntimeException("[ZisCarStatusBean]length of other state is less than 3.");
				t.OtherState = ByteConverter.toHexRange(pDataVlu, start, pDataVlu[start-1]);
				break;
			}
			start += vlen;
		}	
		
		return t;
	}



	/**
	 * 最新模拟器值解析方法
	 * 获取当前车辆状态并进行数据解析
	 * @param lightState 灯光状态值
	 * @param doorState 车门状态值
	 * @param otherState 其它状态值
	 * @return 解析后的车辆状态，解析失败时为null
	 */
	public static CarRequireStatus AnalyticStatusNew(String lightState, String doorState, String otherState) {
		CarRequireStatus carRequireStatus = new CarRequireStatus();
		try {
			// A null argument throws here and is caught below, so the method returns null; an
			// empty string is replaced with an all-zero default instead.
			if (lightState.length() <= 0) {
				lightState = "0000";
			}
			if (doorState.length() <= 0) {
				doorState = "0000";
			}
			if (otherState.length() <= 0) {
				otherState = "0000000000";
			}
			int rz = 0;
			byte[] lightData = ByteConverter.fromHex(lightState);
			byte[] doorData = ByteConverter.fromHex(doorState);
			byte[] otherData = ByteConverter.fromHex(otherState);

			// Each state is a pair of bits: the lower bit says the reading is valid and the higher
			// bit gives the value. For example, doorData[0] = 0x03 sets frontLeft to 1, while 0x02
			// has the valid bit clear, so frontLeft keeps the default that CarRequireStatus starts
			// with.
			boolean status = ((lightData[0] & 0x10) >> 4) == 1;
			int dippedHeadlightValue = ((lightData[0] & 0x20) >> 5);
			//近光灯
			if (status)
				carRequireStatus.dippedHeadlight = dippedHeadlightValue;

			//车门：每个车门占两位，低位表示是否有效，高位表示状态
			status = (doorData[0] & 0x01) == 1;
			rz = ((doorData[0] & 0x02) >> 1);
			if (status) {
				carRequireStatus.frontLeft = (rz);
			}
			status = ((doorData[0] & 0x04) >> 2) == 1;
			rz = ((doorData[0] & 0x08) >> 3);
			if (status) {
				carRequireStatus.frontRight = (rz);
			}
			status = ((doorData[0] & 0x10) >> 4) == 1;
			rz = ((doorData[0] & 0x20) >> 5);
			if (status) {
				carRequireStatus.rearLeft = (rz);
			}
			status = ((doorData[0] & 0x40) >> 6) == 1;
			rz = ((doorData[0] & 0x80) >> 7);
			if (status) {
				carRequireStatus.rearRight = (rz);
			}

			//行李箱锁状态
			status = ((doorData[1] & 0x40) >> 6) == 1;
			rz = ((doorData[1] & 0x80) >> 7);
			if (status) {
				carRequireStatus.boot = (rz);
			}

			//引擎

			//发动机 X3X4  X3有效信息 X4引擎状态  0：关闭； 1：打开
			status = ((doorData[1] & 0x10) >> 4) == 1;
			rz = ((doorData[1] & 0x20) >> 5);
			// Unlike the other fields, engine is set to -1 when its valid bit is clear, so an
			// unknown engine state is not confused with a reported 0.
			if (!status) {
				carRequireStatus.engine = (-1);
			} else {
				carRequireStatus.engine = (rz);
			}

			//打火ON
			status = (doorData[1] & 0x01) == 1;
			rz = ((doorData[1] & 0x02) >> 1);
			if (status)
				carRequireStatus.on = rz;

			//ZV状态
			status = ((otherData[4] & 0x10) >> 4) == 1;
			rz = ((otherData[4] & 0x20) >> 5);
			if (status) {
				carRequireStatus.ZV = rz;
			}

			//充电方式
			status = (otherData[4] & 0x01) == 1;
			rz = ((otherData[4] & 0x02) >> 1);
			if (status) {
				carRequireStatus.chargeStatus = rz;
			}

		} catch (Exception e) {
			// Any failure, such as a decoded array shorter than the indexes read (doorData[1],
			// otherData[4]), discards the partly filled result.
			carRequireStatus = null;
		}
		return carRequireStatus;
	}

	@Override
	public String toString() {
		return "ZisCarStatusBean{" +
				"CmdID=" + CmdID +
				", LightState='" + LightState + '\'' +
				", DoorState='" + DoorState + '\'' +
				", OtherState='" + OtherState + '\'' +
				'}';
	}
}
