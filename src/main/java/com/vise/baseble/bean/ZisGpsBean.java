/*
 * Builds GPS points from two binary packet layouts and estimates driven distance from a list of
 * them. createBean2 reads a six-byte calendar time and createBean3 reads a four-byte seconds
 * value; in both, the time is followed by longitude and latitude in degree/minute bytes, speed,
 * direction, altitude and two status bytes, and a buffer that is too short gives null.
 * calcGpsMilage drops stationary runs with speedFilter, then drops jump points with
 * distanceFilter, and sums the haversine distances between the points that remain.
 */
package com.vise.baseble.bean;

import com.vise.baseble.utils.ByteConverter;
import com.vise.baseble.utils.CalendarUtils;

import java.util.ArrayList;
import java.util.List;

public class ZisGpsBean extends ZisBaseBean {

	/**
	 * 数据入库时间
	 */
	public long CreatedTime;

	/**
	 * 产生时间
	 */
	public long GpsTime;

	/**
	 * 经度
	 */
	public double Longitude;

	/**
	 * 纬度
	 */
	public double Latitude;

	/**
	 * 海拔
	 */
	public int Altitude;

	/**
	 * 瞬时速度 km/h
	 */
	public int Speed;

	/**
	 * 方向
	 */
	public int Direction;

	/**
	 * 侦防状态
	 */
	public int SalState;

	/**
	 * 搜索次数
	 */
	public int SalCount;

	/**
	 * 绑定状态
	 */
	public int BindState;

	public ZisGpsBean() {
		CreatedTime = System.currentTimeMillis();
	}

	public static long getGpsTime(byte[] pDataVlu, int pos) {
		long gpsTime = -1;
		try {
			int y = (int)pDataVlu[pos] & 0xff;
			// Only year bytes 14 to 24, added to 2000, are accepted; any other year, or an index
			// past the array end, yields -1.
			if( y >= 14 && y <= 24)
				gpsTime = CalendarUtils.toUtcMillis(((int)pDataVlu[pos] & 0xff) + 2000, (int)pDataVlu[pos+1] & 0xff, (int)pDataVlu[pos+2] & 0xff, (int)pDataVlu[pos+3] & 0xff, (int)pDataVlu[pos+4] & 0xff, (int)pDataVlu[pos+5] & 0xff);
		} catch (Exception e) {
		}
		return gpsTime;
	}

	public static long getGpsTime3(byte[] pDataVlu, int pos) {
		long gpsTime = -1;
		try {
			// Four zero bytes mean no time and give -1; otherwise the combined value is treated as
			// seconds and scaled to milliseconds.
			if (((int)pDataVlu[pos] & 0xff) != 0 ||
				((int)pDataVlu[pos+1] & 0xff) != 0 ||
				((int)pDataVlu[pos+2] & 0xff) != 0 ||
				((int)pDataVlu[pos+3] & 0xff) != 0 ) {
				gpsTime =  ByteConverter.combineFour(pDataVlu[pos], pDataVlu[pos+1], pDataVlu[pos+2], pDataVlu[pos+3]) * 1000L;
			}
		}
		catch (Exception e) {
		}
		return gpsTime;
	}

	public static boolean isValidGps2(byte[] pDataVlu, int start) {
		// Offsets 6 to 9 are the longitude bytes of the createBean2 layout, and the point counts
		// as valid unless all four are zero. There is no bounds check, so a short array throws.
		return ((int)pDataVlu[start + 6] & 0xff) != 0 ||
			   ((int)pDataVlu[start + 7] & 0xff) != 0 ||
			   ((int)pDataVlu[start + 8] & 0xff) != 0 ||
			   ((int)pDataVlu[start + 9] & 0xff) != 0;
	}

	public static boolean isValidGps3(byte[] pDataVlu, int start) {
		// Offset 17 is the byte that createBean3 stores as BindState.
		return ((int)pDataVlu[start + 17] & 0xff) > 1;
	}

	public static ZisGpsBean createBean2(int v, String idc,  long proclast, byte[] pDataVlu, int start) {
		ZisGpsBean t = null;
		try {
			t = new ZisGpsBean();
			t.IDC = idc;
			t.ReceivedTime = proclast;
			t.GpsTime = CalendarUtils.toUtcMillis(2000 + ((int)pDataVlu[start] & 0xff),
					(int)pDataVlu[start + 1] & 0xff, (int)pDataVlu[start + 2] & 0xff,
					(int)pDataVlu[start + 3] & 0xff, (int)pDataVlu[start + 4] & 0xff,
					(int)pDataVlu[start + 5] & 0xff );
			// Layout from start: bytes 0-5 time, 6-9 longitude, 10-13 latitude, 14 speed, 15
			// direction, 16-17 altitude, 18 SalState, 19 SalCount, so 20 bytes are needed. The
			// speed byte is multiplied by 1.852 and truncated, so 100 becomes 185.
			start += 6;
			t.Longitude = ConverTude2Double(pDataVlu, start);
			start += 4;
			t.Latitude = ConverTude2Double(pDataVlu, start);
			start += 4;

			t.Speed = (int)( ((int)pDataVlu[start++] & 0xff) * 1.852);
			t.Direction = (int)pDataVlu[start++] & 0xff;
			t.Altitude = Math.min(30000, ByteConverter.combineTwo(pDataVlu[start], pDataVlu[start + 1]));
			start += 2;

			// This layout has no bind byte, so BindState is -1; the createBean3 layout has no
			// SalState byte and sets SalState to -1 instead.
			t.BindState = -1;
			t.SalState = (int)pDataVlu[start++] & 0xff;
			t.SalCount = (int) pDataVlu[start] & 0xff;
		} catch (Exception e) {
			t = null;
		}
		return t;
	}
		
