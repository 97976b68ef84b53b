/*
 * Holds one booking in progress in a single process-wide object: a booking id, the submit request
 * and the car, each set and read through plain accessors with no checks.
 */
package com.valvavo.ucarselfdrive.manager;

import com.valvavo.ucarselfdrive.bean.Car;
import com.valvavo.ucarselfdrive.bean.request.SubmitBookingRequest;

public class BookingCache {

    private static BookingCache instance;

    private BookingCache() {

    }

    private String bookingId;

    private SubmitBookingRequest request;

    private Car car;

    /**
     * Created on the first call; every later caller gets the same object, so values set in one
     * place stay visible elsewhere until they are overwritten.
     */
    public static BookingCache getInstance() {
        if (instance == null) {
            instance = new BookingCache();
        }
        return instance;
    }

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public SubmitBookingRequest getRequest() {
        return request;
    }

    public void setRequest(SubmitBookingRequest request) {
        this.request = request;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }
}
