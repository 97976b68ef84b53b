/*
 * Gives navigation event callbacks empty default bodies, so a subclass overrides only the events
 * it handles. Every method does nothing and none is abstract, yet the class is declared abstract,
 * so it has to be subclassed, anonymously or by name, before it can be created. The caller decides
 * when each hook fires.
 */
package com.valvavo.ucarselfdrive.navi;

import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;

/**
 * 事件监听器,用于监听需要处理的事件。
 * */
public abstract class NaviEventAdapter
{
	/**
	 * 当开始导航的时候调用
	 * */
	public void onNaviStart()
	{

	}
	/**
	 * 当停止导航的时候调用
	 * */
	public void onNaviStop()
	{

	}
	/**
	 * 当重新计算路径的时候进行操作。
	 * */
	public void onReCalculateRoute()
	{

	}
	/**
	 * 当到达导航的中间点的时候调用
	 * */
	public void onArriveWaypoint(int way)
	{

	}
	/**
	 * 当GPS开启的时候，进行操作。
	 * */
	public void onGpsOpened()
	{

	}
	/*
	 * 当位置发生变化的时候调用
	 * */
	public void onLocationChanged(AMapNaviLocation location)
	{

	}
	/*
	 * 当发生错误的时候调用
	 * */
	public void onNaviError(int code, String message)
	{

	}
	/*
	 * 当到达目的地的时候调用
	 * */
	public void onArrived()
	{
	}
	/*
	 * 当目的地到达的时候调用
	 * */
	public void onDestinationReached()
	{

	}
	/*
	 * 当步骤发生变化的时候调用
	 * */
	public void onStepChanged(int index)
	{

	}

	public void onNaviBegin()
	{

	}
	/*
	 * 当路径计算出来的时候调用。
	 * */
	public void onRouteCalculated()
	{

	}

	public void onSegmentChanged(int index) {

	}

	public void onMapLocked(boolean locked)
	{

	}

	public void onAMapNaviInfoUpdate(AMapNaviInfo naviInfo)
	{

	}

	public void onNaviInfoUpdate(NaviInfo naviInfo)
	{

	}

	/**
	 * 导航初始化失败/成功
	 */
	public void onInitNaviFailure()
	{

	}

	public void onInitNaviSuccess()
	{

	}

	public void onTrafficStatusUpdate()
	{

	}

	/**
	 * 导航播报文字
	 */
	public void onGetNavigationText(int type, String text)
	{

	}

	/**
	 * 路径计算失败，errorInfo 为导航SDK的错误码
	 */
	public void onCalculateRouteFailure(int errorInfo)
	{

	}

	/**
	 * Carries the GPS state as a flag, unlike onGpsOpened, which takes no argument.
	 */
	public void onGpsOpenStatus(boolean enabled)
	{

	}
}