	public static ZisGpsBean createBean3(String idc, long proclast, byte[] pDataVlu, int start) {
		ZisGpsBean t = null;
		try {
			t = new ZisGpsBean();
			t.IDC = idc;
			t.ReceivedTime = proclast;
			t.GpsTime = ByteConverter.combineFour(pDataVlu[start], pDataVlu[start + 1], pDataVlu[start + 2], pDataVlu[start + 3]) * 1000L;
			start += 4;
			t.Longitude = ConverTude2Double(pDataVlu, start);
			start += 4;
			t.Latitude = ConverTude2Double(pDataVlu, start);
			start += 4;

            // Layout from start: bytes 0-3 time, 4-7 longitude, 8-11 latitude, 12-13 speed in
            // tenths, 14 direction, 15-16 altitude, 17 BindState, 18 SalCount. Integer division
            // turns a speed word of 605 into 60.
            t.Speed = ByteConverter.combineTwo(pDataVlu[start], pDataVlu[start + 1])/10;
			start += 2;
			t.Direction = (int)pDataVlu[start++] & 0xff;
			t.Altitude = Math.min(30000, ByteConverter.combineTwo(pDataVlu[start], pDataVlu[start + 1]));
			start += 2;

			t.SalState = -1;
			t.BindState = (int)pDataVlu[start++] & 0xff;
			t.SalCount = (int) pDataVlu[start++] & 0xff;
		} catch (Exception e) {
			e.printStackTrace();
			t = null;
		}
		return t;
	}


	public static double ConverTude2Double(byte[] pDataVlu, int pos) {
		// The first byte is whole degrees and the next three are minutes, hundredths and
		// ten-thousandths of a minute; the bytes 113, 30, 50, 0 give 113 + 30.5/60 = 113.50833.
		double tm = (double)((int)pDataVlu[pos] & 0xff);
		return (tm + ((double)((int)pDataVlu[pos+1] & 0xff) + (double)((int)pDataVlu[pos+2] & 0xff) / 100d + (double)((int)pDataVlu[pos+3] & 0xff) / 10000d) / 60d);
	}

	

	private static List<ZisGpsBean> speedFilter(List<ZisGpsBean> pDataList) {
		int i = 0;
		int j = 0;
		boolean lastZero = false;
		List<ZisGpsBean> pGpsList = new ArrayList<ZisGpsBean>();
		// Outside a stop, each point is kept, and if it and the next two all have Speed 3 or less,
		// those three are consumed and a stop begins. Inside a stop, a point is kept only when it
		// and the next two all exceed 3, and that ends the stop. Speeds 0,0,0,0,10,10,10,2 keep
		// indices 0,4,5,6,7.
		for (i = 0; i < pDataList.size(); ) {
			if (lastZero) {
				// 出现连续3个速度非零，则保留当前点
				for (j = 0; (j < 3) && (i + j < pDataList.size()); j++) {
					if (pDataList.get(i + j).Speed <= 3) break;
				}

				if (j == 3) {
					pGpsList.add(pDataList.get(i));
					lastZero = false;
				}
			} else {
				pGpsList.add(pDataList.get(i));
				// 出现连续3个速度为零，则跳过这3个点
				for (j = 0; (j < 3) && (i + j < pDataList.size()); j++) {
					if (pDataList.get(i + j).Speed > 3) break;
				}

				if (j == 3) {
					lastZero = true;
					i += 3;
					continue;
				}
			}
			i++;
		}

		return pGpsList;
	}

    // 定位偏移判断的窗口大小
	private final static int DISTANCE_FILTER_WINDOW = 5;
	private static List<ZisGpsBean> distanceFilter(List<ZisGpsBean> pDataList) {
		List<ZisGpsBean> pGpsList = new ArrayList<ZisGpsBean>();
		int gpsLen = pDataList.size();
		int i = 0;
		List<ZisGpsBean> pGpsExList = new ArrayList<ZisGpsBean>(); // 末尾的点改用之前最多5个点来判断
		for(i = 0; i < gpsLen; i++) {
			// A point with fewer than five successors and more predecessors than successors is
			// checked against up to five earlier points, nearest first. With 8 points, index 4
			// uses indices 3,2,1,0, while index 3 still looks ahead at indices 4 to 7.
			if (gpsLen - i - 1 < DISTANCE_FILTER_WINDOW && i > gpsLen - i - 1) {
				pGpsExList.clear();
				for (int j = i - 1; j >= 0 && pGpsExList.size() != DISTANCE_FILTER_WINDOW; j--) pGpsExList.add(pDataList.get(j));
				if (isValidDistanceInArray(DISTANCE_FILTER_WINDOW, pDataList.get(i), pGpsExList, 0)) {
					pGpsList.add(pDataList.get(i));
				}
			} else if (isValidDistanceInArray(DISTANCE_FILTER_WINDOW, pDataList.get(i), pDataList, i + 1)) {
				pGpsList.add(pDataList.get(i));
			}
		}


		return pGpsList;
	}

