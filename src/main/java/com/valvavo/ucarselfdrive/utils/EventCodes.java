/*
 * Holds the analytics event codes as string constants, grouped by app screen in the comments.
 * EventTracker passes some of them to AnalyticsManager.trackEvent.
 */
package com.valvavo.ucarselfdrive.utils;

/**
 * Each value is the numeric suffix of its name left-padded with zeros to seven characters, e.g.
 * eventCode904 is "0000904" and eventCode1000 is "0001000". Because the values are strings, the
 * leading zeros are kept. Numeric closeness does not mean the same screen: 901–903 belong to the
 * 信息-添加 flow, while 904–911 belong to the map and payment pages.
 */
public class EventCodes {
    //进入路径规划页面(地图页面)
    public static final String eventCode904="0000904";
    //面板打开状态
    public static final String eventCode905="0000905";
    //面板关闭状态
    public static final String eventCode906="0000906";
    //点击开车按钮
    public static final String eventCode907="0000907";
    //点击换车按钮
    public static final String eventCode908="0000908";
    //点开支付页面
    public static final String eventCode910="0000910";
    //从支付页面返回
    public static final String eventCode911="0000911";
    //支付成功统计事件
    public static final String eventCode920="0000920";
    //支付失败统计事件
    public static final String eventCode921="0000921";
    //开具发票成功统计事件
    public static final String eventCode1000="0001000";
    //开具发票失败统计事件
    public static final String eventCode1001="0001001";

    /**
     * Follows the same seven-character padding as the rest, "0001100" and "0001101" below.
     */
    public static final String eventCode1100="0001100";

    public static final String eventCode1101="0001101";

    //我的。
    //我的-信息
    public static final String eventCode100="0000100";
    //我的-设置
    public static final String eventCode101="0000101";
    //信息
    //信息-家/公司/添加
    public static final String eventCode200="0000200";
    //信息-回家(家)
    public static final String eventCode201="0000201";
    //信息-回公司(公司)
    public static final String eventCode202="0000202";
    //信息-添加
    public static final String eventCode203="0000203";
    //信息-找不到位置，添加
    public static final String eventCode204="0000204";

    //消息
    //消息-换车规则
    public static final String eventCode300="0000300";
    //信息-爆胎赔偿
    public static final String eventCode301="0000301";
    //消息-数字串/跳转
    public static final String eventCode400="0000400";
    //退款-信息
    public static final String eventCode500="0000500";
    //发票-补开
    public static final String eventCode600="0000600";
    //发票-发票记录
    public static final String eventCode601="0000601";
    //发票-发票记录-补开
    public static final String eventCode602="0000602";
    //发票-发票记录-条目
    public static final String eventCode603="0000603";
    //发票-发货记录-地址
    public static final String eventCode604="0000604";
    //优惠-输入
    public static final String eventCode700="0000700";
    //优惠-使用优惠劵
    public static final String eventCode701="0000701";
    //充值-信息
    public static final String eventCode800="0000800";
    //充值-条目
    public static final String eventCode801="0000801";
    //充值-条目-充值
    public static final String eventCode802="0000802";
    //个人年审驾驶证-短信
    public static final String eventCode803="0000803";
    //个人详细信息
    public static final String eventCode804="0000804";
    //信息-添加-保存
    public static final String eventCode901="0000901";
    //信息-添加-取消
    public static final String eventCode902="0000902";
    //信息-添加-跳转搜索结果
    public static final String eventCode903="0000903";
}
