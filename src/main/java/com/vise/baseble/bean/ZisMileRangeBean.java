/*
 * Decodes one mileage-and-drive-status record from a byte array into string fields, starting at a
 * caller-given offset. CreateBean walks fixed offsets: battery, remaining range, total mileage,
 * rpm and speed each start with a flag byte followed by their value bytes, and a four-byte command
 * id ends the record. Each flag picks between a decoded number, the sentinels -1 and -2, or null.
 */
package com.vise.baseble.bean;

import com.vise.baseble.utils.ByteConverter;

public class ZisMileRangeBean extends ZisBaseBean {
    /**
     * Filled from the last four bytes of the record; stays 0 when CreateBean returns early.
     */
    public int CmdID;
    //剩余电量
    public String RemainBattery;
    //剩余里程
    public String MileRange;
    //总里程
    public String TotalMileage;
    //rpm
    public String Rpm;
    //速度
    public String Speed;


    private ZisMileRangeBean(){}

    /**
     * The record takes 22 bytes from index. Relative to index, flags sit at +2, +4, +7, +12 and
     * +15 and CmdID at +18..+21. With index 0 and a 22-byte array, the highest byte read is 21.
     */
    public static ZisMileRangeBean CreateBean(String idc, long receivedTime, byte[] value, int index)  {
        ZisMileRangeBean mBean=new ZisMileRangeBean();
        mBean.IDC = idc;
        mBean.ReceivedTime = receivedTime;
        // Out-of-range input returns a bean with only the inherited IDC and ReceivedTime set,
        // leaving every string field null and CmdID 0.
        if (value == null || index < 0 || index > value.length - 22)
            return mBean;
        //剩余电量
        index+=2;
        // Flag 1 means the value bytes follow. The battery value is one byte, printed as a signed
        // Java byte, so 0xC8 becomes "-56". Any flag other than 1, 2 or 3 leaves the field null.
        if(value[index]==1)
            mBean.RemainBattery=String.valueOf(value[index+1]);
        else if( value[index]==2)// 表示size=0
            mBean.RemainBattery=String.valueOf(-1);
        else if(value[index]==3)//表示没有这个元素
            mBean.RemainBattery=String.valueOf(-2);
        else
            mBean.RemainBattery=null;
        //剩余里程
        index+=2;
        if(value[index]==1)
            mBean.MileRange=String.valueOf(ByteConverter.bytesToInt(value[index+1],value[index+2]));
        else if( value[index]==2)// 表示size=0
            mBean.MileRange=String.valueOf(-1);
        else if(value[index]==3)//表示没有这个元素
            mBean.MileRange=String.valueOf(-2);
        else
            mBean.MileRange=null;
        //总里程
        index+=3;
        if(value[index]==1)
            mBean.TotalMileage=String.valueOf(ByteConverter.bytesToInt(value[index+1],value[index+2],value[index+3],value[index+4]));
        else if( value[index]==2)// 表示size=0
            mBean.TotalMileage=String.valueOf(-1);
        else if(value[index]==3)//表示没有这个元素
            mBean.TotalMileage=String.valueOf(-2);
        else
            mBean.TotalMileage=null;
        //rpm
        index+=5;
        if(value[index]==1)
            mBean.Rpm=String.valueOf(ByteConverter.bytesToInt(value[index+1],value[index+2]));
        else if( value[index]==2)// 表示size=0
            mBean.Rpm=String.valueOf(-1);
        else if(value[index]==3)//表示没有这个元素
            mBean.Rpm=String.valueOf(-2);
        else
            mBean.Rpm=null;
        //速度
        index+=3;
        if(value[index]==1)
            mBean.Speed=String.valueOf(ByteConverter.bytesToInt(value[index+1],value[index+2]));
        else if( value[index]==2)// 表示size=0
            mBean.Speed=String.valueOf(-1);
        else if(value[index]==3)//表示没有这个元素
            mBean.Speed=String.valueOf(-2);
        else
            mBean.Speed=null;
        //CmdId
        index+=3;
        // No flag byte here; the last step of index+=3 lands directly on the four id bytes.
        mBean.CmdID=ByteConverter.bytesToInt(value[index],value[index+1],value[index+2],value[index+3]);
        return mBean;
    }

    @Override
    public String toString() {
        return "ZisMileRangeBean{" +
                "CmdID=" + CmdID +
                ", RemainBattery='" + RemainBattery + '\'' +
                ", MileRange='" + MileRange + '\'' +
                ", TotalMileage='" + TotalMileage +
                Rpm + '\'' +
                ", Speed='" + Speed + '\'' +
                '}';
    }
}