	// 计算df是否在今后的DISTANCE_FILTER_WINDOW个点中出现较多的离群偏移, beginIndex是起始计算点
	private static boolean isValidDistanceInArray(int DISTANCE_FILTER_WINDOW, ZisGpsBean df, List<ZisGpsBean> pGpsList, int beginIndex) {
		int gpsLen = pGpsList.size();
		boolean bOut = true;

		int out = 0;
		int in = 0;
		// With a window of 5 the threshold is 3. The check ends early as valid after 3 agreeing
		// points with none disagreeing, or as invalid after 3 disagreeing points with none
		// agreeing. After a full window of mixed results the majority decides. Running out of
		// points makes df invalid only if every compared point disagreed, so an empty range keeps
		// df valid.
		int inThreshold = DISTANCE_FILTER_WINDOW / 2 + 1; // 5个点内有3个GPS点小于关闭阈值，则判定为有效GPS点
		int i = 0;
		for (i = 0; i < DISTANCE_FILTER_WINDOW; i++) {
			if (beginIndex + i >= gpsLen) {
				if (in == 0 && out > 0) {
					bOut = false;
				}
				break;
			}

			// A compared point with the same GpsTime as df makes df invalid at once.
			if (df.GpsTime == pGpsList.get(beginIndex + i).GpsTime) {
				bOut = false;
				break;
			}

			if (isValidDistance(df, pGpsList.get(beginIndex + i))) {
				in++;
			} else {
				out++;
			}
			// 优先判断in == inThreshold
			if (in == inThreshold && out == 0) {
				bOut = true;
				break;
			}
			if (out == inThreshold && in == 0) {
				bOut = false;
				break;
			}
		}

		if (i == DISTANCE_FILTER_WINDOW && out > in) {
			bOut = false;
		}

		return bOut;
	}

	private static boolean isValidDistance(ZisGpsBean df, ZisGpsBean dt) {
		// The millisecond gap is divided as a long, so t is in whole seconds. The result is true
		// exactly when t is at least 1 and the distance is at most 60 m per second; within the
		// same second the result is false. For example, 500 m in 10 s is valid and 700 m in 10 s
		// is not.
		double t = Math.abs(df.GpsTime - dt.GpsTime) / 1000; // 时间差单位秒
		double distance = distance(df.Longitude, df.Latitude, dt.Longitude, dt.Latitude); // 空间差单位米
		if (distance > 60 * Math.abs(t)) // 超过60米/s
			return false;
		else if (distance / t <  65) // 如果平均速度小于 65米/s
			return true;
		else
			return false;
	}

	private static final double EARTH_RADIUS = 6378137.0;// 单位米

	/**
	 * Computes the haversine great-circle distance in metres between two points given in degrees,
	 * on a sphere of radius EARTH_RADIUS.
	 */
	public static double distance(double lng0, double lat0, double lng1, double lat1) {
		double radLat0 = Math.PI * lat0 / 180.0;
		double radLat1 = Math.PI * lat1 / 180.0;
		double a = Math.sin((radLat0 - radLat1)/2);
		double b = Math.sin((lng0 - lng1) * Math.PI / 180 / 2);
		double d = 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a*a + Math.cos(radLat0) * Math.cos(radLat1) * b*b));
		return d; // 单位米
	}

	public static int calcGpsMilage(List<ZisGpsBean> pGpsList) {
		pGpsList = speedFilter(pGpsList);
		pGpsList = distanceFilter(pGpsList);
		double userDistance = 0;
		for(int i = 0; i < pGpsList.size() - 1; i ++) {
			userDistance += distance(pGpsList.get(i).Longitude, pGpsList.get(i).Latitude,
				pGpsList.get(i + 1).Longitude, pGpsList.get(i + 1).Latitude);
		}

		// Adds 0.5 and truncates to round to whole metres; an empty or single-point list gives 0.
		return (int)(0.5 + userDistance);
	}

	public String toString() {
		return "ZisGpsBean{" +
				"CreatedTime=" + CreatedTime +
				", GpsTime=" + GpsTime +
				", Longitude=" + Longitude +
				", Latitude=" + Latitude +
				", Altitude=" + Altitude +
				", Speed=" + Speed +
				", Direction=" + Direction +
				", SalState=" + SalState +
				", SalCount=" + SalCount +
				", BindState=" + BindState +
				'}';
	}
}
