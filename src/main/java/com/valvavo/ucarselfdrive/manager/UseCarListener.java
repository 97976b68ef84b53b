/*
 * Callbacks for each step of the car-use flow: choosing a station, charge site or part site,
 * starting use, paying or cancelling an order, pre-authorisation and returning the car.
 * onChooseCar is overloaded so a specific car id can come with the station.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.CarStation;
import com.valvavo.ucarselfdrive.bean.ChargeSite;
import com.valvavo.ucarselfdrive.bean.Order;
import com.valvavo.ucarselfdrive.bean.PartSite;

/**
 * 用车流程监听
 */
public interface UseCarListener {
    void onChooseCar(CarStation carStation);

    void onChooseCar(CarStation carStation, String carId);

    void onCancleChooseCar();

    void onChooseCharge(ChargeSite chargeSite);

    void onChoosePart(PartSite partSite);

    void onStartUseCar(Car car);

    void onCancleOrder(Order order);

    void onOrderPaySucess();

    void onPreAuthor(String preAuthorType, int from);

    void onReturnCarSucess();

    void onUnionPreAuthorBookCarSucess();
}
